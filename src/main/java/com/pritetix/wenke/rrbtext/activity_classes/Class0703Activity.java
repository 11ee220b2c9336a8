/*
 * Shows three buttons that each open HelpXingXiangMingLiActivity for a fixed "dbid", forwarding
 * the parent id taken from the "pardbid" extra in onCreate, and then close this screen. The stored
 * parent id is shared by all three cases, so it has to be read in onCreate before any click is
 * handled.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.HelpXingXiangMingLiActivity;

public class Class0703Activity extends BaseActivity {

    /**
     * Holds the launching intent's "pardbid" extra, or null when the intent carries none. Each
     * click forwards it unchanged.
     */
    String pardbid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0703);
        pardbid=getIntent().getStringExtra("pardbid");
    }

    @Override
    public void doClick(View v) {
        Intent intent;
        // Each button opens the help screen for its own category id under the parent category
        switch(v.getId()){
            case R.id.class1:

                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","0cf12fec-8d52-480b-be9b-704c6555b09a");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                // finish() takes this screen off the back stack, so Back from the help screen
                // skips it.
                finish();
                break;

            case R.id.class2:

                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","0bba97bf-468f-465c-abd9-9f325cac9c74");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;

            case R.id.class3:

                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","027caa68-f8fd-4429-bc21-a88693a6a9e6");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                // A click from any view besides class1 to class3 reaches no case and does nothing.
                break;
        }
    }
}
