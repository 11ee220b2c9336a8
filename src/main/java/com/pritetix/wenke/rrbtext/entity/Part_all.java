/*
 * Mutable record of one participation, joined with details of the message it belongs to. The two
 * people are nested objects: user as a User, whose text fields default to empty strings, and
 * msgUser as a MsgUser, whose fields default to null. Neither object is created here, so both stay
 * null until a setter fills them. The location fields and money values sit beside them as plain
 * values.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 一次参与 (part): 参与人 user、所在信息的发布人 msgUser, 以及信息的发布时间、金额和地址
 */
public class Part_all {
    private String dbid;
    /**
     * msgDbid and userDbid are stored separately from the nested objects, and nothing here keeps
     * userDbid equal to user.getDbid().
     */
    private String msgDbid;
    private String userDbid;
    private String words;
    /**
     * isPL is held as free text rather than a boolean, so its value is whatever string was set, or
     * null before that.
     */
    private String isPL;
    private long createDate;
    private User user;
    private MsgUser msgUser;
    /**
     * tmpTotal is a double while rrbMoney is a String. The two amounts are stored independently
     * and are never converted into each other here.
     */
    private double tmpTotal;
    private String rrbMoney;
    private String title;
    private String province;
    private String address;
    private String county;
    private String street;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getMsgDbid() {
        return msgDbid;
    }

    public void setMsgDbid(String msgDbid) {
        this.msgDbid = msgDbid;
    }

    public String getUserDbid() {
        return userDbid;
    }

    public void setUserDbid(String userDbid) {
        this.userDbid = userDbid;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getIsPL() {
        return isPL;
    }

    public void setIsPL(String isPL) {
        this.isPL = isPL;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public MsgUser getMsgUser() {
        return msgUser;
    }

    public void setMsgUser(MsgUser msgUser) {
        this.msgUser = msgUser;
    }

    public double getTmpTotal() {
        return tmpTotal;
    }

    public void setTmpTotal(double tmpTotal) {
        this.tmpTotal = tmpTotal;
    }

    public void setRrbMoney(String rrbMoney) {
        this.rrbMoney = rrbMoney;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
