/*
 * Immutable row description: two int values, img and imgin, plus a text. All three are final,
 * fixed by the constructor and exposed only through getters.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 列表的一行: 左图标、文字、右箭头
 */
public class Setting {
    private final int img;
    private final String text;
    private final int imgin;

    public Setting(int img, String text, int imgin) {
        this.img = img;
        this.text = text;
        this.imgin = imgin;
    }

    public int getImg() {
        return img;
    }

    public String getText() {
        return text;
    }

    public int getImgin() {
        return imgin;
    }
}
