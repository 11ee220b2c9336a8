/*
 * A picker with four buttons. Each click launches NewAllFaBuActivity with the className_jzzp label
 * as "className" and its own fixed "dbid", then finishes this activity. The layout ids class1
 * through class4 are the only ones acted on.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;

//求职招聘
public class Class14Activity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class14);
    }

    /**
     * The clicked view's id must equal one of the listed R.id constants. For any other view the
     * default branch returns without starting anything.
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            //第一栏
            case R.id.class1:
                // All four cases send the same resource string, so whatever the opened screen
                // derives from "className" is shared and only "dbid" differs.
                Intent intent01 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_jzzp));
                intent01.putExtra("dbid","45f19f34-d54a-490b-b0e9-3c3091bc3d9d");
                startActivity(intent01);
                finish();
                break;

            case R.id.class2:
                Intent intent02 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_jzzp));
                intent02.putExtra("dbid","4e6e6de2-b861-4616-9c39-4a68440961a5");
                startActivity(intent02);
                finish();
                break;

            case R.id.class3:
                Intent intent03 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_jzzp));
                intent03.putExtra("dbid","a5f0a5cb-2058-4a54-99aa-04d7bcaea362");
                startActivity(intent03);
                finish();
                break;

            case R.id.class4:
                Intent intent04 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_jzzp));
                intent04.putExtra("dbid","8052d124-3f6b-4e31-b737-f3365f9647b0");
                startActivity(intent04);
                // finish() runs after startActivity, so the new screen is already requested when
                // this one is removed from the back stack.
                finish();
                break;

            default:
                break;

        }
    }
}
