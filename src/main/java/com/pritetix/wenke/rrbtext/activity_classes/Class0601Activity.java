/*
 * Shows the activity_class0601 layout, remembers the "pardbid" string it was started with, and on
 * a click of any of twelve item views, class1 to class12, starts NewAllFaBu23Activity and closes
 * itself. Each launch intent carries three extras: "className" from the className_whly resource, a
 * literal "dbid" picked by the clicked view's id, and the remembered "pardbid". onCreate must run
 * before doClick, since that is where the field gets the caller's value. Every later click reads
 * that same field, so all twelve items send the same parent value.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBu23Activity;

/**
 * Picker screen for NewAllFaBu23Activity (className_whly) with twelve items. Unlike the numbered
 * pickers above, it also passes on the "pardbid" it was started with. The form reads only
 * "className" and has the category picked again; "dbid" and "pardbid" are not read.
 */
public class Class0601Activity extends BaseActivity {

    /**
     * Holds the identifier that doClick forwards as "pardbid". The literal here is replaced in
     * onCreate by whatever the starting intent carries, so the value clicks see is the caller's.
     */
    private String pardbid = "81d40a98-ed54-4b43-ac42-ef8c066395f2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0601);
        // getStringExtra returns null when the starting intent has no "pardbid" extra. In that
        // case the field becomes null, and null is what each click forwards.
        pardbid = getIntent().getStringExtra("pardbid");
    }

    /**
     * Overrides the base class's doClick. Only class1 to class12 are handled; with no default
     * case, any other view id does nothing and leaves the screen open.
     */
    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.class1:
                // The chained putExtra returns the same Intent, so "className" is set inline, and
                // "dbid" and "pardbid" follow on the same object before it is started.
                Intent intent1 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent1.putExtra("dbid", "7447102f-8730-439d-95e3-1ec85b7a9169");
                // Passes the field as it is, without a check, so the form receives exactly what
                // this picker was started with, null included.
                intent1.putExtra("pardbid", pardbid);
                startActivity(intent1);
                // Finishing after the start removes the picker from the back stack, so Back on the
                // form goes to whatever was below this screen.
                finish();
                break;
            case R.id.class2:
                Intent intent2 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent2.putExtra("dbid", "19d17d88-d321-464f-bb74-e60a71ed3c11");
                intent2.putExtra("pardbid", pardbid);
                startActivity(intent2);
                finish();
                break;
            case R.id.class3:
                Intent intent3 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent3.putExtra("dbid", "0e2c7cf1-8685-48f5-b95a-9cd709d4ee1d");
                intent3.putExtra("pardbid", pardbid);
                startActivity(intent3);
                finish();
                break;
            case R.id.class4:
                Intent intent4 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent4.putExtra("dbid", "c6fba474-bc2e-43f9-9f64-0b6ce8d8423a");
                intent4.putExtra("pardbid", pardbid);
                startActivity(intent4);
                finish();
                break;
            case R.id.class5:
                Intent intent5 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent5.putExtra("dbid", "07b865c4-d10d-4931-b524-a76fefce3ad7");
                intent5.putExtra("pardbid", pardbid);
                startActivity(intent5);
                finish();
                break;
            case R.id.class6:
                Intent intent6 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent6.putExtra("dbid", "fe32f3ec-e3d7-45dd-82ea-4d196fb291fa");
                intent6.putExtra("pardbid", pardbid);
                startActivity(intent6);
                finish();
                break;
            case R.id.class7:
                Intent intent7 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent7.putExtra("dbid", "586ea68e-98b7-457e-ab04-d1b1f627c080");
                intent7.putExtra("pardbid", pardbid);
                startActivity(intent7);
                finish();
                break;
            case R.id.class8:
                Intent intent8 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent8.putExtra("dbid", "be85761d-d193-4dff-80ef-6d1409771994");
                intent8.putExtra("pardbid", pardbid);
                startActivity(intent8);
                finish();
                break;
            case R.id.class9:
                Intent intent9 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent9.putExtra("dbid", "27fe4e60-f028-44c5-be20-1ac100b152f0");
                intent9.putExtra("pardbid", pardbid);
                startActivity(intent9);
                finish();
                break;
            case R.id.class10:
                Intent intent10 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent10.putExtra("dbid", "bbebdef9-2aac-48a9-ae4d-ac647a5948ac");
                intent10.putExtra("pardbid", pardbid);
                startActivity(intent10);
                finish();
                break;
            case R.id.class11:
                Intent intent11 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent11.putExtra("dbid", "78d1835e-5fc3-42f2-a85b-18047188f355");
                intent11.putExtra("pardbid", pardbid);
                startActivity(intent11);
                finish();
                break;
            // The last case follows the same pattern; each item needs its own view id and its own
            // case to be handled.
            case R.id.class12:
                Intent intent12 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent12.putExtra("dbid", "d1eca406-f522-4b31-9738-44122e8b1184");
                intent12.putExtra("pardbid", pardbid);
                startActivity(intent12);
                finish();
                break;
        }
    }
}
