/*
 * Intro screen with one button: tapping it clears the first-load flag through the app's preference
 * helper, opens MainActivity and finishes this screen so back does not return to it.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;

/**
 * 首次启动的引导页: 进入后清除首次启动标记, 以后不再显示
 */
public class FirstLoadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_load);
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before navigating, so the guide is skipped on every later
                // launch.
                app.getSpUtil().setFirstLoad(false);
                startActivity(new Intent(FirstLoadActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
