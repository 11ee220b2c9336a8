/*
 * Inflates activity_gz_deng_ji, then writes a fixed two-line rules text into the gz TextView:
 * experience gained from daily sign-in, and levelling up once experience reaches a threshold.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.os.Bundle;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

/**
 * 等级规则页面activity_gz_deng_ji.xml
 */

public class GZ_DengJiActivity extends BaseActivity {
    private TextView gz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gz_deng_ji);

        gz = (TextView) findViewById(R.id.gz);
        gz.setText("1.每天签到加经验值\n" +
                "2.经验值达到一定数值会升级");
    }
}
