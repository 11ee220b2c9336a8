/*
 * Mutable bean for one business-help project; every field has a getter and setter and nothing is
 * derived or checked, so values stay exactly as set.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 创业帮扶的一个项目: part 参与人数, raiseMoney 融资金额(元)
 */
public class Businesshelp {
    private String dbid;
    private String title;
    private String introduction;
    private String mainImg;
    /**
     * Both times are raw longs stored without conversion; this class fixes no unit for them.
     */
    private long createDate;
    private long validTime;
    /**
     * Primitive fields default to 0 when never set, so an unfilled project reads as 0 participants
     * and 0 raised.
     */
    private int part;
    private long raiseMoney;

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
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

    public int getPart() {
        return part;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public long getRaiseMoney() {
        return raiseMoney;
    }

    public void setRaiseMoney(long raiseMoney) {
        this.raiseMoney = raiseMoney;
    }
}
