/*
 * Presents five choices. A click builds an Intent for NewAllFaBuActivity carrying the
 * className_fwcz string as "className" and a choice-specific "dbid", starts it and finishes. All
 * five cases share the target and the label, so adding a choice needs a new id in the layout, a
 * new case here and its own "dbid".
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;

//发布房
public class Class12Activity extends BaseActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class12);
    }

    /**
     * Each case follows the same steps: build the Intent with both extras, start it, then finish
     * this activity before breaking out. Clicks on any other view id do nothing.
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            //第一栏
            case R.id.class1:
                // The "className" value is looked up with getString at click time, so it follows
                // the device language if the resource has translations.
                Intent intent01 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_fwcz));
                intent01.putExtra("dbid","93ccaf85-785a-445c-a543-dfb61d34a127");
                startActivity(intent01);
                finish();
                break;

            case R.id.class2:
                Intent intent02 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_fwcz));
                intent02.putExtra("dbid","a7ea3bd3-41a2-43b8-ba3d-f819711ee23a");
                startActivity(intent02);
                finish();
                break;

            case R.id.class3:
                Intent intent03 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_fwcz));
                intent03.putExtra("dbid","a5717f78-28d1-4b09-b127-959683c304d3");
                startActivity(intent03);
                finish();
                break;

            case R.id.class4:
                Intent intent04 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_fwcz));
                intent04.putExtra("dbid","df970b1c-7135-488f-8a6e-08bfa4eb844e");
                startActivity(intent04);
                // Without finish(), Back from the opened screen would land here again instead of
                // on the screen that launched this one.
                finish();
                break;
            case R.id.class5:
                Intent intent05 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_fwcz));
                intent05.putExtra("dbid","08455a19-6298-47e2-a713-2e909e76b517");
                startActivity(intent05);
                finish();
                break;

            default:
                break;

        }
    }
}
