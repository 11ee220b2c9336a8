/*
 * Hosts two fragments switched by a radio group through FragmentTabAdapter, beneath an
 * auto-rolling image banner with a row of dot indicators. Banner page positions are folded onto
 * the image array with a modulo, and lastPosition remembers the highlighted dot so that each page
 * change updates only two dots. The back key first returns to the first tab and only then falls
 * through to the default handling.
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
import com.pritetix.wenke.rrbtext.fragment.Pat1Fragment;
import com.pritetix.wenke.rrbtext.fragment.Pet2Fragment;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PetActivity extends BaseActivity {
    /**
     * tab1 is added first, and onKeyDown treats tab index 0 as the tab that radioButton1 selects.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    Pat1Fragment tab1;
    Pet2Fragment tab2;
    FragmentTabAdapter tabAdapter;
    private RadioGroup rgs;
    private LinearLayout linearLayout, pointLinearLayout;
    private List<ImageView> pointList = new ArrayList<ImageView>();

    RadioButton radioButton1, radioButton2;
    /**
     * Index into pointList of the dot currently highlighted; it always stays within 0 to
     * urls.length - 1.
     */
    private int lastPosition = 0;
    /**
     * Five drawable ids, one of them repeated; the array length sets both the number of dots and
     * the modulo used for banner positions.
     */
    private int[] urls = {R.mipmap.home_banner, R.mipmap.img_02, R.mipmap.img_03, R.mipmap.img_04
            ,R.mipmap.img_03};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet);
        tab1 = new Pat1Fragment() ;
        tab2 = new Pet2Fragment();
        fragments.add(tab1);
        fragments.add(tab2);
        radioButton1 = (RadioButton) findViewById(R.id.protect_rb_1);
        radioButton2 = (RadioButton) findViewById(R.id.protect_rb_2);
        rgs = (RadioGroup) findViewById(R.id.protect_rg);
        // The first button is checked before the group is handed to the tab adapter.
        rgs.check(R.id.protect_rb_1);
        tabAdapter = new FragmentTabAdapter(this, fragments,R.id.protect_Fragment, rgs);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
            }
        });
        lastPosition = 0;
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);
        final RollViewPager rollViewPager = new RollViewPager(this);

        linearLayout.addView(rollViewPager);
        rollViewPager.setImageUrls(urls);
        addPoints();
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Banner positions run far past the image count, so they are reduced modulo the
                // length; with five images, position 52 maps to dot 2.
                int newPosition = position % urls.length;
                // The previous dot is reset before the new one is focused, so exactly one dot
                // stays highlighted.
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                pointList.get(newPosition).setImageResource(R.drawable.dot_focus);
                lastPosition = newPosition;


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ToastUtils.showStaticToast(PetActivity.this, "" + position);
            }
        });
        // The banner starts at the largest multiple of the image count not above 50, which maps to
        // image 0 and agrees with lastPosition 0. With five images that is 50 - 0 = 50; with three
        // it would be 50 - 2 = 48.
        rollViewPager.setCurrentItem(50 - 50 % urls.length);
        rollViewPager.startRoll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // On any tab other than the first, back selects the first radio button and returns true,
        // so the key is consumed and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && tabAdapter.getCurrentTab() != 0) {
            radioButton1.setChecked(true);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void doClick(final View view) {
        switch (view.getId()) {

            // The share button opens IssueRuleActivity; the finish button closes this activity.
            case R.id.protect_share:
                startActivity(new Intent(PetActivity.this,IssueRuleActivity.class));
                break;

            case R.id.protect_finsh:
                finish();
                break;
            default:
                break;
        }

    }
    private void addPoints() {
        // Both the list and the container are cleared first, so calling this again does not
        // duplicate dots; every dot starts in the normal state.
        pointList.clear();
        pointLinearLayout.removeAllViews();
        for (int x = 0; x < urls.length; x++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Layout margins are in pixels, so this 36 is not scaled for screen density.
            params.leftMargin = 36;
            pointLinearLayout.addView(imageView, params);
            pointList.add(imageView);
        }
    }
}
