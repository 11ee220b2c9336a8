/*
 * A four-button picker that routes every choice to NewAllFaBuActivity, tagging it with the
 * className_xxyl label and a per-button "dbid" before closing itself. The activity keeps no
 * fields, so those two Intent extras are all it passes on.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;

//休闲娱乐
public class Class17Activity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class17);
    }

    /**
     * Reads the clicked view's id and runs the matching case. The break after each case stops
     * fall-through into the next Intent, and unknown ids do nothing.
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            //第一栏
            case R.id.class1:
                // The label argument is identical across cases, so a new button needs only its own
                // case with a fresh "dbid" value.
                Intent intent01 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_xxyl));
                intent01.putExtra("dbid","b937f481-d998-4fee-9003-be05c3e8df86");
                startActivity(intent01);
                finish();
                break;

            case R.id.class2:
                Intent intent02 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_xxyl));
                intent02.putExtra("dbid","ec3d7b51-c8cc-43e3-bfdc-7e4a5a6eab16");
                startActivity(intent02);
                finish();
                break;

            case R.id.class3:
                Intent intent03 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_xxyl));
                intent03.putExtra("dbid","7a6fedfe-6d47-45da-b35e-83302b5832dd");
                startActivity(intent03);
                finish();
                break;

            case R.id.class4:
                Intent intent04 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_xxyl));
                intent04.putExtra("dbid","b2c8b280-7312-443b-9513-5cf35a7a8ce8");
                startActivity(intent04);
                // After finish() this activity is removed, so returning from the opened screen
                // does not show this picker again.
                finish();
                break;

            default:
                break;

        }
    }
}
