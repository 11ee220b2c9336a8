/*
 * Works as the chooser for this branch: four buttons each start a different subcategory screen
 * (Class0701 to Class0704) and hand it a fixed parent id in the "pardbid" extra. The subcategory
 * screen stores that id in onCreate and sends it along with the help screen it opens.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

public class Class07Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class07);
    }

    @Override
    public void doClick(View v) {
        Intent intent;
        // Each button opens the subcategory list, passing its parent category id
        switch (v.getId()){
            case R.id.class1:
                intent= new Intent(this, Class0701Activity.class);
                intent.putExtra("pardbid","efcc0373-3b30-4990-8628-bb626316ccba");
                startActivity(intent);
                // Closing this screen after the launch means Back from the subcategory does not
                // come back here.
                finish();
                break;

            case R.id.class2:
                intent= new Intent(this, Class0702Activity.class);
                intent.putExtra("pardbid","4a8fe89c-e37f-487a-8579-16689ed395af");
                startActivity(intent);
                finish();
                break;
            case R.id.class3:
                intent= new Intent(this, Class0703Activity.class);
                intent.putExtra("pardbid","8194f74c-a632-4558-bc8d-3063f5864f3b");
                startActivity(intent);
                finish();
                break;
            case R.id.class4:
                intent= new Intent(this, Class0704Activity.class);
                intent.putExtra("pardbid","caac3fe4-a244-4ca1-b389-3f978a856bac");
                startActivity(intent);
                finish();
                // A view id outside class1 to class4 matches no case, so this screen stays open
                // with nothing launched.
                break;
        }
    }
}
