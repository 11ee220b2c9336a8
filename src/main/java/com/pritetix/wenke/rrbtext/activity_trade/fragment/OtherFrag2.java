/*
 * Shows the signed-in user's order records from the server as a paged list, with one list per
 * status tab. getData posts a signed request for the current status and page. It parses each
 * returned record into a Msg_all, with an optional OrderMsg, and appends it to the shared list. It
 * then signals the main-thread handler to swap between the list and the empty or error view. Tab
 * changes and pull-to-refresh clear the list and reset to page 1. Load-more advances currentPage,
 * and refreshStatus lets the host patch one row's order fields in place.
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
import com.pritetix.wenke.rrbtext.activity_trade.MyTradeBuyDetailActivity;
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

public class OtherFrag2 extends Fragment {
    public static String TAG = "OtherFrag2";
    private BaseActivity activity;
    private MyAdaper<Msg_all> adaper;
    /*获取对象*/
    private LoadListView mListView;
    private LinearLayout ll_wangluo;
    private ImageView img_show;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RadioGroup rg_tab_bar;
    private RadioButton rb_1, rb_2, rb_3, rb_4, rb_5;

      /**
       * Backing data for the adapter, shared by getData, cancleByDbid, refreshStatus and the click
       * handlers. Every change must be followed by notifyDataSetChanged so the list view stays in
       * step.
       */
      private List<Msg_all> list = new ArrayList<Msg_all>();
    /**
     * Status value sent as the "status" parameter. It starts at 3, the value the rb_1 tab also
     * sets, so the first load matches the first tab.
     */
    private int msgStatus = 3; // (待付款)

    /**
     * 1-based page number sent as "page". Pages hold 10 rows, so after n full pages the list
     * should hold n * 10 items.
     */
    private int currentPage = 1; //当前页数
    /**
     * Incremented by each getData call. A response whose captured sequence number is no longer
     * current is ignored, so an older, slower request cannot append rows after a tab switch or
     * refresh.
     */
    private int requestSeq = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_trade_otherfrag2,container,false);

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

        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // Each row shows title, detail and type icon. The order block and its status text are
        // shown only when the record carries an OrderMsg.
        adaper = new MyAdaper<Msg_all>(list, R.layout.item_trade_frag_listview) {
            @Override
            public void bindView(ViewHolder holder, final Msg_all obj, final int position) {
                Log.d(TAG, "$$$$$$$$$$" + position);
                holder.setText(R.id.tv_title, obj.getTitle());
                holder.setText(R.id.tv_content, obj.getDetaile());
                holder.setImageResource(R.id.img_type, PublicGo.imgCalss(obj.getType()));

                /*初始化*/
                holder.setText(R.id.tv_jieorfa, "-发布");
                // All optional parts are hidden first, so a row view bound earlier to a record
                // with an order does not keep that record's order block or buttons visible.
                holder.setVisibility(R.id.rl_jiedan, View.GONE);
                holder.setVisibility(R.id.ll_manager, View.GONE);
                holder.setVisibility(R.id.btn_bianji, View.GONE);
                holder.setVisibility(R.id.btn_cancel, View.GONE);
                holder.setVisibility(R.id.btn_reshow, View.GONE);

                if (obj.getOrderMsg() != null) {

                    holder.setVisibility(R.id.rl_jiedan, View.VISIBLE);
                    holder.setImageyuan(R.id.img_face, Constants.imgURL + obj.getOrderMsg().getUserUrlImg());
                    holder.setText(R.id.tv_nickname, obj.getOrderMsg().getUserNickName());
                    holder.setText(R.id.tv_price, "¥" + obj.getOrderMsg().getTmpTotle());

                    // Status codes not handled here (for example 5 is handled, 7 is not) leave
                    // tv_status with whatever text it already had.
                    switch (obj.getOrderMsg().getStatus()) {
                        case 3:
                            holder.setText(R.id.tv_status, "待付款");
                            break;
                        case 5:
                            // For status 5 the cancel status picks the text: cancel 5 gives
                            // "等待对方确认退款", any other value gives "待对方确认完成".
                            if (obj.getOrderMsg().getCancelStatus() == 5) {
                                holder.setText(R.id.tv_status, "等待对方确认退款");
                            } else {
                                holder.setText(R.id.tv_status, "待对方确认完成");
                            }
                            break;
                        case 10:
                            holder.setText(R.id.tv_status, "待确认完成");
                            break;
                        case 15:
                            holder.setText(R.id.tv_status, "待评价");
                            break;
                        case 18:

                            // For status 18, isBuyerEvaluate == 1 shows "待评价"; any other value,
                            // including the default 0, shows "已评价，等待对方评价".
                            if (obj.getOrderMsg().getIsBuyerEvaluate() == 1) {
                                holder.setText(R.id.tv_status, "待评价");
                            } else {
                                holder.setText(R.id.tv_status, "已评价，等待对方评价");
                            }
                            break;
                        case 20:
                            holder.setText(R.id.tv_status, "已完成");
                            break;
                        case 25:
                            // Status 25 is split the same way as status 5: cancel 5 shows "已退款",
                            // otherwise "已取消".
                            if (obj.getOrderMsg().getCancelStatus() ==5) {
                                holder.setText(R.id.tv_status, "已退款");
                            } else {
                                holder.setText(R.id.tv_status, "已取消");
                            }
                            break;
                    }


                }


                // The button listeners are set even though the buttons were hidden above. Each
                // captures the row's position at bind time and passes it to the matching handler.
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

    /**
     * Only shows a toast with the row index; no request is sent.
     */
    public void bainjiByDbid(int index) {
        Toast.makeText(activity, "编辑第==" + index, Toast.LENGTH_LONG).show();
    }

    public void reshowByDbid(int index) {
        Toast.makeText(activity, "重新发布第==" + index, Toast.LENGTH_LONG).show();

    }

    /**
     * Created with no looper argument, so it binds to the thread that constructs the fragment.
     * handleMessage then runs there, and view updates happen on that thread rather than on the
     * network callback's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is sent after a page is parsed successfully. Message 2 is sent when the
            // current request fails.
            switch (msg.what) {
                case 1:
                    if (list.size() == 0) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.VISIBLE);
                        img_show.setImageResource(R.mipmap.kong);
                    } else {
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                    }


                    // Fewer rows than currentPage * 10 means the last page came back short, for
                    // example 17 rows on page 2. The footer then reports there is nothing more to
                    // load.
                    if (list.size() < currentPage * 10) {
                        mListView.setFooterViewText("暂无更多");
                    }

                  adaper.notifyDataSetChanged();
                    break;
                case 2:
                    // A failed request hides the list completely, even if earlier pages had
                    // loaded, and shows the R.mipmap.wangluo image.
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    ll_wangluo.setVisibility(View.VISIBLE);
                    img_show.setImageResource(R.mipmap.wangluo);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Asks the server to cancel the record at index, using the same signed parameters as getData
     * plus the record's ids. On a "000000" response the row is removed locally, with no reload of
     * the page.
     */
    public void cancleByDbid(final int index) {
        activity.showLoad("正在取消");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/cancelhelporsharemsg");
        final String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of TYPE + timestamp + APP_ID + APP_SECRET in this order. getData
        // builds it the same way, with a fresh timestamp per request.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        // msgDbid and twoType come from the row at index when the request is built. twoType is the
        // value getData parsed from the record's "twotype" field.
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        params.addParameter("msgDbid", list.get(index).getDbid());
        params.addParameter("twoType", list.get(index).getTwoDbid());

        // The loading dialog and refresh spinner are cleared in the success path and in every
        // other callback as well. onFinished runs after success, error or cancel, so the dialog is
        // dismissed whichever path ends the call.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 停止刷新
                mSwipeRefreshLayout.setRefreshing(false);

                Log.d("取消 求助的结果集：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {

                        // index is the position captured when the row was bound. Removing it
                        // shifts every later row up by one.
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
                // 停止刷新
                mSwipeRefreshLayout.setRefreshing(false);

                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // 停止刷新
                mSwipeRefreshLayout.setRefreshing(false);

                Log.d("助学-第三个", "onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                // 停止刷新
                mSwipeRefreshLayout.setRefreshing(false);

                Log.d("助学-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity must be set before bindEvent and getData, because both use it for toasts,
        // the loading dialog and the user id.
        activity = (BaseActivity) getActivity();
        bindEvent();
        getData();
    }

    /**
     * Resets all five tab labels to black. The tab listener then paints only the checked one red.
     */
    public void setBlack() {
        rb_1.setTextColor(Color.parseColor("#000000"));
        rb_2.setTextColor(Color.parseColor("#000000"));
        rb_3.setTextColor(Color.parseColor("#000000"));
        rb_4.setTextColor(Color.parseColor("#000000"));
        rb_5.setTextColor(Color.parseColor("#000000"));
    }

    public void bindEvent() {
        // Opens the order detail screen for rows that have an order; rows without one only show a
        // toast.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past list.size() carry no record, such as a footer row, and are
                // ignored so list.get cannot go out of range.
                if (position < list.size()) {
                    if (list.get(position).getOrderMsg() == null) {
                        Toast.makeText(activity, "跳转到详情页面", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(activity, MyTradeBuyDetailActivity.class);
                        intent.putExtra("dealCode", list.get(position).getOrderMsg().getDealCode());
                        intent.putExtra("index", position);
                        intent.putExtra("helpShare", 2);
                        intent.putExtra("face",list.get(position).getOrderMsg().getUserUrlImg());
                        intent.putExtra("nick",list.get(position).getOrderMsg().getUserNickName());
                        intent.putExtra("username",list.get(position).getOrderMsg().getUserName());
                        // Started through the activity with request code 1, so the result is
                        // delivered to the activity's onActivityResult, not to this fragment. The
                        // index extra tells the receiver which row refreshStatus should update.
                        activity.startActivityForResult(intent, 1);
                    }
                }
            }
        });


        // 加载更多
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // Same rule as in the handler: with 20 rows at page 2 the next call loads page 3.
                // With 17 rows no request is made and the footer says "暂无更多".
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                // Pull-to-refresh is enabled only when the first visible item is row 0 and its top
                // sits at y == 0. A downward drag in the middle of the list then scrolls instead
                // of starting a refresh.
                if (view.getChildAt(0) != null) {
                    if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    Log.d("onScroll", "###################");
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is also forced off after 2000 ms, whether or not the reload has
                // answered by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // Clearing before the fetch makes the reload replace the rows rather than append
                // page 1 after them.
                list.clear();
                adaper.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }
        });

        rg_tab_bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab maps to one status value: rb_1 to 3, rb_2 to 10, rb_3 to 15, rb_4 to 25
                // and rb_5 to 20. The list is then cleared and page 1 of that status is fetched.
                setBlack();
                switch (checkedId)
                {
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
                // The page is reset and the old rows are dropped before getData, because getData
                // only appends.
                currentPage = 1;
                list.clear();
                adaper.notifyDataSetChanged();
                getData();
            }
        });
    }

    /**
     * Posts one page request, 10 rows, for msgStatus and currentPage. On success it appends the
     * parsed records to list and sends message 1; on a current-request error it sends message 2.
     */
    public void getData() {

        Log.d(TAG, "" + msgStatus);

        activity.showLoad("正在加载数据");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/userBuyOrder");
        final String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("helporshare", 1);

        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        params.addParameter("status", msgStatus);
        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);
        // Captured per call. Any getData started later, from a tab change, refresh or load-more,
        // makes this value stale.
        final int seq = ++requestSeq;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 停止刷新
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, result);
                // A stale response still stops the spinner above but adds no rows. Its loading
                // dialog is closed by onFinished.
                if (seq != requestSeq) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        String resp_message = jsonObject.getString("resp_message");
                        // Missing required fields such as dbid, title, createDate or msgStatus
                        // make the getters throw. Records parsed before the failing one stay in
                        // the list, the rest are skipped, and no handler message is sent, so the
                        // list view is not refreshed for that page.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());

                        for (int i = 0; i < ja.length(); i++) {

                            JSONObject jsonTmp = ja.getJSONObject(i);

                            // The record's own fields come from the nested "msg" object. The order
                            // data sits beside it under "order_msg".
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
                            // Optional fields fall back to defaults: "" for detail and image, 0.0
                            // for tmpTotal, null for dealCode, "无地址" for address and "暂无分类" for
                            // type.
                            msg.setDetaile(job1.has("detaile") ? job1.getString("detaile") : "");
                            msg.setTmpTotal(job1.has("tmpTotal") ? job1.getDouble("tmpTotal") : 0.0);
                            msg.setContentimage(job1.has("mainImg") ? job1.getString("mainImg") : "");
                            msg.setDealCode(job1.has("dealCode") ? job1.getString("dealCode") : null);
                            msg.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无地址");
                            msg.setType(job1.has("type") ? job1.getString("type") : "暂无分类");

                            // Only records with "order_msg" get an OrderMsg. bindView and the item
                            // click use that null check to decide between the plain and the order
                            // layout.
                            if (jsonTmp.has("order_msg")) {
                                OrderMsg orderMsg = new OrderMsg();
                                JSONObject jsonOrder = jsonTmp.getJSONObject("order_msg");
                                orderMsg.setDealCode(jsonOrder.has("dealCode") ? jsonOrder.getString("dealCode") : null);
                                // A missing order status defaults to 3, the same value as the
                                // first tab.
                                orderMsg.setStatus(jsonOrder.has("status") ? jsonOrder.getInt("status") : 3);

                                orderMsg.setIsBuyerEvaluate(jsonOrder.has("isBuyerEvaluate") ? jsonOrder.getInt("isBuyerEvaluate") : 0);
                                orderMsg.setIsSellerEvaluate(jsonOrder.has("isSellerEvaluate") ? jsonOrder.getInt("isSellerEvaluate") : 0);

                                orderMsg.setCancelStatus(jsonOrder.has("cancel") ? jsonOrder.getInt("cancel") : 0);
                                // The order total is read with getInt, so a fractional value is
                                // cut to its whole part, for example 12.5 becomes 12.
                                orderMsg.setTmpTotle(jsonOrder.has("tmpTotal") ? jsonOrder.getInt("tmpTotal") : 0);

                                // The user shown on the order row is taken from the msg object's
                                // "user" entry, not from order_msg. Without it the OrderMsg keeps
                                // unset nickname and image fields.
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
                        Log.d(TAG, "######" + list.size());
                        // The list view is updated through the handler, which also picks between
                        // the list and the empty view.
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 停止刷新
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                activity.dismissLoad();
                // Only the current request may show the error view. A stale failure is logged and
                // otherwise dropped.
                if (seq == requestSeq) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // 停止刷新
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第三个", "onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                // 停止刷新
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    /**
     * Patches the order of the row at index in place. status is always applied, and each other
     * value is applied only when it is not -1. The row must exist and must have an OrderMsg.
     */
    public void refreshStatus(int status, int index,int totle,int cacnelStatus,int IsBuyerEvaluate, int IsSellerEvaluate) {
        list.get(index).getOrderMsg().setStatus(status);
        // totle is an int, so this test passes for 0 and above and skips -1, the same rule as the
        // other fields.
        if(totle>-0.1)
            list.get(index).getOrderMsg().setTmpTotle(totle);
        if(cacnelStatus>-1)
            list.get(index).getOrderMsg().setCancelStatus(cacnelStatus);
        if(IsBuyerEvaluate>-1)
            list.get(index).getOrderMsg().setIsBuyerEvaluate(IsBuyerEvaluate);
        if(IsSellerEvaluate>-1)
            list.get(index).getOrderMsg().setIsSellerEvaluate(IsSellerEvaluate);

        adaper.notifyDataSetChanged();
    }
}
