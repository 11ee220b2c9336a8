/*
 * Shows one exchange order's details and lets the user pay for it with a payment password.
 * onCreate reads an order dbid from the Intent and binds the views, then initJieXi posts that dbid
 * to the order-info endpoint and fills in the goods, quantity, total and receiver text, keeping
 * the order's own dbid and total in fields. The pay button opens an action sheet, and picking
 * button 0 runs beforPayOur, which opens a bottom keyboard dialog or sends the user off to set a
 * password. A full password goes to validatePayPwd, and a passing check runs payOur, which needs
 * the dbid that initJieXi stored.
 */
package com.pritetix.wenke.rrbtext.myexchange;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.AlterModeActivity;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.SettingPayPwdActivity;
import com.pritetix.wenke.rrbtext.dialog.CommonDialog;
import com.pritetix.wenke.rrbtext.dialog.CustomerKeyboard;
import com.pritetix.wenke.rrbtext.dialog.PasswordEditText;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 兑换详情
 */
public class ExchangeGoods_DDActivity02 extends BaseActivity implements ActionSheet_goods.OnActionSheetSelected, DialogInterface.OnCancelListener, CustomerKeyboard.CustomerKeyboardClickListener, PasswordEditText.PasswordFullListener {

    private static final String TAG = "ExchangeGoods_DDActivity02";

    Context context;
    /**
     * Points at this same activity. It is used for showLoad, dismissLoad and app calls from inside
     * the anonymous callbacks.
     */
    BaseActivity activity;

    /**
     * Holds the password dialog that is currently open. Its button listeners and validatePayPwd
     * both dismiss it through this field, so each call to beforPayOur replaces it.
     */
    CommonDialog.Builder builder;
    CustomerKeyboard mCustomerKeyboard;
    PasswordEditText mPasswordEditText;

    LinearLayout address;
    LinearLayout you, wu;

    TextView username,userphone,useraddress;
    ImageView goodsImg;
    TextView goodsName;
    TextView goodsNumber;
    TextView goodsQian1,goodsQian2;
    TextView zong;

    Button fuKuan;

    /**
     * Shows at most two decimals and drops trailing zeros, so 8.0 prints as "8", 12.5 as "12.5"
     * and 3.14159 as "3.14".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    double price;
    String marketPrice;
    String receiptaddressdbid = "";
    String exGoodsName;
    String countNum;
    /**
     * Stays empty until the order details load. It is then both the total shown on screen and the
     * amount passed to the action sheet.
     */
    String tmpTotal = "";
    /**
     * The dbid received from the Intent. It is used only to request the order details.
     */
    String exOrdersDbid = "";//传过来的dbid
    /**
     * The order dbid read from the details response. payOur sends it and signs with it, so it
     * stays empty if loading failed.
     */
    String dd_dbid = "";//兑换订单的dbid

    private boolean shdz;
    boolean isDD = false;
    boolean qian = false;//是否弹出过支付密码框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_goods__dd02);
        activity = this;
        context = this;

        // getStringExtra returns null when the extra is missing, and that null is then sent as
        // exOrdersDbid.
        exOrdersDbid = getIntent().getStringExtra("dbid");
        Log.d(TAG, "接受的dbid: " + exOrdersDbid);

