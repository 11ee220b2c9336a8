/*
 * Holds two names, an int serve_img and an int color for one entry, built through whichever
 * constructor matches the values at hand.
 */
package com.pritetix.wenke.rrbtext.entity;

public class CityServe {
    private String serve_name;
    private String serve_name02;
    private int serve_img;
    private int color;

    public String getServe_name() {
        return serve_name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setServe_name(String serve_name) {
        this.serve_name = serve_name;
    }

    public int getServe_img() {
        return serve_img;
    }

    public void setServe_img(int serve_img) {
        this.serve_img = serve_img;
    }

    public String getServe_name02() {
        return serve_name02;
    }

    public void setServe_name02(String serve_name02) {
        this.serve_name02 = serve_name02;
    }

    public CityServe() {
    }

    /**
     * The shorter constructors leave the omitted fields at their defaults: null for the names and
     * 0 for serve_img and color. For example, CityServe(String) sets only serve_name.
     */
    public CityServe(int serve_img, String serve_name, String serve_name02, int color) {
        this.serve_img = serve_img;
        this.serve_name = serve_name;
        this.serve_name02 = serve_name02;
        this.color = color;
    }

    public CityServe(int serve_img, String serve_name) {
        this.serve_img = serve_img;
        this.serve_name = serve_name;
    }

    public CityServe(int serve_img) {
        this.serve_img = serve_img;
    }

    public CityServe(String serve_name) {
        this.serve_name = serve_name;
    }
}
