/*
 * Shows the activity_class0603 layout, copies the caller's "pardbid" into a field during onCreate,
 * and on a click of one of ten views, class1 to class10, starts NewAllFaBu23Activity and closes.
 * Each started intent holds "className" from the className_whly string resource, a literal "dbid"
 * selected by view id, and the copied "pardbid". The field is written in onCreate and only read in
 * doClick, so every click forwards the same parent value; the view id is the only thing that
 * varies the output.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBu23Activity;

/**
 * Picker screen for NewAllFaBu23Activity (className_whly) with ten items, class1 through class10.
 * It forwards the incoming "pardbid" together with each item's own fixed "dbid", the same as the
 * other 06 pickers; the form does not read them.
 */
public class Class0603Activity extends BaseActivity {
    /**
     * Holds the value doClick forwards under "pardbid". The literal initializer is replaced as
     * soon as onCreate runs.
     */
    private String pardbid = "81d40a98-ed54-4b43-ac42-ef8c066395f2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class0603);
        // A missing extra makes getStringExtra return null, and the field then holds null.
        pardbid = getIntent().getStringExtra("pardbid");
    }

    /**
     * Overrides the base doClick. With ten cases and no default, clicks from other views start
     * nothing and the picker stays open.
     */
    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.class1:
                // getString reads the className_whly resource on each click, so the text matches
                // the current configuration.
                Intent intent1 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent1.putExtra("dbid", "6699ef07-42e5-4cfe-8b3f-206410c31aaf");
                // Forwarded unchecked: the form gets exactly the string this screen received, or
                // null.
                intent1.putExtra("pardbid", pardbid);
                startActivity(intent1);
                // finish() after startActivity drops the picker from the back stack, so Back from
                // the form skips it.
                finish();
                break;
            case R.id.class2:
                Intent intent2 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent2.putExtra("dbid", "047bfe8a-db44-4e52-b87e-32d49a3a08ad");
                intent2.putExtra("pardbid", pardbid);
                startActivity(intent2);
                finish();
                break;
            case R.id.class3:
                Intent intent3 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent3.putExtra("dbid", "d59497d4-842f-4a21-9061-cfa9572422da");
                intent3.putExtra("pardbid", pardbid);
                startActivity(intent3);
                finish();
                break;
            case R.id.class4:
                Intent intent4 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent4.putExtra("dbid", "e67ebc0d-69dc-4343-9832-b25b1a22b6c5");
                intent4.putExtra("pardbid", pardbid);
                startActivity(intent4);
                finish();
                break;
            case R.id.class5:
                Intent intent5 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent5.putExtra("dbid", "6693e983-23b7-4c8c-89fa-8fc4e13b60e7");
                intent5.putExtra("pardbid", pardbid);
                startActivity(intent5);
                finish();
                break;
            case R.id.class6:
                Intent intent6 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent6.putExtra("dbid", "0bf7a07d-703a-4bbe-9fce-8ecdfdc6bd08");
                intent6.putExtra("pardbid", pardbid);
                startActivity(intent6);
                finish();
                break;
            case R.id.class7:
                Intent intent7 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent7.putExtra("dbid", "890f0590-e3ec-4863-a742-974e51bf5e84");
                intent7.putExtra("pardbid", pardbid);
                startActivity(intent7);
                finish();
                break;
            case R.id.class8:
                Intent intent8 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent8.putExtra("dbid", "18ac6f00-83f6-4d19-b35d-a1dca1df474c");
                intent8.putExtra("pardbid", pardbid);
                startActivity(intent8);
                finish();
                break;
            case R.id.class9:
                Intent intent9 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent9.putExtra("dbid", "5cc14d70-950b-41c1-92f8-c8c006d63db4");
                intent9.putExtra("pardbid", pardbid);
                startActivity(intent9);
                finish();
                break;
            // The last item, class10, repeats the pattern with its own literal and the same
            // pardbid.
            case R.id.class10:
                Intent intent10 = new Intent(this, NewAllFaBu23Activity.class).putExtra("className", getString(R.string.className_whly));
                intent10.putExtra("dbid", "f50488cd-1f1a-43c4-907d-b694f7b6f291");
                intent10.putExtra("pardbid", pardbid);
                startActivity(intent10);
                finish();
                break;
        }
    }
}
