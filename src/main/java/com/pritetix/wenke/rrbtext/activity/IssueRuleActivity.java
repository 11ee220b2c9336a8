/*
 * Shows a fixed, numbered list of posting rules in a TextView, and closes the screen when doClick
 * is triggered.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;

public class IssueRuleActivity extends Activity {

    private TextView issueRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_rule);

        issueRule=(TextView)findViewById(R.id.issueRule);
        issueRule.setText("1.产品描述中反复出现某个词或者雷同词视为堆切\n" +
                "2.产品描述内容与标题不符，如下图：\n" +
                "3.产品描述应该做到：字体大小适中；字数适中分段；图文并茂。\n" +
                "4.信息在没有发布图片的情况下，内容必须详细完整。\n" +
                "5.发布发布发布发布发布发布发布发布发布发布发布发布");
    }

    /**
     * Finishing is the only effect, returning to the previous screen without setting a result.
     */
    public void doClick(View view) {
        finish();
    }
}
