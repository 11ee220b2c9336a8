/*
 * Offers three buttons that each open HelpFaBuCheActivity and then close this screen. Each button
 * passes only a fixed "dbid" extra, with no "className".
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.HelpFaBuCheActivity;

//发布车
public class Class11Activity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class11);
    }

    /**
     * Picks the "dbid" by the clicked view's id. Ids other than class1 to class3 are ignored by
     * the default branch and the screen stays open.
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            //第一栏
            case R.id.class1:
                Intent intent01 = new Intent(this, HelpFaBuCheActivity.class);
                // The opened screen has to read the identifier under the "dbid" key, since that is
                // the only extra this screen sets.
                intent01.putExtra("dbid","e5d497f9-dcaa-48dc-8cc2-f1a943be1626");
                startActivity(intent01);
                // Closing here means this list is not left on the back stack under the opened
                // screen.
                finish();
                break;

            case R.id.class2:
                Intent intent02 = new Intent(this, HelpFaBuCheActivity.class);
                intent02.putExtra("dbid","98e6058e-b8b8-4464-96b2-99183bfd6d0a");
                startActivity(intent02);
                finish();
                break;

            case R.id.class3:
                Intent intent03 = new Intent(this, HelpFaBuCheActivity.class);
                intent03.putExtra("dbid","3b75c60c-cf46-46d0-ba37-67f877e5a948");
                startActivity(intent03);
                finish();
                break;
            default:
                break;

        }
    }
}
