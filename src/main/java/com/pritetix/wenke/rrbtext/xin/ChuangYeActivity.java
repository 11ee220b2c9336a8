/*
 * A screen that only shows the activity_chuang_ye layout on top of BaseActivity, with no logic of
 * its own.
 */
package com.pritetix.wenke.rrbtext.xin;

import android.os.Bundle;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

public class ChuangYeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuang_ye);

    }
}
