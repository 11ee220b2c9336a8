/*
 * Plain holder for one invited friend's phone, time and isRun values, each kept as a String with
 * its own getter and setter and null until set.
 */
package com.pritetix.wenke.rrbtext.myInvitation;

/**
 * 邀请的好友
 */
public class MyInvitation {
    private String phone;
    private String time;
    private String isRun;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsRun() {
        return isRun;
    }

    public void setIsRun(String isRun) {
        this.isRun = isRun;
    }
}
