/*
 * Confirms and pays for an exchange order for one physical item. On create it reads the goods id,
 * quantity and price from the launching intent and posts them to the confirm endpoint. The reply
 * fills the goods panel and the total, and shows either the address panel or the no-address panel.
 * Once an address is known, the pay button opens an action sheet; its first button saves the
 * order, which stores the order id in dd_dbid, sets isDD and opens a bottom keyboard dialog for
 * the payment password. A full password is checked by the server, and only a passing check sends
 * the pay request for dd_dbid. Each of the four requests is a form POST carrying a timestamp and
 * an MD5 sign built from app constants.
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
import com.pritetix.wenke.rrbtext.activity.DiZhiGuanLiActivity;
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
 * Each listener interface has a role here: the action sheet reports its chosen button to
 * onClick(int), the keyboard sends digits and deletions to click and delete, and the password
 * field calls passwordFull once all digits are in.
 */
public class ExchangeGoods_DDActivity extends BaseActivity implements ActionSheet_goods.OnActionSheetSelected, DialogInterface.OnCancelListener, CustomerKeyboard.CustomerKeyboardClickListener, PasswordEditText.PasswordFullListener{

    /**
     * Holds this same instance typed as BaseActivity; the callbacks use it for showLoad,
     * dismissLoad and the app user.
     */
    BaseActivity activity;
    Context context;
    private static final String TAG = "ExchangeGoods_DDActivity";
    LinearLayout address;
    ImageView goodsImg;
    TextView goodsName;
    TextView goodsNumber;
    TextView goodsQian1;
    TextView goodsQian2;
    TextView zong;
    TextView username;
    TextView userphone;
    TextView useraddress;
    LinearLayout you;
    LinearLayout wu;
    Button fuKuan;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 12.0 prints as "12", 12.5 as "12.5"
     * and 3.456 as "3.46".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    /**
     * The goods id, quantity and price come from the intent as strings and are sent unchanged to
     * both the confirm and the save requests.
     */
    String exGoodsDbid;
    String countNum;
    String price;
    /**
     * Stays empty until either the confirm reply carries an address or the address screen returns
     * one; initSheng sends it as receiveAddressDbid.
     */
    String receiptaddressdbid = "";
    /**
     * The total as text from the confirm reply; it is shown, passed to the action sheet and sent
     * back unchanged when the order is saved.
     */
    String tmpTotal = "";
    /**
     * The order id from the save reply; payOur sends it as exOrdersDbid and also puts it into the
     * sign.
     */
    String dd_dbid = "";
    String exGoodsName;

    CommonDialog.Builder builder;

    CustomerKeyboard mCustomerKeyboard;
    PasswordEditText mPasswordEditText;
    /**
     * Becomes true once the order is saved, so a later pay choice reuses dd_dbid instead of saving
     * a second order.
     */
    boolean isDD = false;
    /**
     * Gates the pay button; it is set from the confirm reply's flag or by a returned address, and
     * stays false if the confirm request fails.
     */
    private boolean shdz;

