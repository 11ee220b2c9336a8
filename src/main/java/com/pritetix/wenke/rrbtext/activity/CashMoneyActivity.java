/*
 * Runs the withdrawal screen: it loads the user's bound bank card from the server, checks the
 * typed amount against the balance, asks for the pay password and then sends the withdrawal.
 * onCreate builds the views and listeners, then getBankData fills bankName, cardNo and cardDbid
 * and posts message 1 so updateView draws the card. The amount watcher keeps temp and cltemp
 * current and shows or hides the submit button. Submitting opens a keyboard dialog; a full
 * password goes to validatePayPwd, and only a success code there leads to requestCash, which
 * lowers the local balance and finishes with RESULT_OK.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.dialog.CommonDialog;
import com.pritetix.wenke.rrbtext.dialog.CustomerKeyboard;
import com.pritetix.wenke.rrbtext.dialog.PasswordEditText;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.MyAlertDialog;
import com.pritetix.wenke.rrbtext.view.PayPwdDialog;
import com.pritetix.wenke.rrbtext.wight.ClearEditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提现
 *
 */
public class CashMoneyActivity extends BaseActivity implements PasswordEditText.PasswordFullListener, CustomerKeyboard.CustomerKeyboardClickListener {
    /**
     * Log tag used by the amount watcher and by requestCash.
     */
    public static String TAG = "CashMoneyActivity";
    private LinearLayout ll_item;
    private LinearLayout ll_noitem;
    private ClearEditText et_jine;
    private TextView tv_money;
    private Button btn_ok;
    private TextView tv_bank_name;
    private TextView tv_cardno;

    /**
     * Card name and number are set either by getBankData or by a request-code-1 result in
     * onActivityResult; updateView only reads them.
     */
    private String bankName;
    private String cardNo;
    private ImageView img_bank_face;
    private PayPwdDialog payPwdDialog;
    /**
     * The launching Intent, kept so requestCash can hand it back through setResult on success.
     */
    private Intent intent;


    /**
     * A new dialog builder is made on each submit that passes the checks; the close,
     * forgot-password and full-password paths all dismiss it.
     */
    CommonDialog.Builder builder;
    /**
     * Keyboard and password field are looked up from the dialog after it is shown; click and
     * delete forward into mPasswordEditText, so they rely on this lookup having run.
     */
    CustomerKeyboard mCustomerKeyboard;
    PasswordEditText mPasswordEditText;

