/*
 * Describes one entry with a logo int, a name, a bao string and an image int. It is filled all at
 * once by the four-argument constructor or field by field through setters.
 */
package com.pritetix.wenke.rrbtext.entity;

public class HomeShopLeft {
    private int shop_left_logo;
    private String shop_left_name;
    private String shop_left_bao;
    private int shop_left_img;

    /**
     * Arguments are assigned in declaration order. Swapping shop_left_logo and shop_left_img still
     * compiles, because both are int.
     */
    public HomeShopLeft(int shop_left_logo, String shop_left_name, String shop_left_bao, int shop_left_img) {
        this.shop_left_logo = shop_left_logo;
        this.shop_left_name = shop_left_name;
        this.shop_left_bao = shop_left_bao;
        this.shop_left_img = shop_left_img;
    }

    /**
     * Leaves the ints at 0 and the strings null until the setters run.
     */
    public HomeShopLeft() {
    }

    public int getShop_left_logo() {
        return shop_left_logo;
    }

    public void setShop_left_logo(int shop_left_logo) {
        this.shop_left_logo = shop_left_logo;
    }

    public String getShop_left_name() {
        return shop_left_name;
    }

    public void setShop_left_name(String shop_left_name) {
        this.shop_left_name = shop_left_name;
    }

    public String getShop_left_bao() {
        return shop_left_bao;
    }

    public void setShop_left_bao(String shop_left_bao) {
        this.shop_left_bao = shop_left_bao;
    }

    public int getShop_left_img() {
        return shop_left_img;
    }

    public void setShop_left_img(int shop_left_img) {
        this.shop_left_img = shop_left_img;
    }
}
