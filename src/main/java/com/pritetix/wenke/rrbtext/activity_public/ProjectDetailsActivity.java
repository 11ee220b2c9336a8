package com.pritetix.wenke.rrbtext.activity_public;

import android.os.Bundle;

import com.pritetix.wenke.rrbtext.activity.XiangMuXiangQingActivity;

/**
 * 项目详情: the project page XiangMuXiangQingActivity is. The charity lists hand it the project
 * as "id", the entrepreneurship list and the carousel as "dbid", which the page reads.
 */
public class ProjectDetailsActivity extends XiangMuXiangQingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra("id")) {
            getIntent().putExtra("dbid", getIntent().getStringExtra("id"));
        }
        super.onCreate(savedInstanceState);
    }
}
