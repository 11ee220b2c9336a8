/*
 * Binds TouTiao rows exactly like the generic row adapter; only the type argument and the
 * constructor are added.
 */
package com.pritetix.wenke.rrbtext.activity08_toutiao;

import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity01_xs.TestListViewAdapter4_1;

import java.util.List;

/**
 * 头条列表的一行: 与悬赏列表同样的行
 */
public class TestListViewAdapterTouTiao extends TestListViewAdapter4_1<TouTiao> {
    public TestListViewAdapterTouTiao(BaseActivity activity, List<TouTiao> list) {
        super(activity, list);
    }
}
