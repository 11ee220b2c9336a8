/*
 * Shows six buttons; a click on any of them starts NewAllFaBu23Activity with the className_whly
 * string, a fixed "dbid" for that button and the parent id this screen was launched with, then
 * closes this screen. The parent id arrives in the "pardbid" extra read in onCreate and leaves
 * unchanged in every outgoing intent, so onCreate has to run before doClick for the forwarded
 * value to be the launcher's.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBu23Activity;

/**
 * Fourth subcategory screen under Class06. Each of its six buttons opens NewAllFaBu23Activity (className_whly)
 * with a fixed child category id.
 * The form reads only "className" and has the sub-category picked again; "dbid" is not read.
 */
public class Class0604Activity extends BaseActivity {

    /**
     * The literal is only a starting value: onCreate replaces it with the launching intent's
     * "pardbid" extra, which is null when that extra is absent, so doClick never forwards this
     * literal.
     */
    private String pardbid="81d40a98-ed54-4b43-ac42-ef8c066395f2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0604);

        pardbid=getIntent().getStringExtra("pardbid");
    }


    @Override
    public void doClick(View v) {
        Intent intent;
        // Each button opens the help screen for its own category id under the parent category
        switch (v.getId()) {
            case R.id.class1:
                // getString resolves the string resource at click time, so the "className" value
                // follows the device's current locale.
                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent.putExtra("dbid","9647fa93-d0c2-4daf-9117-d1f2fa8008a8");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                // Calling finish() after startActivity removes this screen from the back stack, so
                // Back from the form goes to the screen beneath this one instead of returning
                // here.
                finish();
                break;
            case R.id.class2:
                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent.putExtra("dbid","60b3ec2d-685a-4f1d-add8-ed7069ef7ad8");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;
            case R.id.class3:
                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent.putExtra("dbid","5589ec13-e180-4a82-a26e-e2206fd7838a");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();
                break;
            case R.id.class4:
                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent.putExtra("dbid","fd03d075-aef9-417a-a31b-0b26e3faf57d");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();

                break;
            case R.id.class5:
                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent.putExtra("dbid","f7e453ab-2290-4173-9c3b-e25a0b31bffb");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();

                break;
            // A view id other than class1 to class6 matches no case, so the click starts nothing
            // and this screen stays open.
            case R.id.class6:

                intent= new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent.putExtra("dbid","90d725e7-8c47-4938-90b6-8324946cac02");
                intent.putExtra("pardbid",pardbid);
                startActivity(intent);
                finish();

                break;
        }
    }

}
