/*
 * Works as the chooser for this branch: four buttons each start a different subcategory screen
 * (Class0601 to Class0604) and pass it a fixed parent id in the "pardbid" extra. The subcategory
 * screen reads that id in onCreate and forwards it with each of its own launches.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

public class Class06Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class06);
    }

    @Override
    public void doClick(View v) {
        Intent intent;
        // Each button opens the subcategory list, passing its parent category id
        switch(v.getId()){
            case R.id.class1:
                intent=new Intent(this, Class0601Activity.class);
                intent.putExtra("pardbid","81d40a98-ed54-4b43-ac42-ef8c066395f2");
                startActivity(intent);
                // Closing this screen after the launch means Back from the subcategory skips over
                // it.
                finish();
                break;
            case R.id.class2:
                intent=new Intent(this, Class0602Activity.class);
                intent.putExtra("pardbid","7617be8c-6384-4090-999a-28cf1d716b5d");
                startActivity(intent);
                finish();
                break;
            case R.id.class3:
                intent=new Intent(this, Class0603Activity.class);
                intent.putExtra("pardbid","c42ebc8e-ea41-450f-b3d4-f1bb33e55a0c");
                startActivity(intent);
                finish();
                break;
            case R.id.class4:
                intent=new Intent(this, Class0604Activity.class);
                intent.putExtra("pardbid","a2eaeb7f-3f1a-40e8-be57-b53ff8180f3a");
                startActivity(intent);
                finish();
                // A view id outside class1 to class4 falls past every case, so nothing is launched
                // and this screen stays open.
                break;
        }
    }
}
