/*
 * Works as the chooser for this branch: two buttons start Class0801Activity or Class0802Activity
 * and give each a fixed parent id in the "pardbid" extra. The chosen screen reads that id in
 * onCreate.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

public class Class08Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class08);
    }

    @Override
    public void doClick(View v) {
        Intent intent;
        // Each button opens the subcategory list, passing its parent category id
        switch (v.getId()){
            case R.id.class1:
                intent= new Intent(this, Class0801Activity.class);
                intent.putExtra("pardbid","334afa38-6825-49ff-9c91-65c60f0517ee");
                startActivity(intent);
                // Finishing here means Back from the subcategory skips this chooser.
                finish();
                break;

            case R.id.class2:
                intent= new Intent(this, Class0802Activity.class);
                intent.putExtra("pardbid","cf527ffa-637d-44ad-a233-a53ef0b76da8");
                startActivity(intent);
                finish();
                // A view id other than class1 or class2 reaches no case, so this screen stays
                // open.
                break;
        }
    }
}
