/*
 * Builds a travel screen with an endlessly looping image carousel above four fragment tabs. The
 * carousel pages are local image resources, and one dot per image marks the current page by
 * reducing the pager position modulo the image count. The tabs are switched by a
 * FragmentTabAdapter bound to a radio group. The back key returns to the first tab before it can
 * leave the screen.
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
import com.pritetix.wenke.rrbtext.fragment.Travel1Fragment;
import com.pritetix.wenke.rrbtext.fragment.Travel2Fragment;
import com.pritetix.wenke.rrbtext.fragment.Travel3Fragment;
import com.pritetix.wenke.rrbtext.fragment.Travel4Fragment;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TravelActivity extends BaseActivity {

    private LinearLayout linearLayout, pointLinearLayout;
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;
    private RadioGroup rgs;
    /**
     * Index order matches the radio buttons: index 0 is tab1, and so on up to index 3 for tab4.
     */
    public List<Fragment> fragments = new ArrayList<>();
    FragmentTabAdapter tabAdapter;
    Travel1Fragment tab1;
    Travel2Fragment tab2;
    Travel3Fragment tab3;
    Travel4Fragment tab4;
    //轮播用
    private List<ImageView> pointList = new ArrayList<ImageView>();
    /**
     * Index of the dot currently shown as focused. It starts at 0 to match the first image the
     * pager opens on.
     */
    private int lastPosition = 0;

    /**
     * Five drawable resource ids, so there are five dots and positions wrap modulo 5.
     */
    private int[] urls = new int[]{R.mipmap.home_banner,R.mipmap.img_02,R.mipmap.img_03,R.mipmap.img_04,R.mipmap.img_03};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel);
        //轮播代码
        lastPosition = 0;
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);
        // 实例化轮播图对象
        RollViewPager rollViewPager = new RollViewPager(this);
        linearLayout.addView(rollViewPager);

        // Set before addPoints, which makes one dot per entry of this array.
        rollViewPager.setImageUrls(urls);
        // 设置底部点的个数
        addPoints();
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Pager positions keep growing, so they are folded onto a dot index; for example
                // position 53 gives 53 % 5 = 3, the fourth dot.
                position = position % urls.length;


                (pointList.get(lastPosition))
                        .setImageResource(R.drawable.dot_normal);
                (pointList.get(position)).setImageResource(R.drawable.dot_focus);
                lastPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The toast shows the clicked item's position number.
                ToastUtils.showStaticToast(TravelActivity.this, position + "");
            }
        });
        // 开始轮播
        rollViewPager.setCurrentItem(50 - 50 % urls.length);
        rollViewPager.startRoll();



        //轮播代码结束
        tab1 = new Travel1Fragment();
        tab2 = new Travel2Fragment();
        tab3 = new Travel3Fragment();
        tab4 = new Travel4Fragment();
        fragments.add(tab1);
        fragments.add(tab2);
        fragments.add(tab3);
        fragments.add(tab4);

        radioButton1 = (RadioButton) this.findViewById(R.id.protect_rb_1);
        radioButton2 = (RadioButton) this.findViewById(R.id.protect_rb_2);
        radioButton3 = (RadioButton) this.findViewById(R.id.protect_rb_3);
        radioButton4 = (RadioButton) this.findViewById(R.id.protect_rb_4);

        rgs = (RadioGroup) this.findViewById(R.id.protect_rg);
        // The first tab is checked before the adapter is created, so the adapter sees it as the
        // starting selection.
        rgs.check(R.id.protect_rb_1);
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.protect_Fragment, rgs);
        // The listener only forwards to the default implementation and adds no behaviour of its
        // own.
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Away from tab 0, Back checks the first radio button and consumes the key instead of
        // closing the screen. On tab 0 the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && tabAdapter.getCurrentTab() != 0) {
            radioButton1.setChecked(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.protect_share:
                startActivity(new Intent(TravelActivity.this, IssueRuleActivity.class));
                break;
            case R.id.protect_finsh:
                finish();
                break;
        }
    }

    /** 根据图片张数,添加点 */
    private void addPoints() {
        // Clearing both the list and the layout first keeps repeated calls from stacking extra
        // dots.
        pointList.clear();
        pointLinearLayout.removeAllViews();
        // 初始化底部点
        for (int x = 0; x < urls.length; x++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin is in pixels. All dots start as dot_normal until the first page-selected
            // callback marks one as focused.
            layoutParams.leftMargin = 36;
            pointLinearLayout.addView(imageView,layoutParams);
            pointList.add(imageView);
        }
    }




}
