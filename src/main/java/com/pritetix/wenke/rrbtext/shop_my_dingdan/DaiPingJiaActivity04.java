/*
 * Shows the detail of one order that is waiting for a review. onCreate reads the order dbid and
 * payment state from the launching intent, binds the views and click handling, then posts to
 * /app/orders/ordersXq. The JSON reply is parsed into a DaiPingJia held in dd, and handler message
 * 1 then makes initData copy dd into the views, so dd must be filled before that message is sent.
 * The review button opens PingJiaShopActivity for a result, the delete button confirms through
 * ConfirmDialog and posts to /app/orders/deleteOrders, and every exit path returns result code 15
 * with the launching intent.
 */
package com.pritetix.wenke.rrbtext.shop_my_dingdan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity_public.PingJiaShopActivity;
import com.pritetix.wenke.rrbtext.jmessage.chatting.ChatActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 待评价订单的详情
* */
public class DaiPingJiaActivity04 extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for the messages in this class that don't use their own Chinese tags.
     */
    private static final String TAG = "DaiPingJiaActivity04";
    private Context context;
    private BaseActivity activity;
    private TextView DDH;//订单号
    private TextView DDZT;//订单状态
    private ImageView shopImg;//商品的图片
    private TextView shopName;//商品的名称
    private TextView shopPrice;//商品的价格
    private TextView shopNumber;//商品的数量
    private TextView shopXJ;//商品的小计
    private TextView shopKDF;//商品的快递费
    private TextView shopZJ;//商品的总计
    private TextView shopXFK;//商品的需付款

    private TextView time1;//订单创建时间
    private TextView time2;//订单付款时间
    private TextView time3;//发货时间
    private TextView time4;//成交时间
    private TextView why;//付款方式

    private TextView sh_name;//收货人名字
    private TextView sh_phone;//收货人电话
    private TextView sh_dizi;//收货人地址

    /**
     * The launching intent, kept so the same object is handed back with result code 15 on back,
     * stop, destroy and after a delete.
     */
    Intent intent;

    private LinearLayout writeDiZi;//写入地址
    private Button btn_esc;//删除订单

    private Button fuKuan;//评价
    private ConfirmDialog confirmDialog;//弹窗

    private LinearLayout lxsj;//联系商家
    /**
     * Stays null until the detail request answers with resp_code "000000"; the review button and
     * delDD check for null, so taps made before loading do nothing.
     */
    private DaiPingJia dd;//订单对象
    /**
     * Replaced in onCreate by the "ordersDbid" extra, which is null when the extra is absent, and
     * then sent unchanged as a request parameter.
     */
    private String ordersDbid="";//当前界面的DBID
    private String ispaySuccess="";//当前界面的付款状态
    private RelativeLayout fanhui;//返回


    /**
     * Built during activity construction on the main thread, so handleMessage runs there; the
     * detail parser sends only what 1, which fills the views from dd, and any other value is
     * ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    initData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dai_ping_jia);
        context=this;
        activity=this;

        // The extras must be read before initJieXi, because the request sends them, and initView
        // must run before initLinck, because the listeners attach to the views it finds.
        intent = getIntent();
        ordersDbid=intent.getStringExtra("ordersDbid");//获取到了后可以联网获取数据了。
        ispaySuccess=intent.getStringExtra("ispaySuccess");
        initView();
        initLinck();
        initJieXi();
    }
    private void initView() {
        DDH = (TextView) findViewById(R.id.DDH);
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);
        DDZT = (TextView) findViewById(R.id.DDZT);
        shopImg= (ImageView) findViewById(R.id.shopImg);
        shopName= (TextView) findViewById(R.id.shopName);
        shopPrice= (TextView) findViewById(R.id.shopPrice);
        shopNumber= (TextView) findViewById(R.id.shopNumber);
        shopXJ= (TextView) findViewById(R.id.shopXJ);
        shopKDF= (TextView) findViewById(R.id.shopKDF);
        shopZJ= (TextView) findViewById(R.id.shopZJ);
        shopXFK= (TextView) findViewById(R.id.shopXFK);

        time1= (TextView) findViewById(R.id.time1);
        time2= (TextView) findViewById(R.id.time2);
        time3= (TextView) findViewById(R.id.time3);
        time4= (TextView) findViewById(R.id.time4);
        why= (TextView) findViewById(R.id.why);

        sh_name= (TextView) findViewById(R.id.sh_name);
        sh_phone= (TextView) findViewById(R.id.sh_phone);
        sh_dizi= (TextView) findViewById(R.id.sh_dizi);

        fuKuan= (Button) findViewById(R.id.fuKuan);//评价
        btn_esc= (Button) findViewById(R.id.btn_esc);//删除订单

        writeDiZi= (LinearLayout) findViewById(R.id.writeDiZi);
        lxsj= (LinearLayout) findViewById(R.id.lxsj);
    }
    //设置获取到的收货人的信息、订单号
    private void initData() {
        // The "" prefix turns each getter result into a String before setText.
        sh_name.setText(""+dd.getSHR());
        sh_phone.setText(""+dd.getSHRphone());
        sh_dizi.setText(""+dd.getSHDZ());
        DDH.setText(""+dd.getDDH());
        PublicGo.setImageNew(shopImg, dd.getShopImg());
        shopName.setText(dd.getShopName());
        // Price and quantity are doubles that default to 0.0 when missing from the reply, so an
        // absent price shows as "价格：0.0元/斤".
        shopPrice.setText("价格："+dd.getShopPrice()+"元/斤");
        shopNumber.setText("数量："+dd.getShopNumber()+"斤");
        // The subtotal is computed here from price times quantity, rounded to two decimals, so a
        // price of 12.5 and a quantity of 2.0 show "小计：25.00元".
        shopXJ.setText("小计："+BigDecimal.valueOf(dd.getShopPrice()).multiply(BigDecimal.valueOf(dd.getShopNumber())).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"元");
        shopKDF.setText("¥"+dd.getShopKDF());
        shopZJ.setText("¥"+dd.getShopZJ());
        shopXFK.setText("¥"+dd.getShopXFK());
        // Each time is a long that defaults to 0 when its key or the whole recordtime object is
        // missing, and cjTimeNYR receives that value as it is.
        time1.setText("订单创建时间："+ PublicGo.cjTimeNYR(dd.getCJSJ()));
        time2.setText("订单付款时间："+PublicGo.cjTimeNYR(dd.getFKSJ()));
        time3.setText("订单发货时间："+PublicGo.cjTimeNYR(dd.getFHSJ()));
        time4.setText("订单成交时间："+PublicGo.cjTimeNYR(dd.getCJiaoSJ()));
        // Pay-way codes 1, 2 and 3 map to the platform, Alipay and WeChat; 0 (the default when
        // payWay is missing) and any other code leave the text blank.
        if (dd.getPayWay()==1){
            why.setText("仁人帮平台");
        }else if (dd.getPayWay()==2){
            why.setText("支付宝");
        }else if (dd.getPayWay()==3){
            why.setText("微信");
        }else{
            why.setText("");
        }

    }
    /**
     * All four clickable views use this activity as their listener, and onClick tells them apart
     * by view id.
     */
    private void initLinck() {
        fuKuan.setOnClickListener(this);
        btn_esc.setOnClickListener(this);
        lxsj.setOnClickListener(this);
        fanhui.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui://返回
                // Result code 15 with the original intent is the same code used on every other way
                // out, so the caller can always refresh its list.
                setResult(15, intent);
                finish();
                break;
            case R.id.lxsj://联系商家
                // CLEAR_TOP brings an existing ChatActivity in the task to the front and closes
                // anything above it, instead of stacking another copy.
                Intent chatIntent = new Intent(activity, ChatActivity.class);
                chatIntent.putExtra("targetId", "【暂时未设计店名");
                chatIntent.putExtra("targetAppKey", "YOUR_JMESSAGE_APP_KEY");
                chatIntent.putExtra("fromGroup", false);
                chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chatIntent);
                break;
            case R.id.btn_esc://删除订单按钮
                // A new dialog is built on each tap and kept in confirmDialog, because the two
                // anonymous listeners read that field when clicked to dismiss the dialog created
                // below.
                ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(this);
                customBuilder.setMessage("确定删除当前订单？")
                        .setOkBtn("确定")
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // delDD only queues the request; the result is set and the screen
                                // finishes without waiting for the reply, whose toast comes from
                                // the callback.
                                delDD();
                                setResult(15, intent);
                                confirmDialog.dismiss();
                                finish();
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog = customBuilder.create();
                confirmDialog.show();
                break;
            case R.id.fuKuan://评价按钮
               //跳转到评价页面
                if (dd == null) {
                    break;
                }
                Intent pingJiaIntent = new Intent(context, PingJiaShopActivity.class);//评价页面
                pingJiaIntent.putExtra("produceDbid", dd.getShopdbid());//得到shopdbid
                pingJiaIntent.putExtra("orderDbid",dd.getDDdbid());//得到订单的dbid
                Log.d(TAG, "带给评价页面的|订单的DBID"+dd.getDDdbid());
                // onActivityResult checks only resultCode, not this request code 16, so a 15
                // returned by the review page hides the review button.
                startActivityForResult(pingJiaIntent, 16);
                break;
        }
    }
    //    数据的解析
    private void initJieXi() {
        // The loading overlay shown here is dismissed in every callback, and onFinished dismisses
        // it again, so dismissLoad can run twice for one request.
        activity.showLoad("正在加载");
        Log.d("订单详情-进行..", "initData");//连接
        RequestParams params = new RequestParams(Constants.URL + "/app/orders/ordersXq");
        Log.d("订单详情-连接借口？？？", "" + params);
        // The same timestamp string goes into the parameters and into the sign, so the receiver
        // can rebuild md5(TYPE + timestamp + APP_ID + APP_SECRET); for a timestamp of "123" the
        // hashed text is TYPE, then 123, then APP_ID, then APP_SECRET, joined.
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign",MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("ordersDbid", ordersDbid);//订单id
        params.addParameter("ispaySuccess", ispaySuccess);//当前的状态
        // Uses the dbid of the user held by the application object, so that user must be set
        // before this screen opens.
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());//用户id
        x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("订单详情-成功请求的结果",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String resp_code = jsonObject.getString("resp_code");
                    // Any other code leaves dd null and only dismisses the loading overlay, with
                    // no message to the user.
                    if (resp_code.equals("000000")){
                        String resp_message = jsonObject.getString("resp_message");
                        Log.d("订单详情-查看--是否为000",resp_code);
                        Log.d("订单详情-查看--是否成功",resp_message);
                        dd=new DaiPingJia();
                        JSONObject data = jsonObject.getJSONObject("data");//最外层
                        // Each optional field is read through has() with a default of "", 0 or
                        // 0.0, so a missing key does not throw; data and produce are fetched with
                        // getJSONObject, so if either is missing a JSONException reaches the catch
                        // below.
                        dd.setDDH(data.has("orderCode")?data.getString("orderCode"):"");//订单的编号
                        dd.setDDdbid(data.has("dbid")?data.getString("dbid"):"");//dbid
                        dd.setShopdbid(data.has("produceDbid")?data.getString("produceDbid"):"");//商品的dbid


                        // The order state is read as an int from ispaySuccess and defaults to 0
                        // when absent.
                        dd.setDDZT(data.has("ispaySuccess")?data.getInt("ispaySuccess"):0);//状态(0待发货1待收货2待评价)
                        //订单内收货人的部分
                        dd.setSHR(data.has("receiveUser")?data.getString("receiveUser"):"");//收货人
                        dd.setSHDZ(data.has("receiveAddress")?data.getString("receiveAddress"):"");//收货地址
                        dd.setDZdbid(data.has("receiveAddressDbid")?data.getString("receiveAddressDbid"):"");//地址的dbid
                        dd.setSHRphone(data.has("phone")?data.getString("phone"):"");//收货人电话
                        //商品的图片，名称，价格，数目。快递费
                        JSONObject produce = data.getJSONObject("produce");
                        dd.setShopImg(produce.has("mainImage")?produce.getString("mainImage"):"");//图片
                        dd.setShopName(produce.has("produceName")?produce.getString("produceName"):"");//商品名称
                        // Price, quantity and freight come from the outer data object, while the
                        // image and name come from the nested produce object.
                        dd.setShopPrice(data.has("price")?data.getDouble("price"):0.0);//商品价格
                        dd.setShopNumber(data.has("num")?data.getDouble("num"):0.0);//商品数目
                        dd.setShopKDF(data.has("freight")?data.getDouble("freight"):0.0);//快递费用、
                        // The total and the amount due both read tmpTotal, so shopZJ and shopXFK
                        // always show the same figure.
                        dd.setShopZJ(data.has("tmpTotal")?data.getDouble("tmpTotal"):0.0);//商品的总计
                        dd.setShopXFK(data.has("tmpTotal")?data.getDouble("tmpTotal"):0.0);//商品的需付款
                        //订单时间
                        if (data.has("recordtime")) {
                            JSONObject recordtime = data.getJSONObject("recordtime");
                            dd.setCJSJ(recordtime.has("createDate")?recordtime.getLong("createDate"):0);//订单创建时间
                            dd.setFKSJ(recordtime.has("payDate")?recordtime.getLong("payDate"):0);//付款
                            dd.setFHSJ(recordtime.has("sendDate")?recordtime.getLong("sendDate"):0);//发货
                            dd.setCJiaoSJ(recordtime.has("dealDate")?recordtime.getLong("dealDate"):0);//订单的成交时间
                            dd.setPayWay(recordtime.has("payWay")?recordtime.getInt("payWay"):0);//支付的方式
                        }
                        //发送消息
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络加载异常");
                    finish();
                }
                //加载框取消
                activity.dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("订单详情-第二个",""+ex);
                ex.printStackTrace();
                //加载框取消
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("订单详情-第三个",""+cex);
                //加载框取消
                activity.dismissLoad();
            }
            @Override
            public void onFinished() {
                Log.d("订单详情-第四个","onFinished");
                //加载框取消
                activity.dismissLoad();
            }
        });
    }
    /**
     * 返回事件
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is ignored; the three extras are read before the result code is
        // checked.
        if(data!=null){
            Bundle bundle=data.getExtras();
            String sh_name1 = bundle.getString("sh_name");
            String sh_phone1 = bundle.getString("sh_phone");
            String sh_dizi1 = bundle.getString("sh_dizi");
            // Code 9 carries a new consignee name, phone and address, which are shown directly
            // while dd keeps the old values.
            if (resultCode == 9) {//返回地址的电话
                sh_name.setText(sh_name1);
                sh_phone.setText(sh_phone1);
                sh_dizi.setText(sh_dizi1);
            }else if(resultCode==15){//返回当前页面取消当前的付款按钮
                // Code 15 from the review page hides the review button so the same order cannot be
                // reviewed again from this screen.
                fuKuan.setVisibility(View.GONE);
            }
        }
    }
    // 删除订单
    private void delDD() {
        // Without a loaded order there are no ids to send, so nothing is requested.
        if (dd == null) {
            return;
        }
        activity.showLoad("正在加载");
        Log.d("删除订单-进行..", "initData");//连接
        RequestParams params = new RequestParams(Constants.URL + "/app/orders/deleteOrders");
        Log.d("删除订单-连接借口？？？", "" + params);
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign",MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // The order is identified by product dbid, user dbid, order dbid and order code, all taken
        // from dd except the user.
        params.addParameter("produceDbid", dd.getShopdbid());//商品id
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());//用户id
        Log.d(TAG, "!!!ordersDbid: "+dd.getDDdbid());
        params.addParameter("ordersDbid", dd.getDDdbid());//删除订单的dbid
        params.addParameter("orderCode", dd.getDDH());//删除订单的code
        x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("删除订单-成功请求的结果",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String resp_code = jsonObject.getString("resp_code");
                    if (resp_code.equals("000000")){
                        String resp_message = jsonObject.getString("resp_message");
                        Log.d("删除订单-查看--是否为000",resp_code);
                        Log.d("删除订单-查看--是否成功",resp_message);
                        // flag 1 and 0 each show a toast, other values show nothing, and a missing
                        // flag throws into the catch, which shows an error toast and finishes.
                        int flag = jsonObject.getInt("flag");//是否删除成功
                        if (flag==1){
                            ToastUtils.showShortToast(context, "删除成功");
                        }else if (flag==0){
                            ToastUtils.showShortToast(context, "删除失败");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络加载异常");
                    finish();
                }
                //加载框取消
                activity.dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("删除订单-第二个",""+ex);
                ex.printStackTrace();
                //加载框取消
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("删除订单-第三个",""+cex);
                //加载框取消
                activity.dismissLoad();
            }
            @Override
            public void onFinished() {
                Log.d("删除订单-第四个","onFinished");
                //加载框取消
                activity.dismissLoad();
            }
        });
    }
    //    界面关闭销毁事件，
    @Override
    protected void onStop() {
        super.onStop();
        // Sets the same result 15 again, so the caller receives the refresh code whichever way the
        // screen is left.
        setResult(15, intent);//返回给订单界面的事件，并且刷新当前页面
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats result 15 here as well.
        setResult(15, intent);//返回给订单界面的事件，并且刷新当前页面
    }
    //    返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled: it sets result 15 and finishes, and the method returns
        // false for every key, including back.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                setResult(15, intent);//返回给订单界面的事件，并且刷新当前页面
                finish();
                break;
        }
        return false;
    }
}
