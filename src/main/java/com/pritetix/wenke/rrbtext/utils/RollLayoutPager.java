/*
 * Carousel of charity projects: it turns each project into its main image URL for RollPager and
 * passes image clicks on to an optional listener.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.content.Context;

import com.pritetix.wenke.rrbtext.entity.Charity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公益项目的轮播图
 */
public class RollLayoutPager extends RollPager {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RollLayoutPager(Context context) {
        super(context);
    }

    /** 每个项目显示它的主图 */
    public void setImageUrls(List<Charity> projects) {
        List<String> urls = new ArrayList<>();
        // The order of the list is kept, so the position a click reports is also the index of that
        // project in the list passed here.
        for (Charity c : projects) {
            urls.add(c.getMainImg());
        }
        setUrls(urls);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onImageClick(int position) {
        // Clicks are dropped until a listener is set.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
