/*
 * Shows the activity_class04 layout and turns a click on one of its five item views into a start
 * of NewAllFaBuActivity, then closes itself. Each intent pairs "className", taken from the
 * className_cybf string resource and the same for all five, with that item's own literal "dbid".
 * No fields are used, so each click is handled independently of earlier ones.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;

/**
 * Picker screen for NewAllFaBuActivity (className_cybf). It has five items, class1 through class5, and each
 * one sends a fixed "dbid".
 * The form reads only "className" and has the sub-category picked again; "dbid" is not read.
 */
public class Class04Activity extends BaseActivity {
    /**
     * Sets the content view only; no extras from the caller are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class04);
    }

    /**
     * Each case repeats the same three steps: build the intent, start it, finish this screen. The
     * break keeps one click from falling through and starting several forms, and an unmatched id
     * leaves the screen open.
     */
    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.class1:
                Intent intent1 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cybf));
                intent1.putExtra("dbid", "c9b54aa7-5ca2-44b4-8a1b-2defec83afa5");
                startActivity(intent1);
                // Finishing here drops the picker from the task, so Back on the form does not
                // bring it back.
                finish();
                break;
            case R.id.class2:
                Intent intent2 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cybf));
                intent2.putExtra("dbid", "8fdb9cb7-07c2-42b9-9bdf-1456a5dc74e2");
                startActivity(intent2);
                finish();
                break;
            case R.id.class3:
                Intent intent3 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cybf));
                intent3.putExtra("dbid", "e3b9a220-0cc8-40b5-8536-6b81ad8e977e");
                startActivity(intent3);
                finish();
                break;
            case R.id.class4:
                Intent intent4 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cybf));
                intent4.putExtra("dbid", "4534e974-f3ff-4a66-9a66-3e421bc43735");
                startActivity(intent4);
                finish();
                break;
            case R.id.class5:
                Intent intent5 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cybf));
                intent5.putExtra("dbid", "d26a15cc-29bd-49c4-a3b0-b3d5d01f5efd");
                startActivity(intent5);
                finish();
                break;
        }
    }
}
