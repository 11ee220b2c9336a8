/*
 * Shows three buttons, each launching HelpXingXiangMingLiActivity with its own fixed "dbid" and
 * the parent id received in the "pardbid" extra. The screen then finishes, so the help screen
 * replaces it. The parent id is captured once in onCreate and reused for every click.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.HelpXingXiangMingLiActivity;

public class Class0704Activity extends BaseActivity {

    /**
     * Assigned only in onCreate. It is null if the launching intent has no "pardbid" extra, and
     * that null is passed on to the help screen.
     */
    String pardbid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0704);
        pardbid=getIntent().getStringExtra("pardbid");
    }

    @Override
    public void doClick(View v) {
        Intent intent;
        // Each button opens the help screen for its own category id under the parent category
        switch (v.getId()){
            case R.id.class1:
                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","7fbf9d8b-700c-472c-85de-7d246194ce2b");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                // Finishing right after the launch means Back from the help screen returns past
                // this one.
                finish();
                break;


            case R.id.class2:
                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","7544edac-2055-4638-bdc6-44ca57a35eee");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;


            case R.id.class3:
                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","18f6240d-a0e7-40cb-be6f-a6bb5d3f21d6");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                // Views with ids other than class1 to class3 fall through the switch, so nothing
                // starts.
                break;
        }
    }
}
