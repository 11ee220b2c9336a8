/*
 * Adds the ride-sharing fields to the shared MsgRow row. Each setter stores its argument as given
 * and each getter returns it, with no checks.
 */
package com.pritetix.wenke.rrbtext.activity9_3;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条顺风拼车消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键，除了cfd(键
 * startPlace)、mdd(键 termini)、cfsj(键 startTime)、zws(键
 * carSeatNum)。
 */
public class Mgandful extends MsgRow {
    private int praise;
    private int reviewNum;
    /**
     * cfd, cfsj, mdd and zws are all Strings. Times and counts are therefore kept as text, and any
     * number conversion is left to the reader.
     */
    private String cfd;
    private String cfsj;
    private String mafType;
    private String mdd;
    /**
     * zws is a String even though its JSON key names a count, so a value such as "3" is stored as
     * text, not as a number.
     */
    private String zws;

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

    public String getCfsj() {
        return cfsj;
    }

    public void setCfsj(String cfsj) {
        this.cfsj = cfsj;
    }

    public String getMafType() {
        return mafType;
    }

    public void setMafType(String mafType) {
        this.mafType = mafType;
    }

    public String getMdd() {
        return mdd;
    }

    public void setMdd(String mdd) {
        this.mdd = mdd;
    }

    public String getZws() {
        return zws;
    }

    public void setZws(String zws) {
        this.zws = zws;
    }
}
