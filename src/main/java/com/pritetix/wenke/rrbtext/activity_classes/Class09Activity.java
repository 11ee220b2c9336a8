/*
 * Shows a two-button selection screen. A click opens the screen tied to that button, passing a
 * fixed identifier under the "pardbid" key, and then closes this screen. Each button has its own
 * target class, unlike the later pickers that share one target.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

public class Class09Activity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class09);
    }

    /**
     * Dispatches on the clicked view's id. Each known id starts a different screen, and any other
     * id falls through to default and does nothing.
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            //第一栏
            case R.id.class1:
                Intent intent01 = new Intent(this, Class0901Activity.class);
                intent01.putExtra("pardbid","0c793ed2-a2d9-4798-ae79-8b9433974539");
                startActivity(intent01);
                // Finishing right after the start removes this screen from the back stack, so Back
                // from the opened screen skips it.
                finish();
                break;
            case R.id.class2:
                Intent intent02 = new Intent(this, Class0902Activity.class);
                intent02.putExtra("pardbid","54d56796-b5a4-42cb-a24b-c9793fe75b5a");
                startActivity(intent02);
                finish();
                break;

            default:
                break;

        }
    }
}
