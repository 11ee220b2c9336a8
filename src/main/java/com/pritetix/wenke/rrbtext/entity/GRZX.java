/*
 * Gathers the values for one profile view in a single object: image strings, a vip int, text
 * fields, several counts and a username. Each sits behind a getter and setter with no checks.
 */
package com.pritetix.wenke.rrbtext.entity;

public class GRZX {
    /**
     * 头像
     */
    private String iv_tx;
    /**
     * 背景
     */
    private String iv_bg;
    /**
     * vip
     */
    private int iv_vip;
    /**
     * 网名
     */
    private String wangming;
    /**
     * 个性签名
     */
    private String gxqm;
    /**
     * 好友数量
     */
    private int haoyou;
    /**
     * 发布数量
     */
    private int fabu;
    /**
     * 单数
     */
    private int danNumber;
    /**
     * 认证状态
     */
    private String rzzt;
    /**
     * 参与的数量
     */
    private String canyu_numble;
    /**
     * 相册数量
     */
    private String xiangce_numble;
    /**
     * Like the other Strings, username is null until its setter runs.
     */
    private String username;
    /**
     * 人发布的数量
     */
    private int releasenum;

    /**
     * The int counts (haoyou, fabu, danNumber, releasenum) and iv_vip read 0 when unset, while
     * canyu_numble and xiangce_numble are Strings that read null. Code that shows counts must
     * handle both kinds.
     */
    public int getReleasenum() {
        return releasenum;
    }

    public void setReleasenum(int releasenum) {
        this.releasenum = releasenum;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getDanNumber() {
        return danNumber;
    }

    public void setDanNumber(int danNumber) {
        this.danNumber = danNumber;
    }

    public String getIv_tx() {
        return iv_tx;
    }

    public void setIv_tx(String iv_tx) {
        this.iv_tx = iv_tx;
    }

    public String getIv_bg() {
        return iv_bg;
    }

    public void setIv_bg(String iv_bg) {
        this.iv_bg = iv_bg;
    }

    public int getIv_vip() {
        return iv_vip;
    }

    public void setIv_vip(int iv_vip) {
        this.iv_vip = iv_vip;
    }

    public String getWangming() {
        return wangming;
    }

    public void setWangming(String wangming) {
        this.wangming = wangming;
    }

    public String getGxqm() {
        return gxqm;
    }

    public void setGxqm(String gxqm) {
        this.gxqm = gxqm;
    }

    public int getHaoyou() {
        return haoyou;
    }

    public void setHaoyou(int haoyou) {
        this.haoyou = haoyou;
    }

    public int getFabu() {
        return fabu;
    }

    public void setFabu(int fabu) {
        this.fabu = fabu;
    }

    /**
     * rzzt is free text; no set of allowed values is checked here.
     */
    public String getRzzt() {
        return rzzt;
    }

    public void setRzzt(String rzzt) {
        this.rzzt = rzzt;
    }

    /**
     * canyu_numble and xiangce_numble are returned as stored. Turning them into numbers, and
     * dealing with null or non-numeric text, is left to the caller.
     */
    public String getCanyu_numble() {
        return canyu_numble;
    }

    public void setCanyu_numble(String canyu_numble) {
        this.canyu_numble = canyu_numble;
    }

    public String getXiangce_numble() {
        return xiangce_numble;
    }

    public void setXiangce_numble(String xiangce_numble) {
        this.xiangce_numble = xiangce_numble;
    }
}
