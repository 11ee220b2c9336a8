/*
 * Shows three buttons, each starting HelpXingXiangMingLiActivity with its own fixed "dbid" and the
 * "pardbid" this screen received, then closing this screen. The parent id is read once in onCreate
 * and kept in a field, so every click forwards the same value.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.HelpXingXiangMingLiActivity;

public class Class0701Activity extends BaseActivity {

    /**
     * Package-private and set only in onCreate. It is null if the launching intent had no
     * "pardbid" extra, and in that case null is forwarded.
     */
    String pardbid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0701);
        pardbid=getIntent().getStringExtra("pardbid");
    }

    @Override
    public void doClick(View v) {
        Intent intent;
        // Each button opens the help screen for its own category id under the parent category
        switch (v.getId()){
            case R.id.class1:
                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","22cbdb87-c66f-4755-a8a5-7d32b9b551d4");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                // finish() drops this screen, so Back from the help screen does not return here.
                finish();
                break;

            case R.id.class2:
                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","d89d8ea6-eda2-4070-89aa-b4288302bc0a");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;


            case R.id.class3:
                intent= new Intent(this, HelpXingXiangMingLiActivity.class);
                intent.putExtra("dbid","2cd7528f-3130-4061-8850-a7c1e838b607");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                // Any other view id matches no case and the click is ignored.
                break;
        }
    }
}
