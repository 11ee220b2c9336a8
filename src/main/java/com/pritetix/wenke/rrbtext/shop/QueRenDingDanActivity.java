/*
 * Shows an order confirmation screen for one product, lets the user pick a quantity and a shipping
 * address, then creates the order and hands off to payment. onCreate reads the product and user
 * ids from the intent, binds views and listeners, and calls initJieXi, which posts to
 * confirmOrders, fills qrdd and shdz, then sends message 1 so initData draws the screen. Quantity
 * taps change number and send message 0 to redraw the total. The pay button calls shengDD, which
 * posts to saveOrders and sends message 2 with the reply's amounts so the handler can open
 * PayActivity. onActivityResult takes a picked address back from DiZhiGuanLiActivity, and for
 * result codes 1 and 2 it replaces this screen with the order list.
 */
package com.pritetix.wenke.rrbtext.shop;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.DiZhiGuanLiActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.shop_my_dingdan.MyDingDan0Activity;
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
 * 功能：确认订单
 */
public class QueRenDingDanActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "QueRenDingDanActivity";
    private LinearLayout ll_wangluo;
    private LinearLayout ll_kong;
    private LinearLayout bottomLinear;
    private ScrollView mScrollView;
    /**
     * Null until initJieXi parses a reply; initData, handler case 0 and shengDD all read it.
     */
    private QueRenDingDan qrdd;
    private ImageView shop_img;
    private TextView shop_name;
    private TextView shop_price;
    private TextView shop_number;
    private TextView shop_kdf;
    private TextView hanyf;
    private TextView zong;
    private LinearLayout newDZ, YouDZ;
    /**
     * Captured only when the pay button is pressed, just before shengDD sends it as words.
     */
    private String strliuyan;
    private EditText liuyan;
    private TextView tv_reduce, tv_num, tv_add;
    private TextView sh_name;
    private TextView sh_phone;
    private TextView sh_dizi;
    private LinearLayout writeDiZi;
    /**
     * True once an address is known, either from the server's flag or from an address picked in
     * onActivityResult; it gates the pay button and the receiveAddressDbid parameter.
     */
    private boolean shdz;
    private TextView fuKuan;

    ConfirmDialog confirmDialog;
    /**
     * Order id from the saveOrders reply; the same id also travels to PayActivity through the
     * message bundle.
     */
    String ddDBID;

    /**
     * Product id passed in as the dbid extra, sent as listProduceDbid when loading and as
     * produceDbid when saving.
     */
    private String SPdbid;
    private String userdbid;

    private Context context;
    private BaseActivity activity;
    /**
     * Set to 1 when the address came back from the address screen, so shengDD sends sh_dizi_dbid
     * instead of the default address id from confirmOrders.
     */
    private int daiDZ = 0;
    /**
     * Up to two decimals with trailing zeros dropped: 45.50 shows as 45.5, and 45.0 shows as 45.
     */
    DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Starts at 1, and the minus button never takes it below 1.
     */
    private int number = 1;
    /**
     * Freight plus unit price times number, recomputed in initData and in handler case 0.
     */
    private double ZONG = 0;
    private String sh_dizi_dbid = "";

    /**
     * Routes UI work by message code: 0 redraws quantity and total, 1 renders the loaded order, 2
     * opens payment for a saved order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = null;
            switch (msg.what) {
                case 0:
                    tv_num.setText("" + number);
                    shop_number.setText("x" + number);
                    // Freight is added once, not per unit: price 12.5, freight 8 and number 3 give
                    // 8 + 37.5 = 45.5.
                    ZONG = qrdd.getShopKDF() + qrdd.getShopPrice() * number;
                    zong.setText("¥" + df.format(ZONG));
                    break;
                case 1:
                    initData();
                    break;
                case 2:
                    bundle = msg.getData();
                    double totle = bundle.getDouble("totle", 0);
                    int rrbMoney = bundle.getInt("rrbMoney", 0);
                    double rmbMoney = bundle.getDouble("rmbMoney", 0);
                    String dbid = bundle.getString("dbid", "");
                    String twotype = bundle.getString("threeType", "");
                    Log.d("@@@@", dbid + "=" + twotype + "=" + totle + "=" + rmbMoney + "=" + rrbMoney);
                    // A total of 0, including the bundle default when the reply had no tmpTotal,
                    // closes the screen without opening payment.
                    if (totle == 0) {
                        finish();
                    } else {
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("totle", totle);
                        intent.putExtra("rrbMoney", rrbMoney);
                        intent.putExtra("rmbMoney", rmbMoney);
                        intent.putExtra("dbid", dbid);
                        intent.putExtra("twotype", "" + rrbMoney);
                        intent.putExtra("payType", "3");
                        intent.putExtra("subject", getResources().getString(R.string.dd3_dan));
                        // Request code 1 is also used for the address screen; onActivityResult
                        // tells the two apart by result code.
                        startActivityForResult(intent, 1);
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initOnClick and initJieXi, since both use the bound view
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_que_ren_ding_dan);
        context = this;
        activity = this;
        Intent intent = getIntent();
        SPdbid = intent.getStringExtra("dbid");
        userdbid = intent.getStringExtra("userdbid");
        initView();
        initOnClick();
        initJieXi();
    }

    /**
     * Fills the screen from qrdd, showing the filled-address panel when shdz is set and the
     * add-address panel otherwise.
     */
    private void initData() {
        if (shdz) {
            newDZ.setVisibility(View.GONE);
            YouDZ.setVisibility(View.VISIBLE);
            sh_name.setText(qrdd.getSouhuoUser());
            sh_phone.setText(qrdd.getSouhuoPhone());
            // Address parts are joined with no separators, and this same text is later sent as
            // receiveAddress.
            sh_dizi.setText(qrdd.getProvince() + qrdd.getCity() + qrdd.getCounty() + qrdd.getDetailedAddress());
        } else {
            newDZ.setVisibility(View.VISIBLE);
            YouDZ.setVisibility(View.GONE);
        }
        PublicGo.setImagebjNew(shop_img, qrdd.getShopImg());
        shop_name.setText(qrdd.getShopName());
        shop_number.setText("x" + number);
        tv_num.setText("" + number);
        shop_price.setText("¥" + qrdd.getShopPrice() + "/斤");
        shop_kdf.setText("¥" + qrdd.getShopKDF());
        hanyf.setText("含运费：¥" + qrdd.getShopKDF());
        ZONG = qrdd.getShopKDF() + qrdd.getShopPrice() * number;
        zong.setText("¥" + df.format(ZONG));
    }

    /**
     * Loads the order preview with the signed common parameters. It copies the product fields, and
     * the default receipt address when flag is non-zero, into a new qrdd, with missing keys
     * becoming an empty string or 0, then sends message 1.
     */
    private void initJieXi() {
        activity.showLoad("正在加载");
        Log.d("确认订单-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/orders/confirmOrders");
        Log.d("确认订单-连接借口？？？", "" + params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of type, timestamp, app id and app secret concatenated in that
        // order, so the same timestamp must be sent alongside it.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("listProduceDbid", SPdbid);
        params.addParameter("userDbid", userdbid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("确认订单-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("resp_code");
                    // Any other resp_code leaves the screen as it was, with only the loading
                    // indicator dismissed.
                    if (code.equals("000000")) {
                        String msg = jsonObject.getString("resp_message");
                        Log.d("确认订单-查看--是否为000", code);
                        Log.d("确认订单-查看--是否成功", msg);
                        qrdd = new QueRenDingDan();
                        JSONObject obj = jsonObject.getJSONObject("data");
                        qrdd.setShopImg(obj.has("mainImage") ? obj.getString("mainImage") : "");
                        qrdd.setShopName(obj.has("produceName") ? obj.getString("produceName") : "");
                        qrdd.setShopPrice(obj.has("price") ? obj.getDouble("price") : 0);
                        qrdd.setShopKDF(obj.has("freight") ? obj.getDouble("freight") : 0);
                        qrdd.setThreeType(obj.has("threeType") ? obj.getString("threeType") : "");
                        // flag is read from the top level, not from data. When it is non-zero,
                        // receiptaddress must be present, or getJSONObject throws into the catch
                        // below.
                        int flag = jsonObject.getInt("flag");
                        if (flag == 0) {
                            shdz = false;
                        } else {
                            JSONObject objAdd = jsonObject.getJSONObject("receiptaddress");
                            shdz = true;
                            qrdd.setDbid(objAdd.has("dbid") ? objAdd.getString("dbid") : "");
                            qrdd.setProvince(objAdd.has("province") ? objAdd.getString("province") : "");
                            qrdd.setCity(objAdd.has("city") ? objAdd.getString("city") : "");
                            qrdd.setCounty(objAdd.has("county") ? objAdd.getString("county") : "");
                            qrdd.setDetailedAddress(objAdd.has("detailedAddress") ? objAdd.getString("detailedAddress") : "");
                            qrdd.setSouhuoUser(objAdd.has("receiptMan") ? objAdd.getString("receiptMan") : "");
                            qrdd.setSouhuoPhone(objAdd.has("phone") ? objAdd.getString("phone") : "");
                        }
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                // onFinished also calls dismissLoad, so on this path it runs twice.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("确认订单-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                // Swaps the content and bottom bar for the network error layout.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                bottomLinear.setVisibility(View.GONE);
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

    private void initOnClick() {
        tv_reduce.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        fuKuan.setOnClickListener(this);
        writeDiZi.setOnClickListener(this);
    }

    private void initView() {
        liuyan = (EditText) findViewById(R.id.liuyan);
        shop_img = (ImageView) findViewById(R.id.shop_img);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_price = (TextView) findViewById(R.id.shop_price);
        shop_number = (TextView) findViewById(R.id.shop_number);
        shop_kdf = (TextView) findViewById(R.id.shop_kdf);
        zong = (TextView) findViewById(R.id.zong);
        hanyf = (TextView) findViewById(R.id.hanyf);
        bottomLinear = (LinearLayout) findViewById(R.id.bottomLinear);
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        tv_reduce = (TextView) findViewById(R.id.tv_reduce);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_add = (TextView) findViewById(R.id.tv_add);
        sh_name = (TextView) findViewById(R.id.sh_name);
        sh_phone = (TextView) findViewById(R.id.sh_phone);
        sh_dizi = (TextView) findViewById(R.id.sh_dizi);
        fuKuan = (TextView) findViewById(R.id.fuKuan);
        writeDiZi = (LinearLayout) findViewById(R.id.writeDiZi);
        newDZ = (LinearLayout) findViewById(R.id.newDZ);
        YouDZ = (LinearLayout) findViewById(R.id.YouDZ);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids open the address screen with the DD extra set, using request code 1.
            case R.id.writeDiZi:
            case R.id.newDZ:
                Intent intent = new Intent(context, DiZhiGuanLiActivity.class);
                intent.putExtra("DD", "我是订单");
                startActivityForResult(intent, 1);
                break;
            case R.id.fuKuan:
                // Without shdz the order is not sent, and a toast asks for a shipping address
                // instead.
                if (shdz) {
                    strliuyan = liuyan.getText().toString();
                    shengDD();
                } else {
                    ToastUtils.showShortToast(context, "请填写收货地址");
                }
                break;
            case R.id.tv_reduce:
                // Lower bound is 1; the add branch applies no upper bound.
                if (number > 1) {
                    number--;
                    handler.sendEmptyMessage(0);
                }
                break;
            case R.id.tv_add:
                number++;
                handler.sendEmptyMessage(0);
                break;
        }
    }

    /**
     * Creates the order with the signed common parameters, plus the shown recipient text,
     * quantity, unit price, freight, note, threeType and a client total. On a matching resp_code,
     * it packs the reply's amounts and id into message 2.
     */
    private void shengDD() {
        activity.showLoad("正在加载");
        Log.d("生成订单-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/orders/saveOrders");
        Log.d("生成订单-连接借口？？？", "" + params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("produceDbid", SPdbid);
        params.addParameter("userDbid", userdbid);
        // Recipient fields are read from the visible text views, so they match whichever address
        // was shown last.
        params.addParameter("receiveUser", sh_name.getText().toString());
        params.addParameter("phone", sh_phone.getText().toString());
        params.addParameter("receiveAddress", sh_dizi.getText().toString());
        // The address id is sent only when shdz is set. It is the picked address id if daiDZ is 1,
        // and otherwise the default id from confirmOrders.
        if (shdz) {
            if (daiDZ == 1) {
                Log.d(TAG, "诡异2:daiDZ==1:" + sh_dizi_dbid);
                params.addParameter("receiveAddressDbid", sh_dizi_dbid);
            } else {
                Log.d(TAG, "诡异1:" + qrdd.getDbid());
                params.addParameter("receiveAddressDbid", "" + qrdd.getDbid());
            }
        }
        params.addParameter("num", number);
        params.addParameter("price", qrdd.getShopPrice());
        params.addParameter("freight", qrdd.getShopKDF());
        params.addParameter("words", "" + strliuyan);
        Log.d(TAG, "商品的分类信息: " + qrdd.getThreeType());
        params.addParameter("threeType", qrdd.getThreeType());
        Log.d(TAG, "tmpTotal: " + (qrdd.getShopKDF() + qrdd.getShopPrice() * number));
        // Uses the same formula as ZONG, e.g. 8 + 12.5 * 3 = 45.5. The amount passed to payment
        // comes from the reply's tmpTotal instead.
        params.addParameter("tmpTotal", (qrdd.getShopKDF() + qrdd.getShopPrice() * number));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("生成订单-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("resp_code");
                    if (code.equals("000000")) {
                        ddDBID = jsonObject.has("dbid") ? jsonObject.getString("dbid") : "";
                        Message msg = new Message();
                        msg.what = 2;
                        Bundle bundle = new Bundle();
                        // Missing keys default to 0 or an empty string, and a 0 total makes
                        // handler case 2 close the screen.
                        bundle.putDouble("totle", jsonObject.has("tmpTotal") ? jsonObject.getDouble("tmpTotal") : 0);
                        bundle.putDouble("rmbMoney", jsonObject.has("rmbMoney") ? jsonObject.getDouble("rmbMoney") : 0);
                        bundle.putInt("rrbMoney", jsonObject.has("rrbMoney") ? jsonObject.getInt("rrbMoney") : 0);
                        bundle.putString("dbid", jsonObject.has("dbid") ? jsonObject.getString("dbid") : "");
                        bundle.putString("threeType", jsonObject.has("threeType") ? jsonObject.getString("threeType") : "");
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        // A non-matching resp_code reuses the network error layout.
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ll_kong.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.GONE);
                        bottomLinear.setVisibility(View.GONE);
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
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                bottomLinear.setVisibility(View.GONE);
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
            // Overwritten by any result that carries data, but shengDD reads it only when daiDZ is
            // 1.
            sh_dizi_dbid = bundle.getString("dbid");
            Log.d(TAG, "带回来的sh_dizi_dbid: " + sh_dizi_dbid);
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
        // Result 1 or 2 for request 1 closes this screen and opens the order list, with zt set to
        // 5 or 1 respectively.
        if (requestCode == 1 && resultCode == 1) {
            finish();
            Intent intent = new Intent(context, MyDingDan0Activity.class);
            intent.putExtra("zt", "5");
            startActivity(intent);
        }
        if (requestCode == 1 && resultCode == 2) {
            finish();
            finish();
            Intent intent = new Intent(context, MyDingDan0Activity.class);
            intent.putExtra("zt", "1");
            startActivity(intent);
        }
    }
}
