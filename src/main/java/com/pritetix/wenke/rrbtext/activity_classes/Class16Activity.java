/*
 * A five-option screen where each option starts NewAllFaBuActivity and then finishes this screen.
 * "className" is set to the className_cpmm string and "dbid" to that option's fixed identifier.
 * Each click runs build Intent, add extras, start, finish and break, and any view id not listed is
 * ignored.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;

//产品买卖
public class Class16Activity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class16);
    }

    /**
     * Each case creates its own Intent local, so no extras carry over from one click to the next.
     * A case without its "dbid" line would open the screen with only "className".
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            //第一栏
            case R.id.class1:
                // Example: clicking class3 yields an Intent whose only extras are "className" =
                // getString(R.string.className_cpmm) and "dbid" = the class3 string below.
                Intent intent01 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cpmm));
                intent01.putExtra("dbid","1d9baf97-0da0-444e-a36c-a20053d234e8");
                startActivity(intent01);
                finish();
                break;

            case R.id.class2:
                Intent intent02 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cpmm));
                intent02.putExtra("dbid","3f2227eb-b292-4cda-9402-89d8d3c599c6");
                startActivity(intent02);
                finish();
                break;

            case R.id.class3:
                Intent intent03 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cpmm));
                intent03.putExtra("dbid","47b6bc06-79ca-4834-998a-4cb7fef61a8b");
                startActivity(intent03);
                finish();
                break;

            case R.id.class4:
                Intent intent04 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cpmm));
                intent04.putExtra("dbid","ca7728b4-3ce0-44de-9755-e14e9bffd47e");
                startActivity(intent04);
                finish();
                break;

            case R.id.class5:
                Intent intent05 = new Intent(this, NewAllFaBuActivity.class).putExtra("className", getString(R.string.className_cpmm));
                intent05.putExtra("dbid","a89c8703-f2a7-4f4d-9c9c-0cae49de2bcb");
                startActivity(intent05);
                // Leaving out finish() would keep this picker on the back stack, so Back from the
                // opened screen would return here.
                finish();
                break;

            default:
                break;

        }
    }
}
