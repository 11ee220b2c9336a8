/*
 * Loads one shop order from the server, shows it, and lets the user pay for it, cancel it or open
 * a chat about it. onCreate reads the order id, the pay state and the JK extra, binds the views
 * and their click listeners, then calls initJieXi. On success, initJieXi builds dd from the JSON
 * reply and sends message 1 to handler, which fills the views through initData. The pay button
 * sends message 2 to the same handler, which opens PayActivity, and the cancel button calls delDD;
 * neither does anything until a successful load has set dd. A result of 1 from payment or from a
 * successful cancel is passed back with setResult(1) before the screen closes.
 */
package com.pritetix.wenke.rrbtext.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.jmessage.chatting.ChatActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.text.DecimalFormat;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 订单详情
 */
public class DingDanActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "DingDanActivity";
    private TextView DDH, DDZT, shopName, shopPrice, shopNumber, shopXJ, shopKDF, shopZJ,shopXFK, sh_name, sh_phone, sh_dizi;
    private ImageView shopImg;
    private Button fuKuan;
    private BaseActivity activity;
    private Context context;
    /**
     * Shows at most two decimals and drops trailing zeros: 9.999 becomes "10" and 2.5 stays "2.5".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    private Button btn_esc;
    /**
     * Stays null until the detail request returns resp_code "000000" and parses without error, so
     * the pay and cancel clicks check it first.
     */
    private DingDan dd;
    /**
     * Both values come from the starting intent and are sent unchanged as request parameters by
     * initJieXi.
     */
    private String ordersDbid = "";
    private String ispaySuccess = "";
    private ConfirmDialog confirmDialog;
    private LinearLayout lxsj,writeDiZi;
    /**
     * Holds the JK extra and decides which detail endpoint initJieXi posts to.
     */
    private String jieKou = "";
    private String path = "";

    /**
     * Kept so that setResult can hand the same incoming intent back to the caller when this screen
     * closes.
     */
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan);
        context = this;
        activity = this;
        intent = getIntent();
        //获取上一个界面的传的值  订单ID，和是否支付的状态。
        ordersDbid = intent.getStringExtra("ordersDbid");
        ispaySuccess = intent.getStringExtra("ispaySuccess");
        jieKou = intent.getStringExtra("JK");
        // Views must be bound before initLinck attaches listeners to them, and the request starts
        // last because its reply writes into those views.
        initView();
        initLinck();
        initJieXi();
    }


    private void initView() {
        DDH = (TextView) findViewById(R.id.DDH);
        DDZT = (TextView) findViewById(R.id.DDZT);
        shopImg = (ImageView) findViewById(R.id.shopImg);
        shopName = (TextView) findViewById(R.id.shopName);
        shopPrice = (TextView) findViewById(R.id.shopPrice);
        shopNumber = (TextView) findViewById(R.id.shopNumber);
        shopXJ = (TextView) findViewById(R.id.shopXJ);
        shopKDF = (TextView) findViewById(R.id.shopKDF);
        shopZJ = (TextView) findViewById(R.id.shopZJ);
        shopXFK = (TextView) findViewById(R.id.shopXFK);


        sh_name = (TextView) findViewById(R.id.sh_name);
        sh_phone = (TextView) findViewById(R.id.sh_phone);
        sh_dizi = (TextView) findViewById(R.id.sh_dizi);
        fuKuan = (Button) findViewById(R.id.fuKuan);

        btn_esc = (Button) findViewById(R.id.btn_esc);
        lxsj = (LinearLayout) findViewById(R.id.lxsj);
    }

    /**
     * Must run only after dd is set; it is reached only through message 1, which the parse sends
     * after building dd.
     */
    private void initData() {
        sh_name.setText(dd.getSHR() + "");
        sh_phone.setText(dd.getSHRphone() + "");
        sh_dizi.setText(dd.getSHDZ() + "");
        DDH.setText(dd.getDDH() + "");

        // Only the value 1 has a text here; any other status leaves whatever the layout shows.
        if (dd.getDDZT() == 1) {
            DDZT.setText("等待付款");
        }
        PublicGo.setImageNew(shopImg, dd.getShopImg());
        shopName.setText(dd.getShopName());
        shopPrice.setText("价格：" + dd.getShopPrice() + "元/斤");
        shopNumber.setText("数量：" + dd.getShopNumber()+"斤");
        // The subtotal is computed here, not read from the reply: price 3.333 and amount 3 give
        // 9.999, which df shows as "小计：10元".
        shopXJ.setText("小计：" + df.format(dd.getShopPrice() * dd.getShopNumber()) + "元");
        shopKDF.setText("¥" + dd.getShopKDF());
        // Both the total and the amount to pay display the same data.tmpTotal value, because the
        // parse fills both from that one key.
        shopZJ.setText("¥"+dd.getShopZJ());
        shopXFK.setText("¥"+dd.getShopXFK());
    }

    private void initLinck() {
        fuKuan.setOnClickListener(this);
        btn_esc.setOnClickListener(this);
        lxsj.setOnClickListener(this);
    }

    //付款
    Handler handler = new Handler() {
        // Message 1 shows the loaded order and message 2 starts payment; both read dd, so they are
        // only sent once dd is non-null.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initData();
                    break;
                case 2:  //跳付款界面，需要把订单号传给付款页面。
                    // This checks the top-level tmpTotal from the reply, not the data.tmpTotal
                    // shown on screen; when it is 0 the screen closes without opening payment.
                    if (dd.getTmpTotal() == 0) {
                        DingDanActivity.this.finish();
                    } else {
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("totle", dd.getTmpTotal());
                        intent.putExtra("rrbMoney",dd.getRrbMoney());
                        Log.d(TAG,"传给支付页面的rrb: "+dd.getRrbMoney());
                        intent.putExtra("rmbMoney",dd.getRmbMoney());
                        intent.putExtra("dbid", dd.getDbid());
                        // twotype carries the same rrbMoney value as the rrbMoney extra, converted
                        // to a string.
                        intent.putExtra("twotype",dd.getRrbMoney()+"");
                        Log.d(TAG,"传给支付页面的twotype(改为rrb): "+dd.getRrbMoney());
                        intent.putExtra("payType", "3");
                        intent.putExtra("subject", getResources().getString(R.string.dd3_shop));
                        // Request code 1 is what onActivityResult checks, together with result
                        // code 1, to close this screen after payment.
                        startActivityForResult(intent, 1);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fuKuan: //付款
                if (dd != null) {
                    handler.sendEmptyMessage(2);
                }
                break;

            case R.id.btn_esc://取消订单
                if (dd != null) {
                    delDD();
                }
                break;

            case R.id.lxsj:
                // Chat needs a logged-in user; without one the login screen opens instead.
                if (activity.app.getUser_2() != null) {
                    Intent chatIntent = new Intent(activity, ChatActivity.class);
                    // When dd is absent or has no manager name, the chat target falls back to
                    // "rrb", the same default the parse uses when the reply has no username.
                    if (dd != null && dd.getManagerName()!=null){
                        chatIntent.putExtra("targetId", dd.getManagerName());
                    }else {
                        chatIntent.putExtra("targetId", "rrb");
                    }
                    chatIntent.putExtra("targetAppKey", "YOUR_JMESSAGE_APP_KEY");
                    chatIntent.putExtra("fromGroup", false);
                    chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(chatIntent);
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
        }
    }


    /**
     * Posts the signed detail request, builds dd from the reply and triggers initData through
     * handler; the loading indicator shown first is closed by the callbacks.
     */
    private void initJieXi() {
        activity.showLoad("正在加载");
        Log.d("订单详情-进行..", "initData");
        // The JK extra picks the endpoint: "老" uses ordersXqAgain and "新" uses ordersXq.
        if (jieKou.equals("老")){
            path = "/app/orders/ordersXqAgain";   //订单详情接口
        }else if (jieKou.equals("新")){
            path = "/app/orders/ordersXq";   //订单详情接口
        }

        RequestParams params = new RequestParams(Constants.URL + path);
        Log.d("订单详情-连接借口？？？", "" + params);

        // One timestamp string is both sent and hashed into sign, so both must come from this
        // single value.
        String timestamp = System.currentTimeMillis() + "";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order;
        // the secret itself is never sent as a parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("ordersDbid", ordersDbid);
        params.addParameter("ispaySuccess", ispaySuccess);
        // This needs a logged-in user, since getUser_2() is dereferenced directly.
        params.addParameter("userDbid",activity.app.getUser_2().getDbid());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("订单详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resp_code = jsonObject.getString("resp_code");
                    // Any other code leaves dd null and only closes the loading indicator, so the
                    // screen stays open with pay and cancel doing nothing.
                    if (resp_code.equals("000000")) {
                        String resp_message = jsonObject.getString("resp_message");
                        Log.d("订单详情-查看--是否为000", resp_code);
                        Log.d("订单详情-查看--是否成功", resp_message);
                        dd = new DingDan();
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A missing key in data yields "" or 0 instead of an exception.
                        dd.setDDH(data.has("orderCode") ? data.getString("orderCode") : "");
                        dd.setDDdbid(data.has("dbid") ? data.getString("dbid") : "");
                        dd.setShopdbid(data.has("produceDbid") ? data.getString("produceDbid") : "");
                        dd.setDDZT(data.has("ispaySuccess") ? data.getInt("ispaySuccess") : 0);
                        dd.setSHR(data.has("receiveUser") ? data.getString("receiveUser") : "");
                        dd.setSHDZ(data.has("receiveAddress") ? data.getString("receiveAddress") : "");
                        dd.setDZdbid(data.has("receiveAddressDbid") ? data.getString("receiveAddressDbid") : "");
                        dd.setSHRphone(data.has("phone") ? data.getString("phone") : "");
                        // Unlike the keyed reads above, produce and, further down, user are read
                        // with getJSONObject, so a reply without either throws into the catch
                        // block, which shows a toast and closes the screen.
                        JSONObject produce = data.getJSONObject("produce");
                        dd.setShopImg(produce.has("mainImage") ? produce.getString("mainImage") : "");
                        dd.setShopName(produce.has("produceName") ? produce.getString("produceName") : "");
                        dd.setShopPrice(data.has("price") ? data.getDouble("price") : 0);
                        dd.setShopNumber(data.has("num") ? data.getDouble("num") : 0);
                        dd.setShopKDF(data.has("freight") ? data.getDouble("freight") : 0);
                        dd.setShopZJ(data.has("tmpTotal") ? data.getDouble("tmpTotal") : 0);
                        dd.setShopXFK(data.has("tmpTotal") ? data.getDouble("tmpTotal") : 0);
                        // These payment fields come from the top level of the reply rather than
                        // from data; dbid here is separate from the data.dbid stored as DDdbid.
                        dd.setThreeType(jsonObject.has("threeType") ? jsonObject.getString("threeType") : "");
                        dd.setDbid(jsonObject.has("dbid") ? jsonObject.getString("dbid") : "");
                        dd.setRmbMoney(jsonObject.has("rmbMoney") ? jsonObject.getDouble("rmbMoney") : 0);
                        dd.setRrbMoney(jsonObject.has("rrbMoney") ? jsonObject.getInt("rrbMoney") : 0  );
                        dd.setTmpTotal(jsonObject.has("tmpTotal") ? jsonObject.getDouble("tmpTotal") : 0.00);
                        Log.d(TAG,"解析的rrb: "+dd.getRrbMoney() );
                        JSONObject manager = data.getJSONObject("user");
                        dd.setManagerName(manager.has("username") ? manager.getString("username") : "rrb" );
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    // A malformed reply or a missing required object ends here: the user sees a
                    // toast and the screen closes.
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络加载异常");
                    DingDanActivity.this.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                Log.d("订单详情-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.d("订单详情-第三个", "" + e);
                activity.dismissLoad();
            }

            // Runs once the request ends, so the loading indicator is closed on every path,
            // including after onSuccess has already closed it.
            @Override
            public void onFinished() {
                Log.d("订单详情-第四个", "onFinished");
                activity.dismissLoad();
            }
        });

    }

    /**
     * Result code 9 with data refreshes the receiver fields from the returned extras; result code
     * 1 passes 1 back to the caller and closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data!=null) {
            Bundle bundle = data.getExtras();
            String sh_name_str = bundle.getString("sh_name");
            String sh_phone_str = bundle.getString("sh_phone");
            String sh_dizi_str = bundle.getString("sh_dizi");
            // The three receiver strings are read from the bundle before the result code is
            // checked, but only code 9 displays them.
            if (resultCode == 9) {
                sh_name.setText(sh_name_str);
                sh_phone.setText(sh_phone_str);
                sh_dizi.setText(sh_dizi_str);
            } else if (resultCode == 1){
                setResult(1,intent);
                finish();
            }
        }
        // This check does not depend on data, so a payment screen that returns code 1 with no data
        // still closes this one.
        if (requestCode ==1 && resultCode == 1){
            setResult(1,intent);
            finish();
        }
    }




     /**
      * Sends a signed cancel request for the order in dd; it is called only from the cancel click
      * after dd is set.
      */
     private void delDD() {
        activity.showLoad("正在加载");
        Log.d("取消订单-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/orders/cancelOrders");
        Log.d("取消订单-连接借口？？？", "" + params);

        String timestamp = System.currentTimeMillis() + "";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // The ids come from the parsed reply: produceDbid from data.produceDbid, ordersDbid from
        // data.dbid and orderCode from data.orderCode.
        params.addParameter("produceDbid", dd.getShopdbid());
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        Log.d(TAG,"!!!ordersDbid: "+dd.getDDdbid() );
        params.addParameter("ordersDbid", dd.getDDdbid());
        params.addParameter("orderCode",dd.getDDH());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("订单详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resp_code = jsonObject.getString("resp_code");
                    if (resp_code.equals("000000")) {
                        String resp_message = jsonObject.getString("resp_message");
                        Log.d("取消订单-查看--是否为000", resp_code);
                        Log.d("取消订单-查看--是否成功", resp_message);
                        // A reply with code "000000" but no flag throws here, which shows a toast
                        // and closes the screen through the catch block.
                        int flag =jsonObject.getInt("flag");
                        if (flag==1){
                            ToastUtils.showShortToast(context,"取消成功");
                            // Result 1 tells the caller the order was cancelled; a flag of 0 keeps
                            // the screen open, and any other value does nothing.
                            setResult(1,intent);
                            Log.d(TAG,"关闭前 回调一下: ");
                            finish();
                        }else if (flag==0){
                            ToastUtils.showShortToast(context,"取消失败");
                        }
                        
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络加载异常");
                    DingDanActivity.this.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                Log.d("取消订单-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.d("取消订单-第三个", "" + e);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("取消订单-第四个", "onFinished");
                activity.dismissLoad();
            }
        });

    }


}
