/*
 * Mutable bean for one charity project, with a getter and setter per field and no validation;
 * loving and donation are boxed, so an absent value can stay null.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 公益项目 (慈善公益的一条信息): validTime 为项目期限(秒), loving 爱心数(捐赠人次), donation 已捐金额(元)
 */
public class Charity {
    private String title;
    private String dbid;
    private String executeOrg;
    private String introduction;
    /**
     * The text fields are independent: introduction, detaile and the others are stored exactly as
     * given and may be null.
     */
    private String detaile;
    private long validTime;
    private String mainImg;
    private String recipient;
    /**
     * Null until set; unboxing a null into an int, as in int n = getLoving(), throws
     * NullPointerException, so readers must check first.
     */
    private Integer loving;
    private Integer donation;
    /**
     * Stored unconverted; nothing here combines it with validTime to compute an end time.
     */
    private long createDate;
    /**
     * Unlike donation, this is a primitive int and reads 0 when never set.
     */
    private int rmbMoney;
    /**
     * A free string; no set of allowed values is enforced here.
     */
    private String charityType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getExecuteOrg() {
        return executeOrg;
    }

    public void setExecuteOrg(String executeOrg) {
        this.executeOrg = executeOrg;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDetaile() {
        return detaile;
    }

    public void setDetaile(String detaile) {
        this.detaile = detaile;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public Integer getLoving() {
        return loving;
    }

    public void setLoving(Integer loving) {
        this.loving = loving;
    }

    public Integer getDonation() {
        return donation;
    }

    public void setDonation(Integer donation) {
        this.donation = donation;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getRmbMoney() {
        return rmbMoney;
    }

    public void setRmbMoney(int rmbMoney) {
        this.rmbMoney = rmbMoney;
    }

    public String getCharityType() {
        return charityType;
    }

    public void setCharityType(String charityType) {
        this.charityType = charityType;
    }
}
