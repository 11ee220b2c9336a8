/*
 * Adds the same-city courier fields to the shared MsgRow row. Each setter stores its argument as
 * given and each getter returns it.
 */
package com.pritetix.wenke.rrbtext.activity9_6;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条同城快递消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键，除了cfd(键
 * startPlace)、mdd(键 endPlace)。
 */
public class Express extends MsgRow {
    /**
     * The primitive int counters default to 0.
     */
    private int praise;
    private int reviewNum;
    /**
     * cfd and mdd are plain text, so places are stored without parsing and stay null until set.
     */
    private String cfd;
    private String exType;
    private String mdd;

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

    public String getCfd() {
        return cfd;
    }

    public void setCfd(String cfd) {
        this.cfd = cfd;
    }

    public String getExType() {
        return exType;
    }

    public void setExType(String exType) {
        this.exType = exType;
    }

    public String getMdd() {
        return mdd;
    }

    public void setMdd(String mdd) {
        this.mdd = mdd;
    }
}
