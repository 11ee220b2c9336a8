/*
 * Bank-card binding form. onCreate builds the views, the bank picker popup and the click handlers,
 * then initData sends two signed POSTs: one fills the real-name and ID-card fields, and the other
 * loads the bank list, which the handler copies into the wheel picker. Choosing a bank in the
 * wheel sets bankDbid and bankName, setAddress sets province, address and bankCity, and the
 * sub-branch screen's result sets subBankDbid. Until the matching step has run, those fields stay
 * empty strings, and saveCard sends them as they are, since the OK button checks only the card
 * number.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.dialog.SelectBankAddressDialog;
import com.pritetix.wenke.rrbtext.entity.Bank;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.view.WheelView;
import com.pritetix.wenke.rrbtext.wight.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddBankActivity extends BaseActivity {
	private TextView tv_bankname, tv_bankaddress, tv_nickname, tv_cardno,tv_secondbankname;

	private WheelView to_bank;

	private ClearEditText et_bankcardno;

	private LinearLayout ll_popupBank;
	private LinearLayout rl_line3, rl_line4, rl_line5;
	private Button btn_ok;

	Intent intent;
	SelectBankAddressDialog saDialog;


	private TextView tv_esc, tv_ok;

	private View parentView;


	private PopupWindow popBank = null;

	/**
	 * Filled by getBankData in server order; the wheel index in endSelect is used directly as an
	 * index into this list.
	 */
	private List<Bank> bankList = new ArrayList<>();
	/**
	 * Empty strings mean nothing has been chosen yet; rl_line4's click checks bankDbid and
	 * bankCity against null and empty before opening the sub-branch screen.
	 */
	private String bankDbid = "";
	private String bankName = "";
	private String province = "";
	private String address = "";
	private String subBankDbid = "";
	private String bankCity = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_addbank, null);
		setContentView(parentView);
		app.addActivity(this);

		intent=getIntent();
		initView();
		// ll_popupBank and popBank are created here, before bindViews wires rl_line3 to animate
		// and show them.
		initPopBank();
		bindViews();
		initData();

	}

	@Override
	protected void onDestroy() {
		app.removeActivity(this);
		super.onDestroy();
	}

	public void initData(){
		getUserData();
		getBankData();
	}

	public void initView() {
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_cardno = (TextView) findViewById(R.id.tv_cardno);
		tv_bankname = (TextView) findViewById(R.id.tv_bankname);
		tv_bankaddress = (TextView) findViewById(R.id.tv_banaddress);
		tv_secondbankname = (TextView) findViewById(R.id.tv_secondbankname);
		et_bankcardno = (ClearEditText) findViewById(R.id.et_bankcardno);
		rl_line3 = (LinearLayout) findViewById(R.id.rl_line3);
		rl_line4 = (LinearLayout) findViewById(R.id.rl_line4);
		rl_line5 = (LinearLayout) findViewById(R.id.rl_line5);
		btn_ok = (Button) findViewById(R.id.btn_ok);

	}

	// 初始化开户银行选择框
	public void initPopBank() {
		popBank = new PopupWindow(AddBankActivity.this);
		View view = getLayoutInflater().inflate(R.layout.item_popupbank, null);
		ll_popupBank = (LinearLayout) view.findViewById(R.id.ll_popup);

		popBank.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popBank.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so the outside-touchable setting takes effect and a tap
		// outside dismisses the popup.
		popBank.setBackgroundDrawable(new BitmapDrawable());
		popBank.setFocusable(true);
		popBank.setOutsideTouchable(true);
		popBank.setContentView(view);

		// Tapping the popup's root, Cancel or OK all do the same thing, dismissing the popup and
		// clearing its slide-in animation; the chosen bank comes from endSelect, not from OK.
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popBank.dismiss();
				ll_popupBank.clearAnimation();
			}
		});

		tv_esc = (TextView) view.findViewById(R.id.tv_esc);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		to_bank = (WheelView) view.findViewById(R.id.to_bank);
		tv_esc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBank.dismiss();
				ll_popupBank.clearAnimation();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popBank.dismiss();
				ll_popupBank.clearAnimation();
			}
		});
		to_bank.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				Log.d("@@@", id + "==");

				tv_bankname.setText(text);//展示银行列表中的所选择的银行
				// id can index bankList because the handler built the wheel data from bankList in
				// the same order, so wheel row i is bank i.
				bankDbid = bankList.get(id).getDbid();//获取选择的银行对应的银行dbid
				bankName = bankList.get(id).getName();
				Log.d("@@@", bankName);
			}

			@Override
			public void selecting(int id, String text) {
			}

		});

	}

	//保存银行卡信息
	public void saveCard() {
		// Posts the binding with the common signature fields plus user and bank fields. When
		// resp_code is "000000" and flag is "1", it returns RESULT_OK with the launching intent
		// and finishes; otherwise it shows a failure toast.
		RequestParams params = new RequestParams(Constants.URL+ "/app/bankcardInterface/bankcardBundling");

		String timestamp=System.currentTimeMillis() +"";
		params.addHeader("Content-Type","application/x-www-form-urlencoded");
		params.addParameter("type", Constants.TYPE);
		params.addParameter("app_id", Constants.APP_ID);
		params.addParameter("timestamp", timestamp);
		// The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order
		// with no separators, and the same timestamp string is sent alongside, so both must come
		// from this one value.
		params.addParameter("sign",MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

		params.addParameter("userDbid", app.getUser_2().getDbid());
		params.addParameter("bank", bankName);
		// bankBranch carries the sub-branch dbid from ShowBankActivity's result, not its name.
		params.addParameter("bankBranch", subBankDbid);
		params.addParameter("payeeAccount", et_bankcardno.getText().toString().trim());
		params.addParameter("province", province);
		params.addParameter("address", address);
		Log.d("@@@", "params: "+params.getUri());


		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("绑定银行卡的结果集：", result);

				try {
					JSONObject jsonObject=new JSONObject(result);
					// flag is read only when resp_code matches; if flag is then missing, getString
					// throws, the catch logs it and no toast is shown.
					if (jsonObject.getString("resp_code").equals("000000") && "1".equals(jsonObject.getString("flag"))) {
						Toast.makeText(AddBankActivity.this, "添加银行卡成功", Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK,intent);
						finish();

					}else{
						Toast.makeText(AddBankActivity.this, "添加银行卡失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissLoad();
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("绑定银行卡", "onError");
				ex.printStackTrace();
				dismissLoad();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.d("绑定银行卡", "onCancelled");
				dismissLoad();
			}

			@Override
			public void onFinished() {
				Log.d("绑定银行卡", "onFinished");
				dismissLoad();
			}
		});
	}

	/**
	 * Message 1 copies bank names into the wheel in bankList order, keeping wheel index i equal to
	 * bankList index i; other what values are ignored.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					ArrayList<String> data = new ArrayList<>();
					for(int i =0;i<bankList.size();i++){
						data.add(bankList.get(i).getName());
					}
					// 设置数据
					to_bank.setData(data);
					break;
			}
		}
	};


	//获取银行数据
	private void getBankData(){
		// Loads the bank list. When resp_code is "000000", it replaces bankList with the entries
		// of the data array, using empty strings for missing dbid or bankName keys.
		RequestParams params = new RequestParams(Constants.URL+"/app/bank/getbankmsg");

		String timestamp=System.currentTimeMillis() +"";
		params.addHeader("Content-Type","application/x-www-form-urlencoded");
		params.addParameter("type",Constants.TYPE);
		params.addParameter("app_id",Constants.APP_ID);
		params.addParameter("timestamp",timestamp);
		params.addParameter("sign",MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

		x.http().post(params, new Callback.CommonCallback<String>(){

			@Override
			public void onSuccess(String result) {
				Log.d("获取银行数据的结果集：", result);

				try {
					JSONObject jsonObject=new JSONObject(result);
					if (jsonObject.getString("resp_code").equals("000000")) {
						bankList.clear();
						// data is re-parsed from its string form, so this works both when the
						// field is a JSON array and when it is a string holding one.
						JSONArray ja=new JSONArray(jsonObject.get("data").toString());
						for(int i=0;i<ja.length();i++){
							JSONObject jo=ja.getJSONObject(i);
							Bank bank=new Bank();
							bank.setDbid(jo.has("dbid")?jo.getString("dbid"):"");
							bank.setName(jo.has("bankName")?jo.getString("bankName"):"");
							bankList.add(bank);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissLoad();
				// Sent even when the response failed or threw, in which case the wheel shows
				// whatever bankList already held.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("获取银行数据", "onError");
				ex.printStackTrace();
				dismissLoad();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.d("获取银行数据", "onCancelled");
				dismissLoad();
			}

			@Override
			public void onFinished() {
				Log.d("获取银行数据", "onFinished");
				dismissLoad();
			}
		});
	}

	//获取用户数据
	private void getUserData(){
		// Fetches the user's real name and ID-card number from the top level of the response and
		// shows them; missing keys show as empty text.
		RequestParams params = new RequestParams(Constants.URL+"/app/bankcardInterface/getusermsg");

		String timestamp=System.currentTimeMillis() +"";
		params.addHeader("Content-Type","application/x-www-form-urlencoded");
		params.addParameter("type",Constants.TYPE);
		params.addParameter("app_id",Constants.APP_ID);
		params.addParameter("timestamp",timestamp);
		params.addParameter("sign",MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

		params.addParameter("userDbid",app.getUser_2().getDbid());

		x.http().post(params, new Callback.CommonCallback<String>(){

			@Override
			public void onSuccess(String result) {
				Log.d("获取用户数据的结果集：", result);

				try {
					JSONObject jsonObject=new JSONObject(result);
					if (jsonObject.getString("resp_code").equals("000000")) {

						tv_nickname.setText(jsonObject.has("realname")?jsonObject.getString("realname"):"");
						tv_cardno.setText(jsonObject.has("idcard")?jsonObject.getString("idcard"):"");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissLoad();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("获取用户数据", "onError");
				ex.printStackTrace();
				dismissLoad();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.d("获取用户数据", "onCancelled");
				dismissLoad();
			}

			@Override
			public void onFinished() {
				Log.d("助学-第四个", "onFinished");
				dismissLoad();
			}
		});
	}

	public void bindViews() {
		//开户银行
		rl_line3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_popupBank.startAnimation(AnimationUtils.loadAnimation(AddBankActivity.this, R.anim.activity_translate_in));
				popBank.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
		});

		//银行地址
		rl_line5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectBankAddressDialog.Builder customBuilder = new SelectBankAddressDialog.Builder(AddBankActivity.this);
				customBuilder
						.setListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								saDialog.dismiss();
							}
						});
				saDialog = customBuilder.create();
				saDialog.show();


			}
		});

		//二级支行
		rl_line4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both values are needed because the sub-branch screen receives them as extras;
				// its result comes back under request code 1, which onActivityResult matches.
				if(bankDbid == null || "".equals(bankDbid) || bankCity == null || "".equals(bankCity)){
					Toast.makeText(AddBankActivity.this, "请选择开户银行或银行地址", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(AddBankActivity.this, ShowBankActivity.class);
					intent.putExtra("bankDbid", bankDbid);
					intent.putExtra("city", bankCity);
					startActivityForResult(intent, 1);
				}
			}
		});

		//完成
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The card number is trimmed before the check, so input of only spaces counts as
				// empty.
				if(et_bankcardno.getText() == null || "".equals(et_bankcardno.getText().toString().trim())){
					Toast.makeText(AddBankActivity.this, "请填写银行卡号", Toast.LENGTH_SHORT).show();
				}else{
					saveCard();
				}
			}
		});
	}

	//二级支行
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the previous sub-branch choice untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					// "bankName" is only displayed, while "dbid" becomes saveCard's bankBranch.
					String subBankName =data.getStringExtra("bankName");
					subBankDbid=data.getStringExtra("dbid");
					tv_secondbankname.setText(subBankName);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//获取银行地址
	public void setAddress(String pro,String city){
		Log.d("@@@@",pro+city);
		tv_bankaddress.setText(pro+city);
		province=pro;
		address=city;
		bankCity=city.substring(0,city.length()-1);
	}

}
