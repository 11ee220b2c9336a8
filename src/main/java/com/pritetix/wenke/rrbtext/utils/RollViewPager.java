/*
 * Carousel that shows drawable resource IDs instead of URLs, overriding showImage and passing
 * clicks to an optional listener.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 自带图片(资源 id)的轮播图
 */
public class RollViewPager extends RollPager {
    private int[] images;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RollViewPager(Context context) {
        super(context);
    }

    public void setImageUrls(int[] images) {
        this.images = images;
        // The array is kept by reference, so changing it later changes what new pages show.
        setImageCount(images.length);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void showImage(ImageView image, int index) {
        // Never touches the parent's URL list; it reads the resource ID at the index.
        image.setImageResource(images[index]);
    }

    @Override
    protected void onImageClick(int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
