/*
 * Adds the education-training fields to the shared MsgRow row. Setters store values unchanged and
 * getters return them.
 */
package com.pritetix.wenke.rrbtext.activity10_5;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条教育培训消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键。
 */
public class Educationtraining extends MsgRow {
    /**
     * These counters are Integer objects, not ints, so they are null until set. A caller that
     * unboxes them to int gets a NullPointerException on an unfilled row.
     */
    private Integer praise;
    private Integer reviewNum;
    private String eduType;

    public Integer getPraise() {
        return praise;
    }

    public void setPraise(Integer praise) {
        this.praise = praise;
    }

    public Integer getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(Integer reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getEduType() {
        return eduType;
    }

    public void setEduType(String eduType) {
        this.eduType = eduType;
    }
}
