/*
 * Mutable holder for one int image value and six strings, filled all at once through its only
 * constructor and read back through plain getters. There is no no-argument constructor, so every
 * instance must be given all seven values when it is created, although setters can replace any of
 * them later.
 */
package com.pritetix.wenke.rrbtext.entity;

public class RollMessage {
    /*轮播图对象*/
    private int home_help_img;
    private String home_help_name;
    private String home_help_sex;
    private String home_help_vip;
    private String home_help_Address;
    private String home_help_tiem;
    private String home_help_progress;

    public int getHome_help_img() {
        return home_help_img;
    }

    public void setHome_help_img(int home_help_img) {
        this.home_help_img = home_help_img;
    }

    public String getHome_help_name() {
        return home_help_name;
    }

    public void setHome_help_name(String home_help_name) {
        this.home_help_name = home_help_name;
    }

    public String getHome_help_sex() {
        return home_help_sex;
    }

    public void setHome_help_sex(String home_help_sex) {
        this.home_help_sex = home_help_sex;
    }

    public String getHome_help_vip() {
        return home_help_vip;
    }

    public void setHome_help_vip(String home_help_vip) {
        this.home_help_vip = home_help_vip;
    }

    public String getHome_help_Address() {
        return home_help_Address;
    }

    public void setHome_help_Address(String home_help_Address) {
        this.home_help_Address = home_help_Address;
    }

    public String getHome_help_tiem() {
        return home_help_tiem;
    }

    public void setHome_help_tiem(String home_help_tiem) {
        this.home_help_tiem = home_help_tiem;
    }

    public String getHome_help_progress() {
        return home_help_progress;
    }

    public void setHome_help_progress(String home_help_progress) {
        this.home_help_progress = home_help_progress;
    }

    /**
     * Assigns each argument straight to the field of the same name with no checks, so null or
     * empty strings pass through unchanged and the getters return them exactly as given.
     */
    public RollMessage(int home_help_img, String home_help_name, String home_help_sex, String home_help_vip, String home_help_Address, String home_help_tiem, String home_help_progress) {
        this.home_help_img = home_help_img;
        this.home_help_name = home_help_name;
        this.home_help_sex = home_help_sex;
        this.home_help_vip = home_help_vip;
        this.home_help_Address = home_help_Address;
        this.home_help_tiem = home_help_tiem;
        this.home_help_progress = home_help_progress;
    }

}
