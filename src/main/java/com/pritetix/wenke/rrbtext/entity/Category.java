package com.pritetix.wenke.rrbtext.entity;

/**
 * 分类宫格的一格: 图标和名称
 */
public class Category {
    private final int img;
    private final String imgName;

    public Category(int img, String imgName) {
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
