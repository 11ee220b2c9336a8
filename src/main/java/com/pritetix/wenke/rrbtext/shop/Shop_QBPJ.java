/*
 * Holds one entry of a product's full review list: the review's star rating, time, text and reply
 * label, plus the reviewer's credit, VIP, image, id and uWm fields, each with a plain getter and
 * setter.
 */
package com.pritetix.wenke.rrbtext.shop;

/**
 * 功能：全部评价的实体类
 */

public class Shop_QBPJ {

    /**
     * Image path for the review, kept as given.
     */
    private String img;
    //标签回复
    private String lbhf;
    //商品星级
    private int number;
    //发表时间
    private long time;
    //评论内容
    private String content;

    private int credit; //--信誉值

    private int credit2; //--信誉星级

    /**
     * Kept as an int rather than a boolean, so readers compare the value themselves.
     */
    private int uVip; //--用户是不是VIP

    private String uImg;

    private String udbid;

    private String uWm;

    /**
     * Accessors store and return values as-is, with no range checks on credit, credit2 or number.
     */
    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getCredit2() {
        return credit2;
    }

    public void setCredit2(int credit2) {
        this.credit2 = credit2;
    }

    public String getUdbid() {
        return udbid;
    }

    public void setUdbid(String udbid) {
        this.udbid = udbid;
    }

    public String getuImg() {
        return uImg;
    }

    public void setuImg(String uImg) {
        this.uImg = uImg;
    }

    public String getuWm() {
        return uWm;
    }

    public void setuWm(String uWm) {
        this.uWm = uWm;
    }

    public int getuVip() {
        return uVip;
    }

    public void setuVip(int uVip) {
        this.uVip = uVip;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLbhf() {
        return lbhf;
    }

    public void setLbhf(String lbhf) {
        this.lbhf = lbhf;
    }
}
