/*
 * Holds the fields shared by rows of every message list: id and text fields, the main image, two
 * addresses, three long values, several integer status fields, and the posting User. Subclasses
 * such as Sousuo add their own fields on top of these. Each member is a bare getter or setter with
 * no checks, so strings and the User stay null and numbers stay 0 until set.
 */
package com.pritetix.wenke.rrbtext.public_class;

import com.pritetix.wenke.rrbtext.entity.User;

/**
 * 一条信息(各分类列表、详情、首页列表的一行)共有的字段; 各分类的实体类在此之上加自己的字段。
 * 各字段取自同名的 JSON 键。
 */
public class MsgRow {
    private String dbid;
    private String title;
    private String detaile;
    private String detailedAddress;
    private String mainImg;
    /**
     * createDate, validTime and range are plain long values; nothing in this class converts,
     * compares or checks them.
     */
    private long createDate;
    private long validTime;
    private long range;
    /**
     * The int fields below are stored exactly as given; no range is enforced, and a row that never
     * had a value set holds 0.
     */
    private int tmpTotal;
    private int flag;
    private int helporshare;
    private int msgStatus;
    private int isInvalid;
    private int isReward;
    private int shareflag;
    private String address;
    /**
     * The posting user is a nested object that stays null when the row has none, so code reading
     * getUser() has to check for null before using it.
     */
    private User user;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetaile() {
        return detaile;
    }

    public void setDetaile(String detaile) {
        this.detaile = detaile;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public long getRange() {
        return range;
    }

    public void setRange(long range) {
        this.range = range;
    }

    public int getTmpTotal() {
        return tmpTotal;
    }

    public void setTmpTotal(int tmpTotal) {
        this.tmpTotal = tmpTotal;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getHelporshare() {
        return helporshare;
    }

    public void setHelporshare(int helporshare) {
        this.helporshare = helporshare;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getIsInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(int isInvalid) {
        this.isInvalid = isInvalid;
    }

    public void setIsReward(int isReward) {
        this.isReward = isReward;
    }

    public void setShareflag(int shareflag) {
        this.shareflag = shareflag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
