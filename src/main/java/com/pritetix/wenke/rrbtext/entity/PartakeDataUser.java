/*
 * Holds the user values attached to PartakeData: several string ids, a nickname, an urlImg string,
 * a sign text, and three ints named vip, credit and credit2.
 */
package com.pritetix.wenke.rrbtext.entity;

public class PartakeDataUser {
    /**
     * vip, credit and credit2 are primitive ints that read 0 when not set, so a real 0 and a
     * missing value look the same.
     */
    private int vip;
    private int credit;
    private String continueTime;
    private String sign;
    private String dbid;
    private String nickname;
    private String urlImg;
    /**
     * dbid, cyrdbid and nickdbid are separate strings, and no link between them is enforced here.
     * Each getter returns exactly what its setter stored.
     */
    private String cyrdbid;

    private String nickdbid;
    private int credit2;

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

    public String getNickdbid() {
        return nickdbid;
    }

    public void setNickdbid(String nickdbid) {
        this.nickdbid = nickdbid;
    }

    public String getCyrdbid() {
        return cyrdbid;
    }

    public void setCyrdbid(String cyrdbid) {
        this.cyrdbid = cyrdbid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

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


    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
