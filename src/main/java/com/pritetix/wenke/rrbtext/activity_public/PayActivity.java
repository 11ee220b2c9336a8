/*
 * Lets the user pay for an order whose total, coin allowance, ids and labels arrive as intent
 * extras, choosing among the platform balance, Alipay and WeChat Pay in a list. The pay button
 * acts on the selected index in type. The platform path first checks a pay password through a
 * keypad dialog and then posts a signed charge request. The Alipay and WeChat paths ask the server
 * to create an order, keep its returned id in dbid and hand the prepared data to the matching SDK.
 * SDK outcomes come back on mHandler (Alipay, from a worker thread) or through a broadcast
 * (WeChat), after which the server is polled for the order status, and the screen ends with
 * setResult 1 for success or 2 for failure or cancel.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.AlterModeActivity;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.SettingPayPwdActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.dialog.CommonDialog;
import com.pritetix.wenke.rrbtext.dialog.CustomerKeyboard;
import com.pritetix.wenke.rrbtext.dialog.PasswordEditText;
import com.pritetix.wenke.rrbtext.entity.Pay;
import com.pritetix.wenke.rrbtext.entity.PayParamer;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.PayResult;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;
import com.pritetix.wenke.rrbtext.view.PayPwdDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayActivity extends BaseActivity implements AdapterView.OnItemClickListener, CustomerKeyboard.CustomerKeyboardClickListener, PasswordEditText.PasswordFullListener {
    private static final String TAG = "PayActivity";
    private MyAdaper<Pay> adaper;
    private ListView listview;
    private TextView tv_payMoney;
    private Button btn_pay;
    private LinearLayout ll_rmb;
    private double totle;//订单总额
    private int rrbMoney;//抵扣数量 为整数值
    private String dbid;//生成订单返回的订单id
    /**
     * Order id passed in by the caller as the "dbid" extra; it becomes the third field of the
     * comma-separated body/attach string and is separate from dbid, which the server returns when
     * it creates an order.
     */
    private String msgDbid;
    private String twotype;
    private String subject;
    /**
     * Overwritten in onCreate by the "payType" extra, so it can become null; the request builders
     * fall back to "1" in that case.
     */
    private String payType = "1";//默认为1
    private CheckBox cb_rmb;
    private double rmbMoney;//使用仁民币抵扣后需支付的金额
    private TextView tv_dikou;//抵扣
    private TextView tv_realPay;//需支付
    /**
     * Amount sent in every payment request: it starts equal to totle and switches to rmbMoney
     * while cb_rmb is checked.
     */
    double mastPay=0;//实际支付
    /**
     * Created when the activity object is built and registered in onCreate before any pay request;
     * payWX sends its PayReq through this instance, while the install check builds its own.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this,null);
    /**
     * A single request object that payWX refills with all seven fields from the server's payMap
     * before each send.
     */
    PayReq req;
    /**
     * These parallel arrays are indexed by list position, which is also the value stored in type,
     * so their order must stay platform, Alipay, WeChat.
     */
    private int[] payImg = new int[]{R.mipmap.pay4, R.mipmap.pay2, R.mipmap.pay3};
    private String[] name = new String[]{"平台支付", "支付宝支付", "微信支付"};
    private String[] message = new String[]{"1仁民币 可抵现金0.01元", "支持有支付宝 网银的用户使用", "微信支付 安全便捷"};
    /**
     * Only seeds the Pay objects; the adapter draws the selection icon from isTun, not from this
     * value.
     */
    private int[] payIcon = new int[]{R.mipmap.xuanz_bg, R.mipmap.weixuanz_bg, R.mipmap.weixuanz_bg};
    private ArrayList<Pay> list;
    private int type = 0;//0==app 1==ali 2==wx
    private Intent intent;
    String payInfo = null;//支付宝SDK字符串
    private PayPwdDialog payPwdDialog;
    /**
     * Kept as a field so the keypad's close and forgot-password buttons and passwordFull can
     * dismiss the same dialog.
     */
    CommonDialog.Builder builder;
    CustomerKeyboard mCustomerKeyboard;
    PasswordEditText mPasswordEditText;
    /**
     * For example 10.0 is shown as "10" and 3.456 as "3.46"; the same formatted text is sent as
     * the price, so the server receives at most two decimals.
     */
    DecimalFormat df=new DecimalFormat("#.##");//最多保留两位小数
    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the Alipay result string, GETRESULT starts
     * a status query, REGETRESULT shows the retry dialog and REPAY ends the screen as cancelled.
     */
    private static final int SDK_PAY_FLAG = 1;
    public static final int GETRESULT=2;
    public static final int REGETRESULT=3;
    public static final int REPAY=4;
    /**
     * Shared by closeClick and showConfirm; their button listeners dismiss whatever dialog this
     * field holds when clicked, which is the one created most recently.
     */
    ConfirmDialog confirmDialog;

    /**
     * Registers the payment broadcast receiver early so a WeChat result can arrive while this
     * screen is alive; onDestroy unregisters it. Missing numeric extras default to 0, and missing
     * string extras are null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        req= new PayReq();
        // The launching intent is kept in a field because each setResult call passes it back to
        // the caller.
        intent = getIntent();
        IntentFilter filter=new IntentFilter("com.pritetix.pay");
        registerReceiver(broadcastReceiver,filter);
        listview = (ListView) findViewById(R.id.listView);
        tv_payMoney = (TextView) findViewById(R.id.tv_payMoney);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        ll_rmb = (LinearLayout) findViewById(R.id.ll_rmb);
        // Both fields start at the order total, so the full amount is charged unless the coin
        // checkbox is ticked.
        mastPay=totle = intent.getDoubleExtra("totle",0);
        rrbMoney = intent.getIntExtra("rrbMoney",0);
        rmbMoney = intent.getDoubleExtra("rmbMoney",0);
        msgDbid = intent.getStringExtra("dbid");
        twotype=intent.getStringExtra("twotype");
        subject=intent.getStringExtra("subject");
        payType=intent.getStringExtra("payType");
        Log.d("PayActivity","支付页面接收的rrb: " + rrbMoney);
        Log.d("PayActivity","支付页面接收的twotype: " + twotype);
        Log.d("@@@@","@@@"  + payType);
        tv_realPay = (TextView) findViewById(R.id.tv_realPay);
        cb_rmb = (CheckBox) findViewById(R.id.cb_rmb);
        tv_dikou = (TextView) findViewById(R.id.tv_dikou);
        tv_payMoney.setText("订单总额：" + df.format(totle) + "元");
        tv_realPay.setText("需支付：" + df.format(mastPay)+"元");
        // Coins convert at 100 per yuan, so rrbMoney 250 shows as 2.5 yuan; dividing by 100.0
        // keeps the fraction that integer division would drop.
        tv_dikou.setText("您可用" + rrbMoney + "仁民币抵扣" + df.format(rrbMoney / 100.0)+"元");
        // With no coins to spend, the deduction row is hidden.
        if (rrbMoney == 0) {
            ll_rmb.setVisibility(View.GONE);
        } else {
            ll_rmb.setVisibility(View.VISIBLE);
        }
        // initDate must run before initAdaper, because the adapter is built over the list that
        // initDate creates and would otherwise get null.
        initDate();
        initAdaper();
        listview.setAdapter(adaper);
        listview.setOnItemClickListener(this);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is the list position chosen in initDate or onItemClick; any value other
                // than 0, 1 or 2 does nothing.
                switch (type) {
                    case 0:
                        beforPayOur();//app上支付
                        break;
                    case 1:
                        payAli();//支付宝
                        break;
                    case 2:
                        // WeChat is attempted only when its app is installed and supports the API;
                        // otherwise a toast asks for another method and no order is created.
                        if (isWXAppInstalledAndSupported())
                            payWX();//微信
                        else
                            ToastUtils.showShortToast(PayActivity.this,"未安装微信,请选择其他支付方式");
                        break;
                }
            }
        });
        cb_rmb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked switches the charge to rmbMoney, the after-deduction amount supplied by
                // the caller, and unchecked restores the full total. Only the 需支付 text changes;
                // the other two are rewritten with the same values.
                if(b){
                    mastPay=rmbMoney;
                }else{
                    mastPay=totle;
                }
                tv_payMoney.setText("订单总额：" + df.format(totle) + "元");
                tv_realPay.setText("需支付：" + df.format(mastPay)+"元");
                tv_dikou.setText("您可用" + rrbMoney + "仁民币抵扣" + df.format(rrbMoney / 100.0)+"元");
            }
        });
    }

    /**
     * Joins only the values, not the names, in the list's current order and hashes the result with
     * MD5, so the caller must sort first. payOur includes the app_secret entry, which therefore
     * affects the hash without being sent.
     */
    public String getOurSign(List<PayParamer> pps) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pps.size(); i++) {
            sb.append(pps.get(i).getValue());
        }
        return MD5Util.md5(sb.toString());
    }

    //app(我们的平台)支付
    public void beforPayOur() {
        //验证支付密码
        if (app.getUser_2().getIsPay() == 1) {
            // Reached only when getIsPay() is 1; otherwise the user is sent to set a pay password.
            // Key presses on the bottom keypad dialog go to click and delete, and a full password
            // goes to passwordFull, which validates it and on success calls payOur.
            builder = new CommonDialog.Builder(this)
                    .fullWidth()
                    .fromBottom()
                    .setView(R.layout.dialog_customer_keyboard);
            // The close button only dismisses the dialog; nothing is charged.
            builder.setOnClickListener(R.id.delete_dialog, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            // The forgot-password link opens AlterModeActivity with paylogin set and closes this
            // screen, so payment must be restarted from the caller.
            builder.setOnClickListener(R.id.wangji, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    Intent intent = new Intent(PayActivity.this, AlterModeActivity.class);
                    intent.putExtra("paylogin", true);
                    startActivity(intent);
                    finish();
                }
            });
            builder.create().show();
            // The keypad and password field are taken from the dialog just built and bound to this
            // activity's listener methods.
            mCustomerKeyboard = (CustomerKeyboard) builder.getView(R.id.custom_key_board);
            mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);

            mPasswordEditText = (PasswordEditText) builder.getView(R.id.password_edit_text);
            mPasswordEditText.setOnPasswordFullListener(this);
        } else {
            Toast.makeText(this, "您还没有设在支付密码，请在个人中心设置", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, SettingPayPwdActivity.class));
        }
    }
    /**
     * Called after validatePayPwd gets resp_code "000000". It builds the parameter list, sorts it
     * by name, signs it, appends the sign and posts every entry except app_secret. Because
     * compareTo is case-sensitive, the sorted order is app_id, app_secret, body, price, subject,
     * timestamp, type, userDbid.
     */
    public void payOur() {
        String timestamp = "" + System.currentTimeMillis();
        List<PayParamer> pps = new ArrayList<>();
        pps.add(new PayParamer("type", Constants.TYPE));
        pps.add(new PayParamer("app_id", Constants.APP_ID));
        pps.add(new PayParamer("timestamp", timestamp));
        pps.add(new PayParamer("userDbid", app.getUser_2().getDbid()));
        pps.add(new PayParamer("subject", subject == null ? "其他" : subject));
        // body packs five comma-separated fields: pay type (default "1"), user dbid, msgDbid, 1 if
        // coins are used or 2 if not, and twotype, for example "1,u7,m3,1,x". The Alipay body and
        // the WeChat attach use the same layout.
        pps.add(new PayParamer("body", (payType == null ? "1" : payType) + "," + app.getUser_2().getDbid() + "," + msgDbid + "," + (cb_rmb.isChecked() ? 1 : 2) + "," + twotype));
        pps.add(new PayParamer("price", df.format(mastPay)));
        pps.add(new PayParamer("app_secret", Constants.APP_SECRET));
        Collections.sort(pps, new Comparator<PayParamer>() {
            @Override
            public int compare(PayParamer payParamer, PayParamer t1) {
                return payParamer.getName().compareTo(t1.getName());
            }
        });
        String sing = getOurSign(pps);
        Log.d("@@@", sing);
        // The sign is added after sorting and hashing, so it ends up last in the list and is not
        // part of its own hash.
        pps.add(new PayParamer("sign", sing));
        showLoad("正在生成支付订单");
        RequestParams params = new RequestParams(Constants.URL + "/app/rrbPayInterface/pay");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        for (int i = 0; i < pps.size(); i++) {
            // app_secret is left out here; it only feeds the hash above.
            if (pps.get(i).getName().compareTo("app_secret") != 0) {
                params.addParameter(pps.get(i).getName(), pps.get(i).getValue());
            }
        }
        Log.d(TAG, params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoad();
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only resp_code "000000" counts as paid: isReload is set and the screen
                    // returns 1. Any other code, or JSON that fails to parse, falls through to the
                    // failure toast and result 2.
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        app.isReload = true;
                        setResult(1,intent);
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                setResult(2,intent);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(PayActivity.this, "失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(PayActivity.this, "失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }

    //微信支付
    public void payWX() {
        // Asks the server to create a WeChat order. This request and the other non-platform
        // requests are signed with the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in
        // that order, regardless of the other parameters.
        showLoad("正在生成支付订单");
        RequestParams params = new RequestParams(Constants.URL + "/app/weiXinPayInterface/pay");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("body", subject == null ? "其他" : subject);
        //attach 商品数据包
        params.addParameter("attach", (payType == null ? "1" : payType) + "," + app.getUser_2().getDbid() + "," + msgDbid + ","+ (cb_rmb.isChecked() ? 1 : 2) + "," + twotype);
        // The amount travels as cashnum here, while the Alipay and platform requests call it
        // price.
        params.addParameter("cashnum", df.format(mastPay));
        Log.d(TAG, params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success the server's order id is kept in dbid for getWxResult, and the
                    // seven payMap fields fill req before it goes to the WeChat client. The result
                    // comes back later through broadcastReceiver, not through this callback.
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        dbid = jsonObject.getString("dbid");
                        //开始调用微信客户端
                        JSONObject jo = jsonObject.getJSONObject("payMap");
                        req.appId=jo.getString("appid");
                        req.partnerId = jo.getString("partnerid");
                        req.prepayId = jo.getString("prepayid");
                        req.packageValue = jo.getString("package");
                        req.nonceStr = jo.getString("noncestr");
                        req.timeStamp = jo.getString("timestamp");
                        req.sign = jo.getString("sign");
                        msgApi.sendReq(req);

                    } else {
                        Toast.makeText(PayActivity.this, "生成订单失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(PayActivity.this, "生成订单失败", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(PayActivity.this, "生成订单失败", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }

    //支付宝支付
    public void payAli() {
        // Follows the same order-creation pattern as payWX against the Alipay endpoint, but sends
        // the product text as subject and the amount as price.
        showLoad("正在生成支付订单");
        RequestParams params = new RequestParams(Constants.URL + "/app/payInterface/pay");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("subject", subject == null ? "其他" : subject);
        //body 商品数据包
        params.addParameter("body",(payType==null?"1":payType)+","+app.getUser_2().getDbid()+","+msgDbid+","+(cb_rmb.isChecked()?1:2)+","+twotype);
        params.addParameter("price", df.format(mastPay));
        Log.d(TAG, params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        // dbid is kept for getResult, and payInfo, the order string for the Alipay
                        // SDK, is read later by payRunnable.
                        dbid = jsonObject.getString("dbid");
                        payInfo = jsonObject.getString("payInfo");
                        //开始调用支付宝客户端
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        Toast.makeText(PayActivity.this, "生成订单失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(PayActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(PayActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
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
     * Runs on the worker thread started by payAli. It cannot touch views, so it forwards the raw
     * result string to mHandler under SDK_PAY_FLAG; the true argument asks the SDK to show its
     * loading UI.
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(PayActivity.this);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(payInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Created during construction on the main thread with no Looper argument, so it handles
     * messages on the main looper; both payment paths meet here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessageDelayed(GETRESULT,100);
                    } else {
                        mHandler.sendEmptyMessage(REPAY);
                    }
                    break;
                }
                case GETRESULT:
                    // type picks the status endpoint: 1 queries the Alipay status, and any other
                    // value queries the WeChat status.
                    if(type==1)
                        getResult();//支付宝获取支付结果
                    else
                        getWxResult();//微信获取支付结果
                    break;
                case REGETRESULT:
                    showConfirm();
                    break;
                case REPAY:
                    showRepay();
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Listens for the "com.pritetix.pay" action registered in onCreate. The code extra defaults to
     * -1, so a broadcast without it counts as failure; 0 leads to a status query, -1 or -2 to
     * REPAY, and other codes are ignored.
     */
    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code=intent.getIntExtra("code",-1);
            switch (code){
                case 0:
                    //支付成功
                    mHandler.sendEmptyMessageDelayed(GETRESULT,100);
                    break;
                case -1:
                case -2:
                    //支付失败或用户取消支付
                    mHandler.sendEmptyMessage(REPAY);
                    break;
            }
        }
    };
    /**
     * Polls the Alipay status for dbid. Only resp_code "000000" with trade_status TRADE_SUCCESS
     * finishes with result 1; any other reply, a parse failure, an error or a cancel sends
     * REGETRESULT, which shows the retry dialog instead of retrying on its own.
     */
    public void getResult() {
        showLoad("正在获取支付结果");
        RequestParams params = new RequestParams(Constants.URL + "/app/payInterface/returnStatus");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("dbid", dbid);
        Log.d(TAG, params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoad();
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if("000000".equals(jsonObject.getString("resp_code"))) {
                        if(jsonObject.getString("trade_status").equals("TRADE_SUCCESS")){
                            Toast.makeText(PayActivity.this, "交易成功", Toast.LENGTH_SHORT).show();
                            setResult(1,intent);
                            finish();
                        }else{
                            mHandler.sendEmptyMessage(REGETRESULT);
                        }
                    }else{
                        mHandler.sendEmptyMessage(REGETRESULT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(REGETRESULT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                dismissLoad();
                mHandler.sendEmptyMessage(REGETRESULT);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                dismissLoad();
                mHandler.sendEmptyMessage(REGETRESULT);
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }
    /**
     * WeChat counterpart of getResult, posting the same dbid to its own endpoint and treating
     * result_code SUCCESS as paid; every other outcome goes to REGETRESULT in the same way.
     */
    public void getWxResult() {
        Log.d(TAG, "调取后台数据，获取微信的支付结果");
        showLoad("正在获取支付结果");
        RequestParams params = new RequestParams(Constants.URL + "/app/weiXinPayInterface/wxReturnStatus");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("dbid", dbid);
        Log.d(TAG, params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "调取后台数据，获取微信的支付结果"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if("000000".equals(jsonObject.getString("resp_code"))) {
                        if(jsonObject.getString("result_code").equals("SUCCESS")){
                            Log.d(TAG, "调取后台数据，获取微信的支付结果--成功");
                            Toast.makeText(PayActivity.this, "交易成功", Toast.LENGTH_SHORT).show();
                            setResult(1,intent);
                            finish();
                        }else{
                            Log.d(TAG, "调取后台数据，获取微信的支付结果--失败");
                            mHandler.sendEmptyMessage(REGETRESULT);
                        }
                    }else{
                        Log.d(TAG, "调取后台数据，获取微信的支付结果--失败"+jsonObject.getString("resp_code"));
                        mHandler.sendEmptyMessage(REGETRESULT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(REGETRESULT);
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError2");
                ex.printStackTrace();
                dismissLoad();
                mHandler.sendEmptyMessage(REGETRESULT);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled3");
                dismissLoad();
                mHandler.sendEmptyMessage(REGETRESULT);
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished4");
                dismissLoad();
            }
        });
    }

    /**
     * Rows draw the selection icon from isTun, so a change of selection only needs to flip the
     * flags and call notifyDataSetChanged.
     */
    private void initAdaper() {
        adaper = new MyAdaper<Pay>(list, R.layout.item_pay) {
            @Override
            public void bindView(ViewHolder holder, Pay obj, int position) {
                holder.setImageResource(R.id.payImg, obj.getPayImg());
                holder.setImageResource(R.id.payIcon, obj.isTun() ? R.mipmap.xuanz_bg : R.mipmap.weixuanz_bg);
                holder.setText(R.id.name, obj.getName());
                holder.setText(R.id.message, obj.getMessage());
            }
        };
    }

    /**
     * Builds the three rows in payment-type order, and the platform row shows the current balance
     * instead of a fixed message. The platform is selected by default when totle is no more than
     * the balance, otherwise Alipay; for example, totle 50 with a balance of 30 selects Alipay and
     * sets type to 1.
     */
    private void initDate() {
        list = new ArrayList<>();
        list.add(new Pay(payImg[0], name[0], "您的账户余额" + app.getUser_2().getRmb(), payIcon[0]));
        for (int i = 1; i < name.length; i++) {
            list.add(new Pay(payImg[i], name[i], message[i], payIcon[i]));
        }
        if (totle <= app.getUser_2().getRmb()) {
            list.get(0).setTun(true);
            type = 0;
        } else {
            list.get(1).setTun(true);
            type = 1;
        }
    }

    /**
     * Position maps directly to type because the rows follow the order 0 platform, 1 Alipay, 2
     * WeChat. The platform row is refused when totle is greater than the balance, and the current
     * selection is then kept.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0 && totle > app.getUser_2().getRmb()) {
            Toast.makeText(this, "您的余额不足，请选择其他支付方式", Toast.LENGTH_LONG).show();
        } else {
            for (int i = 0; i < list.size(); i++) {
                // All flags are cleared first so that exactly one row ends up marked.
                list.get(i).setTun(false);
            }
            list.get(position).setTun(true);
            adaper.notifyDataSetChanged();
            type = position;
        }
    }

    /**
     * The close action asks for confirmation: continue only dismisses the dialog, while cancel
     * returns result 2 and finishes.
     */
    @Override
    public void closeClick(View view) {
        ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(this);
        customBuilder.setMessage("您还未支付")
                .setOkBtn("继续支付").setCancelBtn("取消支付")
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        setResult(2,intent);
                        finish();
                    }
                });
        confirmDialog = customBuilder.create();
        confirmDialog.show();
    }
    /**
     * Sends the MD5 of the entered password along with the user's dbid. resp_code "000000" goes
     * straight to payOur; any other reply or a parse error shows a wrong-password toast, and
     * because the keypad is already gone the user must press pay again.
     */
    public void validatePayPwd(String pwd) {
        RequestParams params = new RequestParams(Constants.URL + "/app/user/checkpaypassword");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userdbid", app.getUser_2().getDbid());
        params.addParameter("paypas", MD5Util.md5(pwd));

        showLoad("请稍后");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoad();
                Log.d("LoginActivity", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        payOur();//发送请求 生成订单
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showLongToast(PayActivity.this, "密码错误");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(PayActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(PayActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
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
     * Shown after a failed status query: retry resends GETRESULT after 100 ms and queries the same
     * dbid again, while cancel finishes with result 2.
     */
    public void showConfirm(){
        ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(this);
        customBuilder.setMessage("网络异常")
                .setOkBtn("重新获取")
                .setCancelBtn("取消")
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mHandler.sendEmptyMessageDelayed(GETRESULT,100);
                        confirmDialog.dismiss();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        setResult(2,intent);
                        finish();
                    }
                });
         confirmDialog = customBuilder.create();
        confirmDialog.show();
    }
    /**
     * Ends the screen as unpaid with result 2; it is used for any Alipay status other than 9000
     * and for WeChat codes -1 and -2.
     */
    public void showRepay(){
        Toast.makeText(this,"取消支付",Toast.LENGTH_SHORT).show();
        setResult(2,intent);
        finish();
    }

    /**
     * Pairs with the registerReceiver call in onCreate; without it the receiver would outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Keypad digits are passed one at a time to the password field, which calls passwordFull once
     * it is complete.
     */
    @Override
    public void click(String number) {
        mPasswordEditText.addPassword(number);
    }

    @Override
    public void delete() {
        mPasswordEditText.deleteLastPassword();
    }

    /**
     * Validation runs asynchronously, so the dialog is dismissed at once, before the server
     * answers.
     */
    @Override
    public void passwordFull(String password) {
        validatePayPwd(password);
        builder.dismiss();
    }
    /**
     * Uses a separate API instance registered with the wxpay package's APP_ID rather than msgApi;
     * the app must be both installed and able to support the API.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this,null);
        msgApi.registerApp(com.pritetix.wenke.rrbtext.wxpay.Constants.APP_ID);

        return msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
    }
}
