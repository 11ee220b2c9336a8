/*
 * Supplies ViewPager pages straight from the given list: page i is fragments.get(i) and the page
 * count is the list size, so the list order is the page order.
 */
package com.pritetix.wenke.rrbtext.activity_trade.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面: 按顺序显示给定的 fragment
 */
public class FragAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
