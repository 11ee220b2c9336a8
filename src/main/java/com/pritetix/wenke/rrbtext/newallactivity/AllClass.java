/*
 * Extends the shared message row with hcType, praise and reviewNum fields, each with a getter and
 * setter.
 */
package com.pritetix.wenke.rrbtext.newallactivity;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * “全部分类”原型(医疗健康的复制)列表与详情的一条消息; 各字段取自同名的 JSON 键
 */
public class AllClass extends MsgRow {
    private String hcType;
    /**
     * praise and reviewNum are boxed Integers, so they are null when never set, and unboxing them
     * to int then throws NullPointerException.
     */
    private Integer praise;
    private Integer reviewNum;

    public String getHcType() {
        return hcType;
    }

    public void setHcType(String hcType) {
        this.hcType = hcType;
    }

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
}
