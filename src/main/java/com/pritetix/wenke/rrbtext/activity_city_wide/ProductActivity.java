/*
 * Shows a screen with two fragment tabs switched by a radio group and, above them, an auto-rolling
 * banner of images, each with its own indicator dot. onCreate sets things up in sequence. The
 * fragments and radio group go to FragmentTabAdapter. A RollViewPager is then built in code, added
 * to the banner container, fed the image ids, given dots and listeners, moved to its start item
 * and started. pointList and lastPosition are shared by addPoints and the page listener to keep
 * exactly one dot focused; doClick handles the share and finish buttons.
 */
package com.pritetix.wenke.rrbtext.activity_city_wide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.IssueRuleActivity;
import com.pritetix.wenke.rrbtext.adaper.FragmentTabAdapter;
import com.pritetix.wenke.rrbtext.fragment_city_wide.Product1Fragment;
import com.pritetix.wenke.rrbtext.fragment_city_wide.Product2Fragment;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity extends BaseActivity{
    private LinearLayout linearLayout;
    /**
     * One dot per banner image, in the same order as urls; onPageSelected indexes into it, so it
     * must be filled to urls.length before the first page callback.
     */
    private List<ImageView> pointList = new ArrayList<ImageView>();
    private LinearLayout pointLinearLayout;
    /**
     * Dot index that currently holds the focus drawable, kept in 0..urls.length-1 because it is
     * only set to 0 or to a modulo result.
     */
    private int lastPosition = 0;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    FragmentTabAdapter tabAdapter;
    Product1Fragment tab1;
    Product2Fragment tab2;
    RadioButton radioButton1;
    RadioButton radioButton2;

    private RadioGroup rgs;
    //轮播图的图标数组
    private int[] urls = new int[] {R.mipmap.home_banner,R.mipmap.img_02,R.mipmap.img_03,
            R.mipmap.img_04,R.mipmap.img_03};
    /**
     * Steps run in this order so that addPoints has built the dots before the page listener is set
     * and before setCurrentItem and startRoll can trigger page changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        tab1 = new Product1Fragment();
        tab2 = new Product2Fragment();
        fragments.add(tab1);
        fragments.add(tab2);
        radioButton1 = (RadioButton) findViewById(R.id.protect_rb_1);
        radioButton2 = (RadioButton) findViewById(R.id.protect_rb_2);
        rgs = (RadioGroup) findViewById(R.id.protect_rg);
        // Checking the first button before building FragmentTabAdapter gives the group a selected
        // tab from the start.
        rgs.check(R.id.protect_rb_1);
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.protect_Fragment, rgs);
        // The override only forwards to the base class, so tab changes get no additional handling
        // here.
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener(){
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
            }
        });
        // Dot 0 is correct at the start because the pager is moved to 50 - 50 % urls.length, a
        // multiple of the image count; with five images 50 % 5 = 0, so the start item is 50 and
        // maps to dot 0.
        lastPosition = 0;
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);
        RollViewPager mRollViewPager;
        //内部类为看图片滑动相关，下面的为设置点，与设置轮播图目的有关
        mRollViewPager = new RollViewPager(this);
        linearLayout.addView(mRollViewPager);
        //为轮播图相关的view，提供数据来源
        mRollViewPager.setImageUrls(urls);
        //添加点
        addPoints();
        //轮播图对应点的点击点
        mRollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
            // Unfocuses the old dot and focuses the new one. The pager position is reduced modulo
            // urls.length because it can exceed the number of images; with five images, position
            // 57 gives 57 % 5 = 2, the third dot.
            @Override
            public void onPageSelected(int position) {
                int newPosition = position % urls.length;
                //上一个标志
                ImageView toBeNormal = pointList.get(lastPosition);
                //将上一个标志图标置为默认样式
                toBeNormal.setImageResource(R.drawable.dot_normal);
                //新的标志
                ImageView toBeFocus = pointList.get(newPosition);
                //将新的标志图标置为点击后样式
                toBeFocus.setImageResource(R.drawable.dot_focus);
                //保存值
                lastPosition = newPosition;
            }
        });
        mRollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The toast text is just the position reported by RollViewPager.
                ToastUtils.showStaticToast( ProductActivity.this,""+position);
            }
        });
        //设置开始点
        mRollViewPager.setCurrentItem(50 - 50 % urls.length);
        //开始滑动
        mRollViewPager.startRoll();
    }

    /**
     * 添加点，根据图片的数量来添加点
     * */
    private void addPoints() {
        // Emptying pointList and the dot container first keeps repeated calls from stacking extra
        // dots; every urls entry gets a dot, duplicated ids included.
        pointList.clear();
        pointLinearLayout.removeAllViews();
        for (int x = 0; x < urls.length; x++) {
            ImageView point = new ImageView(this);
            point.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT,
                    ViewPager.LayoutParams.WRAP_CONTENT);
            // The 36 is in pixels, since LayoutParams margins are not density-independent.
            layoutParams.leftMargin = 36;
            pointLinearLayout.addView(point, layoutParams);
            pointList.add(point);
        }
    }
    /**
     * Dispatches on the clicked view's id: share opens IssueRuleActivity, finish ends this
     * activity, and other ids fall through without effect.
     */
    @Override
    public void doClick(View view) {
        switch (view.getId()){
            case R.id.protect_share:
                //提醒规则界面
                startActivity(new Intent(this, IssueRuleActivity.class));
                break;
            case R.id.protect_finsh:
                finish();
                break;
            default:
                break;
        }
    }
}
