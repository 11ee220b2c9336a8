/*
 * Mutable bean describing one participant for display: a name, an avatar string, an id and three
 * integer scores, with no logic of its own.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 参与人: 昵称、头像、dbid、等级、信用和接单次数 (credit2 = partNum)
 */
public class CanYuUser {
    private String nickname;
    /**
     * Kept as a raw string; nothing here checks that it is a valid address.
     */
    private String urlImg;
    private String dbid;
    /**
     * The int scores start at 0 when unset, so a missing value reads the same as a real zero.
     */
    private int grade;
    private int credit;
    private int credit2;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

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
}
