/*
 * Runs a phone-number registration screen. The user enters an 11-digit number, requests a
 * verification code, types it back with a password, and submits. Requesting a code first posts the
 * number to the uniquePhone endpoint. Only when the reply marks the number unique does SMSSender
 * send a code, which is kept in smsCode and starts a background countdown that drives the
 * main-thread handler. The register button checks every field locally, including that the typed
 * code matches smsCode, before posting to registerInterface. Editing the number clears the stored
 * code and ends any countdown through the shared time field.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.newrrb.SharedHelper;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SMSSender;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends BaseActivity {

	private static String TAG = "RegisterActivity.class";

	private Context mContext;

	private TextView tv_check_send;
	private EditText et_username;
	private EditText et_checkcode;
	private EditText et_pwd;
	private EditText et_repwd;
	private TextView tv_reg;
	private TextView tv_check_wait;
	private SharedHelper sh;
	private Intent intent;
	private ImageView img_clearpwd ;
	private CheckBox rb_xieyi;
	private TextView tv_regpager;

	private boolean isifsjh = true;
	private int cont = 0;
	// countdown ticks of 100 ms each
	private static final int RETRY_INTERVAL = 60 * 10;

	/**
	 * Counter in 100 ms ticks, shared by the countdown thread, the handler and the number field's
	 * text watcher. Setting it to 0 makes a running countdown leave its loop at the next check.
	 */
	private int time = RETRY_INTERVAL;
	/**
	 * Holds the code delivered by SMSSender. The six dashes mean no code has arrived, and
	 * registration is refused while the field still holds them, even if the user types the same
	 * dashes.
	 */
	private String smsCode = "------";

	private long aLongTime1, aLongTime2, aLongTime3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//透明导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
		setContentView(R.layout.activity_register);

		mContext = this;
		sh = new SharedHelper(mContext);
		intent = getIntent();
		// initView must run before bindEvent, because bindEvent attaches listeners to the views
		// that initView looks up.
		initView();
		bindEvent();

	}

	private void initView() {
		img_clearpwd = (ImageView) findViewById(R.id.img_clearpwd);
		img_clearpwd.setImageResource(R.drawable.newpassword);
		// Each tap flips ismima and swaps both the icon and the transformation. ismima false means
		// masked, which matches the icon set just above and the field's starting state.
		img_clearpwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ismima) {
					ismima = false;
					img_clearpwd.setImageResource(R.drawable.newpassword);
					et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					ismima = true;
					img_clearpwd.setImageResource(R.drawable.newpassword2);
					et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
			}
		});
		et_checkcode = (EditText) findViewById(R.id.et_checkcode);
		et_username = (EditText) findViewById(R.id.et_username);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_repwd = (EditText) findViewById(R.id.et_repwd);
		tv_reg = (TextView) findViewById(R.id.tv_reg);
		tv_check_send = (TextView) findViewById(R.id.tv_checkcode_send);
		tv_check_wait = (TextView) findViewById(R.id.tv_checkcode_wait);
		rb_xieyi = (CheckBox) findViewById(R.id.rb_xy);
		tv_regpager = (TextView) findViewById(R.id.tv_regpager);


	}

	private void bindEvent() {
		et_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Discarding the code means a code sent to the previous number cannot pass
				// registration for the edited one. The send button is shown again.
				smsCode = "------";
				tv_check_wait.setVisibility(View.GONE);
				tv_check_send.setVisibility(View.VISIBLE);
				// A running countdown thread sees 0 at its next loop check, resets time and posts
				// message 2.
				time = 0;
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		tv_check_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A code is requested only when the trimmed number is non-empty and exactly 11
				// characters long. Only the length is checked; otherwise the user gets a toast and
				// focus moves to the number field.
				if (et_username.getText() != null && !"".equals(et_username.getText().toString().trim())) {

					if (et_username.getText().toString().trim().length() != 11) {
						Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
						et_username.setFocusable(true);
						et_username.setFocusableInTouchMode(true);
						et_username.requestFocus();
					} else {
						Log.d(TAG, "1.点击获取验证码 先判断: ");
						getCheckCodeBySMS();
					}
				} else {
					Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					et_username.setFocusable(true);
					et_username.setFocusableInTouchMode(true);
					et_username.requestFocus();
				}
			}
		});

		tv_reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order: number present and 11 characters, code present, code
				// equal to smsCode with a code received, password 6 to 20 characters, agreement
				// box ticked. The first failure shows a toast, focuses its field and stops.
				if (et_username.getText() != null && !"".equals(et_username.getText().toString().trim())) {

					if (et_username.getText().toString().trim().length() != 11) {
						Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
						et_username.setFocusable(true);
						et_username.setFocusableInTouchMode(true);
						et_username.requestFocus();
					}else{
						if(et_checkcode.getText() != null && !"".equals(et_checkcode.getText().toString().trim())){
							// compareTo returning 0 means the trimmed input equals smsCode
							// exactly.
							if(!"------".equals(smsCode) && smsCode.compareTo(et_checkcode.getText().toString().trim()) == 0){
								if(et_pwd.getText()!=null&&!"".equals(et_pwd.getText().toString().trim()))
								{
									int lengthpwds = et_pwd.getText().toString().trim().length();
									// Uses the trimmed length: 5 is rejected, 6 and 20 are
									// accepted, 21 is rejected.
									if (lengthpwds < 6||lengthpwds>20) {
										Toast.makeText(RegisterActivity.this, "密码长度应为(6位~20位)", Toast.LENGTH_SHORT).show();
										et_pwd.setFocusable(true);
										et_pwd.setFocusableInTouchMode(true);
										et_pwd.requestFocus();
									}else {
											//提交
											if (!rb_xieyi.isChecked()){
												Toast.makeText(RegisterActivity.this,"请阅读并同意仁人帮协议",Toast.LENGTH_SHORT).show();
											}else {

												String timestamp = System.currentTimeMillis() + "";
												RequestParams params = new RequestParams(Constants.URL + "/app/registerInterface");
												params.addHeader("Content-Type", "application/x-www-form-urlencoded");
												params.addParameter("type", Constants.TYPE);
												params.addParameter("app_id", Constants.APP_ID);
												params.addParameter("timestamp", timestamp);
												// The sign is the MD5 of TYPE, timestamp, APP_ID and
												// APP_SECRET joined in that order. The same
												// timestamp is sent alongside it.
												params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
												params.addParameter("username", et_username.getText().toString().trim());
												// The server receives the MD5 of the trimmed
												// password, while a successful reply stores the
												// trimmed plain text locally.
												params.addParameter("password", MD5Util.md5(et_pwd.getText().toString().trim()));
												showLoad("正在发布请稍后");
												x.http().post(params, new Callback.CommonCallback<String>() {
													@Override
													public void onSuccess(String s) {
														dismissLoad();
														Log.d("ImageActivity", s);
														try {
															JSONObject jsonObject = new JSONObject(s);
															// On this resp_code the credentials are saved and
															// the screen closes. Any other code shows a failure
															// toast and stays. A JSON parse error only prints
															// the stack trace.
															if ("000000".equals(jsonObject.getString("resp_code"))) {
																app.getSpUtil().setUserName(et_username.getText().toString().trim());
																app.getSpUtil().setUserPwd(et_pwd.getText().toString().trim());
																Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
																finish();
															} else {
																Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onError(Throwable throwable, boolean b) {
														// Every callback calls dismissLoad, so the loading
														// dialog is closed whichever way the request ends.
														dismissLoad();
														Log.d("ImageActivity", "onError");
														throwable.printStackTrace();
														Toast.makeText(RegisterActivity.this, "注册失败，网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
													}

													@Override
													public void onCancelled(Callback.CancelledException e) {
														dismissLoad();
														Toast.makeText(RegisterActivity.this, "注册失败，网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
													}

													@Override
													public void onFinished() {
														dismissLoad();
														Log.d("ImageActivity", "onFinished");
													}
												});
											}
									}
								}else {
									Toast.makeText(RegisterActivity.this, "登录密码不能为空", Toast.LENGTH_SHORT).show();
									et_pwd.setFocusable(true);
									et_pwd.setFocusableInTouchMode(true);
									et_pwd.requestFocus();
								}
							}else{
								Toast.makeText(RegisterActivity.this,"验证码校验失败，请重新输入",Toast.LENGTH_SHORT).show();
								et_checkcode.setFocusable(true);
								et_checkcode.setFocusableInTouchMode(true);
								et_checkcode.requestFocus();
							}
						}else{
							Toast.makeText(RegisterActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
							et_checkcode.setFocusable(true);
							et_checkcode.setFocusableInTouchMode(true);
							et_checkcode.requestFocus();
						}
					}
				}else{
					Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					et_username.setFocusable(true);
					et_username.setFocusableInTouchMode(true);
					et_username.requestFocus();
				}
			}
		});

		tv_regpager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this,RegPagerActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取手机验证码
	 */
	private void getCheckCodeBySMS() {
		String timestamp = System.currentTimeMillis() + "";
		// Checks that the number is not registered yet; only then is the SMS sent.
		RequestParams params = new RequestParams(Constants.URL + "/app/uniquePhone");
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addParameter("type", Constants.TYPE);
		params.addParameter("app_id", Constants.APP_ID);
		params.addParameter("timestamp", timestamp);
		params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
		params.addParameter("phone", et_username.getText().toString().trim());
		showLoad("正在检测请稍后");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				dismissLoad();
				Log.d("ImageActivity", s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					if ("000000".equals(jsonObject.getString("resp_code"))) {
						// getString throws JSONException when "unique" is absent. That reaches the
						// catch below, which closes the screen.
						if (jsonObject.getString("unique").equals("true")) {
							Log.d(TAG, "2.点击获取验证码 先判断: 未注册000000");
							Log.d(TAG, "2.1.发送验证码成功");
							Toast.makeText(RegisterActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
							// The wait label shows before SMSSender reports back. Its countdown
							// text is set only once the code arrives.
							tv_check_wait.setVisibility(View.VISIBLE);
							tv_check_send.setVisibility(View.GONE);

							SMSSender.send(et_username.getText().toString().trim(),
									new SMSSender.SendCallBack() {
										@Override
										public void onResultSuccess(String code) {
											Log.d("###", "sms code received");
											smsCode = code;
											// Restarts from the full 600 ticks before starting the
											// thread, so a code received after an earlier
											// countdown still gets the whole 60 seconds.
											time = RETRY_INTERVAL;
											countDown();
										}

										@Override
										public void onResultFail(int errorCode, String message) {
											Log.d("###", message);
											Toast.makeText(RegisterActivity.this, "短信系统故障，请联系管理员", Toast.LENGTH_LONG).show();
											// With no code received, no countdown runs, so the
											// send button is restored here directly.
											tv_check_wait.setVisibility(View.GONE);
											tv_check_send.setVisibility(View.VISIBLE);
										}
									});
						} else {
							Toast.makeText(RegisterActivity.this, "该手机号已注册，可直接登录", Toast.LENGTH_SHORT).show();
							// A number that is already registered ends the screen instead of
							// sending a code.
							finish();
						}
					} else {
						// On a non-success resp_code the send button is left visible, so the user
						// can try again.
						ToastUtils.showShortToast(mContext,"网络原因，检测失败!请稍后重试!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShortToast(mContext,"网络原因，检测失败!请稍后重试!");
					finish();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				dismissLoad();
				Log.d("ImageActivity", "onError");
				throwable.printStackTrace();
				ToastUtils.showShortToast(mContext,"网络原因，检测失败!请稍后重试");
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				dismissLoad();
				Log.d("ImageActivity", "onCancelled");
			}

			@Override
			public void onFinished() {
				dismissLoad();
				Log.d("ImageActivity", "onFinished");
			}
		});
	}

	private void countDown() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Post-decrement: starting at 600, the first pass sees 599, and a tick message
				// goes out at 590, 580 and so on down to 0. That makes 60 messages about one
				// second apart. The loop then exits with time at -1.
				while (time-- > 0) {
					if (time % 10 == 0) {
						handler.sendEmptyMessage(1);
					}
					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
				}
				// Resetting here lets the next request start from the full interval. Message 2
				// swaps the wait label back to the send button.
				time = RETRY_INTERVAL;
				handler.sendEmptyMessage(2);
			}
		});
		thread.start();
	}

	/**
	 * Created on the main thread while the activity is built, so it handles messages there. This
	 * lets the countdown thread update views through it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_check_wait.setVisibility(View.VISIBLE);
				// Reads the live time field rather than a value carried in the message. Integer
				// division turns 590 into "(59)S".
				tv_check_wait.setText("(" + time/10 + ")S");
				break;
			case 2:
				tv_check_wait.setVisibility(View.GONE);
				tv_check_send.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Password visibility flag for et_pwd: false is masked, true shows plain text.
	 */
	boolean ismima = false;
}
