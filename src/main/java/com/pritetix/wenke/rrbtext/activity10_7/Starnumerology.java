/*
 * Adds the astrology fields to the shared MsgRow row. Values pass through the setters and getters
 * unchanged.
 */
package com.pritetix.wenke.rrbtext.activity10_7;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条星相命理消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键。
 */
public class Starnumerology extends MsgRow {
    /**
     * The primitive int counters read 0 until set, and snType stays null.
     */
    private int praise;
    private int reviewNum;
    private String snType;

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

    public String getSnType() {
        return snType;
    }

    public void setSnType(String snType) {
        this.snType = snType;
    }
}
