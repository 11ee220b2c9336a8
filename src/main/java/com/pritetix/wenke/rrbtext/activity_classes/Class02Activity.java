/*
 * Shows the activity_class02 layout and, on a click of class1, class2 or class3, starts
 * NewAllFaBuActivity with two extras: "className", read from the className_hjbh string resource,
 * and the item's own literal "dbid". The class name is the same for all three items; only the
 * identifier differs.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;

/**
 * Picker screen for NewAllFaBuActivity (className_hjbh). It has three items, and each one sends a fixed
 * "dbid".
 * The form reads only "className" and has the sub-category picked again; "dbid" is not read.
 */
public class Class02Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class02);
    }

    /**
     * Overrides the base class's doClick. Views with any other id match no case and are ignored.
     */
    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.class1:
                // getString resolves the resource on each click, so the name sent follows the
                // device's current locale.
                Intent intent1 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_hjbh));
                intent1.putExtra("dbid", "5b0c89bc-78ba-41ab-bc3c-b56306b376fb");
                startActivity(intent1);
                // Closing the picker here means Back from the form returns past it.
                finish();
                break;
            case R.id.class2:
                Intent intent2 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_hjbh));
                intent2.putExtra("dbid", "5cb0e3d1-08de-46c6-bb24-f0f63402b39d");
                startActivity(intent2);
                finish();
                break;
            case R.id.class3:
                Intent intent3 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_hjbh));
                intent3.putExtra("dbid", "3cda2a24-9b28-4faf-a204-3ea22df53931");
                startActivity(intent3);
                finish();
                break;
        }
    }
}
