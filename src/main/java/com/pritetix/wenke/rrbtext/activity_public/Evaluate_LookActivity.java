/*
 * Shows the static layout activity_evaluate__look2 and adds no data loading or input handling of
 * its own.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.app.Activity;
import android.os.Bundle;

import com.pritetix.wenke.rrbtext.R;

public class Evaluate_LookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate__look2);
    }
}
