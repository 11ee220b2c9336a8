/*
 * Shows two swipeable pages, Frag1 at index 0 and Frag2 at index 1, under the help and share tab
 * labels. Swiping turns the selected tab's label red and the other label black. Tapping a label
 * jumps the pager to its page. When a launched screen returns data, onActivityResult reads the
 * status and evaluation extras and passes them to refreshStatus on one of the two fragments,
 * chosen by the helpShare extra.
 */
package com.pritetix.wenke.rrbtext.activity_trade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity_trade.adapter.FragAdapter;
import com.pritetix.wenke.rrbtext.activity_trade.fragment.Frag1;
import com.pritetix.wenke.rrbtext.activity_trade.fragment.Frag2;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的求助
 */
public class MyHelpShareActivity extends BaseActivity {

    /**
     * The order of pages in this list fixes the indexes used by the tab clicks and by
     * onActivityResult.
     */
    private List<Fragment> list;
    private ViewPager viewpager;
    private FragAdapter adapter;
    private TextView tv_share;
    private TextView tv_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_myhelpshare);
        initView();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };

    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_help = (TextView) findViewById(R.id.tv_help);
        tv_share = (TextView) findViewById(R.id.tv_share);

        list = new ArrayList<>();
        list.add(new Frag1());
        list.add(new Frag2());
        adapter = new FragAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        // The page-change listener is not yet registered here, so this call cannot trigger
        // onPageSelected, and the first label colours come from the layout.
        viewpager.setCurrentItem(0);


        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Both labels are reset to black first so that only the selected one ends up red;
                // any index other than 0 highlights the share label.
                tv_help.setTextColor(Color.parseColor("#000000"));
                tv_share.setTextColor(Color.parseColor("#000000"));
                if (i == 0) {
                    tv_help.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    tv_share.setTextColor(Color.parseColor("#FF0000"));

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpager.setCurrentItem(0);
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Extras are read only when a result intent exists; a null intent skips the refresh
        // entirely.
        if (data != null) {
            // When absent, index and status default to 0 and the other values default to -1.
            int index = data.getIntExtra("index", 0);
            int status = data.getIntExtra("status", 0);
            int helpShare = data.getIntExtra("helpShare", -1);
            int totle = data.getIntExtra("totle", -1);
            int cacnelStatus = data.getIntExtra("cacnelStatus", -1);
            int IsBuyerEvaluate = data.getIntExtra("IsBuyerEvaluate", -1);
            int IsSellerEvaluate = data.getIntExtra("IsSellerEvaluate", -1);
            System.out.println("结构返回" + index + "==" + status + "==" + helpShare);
            // helpShare defaults to -1, so a missing extra falls into the else branch and
            // refreshes Frag2; only the value 1 targets Frag1.
            if (helpShare == 1) {
                ((Frag1) list.get(0)).refreshStatus(status, index, totle, cacnelStatus, IsBuyerEvaluate, IsSellerEvaluate);
            } else {
                ((Frag2) list.get(1)).refreshStatus(status, index, totle, cacnelStatus, IsBuyerEvaluate, IsSellerEvaluate);
            }
        }
    }
}
