/*
 * Binds JiShi rows exactly like the generic row adapter; only the type argument and the
 * constructor are added.
 */
package com.pritetix.wenke.rrbtext.activity03_js;

import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity01_xs.TestListViewAdapter4_1;

import java.util.List;

/**
 * 急事列表的一行: 与悬赏列表同样的行
 */
public class TestListViewAdapter4_3 extends TestListViewAdapter4_1<JiShi> {
    public TestListViewAdapter4_3(BaseActivity activity, List<JiShi> list) {
        super(activity, list);
    }
}
