/*
 * Lists five options that each open NewAllFaBuActivity. The "className" extra is always the
 * className_cpcz string, and only the "dbid" extra changes per option. After starting the screen
 * the activity finishes, so it acts as a one-shot picker, and an unmatched view id leaves it open
 * with nothing started.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;

//酒店与预订
public class Class13Activity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class13);
    }

    /**
     * Every case passes the same label, so NewAllFaBuActivity can tell these five options apart
     * only by "dbid". Two cases with the same id string would open identical screens.
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            //第一栏
            case R.id.class1:
                // Chaining works because Intent.putExtra returns the same Intent, so intent01
                // already holds "className" before "dbid" is added.
                Intent intent01 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cpcz));
                intent01.putExtra("dbid","063018ca-92a9-4dcb-826b-996166924ce6");
                startActivity(intent01);
                finish();
                break;

            case R.id.class2:
                Intent intent02 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cpcz));
                intent02.putExtra("dbid","16777613-7ddc-4577-acbb-3b0df7ea4c07");
                startActivity(intent02);
                finish();
                break;

            case R.id.class3:
                Intent intent03 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cpcz));
                intent03.putExtra("dbid","1da30ac1-682b-4884-a4e3-8a2d51a26c87");
                startActivity(intent03);
                finish();
                break;

            case R.id.class4:
                Intent intent04 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cpcz));
                intent04.putExtra("dbid","6d3aa686-87ea-4457-b15a-321b70f0e9cf");
                startActivity(intent04);
                finish();
                break;
            case R.id.class5:
                Intent intent05 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cpcz));
                intent05.putExtra("dbid","8af76a62-5cc6-4109-8158-95b1a8f8098a");
                startActivity(intent05);
                // Calling finish() here lets the back stack skip this picker when the user leaves
                // the opened screen.
                finish();
                break;

            default:
                break;

        }
    }
}
