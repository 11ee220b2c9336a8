/*
 * Shows the signed-in user's orders that are awaiting payment, and lets each one be cancelled or
 * paid. On start, getData posts a signed request, parses each returned order into list, then sends
 * message 1 to the handler, which builds a fresh adapter over that shared list. A row's cancel
 * button runs escDD, whose success sends message 3 to clear the list and load again. A row's pay
 * button sends message 2 with the order's totals, which opens a confirm dialog leading to the
 * payment screen or the order screen. Request failures switch the visible layout or close the host
 * activity.
 */
package com.pritetix.wenke.rrbtext.shop_mydingdan_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.shop.DingDanActivity;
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

public class MyFragment2 extends Fragment {
    private static final String TAG = "MyFragment2";

    /**
     * Host cast in onCreateView. It supplies the app's user, the loading indicator and finish.
     */
    private BaseActivity activity;
    private Context context;

    /**
     * Shared by the parser and the adapter. Each successful getData appends to it, and only
     * message 3 clears it.
     */
    private List<MyFG2> list = new ArrayList<>();
    private MyFG2 myFG2;
    /**
     * Page number and page size sent with every list request. Nothing here changes p, so each load
     * asks for page 1 with 10 rows.
     */
    private int p = 1;
    private int rows = 10;
    private LoadListView mListView;
    private MyAdaper<MyFG2> adaper;
    /**
     * Assigned in message 2 just before show, before either button can be clicked, so both
     * listeners can dismiss the dialog through this field.
     */
    ConfirmDialog confirmDialog;

