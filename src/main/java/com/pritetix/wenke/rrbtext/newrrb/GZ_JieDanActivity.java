/*
 * Only inflates activity_gz_jie_dan in onCreate and sets no text in code, so everything on this
 * page comes from that layout.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.os.Bundle;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

/**
 * 接单规则页面activity_gz_jie_dan.xml
 */

public class GZ_JieDanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gz_jie_dan);

    }
}