    /**
     * The views must be bound before initJieXi starts, because its callback writes straight into
     * them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_goods_dd);
        activity = this;
        context = this;
        Intent intent = getIntent();
        exGoodsDbid = intent.getStringExtra("exGoodsDbid");

        countNum = intent.getStringExtra("countNum");
        price = intent.getStringExtra("price");
        initView();
        initJieXi();
        initClick();
    }

    private void initClick() {
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Request code 1 is sent, but onActivityResult checks only the result code, which
                // must be 9 for the address to be applied.
                Intent intent = new Intent(context, DiZhiGuanLiActivity.class);
                intent.putExtra("DD", "我是订单");
                startActivityForResult(intent, 1);

            }
        });
        fuKuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an address only a toast appears, so no order can be saved with an empty
                // receiptaddressdbid from this button.
                if (!shdz) {
                    ToastUtils.showShortToast(context, "请先填写收货地址");
                } else {
                    // The total is passed for both amount arguments; the sheet's selection comes
                    // back through onClick(int).
                    ActionSheet_goods.showSheet(ExchangeGoods_DDActivity.this, ExchangeGoods_DDActivity.this, ExchangeGoods_DDActivity.this, exGoodsName, "仁人帮", tmpTotal, tmpTotal); //实物支付
                }
            }
        });

    }

    private void initView() {
        address = (LinearLayout) findViewById(R.id.address);
        you = (LinearLayout) findViewById(R.id.you);
        wu = (LinearLayout) findViewById(R.id.wu);
        username = (TextView) findViewById(R.id.username);
        userphone = (TextView) findViewById(R.id.userphone);
        useraddress = (TextView) findViewById(R.id.useraddress);
        goodsImg = (ImageView) findViewById(R.id.goodsImg);
        goodsName = (TextView) findViewById(R.id.goodsName);
        goodsNumber = (TextView) findViewById(R.id.goodsNumber);
        goodsQian1 = (TextView) findViewById(R.id.goodsQian1);
        goodsQian2 = (TextView) findViewById(R.id.goodsQian2);
        zong = (TextView) findViewById(R.id.zong);
        fuKuan = (Button) findViewById(R.id.fuKuan);

    }

    private void initJieXi() {
        activity.showLoad("正在加载");
        Log.d("确认订单-进行..", "initData");

        // Fetches the order preview for the chosen goods and quantity; nothing is stored on the
        // server side by this screen until initSheng runs.
        RequestParams params = new RequestParams(Constants.URL + "/app/exOrders/confirmExOrders");
        Log.d("确认订单-连接借口？？？", "" + params);
        // The timestamp is in milliseconds, and the same string is used both as a parameter and
        // inside the sign.
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is MD5 of TYPE, timestamp, APP_ID and APP_SECRET in that order; initSheng and
        // validatePayPwd build it the same way, while payOur uses another order and more fields.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("exGoodsDbid", exGoodsDbid);
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        params.addParameter("countNum", countNum);
        params.addParameter("price", price);

        Log.d(TAG, "countNum: "+countNum);
        Log.d(TAG, "price: "+price);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("确认订单-成功请求的结果", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only "000000" counts as success; any other code shows the server message and
                    // leaves the views empty with shdz false.
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("确认订单-查看--是否为000", respCode);
                        Log.d("确认订单-查看--是否成功", respMessage);
                        // exchangeGoods, tmpTotal, countNum and flag are read with getters that
                        // throw when absent, which lands in the catch below and closes the screen.
                        JSONObject data = jsonObject.getJSONObject("exchangeGoods");

                        tmpTotal = jsonObject.getString("tmpTotal");
                        String number = jsonObject.getString("countNum");

                        // 商品信息
                        String mainImage = "";
                        if (data.has("mainImage")) {
                            mainImage = data.getString("mainImage");
                        }
                        exGoodsName = "";
                        if (data.has("exGoodsName")) {
                            exGoodsName = data.getString("exGoodsName");
                        }
                        // This local price hides the field, so the field keeps the intent value
                        // that initSheng sends later.
                        double price = 0;
                        if (data.has("price")) {
                            price = data.getDouble("price");
                        }
                        double marketPrice = 0;
                        if (data.has("marketPrice")) {
                            marketPrice = data.getDouble("marketPrice");
                        }
                        PublicGo.setImageNew(goodsImg, mainImage);
                        goodsName.setText(exGoodsName);
                        goodsNumber.setText("X" + number);
                        goodsQian1.setText(df.format(price));
                        goodsQian2.setText("市场参考价:" + df.format(marketPrice) + "元");
                        zong.setText(tmpTotal);
                        // flag 为 0 表示没有收货地址
                        int flag = jsonObject.getInt("flag");
                        if (flag == 0) {
                            shdz = false;
                            wu.setVisibility(View.VISIBLE);
                            you.setVisibility(View.GONE);
                        } else {
                            wu.setVisibility(View.GONE);
                            you.setVisibility(View.VISIBLE);
                            JSONObject receiptaddress = jsonObject.getJSONObject("receiptaddress");
                            shdz = true;

                            // Reset first so a reply without a dbid leaves it empty rather than
                            // holding an older value.
                            receiptaddressdbid = "";
                            if (receiptaddress.has("dbid")) {
                                receiptaddressdbid = receiptaddress.getString("dbid");
                            }
                            String province = "";
                            if (receiptaddress.has("province")) {
                                province = receiptaddress.getString("province");
                            }
                            String city = "";
                            if (receiptaddress.has("city")) {
                                city = receiptaddress.getString("city");
                            }
                            String county = "";
                            if (receiptaddress.has("county")) {
                                county = receiptaddress.getString("county");
                            }
                            String detailedAddress = "";
                            if (receiptaddress.has("detailedAddress")) {
                                detailedAddress = receiptaddress.getString("detailedAddress");
                            }
                            String receiptMan = "";
                            if (receiptaddress.has("receiptMan")) {
                                receiptMan = receiptaddress.getString("receiptMan");
                            }
                            String phone = "";
                            if (receiptaddress.has("phone")) {
                                phone = receiptaddress.getString("phone");
                            }
                            username.setText("姓名：" + receiptMan);
                            userphone.setText("手机号：" + phone);
                            // The parts are joined with no separator, for example a province, a
                            // city, a county and a street run together as one string.
                            useraddress.setText("地址：" + province + city + county + detailedAddress);
                        }
                    } else {
                        ToastUtils.showLongToast(context, jsonObject.optString("resp_message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                activity.dismissLoad();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("确认订单-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("确认订单-第三个", "" + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("确认订单-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    /**
     * Saves the order with the current address, the intent quantity and price and the confirmed
     * total, then goes straight to the password dialog.
     */
    private void initSheng() {
        activity.showLoad("正在加载");
        Log.d("生成订单-进行..", "initData");

        RequestParams params = new RequestParams(Constants.URL + "/app/exOrders/saveExOrders");
        Log.d("生成订单-连接借口？？？", "" + params);
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("exGoodsDbid", exGoodsDbid);
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        params.addParameter("receiveAddressDbid", receiptaddressdbid);
        // The quantity goes under the key num here, while the confirm request used countNum.
        params.addParameter("num", countNum);
        params.addParameter("price", price);
        params.addParameter("tmpTotal", tmpTotal);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("生成订单-成功请求的结果", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("生成订单-查看--是否为000", respCode);
                        Log.d("生成订单-查看--是否成功", respMessage);
                        // exchangeOrders must be present, or the catch finishes the screen;
                        // dd_dbid is reset so a reply without a dbid leaves it empty.
                        JSONObject data = jsonObject.getJSONObject("exchangeOrders");
                        dd_dbid = "";
                        if (data.has("dbid")) {
                            dd_dbid = data.getString("dbid");
                        }
                        if (data.has("exCode")) {
                            data.getString("exCode");
                        }
                        if (data.has("price")) {
                            data.getDouble("price");
                        }
                        if (data.has("tmpTotal")) {
                            data.getDouble("tmpTotal");
                        }
                        // Marking the order as saved before opening the dialog means a cancelled
                        // or failed payment can be retried without saving again.
                        isDD = true;
                        beforPayOur();

                    } else {
                        // On a non-success code the message is shown and isDD stays false, so the
                        // next pay choice tries to save again.
                        ToastUtils.showLongToast(context, jsonObject.optString("resp_message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("生成订单-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("生成订单-第三个", "" + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("生成订单-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            String sh_name_str = bundle.getString("sh_name");
            String sh_phone_str = bundle.getString("sh_phone");
            String sh_dizi_str = bundle.getString("sh_dizi");
            if (resultCode == 9) {
                wu.setVisibility(View.GONE);
                you.setVisibility(View.VISIBLE);
                shdz = true;
                receiptaddressdbid = bundle.getString("dbid");
                username.setText("姓名：" + sh_name_str);
                userphone.setText("手机号：" + sh_phone_str);
                useraddress.setText("地址：" + sh_dizi_str);
            }
        }


    }

    @Override
    public void onClick(int whichButton) {
        // Only the first sheet button, index 0, acts; the first time it saves the order (which
        // then opens the dialog), later times it opens the dialog for the stored dd_dbid.
        switch (whichButton) {
            case 0:
                if (isDD) beforPayOur(); else initSheng();
                break;

            default:
                break;
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {

    }

    private void showToast(CharSequence charSequence) {
    }

    /**
     * Shows the password dialog only when the user's isPay value is 1; otherwise it toasts and
     * opens SettingPayPwdActivity while this screen stays open.
     */
    public void beforPayOur() {
        if (app.getUser_2().getIsPay() == 1) {
            // The builder is kept in a field because validatePayPwd must dismiss this dialog after
            // a correct password.
            builder = new CommonDialog.Builder(ExchangeGoods_DDActivity.this)
                    .fullWidth()
                    .fromBottom()
                    .setView(R.layout.dialog_customer_keyboard);
            // Closing the dialog ends the purchase flow here: it shows the record screen and
            // finishes this activity.
            builder.setOnClickListener(R.id.delete_dialog, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showLongToast(context, "交易取消");
                    startActivity(new Intent(context, Exchange_JLActivity.class));
                    finish();
                    builder.dismiss();
                }
            });
            // The forgotten-password link opens AlterModeActivity with paylogin set and closes
            // this screen.
            builder.setOnClickListener(R.id.wangji, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    Intent intent = new Intent(context, AlterModeActivity.class);
                    intent.putExtra("paylogin", true);
                    startActivity(intent);
                    finish();
                }
            });
            // The keyboard and password field are looked up after create().show(), and this
            // activity is registered on both so key taps and a full password reach click, delete
            // and passwordFull.
            builder.create().show();
            mCustomerKeyboard = (CustomerKeyboard) builder.getView(R.id.custom_key_board);
            mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);
            mPasswordEditText = (PasswordEditText) builder.getView(R.id.password_edit_text);
            mPasswordEditText.setOnPasswordFullListener(this);

        } else {
            Toast.makeText(context, "您还没有设在支付密码，请在个人中心设置", Toast.LENGTH_LONG).show();
            startActivity(new Intent(context, SettingPayPwdActivity.class));
        }
    }

    @Override
    public void click(String number) {
        mPasswordEditText.addPassword(number);
    }

    @Override
    public void delete() {
        mPasswordEditText.deleteLastPassword();
    }

    @Override
    public void passwordFull(String password) {
        //密码录入完成 , 验证
        validatePayPwd(password);
    }


    /**
     * 验证支付密码 再调用支付
     */
    public void validatePayPwd(String pwd) {

        // Checks the entered password for the current user before any payment is attempted.
        RequestParams params = new RequestParams(Constants.URL + "/app/user/checkpaypassword");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("userdbid", app.getUser_2().getDbid());
        // Only the MD5 of the password is sent, under the key paypas, with the user id under
        // userdbid.
        params.addParameter("paypas", MD5Util.md5(pwd));
        showLoad("请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoad();
                // 密码验证正确之后,进入支付
                Log.d("LoginActivity", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // A correct password closes the keyboard dialog and then pays; a wrong one
                    // calls deleteKongtPassword on the field and keeps the dialog open for another
                    // try.
                    if ("000000".equals(respCode)) {
                        builder.dismiss();
                        payOur();
                    } else {
                        ToastUtils.showShortToast(context, "密码错误");
                        mPasswordEditText.deleteKongtPassword();

                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is treated as a wrong password, and the dialog
                    // stays open.
                    e.printStackTrace();
                    ToastUtils.showLongToast(context, "密码错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(ExchangeGoods_DDActivity.this.context, "密码异常，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(ExchangeGoods_DDActivity.this.context, "密码异常，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();

            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();

            }
        });

    }

    /**
     * Pays the saved order dd_dbid for the current user; it runs only after validatePayPwd gets a
     * success code.
     */
    public void payOur() {
        RequestParams params = new RequestParams(Constants.URL + "/app/rrbPayInterface/rrbPay");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String timestamp = "" + System.currentTimeMillis();
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // This sign is MD5 of APP_ID, APP_SECRET, dd_dbid, timestamp, TYPE and the user id in that
        // order, so dd_dbid must be set before this call or the sign and the exOrdersDbid
        // parameter both carry an empty id.
        params.addParameter("sign", MD5Util.md5(Constants.APP_ID+ Constants.APP_SECRET+dd_dbid+timestamp+Constants.TYPE+activity.app.getUser_2().getDbid()));
        params.addParameter("exOrdersDbid", dd_dbid);
        params.addParameter("userDbid", app.getUser_2().getDbid());
        showLoad("请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoad();
                Log.d("LoginActivity", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // On success it opens the exchange record screen and closes this one;
                    // otherwise the server message is shown and the screen stays, so pay can be
                    // chosen again for the same order.
                    if ("000000".equals(respCode)) {
                        ToastUtils.showLongToast(context, "交易成功");
                        startActivity(new Intent(context, Exchange_JLActivity.class));
                        ExchangeGoods_DDActivity.this.finish();
                    } else {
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
                Toast.makeText(ExchangeGoods_DDActivity.this.context, "交易异常，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(ExchangeGoods_DDActivity.this.context, "交易异常，请重试", Toast.LENGTH_SHORT).show();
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
