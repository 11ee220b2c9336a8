/*
 * Shows the seller's view of a single order identified by the "dealCode" extra, and lets the
 * seller act on it according to its status. getJSON loads the order from the server into msgOrder,
 * then posts message 1 to the handler, which calls updateView to fill the fields and choose which
 * action buttons are visible. Each action posts a signed form request. On success it changes
 * msgOrder in place and posts message 1 again, so the screen redraws without a refetch. onCreate
 * runs initView, then bindEvent, then getJSON, and every action reads msgOrder, so actions assume
 * a load has already succeeded.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.dialog.InputMoneyDialog;
import com.pritetix.wenke.rrbtext.dialog.ReleaseProduceDialog;
import com.pritetix.wenke.rrbtext.entity.MsgOrder;
import com.pritetix.wenke.rrbtext.jmessage.chatting.ChatActivity;
import com.pritetix.wenke.rrbtext.newrrb.PingJia_QGActivity;
import com.pritetix.wenke.rrbtext.newrrb.PingJia_QG_Look_Activity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MySellDetailActivity extends BaseActivity {
    /**
     * The Intent that launched this screen; onActivityResult writes "index" back into it and hands
     * it to setResult.
     */
    public Intent intent;
    /**
     * Order key read from the extras; when it is null onCreate closes the screen, otherwise
     * getJSON sends it as the lookup key.
     */
    String dealCode;
    public static String TAG="MySellDetailActivity";
    private TextView tv_showstatus;
    private TextView tv_sjr,tv_phone,tv_address,tv_content,tv_money,tv_date;
    private ImageView iv_photo;
    private TextView tv_dbid,tv_type,tv_company,tv_companynumber;
    private LinearLayout ll_right,ll_company;
    private TextView btn_cancel,btn_change,btn_rejectcancel,btn_acceptcancel, btn_release, btn_comment, btn_look;
    private InputMoneyDialog inputMoneyDialog;
    private ReleaseProduceDialog releaseProduceDialog;
    private ConfirmDialog confirmDialog;

    /**
     * Null until getJSON succeeds, and replaced by a new object on each successful load; action
     * callbacks change its fields directly before asking for a redraw.
     */
    private MsgOrder msgOrder;
    /**
     * Position supplied by the caller, defaulting to 0; it is never changed here and is returned
     * unchanged in the result intent.
     */
    int index;


    /**
     * Message 1 is the only one acted on, and it triggers updateView. Every load and action
     * callback posts it rather than redrawing directly. The no-argument Handler binds to the
     * looper of the thread that builds the activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    updateView();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myselldetail);
        intent=getIntent();

        dealCode=intent.getStringExtra("dealCode");
        index=intent.getIntExtra("index",0);

        // With no deal code there is nothing to load, so the screen closes before any view is
        // bound or request is sent.
        if (dealCode==null){
            finish();
        } else {
            // initView must come first, because bindEvent attaches listeners to the fields it
            // fills.
            initView();
            bindEvent();

            getJSON();
        }
    }

    /**
     * 查看评价
     */
    public void look_order(){
        Intent intent = new Intent(this,PingJia_QG_Look_Activity.class);
        intent.putExtra("dealCode",msgOrder.getDealCode());
        // Request code 2 is shared with comment_order, so onActivityResult handles a return from
        // either screen the same way.
        startActivityForResult(intent,2);
    }


    /**
     * 绑定事件
     */
    public void bindEvent(){
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_order();
            }
        });

        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_order();
            }
        });

        btn_rejectcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectcancel_order();
            }
        });

        btn_acceptcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptcancel_order();
            }
        });


        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release_order();
            }
        });

        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_order();
            }
        });

        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                look_order();
            }
        });

        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // link_other reads the buyer phone from msgOrder, which stays null until the first
                // load succeeds, so taps before then do nothing.
                if (msgOrder != null) link_other();
            }
        });
    }


    /**
     * 同意取消交易
     * POST	/app/msgHandle/agreeApply
     * 参数：
     * type,app_id,timestamp,sign
     * userDbid = 用户的dbid 这里指卖家
     * dealCode  交易编号
     * 处理成功：resp_code 000000
     * 处理失败：resp_code 100000
     */
    public void sendAcceptCancelOrder(){

        showLoad("正在上传价格");

        RequestParams params = new RequestParams(Constants.URL+"/app/msgHandle/agreeApply");
        String timestamp=""+System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);		    //接口分类号
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);	        //时间戳
        // The signature is the MD5 of type, timestamp, app id and secret, joined in that order.
        // Every request in this class uses the same formula. The timestamp is computed once into a
        // local so that the value sent is the same one that was hashed.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        // The user is read without a null check here, unlike link_other, so this path assumes a
        // logged-in user.
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", msgOrder.getDealCode());

        Log.d(TAG,params.toString());

        x.http().post(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.d(TAG,result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String respCode=jsonObject.getString("resp_code");
                    // "000000" moves the order to status 25, the same state sendCancelOrder sets.
                    // updateView then shows it as cancelled with every action button hidden. Any
                    // other code, or a body that fails to parse, leaves msgOrder and the screen
                    // unchanged.
                    if (respCode.equals("000000")){
                      msgOrder.setStatus(25);
                        handler.sendEmptyMessage(1);
                    }else {
                        if (respCode.equals("100000")){

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // dismissLoad runs here and again in onFinished, so it is called twice for each
                // completed request.
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个","onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个","onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个","onFinished");
                dismissLoad();
            }
        });

    }

    /**
     * 接受取消交易
     */
    public void acceptcancel_order(){
        sendAcceptCancelOrder();
    }

    /**
     * 拒绝取消交易
     * POST	/app/msgHandle/noAgreeApply
     * 参数：
     * type,app_id,timestamp,sign
     * userDbid = 拒绝方的userDbid
     * dealCode = 交易编号
     * 处理成功：resp_code 000000
     * 处理失败：resp_code 100000
     */
    public void sendRejectCancelOrder(){

        // Same signed form as sendAcceptCancelOrder, sent to a different endpoint; only the local
        // state change on success differs.
        showLoad("正在上传价格");

        RequestParams params = new RequestParams(Constants.URL+"/app/msgHandle/noAgreeApply");
        String timestamp=""+System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);		    //接口分类号
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);	        //时间戳
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", msgOrder.getDealCode());

        Log.d(TAG,params.toString());

        x.http().post(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.d(TAG,result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String respCode=jsonObject.getString("resp_code");
                    if (respCode.equals("000000")){
                        // cancelStatus 1 makes status 5 render as awaiting shipment: the accept
                        // and reject buttons are hidden and the release button stays visible.
                        msgOrder.setCancelStatus(1);
                        handler.sendEmptyMessage(1);
                    }else {
                        if (respCode.equals("100000")){

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个","onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个","onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个","onFinished");
                dismissLoad();
            }
        });

    }

    /**
     * 拒绝取消交易
     */
    public void rejectcancel_order(){
        sendRejectCancelOrder();
    }

    /**
     * 发货
     * POST	/app/msgHandle/sendGoods
     * 参数：
     * type,app_id,timestamp,sign
     * userDbid = 用户的dbid
     * sendType = 1快递送 2面对面
     * expressCompany = 快递公司
     * trackNumber = 快递单号
     * dealCode = 交易编号
     * 处理成功：resp_code 000000
     * 处理失败：resp_code 100000
     */

    public void sendReleaseOrder(int type,String company,String companyNumber){

        showLoad("正在上传价格");

        RequestParams params = new RequestParams(Constants.URL+"/app/msgHandle/sendGoods");
        String timestamp=""+System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);		    //接口分类号
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);	        //时间戳
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", msgOrder.getDealCode());

        // Dialog type 0 maps to sendType 2, face to face, with an empty company and tracking
        // number. Any other type maps to sendType 1, courier, with the values the user entered.
        // For example, type 0 with "X" and "123" sends 2, "" and "".
        params.addParameter("sendType", type==0?2:1);
        params.addParameter("expressCompany",type==0?"":company);
        params.addParameter("trackNumber", type==0?"":companyNumber);

        Log.d(TAG,params.toString());

        x.http().post(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.d(TAG,result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String respCode=jsonObject.getString("resp_code");
                    if (respCode.equals("000000")){

                        // Status 10 renders as waiting for the buyer to confirm, with no action
                        // buttons. Only the status is updated locally; sendType, company and
                        // tracking number keep their loaded values until the next getJSON.
                        msgOrder.setStatus(10);
                        handler.sendEmptyMessage(1);
                    }else {
                        if (respCode.equals("100000")){

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个","onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个","onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个","onFinished");
                dismissLoad();
            }
        });

    }

    /**
     * 发货
     */
    public void release_order(){
        ReleaseProduceDialog.Builder builder = new ReleaseProduceDialog.Builder(this);
        builder.setOkBtn("确定").setCancelBtn("取消").setPositiveListener(new ReleaseProduceDialog.Builder.ClickListener() {
            @Override
            public void click(int type, String company, String companyNumber) {
                // The dialog field is assigned from create() below, before show(), so it is
                // already set when any click arrives.
                releaseProduceDialog.dismiss();
                sendReleaseOrder(type,company,companyNumber);

            }
        }).setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseProduceDialog.dismiss();
            }
        });
        // Each tap builds and shows a new dialog, replacing the previous reference.
        releaseProduceDialog = builder.create();
        releaseProduceDialog.show();

    }




    /**
     * Sends the new price and freight for this order. On success it updates total, price and
     * freight locally instead of reloading. Both amounts are whole numbers, because change_order
     * truncates before prefilling and the dialog returns ints.
     */
    public void sendChangeOrder(int price,int freight){

        showLoad("正在上传价格");

        RequestParams params = new RequestParams(Constants.URL+"/app/msgHandle/changeOrderMsgMoney");
        String timestamp=""+System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);		    //接口分类号
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);	        //时间戳
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("userDbid",app.getUser_2().getDbid());
        params.addParameter("dealCode", msgOrder.getDealCode());
        params.addParameter("price", price);
        params.addParameter("freight", freight);

        Log.d(TAG,params.toString());

        x.http().post(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.d(TAG,result);

                try {
                    JSONObject jsonObject=new JSONObject(result);

                    String respCode=jsonObject.getString("resp_code");

                    if (respCode.equals("000000")){
                        // The total is recomputed locally as the int sum, for example price 100
                        // plus freight 12 gives 112. This overwrites the tmpTotal value from the
                        // last load.
                        msgOrder.setTotle(price+freight);
                        msgOrder.setPrice(price);
                        msgOrder.setFreight(freight);
                        handler.sendEmptyMessage(1);
                        ToastUtils.showShortToast(MySellDetailActivity.this,"修改成功");

                    }else {
                        if (respCode.equals("100000")){

                        }
                        // Shown for every code other than "000000", including "100000". A body
                        // that fails to parse shows no toast at all.
                        ToastUtils.showShortToast(MySellDetailActivity.this,"修改失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoad();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个","onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个","onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个","onFinished");
                dismissLoad();
            }
        });

    }

    /**
     * 改价
     */
    public void change_order(){
        // The casts truncate toward zero, so a stored price of 12.8 prefills the dialog with 12.
        int price=(int) msgOrder.getPrice();
        int freight=(int) msgOrder.getFreight();
        InputMoneyDialog.Builder builder = new InputMoneyDialog.Builder(this);
        builder.setOkBtn("确定")
                .setMoney(price)
                .setMoney1(freight)
                .setCancelBtn("取消")
                .setPositiveListener(new InputMoneyDialog.Builder.ClickListener() {
                    @Override
                    public void click(int money, int money1) {
                        inputMoneyDialog.dismiss();
                        Log.d(TAG,money+"--"+money1);
                        sendChangeOrder(money,money1);
                    }
                }).setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoneyDialog.dismiss();
            }
        });
        inputMoneyDialog = builder.create();
        inputMoneyDialog.show();
    }

    /**
     * 联系对方
     */
    public void link_other(){
        // There are three outcomes. With no logged-in user, the login screen opens. If the user is
        // logged in but app.isReg is false, only a toast appears. Otherwise the chat screen opens
        // with the buyer.
        if (app.getUser_2() != null) {
            Log.d(TAG, "用户已登录: ");
            if (app.isReg) {
                Log.d(TAG, "极光已登陆: ");
                Intent chatIntent = new Intent(this, ChatActivity.class);
                // The buyer phone serves as the chat target id; when it is absent, the fixed id
                // "rrb" is used instead.
                if (msgOrder.getUserPhone() != null) {
                    chatIntent.putExtra("targetId", msgOrder.getUserPhone());
                    Log.d(TAG, "对方的名字: " + msgOrder.getUserPhone());
                } else {
                    chatIntent.putExtra("targetId", "rrb");
                }
                chatIntent.putExtra("targetAppKey", "YOUR_JPUSH_APP_KEY");
                chatIntent.putExtra("fromGroup", false);
                // With CLEAR_TOP, if a ChatActivity is already in the task, the activities above
                // it are cleared instead of another instance being stacked.
                chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chatIntent);
            } else {
                Log.d(TAG, "极光未登陆: ");
                ToastUtils.showShortToast(MySellDetailActivity.this, "联系商家中...");
            }
        } else {
            Log.d(TAG, "用户未登录: ");
            startActivity(new Intent(this, LoginActivity.class));
        }
    }


    /**
     * 评论
     */
    public void comment_order(){
        Intent intent = new Intent(this,PingJia_QGActivity.class);
        intent.putExtra("dealCode",msgOrder.getDealCode());

        // The rating screen reports a change with result code 2, which onActivityResult turns into
        // a reload.
        startActivityForResult(intent,2);
    }

    /**
     * 取消交易
     * POST	/app/msgHandle/cancelMsgOrders
     * 参数：
     * type,app_id,timestamp,sign
     * userDbid = 用户的dbid 这里指卖家
     * dealCode  交易编号
     * 处理成功：resp_code 000000
     * 处理失败：resp_code 100000
     */

    public void sendCancelOrder(String reason){
        showLoad("正在取消订单");
        RequestParams params = new RequestParams(Constants.URL+"/app/msgHandle/cancelMsgOrders");
        String timestamp=""+System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);		    //接口分类号
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);	        //时间戳
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        // Only the signed fields, user and deal code are sent. On "000000" the order is set to
        // status 25, which renders as cancelled.
        params.addParameter("dealCode", msgOrder.getDealCode());

        Log.d(TAG,params.toString());

        x.http().post(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.d(TAG,result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String respCode=jsonObject.getString("resp_code");
                    if (respCode.equals("000000")){
                        // Same local transition as accepting a cancel: status 25 hides every
                        // action button in updateView.
                        msgOrder.setStatus(25);
                        handler.sendEmptyMessage(1);
                    }else {
                        if (respCode.equals("100000")){

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个","onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个","onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个","onFinished");
                dismissLoad();
            }
        });

    }

    /**
     * 取消订单
     */
    public void cancel_order(){
        Toast.makeText(MySellDetailActivity.this,"取消成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * Each cast assumes the layout declares that id with that widget type. The btn_ fields are
     * TextViews that act as buttons through the click listeners set in bindEvent.
     */
    public void initView() {
        tv_showstatus = (TextView) findViewById(R.id.tv_showstatus);

        tv_sjr = (TextView) findViewById(R.id.tv_sjr);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_dbid = (TextView) findViewById(R.id.tv_dbid);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_companynumber = (TextView) findViewById(R.id.tv_companynumber);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_change = (TextView) findViewById(R.id.btn_change);
        btn_rejectcancel = (TextView) findViewById(R.id.btn_rejectcancel);
        btn_acceptcancel = (TextView) findViewById(R.id.btn_acceptcancel);
        btn_release = (TextView) findViewById(R.id.btn_release);
        btn_comment = (TextView) findViewById(R.id.btn_comment);
        btn_look = (TextView) findViewById(R.id.btn_look);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);

    }

    /**
     * Does nothing while msgOrder is null. Otherwise it fills the detail fields, picks the image,
     * resets and then shows the buttons for the status, and formats the creation time.
     */
    public void updateView(){
        if (msgOrder!=null){
            tv_sjr.setText(msgOrder.getSjr());
            tv_phone.setText(msgOrder.getPhone());
            tv_address.setText(msgOrder.getAddress());
            tv_content.setText(msgOrder.getTitle());
            tv_money.setText(msgOrder.getTotle()+"");
            tv_dbid.setText(msgOrder.getDealCode());
            // Only sendType 2 counts as face to face and hides the courier block; any other value,
            // including 0, shows company and tracking number.
            if (msgOrder.getSendType() == 2) {
                ll_company.setVisibility(View.GONE);
                tv_type.setText("面对面交易");
            } else {
                ll_company.setVisibility(View.VISIBLE);
                tv_type.setText("快递");
                tv_company.setText(msgOrder.getExpressCompany());
                tv_companynumber.setText(msgOrder.getTrackNumber());
            }

            if (msgOrder.getMainImage() != null && !msgOrder.getMainImage().equals("")) {

                // split takes a regex, so the bar is escaped. "a.jpg|b.jpg" shows "a.jpg". Because
                // split drops trailing empty strings, a value made only of bars, such as "||",
                // yields an empty array and hides the image.
                String[] imgs = msgOrder.getMainImage().split("\\|");

                if (imgs.length == 0) {
                    iv_photo.setVisibility(View.GONE);
                } else {
                    iv_photo.setVisibility(View.VISIBLE);
                    PublicGo.setImageNew(iv_photo, imgs[0]);
                }


            } else {
                iv_photo.setVisibility(View.GONE);
            }


            // All seven action buttons are hidden first so that a redraw after a status change
            // never leaves a button from the previous state visible. Each case then shows only its
            // own buttons. A status not listed below keeps everything hidden and leaves the status
            // text as it was.
            btn_cancel.setVisibility(View.GONE);
            btn_change.setVisibility(View.GONE);
            btn_release.setVisibility(View.GONE);
            btn_comment.setVisibility(View.GONE);
            btn_look.setVisibility(View.GONE);
            btn_acceptcancel.setVisibility(View.GONE);
            btn_rejectcancel.setVisibility(View.GONE);


            switch (msgOrder.getStatus()){
                case 3:
                    tv_showstatus.setText("等待买家付款");
                    btn_cancel.setVisibility(View.VISIBLE);
                    btn_change.setVisibility(View.VISIBLE);
                    break;

                // Release stays offered in both branches. cancelStatus 1 means no pending refund
                // request, including after rejectcancel_order succeeds. Any other value shows the
                // refund request with the accept and reject buttons.
                case 5:
                    btn_release.setVisibility(View.VISIBLE);
                    if (msgOrder.getCancelStatus()==1){
                        tv_showstatus.setText("待发货");
                        btn_acceptcancel.setVisibility(View.GONE);
                        btn_rejectcancel.setVisibility(View.GONE);
                    }else{
                        tv_showstatus.setText("对方申请退款");
                        btn_acceptcancel.setVisibility(View.VISIBLE);
                        btn_rejectcancel.setVisibility(View.VISIBLE);
                    }
                    break;

                case 10:
                    tv_showstatus.setText("等待买家确认");
                    break;
                case 15:
                    tv_showstatus.setText("已完成");
                    btn_comment.setVisibility(View.VISIBLE);
                    break;
                case 18:
                    // Only isSellerEvaluate equal to 1 offers the comment button; any other value
                    // shows the waiting text instead.
                    if (msgOrder.getIsSellerEvaluate()==1){
                        tv_showstatus.setText("待评价");
                        btn_comment.setVisibility(View.VISIBLE);
                    }else{
                        tv_showstatus.setText("已经评价，等待对方评价");
                        btn_comment.setVisibility(View.GONE);
                    }
                    break;
                case 20:
                    tv_showstatus.setText("已评价");
                    btn_look.setVisibility(View.VISIBLE);
                    break;
                case 25:
                    tv_showstatus.setText("订单已经取消");
                    break;

            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(msgOrder.getCreateDate()));
            // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so 9 hours 5
            // minutes 3 seconds prints as "9:5:3". The default time zone is used.
            tv_date.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"
                    +calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND));

        }
    }

    /**
     * Loads the order by dealCode alone. Unlike the action requests, it sends no userDbid.
     */
    public void getJSON() {

        showLoad("正在加载");

        RequestParams params = new RequestParams(Constants.URL+"/app/msgHandle/getOrderMsgXq");
        String timestamp=""+System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);		    //接口分类号
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);	        //时间戳
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("dealCode",dealCode);

        Log.d(TAG,params.toString());

        x.http().post(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.d(TAG,result);

                try {
                    JSONObject jsonObject=new JSONObject(result);

                    String respCode=jsonObject.getString("resp_code");

                    if (respCode.equals("000000")){
                        String message=jsonObject.getString("resp_message");

                        Log.d("助学-查看--是否为000",respCode);
                        Log.d("助学-查看--是否成功",message);
                        /*
                         * data.msg：商品信息（title、mainImg，图片以"|"分隔）
                         * data.order_msg：订单信息（买家信息、金额、运费、发货方式、快递信息、评价与退款状态）
                         */

                        JSONObject dataJson=jsonObject.getJSONObject("data");

                        // A new MsgOrder replaces the old one, so a reload discards any earlier
                        // local changes. Each getString, getInt or getDouble throws when its key
                        // is missing, which sends control to the catch block, where the screen
                        // closes; createDate is the only optional field.
                        msgOrder=new MsgOrder();
                        JSONObject msgJSON=dataJson.getJSONObject("msg");

                        msgOrder.setTitle(msgJSON.getString("title"));
                        msgOrder.setMainImage(msgJSON.getString("mainImg"));

                        JSONObject orderJson=dataJson.getJSONObject("order_msg");

                        msgOrder.setDbid(orderJson.getString("dbid"));
                        msgOrder.setTotle(orderJson.getInt("tmpTotal"));
                        // buyerPhone is stored twice: as userPhone, the chat target in link_other,
                        // and as phone, which is displayed.
                        msgOrder.setUserPhone(orderJson.getString("buyerPhone"));
                        msgOrder.setStatus(orderJson.getInt("status"));
                        msgOrder.setAddress(orderJson.getString("buyerDetailedAddress"));
                        msgOrder.setSjr(orderJson.getString("buyerName"));
                        msgOrder.setPhone(orderJson.getString("buyerPhone"));

                        msgOrder.setRmbMoney(orderJson.getDouble("rmbMoney"));
                        msgOrder.setRrbMoney(orderJson.getInt("rrbMoney"));
                        msgOrder.setFreight(orderJson.getDouble("freight"));
                        msgOrder.setExpressCompany(orderJson.getString("expressCompany"));
                        msgOrder.setSendType(orderJson.getInt("sendType"));
                        msgOrder.setTrackNumber(orderJson.getString("trackNumber"));

                        // When createDate is missing, the current time is used, so the date line
                        // shows when the order was loaded.
                        msgOrder.setCreateDate(orderJson.has("createDate")?orderJson.getLong("createDate"):System.currentTimeMillis());
                        msgOrder.setDealCode(orderJson.getString("dealCode"));
                        msgOrder.setIsBuyerEvaluate(orderJson.getInt("isBuyerEvaluate"));
                        msgOrder.setIsSellerEvaluate(orderJson.getInt("isSellerEvaluate"));

                        // The server's "cancel" field becomes cancelStatus, which decides what
                        // status 5 shows.
                        msgOrder.setCancelStatus(orderJson.getInt("cancel"));
                        msgOrder.setPrice(orderJson.getDouble("price"));

                        handler.sendEmptyMessage(1);

                    }else {
                        if (respCode.equals("100000")){

                        }
                        // Any code other than "000000" closes the screen after a toast, so the
                        // detail view is never left showing empty data.
                        Toast.makeText(MySellDetailActivity.this,"加载数据失败",Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or missing-key failures close the screen the same way as an error
                    // code.
                    Toast.makeText(MySellDetailActivity.this,"加载数据失败",Toast.LENGTH_SHORT).show();
                    finish();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个","onError");
                ex.printStackTrace();
                dismissLoad();
                Toast.makeText(MySellDetailActivity.this,"加载数据失败",Toast.LENGTH_SHORT).show();
                // A transport error also closes the screen, whereas onCancelled below only
                // dismisses the loading indicator.
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个","onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个","onFinished");
                dismissLoad();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens use request code 2, and a result of 2 means something changed. The
        // order is refetched, and result 1 is set for this screen's own caller, carrying the same
        // index.
        if (resultCode==2&&requestCode==2){
            getJSON();
            // intent is the original launching intent, so the index put back equals the one read
            // in onCreate. setResult only records it; the caller receives it when this screen
            // finishes.
            intent.putExtra("index",index);
            setResult(1,intent);
        }
    }
}
