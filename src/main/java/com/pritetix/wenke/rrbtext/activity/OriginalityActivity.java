/*
 * Builds a screen with two fragment tabs switched by a RadioGroup and an auto-rolling image banner
 * with one dot per image. The tabs go to FragmentTabAdapter together with the group and the
 * container id. The banner is a RollViewPager added to top_news_viewpager_ll and fed the drawable
 * ids in urls. Page changes use a modulo to map the pager position onto urls and move the
 * highlighted dot. Pressing back on a tab other than the first returns to the first tab instead of
 * leaving.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.FragmentTabAdapter;
import com.pritetix.wenke.rrbtext.fragment.StarStar1Fragment;
import com.pritetix.wenke.rrbtext.fragment.StarStar2Fragment;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OriginalityActivity extends BaseActivity {
    /**
     * onKeyDown treats index 0 (tab1) as the home tab and checks radioButton1 to get back to it.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    StarStar1Fragment tab1;
    StarStar2Fragment tab2;
    RadioButton radioButton1, radioButton2;
    private RadioGroup rgs;
    FragmentTabAdapter tabAdapter;
    private LinearLayout linearLayout;
    private LinearLayout pointLinearLayout;
    // 当前位置
    private int lastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_originality);

        tab1 = new StarStar1Fragment();
        tab2 = new StarStar2Fragment();
        fragments.add(tab1);
        fragments.add(tab2);
        radioButton1 = (RadioButton) findViewById(R.id.protect_rb_1);
        radioButton2 = (RadioButton) findViewById(R.id.protect_rb_2);
        rgs = (RadioGroup) findViewById(R.id.protect_rg);
        rgs.check(R.id.protect_rb_1);
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.protect_Fragment, rgs);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
            }
        });

        // lastPosition must be a valid dot index before the first page change, because
        // onPageSelected resets the dot at lastPosition first.
        lastPosition = 0;
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);

        // 创建图片滚动控件
        final RollViewPager rollViewPager = new RollViewPager(this);
        // 添加到布局容器
        linearLayout.addView(rollViewPager);

        // urls holds drawable resource ids. urls and pointList are field initialisers, so they are
        // ready here even though they are declared lower in the class.
        rollViewPager.setImageUrls(urls);
        addPoints();
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager's position onto the five images: position 53 gives 53 % 5 = 3, so
                // dot 3 is highlighted. Only the previous dot is reset, so at most one dot is
                // focused.
                int newPosition = position % urls.length;
                // 取消圆点选中
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                // 圆点选中
                pointList.get(newPosition).setImageResource(R.drawable.dot_focus);
                // 跟随滚动更新当前位置
                lastPosition = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                ToastUtils.showStaticToast(OriginalityActivity.this, position + "");
            }
        });
        // Starts on a multiple of the image count so the first image shows: 50 - 50 % 5 = 50. With
        // three images this would give 50 - 2 = 48, whose index 48 % 3 = 0 still matches
        // lastPosition 0.
        rollViewPager.setCurrentItem(50 - 50 % urls.length);
        rollViewPager.startRoll();
    }

    private List<ImageView> pointList = new ArrayList<ImageView>();

    /**
     * Clears pointList and the dot container first, so a second call does not double the dots. It
     * then adds one dot per entry in urls, in the same order, with a 36 pixel left margin, so dot
     * i belongs to image i.
     */
    private void addPoints() {
        pointList.clear();
        pointLinearLayout.removeAllViews();
        for (int x = 0; x < urls.length; x++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 36;
            pointLinearLayout.addView(imageView, layoutParams);
            pointList.add(imageView);
        }
    }

    // 本地图片addr
    private int[] urls = {R.mipmap.home_banner ,R.mipmap.img_02,R.mipmap.img_03,R.mipmap.img_04 ,R.mipmap.img_03};

    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.protect_share:
                startActivity(new Intent(this, IssueRuleActivity.class));
                break;
            case R.id.protect_finsh:
                finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, if a tab other than the first is showing, checking radioButton1 returns to the
        // first tab and the event is consumed; otherwise the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && tabAdapter.getCurrentTab() != 0) {
            radioButton1.setChecked(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
