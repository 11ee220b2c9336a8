/*
 * Drives an auto-scrolling banner. Create the instance, optionally set the click listener, then
 * call initVps. initVps builds the dots, installs an adapter that maps a large page range back
 * onto the URLs, replaces the page listener and starts the repeating roll task when there are at
 * least two images. The ViewPager's tag under R.id.ad_viewpager_util records which instance owns
 * it.
 */
package com.pritetix.wenke.rrbtext.banners;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;

/**
 * 列表页的广告轮播: 在给定的 ViewPager 里循环显示 urls(完整地址)的图片, 每 3 秒翻一页;
 * dots 里每张图一个圆点(直径 dotSize dp, 间距 dotSpace dp), 当前页的圆点高亮; 点击回调图片序号。
 * 同一个 ViewPager 再次 initVps 时, 先前的轮播就停下。
 */
public class AdViewpagerUtil {
    private static final long ROLL_INTERVAL = 3000;
    private final Context context;
    private final ViewPager viewPager;
    private final LinearLayout dots;
    private final int dotSize;
    private final int dotSpace;
    private final String[] urls;
    private OnAdItemClickListener listener;

    public interface OnAdItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Advances one page and reposts itself every ROLL_INTERVAL ms; once the tag holds a different
     * instance it returns without reposting, which ends its loop.
     */
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (viewPager.getTag(R.id.ad_viewpager_util) == AdViewpagerUtil.this) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                viewPager.postDelayed(this, ROLL_INTERVAL);
            }
        }
    };

    public AdViewpagerUtil(Context context, ViewPager viewPager, LinearLayout dots, int dotSize, int dotSpace, String[] urls) {
        this.context = context;
        this.viewPager = viewPager;
        this.dots = dots;
        this.dotSize = dotSize;
        this.dotSpace = dotSpace;
        this.urls = urls;
    }

    public void setOnAdItemClickListener(OnAdItemClickListener listener) {
        this.listener = listener;
    }

    public void initVps() {
        // Claims the ViewPager before anything else, so a roll task left by an earlier instance
        // sees a different tag and stops.
        viewPager.setTag(R.id.ad_viewpager_util, this);
        float density = context.getResources().getDisplayMetrics().density;
        dots.removeAllViews();
        for (int i = 0; i < urls.length; i++) {
            ImageView dot = new ImageView(context);
            // dp converts to pixels by display density, e.g. a dotSize of 6 at density 2.0 gives
            // 12 px; the first dot has no left margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (dotSize * density), (int) (dotSize * density));
            lp.leftMargin = i == 0 ? 0 : (int) (dotSpace * density);
            dot.setImageResource(i == 0 ? R.drawable.dot_focus : R.drawable.dot_normal);
            dots.addView(dot, lp);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With 0 or 1 image the page count equals the URL count and nothing rolls;
                // otherwise 10000 virtual pages let the banner keep moving in one direction.
                return urls.length < 2 ? urls.length : 10000;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A virtual page maps to an image by modulo: with 3 URLs, page 4998 shows image 0
                // and page 5000 shows image 2.
                final int index = position % urls.length;
                ImageView image = new ImageView(context);
                PublicGo.setImage(image, urls[index]);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, index);
                        }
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
        // Removes every page listener on this ViewPager, including one from an earlier initVps, so
        // dot updates come only from this instance.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    ((ImageView) dots.getChildAt(i)).setImageResource(i == position % urls.length ? R.drawable.dot_focus : R.drawable.dot_normal);
                }
            }
        });
        if (urls.length > 1) {
            // Starts near the middle on a page that maps to image 0, e.g. with 3 URLs 5000 - 2 =
            // 4998, leaving room to swipe either way; false skips the animation.
            viewPager.setCurrentItem(5000 - 5000 % urls.length, false);
            viewPager.postDelayed(roll, ROLL_INTERVAL);
        }
    }
}
