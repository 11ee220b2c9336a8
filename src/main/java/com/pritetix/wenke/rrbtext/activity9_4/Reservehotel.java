/*
 * Adds the product-rental fields to the shared MsgRow row. Setters store values unchanged and
 * getters return them.
 */
package com.pritetix.wenke.rrbtext.activity9_4;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条产品出租消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键。
 */
public class Reservehotel extends MsgRow {
    private int praise;
    private int reviewNum;
    /**
     * goinDate is a String here, unlike the int goinDate of Rentalcarhouse, so it is kept in
     * whatever text form it is given.
     */
    private String goinDate;
    private String rhType;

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

    public String getGoinDate() {
        return goinDate;
    }

    public void setGoinDate(String goinDate) {
        this.goinDate = goinDate;
    }

    public String getRhType() {
        return rhType;
    }

    public void setRhType(String rhType) {
        this.rhType = rhType;
    }
}
