/*
 * Shows the signed-in user's shop orders in a paged, pull-to-refresh list filtered by order
 * status, and lets each row cancel, pay, request a refund, contact the seller, confirm receipt or
 * open the rating screen. The status filter is held in ispaySuccess and the page number in p. Tab
 * changes, refreshes, load-more and successful cancel, refund and confirm-receipt calls reset or
 * advance these two fields and then call getData. getData posts a signed form request and appends
 * the parsed MyFG2 items to the shared list, then posts message 1 so the handler rebuilds the
 * adapter over that list. Results returned from the detail, payment and rating screens reload the
 * list under a new filter.
 */
package com.pritetix.wenke.rrbtext.shop_my_dingdan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.activity_public.PingJiaShopActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.jmessage.chatting.ChatActivity;
import com.pritetix.wenke.rrbtext.shop.DingDanActivity;
import com.pritetix.wenke.rrbtext.shop_mydingdan_fragment.MyFG2;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的订单
 */

public class MyDingDan0Activity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener
        , LoadListView.OnLoadListener , AdapterView.OnItemClickListener{

    /**
     * Log tag. Some callbacks below log under their own literal tags instead.
     */
    private static final String TAG = "MyDingDan0Activity";
    private RadioGroup rg_tab_bar;//  tab列表
    private RadioButton rb_1;     //tab1-全部订单
    private RadioButton rb_2;     //tab2-待付款
    private RadioButton rb_3;     //tab3-已付款
    private RadioButton rb_4;     //tab4-待收货
    private RadioButton rb_5;     //tab5-待评价
    /**
     * Built again by initAdaper after each successful load. It stays null until the first load
     * succeeds, which is why most callers check it for null before notifying.
     */
    private MyAdaper<MyFG2> adaper;//全部订单列表适配器
    /**
     * Single backing list shared by the adapter, getData, onItemClick and the reload paths. Page 1
     * clears it, and later pages append to it.
     */
    private List<MyFG2> list = new ArrayList<MyFG2>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Same object as context. Kept as BaseActivity so the code can reach app, showLoad and
     * dismissLoad.
     */
    private BaseActivity activity;
    private LoadListView mListView;//用于展示
    private Context context;
    /**
     * 1-based page number sent as "page". Reset to 1 whenever the filter changes or the list is
     * reloaded, and incremented only by onLoad.
     */
    private int p = 1;
    /**
     * Page size sent as "rows". It is also the threshold that decides whether more pages exist.
     */
    private int rows = 10;
    /**
     * Set to true once a page returns fewer than rows items, or when the server answers with code
     * 100000. onLoad stops paging while this is true, and getData clears it again when p is 1.
     */
    private boolean isWu = false;//外面数据是否全部加载完毕了
    /**
     * Scratch holder for the order currently being parsed in getData. The value is replaced for
     * each JSON item.
     */
    private MyFG2 myFG2;
    /**
     * Number of items in the most recent page only, not the accumulated total.
     */
    private int rowCount = 0;

    // 根据ispaySuccess不同状态区分界面显示，
    // 1：待付款，5已付款，10待收货，15待评价，20已评价，22申请退款中，25交易关闭，0或者传空字符串：全部，30退款成功
    private String ispaySuccess = "";

    /**
     * Not-logged-in panel. It is the only view looked up when no user is present.
     */
    private LinearLayout weidenglu;//未登录界面
    private LinearLayout ll_kong;//空数据界面
    private LinearLayout ll_wangluo;//无网络界面
    /**
     * Status passed in by the launching intent. initView maps it to the initial tab and filter, so
     * the intent is expected to carry it once a user is logged in.
     */
    String zt;

    /**
     * Holds whichever confirm dialog is currently shown, so the button listeners built with it can
     * dismiss it.
     */
    private ConfirmDialog confirmDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up here and in initView.
        setContentView(R.layout.activity_my_ding_dan0);
        activity = this;
        context = this;

        zt = getIntent().getStringExtra("zt");

        weidenglu = (LinearLayout) findViewById(R.id.weidenglu);//未登录
        // 如果没有登录状态就显示
        if(activity.app.getUser_2() == null){
            weidenglu.setVisibility(View.VISIBLE);
        }else{
            initView();
            // First load, made with the filter that initView chose from zt.
            getData();
        }
    }

    //初始化界面
    private void initView() {

        mListView = (LoadListView) findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);


        weidenglu = (LinearLayout) findViewById(R.id.weidenglu);//未登录
        ll_kong = (LinearLayout)findViewById(R.id.ll_kong);
        ll_wangluo = (LinearLayout)findViewById(R.id.ll_wangluo);

        rg_tab_bar = (RadioGroup) findViewById(R.id.rg_tab_bar);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        rb_5 = (RadioButton) findViewById(R.id.rb_5);


        // Maps zt to the filter value and tab: "1", "5", "10" and "15" select tabs two to five.
        // Any other value selects the all-orders tab with an empty filter. For example, zt "10"
        // sets ispaySuccess to "10" and checks rb_4.
        if(zt.equals("1")){
            isYouBiao = 1;
            ispaySuccess = "1";
            rg_tab_bar.check(R.id.rb_2);
        }else if(zt.equals("5")){
            ispaySuccess = "5";
            isYouBiao = 5;
            rg_tab_bar.check(R.id.rb_3);
        }else if(zt.equals("10")){
            ispaySuccess = "10";
            isYouBiao = 10;
            rg_tab_bar.check(R.id.rb_4);
        }else if(zt.equals("15")){
            ispaySuccess = "15";
            isYouBiao = 15;
            rg_tab_bar.check(R.id.rb_5);
        }else {
            ispaySuccess = "";
            rg_tab_bar.check(R.id.rb_1);
        }

            // The listener is attached only after the initial check, so that programmatic check
            // does not fire onCheckedChanged. onCreate then issues the single initial getData.
            rg_tab_bar.setOnCheckedChangeListener(this);
            mListView.setOnItemClickListener(this);//设置条目被点击的方法
            mListView.setOnLoadListener(this);//设置加载的数据
            mSwipeRefreshLayout.setOnRefreshListener(this);//设置刷新的数据
            // 设置颜色
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);

    }

    // 选择radiogroup类型的条目的
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int CheckId) {
        // Any tab switch restarts from page 1, so getData clears the list and the isWu flag before
        // requesting.
        p = 1;
        switch (CheckId) {
            // Each case sets the status filter sent to the server, where an empty string means all
            // orders. The notify right after getData runs before the asynchronous response
            // arrives, so at that point it only reflects the already cleared list.
            case R.id.rb_1:// 全部订单
                ispaySuccess = "";//这里设置默认ispaySuccess为空
                getData();
                // 给适配器添加数据
                if (adaper != null)
                    adaper.notifyDataSetChanged();
                break;
            case R.id.rb_2:// 待付款
                ispaySuccess = "1";//这里设置默认ispaySuccess为1
                getData();
                // 给适配器添加数据
                if (adaper != null)
                    adaper.notifyDataSetChanged();
                break;
            case R.id.rb_3:// 已付款
                ispaySuccess = "5";//这里设置默认ispaySuccess为5
                getData();
                // 给适配器添加数据
                if (adaper != null)
                    adaper.notifyDataSetChanged();
                break;
            case R.id.rb_4:// 待收货
                ispaySuccess = "10";//这里设置默认ispaySuccess为10
                getData();
                // 给适配器添加数据
                if (adaper != null)
                    adaper.notifyDataSetChanged();
                break;
            case R.id.rb_5:// 待评价
                ispaySuccess = "15";//这里设置默认ispaySuccess为15
                getData();
                // 给适配器添加数据
                if (adaper != null)
                    adaper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 这个方法是处理Handlr的数据
     */


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. The HTTP callbacks and row buttons post work here by
            // message code: 1 rebuilds the adapter, 2 opens payment, 3 follows a successful cancel
            // and 5 follows a successful refund request.
            switch (msg.what) {
                case 1:
                    initAdaper();
                    break;
                case 2:// 跳转到支付界面
                    Bundle bundle = msg.getData();//接到 当前界面的传递 过来的钱数
                    // Amount to pay, taken from the row's tmpTotal. A zero amount skips payment
                    // and closes this screen instead.
                    double totle = bundle .getDouble("totle",0);
                    Log.d(TAG, "传给支付界面的钱数: "+totle);

                    int rrbMoney = bundle.getInt("rrbMoney",0);
                    double rmbMoney = bundle.getDouble("rmbMoney",0);
                    // This dbid comes from the row and is the payBean dbid whenever the order
                    // carried a payBean (see getData).
                    String dbid = bundle.getString("dbid","");
                    String twotype = bundle.getString("threeType","");
                    Log.d("@@@@", dbid+"=" + twotype + "=" + totle+"="+rmbMoney+"="+rrbMoney);


                        if (totle != 0) {
                            Intent intent = new Intent(context, PayActivity.class);
                            intent.putExtra("totle", totle);//支付钱数
                            intent.putExtra("rrbMoney", rrbMoney);//抵扣的娃币数
                            intent.putExtra("rmbMoney", rmbMoney);//购物需要支付的人民币
                            intent.putExtra("dbid", dbid);//交易订单号
                            // The "twotype" extra carries the deduction count, rrbMoney, as a
                            // string, not the twotype value read from the bundle.
                            intent.putExtra("twotype", ""+rrbMoney);//抵扣的娃币数
                            intent.putExtra("payType", "3");//购物支付
                            intent.putExtra("subject", getResources().getString(R.string.dd3_shop));

                            // Request code 1. onActivityResult switches on the result code only,
                            // so a result code of 1 from this screen reloads the pending-payment
                            // filter.
                            startActivityForResult(intent, 1);
                        } else {
                            activity.finish();
                        }

                    break;
                case 3:
                    ToastUtils.showShortToast(context, "取消订单成功!");
                    // After a cancel, restarts at page 1 with the current filter and clears the
                    // list first, so the cancelled order disappears before the reload returns.
                    p = 1;
                    list.clear();
                    if (adaper != null) {
                        adaper.notifyDataSetChanged();
                    }
                    getData();
                    break;
                case 5:
                    ToastUtils.showShortToast(context, "申请退款成功!");
                    // Same reload sequence as a cancel, run after a refund request succeeds.
                    p = 1;
                    list.clear();
                    if (adaper != null) {
                        adaper.notifyDataSetChanged();
                    }
                    getData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 当前显示的订单状态
    int isYouBiao = 0;


    /**
     * 初始化适配器
     **/
    private void initAdaper() {
        // Creates a new adapter over the shared list each time a load succeeds, including every
        // load-more page, and attaches it to the list view.
        Log.d(TAG, "加载数据: 的方法");

        // 选择显示哪个列表 1：待付款，5已付款，10待收货，15待评价，
        // 20已评价，22申请退款中，25交易关闭，30：退款成功
        adaper = new MyAdaper<MyFG2>(list, R.layout.item_my_dingdan) {
            @Override
            public void bindView(ViewHolder holder, final MyFG2 obj, int position) {
                Log.d(TAG, "加载数据-菜名: "+obj.getName());

                // The order status picks the status label and the text and visibility of the two
                // row buttons, esc and go. Both buttons' visibility is set in each listed case so
                // that recycled rows do not keep a previous row's state. Statuses 22 and 30 also
                // set isYouBiao to 5.
                switch (obj.getIspaySuccess()) {
                    case 1://待付款
                        isYouBiao = 1;
                        holder.setText(R.id.zhuangtai,"待付款");
                        holder.setText(R.id.esc,"取消订单");
                        holder.setText(R.id.go,"前去支付");
                        holder.setVisibility(R.id.esc, View.VISIBLE);
                        holder.setVisibility(R.id.go, View.VISIBLE);
                        break;
                    case 5://已付款待发货
                        isYouBiao = 5;
                        holder.setText(R.id.zhuangtai,"待发货");
                        holder.setText(R.id.go,"联系商家");
                        holder.setText(R.id.esc,"申请退款");
                        holder.setVisibility(R.id.esc, View.VISIBLE);
                        holder.setVisibility(R.id.go, View.VISIBLE);
                        break;
                    case 10://待收货
                        isYouBiao = 10;
                        holder.setVisibility(R.id.esc, View.GONE);
                        holder.setText(R.id.zhuangtai,"待收货");
                        holder.setText(R.id.go,"确定收货");
                        holder.setVisibility(R.id.go, View.VISIBLE);
                        break;
                    case 15://待评价
                        isYouBiao = 15;
                        holder.setText(R.id.zhuangtai,"待评价");
                        holder.setText(R.id.go,"评价");
                        holder.setVisibility(R.id.go, View.VISIBLE);
                        holder.setVisibility(R.id.esc, View.GONE);
                        break;
                    case 20://已评价
                        isYouBiao = 20;
                        holder.setText(R.id.zhuangtai,"交易完成");
                        holder.setVisibility(R.id.go, View.GONE);
                        holder.setVisibility(R.id.esc, View.GONE);
                        break;
                    case 22://申请退款中
                        isYouBiao = 5;
                        holder.setText(R.id.zhuangtai,"申请退款中");
                        holder.setText(R.id.go,"联系商家");
                        holder.setText(R.id.esc,"申请退款中");
                        holder.setVisibility(R.id.esc, View.VISIBLE);
                        holder.setVisibility(R.id.go, View.VISIBLE);
                        break;
                    case 25://交易关闭
                        isYouBiao = 25;
                        holder.setText(R.id.zhuangtai,"交易关闭");
                        holder.setVisibility(R.id.go, View.GONE);
                        holder.setVisibility(R.id.esc, View.GONE);
                        break;
                    case 30://退款成功
                        isYouBiao = 5;
                        holder.setText(R.id.zhuangtai,"退款成功");
                        holder.setVisibility(R.id.go, View.GONE);
                        holder.setVisibility(R.id.esc, View.GONE);
                        break;
                }
                holder.setImageZhuNew(R.id.shop_img, obj.getImg());
                holder.setText(R.id.shop_message, obj.getName());
                // Shows price with a yuan sign and a per-jin unit. For example, price 12.5 shows
                // "¥12.5/斤".
                holder.setText(R.id.shop_price, "\u00a5" + obj.getPrice() + "/斤");
                holder.setText(R.id.shop_location, "x" + obj.getNumber());
                holder.setText(R.id.number, obj.getNumber() + "件商品");
                // Order total as parsed, which comes from payBean.tmpTotal when a payBean is
                // present and from the order itself otherwise.
                holder.setText(R.id.zj, "\u00a5" +obj.getTmpTotal());

                Log.d(TAG, "愁死了 加载钱数￥"+obj.getTmpTotal());

                // Freight 0 shows the free-shipping label. Any other value is shown as the
                // included freight, for example freight 8 gives "(含运费8元)".
                if (obj.getIsYF() == 0) {//判断是否需要运费
                    holder.setText(R.id.yfqk, "(包邮)");
                } else {
                    holder.setText(R.id.yfqk, "(含运费" + obj.getIsYF() + "元)");
                }
                //取消订单、申请退款功能
                holder.setOnClickListener(R.id.esc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (obj.getIspaySuccess()) {
                            case 1:
                                // 自定义弹出确定对话框
                                // 取消订单
                                ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(MyDingDan0Activity.this);
                                customBuilder.setMessage("确定取消当前订单？")
                                        .setOkBtn("确定")
                                        .setPositiveListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                escDD(obj);
                                                confirmDialog.dismiss();
                                            }
                                        }).setNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog.dismiss();
                                    }
                                });
                                // The builder's listeners dismiss through the confirmDialog field,
                                // so it must be assigned before either button can be pressed.
                                confirmDialog = customBuilder.create();
                                confirmDialog.show();
                                break;
                            case 5:// 申请退款
                                ConfirmDialog.Builder refundBuilder = new ConfirmDialog.Builder(MyDingDan0Activity.this);
                                refundBuilder.setMessage("是否确认申请退款？")
                                        .setOkBtn("确定")
                                        .setPositiveListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                tuikuang(obj);//申请退款
                                                confirmDialog.dismiss();
                                            }
                                        })
                                        .setNegativeListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();
                                            }
                                        });
                                confirmDialog = refundBuilder.create();
                                confirmDialog.show();
                                break;
                            case 22:// 申请退款中
                                ToastUtils.showShortToast(context, "正在处理中!请耐心等待");
                                break;
                        }
                    }

                });

                // 前去支付、联系商家、确认收货、评价
                holder.setOnClickListener(R.id.go, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        switch (obj.getIspaySuccess()) {
                            case 1:// 待付款，前去支付
                                // Payment goes through the handler as message 2, carrying the
                                // amount, the RMB part, the deduction and the dbid.
                                Message msg = new Message();
                                msg.what = 2;
                                Bundle bundle = new Bundle();
                                bundle.putDouble("totle", obj.getTmpTotal());
                                Log.d(TAG, "准备传给支付界面的钱数: "+obj.getTmpTotal());
                                bundle.putDouble("rmbMoney", obj.getRmbMoney());
                                bundle.putInt("rrbMoney", obj.getRrbMoney());
                                bundle.putString("dbid", obj.getDbid());
                                bundle.putString("twotype","" +  obj.getRrbMoney());
                                Log.d(TAG, "rrbMoney: "+obj.getRrbMoney());
                                Log.d(TAG, "twotype: "+obj.getRrbMoney());
                                Log.d(TAG, "position: "+position);
                                bundle.putString("payType","3");
                                msg.setData(bundle);
                                MyDingDan0Activity.this.handler.sendMessage(msg);
                                break;
                            case 5:// 联系商家 (获取商家的账号，通过这个账号发起聊天)
                                Log.d(TAG, "联系商家");
                                // Chat needs both a logged-in user and the app's isReg flag.
                                // Without the flag the user only sees a toast, and without a user
                                // the login screen opens.
                                if (activity.app.getUser_2() != null) {
                                    Log.d(TAG, "用户已登录: ");
                                    if (activity.app.isReg) {
                                        Log.d(TAG, "极光已登陆: ");
                                        Intent chatIntent = new Intent(activity, ChatActivity.class);
                                        // The seller username becomes the chat target. getData
                                        // already falls back to "rrb" when the user object has no
                                        // username, and the same fallback is applied here if the
                                        // name is null.
                                        if(obj.getManagerName() != null){
                                            chatIntent.putExtra("targetId",  obj.getManagerName());// 聊天对象的 username
                                            Log.d(TAG, "对方的名字: "+obj.getManagerName());
                                        }else {
                                            chatIntent.putExtra("targetId", "rrb");// 没有商家名时的默认 username
                                            Log.d(TAG, "对方的名字: rrb.");
                                        }
                                        chatIntent.putExtra("targetAppKey", "YOUR_JMESSAGE_APP_KEY");
                                        chatIntent.putExtra("fromGroup", false);
                                        // NEW_TASK together with CLEAR_TOP reuses an existing chat
                                        // screen in the task rather than stacking a new one.
                                        chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(chatIntent);
                                    }else {
                                        Log.d(TAG, "极光未登陆: ");
                                        ToastUtils.showShortToast(MyDingDan0Activity.this, "联系商家中...");
                                    }
                                } else {
                                    Log.d(TAG, "用户未登录: ");
                                    startActivity(new Intent(MyDingDan0Activity.this, LoginActivity.class));
                                }
                                break;
                            case 10:// 确认收货
                                okDD(obj);
                                break;
                            case 15:// 评价
                                Intent intent = new Intent(context, PingJiaShopActivity.class);
                                intent.putExtra("produceDbid", obj.getProduceDbid());//菜的ID
                                intent.putExtra("orderDbid", obj.getDbid());//订单码
                                // Request code 15. A result code of 15 from the rating screen
                                // reloads the to-be-rated filter in onActivityResult.
                                startActivityForResult(intent, 15);
                                break;

                        }
                    }

                });
            }
        };
        // The adapter is notified before it is attached, and setAdapter then renders the full
        // current list.
        adaper.notifyDataSetChanged();
        mListView.setAdapter(adaper);
    }

    /**
     * 这个方法是跟服务器交互
     */
    private void getData() {

        // Page 1 starts a fresh result set: it drops the old items and allows paging again. Later
        // pages keep the list and append to it.
        if (p == 1) {
            list.clear();
            isWu = false;
        }
        if (adaper != null) adaper.notifyDataSetChanged();

        // The loading indicator is hidden again from several callbacks, including onSuccess,
        // onError, onCancelled and onFinished.
        activity.showLoad("正在加载");

        RequestParams params = new RequestParams(Constants.URL
                + "/app/orders/myOrders");
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order. The same timestamp must be sent as its own parameter, so both use this single
        // value.
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign",
                MD5Util.md5(Constants.TYPE + timestamp
                        + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", p);//页码
        params.addParameter("rows", rows);//每页行数
        // The status filter, where an empty string requests orders of every status.
        params.addParameter("ispaySuccess", ispaySuccess);
        // userDbid is added only when a user is present. onCreate skips loading when there is
        // none.
        if (activity.app.getUser_2() != null)
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        Log.d(TAG, "我的订单---待付款-访问网络：");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "我的订单---待付款：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Code 000000 means success. Code 100000 only stops further paging and leaves
                    // the views as they are. Any other code shows the empty panel.
                    if (respCode.equals("000000")) {

                        JSONArray jsonArray1 = new JSONArray(jsonObject.get(
                                "data").toString());
                        rowCount = jsonArray1.length();

                        // 判断是否加载，如果每页数为10，小于10时停止加载
                        if (rowCount < rows) {
                            isWu = true;
                        }

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                            myFG2 = new MyFG2();

                            // 订单号
                            myFG2.setDbid(jsonObject1.has("dbid")?jsonObject1
                                    .getString("dbid") : "");
                            myFG2.setOrderCode(jsonObject1.has("orderCode")?jsonObject1
                                    .getString("orderCode") : "");
                            myFG2.setProduceDbid(jsonObject1.has("produceDbid")?jsonObject1
                                    .getString("produceDbid") : "");
                            myFG2.setIspaySuccess(jsonObject1.has("ispaySuccess")?jsonObject1
                                    .getInt("ispaySuccess"): 0);
                            myFG2.setNumber(jsonObject1.has("num")?jsonObject1
                                    .getInt("num") : 0);
                            myFG2.setPrice(jsonObject1.has("price")?jsonObject1
                                    .getDouble("price") : 0);
                            myFG2.setIsYF(jsonObject1.has("freight")?jsonObject1
                                    .getInt("freight") : 0);
                            // 解析user 里面的username作为商家名
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("user");
                            // Defaults to "rrb" when the user object has no username. The chat
                            // button uses the same default.
                            myFG2.setManagerName(jsonObject2.has("username")?jsonObject2
                                    .getString("username") : "rrb");
                            Log.d(TAG, "草 商家: "+jsonObject2.optString("username"));
                            // 解析payBean

                            //判断是否包含的有payBean
                            if(jsonObject1.has("payBean")){
                                JSONObject jsonObject3 = jsonObject1.getJSONObject("payBean");
                                // 支付的钱
                                myFG2.setTmpTotal(jsonObject3.has("tmpTotal")?jsonObject3
                                        .getDouble("tmpTotal") : 0);
                                Log.d(TAG, "解析数据  钱数: "+jsonObject3.optDouble("tmpTotal", 0));
                                // 人民币
                                myFG2.setRmbMoney(jsonObject3.has("rmbMoney")?jsonObject3
                                        .getDouble("rmbMoney") : 0);
                                // 娃币
                                myFG2.setRrbMoney(jsonObject3.has("rrbMoney")?jsonObject3
                                        .getInt("rrbMoney") : 0);
                                // 支付的ID DBID
                                myFG2.setDbid(jsonObject3.has("dbid")?jsonObject3
                                        .getString("dbid") : "");
                                myFG2.setThreeType(jsonObject3.has("threeType")?jsonObject3
                                        .getString("threeType") : "");

                            }else {
                                // Without a payBean the total comes from the order itself, and the
                                // RMB part and deduction stay at their defaults.
                                myFG2.setTmpTotal(jsonObject1.has("tmpTotal")?jsonObject1.getDouble("tmpTotal"):0);
                            }


                            // 解析produce
                            JSONObject jsonObject3 = jsonObject1.getJSONObject("produce");
                            myFG2.setImg(jsonObject3.getString("rollImage"));
                            myFG2.setName(jsonObject3.getString("produceName"));
                            Log.d(TAG, "解析数据  菜名: "+jsonObject3.getString("produceName"));


                            list.add(myFG2);
                        }
                        Log.d(TAG, "list的长度："+list.size());
                        // Checks the accumulated list, not just this page. An empty page 2 after a
                        // non-empty page 1 therefore still shows the list.
                        if (list.size() == 0) {
                            Log.d(TAG, "list的长度："+list.size());
                            mListView.setVisibility(View.GONE);
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

                        }
                        // Hands off to the handler, which builds a new adapter over the now
                        // updated list.
                        handler.sendEmptyMessage(1);


                    } else if (respCode.equals("100000")) {
                        isWu = true;
                    } else {
                        mListView.setVisibility(View.GONE);
                        ll_kong.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("待付款-第二个", "onError");
                ex.printStackTrace();
                activity.dismissLoad();
                mListView.setVisibility(View.GONE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                ll_wangluo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("待付款-第三个", "onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("待付款-第四个", "onFinished");
                activity.dismissLoad();
            }
        });

    }
    /**
     * 取消订单的接口
     */
    private void escDD(MyFG2 obj) {

        // Cancels the given order. On success, message 3 reloads the current filter from page 1. A
        // failure code or a parse error shows a toast and closes the screen.
        activity.showLoad("正在加载");

        RequestParams params = new RequestParams(Constants.URL
                + "/app/orders/cancelOrders");

        String timestamp = "" + System.currentTimeMillis();

        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign",
                MD5Util.md5(Constants.TYPE + timestamp
                        + Constants.APP_ID + Constants.APP_SECRET));
        // The cancel call identifies the order by product id, order code and dbid, plus the
        // current user.
        params.addParameter("produceDbid", obj.getProduceDbid());
        params.addParameter("orderCode", obj.getOrderCode());

        params.addParameter("ordersDbid", obj.getDbid());
        // Reads the user unconditionally. This is reached only from a row, and rows exist only
        // after a logged-in load.
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        Log.d(TAG, "我的订单---取消订单-访问网络：");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.d(TAG, "我的订单---待付款：" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        // The reload runs through the handler rather than directly inside this
                        // callback.
                        handler.sendEmptyMessage(3);
                    } else {
                        ToastUtils.showShortToast(context, "取消订单失败!");
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("取消订单-第二个", "onError");
                ex.printStackTrace();
                activity.dismissLoad();
                mListView.setVisibility(View.GONE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                ll_wangluo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("取消订单-第三个", "onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("取消订单-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    //Load加载的数据，下一页
    @Override
    public void onLoad() {

        // While more pages may exist, moves to the next page and requests it. The footer
        // completion is signalled right away, before the asynchronous response. Once isWu is set,
        // the footer is told there is no more data.
        if (!isWu) {
            p++;
            adaper.notifyDataSetChanged();
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();

        } else {
            mListView.liadCompleteWU();
        }

    }

    //对LoadListView详情的监听
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {

        // Skips the check while the list has no child views, such as before the first load or when
        // it is empty.
        if (view.getChildAt(0) != null) { //判断当前的数据是否为空，防止对一个null进行操作


                // firstVisibleItem---当前第一个可见Item的Position，0是ListVIew的顶部
                // 判断listview已经是顶部
                if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

        }


    }

    @Override
    public void onRefresh() {

        // Waits 2000 ms, then stops the spinner, clears the list and reloads page 1 with the
        // current filter.
        new Handler().postDelayed(new Runnable() {// 2000毫秒后执行刷新
            @Override
            public void run() {
                // 停止刷新
                mSwipeRefreshLayout.setRefreshing(false);
                // 清空集合
                if (list != null) {
                    list.clear();
                }
                // 通知adapter刷新
                // 先清空，后添加
                if (adaper != null) {
                    adaper.notifyDataSetChanged();
                }
                p = 1;
                getData();
                // 通知adapter刷新
                if (adaper != null) {
                    adaper.notifyDataSetChanged();
                }
                // 停止刷新
                mListView.liadComplete();
            }
        }, 2000L);

    }

    // 列表条目的点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions past the end of the loaded orders are ignored.
        if (position < list.size()) {
            MyFG2 myFG2 = list.get(position);
            // 根据状态判断跳转到对应的详情
            switch (myFG2.getIspaySuccess()) {
                case 1:// 待付款
                    Intent intent1 = new Intent(context, DingDanActivity.class);
                    intent1.putExtra("ordersDbid", myFG2.getDbid());//订单号
                    intent1.putExtra("ispaySuccess", "1");
                    intent1.putExtra("JK", "新");
                    startActivityForResult(intent1, 1);

                    break;
                case 5:// 已付款待发货
                    ToastUtils.showShortToast(context, "待发货");
                    break;
                case 10:// 待收货
                    ToastUtils.showShortToast(context, "待收货");
                    break;
                case 15:// 待评价
                    Intent intent15 = new Intent(context, DaiPingJiaActivity04.class);
                    intent15.putExtra("ordersDbid", myFG2.getDbid());
                    intent15.putExtra("ispaySuccess", "15");
                    startActivityForResult(intent15, 15);
                    break;
                case 20:// 已评价
                    ToastUtils.showShortToast(context, "交易成功");
                    break;
                case 25:// 交易关闭
                    ToastUtils.showShortToast(context, "交易关闭");
                    break;
            }
        }

    }

// 点击后界面的跳转，有可能要返回来
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code returned by the child screen, not on the request code.
        // Each handled case switches the filter and reloads from page 1. The checked tab is not
        // changed, so the tab highlight can differ from the shown filter.
        switch (resultCode) {
            case 1:

                Log.d(TAG, "详情里取消完订单，状态为1 然后在刷一遍");
                ispaySuccess = "1";
                zt = "1";
                p = 1;
                list.clear();
                // Dereferences the adapter without a null check.
                adaper.notifyDataSetChanged();
                getData();

                break;
            // Result codes 11 and 15 both switch the view to the to-be-rated orders.
            case 11:

                zt = "15";
                ispaySuccess = "15";
                list.clear();
                adaper.notifyDataSetChanged();
                p = 1;
                getData();
                break;
            case 15://评价完成
                zt = "15";
                Log.d(TAG, "评价完成后，状态为15 然后在刷一遍");
                ispaySuccess = "15";
                list.clear();
                adaper.notifyDataSetChanged();
                p = 1;
                getData();
                break;

        }

    }

    // 确认收货接口
    private void okDD(MyFG2 obj) {

        // Confirms receipt of the given order and sends status 15 as the new state. When the
        // server returns flag 1, the filter moves to "10" and the list reloads from page 1. Flag 0
        // only shows a failure toast.
        activity.showLoad("正在加载");

        Log.d("确认订单-进行..", "initData");

        RequestParams params = new RequestParams(Constants.URL + "/app/orders/confirmReceipt");
        Log.d("确认订单-连接借口？？？", "" + params);
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("produceDbid", obj.getProduceDbid());
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        params.addParameter("ordersDbid", obj.getDbid());
        params.addParameter("orderCode", obj.getOrderCode());
        //待付款 1
        //已付款 5
        //待收货 10
        //待评价 15
        //已评价 20
        params.addParameter("ispaySuccess", 15);//15代表确定收货

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("确认订单-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // On a non-success response code nothing is shown here, and only the loading
                    // indicator is dismissed.
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("确认订单-查看--是否为000", respCode);
                        Log.d("确认订单-查看--是否成功", respMessage);
                        // The response must contain an integer "flag" on success. A missing flag
                        // throws into the catch, which closes the screen.
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            ToastUtils.showShortToast(context, "确认收货成功");
                            ispaySuccess = "10";
                            list.clear();
                            if (adaper != null) {
                                adaper.notifyDataSetChanged();
                            }
                            p = 1;
                            getData();
                        } else if (flag == 0) {
                            ToastUtils.showShortToast(context, "确认收货失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络加载异常");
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
            public void onCancelled(Callback.CancelledException cex) {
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
     * 申请退款的接口
     */
    private void tuikuang(MyFG2 obj) {

        // Requests a refund for the given order, identified only by its dbid and the user. On
        // success, message 5 reloads the current filter from page 1. A failure code or a parse
        // error closes the screen.
        activity.showLoad("正在加载");

        RequestParams params = new RequestParams(Constants.URL
                + "/app/orders/applyRefund");

        String timestamp = "" + System.currentTimeMillis();

        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign",
                MD5Util.md5(Constants.TYPE + timestamp
                        + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("ordersDbid", obj.getDbid());
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        Log.d(TAG, "我的订单---申请退款-访问网络：");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.d(TAG, "申请退款---申请退款：" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        // The toast and reload run through the handler as message 5.
                        handler.sendEmptyMessage(5);
                    } else {
                        ToastUtils.showShortToast(context, "申请退款失败!");
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("申请退款-第二个", "onError");
                ex.printStackTrace();
                activity.dismissLoad();
                mListView.setVisibility(View.GONE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                ll_wangluo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("申请退款-第三个", "onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("申请退款-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }


}
