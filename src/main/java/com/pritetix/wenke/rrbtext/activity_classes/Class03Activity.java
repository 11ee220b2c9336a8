/*
 * Shows the activity_class03 layout and maps clicks on class1, class2 and class3 to a launch of
 * NewAllFaBuActivity. Every intent carries "className" from the className_yljk resource plus a
 * per-item literal under "dbid"; nothing else is stored or passed.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;

/**
 * Picker screen for NewAllFaBuActivity (className_yljk). It has three items, and each one sends a fixed "dbid".
 * The form reads only "className" and has the sub-category picked again; "dbid" is not read.
 */
public class Class03Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class03);
    }

    /**
     * Dispatch is by view id alone. Because there is no default case, a click routed here from a
     * view outside class1 to class3 does nothing.
     */
    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.class1:
                // putExtra returns the same Intent, which lets the class name be added inline
                // before the dbid is set on the next line.
                Intent intent1 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_yljk));
                intent1.putExtra("dbid", "7c1743f3-1279-4cd7-a48f-81610e72379b");
                startActivity(intent1);
                finish();
                break;
            case R.id.class2:
                Intent intent2 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_yljk));
                intent2.putExtra("dbid", "d88537a9-3b2f-44d9-8400-14f88fbb2196");
                startActivity(intent2);
                finish();
                break;
            case R.id.class3:
                Intent intent3 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_yljk));
                intent3.putExtra("dbid", "18bcc260-64b5-493a-8042-e15ea761303a");
                startActivity(intent3);
                finish();
                break;
        }
    }
}
