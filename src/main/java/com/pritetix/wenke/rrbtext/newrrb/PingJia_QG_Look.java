/*
 * Holds one evaluation together with the profile of the other party to a deal. There is a plain
 * getter and setter for each field and no other logic. The str_ fields match the profile fields
 * that PingJia_QGActivity parses, with the same meanings, and rating, content and createDate
 * describe the evaluation itself.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.content.Intent;

public class PingJia_QG_Look {
    /**
     * A float, like the RatingBar values sent by PingJia_QGActivity.
     */
    private float rating;// 对发的评价
    private String content;// 对发的评价内容
    /**
     * Stored as a long number rather than as formatted text.
     */
    private long createDate;//评论的日期
    private String dbid;


    private String str_touxiang;// 对方的头像

    private String str_home_help_Address;// 对方的名字

    /**
     * An int level like the one PingJia_QGActivity passes to PublicGo.imgVIP, not a display
     * string.
     */
    private int str_home_help_vip;// 对方的等级

    private String str_credit;// 对方的 信用

    private String str_credit2;// 对方的单数

    private String str_qianming;// 对方的签名

    /**
     * Unlike createDate, this time is kept as a String, so any formatting has to happen before it
     * is set.
     */
    private String str_pisj;// 评价时间

    private String str_pjnr;// 对方的评价内容

    /**
     * An Intent can be stored with the record, for example to open a screen from it later.
     */
    private Intent intent;

    public String getContent() {
        return content;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getStr_touxiang() {
        return str_touxiang;
    }

    public void setStr_touxiang(String str_touxiang) {
        this.str_touxiang = str_touxiang;
    }

    public String getStr_home_help_Address() {
        return str_home_help_Address;
    }

    public void setStr_home_help_Address(String str_home_help_Address) {
        this.str_home_help_Address = str_home_help_Address;
    }

    public int getStr_home_help_vip() {
        return str_home_help_vip;
    }

    public void setStr_home_help_vip(int str_home_help_vip) {
        this.str_home_help_vip = str_home_help_vip;
    }

    public String getStr_credit() {
        return str_credit;
    }

    public void setStr_credit(String str_credit) {
        this.str_credit = str_credit;
    }

    public String getStr_credit2() {
        return str_credit2;
    }

    public void setStr_credit2(String str_credit2) {
        this.str_credit2 = str_credit2;
    }

    public String getStr_qianming() {
        return str_qianming;
    }

    public void setStr_qianming(String str_qianming) {
        this.str_qianming = str_qianming;
    }

    public String getStr_pisj() {
        return str_pisj;
    }

    public void setStr_pisj(String str_pisj) {
        this.str_pisj = str_pisj;
    }

    public String getStr_pjnr() {
        return str_pjnr;
    }

    public void setStr_pjnr(String str_pjnr) {
        this.str_pjnr = str_pjnr;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }
}
