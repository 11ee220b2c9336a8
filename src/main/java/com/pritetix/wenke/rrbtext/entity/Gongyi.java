/*
 * Holds an int imgUrl, a title and a description. The no-argument constructor leaves imgUrl at 0
 * and both strings null until they are set.
 */
package com.pritetix.wenke.rrbtext.entity;

public class Gongyi {
    public Gongyi() {
    }

    private int imgUrl;

    private String tilte;

    private String contextDesc;

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public String getContextDesc() {
        return contextDesc;
    }

    public void setContextDesc(String contextDesc) {
        this.contextDesc = contextDesc;
    }
}
