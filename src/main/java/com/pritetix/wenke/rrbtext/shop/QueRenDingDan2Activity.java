/*
 * Confirms and places a multi-item cart order. On creation it posts the cart ids and user id to
 * confirmMultiOrders, parses each returned item into a QueRenDingDan2, adds up freight and
 * subtotals, and sends handler message 1, which binds the address panel and item list. Tapping pay
 * posts saveMultiOrders, but only once an address is known. A success sends message 2, which opens
 * PayActivity for a result, or closes the screen when the total is 0. onActivityResult takes the
 * address picked in DiZhiGuanLiActivity and, after payment results, opens the order list; shdz,
 * daiDZ, qrdd and the totals link these steps.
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
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.shop_my_dingdan.MyDingDan0Activity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QueRenDingDan2Activity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "QueRenDingDan2Activity";
    private LinearLayout writeDiZi;
    private ImageView shop_img;
    private TextView shop_name, shop_number, shop_price, shop_kdf, zong, hanyf;
    private EditText liuyan;
    private TextView shuliang;
    private LinearLayout bottomLinear;
    private LinearLayout ll_wangluo, ll_kong;
    private ScrollView mScrollView;
    private TextView tv_reduce;
    private TextView tv_num;
    private TextView tv_add;
    private Context context;
    private BaseActivity activity;
    private NoScrollListView listView;
    private QueRenDingDan2 qrdd;
    private MyAdaper<QueRenDingDan2> adaper;
    private LinearLayout newDZ;
    private LinearLayout YouDZ;
    private TextView sh_name, sh_phone, sh_dizi, fuKuan;
    /**
     * True once a delivery address is known, either from a non-zero server flag in initJieXi or
     * from a picked address with resultCode 9; onClick refuses payment while it is false.
     */
    private boolean shdz;
    /**
     * Address dbid returned by the address screen; shengDD sends it only when daiDZ is 1.
     */
    private String sh_dizi_dbid;
    /**
     * 0 means shengDD sends the address dbid parsed into qrdd; onActivityResult sets it to 1 after
     * the user picks an address, so the picked dbid wins from then on.
     */
    private int daiDZ = 0;
    /**
     * Prints at most two decimals and drops trailing zeros, e.g. 12.50 prints as "12.5" and 3.456
     * as "3.46".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    private int number = 1;
    private double ZONG = 0.00;
    private double ZONGYF = 0.00;
    private List<QueRenDingDan2> list = new ArrayList<QueRenDingDan2>();
    /**
     * Running sum of every item's freight, added in initJieXi's loop and shown by initData.
     */
    private double DTYF = 0.00;
    /**
     * Running sum of every item's shopcar totalMoney; initData adds DTYF to it for the grand
     * total.
     */
    private double DTZJ = 0.00;
    private String listShopCarDbid;
    private String userdbid;
    private String strliuyan;
    /**
     * Order dbid from the saveMultiOrders response, stored as well as being sent in the message
     * bundle.
     */
    String ddDBID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before listeners are set and before the request starts, because the
        // callbacks and handler write to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_que_ren_ding_dan2);
        context = QueRenDingDan2Activity.this;
        activity = this;
        Intent intent = getIntent();
        // Cart ids arrive under the extra "listProduceDbid"; the log text says several ids are
        // comma-separated, and they are forwarded unchanged to both server calls.
        listShopCarDbid = intent.getStringExtra("listProduceDbid");
        Log.d(TAG,"从购物车接收的dbid: "+listShopCarDbid);
        userdbid = intent.getStringExtra("userdbid");
        initView();
        initOnClick();
        initJieXi();
    }

    /**
     * Handler created during construction with the default constructor, so it delivers to the
     * looper of the constructing thread; message 1 comes from initJieXi and message 2 from
     * shengDD.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // initData builds a fresh adapter over list, so it must run before setAdapter
                    // or the list would get the previous (possibly null) adapter.
                    initData();
                    listView.setAdapter(adaper);
                    break;
                case 2:
                    Bundle bundle = msg.getData();
                    double totle = bundle.getDouble("totle", 0);
                    int rrbMoney = bundle.getInt("rrbMoney", 0);
                    double rmbMoney = bundle.getDouble("rmbMoney", 0);
                    String dbid = bundle.getString("dbid", "");
                    String twotype = bundle.getString("threeType", "");
                    Log.d("@@@@", dbid +"="+ twotype+"="+ totle+"="+ rmbMoney+"="+ rrbMoney);
                    // A total of 0 (also the default when tmpTotal is absent) closes this screen
                    // instead of opening the payment screen.
                    if(totle==0){
                        finish();
                        break;
                    }
                    Intent intent2 = new Intent(QueRenDingDan2Activity.this, PayActivity.class);
                    intent2.putExtra("totle", totle);
                    intent2.putExtra("rrbMoney", rrbMoney);
                    intent2.putExtra("rmbMoney", rmbMoney);
                    intent2.putExtra("dbid", dbid);
                    // The "twotype" extra carries rrbMoney as text, e.g. rrbMoney 30 gives "30";
                    // the threeType value read above is only logged.
                    intent2.putExtra("twotype", rrbMoney + "");
                    intent2.putExtra("payType", "3");
                    intent2.putExtra("subject", getResources().getString(R.string.dd3_dan));
                    // Request code 1 is shared with the address screen; onActivityResult tells the
                    // flows apart by resultCode.
                    startActivityForResult(intent2, 1);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initData() {
        // The address fields come from qrdd, the last item parsed, which is enough because every
        // item receives the same top-level receiptaddress.
        if (shdz) {
            newDZ.setVisibility(View.GONE);
            YouDZ.setVisibility(View.VISIBLE);
            sh_name.setText(qrdd.getSouhuoUser());
            sh_phone.setText(qrdd.getSouhuoPhone());
            // Parts are joined with no separators, e.g. province "A", city "B", county "C", detail
            // "D" shows "ABCD".
            sh_dizi.setText(qrdd.getProvince()+qrdd.getCity()+qrdd.getCounty()+qrdd.getDetailedAddress());
        } else {
            newDZ.setVisibility(View.VISIBLE);
            YouDZ.setVisibility(View.GONE);
        }
        // Each row shows item name, quantity as "x" plus number, per-jin price, freight, subtotal
        // and image from one QueRenDingDan2.
        adaper = new MyAdaper<QueRenDingDan2>(list, R.layout.item_car_qrdd) {
            @Override
            public void bindView(ViewHolder holder, QueRenDingDan2 obj, int position) {
                holder.setText(R.id.shop_name, obj.getShopName());
                holder.setText(R.id.shop_number, "x" + obj.getShopNumber());
                holder.setText(R.id.shop_price, "\u00A5" + obj.getShopPrice() + "/斤");
                holder.setText(R.id.shop_kdf, "\u00A5" + obj.getShopKDF());
                holder.setText(R.id.xj, "小计：\u00A5" + obj.getXj());
                holder.setImageNew(R.id.shop_img, obj.getShopImg());
            }
        };
        // Example: freights 5 and 3 with subtotals 20 and 12.5 show "含运费：¥8" and a total of
        // "¥40.5".
        hanyf.setText("含运费：\u00A5" + df.format(DTYF));
        zong.setText("\u00A5" + df.format(DTZJ + DTYF));
        adaper.notifyDataSetChanged();
    }

    /**
     * Fetches the confirmation data; the sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET
     * concatenated in that order, and the same timestamp string must go in both the parameter and
     * the sign.
     */
    private void initJieXi() {
        activity.showLoad("正在加载");
        Log.d("确认订单-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/orders/confirmMultiOrders");
        Log.d("确认订单-连接借口？？？", "" + params);
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("listShopCarDbid", listShopCarDbid);
        Log.d(TAG,"上传服务器的listShopCarDbid（,如果多条中间按 ,隔开）: "+listShopCarDbid);
        params.addParameter("userDbid", userdbid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("确认订单-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only code "000000" is parsed; any other code leaves list empty and sends no
                    // message, so the page is never filled and only the loading dialog is
                    // dismissed.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("确认订单-查看--是否为000", respCode);
                        Log.d("确认订单-查看--是否成功", str);
                        JSONArray data = new JSONArray(jsonObject.get("data").toString());
                        int length = data.length();
                        for (int i = 0; i < length; i++) {
                            // A new object per item; qrdd keeps the last one after the loop, which
                            // initData and shengDD read for the address.
                            qrdd = new QueRenDingDan2();
                            Log.d(TAG,"几个订单: "+length);
                            JSONObject job1 = data.getJSONObject(i);
                            qrdd.setShopName(job1.has("produceName") ? job1.getString("produceName") : "");
                            qrdd.setShopImg(job1.has("mainImage") ? job1.getString("mainImage"):"");
                            Log.d(TAG,"解析照片: "+job1.optString("mainImage"));
                            qrdd.setShopKDF(job1.has("freight") ? job1.getDouble("freight"):0.00);
                            qrdd.setThreeType(job1.has("threeType") ? job1.getString("threeType") : "");
                            // flag and receiptaddress are top-level fields read on every pass, so
                            // each item gets the same address; with flag 0 the item's dbid is
                            // never set.
                            int flag = jsonObject.getInt("flag");
                            if (flag == 0) {
                                shdz = false;
                            } else {
                                JSONObject receiptaddress = jsonObject.getJSONObject("receiptaddress");
                                shdz = true;
                                qrdd.setDbid(receiptaddress.has("dbid")?receiptaddress.getString("dbid"):"");
                                qrdd.setProvince(receiptaddress.has("province")?receiptaddress.getString("province"):"");
                                qrdd.setCity(receiptaddress.has("city")?receiptaddress.getString("city"):"");
                                qrdd.setCounty(receiptaddress.has("county")?receiptaddress.getString("county"):"");
                                qrdd.setDetailedAddress(receiptaddress.has("detailedAddress")?receiptaddress.getString("detailedAddress"):"");
                                qrdd.setSouhuoUser(receiptaddress.has("receiptMan")? receiptaddress.getString("receiptMan") : "");
                                qrdd.setSouhuoPhone(receiptaddress.has("phone")? receiptaddress.getString("phone"):"");
                            }
                            // getJSONObject throws when "shopcar" is missing, which lands in the
                            // catch below and finishes the activity.
                            JSONObject shopcar = job1.getJSONObject("shopcar");
                            qrdd.setShopPrice(shopcar.has("price") ? shopcar.getDouble("price") : 0.00);
                            qrdd.setShopNumber(shopcar.has("num") ? shopcar.getInt("num") : 0);
                            qrdd.setXj(shopcar.has("totalMoney") ? shopcar.getDouble("totalMoney") : 0.00);
                            // These sums call getDouble with no has() check, so a missing freight
                            // or totalMoney throws and finishes the activity even though the
                            // setters above default to 0.
                            DTYF = DTYF + job1.getDouble("freight");
                            DTZJ = DTZJ + shopcar.getDouble("totalMoney");
                            list.add(qrdd);
                        }
                        // Binding is left to handler case 1 instead of touching the list here.
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure closes the screen rather than showing partial data.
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
                // A failed request swaps the content and bottom bar for the network-error panel.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                bottomLinear.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("确认订单-第三个", "" + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("确认订单-第四个", "onFinished");
                // The loading dialog is dismissed here as well as in the other callbacks, so it
                // also closes on paths that skip them.
                activity.dismissLoad();
            }
        });
    }

    private void initOnClick() {
        // Only these two views get this listener; the newDZ case in onClick is reached only if
        // something else registers it.
        fuKuan.setOnClickListener(this);
        writeDiZi.setOnClickListener(this);
    }

    private void initView() {
        listView = (NoScrollListView) findViewById(R.id.listViewlistView);
        liuyan = (EditText) findViewById(R.id.liuyan);
        zong = (TextView) findViewById(R.id.zong);
        hanyf = (TextView) findViewById(R.id.hanyf);
        bottomLinear = (LinearLayout) findViewById(R.id.bottomLinear);
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        tv_num = (TextView) findViewById(R.id.tv_num);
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
            case R.id.writeDiZi://编辑地址
            // Opens the address manager with the "DD" extra; its reply comes back through
            // onActivityResult with resultCode 9.
            case R.id.newDZ:
                Intent intent = new Intent(context, DiZhiGuanLiActivity.class);
                intent.putExtra("DD", "我是订单");
                startActivityForResult(intent, 1);

                break;
            case R.id.fuKuan://立即付款
                // Payment needs an address; the note is read only at tap time, so later edits are
                // not sent.
                if (shdz) {
                    strliuyan = liuyan.getText().toString();
                    shengDD();
                } else {
                    ToastUtils.showShortToast(context, "请填写收货地址");
                }
                break;
            default:
                break;
        }
    }

    ConfirmDialog confirmDialog;

    /**
     * Places the order for the same cart ids and user, signed the same way as initJieXi, with the
     * buyer's note in "words".
     */
    private void shengDD() {
        activity.showLoad("正在加载");
        Log.d("生成订单-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/orders/saveMultiOrders");
        Log.d("生成订单-连接借口？？？", "" + params);
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("listShopCarDbid", listShopCarDbid);
        params.addParameter("userDbid", userdbid);
        params.addParameter("words", ""+strliuyan);
        // Uses the address picked on the address screen if there was one, otherwise the dbid
        // parsed from the confirmation response, which is the text "null" when flag was 0 and no
        // dbid was set.
        if (daiDZ == 1) {
            Log.d(TAG,"诡异2:daiDZ==1:"+sh_dizi_dbid);
            params.addParameter("receiveAddressDbid", sh_dizi_dbid);
        } else {
            Log.d(TAG,"诡异1:"+qrdd.getDbid());
            params.addParameter("receiveAddressDbid", ""+qrdd.getDbid());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("生成订单-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if(respCode.equals("000000")){
                            ddDBID = jsonObject.has("dbid")? jsonObject.getString("dbid"):"";
                            Message msg = new Message();
                            msg.what = 2;
                            Bundle bundle = new Bundle();
                            // Each amount falls back to 0 when absent, and a missing tmpTotal
                            // makes handler case 2 close the screen.
                            bundle.putDouble("totle", jsonObject.has("tmpTotal") ? jsonObject.getDouble("tmpTotal") : 0.00);
                            bundle.putDouble("rmbMoney", jsonObject.has("rmbMoney")?jsonObject.getDouble("rmbMoney"):0.00);
                            bundle.putInt("rrbMoney", jsonObject.has("rrbMoney")?jsonObject.getInt("rrbMoney"):0);
                            bundle.putString("dbid", jsonObject.has("dbid") ? jsonObject.getString("dbid"):"");
                            bundle.putString("threeType", jsonObject.has("threeType") ? jsonObject.getString("threeType"):"");
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }else {
                            // A non-success code shows the network-error panel and hides the
                            // content and pay bar.
                            ll_wangluo.setVisibility(View.VISIBLE);
                            ll_kong.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.GONE);
                            bottomLinear.setVisibility(View.GONE);
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed response closes the screen.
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
            public void onCancelled(Callback.CancelledException cex) {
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
        // Extras are read whenever data is present, so sh_dizi_dbid is overwritten by any result
        // carrying data, but the address panel changes only for resultCode 9.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String sh_name_str = bundle.getString("sh_name");
            String sh_phone_str = bundle.getString("sh_phone");
            String sh_dizi_str = bundle.getString("sh_dizi");
            sh_dizi_dbid = bundle.getString("dbid");
            // resultCode 9 marks a picked address: it enables payment, makes shengDD send the
            // picked dbid and shows the new details.
            if (resultCode == 9) {
                shdz = true;
                daiDZ = 1;
                newDZ.setVisibility(View.GONE);
                YouDZ.setVisibility(View.VISIBLE);
                sh_name.setText(sh_name_str);
                sh_phone.setText(sh_phone_str);
                sh_dizi.setText(sh_dizi_str);
            }
        }
        // Payment result 1 closes this screen and opens the order list with zt "5".
        if (requestCode==1 && resultCode==1){
            finish();
            Intent i = new Intent(QueRenDingDan2Activity.this, MyDingDan0Activity.class);
            i.putExtra("zt", "5");
            startActivity(i);
        }
        // Payment result 2 opens the order list with zt "1" instead.
        if (requestCode==1 && resultCode==2){
            finish();
            Intent i = new Intent(QueRenDingDan2Activity.this, MyDingDan0Activity.class);
            i.putExtra("zt", "1");
            startActivity(i);
        }
    }

}
