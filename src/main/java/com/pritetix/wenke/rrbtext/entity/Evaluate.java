/*
 * Carries the values for one evaluation entry: several text and id strings, an int vip value and
 * two credit ints. Each value is reached only through its own getter and setter.
 */
package com.pritetix.wenke.rrbtext.entity;

public class Evaluate {
    /**
     * All String fields start null and are never checked, so callers that display them need their
     * own null handling.
     */
    private String shop_pUser_dbid;
    private String shop_pUser_contentdbid;
    private String shop_pUser_content;
    private String shop_hUser_content;
    private String shop_hUser_contentdbid;
    private String shop_pUser_tx;
    private String shop_pUser_wm;
    /**
     * shop_pUser_vip, credit and credit2 are primitive ints, so an unset value reads as 0, not
     * null.
     */
    private int shop_pUser_vip;
    private int credit;
    private int credit2;

    /**
     * Getters and setters pass references and ints straight through with no validation or
     * conversion, and no range is enforced here for credit or credit2.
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

    private String continueTime;

    public String getShop_pUser_dbid() {
        return shop_pUser_dbid;
    }

    public void setShop_pUser_dbid(String shop_pUser_dbid) {
        this.shop_pUser_dbid = shop_pUser_dbid;
    }

    public String getShop_pUser_contentdbid() {
        return shop_pUser_contentdbid;
    }

    public void setShop_pUser_contentdbid(String shop_pUser_contentdbid) {
        this.shop_pUser_contentdbid = shop_pUser_contentdbid;
    }

    public String getShop_hUser_content() {
        return shop_hUser_content;
    }

    public void setShop_hUser_content(String shop_hUser_content) {
        this.shop_hUser_content = shop_hUser_content;
    }

    public String getShop_hUser_contentdbid() {
        return shop_hUser_contentdbid;
    }

    public void setShop_hUser_contentdbid(String shop_hUser_contentdbid) {
        this.shop_hUser_contentdbid = shop_hUser_contentdbid;
    }

    public String getShop_pUser_tx() {
        return shop_pUser_tx;
    }

    public void setShop_pUser_tx(String shop_pUser_tx) {
        this.shop_pUser_tx = shop_pUser_tx;
    }

    public String getShop_pUser_wm() {
        return shop_pUser_wm;
    }

    public void setShop_pUser_wm(String shop_pUser_wm) {
        this.shop_pUser_wm = shop_pUser_wm;
    }

    public int getShop_pUser_vip() {
        return shop_pUser_vip;
    }

    public void setShop_pUser_vip(int shop_pUser_vip) {
        this.shop_pUser_vip = shop_pUser_vip;
    }

    public String getShop_pUser_content() {
        return shop_pUser_content;
    }

    public void setShop_pUser_content(String shop_pUser_content) {
        this.shop_pUser_content = shop_pUser_content;
    }
}
