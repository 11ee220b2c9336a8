/*
 * Lists four options that each open HelpChuangYiSheJiActivity with a single fixed "dbid" extra,
 * then finish this screen. Unlike the pickers that target NewAllFaBuActivity, no "className" is
 * sent, so the opened screen gets only the identifier.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.HelpChuangYiSheJiActivity;

//创意设计
public class Class18Activity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class18);
    }

    /**
     * Switches on the clicked view's id. Ids class1 to class4 each build a fresh Intent, and any
     * other id falls to default with no effect.
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {

            case R.id.class1:
                Intent intent01 = new Intent(this, HelpChuangYiSheJiActivity.class);
                // The "dbid" key has to match the key HelpChuangYiSheJiActivity reads. The value
                // is a fixed string per button.
                intent01.putExtra("dbid","b3c65331-fbb3-4b8d-b068-455111104784");
                startActivity(intent01);
                finish();
                break;

            case R.id.class2:
                Intent intent02 = new Intent(this, HelpChuangYiSheJiActivity.class);
                intent02.putExtra("dbid","c4deef78-efdf-411a-9b1d-c20189e4c72e");
                startActivity(intent02);
                finish();
                break;

            case R.id.class3:
                Intent intent03 = new Intent(this, HelpChuangYiSheJiActivity.class);
                intent03.putExtra("dbid","eb2ba221-73a6-4b7a-a049-21885776595a");
                startActivity(intent03);
                finish();
                break;

            case R.id.class4:
                Intent intent04 = new Intent(this, HelpChuangYiSheJiActivity.class);
                intent04.putExtra("dbid","eee57293-c987-4845-8236-1970e5dc6f72");
                startActivity(intent04);
                // finish() removes this picker, so Back from the opened screen goes to the screen
                // that launched it.
                finish();
                break;

            default:
                break;

        }
    }
}
