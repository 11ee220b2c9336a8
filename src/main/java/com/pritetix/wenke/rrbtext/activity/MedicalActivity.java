/*
 * Shows an auto-rolling image banner above four tabbed fragments. The banner pages come from the
 * urls array, and addPoints builds one dot ImageView per entry; the page listener wraps the pager
 * position with a modulo and moves the focused dot to match. The four fragments, the RadioGroup
 * and the protect_Fragment container id are handed to FragmentTabAdapter. Pressing Back on any tab
 * other than the first checks the first button and stays on the screen. urls is an instance field
 * initializer, so it is already set when onCreate reads it.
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
import com.pritetix.wenke.rrbtext.fragment.Medical1Fragment;
import com.pritetix.wenke.rrbtext.fragment.Medical2Fragment;
import com.pritetix.wenke.rrbtext.fragment.Medical3Fragment;
import com.pritetix.wenke.rrbtext.fragment.Medical4Fragment;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MedicalActivity extends BaseActivity {

    private RadioGroup rgs;
    private LinearLayout linearLayout;
    /**
     * The list order sets the tab index: tab1 sits at index 0, the tab that onKeyDown compares
     * against.
     */
    public List<Fragment> fragments = new ArrayList<>();
    Medical1Fragment tab1;
    Medical2Fragment tab2;
    Medical3Fragment tab3;
    Medical4Fragment tab4;
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;

    FragmentTabAdapter tabAdapter;

    private LinearLayout pointLinearLayout;
    private List<ImageView> pointList = new ArrayList<ImageView>();
    /**
     * Index in pointList of the dot currently drawn with dot_focus.
     */
    private int lastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical);
        // Reset so the first dot is the one treated as focused when the first page change arrives.
        lastPosition = 0;
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);
        RollViewPager rollViewPager = new RollViewPager(this);
        linearLayout.addView(rollViewPager);
        rollViewPager.setImageUrls(urls);
        // Builds exactly urls.length dots, so pointList indices 0 to 4 line up with the wrapped
        // page index.
        addPoints();
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager position can run past the image count, so it is wrapped: with 5
                // images, position 48 gives 48 % 5 = 3, the fourth dot.
                int newPosition = position % urls.length;
                // The old dot is cleared before the new one is focused, so when both indices are
                // equal the dot still ends up focused.
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                pointList.get(newPosition).setImageResource(R.drawable.dot_focus);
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
                // Clicking a banner image only toasts its position.
                ToastUtils.showStaticToast(MedicalActivity.this, position+"");
            }
        });

        // Starts on a position that is a multiple of the image count. With 5 urls, 50 - 50 % 5 =
        // 50, and 50 % 5 = 0, which selects the first image and the first dot.
        rollViewPager.setCurrentItem(50- 50%urls.length);
        rollViewPager.startRoll();


        tab1 = new Medical1Fragment();
        tab2 = new Medical2Fragment();
        tab3 = new Medical3Fragment();
        tab4 = new Medical4Fragment();


        fragments.add(tab1);
        fragments.add(tab2);
        fragments.add(tab3);
        fragments.add(tab4);


        radioButton1 = (RadioButton) findViewById(R.id.protect_rb_1);
        radioButton2 = (RadioButton) findViewById(R.id.protect_rb_2);
        radioButton3 = (RadioButton) findViewById(R.id.protect_rb_3);
        radioButton4 = (RadioButton) findViewById(R.id.protect_rb_4);


        rgs = (RadioGroup) findViewById(R.id.protect_rg);
        // The first button is checked before the adapter is built on this group.
        rgs.check(R.id.protect_rb_1);
        tabAdapter = new FragmentTabAdapter(MedicalActivity.this, fragments,
                R.id.protect_Fragment, rgs);

        tabAdapter
                .setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
                    @Override
                    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
                                                         int checkedId, int index) {
                        // Only forwards to the default handling, so changing tabs does nothing
                        // extra here.
                        super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = true;
        // On any tab but index 0, Back checks the first button and the key is consumed because
        // handled stays true. On the first tab, or for any other key, the default handling
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && tabAdapter.getCurrentTab() != 0) {
            radioButton1.setChecked(true);
        } else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public void doClick(View view) {
        switch (view.getId()){
            case R.id.protect_share:
                Intent intent = new Intent(MedicalActivity.this,IssueRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.protect_finsh:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Five entries with img_03 listed twice, so the banner has five pages, five dots and wraps
     * modulo 5.
     */
    private int[] urls = new int[]{R.mipmap.home_banner, R.mipmap.img_02, R.mipmap.img_03, R.mipmap.img_04,R.mipmap.img_03};

    /**
     * 添加相应的点
     */
    private void addPoints() {
        // Clearing both the list and the layout first keeps the dot count equal to urls.length if
        // this method runs again.
        pointList.clear();
        pointLinearLayout.removeAllViews();
        for (int x = 0; x < urls.length; x++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.dot_normal);
            // 设置小点中间的间距
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the dot spacing does not scale with screen
            // density.
            params.leftMargin = 36;
            // 为LinearLayout添加ImageView
            pointLinearLayout.addView(iv, params);
            pointList.add(iv);
        }
    }
}
