/*
 * Shows DaiBan rows with TestListViewAdapter4_1 unchanged. The constructor only hands over the
 * activity and the list.
 */
package com.pritetix.wenke.rrbtext.activity9_9;

import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity01_xs.TestListViewAdapter4_1;

import java.util.List;

/**
 * 同城代办列表的一行: 与悬赏列表同样的行
 */
public class TestListViewAdapter9_9 extends TestListViewAdapter4_1<DaiBan> {
    public TestListViewAdapter9_9(BaseActivity activity, List<DaiBan> list) {
        super(activity, list);
    }
}
