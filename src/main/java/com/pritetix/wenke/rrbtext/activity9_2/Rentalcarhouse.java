/*
 * Adds the rental fields to the shared MsgRow row. Setters store values unchanged and getters
 * return them.
 */
package com.pritetix.wenke.rrbtext.activity9_2;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条房屋出租消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键，除了goinDate(键 buyDate)。
 */
public class Rentalcarhouse extends MsgRow {
    private int praise;
    private int reviewNum;
    /**
     * goinDate is an int here, while Reservehotel keeps its goinDate as a String. The caller must
     * supply a whole number, and the field reads 0 if unset.
     */
    private int goinDate;
    private String rchType;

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

    public int getGoinDate() {
        return goinDate;
    }

    public void setGoinDate(int goinDate) {
        this.goinDate = goinDate;
    }

    public String getRchType() {
        return rchType;
    }

    public void setRchType(String rchType) {
        this.rchType = rchType;
    }
}
