/*
 * Adds the pet-and-plant fields to the shared MsgRow row. Values pass through the setters and
 * getters unchanged.
 */
package com.pritetix.wenke.rrbtext.activity10_8;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条宠物植物消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键。
 */
public class Petplant extends MsgRow {
    /**
     * The primitive int counters read 0 until set, and ppType stays null.
     */
    private int praise;
    private int reviewNum;
    private String ppType;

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

    public String getPpType() {
        return ppType;
    }

    public void setPpType(String ppType) {
        this.ppType = ppType;
    }
}
