/*
 * Wraps a single image string that RollLayoutPagerGoods.setImageUrls reads through getImage for
 * each slide.
 */
package com.pritetix.wenke.rrbtext.myexchange;

/**
 * 兑换商品详情的轮播图片
 */
public class ExchangeGoodsXQLunBo {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
