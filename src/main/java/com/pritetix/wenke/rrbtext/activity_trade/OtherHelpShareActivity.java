/*
 * Shows two swipeable pages, OtherFrag1 at index 0 and OtherFrag2 at index 1, under the help and
 * share tab labels. Selecting a page colours its label red and the other label black. Tapping a
 * label moves the pager to that page. A returned result intent is unpacked in onActivityResult and
 * routed by its helpShare extra to refreshStatus on one of the two fragments.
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
import com.pritetix.wenke.rrbtext.activity_trade.fragment.OtherFrag1;
import com.pritetix.wenke.rrbtext.activity_trade.fragment.OtherFrag2;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人求助
 */
public class OtherHelpShareActivity extends BaseActivity {

    /**
     * The casts in onActivityResult depend on this list holding OtherFrag1 first and OtherFrag2
     * second.
     */
    private List<Fragment> list;
    private ViewPager viewpager;
    private FragAdapter adapter;
    private TextView tv_share;
    private TextView tv_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_otherhelpshare);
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
        list.add(new OtherFrag1());
        list.add(new OtherFrag2());
        adapter = new FragAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        // The listener is attached only after this call, so selecting page 0 here changes no label
        // colour.
        viewpager.setCurrentItem(0);


        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Clearing both labels before colouring one keeps exactly one label red; any index
                // other than 0 counts as the share page.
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
                // Changing the page through a label click also runs onPageSelected, which updates
                // the colours.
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
        // Without a result intent nothing is refreshed.
        if (data != null) {
            // Missing index and status fall back to 0, and the remaining extras fall back to -1.
            int index = data.getIntExtra("index", 0);
            int status = data.getIntExtra("status", 0);
            int helpShare = data.getIntExtra("helpShare", -1);
            int totle = data.getIntExtra("totle", -1);
            int cacnelStatus = data.getIntExtra("cacnelStatus", -1);
            int IsBuyerEvaluate = data.getIntExtra("IsBuyerEvaluate", -1);
            int IsSellerEvaluate = data.getIntExtra("IsSellerEvaluate", -1);
            System.out.println("结构返回");
            // Only helpShare equal to 1 updates OtherFrag1; any other value, including the -1
            // default, updates OtherFrag2.
            if (helpShare == 1) {
                ((OtherFrag1) list.get(0)).refreshStatus(status, index, totle, cacnelStatus, IsBuyerEvaluate, IsSellerEvaluate);
            } else {
                ((OtherFrag2) list.get(1)).refreshStatus(status, index, totle, cacnelStatus, IsBuyerEvaluate, IsSellerEvaluate);
            }
        }
    }
}
