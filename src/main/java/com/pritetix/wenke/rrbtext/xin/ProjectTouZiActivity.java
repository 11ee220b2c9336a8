/*
 * Screen that only sets its layout; any behaviour comes from that layout and from BaseActivity.
 */
package com.pritetix.wenke.rrbtext.xin;

import android.os.Bundle;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

/**
 * 项目投资: 创业项目的投资人列表 (ProjectTouZi1Fragment, in the layout).
 */
public class ProjectTouZiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_tou_zi);
    }
}
