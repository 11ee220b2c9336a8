package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBu23Activity;

/**
 * Subcategory screen with two buttons. Each opens NewAllFaBu23Activity (className_jylx) with its own fixed child id.
 * The form reads only "className" and has the sub-category picked again; "dbid" is not read.
 */
public class Class0801Activity extends BaseActivity {

    private String pardbid="0c793ed2-a2d9-4798-ae79-8b9433974539";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0801);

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
                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_jylx));
                intent.putExtra("dbid","d40a1079-326a-4888-9cfd-fa64b69e005b");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                // Calling finish() keeps this screen out of the back stack once the help screen is
                // open.
                finish();
                break;

            case R.id.class2:

                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_jylx));
                intent.putExtra("dbid","71d1c7bf-1181-4d84-a6eb-a1dd5c6b577c");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;
        }
    }
}
