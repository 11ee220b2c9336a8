package com.pritetix.wenke.rrbtext.utils;

import android.content.Context;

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

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onImageClick(int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
