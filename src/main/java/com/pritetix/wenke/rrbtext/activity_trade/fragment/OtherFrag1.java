/*
 * Shows the signed-in user's sell orders in a paged list with pull-to-refresh, filtered by order
 * status. onCreateView builds the views and the row adapter, and onActivityCreated then stores the
 * host activity, wires the listeners and makes the first getData call, in that order, because both
 * steps use the activity. getData posts the status filter and page number, appends the parsed rows
 * to the shared list, and hands the result to the Handler, which switches between the list and a
 * placeholder. Tab changes and pull-to-refresh clear the list, reset currentPage to 1 and fetch
 * again, while scrolling to the end fetches the next page. requestSeq makes sure only the latest
 * request's response is applied, and refreshStatus lets the host update one order in place.
 */
package com.pritetix.wenke.rrbtext.activity_trade.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity_trade.MyTradeSellDetailActivity;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.activity_trade.model.OrderMsg;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我卖出的订单列表，按状态分页加载，点击条目进入订单详情页面
 */

public class OtherFrag1 extends Fragment {
    /**
     * Log tag used by the adapter and by getData.
     */
    public static String TAG = "OtherFrag1";
    /**
     * Host activity, cast in onActivityCreated and null until then; it supplies the loading
     * dialog, the toast context and the signed-in user's dbid.
     */
    private BaseActivity activity;
    private RadioGroup rg_tab_bar;
    private RadioButton rb_1, rb_2, rb_3, rb_4, rb_5;
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout ll_wangluo;
    private ImageView img_show;
    /**
     * Backing list for the adapter, shared by every loader; getData appends pages to it, and
     * refreshes, tab changes and successful cancels clear or shrink it.
     */
    private List<Msg_all> list = new ArrayList<>();
    private MyAdaper<Msg_all> adaper;
    /**
     * Status filter sent as "status"; it starts at 3, the same value the rb_1 tab sets.
     */
    private int msgStatus = 3;
    /**
     * One-based page number sent as "page"; with ten rows per page it also drives the "no more
     * data" check.
     */
    private int currentPage = 1;
    /**
     * Incremented by each getData call; callbacks compare their captured number with it, so only
     * the newest request updates the list or the views.
     */
    private int requestSeq = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_otherfrag1, container, false);
        rg_tab_bar = (RadioGroup) view.findViewById(R.id.rg_tab_bar);
        rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
        rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
        rb_3 = (RadioButton) view.findViewById(R.id.rb_3);
        rb_4 = (RadioButton) view.findViewById(R.id.rb_4);
        rb_5 = (RadioButton) view.findViewById(R.id.rb_5);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        ll_wangluo = (LinearLayout) view.findViewById(R.id.ll_wangluo);
        img_show = (ImageView) view.findViewById(R.id.img_show);
        //设置下拉刷新圆圈的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // Each bind first hides the order panel and all three action buttons, then shows the order
        // panel only for items that carry an OrderMsg, so visibility depends only on the current
        // item.
        adaper = new MyAdaper<Msg_all>(list, R.layout.item_trade_frag_listview) {
            @Override
            public void bindView(ViewHolder holder, final Msg_all obj, final int position) {
                Log.d(OtherFrag1.TAG, "$$$$$$$$$$" + position);
                holder.setText(R.id.tv_title, obj.getTitle());
                holder.setText(R.id.tv_content, obj.getDetaile());
                holder.setImageResource(R.id.img_type, PublicGo.imgCalss(obj.getType()));
                holder.setText(R.id.tv_jieorfa, "-发布");
                holder.setVisibility(R.id.rl_jiedan, View.GONE);
                holder.setVisibility(R.id.ll_manager, View.GONE);
                holder.setVisibility(R.id.btn_bianji, View.GONE);
                holder.setVisibility(R.id.btn_cancel, View.GONE);
                holder.setVisibility(R.id.btn_reshow, View.GONE);
                if (obj.getOrderMsg() != null) {
                    holder.setVisibility(R.id.rl_jiedan, View.VISIBLE);
                    // Prints a download URL built from Constants.URL, while the image below is
                    // loaded from Constants.imgURL.
                    System.out.println("@@@@@@@@" + Constants.URL + "/file/download?path=" + obj.getOrderMsg().getUserUrlImg());
                    holder.setImageyuan(R.id.img_face, Constants.imgURL + obj.getOrderMsg().getUserUrlImg());
                    holder.setText(R.id.tv_nickname, obj.getOrderMsg().getUserNickName());
                    holder.setText(R.id.tv_price, "¥" + obj.getOrderMsg().getTmpTotle());
                    // Turns the order status code into a label; a code not listed here leaves
                    // tv_status with whatever text it already had. For example, status 5 with
                    // cancelStatus 1 shows "待确认完成", and any other cancelStatus shows the
                    // refund-request label.
                    switch (obj.getOrderMsg().getStatus()) {
                        case 3:
                            holder.setText(R.id.tv_status, "等待对方付款");
                            break;
                        case 5:
                            if (obj.getOrderMsg().getCancelStatus() == 1) {
                                holder.setText(R.id.tv_status, "待确认完成");
                            } else {
                                holder.setText(R.id.tv_status, "对方申请退款");
                            }
                            break;
                        case 10:
                            holder.setText(R.id.tv_status, "等待对方确认");
                            break;
                        case 15:
                            holder.setText(R.id.tv_status, "待评价");
                            break;
                        case 18:
                            // For status 18, isSellerEvaluate == 1 shows the pending-evaluation
                            // label; any other value shows the "already rated, waiting for the
                            // other side" label.
                            if (obj.getOrderMsg().getIsSellerEvaluate() == 1) {
                                holder.setText(R.id.tv_status, "待评价");
                            } else {
                                holder.setText(R.id.tv_status, "已评价，等待对方评价");
                            }
                            break;
                        case 20:
                            holder.setText(R.id.tv_status, "已完成");
                            break;
                        case 25:
                            // For status 25, cancel value 5 means refunded; every other value is
                            // shown as cancelled.
                            if (obj.getOrderMsg().getCancelStatus() == 5) {
                                holder.setText(R.id.tv_status, "已退款");
                            } else {
                                holder.setText(R.id.tv_status, "已取消");
                            }
                            break;
                    }
                }
                // The three button listeners capture this row's position, which the handlers then
                // use as an index into list.
                holder.setOnClickListener(R.id.btn_bianji, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bainjiByDbid(position);
                    }
                });
                holder.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancleByDbid(position);
                    }
                });
                holder.setOnClickListener(R.id.btn_reshow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reshowByDbid(position);
                    }
                });
            }
        };
        mListView.setAdapter(adaper);
        return view;
    }

    //提示编辑第index项
    public void bainjiByDbid(int index) {
        Toast.makeText(activity, "编辑第==" + index, Toast.LENGTH_LONG).show();
    }

    //提示重新发布第index项
    public void reshowByDbid(int index) {
        Toast.makeText(activity, "重新发布第==" + index, Toast.LENGTH_LONG).show();
    }

    //取消index位置的消息，成功后从列表移除
    public void cancleByDbid(final int index) {
        // Every callback below calls dismissLoad, so the dialog shown here closes on success,
        // error or cancel.
        activity.showLoad("正在取消");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/cancelhelporsharemsg");
        // The same timestamp string is sent and signed. The sign is the MD5 of TYPE + timestamp +
        // APP_ID + APP_SECRET joined in that order, the scheme getData also uses.
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        params.addParameter("msgDbid", list.get(index).getDbid());//等于消息的 dbid
        params.addParameter("twoType", list.get(index).getTwoDbid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("取消 求助的结果集：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other response code, or a parse exception (which is printed and
                    // swallowed), leaves the list unchanged.
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        list.remove(index);
                        adaper.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第三个", "onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        bindEvent();
        //从网络拉取数据
        getData();
    }

    /**
     * Resets all five tab labels to black, so the tab handler can then mark only the chosen one
     * red.
     */
    public void setBlack() {
        rb_1.setTextColor(Color.parseColor("#000000"));
        rb_2.setTextColor(Color.parseColor("#000000"));
        rb_3.setTextColor(Color.parseColor("#000000"));
        rb_4.setTextColor(Color.parseColor("#000000"));
        rb_5.setTextColor(Color.parseColor("#000000"));
    }

    public void bindEvent() {
        //条目点击的监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions past the data, such as the list's footer row, so list.get
                // cannot go out of range.
                if (position < list.size()) {
                    // Items without an order only show a toast. Items with an order open the
                    // detail screen with its deal code, row index and the buyer's face, nickname
                    // and username, started through the host activity with request code 1.
                    if (list.get(position).getOrderMsg() == null) {
                        Toast.makeText(activity, "跳转到详情页面", Toast.LENGTH_LONG).show();
                    } else {
                        //进到订单详情页面
                        Intent intent = new Intent(activity, MyTradeSellDetailActivity.class);
                        intent.putExtra("dealCode", list.get(position).getOrderMsg().getDealCode());
                        intent.putExtra("index", position);
                        intent.putExtra("helpShare", 1);
                        intent.putExtra("face", list.get(position).getOrderMsg().getUserUrlImg());
                        intent.putExtra("nick", list.get(position).getOrderMsg().getUserNickName());
                        intent.putExtra("username", list.get(position).getOrderMsg().getUserName());
                        activity.startActivityForResult(intent, 1);
                    }
                }
            }
        });
        //底部加载更多的监听
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // A short list means the last page came back less than full. For example, on page
                // 2 with 17 items, 17 < 20, so only the footer text changes; with 20 items the
                // page becomes 3 and another fetch starts.
                if (list.size() < currentPage * 10) {//没有更多的数据了
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                // Enables pull-to-refresh only when the first row is at position 0 and sits flush
                // with the top, so an upward swipe inside the list scrolls it instead of
                // refreshing.
                if (view.getChildAt(0) != null) {
                    //只有列表在顶部时才允许下拉刷新
                    if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    Log.d("onScroll", "###################");
                }
            }
        });
        //下拉刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns the spinner off after 2000 ms even if no response has arrived yet; the
                // request callbacks also turn it off.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // Clearing the list and resetting the page before fetching makes the fresh first
                // page replace the old rows instead of being appended to them.
                list.clear();
                adaper.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }
        });
        // Maps the tabs to server status codes: rb_1 to 3, rb_2 to 10, rb_3 to 15, rb_4 to 25 and
        // rb_5 to 20. The chosen tab is then coloured red.
        rg_tab_bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setBlack();
                switch (checkedId) {
                    case R.id.rb_1:
                        msgStatus = 3;
                        rb_1.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case R.id.rb_2:
                        msgStatus = 10;
                        rb_2.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case R.id.rb_3:
                        msgStatus = 15;
                        rb_3.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case R.id.rb_4:
                        msgStatus = 25;
                        rb_4.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case R.id.rb_5:
                        msgStatus = 20;
                        rb_5.setTextColor(Color.parseColor("#FF0000"));
                        break;
                }
                // A new filter starts again from page 1 with an empty list; the sequence check in
                // getData drops any response still in flight from the old tab.
                currentPage = 1;
                list.clear();
                adaper.notifyDataSetChanged();
                getData();
            }
        });
    }

    /**
     * Bound to the thread that constructs the fragment. Message 1 follows a successful parse and
     * message 2 an error from the latest request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // An empty result hides the list and shows the placeholder with R.mipmap.kong,
                    // while message 2 shows the same placeholder with R.mipmap.wangluo.
                    if (list.size() == 0) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.VISIBLE);
                        img_show.setImageResource(R.mipmap.kong);
                    } else {
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                    }
                    // Shows "暂无更多" as soon as a page comes back with fewer than ten new rows,
                    // using the same rule as onLoad.
                    if (list.size() < currentPage * 10) {
                        mListView.setFooterViewText("暂无更多");
                    }
                    adaper.notifyDataSetChanged();
                    break;
                case 2:
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    ll_wangluo.setVisibility(View.VISIBLE);
                    img_show.setImageResource(R.mipmap.wangluo);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posts the current status filter and page with ten rows per page, and appends the parsed
     * items to list without clearing it; callers clear first when they want a fresh result.
     */
    public void getData() {
        Log.d(OtherFrag1.TAG, "" + msgStatus);
        activity.showLoad("正在加载数据");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/userSellOrder");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        params.addParameter("status", msgStatus);
        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);
        System.out.println(params.toString());
        // Captures this request's number, so its callbacks can later tell whether a newer getData
        // call has started since.
        final int seq = ++requestSeq;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The spinner is turned off before the sequence check, so a stale response still
                // stops it while its data is thrown away.
                mSwipeRefreshLayout.setRefreshing(false);
                if (seq != requestSeq) {
                    return;
                }
                Log.d(OtherFrag1.TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only resp_code "000000" is parsed; any other code leaves the list as it is,
                    // and no handler message is sent.
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        jsonObject.getString("resp_message");
                        // The "data" value is read back from its string form as a JSON array, with
                        // one element per order.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonTmp = ja.getJSONObject(i);
                            // Each element must have a "msg" object with dbid, title, createDate,
                            // validTime, rmbMoney, rrbMoney, twotype and msgStatus. If any is
                            // missing, a JSONException jumps to the catch, items added before the
                            // failure stay in list, and message 1 is not sent.
                            JSONObject job1 = jsonTmp.getJSONObject("msg");
                            Msg_all msg = new Msg_all();
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("title"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setValidTime(job1.getLong("validTime"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            msg.setTwoDbid(job1.getString("twotype"));
                            msg.setMsgStatus(job1.getInt("msgStatus"));
                            // Optional fields fall back to defaults: an empty detail and image, a
                            // total of 0.0, a null dealCode, "无地址" for the address and "暂无分类" for
                            // the type.
                            msg.setDetaile(job1.has("detaile") ? job1.getString("detaile") : "");
                            msg.setTmpTotal(job1.has("tmpTotal") ? job1.getDouble("tmpTotal") : 0.0);
                            msg.setContentimage(job1.has("mainImg") ? job1.getString("mainImg") : "");
                            msg.setDealCode(job1.has("dealCode") ? job1.getString("dealCode") : null);
                            msg.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无地址");//位置信息
                            msg.setType(job1.has("type") ? job1.getString("type") : "暂无分类");

                            // order_msg is optional; without it the item has no OrderMsg, so the
                            // row hides its order panel and a click only shows a toast. A missing
                            // status defaults to 3, and tmpTotal is read as an int here.
                            if (jsonTmp.has("order_msg")) {
                                OrderMsg orderMsg = new OrderMsg();
                                JSONObject jsonOrder = jsonTmp.getJSONObject("order_msg");
                                orderMsg.setDealCode(jsonOrder.has("dealCode") ? jsonOrder.getString("dealCode") : null);
                                orderMsg.setStatus(jsonOrder.has("status") ? jsonOrder.getInt("status") : 3);
                                orderMsg.setIsBuyerEvaluate(jsonOrder.has("isBuyerEvaluate") ? jsonOrder.getInt("isBuyerEvaluate") : 0);
                                orderMsg.setIsSellerEvaluate(jsonOrder.has("isSellerEvaluate") ? jsonOrder.getInt("isSellerEvaluate") : 0);
                                orderMsg.setCancelStatus(jsonOrder.has("cancel") ? jsonOrder.getInt("cancel") : 0);
                                orderMsg.setTmpTotle(jsonOrder.has("tmpTotal") ? jsonOrder.getInt("tmpTotal") : 0);
                                // The buyer's details are read from the "user" object inside msg,
                                // not from order_msg; without it they keep OrderMsg's own
                                // defaults.
                                if (job1.has("user")) {
                                    JSONObject jsonUser = job1.getJSONObject("user");
                                    orderMsg.setUserDbid(jsonUser.has("dbid") ? jsonUser.getString("dbid") : "");
                                    orderMsg.setUserIsOrg(jsonUser.has("isOrg") ? jsonUser.getInt("isOrg") : 0);
                                    orderMsg.setUserNickName(jsonUser.has("nickname") ? jsonUser.getString("nickname") : "");
                                    orderMsg.setUserRealName(jsonUser.has("realname") ? jsonUser.getString("realname") : "");
                                    orderMsg.setUserStatus(jsonUser.has("status") ? jsonUser.getInt("status") : 3);
                                    orderMsg.setUserUrlImg(jsonUser.has("urlImg") ? jsonUser.getString("urlImg") : null);
                                    orderMsg.setUserName(jsonUser.has("username") ? jsonUser.getString("username") : "");
                                }
                                msg.setOrderMsg(orderMsg);
                            }
                            Log.d("$$$$$$$$$$$$$$$$$$", msg.getTwoDbid());
                            list.add(msg);
                        }
                        Log.d(OtherFrag1.TAG, "######" + list.size());
                        // The view updates run from the handler after all items are appended; the
                        // list has already been filled in this callback.
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                activity.dismissLoad();
                // Only the latest request may show the network placeholder; an error from a
                // replaced request only logs and closes the dialog.
                if (seq == requestSeq) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第三个", "onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    //根据index的位置，刷新状态
    public void refreshStatus(int status, int index, int totle, int cacnelStatus, int IsBuyerEvaluate, int IsSellerEvaluate) {
        list.get(index).getOrderMsg().setStatus(status);
        if (totle > -0.1) {
            list.get(index).getOrderMsg().setTmpTotle(totle);
        }
        if (cacnelStatus > -1) {
            list.get(index).getOrderMsg().setCancelStatus(cacnelStatus);
        }
        if (IsBuyerEvaluate > -1) {
            list.get(index).getOrderMsg().setIsBuyerEvaluate(IsBuyerEvaluate);
        }

        if (IsSellerEvaluate > -1) {
            list.get(index).getOrderMsg().setIsSellerEvaluate(IsSellerEvaluate);
        }
        adaper.notifyDataSetChanged();
    }
}
