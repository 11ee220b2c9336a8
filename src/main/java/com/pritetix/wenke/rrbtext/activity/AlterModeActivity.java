/*
 * Chooser between two ways of changing a password: each row opens ModifyPwdActivity with the
 * incoming paylogin flag passed through unchanged, and with altermode set to true for the first
 * row and false for the second.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pritetix.wenke.rrbtext.R;

public class AlterModeActivity extends BaseActivity {
    private RelativeLayout rl_line1,rl_line2;
    private boolean paylogin = false;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_altermode);
        app.addActivity(this);

        intent=getIntent();
        // Defaults to false when the caller sends no paylogin extra.
        paylogin=intent.getBooleanExtra("paylogin",false);

        initView();
        bindEvent();
    }

    public void initView() {
        rl_line1=(RelativeLayout)findViewById(R.id.rl_line1);
        rl_line2=(RelativeLayout)findViewById(R.id.rl_line2);
    }

    public void bindEvent() {

        rl_line1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AlterModeActivity.this, ModifyPwdActivity.class);
                intent.putExtra("paylogin",paylogin);
                intent.putExtra("altermode",true);
                startActivity(intent);
                // finish() after startActivity removes this chooser, so going back from
                // ModifyPwdActivity skips it.
                finish();
            }
        });
        rl_line2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AlterModeActivity.this, ModifyPwdActivity.class);
                intent.putExtra("paylogin",paylogin);
                intent.putExtra("altermode",false);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
    }
}
