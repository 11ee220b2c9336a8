/*
 * Shows the static activity_regpager layout, adding nothing beyond what BaseActivity itself
 * supplies.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.os.Bundle;

import com.pritetix.wenke.rrbtext.R;

public class RegPagerActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regpager);
	}

}
