/*
 * Holds one row of a tip or donation list. Each setter stores its value as given and each getter
 * returns it.
 */
package com.pritetix.wenke.rrbtext.activity_public;

/**
 * 打赏/捐赠列表的一行: 时间(毫秒数的文字)、金额、头像、网名
 */
public class LookDS {
    /**
     * time is kept as text even though it carries a millisecond count, so the reader must convert
     * it before formatting.
     */
    private String time;
    /**
     * The amount is a double, so decimal values such as 0.5 are kept as numbers.
     */
    private double qian;
    private String urlimg;
    private String username;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getQian() {
        return qian;
    }

    public void setQian(double qian) {
        this.qian = qian;
    }

    public String getUrlimg() {
        return urlimg;
    }

    public void setUrlimg(String urlimg) {
        this.urlimg = urlimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
