/*
 * Shows the details of one shop order and lets the user pay for it or cancel it. onCreate reads
 * the order id and payment flag from the launching intent, binds the views and listeners, and then
 * posts a signed detail request. On a success code, the response is parsed into the single
 * MyDingdanXQ held in dd. Handler message 1 then fills the recipient fields and a one-row list
 * from it. The pay button sends message 2, which either closes the screen or opens PayActivity
 * after confirmation, and the cancel button posts a cancel request built from the same dd; both
 * buttons do nothing until dd exists.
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
import android.widget.ListView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.DiZhiGuanLiActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.jmessage.chatting.ChatActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyDingdanXQActivity extends BaseActivity implements View.OnClickListener {
    private BaseActivity activity;
    private Context context;
    private static final String TAG = "MyDingdanXQActivity";
    /**
     * Both values are replaced in onCreate by the launching intent's extras and are sent unchanged
     * as request parameters. getStringExtra yields null when an extra is absent, so the empty
     * defaults do not survive a launch.
     */
    private String ordersDbid = "";
    private String ispaySuccess = "";
    private ListView listView;
    private TextView DDH,DDZT,shopXFK,sh_name,sh_phone,sh_dizi;
    private ImageView shopImg;
    private Button fuKuan;
    private List<MyDingdanXQ> list =new ArrayList<>();
    private MyAdaper<MyDingdanXQ> adaper;
    private Button btn_esc;
    private LinearLayout writeDiZi,lxsj;
    private ConfirmDialog confirmDialog;
    /**
     * Recomputed every time a list row is bound: DTYF is the freight, and DTZJ is price times
     * number plus freight. For example, price 3.5, number 10 and freight 6 give DTZJ = 41.0.
     */
    private double DTYF=0,DTZJ=0;
    /**
     * Built only by a successful detail response and null until then, which is why onClick checks
     * it before paying or cancelling.
     */
    private MyDingdanXQ dd;
    String ddDBID;
    /**
     * Created during construction on the main thread, so the no-argument Handler uses the main
     * looper and the UI work in handleMessage runs there, even when the message was sent from a
     * network callback.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is sent right after dd is filled. initData builds a new adapter, so it
                // has to run before setAdapter or the list would get the old adapter or null.
                case 1:
                    initData();
                    listView.setAdapter(adaper);
                    break;

                case 2:
                    // A zero total means there is nothing to pay, so the screen closes without
                    // showing the dialog.
                    if( dd.getTmpTotal()==0){
                        finish();
                    }else{
                        ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(context);
                        customBuilder.setMessage("您购买的商品,需要支付").setOkBtn("去 支 付").setPositiveListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PayActivity.class);
                                // The same tmpTotal value fills all three amount extras, with
                                // payType fixed at "3" and the subject taken from a string
                                // resource.
                                intent.putExtra("totle", dd.getTmpTotal());
                                intent.putExtra("rrbMoney", dd.getTmpTotal());
                                intent.putExtra("rmbMoney", dd.getTmpTotal());
                                intent.putExtra("dbid", dd.getDbid());
                                intent.putExtra("twotype", dd.getThreeType());
                                intent.putExtra("payType", "3");
                                intent.putExtra("subject", getResources().getString(R.string.dd3_shop));
                                startActivity(intent);
                                // The dialog is dismissed before finish so it is not left showing
                                // over a finishing activity.
                                confirmDialog.dismiss();
                                finish();
                            }
                        }).setNegativeListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Declining the payment also closes the detail screen.
                                confirmDialog.dismiss();
                                finish();
                            }
                        });
                        confirmDialog = customBuilder.create();
                        confirmDialog.show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdan2);
        // Both fields point at this instance; the loading indicator and the app-level user are
        // reached through activity.
        context=this;    activity=this;

        Intent intent = getIntent();
        ordersDbid = intent.getStringExtra("ordersDbid");
        ispaySuccess = intent.getStringExtra("ispaySuccess");

        // The views must be found before initLinck attaches listeners to them and before the
        // request callback can write into them.
        initView();
        initLinck();
        initJieXi();
    }

    private void initView() {
        listView=(ListView)findViewById(R.id.listViewlistView);
        DDH=(TextView) findViewById(R.id.DDH);
        DDZT=(TextView) findViewById(R.id.DDZT);
        shopImg=(ImageView) findViewById(R.id.shopImg);
        shopXFK=(TextView) findViewById(R.id.shopXFK);
        sh_name=(TextView) findViewById(R.id.sh_name);
        sh_phone=(TextView) findViewById(R.id.sh_phone);
        sh_dizi=(TextView) findViewById(R.id.sh_dizi);
        fuKuan=(Button)findViewById(R.id.fuKuan);
        btn_esc=(Button)findViewById(R.id.btn_esc);
        writeDiZi=(LinearLayout)findViewById(R.id.writeDiZi);
        lxsj=(LinearLayout)findViewById(R.id.lxsj);
    }

    private void initData() {

        // Concatenating with "" turns each getter's value into text, whatever its type.
        sh_name.setText(""+dd.getSHR());
        sh_phone.setText(""+dd.getSHRphone());
        sh_dizi.setText(""+dd.getSHDZ());
        DDH.setText(""+dd.getDDH());
        // Only status 1 sets a label; any other value leaves DDZT with the text it already has.
        if(dd.getDDZT()==1){
            DDZT.setText("等待付款");
        }
        // Clearing before adding keeps the list at exactly one row, even if initData runs again.
        list.clear();
        list.add(dd);
        adaper=new MyAdaper<MyDingdanXQ>(list, R.layout.item_car_ddxq2) {
            @Override
            public void bindView(ViewHolder holder, MyDingdanXQ obj, int position) {
                holder.setText(R.id.shopName, obj.getShopName());
                holder.setText(R.id.shopNumber,"数量："+ obj.getShopNumber()+"斤");
                holder.setText(R.id.shopPrice, "价格："+obj.getShopPrice()+"元/斤");
                holder.setText(R.id.shopKDF,"¥"+ obj.getShopKDF());
                // Subtotal is price times number: for example, 3.5 yuan per jin times 10 jin shows
                // 35.0.
                holder.setText(R.id.shopXJ,"小计：" +(obj.getShopPrice()* obj.getShopNumber())+"元");
                holder.setText(R.id.shopZJ, "¥"+obj.getShopZJ());
                // The image goes into the header ImageView found in initView, not into a view
                // inside the row.
                PublicGo.setImageNew(shopImg, obj.getShopImg());

                DTYF=obj.getShopKDF();
                DTZJ=DTYF+(obj.getShopPrice()*obj.getShopNumber());
            }
        };
        adaper.notifyDataSetChanged();

        // The payable amount shown comes from the data object's tmpTotal, the same value as
        // shopZJ.
        shopXFK.setText("¥"+dd.getShopXFK());
    }

    private void initLinck() {
        fuKuan.setOnClickListener(this);
        writeDiZi.setOnClickListener(this);
        btn_esc.setOnClickListener(this);
        lxsj.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.lxsj:
                Intent chatIntent = new Intent(activity, ChatActivity.class);
                chatIntent.putExtra("targetId", "【暂时未设计店名】");
                // Opens a single chat with a fixed target. NEW_TASK with CLEAR_TOP reuses an
                // existing ChatActivity in its task and removes the activities above it.
                chatIntent.putExtra("targetAppKey", "YOUR_JMESSAGE_APP_KEY");// 对方的appkey，若是开发者填写自己的appkey
                chatIntent.putExtra("fromGroup", false);
                chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chatIntent);
                break;

            case R.id.writeDiZi:
                intent = new Intent(context, DiZhiGuanLiActivity.class);
                // The address screen is started with request code 1, and its choice comes back
                // through onActivityResult.
                intent.putExtra("DD","我是订单");
                startActivityForResult(intent,1);
                break;
            case R.id.btn_esc:
                // Cancelling needs the ids and order code held in dd.
                if (dd != null) delDD();
                break;
            case R.id.fuKuan:
                // Payment is decided in the handler's message 2, using dd's total.
                if (dd != null) handler.sendEmptyMessage(2);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the order and fills dd. The sign is the MD5 of TYPE + timestamp + APP_ID +
     * APP_SECRET, with the timestamp as milliseconds in decimal text; delDD uses the same scheme.
     */
    private void initJieXi() {
        activity.showLoad("正在加载");
        org.xutils.http.
                RequestParams params;
        Log.d("订单详情-进行..", "initData");
        params = new org.xutils.http.RequestParams(Constants.URL + "/app/orders/ordersXq");
        Log.d("订单详情-连接借口？？？", "" + params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("ordersDbid", ordersDbid);
        params.addParameter("ispaySuccess", ispaySuccess);
        // The user id comes from the application's stored user, which this request reads without a
        // check.
        params.addParameter("userDbid",activity.app.getUser_2().getDbid());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("订单详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only the code "000000" counts as success; any other code shows a toast and
                    // closes the screen.
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("订单详情-查看--是否为000", respCode);
                        Log.d("订单详情-查看--是否成功", respMessage);

                        dd = new MyDingdanXQ();
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Each optional field falls back to an empty string or 0 when its key is
                        // missing. The data and produce objects themselves are required:
                        // getJSONObject throws when either is absent, and the catch below closes
                        // the screen.
                        dd.setDDH(data.has("orderCode") ? data.getString("orderCode") : "");
                        dd.setDDdbid(data.has("dbid") ? data.getString("dbid") : "");
                        dd.setShopdbid(data.has("produceDbid") ? data.getString("produceDbid") : "");
                        dd.setDDZT(data.has("ispaySuccess") ? data.getInt("ispaySuccess") : 0);
                        dd.setSHR(data.has("receiveUser") ? data.getString("receiveUser") : "");
                        dd.setSHDZ(data.has("receiveAddress") ? data.getString("receiveAddress") : "");
                        dd.setDZdbid(data.has("receiveAddressDbid") ? data.getString("receiveAddressDbid") : "");
                        dd.setSHRphone(data.has("phone") ? data.getString("phone") : "");

                        JSONObject produce = data.getJSONObject("produce");
                        dd.setShopImg(produce.has("mainImage") ? produce.getString("mainImage") : "");
                        dd.setShopName(produce.has("produceName") ? produce.getString("produceName") : "");
                        // Price, quantity and freight come from data, while the name and image
                        // come from the nested produce object.
                        dd.setShopPrice(data.has("price") ? data.getDouble("price") : 0);
                        dd.setShopNumber(data.has("num") ? data.getDouble("num") : 0);
                        dd.setShopKDF(data.has("freight") ? data.getDouble("freight") : 0);
                        dd.setShopZJ(data.has("tmpTotal") ? data.getDouble("tmpTotal") : 0);
                        dd.setShopXFK(data.has("tmpTotal") ? data.getDouble("tmpTotal") : 0);
                        // These five values are read from the top-level response rather than from
                        // data. The top-level tmpTotal is the one that message 2 checks and passes
                        // to payment, while shopZJ and shopXFK hold data's tmpTotal.
                        dd.setThreeType(jsonObject.has("threeType") ? jsonObject.getString("threeType") : "");
                        dd.setDbid(jsonObject.has("dbid") ? jsonObject.getString("dbid") : "");
                        dd.setRmbMoney(jsonObject.has("rmbMoney") ? jsonObject.getDouble("rmbMoney") : 0);
                        dd.setRrbMoney(jsonObject.has("rrbMoney") ? jsonObject.getDouble("rrbMoney") : 0);
                        dd.setTmpTotal(jsonObject.has("tmpTotal") ? jsonObject.getDouble("tmpTotal") : 0);



                        // UI work is handed to the handler instead of being done inside the
                        // callback.
                        handler.sendEmptyMessage(1);
                    } else {
                        ToastUtils.showShortToast(context, "网络加载异常");
                        MyDingdanXQActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络加载异常");
                    MyDingdanXQActivity.this.finish();
                }
                // onFinished calls dismissLoad again after every outcome.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("订单详情-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ToastUtils.showShortToast(context, "网络加载异常");
                MyDingdanXQActivity.this.finish();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("订单详情-第三个", "" + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("订单详情-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    /**
     * 取得前页返回的收货信息
     *
     * @param requestCode 请求码
     * @param resultCode  请求结果码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // data is null when the address screen returns without a result. The fields change only
        // for resultCode 9, and only their displayed text changes; dd keeps the address values it
        // was parsed with.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String sh_name_str = bundle.getString("sh_name");
            String sh_phone_str = bundle.getString("sh_phone");
            String sh_dizi_str = bundle.getString("sh_dizi");

            if (resultCode == 9) {
                sh_name.setText(sh_name_str);
                sh_phone.setText(sh_phone_str);
                sh_dizi.setText(sh_dizi_str);
            }
        }
    }

    /**
     * 取消订单
     */
    private void delDD(){
        // Posts produceDbid, userDbid, ordersDbid and orderCode taken from dd, signed the same way
        // as the detail request.
        activity.showLoad("正在加载");
        RequestParams params;
        Log.d("取消订单-进行..", "initData");
        params = new RequestParams(Constants.URL + "/app/orders/cancelOrders");
        Log.d("取消订单-连接借口？？？", "" + params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("produceDbid", dd.getShopdbid());
        params.addParameter("userDbid",activity.app.getUser_2().getDbid());
        Log.d(TAG,"!!!ordersDbid: "+dd.getDDdbid());
        params.addParameter("ordersDbid", dd.getDDdbid());
        params.addParameter("orderCode", dd.getDDH());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("订单详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("取消订单-查看--是否为000", respCode);
                        Log.d("取消订单-查看--是否成功", respMessage);

                        // Flag 1 confirms the cancellation and closes the screen; flag 0 shows a
                        // failure toast and the screen stays open; any other flag, or a code other
                        // than "000000", gives no message.
                        int flag= jsonObject.getInt("flag");
                        if(flag==1){
                            ToastUtils.showShortToast(context,"取消成功");
                            MyDingdanXQActivity.this.finish();
                        }else if (flag==0){
                            ToastUtils.showShortToast(context,"取消失败");
                        }

                    }
                } catch (Exception e) {
                    // A parse error here shows a toast and closes the screen, the same as a failed
                    // detail response.
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络加载异常");
                    MyDingdanXQActivity.this.finish();
                }
                activity.dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the detail request, a failed cancel only logs and hides the loader, so
                // the order screen stays open.
                Log.d("取消订单-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                // A cancelled request only hides the loader.
                Log.d("取消订单-第三个", "" + cex);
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
