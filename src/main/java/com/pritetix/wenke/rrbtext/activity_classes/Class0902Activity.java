package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBu23Activity;

/**
 * Subcategory screen with two buttons. Each opens NewAllFaBu23Activity (className_cwzw) with its own fixed
 * child id.
 * The form reads only "className" and has the sub-category picked again; "dbid" is not read.
 */
public class Class0902Activity extends BaseActivity {

    private String pardbid="54d56796-b5a4-42cb-a24b-c9793fe75b5a";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0902);

        // The value of the "pardbid" extra replaces the initial value, including null when the
        // extra is absent.
        pardbid=getIntent().getStringExtra("pardbid");
    }

    @Override
    public void doClick(View v) {
        Intent intent;
        // Each button opens the help screen for its own category id under the parent category
        switch(v.getId()){
            case R.id.class1:

                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_cwzw));
                intent.putExtra("dbid","002c1db2-ab48-42f0-a1c1-5f16675be150");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                // Calling finish() keeps this screen off the back stack once the help screen is
                // open.
                finish();
                break;

            case R.id.class2:
                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_cwzw));
                intent.putExtra("dbid","0b949360-d697-4240-8fb4-e7f6f9ee0d87");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;
        }
    }

}
