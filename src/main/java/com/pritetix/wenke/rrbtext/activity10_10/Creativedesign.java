/*
 * Creative design row: everything MsgRow holds plus praise and review counts, four strings and a
 * reward amount. ask, belongType and rewardMoney have setters here but no getters.
 */
package com.pritetix.wenke.rrbtext.activity10_10;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条创意设计消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON
 * 键，除了rewardMoney(键 rrbMoney)。
 */
public class Creativedesign extends MsgRow {
    /**
     * The counts are primitive ints, so a row whose counts were never set reads 0.
     */
    private int praise;
    private int reviewNum;
    private String ask;
    private String belongType;
    private String cdType;
    private String cycTime;
    /**
     * The amount is held as a long, so a fractional value cannot be kept in this field.
     */
    private long rewardMoney;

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

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }

    public String getCdType() {
        return cdType;
    }

    public void setCdType(String cdType) {
        this.cdType = cdType;
    }

    public String getCycTime() {
        return cycTime;
    }

    public void setCycTime(String cycTime) {
        this.cycTime = cycTime;
    }

    public void setRewardMoney(long rewardMoney) {
        this.rewardMoney = rewardMoney;
    }
}
