/*
 * Adds the buy-and-sell fields to the shared MsgRow row. Values pass through the setters and
 * getters unchanged.
 */
package com.pritetix.wenke.rrbtext.activity9_7;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条产品买卖消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键。
 */
public class Productdeal extends MsgRow {
    /**
     * The primitive int counters read 0 until set, and pdType stays null.
     */
    private int praise;
    private int reviewNum;
    private String pdType;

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

    public String getPdType() {
        return pdType;
    }

    public void setPdType(String pdType) {
        this.pdType = pdType;
    }
}
