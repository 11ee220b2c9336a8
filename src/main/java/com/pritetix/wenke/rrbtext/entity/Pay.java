/*
 * Plain mutable holder for two int values, two strings and one boolean flag, with no logic beyond
 * its getters and setters.
 */
package com.pritetix.wenke.rrbtext.entity;

public class Pay {
    /*活动列表对象*/

    private int payImg;
    private String name;
    private String message;
    private int payIcon;
    //是否帮助人和被帮助人
    private boolean isTun =false;

    public Pay() {
    }

    /**
     * Fills the two ints and two strings only; the no-argument constructor instead leaves the ints
     * at 0 and the strings null.
     */
    public Pay(int payImg, String name, String message, int payIcon) {
        this.payImg = payImg;
        this.name = name;
        this.message = message;
        this.payIcon = payIcon;
    }

    public boolean isTun() {
        return isTun;
    }

    public void setTun(boolean tun) {
        isTun = tun;
    }

    public int getPayImg() {
        return payImg;
    }

    public void setPayImg(int payImg) {
        this.payImg = payImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPayIcon() {
        return payIcon;
    }

    public void setPayIcon(int payIcon) {
        this.payIcon = payIcon;
    }
}
