/*
 * Shows four buttons; each starts NewAllFaBu23Activity with the className_cwzw string, a fixed
 * "dbid" for that button and the parent id received in the "pardbid" extra, then closes this
 * screen. onCreate stores the parent id before any click, and every case forwards that stored
 * value.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBu23Activity;

/**
 * Subcategory screen with four buttons. Each opens NewAllFaBu23Activity (className_cwzw) with its own fixed
 * child id.
 * The form reads only "className" and has the sub-category picked again; "dbid" is not read.
 */
public class Class0901Activity extends BaseActivity {

    /**
     * This literal is only a starting value, because onCreate overwrites it with the launching
     * intent's "pardbid" extra. That extra is null when absent, so null can be what gets
     * forwarded.
     */
    private String pardbid="0c793ed2-a2d9-4798-ae79-8b9433974539";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0901);

        pardbid=getIntent().getStringExtra("pardbid");
    }


    @Override
    public void doClick(View v) {
        Intent intent;
        // Each button opens the help screen for its own category id under the parent category
        switch(v.getId()){
            case R.id.class1:
                // getString looks up the resource at click time, so the "className" value matches
                // the device's current locale.
                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_cwzw));
                intent.putExtra("dbid","7d7984be-560b-4d53-a6b8-377a0dc506f6");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                // Starting the form and then finishing keeps the form on top and removes this
                // screen, so Back from the form skips it.
                finish();
                break;

            case R.id.class2:

                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_cwzw));
                intent.putExtra("dbid","9ea347d5-cb7d-4cd3-92c4-e1f90a23c7d0");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;

            case R.id.class3:
                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_cwzw));
                intent.putExtra("dbid","c71124a8-255c-4070-96e2-78a339327318");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;

            case R.id.class4:
                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_cwzw));
                intent.putExtra("dbid","6e094789-5a23-4ce8-b6db-9ea65e72b1cc");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                // A view id outside class1 to class4 falls past every case, so nothing is launched
                // and this screen stays open.
                break;
        }
    }
}
