/*
 * Shows the activity_class01 layout and turns a click on one of six views, class1 to class6, into
 * a single launch of NewFabuCS1Activity. The clicked view's id is the only input: it selects one
 * hard-coded identifier string, which goes into the launch intent under the key "dbid". No state
 * is kept between clicks.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewFabuCS1Activity;

/**
 * Picker screen. Each listed item opens NewFabuCS1Activity with its own fixed "dbid", then
 * closes this screen.
 * The form reads no extras; the "dbid" sent is not read.
 */
public class Class01Activity extends BaseActivity {
    /**
     * Only inflates the layout. The click handler below needs no setup, because every value it
     * sends is a literal.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class01);
    }

    /**
     * A click from any view whose id is not class1 to class6 matches no case, so nothing is
     * launched and the screen stays open.
     */
    public void itemClick(View view) {
        switch (view.getId()) {
            case R.id.class1:
                Intent intent1 = new Intent(this, NewFabuCS1Activity.class);
                intent1.putExtra("dbid", "ead541e9-19bc-4437-b829-f10b206293f3");
                startActivity(intent1);
                // finish() runs after startActivity so the picker leaves the back stack, and
                // pressing Back on the form then skips this screen.
                finish();
                break;
            case R.id.class2:
                Intent intent2 = new Intent(this, NewFabuCS1Activity.class);
                intent2.putExtra("dbid", "8b337e11-fe03-425a-88d4-c81dee416587");
                startActivity(intent2);
                finish();
                break;
            case R.id.class3:
                Intent intent3 = new Intent(this, NewFabuCS1Activity.class);
                intent3.putExtra("dbid", "623e836c-5183-4fc3-8bc6-495e1cb46c03");
                startActivity(intent3);
                finish();
                break;
            case R.id.class4:
                Intent intent4 = new Intent(this, NewFabuCS1Activity.class);
                intent4.putExtra("dbid", "cd6d8717-fe07-4715-91b6-30c6a7a554fe");
                startActivity(intent4);
                finish();
                break;
            case R.id.class5:
                Intent intent5 = new Intent(this, NewFabuCS1Activity.class);
                intent5.putExtra("dbid", "82176a93-5644-4657-8893-d28c75c61f8c");
                startActivity(intent5);
                finish();
                break;
            case R.id.class6:
                Intent intent6 = new Intent(this, NewFabuCS1Activity.class);
                intent6.putExtra("dbid", "275ef1b9-43b4-4b93-89e7-866003a3f03f");
                startActivity(intent6);
                finish();
                break;
        }
    }
}
