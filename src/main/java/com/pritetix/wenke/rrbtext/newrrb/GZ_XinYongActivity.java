/*
 * Inflates activity_gz_xin_yong and writes a fixed two-line rules text into gz; the first line
 * joins an initial credit value of 700 into the string, and the second says rewards and penalties
 * raise or lower that value.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.os.Bundle;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

/**
 * 信用规则页面activity_gz_xin_yong.xml
 */

public class GZ_XinYongActivity extends BaseActivity {
    private TextView gz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gz_xin_yong);

        gz = (TextView) findViewById(R.id.gz);
        gz.setText("1.每人初始信用值为" + 700 + "\n" +
                "2.有相应的奖罚制度来增减信用值");
    }
}
