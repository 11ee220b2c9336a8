/*
 * Auto-scrolling image ViewPager that subclasses fill with images and click handling.
 * setImageCount installs an adapter that draws each page through showImage and turns page clicks
 * into image indexes for onImageClick. startRoll posts a runnable on the main looper that advances
 * one page and posts itself again, until the view is detached. setUrls stores server paths for the
 * default showImage.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritetix.wenke.rrbtext.public_class.PublicGo;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片 ViewPager: 页数很大, 第 position 页显示第 position % 图片数 张,
 * startRoll 后每 3 秒翻一页; 点击回调的是图片序号。
 */
public abstract class RollPager extends ViewPager {
    private static final long ROLL_INTERVAL = 3000;
    private final List<String> urls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each step, so once started it keeps going until its callbacks are
     * removed.
     */
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1);
            handler.postDelayed(this, ROLL_INTERVAL);
        }
    };

    public RollPager(Context context) {
        super(context);
        // The height is 180 dp turned into pixels, e.g. 540 px at density 3.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * context.getResources().getDisplayMetrics().density)));
    }

    /** 点击了第 position 张图片 */
    protected abstract void onImageClick(int position);

    /** 图片地址为服务器上的相对路径 */
    protected void setUrls(List<String> images) {
        // The list is copied into the field and a new adapter is built, so the pages show the new
        // images.
        urls.clear();
        urls.addAll(images);
        setImageCount(urls.size());
    }

    /** 第 index 张图片显示到 image 里 */
    protected void showImage(ImageView image, int index) {
        PublicGo.setImageNew(image, urls.get(index));
    }

    /** 共 count 张图片, 由 showImage 显示 */
    protected void setImageCount(final int count) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With no images there are no pages, so instantiateItem never runs position % 0.
                return count == 0 ? 0 : 10000;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // right test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // With 3 images, page 7 shows image 7 % 3 = 1, and its click reports 1.
                final int index = position % count;
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                showImage(image, index);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClick(index);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void startRoll() {
        // Removing first keeps repeated calls from stacking several rollers that would move faster
        // than one page every 3 seconds.
        handler.removeCallbacks(roll);
        handler.postDelayed(roll, ROLL_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the rolling once the view leaves the window, so the handler no longer posts to a
        // detached pager.
        handler.removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}
