/*
 * Shows four buttons, each starting HelpLvXingActivity with a fixed "dbid" of its own and the
 * parent id this screen received, then finishing this screen. The parent id is read from the
 * "pardbid" extra in onCreate and stored in a field that all four cases forward.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.HelpLvXingActivity;

public class Class0802Activity extends BaseActivity {

    /**
     * The initializer is replaced in onCreate by the launching intent's "pardbid" extra. That
     * extra is null when absent, so the literal never reaches doClick.
     */
    private String pardbid="0c793ed2-a2d9-4798-ae79-8b9433974539";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0802);

        pardbid=getIntent().getStringExtra("pardbid");
    }

    @Override
    public void doClick(View v) {
        Intent intent;
        // Each button opens the help screen for its own category id under the parent category
        switch (v.getId()){
            case R.id.class1:
                intent= new Intent(this, HelpLvXingActivity.class);
                intent.putExtra("dbid","1c1ccbab-33c8-46a2-9597-090f544e229e");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                // finish() removes this screen from the back stack, so Back from the help screen
                // goes to whatever lay beneath it.
                finish();
                break;


            case R.id.class2:
                intent= new Intent(this, HelpLvXingActivity.class);
                intent.putExtra("dbid","e431de58-3dac-484c-8cff-e7ac8d600b36");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;


            case R.id.class3:
                intent= new Intent(this, HelpLvXingActivity.class);
                intent.putExtra("dbid","db1a87e2-e619-4b4e-be6f-a25db48ef64d");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;


            case R.id.class4:
                intent= new Intent(this, HelpLvXingActivity.class);
                intent.putExtra("dbid","23692ff6-051f-4840-8c18-7cb54cf31d64");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                // Any view id other than class1 to class4 matches no case and the click is
                // ignored.
                break;
        }
    }
}
