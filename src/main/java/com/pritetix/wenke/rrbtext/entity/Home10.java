/*
 * Immutable pair of an int image value and a name, fixed at construction; Category extends it
 * without changes.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 发布页分类格子: 图标与名称
 */
public class Home10 {
    private final int img;
    private final String imgName;

    public Home10(int img, String imgName) {
        this.img = img;
        this.imgName = imgName;
    }

    public int getImg() {
        return img;
    }

    public String getImgName() {
        return imgName;
    }
}
