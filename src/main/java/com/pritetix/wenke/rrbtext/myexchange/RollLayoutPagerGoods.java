/*
 * Turns goods-detail slide objects into the string list RollPager takes, and forwards image taps
 * to an optional listener.
 */
package com.pritetix.wenke.rrbtext.myexchange;

import android.content.Context;

import com.pritetix.wenke.rrbtext.utils.RollLayoutPager;
import com.pritetix.wenke.rrbtext.utils.RollPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换商品详情的轮播图
 */
public class RollLayoutPagerGoods extends RollPager {
    private RollLayoutPager.OnItemClickListener listener;

    public RollLayoutPagerGoods(Context context) {
        super(context);
    }

    /**
     * Order is kept: the i-th object's image becomes the i-th url, and a null image string is
     * passed through unchanged.
     */
    public void setImageUrls(List<ExchangeGoodsXQLunBo> images) {
        List<String> urls = new ArrayList<>();
        for (ExchangeGoodsXQLunBo image : images) {
            urls.add(image.getImage());
        }
        setUrls(urls);
    }

    public void setOnItemClickListener(RollLayoutPager.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onImageClick(int position) {
        // Without a listener, taps are ignored.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
