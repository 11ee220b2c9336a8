/*
 * Urgent post row: everything MsgRow holds plus praise and review counts and an envirproType
 * string.
 */
package com.pritetix.wenke.rrbtext.activity00_sos;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条紧急发布消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON
 * 键，除了envirproType(键 defaultType)。
 */
public class Sos2 extends MsgRow {
    /**
     * praise and reviewNum are boxed, so they stay null until set, and unboxing an unset one
     * throws.
     */
    private Integer praise;
    private Integer reviewNum;
    private String envirproType;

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

    public String getEnvirproType() {
        return envirproType;
    }

    public void setEnvirproType(String envirproType) {
        this.envirproType = envirproType;
    }
}
