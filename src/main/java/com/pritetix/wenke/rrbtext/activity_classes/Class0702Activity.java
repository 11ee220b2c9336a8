/*
 * Shows eight buttons; each starts HelpXingXiangMingLiActivity with a different fixed "dbid",
 * paired with the "pardbid" extra this screen was opened with, and then finishes this screen. The
 * switch maps view ids class1 to class8 one-to-one onto those dbids, so adding a button means
 * adding a layout view with the next id and a matching case here.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.HelpXingXiangMingLiActivity;

public class Class0702Activity extends BaseActivity {

    /**
     * Filled in onCreate from the launching intent. It stays null if that intent has no "pardbid"
     * extra, and doClick forwards whatever value it holds.
     */
    String pardbid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0702);
        pardbid=getIntent().getStringExtra("pardbid");
    }

    @Override
    public void doClick(View v) {
        Intent intent;
        // Each button opens the help screen for its own category id under the parent category
        switch(v.getId()){
            case R.id.class1:

                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                // The cases differ only in this literal, so a wrong or repeated id here opens the
                // wrong category with no other sign.
                intent.putExtra("dbid","15b751ab-edb1-4f5a-8ecd-d344d9f488d6");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                // Starting the target before finish() keeps the new screen on top. Finishing
                // removes this one from the back stack, so Back goes to the screen beneath it.
                finish();
                break;

            case R.id.class2:

                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","cdee2983-2c25-469a-8047-b059c0cd0ff9");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;

            case R.id.class3:

                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","b48a32df-c256-4ef3-ae21-5a9a9f30edf5");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;

            case R.id.class4:

                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","a7d97aff-4eb7-43a3-acc4-29e052f821ab");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;

            case R.id.class5:

                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","9f323a73-9522-4009-a606-9e5fdc519076");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;

            case R.id.class6:

                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","c8f77e19-457c-483d-b428-14b9b59ec0f1");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;

            case R.id.class7:

                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","1671dbc5-e2b1-4236-9f76-c8252ff5b147");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;

            case R.id.class8:

                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","5454db66-6d75-4327-be97-efa60256f514");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                // Ids other than class1 to class8 match no case, so the click is ignored and this
                // screen stays open.
                break;
        }
    }
}
