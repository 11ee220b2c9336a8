/*
 * Shows the activity_gong_lue layout when created and adds nothing else to what BaseActivity
 * provides.
 */
package com.pritetix.wenke.rrbtext.newall_fabu;

import android.os.Bundle;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

/**
 *发布的攻略类
 */
public class GongLueActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_lue);
    }
}
