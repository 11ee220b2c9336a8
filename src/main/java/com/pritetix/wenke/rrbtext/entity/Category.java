package com.pritetix.wenke.rrbtext.entity;

/**
 * 分类宫格的一格: 图标和名称 (同 Home10)
 */
public class Category extends Home10 {

    public Category(int img, String imgName) {
        super(img, imgName);
    }
}
