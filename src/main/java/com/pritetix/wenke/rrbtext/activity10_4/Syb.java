/*
 * Adds the entrepreneurship-support fields to the shared MsgRow row. Every setter stores its
 * argument as given and every getter returns it, so any parsing happens in the caller.
 */
package com.pritetix.wenke.rrbtext.activity10_4;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条创业帮扶消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键。
 */
public class Syb extends MsgRow {
    /**
     * praise and reviewNum are primitive ints and read 0 until set.
     */
    private int praise;
    private int reviewNum;
    private String bpType;
    private String proAsk;
    /**
     * proCyc is the only numeric project field here, so the caller must supply an int. It reads 0
     * if never set. The other pro* fields are Strings and stay null until set.
     */
    private int proCyc;
    private String proReward;
    private String proType;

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

    public String getBpType() {
        return bpType;
    }

    public void setBpType(String bpType) {
        this.bpType = bpType;
    }

    public String getProAsk() {
        return proAsk;
    }

    public void setProAsk(String proAsk) {
        this.proAsk = proAsk;
    }

    public int getProCyc() {
        return proCyc;
    }

    public void setProCyc(int proCyc) {
        this.proCyc = proCyc;
    }

    public void setProReward(String proReward) {
        this.proReward = proReward;
    }

    public String getProType() {
        return proType;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }
}
