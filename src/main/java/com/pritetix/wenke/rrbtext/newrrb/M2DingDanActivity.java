/*
 * Shows a confirm-order screen for a message-based order and lets the user take the order and pay
 * for it. onCreate reads the message dbid and the second-level type from the launching intent and
 * binds the views. It then calls initJieXi, which fetches the order summary and any saved address
 * into the M2DingDan held in qrdd and posts handler message 1, so initData can fill the views.
 * Tapping pay calls shengDD only while shdz marks an address as known. On success with a nonzero
 * total, shengDD sets result 110 and posts message 2, which opens PayActivity with the amounts
 * returned by the server. onActivityResult brings back an address chosen in DiZhiGuanLiActivity
 * and overwrites the buyer fields in qrdd.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.DiZhiGuanLiActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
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

//确认订单
public class M2DingDanActivity extends BaseActivity implements View.OnClickListener {

    private String strliuyan;                 //留言
    private Context context;
    private Intent intent;

    private RelativeLayout setting_finish;
    private ImageView shop_img;               //商品缩略图
    private TextView shop_name;               //商品名字
    private TextView shop_price;              //商品价格
    private TextView shop_kdf;                //快递费
    private TextView tv_reduce;               //减
    private TextView tv_add;                  //加
    private TextView tv_num;                  //数量
    private TextView zong;                    //总共
    private TextView hanyf;                   //含运费
    private TextView fuKuan;                  //付款
    private LinearLayout bottomLinear;        //付款LinearLayout
    private TextView shuliang;                //数量
    private EditText liuyan;                  //留言

    private LinearLayout ll_wangluo;
    private LinearLayout ll_kong;


    private BaseActivity activity;
    private ScrollView mScrollView;

    //有收货地址
    private TextView sh_name;   //收货人姓名
    private TextView sh_phone;  //收货人电话
    private TextView sh_dizi;   //收货地址



    /**
     * True once a delivery address is known, either from a nonzero server flag or from an address
     * returned with result code 9. The pay button refuses to place the order while it is false.
     */
    private boolean shdz;

    private LinearLayout writeDiZi; //填写地址Linear
    private LinearLayout YouDZ;     //已有收货地址
    private LinearLayout newDZ;     //新收货地址

    private int daiDZ = 0;  //地址标识：1为更换过地址

    /**
     * Created in the confirmMsgOrders success path, or in onActivityResult if no load has filled
     * it yet. initData and shengDD read it without a null check, so one of those paths must have
     * run first.
     */
    private M2DingDan qrdd;                     //确认订单

    ConfirmDialog confirmDialog;

    private String twoType;                                 //二级分类
    /**
     * Pattern #.## keeps at most two decimals and drops trailing zeros, for example 12.50 becomes
     * 12.5, 12.0 becomes 12 and 3.456 becomes 3.46.
     */
    DecimalFormat df = new DecimalFormat("#.##");           //去掉多余0
    private int number = 1;
    /**
     * Set from the tmpTotal of the loaded order in initData and shown through df in zong.
     */
    private double ZONG = 0D;  //初始总额

    private String sh_dizi_dbid = "";

    private String SPdbid;                  //消息dbid
    String ddDBID;


    private static final String TAG = "M2DingDanActivity";
    /**
     * Set only after handleOrder succeeds with a nonzero total. The back button and onDestroy then
     * report result code 110 to the caller.
     */
    private boolean orderTaken = false;      //已接单并跳转支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmding_dan);

        context = this;
        activity = this;

        intent = getIntent();
        // xiaoxiDbid is sent as msgDbid in both requests, while twoType is sent only with
        // handleOrder.
        SPdbid = intent.getStringExtra("xiaoxiDbid");
        twoType = intent.getStringExtra("twoType");

        // Views are bound before the request starts, because the callbacks and initData write into
        // these fields.
        initView();
        initOnClick();
        initJieXi();
    }

    /**
     * Runs only through handler message 1 after a successful load. It chooses between the
     * saved-address panel and the add-address panel by shdz. The price label also shows tmpTotal,
     * and price and freight are joined as raw doubles, so 8 shows as ¥8.0, while zong goes through
     * df and shows ¥8.
     */
    private void initData() {
        if (shdz) {
            newDZ.setVisibility(View.GONE);
            YouDZ.setVisibility(View.VISIBLE);
            sh_name.setText(qrdd.getSouhuoUser());
            sh_phone.setText(qrdd.getSouhuoPhone());
            // The four address parts are joined with no separator, the same way the full address
            // is built in initJieXi.
            sh_dizi.setText(qrdd.getProvince() + qrdd.getCity() + qrdd.getCounty() + qrdd.getDetailedAddress());
        } else {
            newDZ.setVisibility(View.VISIBLE);
            YouDZ.setVisibility(View.GONE);
        }

        PublicGo.setImagebjNew(shop_img, qrdd.getShopImg());
        shop_name.setText(qrdd.getShopName());
        shop_price.setText("¥" + qrdd.getShopPrice());
        shop_kdf.setText("¥" + qrdd.getShopKDF());
        hanyf.setText("含运费："+ qrdd.getShopKDF());
        ZONG = qrdd.getTmpTotal();
        zong.setText("¥" + df.format(ZONG));
    }

    /**
     * Loads the order summary for SPdbid with the loading indicator shown. On success the data is
     * parsed and handed to the handler, and on a network error the content is swapped for the
     * network-failure layout.
     */
    private void initJieXi() {
        activity.showLoad("正在加载");
        Log.d("确认订单-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/confirmMsgOrders");
        Log.d("确认订单-连接借口？？？", "" + params);
        String timestamp = "" + System.currentTimeMillis();    //生成时间戳
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);  //接口类型
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);      //时间戳
        // The signature is the MD5 of type, millisecond timestamp, app id and app secret joined in
        // that order. shengDD builds it the same way, so both requests depend on keeping this
        // order.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgDbid",SPdbid);
        // Requires a logged-in user, because getUser_2() is used here without the null check that
        // shengDD performs.
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());


        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                //成功请求的结果
                Log.d("确认订单-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Any other response code leaves the views unfilled, and only the loading
                    // indicator is dismissed.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("确认订单-查看--是否为000", respCode);
                        Log.d("确认订单-查看--是否成功", str);

                        qrdd = new M2DingDan();
                        JSONObject data = jsonObject.getJSONObject("data");
                        qrdd.setShopImg(data.has("mainImg") ? data.getString("mainImg") : "");
                        qrdd.setShopName(data.has("title") ? data.getString("title") : "");
                        // Price and total both read tmpTotal. Missing keys fall back to an empty
                        // string or 0.
                        qrdd.setShopPrice(data.has("tmpTotal") ? data.getDouble("tmpTotal") : 0D);
                        qrdd.setShopKDF(data.has("freight") ? data.getDouble("freight") : 0D);
                        qrdd.setThreeType(data.has("threeType") ? data.getString("threeType") : "");
                        qrdd.setTmpTotal(data.has("tmpTotal") ? data.getDouble("tmpTotal") : 0D);



                        // flag and receiptaddress are read from the top level of the response, not
                        // from data. Flag 0 means no saved address. Any other value makes
                        // receiptaddress required, and if it is absent an exception goes to the
                        // catch below.
                        int flag = jsonObject.getInt("flag");
                        if (flag == 0) {               //没有收货地址
                            shdz = false;
                        } else {                        //有收货地址
                            JSONObject receiptaddress = jsonObject.getJSONObject("receiptaddress");
                            shdz = true;
                            qrdd.setDbid(receiptaddress.has("dbid") ? receiptaddress.getString("dbid") : "");
                            qrdd.setProvince(receiptaddress.has("province") ? receiptaddress.getString("province") : "");
                            qrdd.setCity(receiptaddress.has("city") ? receiptaddress.getString("city") : "");
                            qrdd.setCounty(receiptaddress.has("county") ? receiptaddress.getString("county") : "");
                            qrdd.setDetailedAddress(receiptaddress.has("detailedAddress") ? receiptaddress.getString("detailedAddress") : "");
                            qrdd.setSouhuoUser(receiptaddress.has("receiptMan") ? receiptaddress.getString("receiptMan") : "");
                            qrdd.setSouhuoPhone(receiptaddress.has("phone") ? receiptaddress.getString("phone") : "");
                            // The joined address is what shengDD later sends as
                            // buyerDetailedAddress.
                            qrdd.setQuanbudiz(qrdd.getProvince() + qrdd.getCity() + qrdd.getCounty() + qrdd.getDetailedAddress());
                        }
                        // The Handler was created with the activity on the main thread, so
                        // initData and its view updates run there.
                        handler.sendEmptyMessage(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing required key such as resp_code or flag closes
                    // the screen.
                    finish();
                }

                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("确认订单-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                //请求异常后的回调方法
                Log.d(TAG, "网络加载失败");
                // Shows only the network-failure layout and hides the empty layout, the order
                // content and the pay bar.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                bottomLinear.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("确认订单-第三个", "" + cex);
                //主动调用取消请求的回调方法
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                //请求结束的回调方法
                Log.d("确认订单-第四个", "onFinished");
                // onFinished dismisses the loading indicator again after whichever of the other
                // callbacks ran.
                activity.dismissLoad();
            }
        });
    }

    private void initOnClick() {
        setting_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports result code 110 only once an order has been taken and sent to payment;
                // otherwise the caller gets the default result.
                if(orderTaken){
                    setResult(110, intent);
                }
                Log.d(TAG, "我关闭了: ");
                finish();
            }
        });

        fuKuan.setOnClickListener(this);
        writeDiZi.setOnClickListener(this);

        liuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll is posted rather than run inline, so it happens on a later pass of
                // the main looper, after the click has been handled.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
    }

    private void initView() {
        liuyan = (EditText) findViewById(R.id.liuyan);               //留言
        setting_finish = (RelativeLayout) findViewById(R.id.setting_finish);
        shop_img = (ImageView) findViewById(R.id.shop_img);          //商品缩略图
        shop_name = (TextView) findViewById(R.id.shop_name);         //商品名字
        shop_price = (TextView) findViewById(R.id.shop_price);       //商品价格
        shop_kdf = (TextView) findViewById(R.id.shop_kdf);           //快递费
        zong = (TextView) findViewById(R.id.zong);                   //总共
        hanyf = (TextView) findViewById(R.id.hanyf);                 //含运费
        bottomLinear = (LinearLayout) findViewById(R.id.bottomLinear);
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);

        mScrollView = (ScrollView) findViewById(R.id.mScrollView);

        //有收货地址
        sh_name = (TextView) findViewById(R.id.sh_name); //收货人姓名
        sh_phone = (TextView) findViewById(R.id.sh_phone);//收货人电话
        sh_dizi = (TextView) findViewById(R.id.sh_dizi);//收货地址

        fuKuan = (TextView) findViewById(R.id.fuKuan);               //付款
        writeDiZi = (LinearLayout) findViewById(R.id.writeDiZi);     //填写地址

        newDZ = (LinearLayout)findViewById(R.id.newDZ);              //新收货地址
        YouDZ = (LinearLayout)findViewById(R.id.YouDZ);              //已有收货地址
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the address manager with the DD extra and request code 1. The chosen address
            // comes back through onActivityResult.
            case R.id.writeDiZi:    //收货地址
            case R.id.newDZ:
                    Intent intent = new Intent(context, DiZhiGuanLiActivity.class);
                    intent.putExtra("DD", "我是订单");
                    startActivityForResult(intent, 1);

                break;
            case R.id.fuKuan:
                // The message text is read at tap time, and an order is placed only once an
                // address is known; otherwise a reminder toast is shown.
                if (shdz) {
                    strliuyan = liuyan.getText().toString();     //留言
                    shengDD();
                } else
                    ToastUtils.showShortToast(context, "请填写收货地址");
                break;
            default:
                break;
        }
    }

    /**
     * Submits the take-order request for the message with the buyer's name, phone and full address
     * from qrdd. On success it either ends with a toast or hands the payment figures to the
     * handler, depending on the loaded total.
     */
    public void shengDD() {
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/handleOrder");
        String timestamp = "" + System.currentTimeMillis();    //生成时间戳
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);  //接口类型
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);      //时间戳
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        if (activity.app.getUser_2() == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }
        params.addParameter("msgDbid", SPdbid);
        //消息二级分类
        Log.d(TAG, "消息的二级分类twoType: "+twoType);
        params.addParameter("twoType",twoType);

        // These fields hold whichever address was written last, either the server's saved one or
        // the one returned to onActivityResult.
        params.addParameter("buyerName", qrdd.getSouhuoUser());
        params.addParameter("buyerPhone", qrdd.getSouhuoPhone());
        params.addParameter("buyerDetailedAddress", qrdd.getQuanbudiz());

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                //成功请求的结果
                Log.d("接单-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {       //成功进行了接单

                        //接单成功，待支付总额不是0，则直接跳转支付
                        //{totle、payType、dbid}
                        if (qrdd.getTmpTotal() == 0D) {
                            // The check uses the total loaded by initJieXi, not the response. A
                            // zero total means there is nothing to pay, so orderTaken stays false
                            // and no result is set.
                            ToastUtils.showLongToast(context, "接单成功!");
                        } else {
                            // Recording the result here as well as on exit means the caller sees
                            // 110 even though PayActivity is opened on top.
                            orderTaken = true;
                            setResult(110, intent);
                            Message msg = new Message();
                            msg.what = 2;
                            Bundle bundle = new Bundle();
                            // The payment figures come from the top level of the handleOrder
                            // response. rrbMoney is read as an int and the others as doubles or
                            // strings, each defaulting to 0 or empty.
                            bundle.putDouble("totle", jsonObject.has("tmpTotal") ? jsonObject.getDouble("tmpTotal") : 0D);
                            bundle.putDouble("rmbMoney",jsonObject.has("rmbMoney") ? jsonObject.getDouble("rmbMoney") : 0D);
                            bundle.putInt("rrbMoney", jsonObject.has("rrbMoney") ? jsonObject.getInt("rrbMoney") : 0);
                            bundle.putString("dbid", jsonObject.has("dbid") ? jsonObject.getString("dbid") : "");
                            bundle.putString("threeType",jsonObject.has("threeType") ? jsonObject.getString("threeType") : "");
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } else {    //来晚一步,该单已被接走
                        // Every response code other than 000000 is treated as the order already
                        // having been taken by someone else.
                        ToastUtils.showShortToast(context, "来晚一步,该单已被接走!");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "接单异常");
                    // A malformed response closes the screen after the error toast.
                    activity.finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("接单第二个", "" + ex);
                ex.printStackTrace();
                //请求异常后的回调方法
                ToastUtils.showShortToast(context, "网络加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("接单-第三个", "" + cex);
                //主动调用取消请求的回调方法
            }

            @Override
            public void onFinished() {
                //请求结束的回调方法
                Log.d("接单-第四个", "onFinished");
            }
        });
    }

    /**
     * Dispatches on msg.what: 1 renders the loaded order, and 2 opens payment with the figures
     * packed in the message bundle. Other values fall through to the default handling.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initData();
                    break;
                case 2:
                    Bundle bundle = msg.getData();
                    // Each value has a default matching the one used when the bundle was filled,
                    // so a missing key yields 0 or an empty string.
                    double totle = bundle.getDouble("totle", 0D);
                    int rrbMoney = bundle.getInt("rrbMoney", 0);
                    double rmbMoney = bundle.getDouble("rmbMoney", 0D);
                    String dbid = bundle.getString("dbid", "");
                    String twotype = bundle.getString("threeType", "");
                    Log.d("@@@@", dbid + "=" + twotype + "=" + totle+"="+rmbMoney+"="+rrbMoney);
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("totle", totle);
                    intent.putExtra("rrbMoney", rrbMoney);
                    intent.putExtra("rmbMoney", rmbMoney);
                    intent.putExtra("dbid", dbid);
                    intent.putExtra("twotype", "" + rrbMoney);
                    intent.putExtra("payType","6");
                    intent.putExtra("subject", getResources().getString(R.string.dd3_shop));
                    // Payment is started with startActivity, so this screen gets no result back
                    // from it and stays open with orderTaken set.
                    startActivity(intent);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent is handled whatever the request code. A cancelled picker that
        // returns no data changes nothing.
        if (data != null) {
            Bundle bundle = data.getExtras();
            // getExtras() is used without a null check, so any returned intent must carry extras.
            String sh_name_str = bundle.getString("sh_name");
            String sh_phone_str = bundle.getString("sh_phone");
            String sh_dizi_str = bundle.getString("sh_dizi");
            sh_dizi_dbid = bundle.getString("dbid");
            Log.d(TAG, "带回来的sh_dizi_dbid: " + sh_dizi_dbid);
            if (qrdd == null) {
                qrdd = new M2DingDan();
            }

            // The buyer fields are overwritten for every non-null result, but the address panel,
            // shdz and daiDZ change only for result code 9.
            qrdd.setSouhuoUser(sh_name_str);
            qrdd.setSouhuoPhone(sh_phone_str);
            qrdd.setQuanbudiz(sh_dizi_str);

            if (resultCode == 9) {
                newDZ.setVisibility(View.GONE);
                YouDZ.setVisibility(View.VISIBLE);
                shdz = true;
                daiDZ = 1;

                sh_name.setText(sh_name_str);
                sh_phone.setText(sh_phone_str);
                sh_dizi.setText(sh_dizi_str);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Repeats the result code set on the back button, so leaving the screen another way still
        // reports 110 after an order was taken.
        if(orderTaken){
            setResult(110, intent);
        }
        Log.d(TAG, "我关闭了: ");
        super.onDestroy();
    }
}
