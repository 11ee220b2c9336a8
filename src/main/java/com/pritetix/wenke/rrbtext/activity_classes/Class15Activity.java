/*
 * A three-choice picker that hands NewAllFaBuActivity the className_tckd label and one of three
 * fixed "dbid" values, then closes itself.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;

//同城快递
public class Class15Activity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class15);
    }

    /**
     * Chooses the "dbid" from the clicked view's id. Any id besides class1, class2 and class3 hits
     * default and the screen stays open.
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            //第一栏
            case R.id.class1:
                // Both extras are set before startActivity, because extras added after that call
                // would not reach the started screen.
                Intent intent01 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_tckd));
                intent01.putExtra("dbid","aa002697-893a-40a3-ac9e-009fc812f78d");
                startActivity(intent01);
                // Finishing keeps this picker out of the back stack behind the opened screen.
                finish();
                break;

            case R.id.class2:
                Intent intent02 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_tckd));
                intent02.putExtra("dbid","9300eadf-f145-4206-bf1b-88d01ab101b8");
                startActivity(intent02);
                finish();
                break;

            case R.id.class3:
                Intent intent03 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_tckd));
                intent03.putExtra("dbid","b7af4d26-e730-4300-8cb8-376c920954d1");
                startActivity(intent03);
                finish();
                break;

            default:
                break;

        }
    }
}
