/*
 * Shows the activity_class0602 layout and records the "pardbid" passed by its caller. On a click
 * of one of six views, class1 to class6, it opens NewAllFaBu23Activity and finishes. The intent
 * carries "className" from the className_whly resource, the clicked item's literal "dbid", and the
 * recorded "pardbid", so onCreate has to run before any click for the forwarded value to be the
 * caller's.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBu23Activity;

/**
 * Picker screen for NewAllFaBu23Activity (className_whly) with six items. Like Class0601Activity,
 * it forwards the incoming "pardbid" together with each item's own "dbid", which the form does
 * not read.
 */
public class Class0602Activity extends BaseActivity {
    /**
     * Set from the starting intent in onCreate and read by every case in doClick.
     */
    private String pardbid = "81d40a98-ed54-4b43-ac42-ef8c066395f2";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0602);
        // If the caller sent no "pardbid", getStringExtra yields null, and that null is stored and
        // later forwarded.
        pardbid = getIntent().getStringExtra("pardbid");
    }

    /**
     * Any view id outside class1 to class6 falls through the switch without effect.
     */
    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.class1:
                Intent intent1 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent1.putExtra("dbid", "ca8a5fe3-1e74-4540-a657-3ea11c9f2c83");
                // Every case adds the same pardbid, so the six items differ only in their dbid
                // literal.
                intent1.putExtra("pardbid", pardbid);
                startActivity(intent1);
                // Closing after the start keeps this picker out of the way when the user goes back
                // from the form.
                finish();
                break;
            case R.id.class2:
                Intent intent2 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent2.putExtra("dbid", "6b3050ca-4a9a-4d4f-a552-96a4b0744304");
                intent2.putExtra("pardbid", pardbid);
                startActivity(intent2);
                finish();
                break;
            case R.id.class3:
                Intent intent3 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent3.putExtra("dbid", "0f2e444c-42f1-46e6-b5c1-ebb8d1a9563f");
                intent3.putExtra("pardbid", pardbid);
                startActivity(intent3);
                finish();
                break;
            case R.id.class4:
                Intent intent4 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent4.putExtra("dbid", "2bae3b73-6ff7-4245-b1dc-f457e03de55a");
                intent4.putExtra("pardbid", pardbid);
                startActivity(intent4);
                finish();
                break;
            case R.id.class5:
                Intent intent5 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent5.putExtra("dbid", "b0f909c2-9a80-4a9d-a776-f97d717926d7");
                intent5.putExtra("pardbid", pardbid);
                startActivity(intent5);
                finish();
                break;
            case R.id.class6:
                Intent intent6 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent6.putExtra("dbid", "d49b47a2-3de2-4819-b608-06d317dfc90a");
                intent6.putExtra("pardbid", pardbid);
                startActivity(intent6);
                finish();
                break;
        }
    }
}