        // Views are bound before the request starts, because its callback writes straight into the
        // TextViews.
        initView();
        initJieXi();
        initClick();
    }

    private void initClick() {
        fuKuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the details have not arrived yet, exGoodsName is null and tmpTotal is empty
                // on the sheet. The same total is passed for both amount arguments.
                ActionSheet_goods.showSheet(ExchangeGoods_DDActivity02.this, ExchangeGoods_DDActivity02.this, ExchangeGoods_DDActivity02.this, exGoodsName, "仁人帮", tmpTotal, tmpTotal);
            }
        });
    }

    private void initView() {
        address = (LinearLayout) findViewById(R.id.address);
        you = (LinearLayout) findViewById(R.id.you);
        wu = (LinearLayout) findViewById(R.id.wu);

        username = (TextView) findViewById(R.id.username);
        userphone=(TextView) findViewById(R.id.userphone);
        useraddress =(TextView)findViewById(R.id.useraddress);
        goodsImg = (ImageView) findViewById(R.id.goodsImg);
        goodsName = (TextView) findViewById(R.id.goodsName);
        goodsNumber = (TextView) findViewById(R.id.goodsNumber);
        goodsQian1 = (TextView) findViewById(R.id.goodsQian1);
        goodsQian2 = (TextView) findViewById(R.id.goodsQian2);
        zong = (TextView) findViewById(R.id.zong);

        fuKuan = (Button) findViewById(R.id.fuKuan);
    }

    //解析
    private void initJieXi() {
        activity.showLoad("正在加载");
        Log.d("解析 订单详情-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/exOrders/exOrdersInfo");
        Log.d("解析 订单详情-连接借口？？？", "" + params);
        // The one timestamp string is used both as a parameter and inside the signature, so the
        // two always match.
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order.
        // Changing the order changes the hash.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE +
                timestamp +
                Constants.APP_ID +
                Constants.APP_SECRET));
        params.addParameter("exOrdersDbid", exOrdersDbid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("解析 订单详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // The screen is filled only when resp_code is "000000". Any other code leaves
                    // the views and fields at their defaults without closing the screen.
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("解析 订单详情-查看--是否为000", respCode);
                        Log.d("解析 订单详情-查看--是否成功", respMessage);

                        JSONObject exchangeGoods = jsonObject.getJSONObject("exchangeGoods");
                        // Every optional key is guarded with has(), so a missing key gives an
                        // empty string instead of throwing.
                        String mainImage = exchangeGoods.has("mainImage") ? exchangeGoods.getString("mainImage") : "";
                        exGoodsName = exchangeGoods.has("exGoodsName") ? exchangeGoods.getString("exGoodsName") : "";
                        // A missing price falls back to 0, which df prints as "0".
                        price = exchangeGoods.has("price") ? exchangeGoods.getDouble("price") : 0;
                        marketPrice= exchangeGoods.has("marketPrice") ? exchangeGoods.getString("marketPrice") : "";

                        PublicGo.setImageNew(goodsImg,mainImage);
                        goodsName.setText(exGoodsName);
                        goodsQian1.setText(df.format(price));
                        goodsQian2.setText("市场参考价:"+marketPrice+"元");

                        //解析  收货地址
                        JSONObject exchangeOrders =jsonObject.getJSONObject("exchangeOrders");

                        // This dbid, not exOrdersDbid, is the value used later for payment.
                        dd_dbid=exchangeOrders.has("dbid")?exchangeOrders.getString("dbid"):"";//订单的dbid

                        String receiveAddress = exchangeOrders.has("receiveAddress") ? exchangeOrders.getString("receiveAddress") : "";
                        String receiptMan= exchangeOrders.has("receiveUser") ? exchangeOrders.getString("receiveUser") : "";
                        String phone=exchangeOrders.has("receivePhone")?exchangeOrders.getString("receivePhone"):"";

                        //解析  总价与数量
                        tmpTotal = exchangeOrders.has("tmpTotal") ? exchangeOrders.getString("tmpTotal") : "";
                        String num = exchangeOrders.has("num") ? exchangeOrders.getString("num") : "";

                        // num is shown as text behind an "X", so a missing num shows just "X".
                        goodsNumber.setText("X"+num);
                        zong.setText(tmpTotal);

                        username.setText("姓名："+receiptMan);
                        userphone.setText("手机号："+phone);
                        useraddress.setText("地址："+receiveAddress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure in the success branch finishes the activity, so the user
                    // never sees a half-filled order.
                    finish();
                }

                // The loader is dismissed here and again in onFinished. Hiding it on every outcome
                // needs no extra state.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("解析 订单详情-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();

                Log.d(TAG, "网络加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("解析 订单详情-第三个", "" + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("解析 订单详情-第四个", "onFinished");
                activity.dismissLoad();
            }

        });
    }

    @Override
    public void onClick(int whichButton) {
        // Only button index 0 starts payment. Every other index is ignored.
        switch (whichButton) {
            case 0:
                beforPayOur();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    private void showToast(CharSequence charSequence) {
        Toast.makeText(this, charSequence, Toast.LENGTH_SHORT).show();
    }

    /**
     * 点击确认兑换，输入支付密码；未设置时去设置支付密码
     */
    public void beforPayOur() {
        // getIsPay() equal to 1 means a payment password exists. Any other value goes to the
        // settings path instead.
        if (app.getUser_2().getIsPay() == 1) {//是否设置支付密码
            builder = new CommonDialog.Builder(this)
                    .fullWidth()
                    .fromBottom()
                    .setView(R.layout.dialog_customer_keyboard);
            // Cancelling from the dialog shows a toast, opens the exchange record list and closes
            // this screen, all before the dialog is dismissed.
            builder.setOnClickListener(R.id.delete_dialog, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showLongToast(context, "交易取消");
                    startActivity(new Intent(context, Exchange_JLActivity.class));
                    finish();
                    builder.dismiss();
                }
            });
            //点击忘记密码
            builder.setOnClickListener(R.id.wangji, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    Intent intent = new Intent(context, AlterModeActivity.class);
                    // The "paylogin" flag tells AlterModeActivity that the change is for the
                    // payment password.
                    intent.putExtra("paylogin", true);
                    startActivity(intent);
                    finish();
                }
            });
            builder.create().show();
            // The keyboard and the password field are looked up only after create().show(). Both
            // get this activity as listener, which links the key presses, the full password and
            // validation together.
            mCustomerKeyboard = (CustomerKeyboard) builder.getView(R.id.custom_key_board);
            mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);
            mPasswordEditText = (PasswordEditText) builder.getView(R.id.password_edit_text);
            mPasswordEditText.setOnPasswordFullListener(this);
            qian = true;
        } else {
            Toast.makeText(context, "您还没有设在支付密码，请在个人中心设置", Toast.LENGTH_LONG).show();

            // This screen is not finished here, so returning from the password settings lands back
            // on the order.
            startActivity(new Intent(context, SettingPayPwdActivity.class));
        }
    }

    @Override
    public void click(String number) {
        // Each key press appends one digit. When the field fills up it calls passwordFull.
        mPasswordEditText.addPassword(number);
    }

    @Override
    public void delete() {
        mPasswordEditText.deleteLastPassword();
    }

    @Override
    public void passwordFull(String password) {
        // Validation starts as soon as the password is complete, with no separate confirm button.
        validatePayPwd(password);
    }

    /**
     * 校验支付密码
     *
     * @param pwd
     */
    public void validatePayPwd(String pwd) {
        RequestParams params = new RequestParams(Constants.URL + "/app/user/checkpaypassword");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE +
                timestamp +
                Constants.APP_ID +
                Constants.APP_SECRET));
        // The user dbid comes from the logged-in user that app holds.
        params.addParameter("userdbid", app.getUser_2().getDbid());
        // Only the MD5 of the entered password is sent, never the plain digits.
        params.addParameter("paypas", MD5Util.md5(pwd));
        showLoad("请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoad();
                Log.d("LoginActivity", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        // The dialog is closed before payOur runs. Payment happens only after the
                        // server accepts the password.
                        builder.dismiss();//关闭密码框
                        payOur();
                    } else {
                        ToastUtils.showLongToast(context, "密码错误");
                        // On a wrong password the entry is cleared through deleteKongtPassword, so
                        // the user can type again in the same dialog.
                        mPasswordEditText.deleteKongtPassword();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is also reported as a wrong password, but
                    // the field is not cleared in this case.
                    ToastUtils.showLongToast(context, "密码错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(context, "密码异常，请重试", Toast.LENGTH_SHORT).show();
                // Network errors keep the dialog open, so the user can try again.
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(context, "密码异常，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }

    //进行支付
    public void payOur() {
        RequestParams params = new RequestParams(Constants.URL + "/app/rrbPayInterface/rrbPay");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String timestamp = "" + System.currentTimeMillis();
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // Payment signing uses a different order from the other requests: APP_ID, APP_SECRET,
        // order dbid, timestamp, TYPE, user dbid. The server-side check depends on this exact
        // order.
        params.addParameter("sign", MD5Util.md5(Constants.APP_ID +
                Constants.APP_SECRET +
                dd_dbid + timestamp+
                Constants.TYPE+
                activity.app.getUser_2().getDbid()));
        // dd_dbid is the value from the details response, so paying before a successful load sends
        // an empty dbid.
        params.addParameter("exOrdersDbid",dd_dbid);
        params.addParameter("userDbid", app.getUser_2().getDbid());
        showLoad("请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoad();
                Log.d("LoginActivity", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success the user goes to the exchange record list and this screen closes,
                    // so the same order cannot be paid twice from here.
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        ToastUtils.showLongToast(context, "交易成功");
                        startActivity(new Intent(context, Exchange_JLActivity.class));
                        finish();
                    } else {
                        // On a failure code the server's own resp_message is shown, and the user
                        // stays on the order screen.
                        ToastUtils.showLongToast(context, jsonObject.getString("resp_message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(context, "交易异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                // Network failure during payment only shows a toast. The password dialog is
                // already closed, so retrying means pressing the pay button again.
                Toast.makeText(context, "交易异常，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(context, "交易异常，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }

}
