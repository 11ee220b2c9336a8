/*
 * Shows a screen of three choices that all open NewAllFaBuActivity, then closes itself. Each click
 * sends the same "className" resource string plus a different fixed "dbid". Those two extras are
 * all the opened screen receives from here, so the choices differ only in the "dbid" value.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;

/**
 * 求助寻人启事
 * dbid
 **/
public class Class10Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class10);
    }

    /**
     * Maps the clicked view's id to a "dbid". Unrecognised ids reach default and nothing starts.
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            //第一栏
            case R.id.class1:
                // putExtra returns the Intent itself, so this chain yields the Intent that the
                // next line adds "dbid" to. The label is read from resources on each click.
                Intent intent01 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_xrzw));
                intent01.putExtra("dbid", "d39a7382-cba0-488a-b385-b5c57b9d9716");
                startActivity(intent01);
                // Calling finish() after startActivity drops this chooser, so Back from
                // NewAllFaBuActivity returns to whatever was below it.
                finish();
                break;

            case R.id.class2:
                Intent intent02 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_xrzw));
                intent02.putExtra("dbid", "4e6d66af-efd8-4e9f-af3e-1f48dc692fba");
                startActivity(intent02);
                finish();
                break;

            case R.id.class3:
                Intent intent03 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_xrzw));
                intent03.putExtra("dbid", "87af4099-64f4-4dd5-b7e7-1efc9378f15b");
                startActivity(intent03);
                finish();
                break;
            default:
                break;

        }
    }
}
