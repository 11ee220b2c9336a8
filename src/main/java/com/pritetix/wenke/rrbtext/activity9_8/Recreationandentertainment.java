/*
 * Adds the leisure fields to the shared MsgRow row. Values pass through the setters and getters
 * unchanged.
 */
package com.pritetix.wenke.rrbtext.activity9_8;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条休闲娱乐消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键。
 */
public class Recreationandentertainment extends MsgRow {
    /**
     * The primitive int counters read 0 until set, and raeType stays null.
     */
    private int praise;
    private int reviewNum;
    private String raeType;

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

    public String getRaeType() {
        return raeType;
    }

    public void setRaeType(String raeType) {
        this.raeType = raeType;
    }
}
