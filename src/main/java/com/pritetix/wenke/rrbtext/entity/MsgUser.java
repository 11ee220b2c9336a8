/*
 * Plain mutable holder for a message poster's profile. Every field has a matching getter and
 * setter with no checks, so unset strings read back as null and unset ints as 0.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 求助信息的发布人: 头像、昵称、dbid、等级、签名、信用和接单次数 (credit2 = partNum)
 */
public class MsgUser {
    private String urlImg;
    private String nickname;
    private String nickdbid;
    private int grade;
    private String sign;
    /**
     * credit and credit2 are independent ints. Nothing here bounds them or keeps one in step with
     * the other.
     */
    private int credit;
    private int credit2;

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickdbid() {
        return nickdbid;
    }

    public void setNickdbid(String nickdbid) {
        this.nickdbid = nickdbid;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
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
