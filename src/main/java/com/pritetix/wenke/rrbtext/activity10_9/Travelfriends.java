/*
 * Adds the travel-companion fields to the shared MsgRow row. Every setter stores its argument as
 * given and every getter returns it. All trip details are held as Strings, so no date or cost
 * parsing happens here.
 */
package com.pritetix.wenke.rrbtext.activity10_9;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条交友旅行消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键。
 */
public class Travelfriends extends MsgRow {
    /**
     * praise and reviewNum are primitive ints and default to 0.
     */
    private int praise;
    private int reviewNum;
    private String ask;
    /**
     * cost is a String, so amounts keep whatever text form they arrive in, and nothing here checks
     * that they are numeric.
     */
    private String cost;
    private String startPlace;
    /**
     * startTime is text here, unlike the long used by CSGY. A value is kept exactly as received,
     * and any formatting or comparison must be done by the reader.
     */
    private String startTime;
    private String termini;
    private String tfType;
    private String threeType;

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTermini() {
        return termini;
    }

    public void setTermini(String termini) {
        this.termini = termini;
    }

    public String getTfType() {
        return tfType;
    }

    public void setTfType(String tfType) {
        this.tfType = tfType;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }
}
