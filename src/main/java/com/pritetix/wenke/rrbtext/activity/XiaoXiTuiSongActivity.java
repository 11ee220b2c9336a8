/*
 * Inflates the activity_xiaoxituisong layout in onCreate and then calls initView and bindEvent,
 * both of which have empty bodies.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.os.Bundle;

import com.pritetix.wenke.rrbtext.R;

public class XiaoXiTuiSongActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxituisong);

        initView();
        bindEvent();
    }

    public void initView() {

    }

    public void bindEvent() {

    }
}
