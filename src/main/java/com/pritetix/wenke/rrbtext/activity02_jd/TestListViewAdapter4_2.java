/*
 * Binds JiaoDian rows exactly like the generic row adapter; only the type argument and the
 * constructor are added.
 */
package com.pritetix.wenke.rrbtext.activity02_jd;

import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity01_xs.TestListViewAdapter4_1;

import java.util.List;

/**
 * 焦点列表的一行: 与悬赏列表同样的行
 */
public class TestListViewAdapter4_2 extends TestListViewAdapter4_1<JiaoDian> {
    public TestListViewAdapter4_2(BaseActivity activity, List<JiaoDian> list) {
        super(activity, list);
    }
}
