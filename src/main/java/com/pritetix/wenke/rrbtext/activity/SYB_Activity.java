/*
 * Shows a screen with an auto-rolling image banner above four switchable fragment tabs. onCreate
 * builds the banner from the five resource ids in urls and adds one indicator dot per image, then
 * keeps the focused dot in step with the selected page through lastPosition. The four fragments go
 * into fragments in tab order and are handed, with the radio group, to FragmentTabAdapter, which
 * the back-key handler later asks for the current tab. doClick handles the share and close views.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.FragmentTabAdapter;
import com.pritetix.wenke.rrbtext.fragment.SYBFragment1;
import com.pritetix.wenke.rrbtext.fragment.SYBFragment2;
import com.pritetix.wenke.rrbtext.fragment.SYBFragment3;
import com.pritetix.wenke.rrbtext.fragment.SYBFragment4;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SYB_Activity extends BaseActivity {
    SYBFragment1 tab1;
    SYBFragment2 tab2;
    SYBFragment3 tab3;
    SYBFragment4 tab4;

    /**
     * Index 0 holds tab1, the tab that onKeyDown compares against with getCurrentTab() != 0.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    FragmentTabAdapter tabAdapter;
    private RadioGroup rgs;
    RadioButton radioButton1, radioButton2, radioButton3, radioButton4;

    private LinearLayout pointLinearLayout;// 点容器布局
    private LinearLayout linearLayout;//轮播Linearlayout
    private List<ImageView> pointList = new ArrayList<ImageView>();
    /**
     * Index into pointList of the dot drawn as focused; it stays within 0..urls.length-1 because
     * it is only ever set to 0 or to a value taken modulo urls.length.
     */
    private int lastPosition = 0;// 前一个显示的位置
    // 轮播图片资源
    private int[] urls =
            {
                    R.mipmap.home_banner,
                    R.mipmap.img_02,
                    R.mipmap.img_03,
                    R.mipmap.img_04,
                    R.mipmap.img_03
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syb);
        lastPosition = 0;
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);

        // 初始化轮播
        RollViewPager rollViewPager = new RollViewPager(this);
        linearLayout.addView(rollViewPager);
        rollViewPager.setImageUrls(urls);
        // addPoints builds exactly one dot per entry of urls, so the dot count and the modulo in
        // onPageSelected use the same length as the banner images.
        addPoints();

        rollViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Pager positions can run past the image count, so the modulo folds them
                        // back to a dot index; with five images, position 53 selects dot 3. The
                        // old dot is reset before the new one is focused, so only the new dot
                        // stays highlighted.
                        int newPosition = position % urls.length;
                        pointList.get(lastPosition).setImageResource(
                                R.drawable.dot_normal);
                        pointList.get(newPosition).setImageResource(
                                R.drawable.dot_focus);
                        lastPosition = newPosition;
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Shows the clicked position as a toast; position + "" turns the int into text.
                ToastUtils.showStaticToast(SYB_Activity.this, position
                        + "");
            }
        });
        // Starts at the largest multiple of the image count not above 50: with five images 50 % 5
        // is 0, so the item is 50, which maps to dot 0 and agrees with lastPosition = 0.
        rollViewPager.setCurrentItem(50 - 50 % urls.length);
        rollViewPager.startRoll();

        tab1 = new SYBFragment1();
        tab2 = new SYBFragment2();
        tab3 = new SYBFragment3();
        tab4 = new SYBFragment4();
        fragments.add(tab1);
        fragments.add(tab2);
        fragments.add(tab3);
        fragments.add(tab4);

        radioButton1 = (RadioButton) findViewById(R.id.protect_rb_1);
        radioButton2 = (RadioButton) findViewById(R.id.protect_rb_2);
        radioButton3 = (RadioButton) findViewById(R.id.protect_rb_3);
        radioButton4 = (RadioButton) findViewById(R.id.protect_rb_4);

        rgs = (RadioGroup) findViewById(R.id.protect_rg);
        // The first button is checked before the adapter is created with this group.
        rgs.check(R.id.protect_rb_1);

        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.protect_Fragment, rgs);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener()
        {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                // Only forwards to the default implementation, adding nothing on a tab change.
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any tab other than index 0 checks radioButton1 instead of leaving and returns
        // true to consume the key; other keys, and back on the first tab, get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && tabAdapter.getCurrentTab() != 0) {
            radioButton1.setChecked(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.protect_share:
                startActivity(new Intent(SYB_Activity.this, IssueRuleActivity.class));
                break;

            case R.id.protect_finsh:
                finish();
                break;
            default:
                break;
        }
    }

    // 添加点
    private void addPoints() {
        // Clearing both the list and the container first means a repeated call rebuilds the dots
        // instead of adding a second set.
        pointList.clear();
        pointLinearLayout.removeAllViews();
        for (int x = 0; x < urls.length; x++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin is in pixels, so each dot sits 36 px from the one before it, and the
            // first sits 36 px from the container edge.
            layoutParams.leftMargin = 36;
            pointLinearLayout.addView(imageView, layoutParams);
            pointList.add(imageView);
        }
    }
}