    /**
     * The pattern "#.00" with US symbols always writes a dot as the separator, so
     * Double.parseDouble can read the result back on any device locale; for example 7.5 becomes
     * "7.50" and 0.25 becomes ".25", which still parses to 0.25.
     */
    DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));

    /**
     * Last trimmed amount text, overwritten by both the watcher and the submit click.
     */
    private String temp = "1.0";
    /**
     * Copy of the last amount text the watcher accepted or flagged; submit refuses when it holds
     * one of the zero-like forms.
     */
    private String cltemp;
    /**
     * Stays null until a card is known from the server or from the card screen; submit is blocked
     * while it is null.
     */
    private String cardDbid = null;

    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity;
     * message 1 is posted by both the card-list callback and onActivityResult to redraw the card.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateView();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the name and the last four characters of the card number, e.g. "6222020012345678"
     * shows "5678"; Math.max keeps numbers shorter than four characters whole. The name is matched
     * by substring to pick a background and logo, and a null or unmatched name takes the else
     * branch with the generic logo.
     */
    public void updateView() {
        tv_bank_name.setText(bankName);
        if (cardNo != null && cardNo.length() != 0)
            tv_cardno.setText(cardNo.substring(Math.max(0, cardNo.length() - 4)));
        if (bankName != null && bankName.contains("招商")) {
            ll_item.setBackgroundResource(R.drawable.gongshang);
            img_bank_face.setImageResource(R.drawable.newyinlian_zaoshang);
        } else if (bankName != null && bankName.contains("农业")) {
            ll_item.setBackgroundResource(R.drawable.nongye);
            img_bank_face.setImageResource(R.drawable.newyinlian_nongye);
        } else if (bankName != null && bankName.contains("邮政")) {
            ll_item.setBackgroundResource(R.drawable.youzheng);
            img_bank_face.setImageResource(R.drawable.newyinlian_youzeng);
        } else if (bankName != null && bankName.contains("建设")) {
            ll_item.setBackgroundResource(R.drawable.jianshe);
            img_bank_face.setImageResource(R.drawable.newyinlian_jianshe);
        } else {
            ll_item.setBackgroundResource(R.drawable.jianshe);
            img_bank_face.setImageResource(R.drawable.newyinlian);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before bindEvent because the listeners attach to the views it looks
        // up; getBankData comes last because its callback writes to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashmoney);
        // Registers this screen in the app's activity list; onDestroy removes it again.
        app.addActivity(this);
        intent = getIntent();
        initView();
        bindEvent();

        getBankData();

    }

    public void initView() {
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        ll_noitem = (LinearLayout) findViewById(R.id.ll_noitem);
        et_jine = (ClearEditText) findViewById(R.id.et_jine);
        tv_money = (TextView) findViewById(R.id.tv_money);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // The submit button stays hidden until the amount watcher finds an amount above zero and
        // within the balance.
        btn_ok.setVisibility(View.INVISIBLE);
        tv_money.setText("当前余额" + app.getUser_2().getRmb() + "元");
        tv_money.setTextColor(Color.parseColor("#323232"));
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        img_bank_face = (ImageView) findViewById(R.id.img_bank_face);
        tv_cardno = (TextView) findViewById(R.id.tv_cardno);

    }

    public void bindEvent() {
        // Tapping the card panel requires verification (getIsReal equal to 1); otherwise it opens
        // verification with request code 3. Verified users open card selection with request code
        // 1, whose result onActivityResult reads.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.getUser_2().getIsReal() != 1) {
                    Toast.makeText(CashMoneyActivity.this, "未实名认证，请先实名后绑定银行卡", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CashMoneyActivity.this, ShiMingRenZhengActivity.class);
                    startActivityForResult(intent, 3);

                } else {
                    Intent intent = new Intent(CashMoneyActivity.this, BindBankActivity.class);
                    intent.putExtra("isSelect", 1);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // The empty-card panel behaves exactly like the card panel above.
        ll_noitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.getUser_2().getIsReal() != 1) {
                    Toast.makeText(CashMoneyActivity.this, "未实名认证，请先实名后绑定银行卡", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CashMoneyActivity.this, ShiMingRenZhengActivity.class);
                    startActivityForResult(intent, 3);

                } else {
                    Intent intent = new Intent(CashMoneyActivity.this, BindBankActivity.class);
                    intent.putExtra("isSelect", 1);
                    startActivityForResult(intent, 1);
                }
            }
        });

        // Checks run in order: zero-like text, then a zero-like cltemp, then an empty field, then
        // a missing card; only when all pass does it go on to the password step.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp = et_jine.getText().toString().trim();
                if (temp == null || temp.equals("") || temp.equals(".") || temp.equals("0.") || temp.equals("0") || temp.equals("0.00")) {
                    ToastUtils.showShortToast(CashMoneyActivity.this, "提现最低限额0.01元");
                } else if (cltemp != null && (cltemp.equals("") || cltemp.equals("0") || cltemp.equals("0.") || cltemp.equals("0.0") || cltemp.equals("0.00") || cltemp.equals(".") || cltemp.equals(".0") || cltemp.equals(".00"))) {
                    ToastUtils.showShortToast(CashMoneyActivity.this, "输入错误");
                } else if (et_jine.length() == 0) {
                    ToastUtils.showShortToast(CashMoneyActivity.this, "提现最低限额0.01元");
                } else if (cardDbid == null) {
                    Toast.makeText(CashMoneyActivity.this, "请先选择银行卡后提交", Toast.LENGTH_LONG).show();
                } else {
                    // getIsPay equal to 1 means a pay password exists, so the keyboard dialog
                    // opens; otherwise the password setup screen opens with request code 2.
                    if (app.getUser_2().getIsPay() == 1) {
                        builder = new CommonDialog.Builder(CashMoneyActivity.this).fullWidth()
                                .fromBottom().setView(R.layout.dialog_customer_keyboard);
                        builder.setOnClickListener(R.id.delete_dialog, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });
                        // Forgot-password opens AlterModeActivity with paylogin set and closes
                        // this screen, so the withdrawal has to be started again.
                        builder.setOnClickListener(R.id.wangji, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                                Intent intent = new Intent(CashMoneyActivity.this, AlterModeActivity.class);
                                intent.putExtra("paylogin", true);
                                startActivity(intent);
                                finish();
                            }
                        });
                        // The dialog has to be created and shown before getView can return its
                        // keyboard and password field.
                        builder.create().show();
                        mCustomerKeyboard = builder.getView(R.id.custom_key_board);
                        mCustomerKeyboard.setOnCustomerKeyboardClickListener(CashMoneyActivity.this);
                        mPasswordEditText = builder.getView(R.id.password_edit_text);
                        mPasswordEditText.setOnPasswordFullListener(CashMoneyActivity.this);

                    } else {
                        Intent intent = new Intent(CashMoneyActivity.this, SettingPayPwdActivity.class);
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });
        et_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    btn_ok.setVisibility(View.GONE);
                    cltemp = temp = "";
                } else {
                    temp = s.toString().trim();
                    try {
                        if (temp == null || temp.equals("") || temp.equals(".") || temp.equals("0.") || temp.equals("0") || temp.equals("0.00") || temp.equals("0..") || temp.equals(".00") || temp.equals(".0")) {
                            cltemp = temp;
                            ToastUtils.showShortToast(CashMoneyActivity.this, "输入有误");
                            btn_ok.setEnabled(false);
                            btn_ok.setVisibility(View.GONE);
                        } else {
                            double amount = Double.parseDouble(temp);
                            Log.d(TAG, "转型后的值: " + amount);
                            if (amount > 0 && amount <= app.getUser_2().getRmb()) {
                                btn_ok.setVisibility(View.VISIBLE);
                                btn_ok.setEnabled(true);
                                cltemp = temp;
                            }
                            if (amount <= app.getUser_2().getRmb()) {
                                // Within the balance, a fourth character after the dot is cut,
                                // e.g. "12.345" has posDot 2 and three decimals, so delete(5, 6)
                                // leaves "12.34"; editing s fires this watcher again with the
                                // shorter text.
                                int posDot = temp.indexOf(".");
                                if (posDot >= 0) {
                                    if (temp.length() - posDot - 1 > 2) {
                                        s.delete(posDot + 3, posDot + 4);
                                        Log.d(TAG, "第二种方法 editable.delete(posDot + 3, posDot + 4); " + temp);
                                    }
                                    cltemp = temp;
                                    tv_money.setText("当前余额" + app.getUser_2().getRmb() + "元");
                                    tv_money.setTextColor(Color.parseColor("#323232"));
                                    btn_ok.setEnabled(true);
                                }
                            } else {
                                // Above the balance, the hint turns red and the field is reset to
                                // the balance, which fires the watcher again and clears the red
                                // hint.
                                cltemp = temp;
                                tv_money.setText("输入金额超过余额");
                                tv_money.setTextColor(Color.parseColor("#FF0000"));
                                btn_ok.setEnabled(false);
                                et_jine.setText("" + app.getUser_2().getRmb());
                                Log.d(TAG, "上限金额" + app.getUser_2().getRmb());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //获取拥有的银行卡
    public void getBankData() {
        if (app.getUser_2() == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        String timestamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams(Constants.URL + "/app/bankcardInterface/bankcardNum");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of type, timestamp, app id and app secret joined in that order; the
        // same scheme is repeated in the other two requests.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("BindBankActivity", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        // Only the first card is used; fields missing from it are set to null, so
                        // updateView falls back to its default images.
                        if (ja.length() > 0) {
                            JSONObject jo = ja.getJSONObject(0);
                            bankName = jo.has("bank") ? jo.getString("bank") : null;
                            cardDbid = jo.has("dbid") ? jo.getString("dbid") : null;
                            cardNo = jo.has("payeeAccount") ? jo.getString("payeeAccount") : null;
                            ll_item.setVisibility(View.VISIBLE);
                            ll_noitem.setVisibility(View.GONE);
                            // updateView runs through the handler rather than being called
                            // directly here.
                            handler.sendEmptyMessage(1);
                        } else {
                            // With no cards, an unverified user is sent to verification and this
                            // screen finishes; a verified user goes to card binding with request
                            // code 1.
                            if (app.getUser_2() != null && app.getUser_2().getIsReal() != 1) {
                                Toast.makeText(CashMoneyActivity.this, "未实名认证，请先实名后绑定银行卡", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(CashMoneyActivity.this, ShiMingRenZhengActivity.class);
                                startActivityForResult(intent, 1);
                                finish();
                            } else {
                                Intent intent = new Intent(CashMoneyActivity.this, BindBankActivity.class);
                                intent.putExtra("isSelect", 1);
                                startActivityForResult(intent, 1);
                            }
                        }

                    } else {
                        // Any response code other than "000000" only shows a toast; the card
                        // panels keep their current state.
                        Toast.makeText(CashMoneyActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }

    //提现密码校验接口
    public void validatePayPwd(String pwd) {

        RequestParams params = new RequestParams(Constants.URL + "/app/user/checkpaypassword");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String timestamp = System.currentTimeMillis() + "";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        params.addParameter("userdbid", app.getUser_2().getDbid());
        params.addParameter("paypas", MD5Util.md5(pwd));


        showLoad("请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoad();
                Log.d("LoginActivity", result);
                try {
                    JSONObject jb = new JSONObject(result);
                    if ("000000".equals(jb.getString("resp_code"))) {
                        requestCash();

                        // Returning here skips the failure alert below, which is reached only when
                        // the code check fails or the response cannot be parsed.
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                showAlert("密码校验失败", "请重新尝试", 1, new MyAlertDialog.MyAlertDialogListener() {
                    @Override
                    public void dialogClosed() {

                    }
                });

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                // Network errors and cancellation both show the same retry toast and hide the
                // loading indicator.
                Toast.makeText(CashMoneyActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(CashMoneyActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }

    //业务处理
    private void requestCash() {
        RequestParams params = new RequestParams(Constants.URL + "/app/bankcardInterface/withdrawcashrecord");
        String timestamp = System.currentTimeMillis() + "";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("bankCardDbid", cardDbid);
        params.addParameter("money", et_jine.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取用户数据的结果集：", result);
                try {
                    JSONObject jb = new JSONObject(result);
                    if (jb.getString("resp_code").equals("000000")) {
                        // The amount is read from the field again here, so it is the text showing
                        // when the response arrives.
                        double qian = app.getUser_2().getRmb() - (Double.parseDouble(et_jine.getText().toString().trim()));
                        Log.d(TAG, "钱：" + qian);
                        app.getUser_2().setRmb(Double.parseDouble(df.format(qian)));
                        Log.d(TAG, "钱四舍五入后String：" + df.format(qian));
                        Log.d(TAG, "钱四舍五入后String转double：" + Double.parseDouble(df.format(qian)));
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on a non-success code or a parse error; the screen stays open for
                // another try.
                Toast.makeText(CashMoneyActivity.this, "提现失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("获取用户数据", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 is handled, reading bankName, cardDbid and cardNo
        // extras from the card screen; results for codes 2 and 3 go to super only.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    bankName = data.getStringExtra("bankName");
                    cardDbid = data.getStringExtra("cardDbid");
                    cardNo = data.getStringExtra("cardNo");
                    ll_item.setVisibility(View.VISIBLE);
                    ll_noitem.setVisibility(View.GONE);
                    handler.sendEmptyMessage(1);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removes the screen from the app's activity list, pairing with addActivity in onCreate.
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void click(String number) {
        // Each key pressed on the keyboard appends one character to the password field.
        mPasswordEditText.addPassword(number);
    }

    @Override
    public void delete() {
        // The keyboard's delete key removes the last password character.
        mPasswordEditText.deleteLastPassword();
    }

    @Override
    public void passwordFull(String password) {
        // The password is sent to the server first, then the keyboard dialog is closed.
        validatePayPwd(password);
        builder.dismiss();
    }
}
