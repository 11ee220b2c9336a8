/*
 * Home feed row: everything MsgRow holds plus praise and review counts and two category strings;
 * JiaoDian, JiShi and TouTiao reuse it unchanged.
 */
package com.pritetix.wenke.rrbtext.activity01_xs;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条首页信息(悬赏、焦点、急事、头条的列表行): 各字段取自同名的 JSON 键, 除了 fdType(键 twotype,
 * 二级分类)和 oneType(键 onetype, 分类名)。
 */
public class XuanShang extends MsgRow {
    /**
     * praise and reviewNum are primitive ints, so a row whose counts were never set shows 0 rather
     * than failing.
     */
    private int praise;
    private int reviewNum;
    private String fdType;
    /**
     * The list adapter passes oneType to PublicGo.imgCalss to pick the category icon.
     */
    private String oneType;

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getFdType() {
        return fdType;
    }

    public void setFdType(String fdType) {
        this.fdType = fdType;
    }

    public String getOneType() {
        return oneType;
    }

    public void setOneType(String oneType) {
        this.oneType = oneType;
    }
}
