/*
 * Runs the five bottom tabs, each backed by a fragment that is created on first use, kept in the
 * fragments array and tagged "tab" plus its index in the support fragment manager. onCreate first
 * re-links any fragments the manager restored and reselects the one still visible. If no restored
 * fragment is visible, it walks the tabs from index 0 until one is shown. showTab adds the
 * fragment if needed, hides the previous one, commits at once and marks only the chosen tab view
 * as selected. Results for request codes 1 and 9 go to the mine tab's fragment.
 */
package com.pritetix.wenke.rrbtext;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.fragment.BlankFragment1New;
import com.pritetix.wenke.rrbtext.fragment.BlankFragment2_2;
import com.pritetix.wenke.rrbtext.fragment.BlankFragment3New;
import com.pritetix.wenke.rrbtext.fragment.BlankFragment4;
import com.pritetix.wenke.rrbtext.fragment.BlankFragment5New;

/**
 * 主界面: 底部五个标签 首页、商城、发布、消息、我的
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These indices address both TABS and fragments, so their order must match the order of ids in
     * TABS.
     */
    public static final int TAB_HOME = 0, TAB_SHOP = 1, TAB_PUBLISH = 2, TAB_MESSAGE = 3, TAB_MINE = 4;
    private static final int[] TABS = {R.id.tab_home, R.id.tab_shop, R.id.tab_publish, R.id.tab_message, R.id.tab_mine};
    /**
     * Each slot is parallel to TABS and stays null until that tab's fragment is created or
     * restored.
     */
    private final Fragment[] fragments = new Fragment[TABS.length];
    /**
     * A value of -1 means no tab has been shown yet; showTab reads it to decide whether there is a
     * fragment to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        for (int i = 0; i < TABS.length; i++) {
            // The manager restores fragments after recreation, so looking them up by the same tag
            // showTab uses keeps a second copy from being added.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            // If several restored fragments are visible, the last index checked wins.
            if (fragments[i] != null && !fragments[i].isHidden()) {
                current = i;
            }
        }
        if (current >= 0) {
            showTab(current);
        }
        // This loop runs only when nothing visible was restored, and it stops as soon as showTab
        // sets current. newTab has a case for every index 0 to 4, so it stops after showing
        // TAB_HOME.
        for (int i = 0; i < TABS.length && current < 0; i++) {
            showTab(i);
        }
    }

    /** 各标签的页面 */
    private Fragment newTab(int index) {
        switch (index) {
            case TAB_HOME:
                return new BlankFragment1New();
            case TAB_SHOP:
                return new BlankFragment2_2();
            case TAB_PUBLISH:
                return new BlankFragment3New();
            case TAB_MESSAGE:
                return new BlankFragment4();
            case TAB_MINE:
                return new BlankFragment5New();
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is matched against each tab id. A click from any other view shows
        // nothing.
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    /**
     * The index must be within 0 to 4; any other value throws when fragments[index] is read.
     */
    public void showTab(int index) {
        Fragment f = fragments[index];
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        if (f == null) {
            f = newTab(index);
            // This happens only for an index newTab has no case for. Returning before commit drops
            // the transaction and leaves current unchanged.
            if (f == null) {
                return;
            }
            fragments[index] = f;
            tx.add(R.id.main_content, f, "tab" + index);
        }
        // Selecting the tab that is already current skips the hide, so it stays visible.
        if (current >= 0 && current != index) {
            tx.hide(fragments[current]);
        }
        // commitNow applies the change immediately, so current always names the fragment on
        // screen.
        tx.show(f).commitNow();
        current = index;
        // Every tab view is cast to TextView, and only the view at index gets the selected state.
        for (int i = 0; i < TABS.length; i++) {
            TextView tab = (TextView) findViewById(TABS[i]);
            tab.setSelected(i == index);
        }
    }

    public int getCurrentTab() {
        return current;
    }

    /**
     * 各标签通过本页面打开的页面(登录、设置、个人资料 请求码 1, 余额 请求码 9)的结果交给"我的"
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment mine = fragments[TAB_MINE];
        // Other request codes are ignored here. The mine tab receives results only if its fragment
        // already exists.
        if (mine != null && (requestCode == 1 || requestCode == 9)) {
            mine.onActivityResult(requestCode, resultCode, data);
        }
    }
}