    private LinearLayout weidenglu;      //未登录时 提示去登陆的布局
    private LinearLayout ll_kong;        //当没有数据时显示的布局
    private LinearLayout ll_wangluo;     //当网络超时显示的布局

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_content, container, false);
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here.
        activity = (BaseActivity) getActivity();
        context = getActivity();

        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        weidenglu = (LinearLayout) view.findViewById(R.id.weidenglu);
        ll_kong = (LinearLayout) view.findViewById(R.id.ll_kong);
        ll_wangluo = (LinearLayout) view.findViewById(R.id.ll_wangluo);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a signed-in user only the login prompt is shown and no request is made. The
        // list, empty and network layouts keep the visibility set in the layout file.
        if (activity.app.getUser_2() == null) {
            weidenglu.setVisibility(View.VISIBLE);
        } else {
            getData();
            mListView.setAdapter(adaper);
        }
    }

    /**
     * The no-argument constructor binds to the Looper of the thread creating the fragment. Network
     * callbacks route list building, the pay dialog and the reload after cancel through it by
     * message code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:     //初始化适配器
                    initAdaper();
                    break;
                case 2:     //初始化支付对话框
                    Bundle bundle = msg.getData();
                    // The defaults of 0 and empty string apply only when a key is absent; the pay
                    // button always puts all five keys.
                    final double totle = bundle.getDouble("totle", 0);
                    final int rrbMoney = bundle.getInt("rrbMoney", 0);
                    final double rmbMoney = bundle.getDouble("rmbMoney", 0);
                    final String dbid = bundle.getString("dbid", "");
                    final String twotype = bundle.getString("threeType", "");
                    Log.d("@@@@", dbid + "=" + twotype + "=" + totle + "=" + rmbMoney + "=" + rrbMoney);
                    // totle is tmpTotal, so an order whose total is 0 closes the screen instead of
                    // offering payment.
                    if (totle == 0) {
                        activity.finish();
                    } else {
                        // The positive button opens the payment screen with payment type 3 and the
                        // amounts. The negative button opens the order screen with zt 0. Both
                        // dismiss the dialog and close the host activity.
                        final ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(context);
                        customBuilder.setMessage("您购买的商品,需要支付")
                                .setOkBtn("去 支 付")
                                .setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, PayActivity.class);
                                        intent.putExtra("totle", totle);
                                        intent.putExtra("rrbMoney", rrbMoney);
                                        intent.putExtra("rmbMoney", rmbMoney);
                                        intent.putExtra("dbid", dbid);
                                        intent.putExtra("twotype", twotype);
                                        intent.putExtra("payType", "3");
                                        intent.putExtra("subject", "悬赏发布支付");
                                        startActivity(intent);
                                        confirmDialog.dismiss();
                                        activity.finish();
                                    }
                                })
                                .setNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog.dismiss();
                                        activity.finish();
                                        Intent intent = new Intent(context, DingDanActivity.class);
                                        intent.putExtra("zt", "0");
                                        startActivity(intent);
                                    }
                                });
                        confirmDialog = customBuilder.create();
                        confirmDialog.show();
                    }
                    break;
                case 3:     //取消订单(待付款)成功后，刷新一下列表
                    // getData appends to list, so it must be cleared first or the reloaded
                    // orders would appear twice.
                    list.clear();
                    // Notifying right after the clear empties the visible rows while the reload is
                    // in flight.
                    adaper.notifyDataSetChanged();
                    getData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initAdaper() {
        // Each call builds a new adapter over the same list object, so the message 1 sent after
        // every load replaces the adapter set before.
        adaper = new MyAdaper<MyFG2>(list, R.layout.item_my_dingdan) {
            @Override
            public void bindView(ViewHolder holder, final MyFG2 obj, int position) {
                //状态：待付款
                if (obj.getIspaySuccess() == 1) {
                    holder.setText(R.id.zhuangtai, "待付款");
                }
                holder.setImageZhuNew(R.id.shop_img, obj.getImg());
                holder.setText(R.id.shop_message, obj.getName());
                holder.setText(R.id.shop_price, "¥" + obj.getPrice() + "/斤");
                holder.setText(R.id.shop_location, "x" + obj.getNumber());
                holder.setText(R.id.number, obj.getNumber() + "件商品");

                // isYF 0 means free shipping, and the shown total is number times price, e.g. 3 x
                // 2.5 gives ¥7.5. Otherwise the freight is added, e.g. 3 x 2.5 + 6 gives ¥13.5.
                if (obj.getIsYF() == 0) {
                    holder.setText(R.id.zj, "¥" + obj.getNumber() * obj.getPrice());
                    holder.setText(R.id.yfqk, "(包邮)");
                } else {
                    holder.setText(R.id.zj, "¥" + (obj.getNumber() * obj.getPrice() + obj.getIsYF()));
                    holder.setText(R.id.yfqk, "(含运费" + obj.getIsYF() + "元)");
                }
                // Cancels this row's order. On success, escDD reloads the whole list through
                // message 3.
                holder.setOnClickListener(R.id.esc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        escDD(obj);
                    }
                });
                //跳转去 支付页
                holder.setOnClickListener(R.id.go, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The values are sent through the handler rather than used directly, so
                        // the dialog is built in handleMessage.
                        Message msg = new Message();
                        msg.what = 2;
                        Bundle bundle = new Bundle();
                        // totle is tmpTotal. rmbMoney is the displayed total, and rrbMoney is the
                        // same total truncated, e.g. 12.5 gives 12.
                        bundle.putDouble("totle", obj.getTmpTotal());
                        // rmbMoney repeats the row's displayed total rather than using tmpTotal,
                        // so the amounts passed to payment come from two different sources.
                        bundle.putDouble("rmbMoney", obj.getNumber() * obj.getPrice() + obj.getIsYF());
                        bundle.putInt("rrbMoney", (int) (obj.getNumber() * obj.getPrice() + obj.getIsYF()));
                        bundle.putString("dbid", obj.getDbid());
                        bundle.putString("threeType", obj.getThreeType());
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
            }
        };
        mListView.setAdapter(adaper);
        adaper.notifyDataSetChanged();
    }

    //我的订单---待付款
    private void getData() {
        activity.showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/orders/myOrders");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order. The same
        // timestamp string goes into both the digest and the timestamp parameter, which is why it
        // is computed once above.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", p);
        params.addParameter("rows", rows);
        // Status filter; the row binder labels value 1 as awaiting payment.
        params.addParameter("ispaySuccess", 1);  //1-待付款
        if (activity.app.getUser_2() != null) {
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }
        Log.d(TAG, "我的订单---待付款-访问网络：");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "我的订单---待付款：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a resp_code of 000000 leads to parsing. Any other code shows the
                    // empty-data layout and leaves list unchanged.
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        // An empty data array adds nothing but still sends message 1, so an empty
                        // adapter is set instead of the empty layout.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            myFG2 = new MyFG2();

                            // A missing string key becomes an empty string, so these reads never
                            // throw.
                            myFG2.setDbid(job1. has( "dbid")?job1.getString( "dbid") :"");//id
                            myFG2.setOrderCode(job1. has( "orderCode")?job1.getString( "orderCode") :"");
                            myFG2.setProduceDbid(job1. has( "produceDbid")?job1.getString( "produceDbid") :"");//商品id
                            myFG2.setIspaySuccess(job1.has("ispaySuccess") ? job1.getInt("ispaySuccess") : 0);

                            // num, price and freight are read whenever dbid is present. An element
                            // that has dbid but lacks one of them throws JSONException, which the
                            // catch below turns into a toast and closes the activity.
                            myFG2.setNumber(job1.has("dbid") ? job1.getInt("num") : 0);//数量
                            myFG2.setPrice(job1.has("dbid") ? job1.getDouble("price") : 0.0);//价格
                            myFG2.setIsYF(job1.has("dbid") ? job1.getInt("freight") : 0); //运费
                            // getDouble keeps a fractional total, e.g. 12.5 stays 12.5.
                            myFG2.setTmpTotal(job1.has("tmpTotal") ? job1.getDouble("tmpTotal") : 0.00); //总价
                            myFG2.setThreeType(job1.has("threeType") ? job1.getString("threeType") : "");//三类型

                            // produce and its rollImage and produceName must exist. If one is
                            // missing, parsing stops in the catch, rows added earlier stay in
                            // list, and message 1 is not sent.
                            JSONObject produce = job1.getJSONObject("produce");
                            myFG2.setImg(produce.getString("rollImage"));//轮播图
                            myFG2.setName(produce.getString("produceName"));//名字

                            list.add(myFG2);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        mListView.setVisibility(View.GONE);
                        ll_kong.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }
                // Reached after either branch or the catch, so it hides the loading indicator
                // started at the top of getData.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("待付款-第二个", "onError");
                ex.printStackTrace();
                activity.dismissLoad();
                // A network failure hides the list and the empty layout and shows only the
                // network-error layout.
                mListView.setVisibility(View.GONE);
                ll_kong.setVisibility(View.GONE);
                ll_wangluo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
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

    //取消订单
    private void escDD(MyFG2 order) {
        activity.showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/orders/cancelOrders");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // The server is sent the product id, the order code and the order id together to identify
        // the order.
        params.addParameter("produceDbid", order.getProduceDbid()); //商品dbid
        params.addParameter("orderCode", order.getOrderCode()); //订单编号
        params.addParameter("orderDbid", order.getDbid()); //订单dbid
        // The user is read without a null check. Cancel buttons exist only on rows loaded by
        // getData, which onActivityCreated calls only when a user is present.
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());

        Log.d(TAG, "我的订单---取消订单-访问网络：");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "我的订单---待付款：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success reloads through message 3. Any other code, or a parse error, shows a
                    // toast and closes the host activity, so the list is not refreshed.
                    if (jsonObject.getString("resp_code").equals("000000")) {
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
                // Switches to the same network-error layout as getData, hiding the list even
                // though it held rows before the cancel.
                mListView.setVisibility(View.GONE);
                ll_kong.setVisibility(View.GONE);
                ll_wangluo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
}
