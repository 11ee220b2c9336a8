/*
 * Shows the sign-in rules page by inflating its layout; the screen has no other logic.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.os.Bundle;

import com.pritetix.wenke.rrbtext.R;

/**
 * 签到规则页
 */
public class Sign_GZActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign__gz);
    }
}
