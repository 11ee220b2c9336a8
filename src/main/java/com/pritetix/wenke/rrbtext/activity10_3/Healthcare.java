/*
 * Adds the healthcare fields to the shared MsgRow row. Values pass through the setters unchanged
 * and come back through the getters, with no validation.
 */
package com.pritetix.wenke.rrbtext.activity10_3;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条医疗健康消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键，除了oneType(键 onetype)。
 */
public class Healthcare extends MsgRow {
    /**
     * The primitive int counters default to 0 when unset.
     */
    private int praise;
    private int reviewNum;
    private String hcType;
    private String oneType;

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

    public String getHcType() {
        return hcType;
    }

    public void setHcType(String hcType) {
        this.hcType = hcType;
    }

    public void setOneType(String oneType) {
        this.oneType = oneType;
    }
}
