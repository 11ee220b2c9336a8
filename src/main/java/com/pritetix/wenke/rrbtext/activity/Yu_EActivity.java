/*
 * Shows the user's cash balance, read from app.getUser_2(). It opens the withdraw, cash-detail and
 * XJSYActivity screens, each with request code 1. When one of them returns RESULT_OK, the balance
 * is read again. Every way out sets result code 9 with the launching intent.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;

public class Yu_EActivity extends BaseActivity {
	private ImageView setting_finish;
	private Button btn_cash;
	private TextView tv_money;
	private LinearLayout tv_cash_detail;
	private LinearLayout xxmx;
	/**
	 * Launching intent, sent back as the result data.
	 */
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yu__e);
		intent=getIntent();
		initView();
		bindEvent();
	}
	public void initView(){
		setting_finish=(ImageView) findViewById(R.id.setting_finish);
		btn_cash=(Button) findViewById(R.id.btn_cash);
		tv_money=(TextView) findViewById(R.id.tv_money);
		tv_money.setText(app.getUser_2().getRmb()+"");
		Log.d("@@","余额: "+app.getUser_2().getRmb());
		tv_cash_detail=(LinearLayout) findViewById(R.id.tv_cash_detail);
		xxmx=(LinearLayout)findViewById(R.id.xxmx);
	}
	public void bindEvent(){
		btn_cash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent=new Intent(Yu_EActivity.this,CashMoneyActivity.class);
				// Request code 1 makes onActivityResult re-read the balance when this screen
				// returns RESULT_OK.
				startActivityForResult(intent,1);
			}
		});
		tv_cash_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent=new Intent(Yu_EActivity.this,CashDetailActivity.class);
				startActivityForResult(intent,1);
			}
		});
		xxmx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent=new Intent(Yu_EActivity.this,XJSYActivity.class);
				startActivityForResult(intent,1);
			}
		});
		setting_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(9,intent);
				finish();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, or another request code, leaves the balance shown as it was.
		if(resultCode==RESULT_OK){
			switch(requestCode){
				case 1:
					tv_money.setText(app.getUser_2().getRmb()+"");
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Result 9 is set before super.onBackPressed finishes the screen.
		setResult(9,intent);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Also sets result 9 when the screen is destroyed another way.
		setResult(9,intent);
		super.onDestroy();
	}
}
