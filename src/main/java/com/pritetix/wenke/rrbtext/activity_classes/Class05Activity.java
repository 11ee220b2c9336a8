/*
 * Shows the activity_class05 layout and, for a click on class1, class2 or class3, opens
 * NewAllFaBuActivity. The intent gets "className" from the className_jypx resource and a literal
 * "dbid" chosen by which view was clicked. It keeps no state; the view id decides everything.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;

/**
 * Picker screen for NewAllFaBuActivity (className_jypx). It has three items, and each one sends a fixed
 * "dbid".
 * The form reads only "className" and has the sub-category picked again; "dbid" is not read.
 */
public class Class05Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class05);
    }

    /**
     * Overrides BaseActivity's doClick. With no default case, clicks on other views are dropped
     * silently.
     */
    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.class1:
                Intent intent1 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_jypx));
                intent1.putExtra("dbid", "85d2ef48-a862-4ecf-8aa2-0a12a715f738");
                startActivity(intent1);
                // finish() follows startActivity, so once the form opens, this picker is gone from
                // the back stack.
                finish();
                break;
            case R.id.class2:
                Intent intent2 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_jypx));
                intent2.putExtra("dbid", "dfdb764d-f3e3-4d18-b623-20b37e544092");
                startActivity(intent2);
                finish();
                break;
            case R.id.class3:
                Intent intent3 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_jypx));
                intent3.putExtra("dbid", "b9e8440e-4f1b-4091-9f12-0ddc024fd70a");
                startActivity(intent3);
                finish();
                break;
        }
    }
}
