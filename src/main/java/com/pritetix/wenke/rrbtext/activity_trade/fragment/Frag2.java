/*
 * Shows the current user's sell-side messages (helporshare 2) in a paged list, filtered by status
 * tabs, with pull-to-refresh, load-more, cancelling and in-place order updates. Once the activity
 * exists, bindEvent wires the list, swipe layout and tabs, and getData posts a signed request for
 * one page of 10 rows. Its callback parses each entry into a Msg_all, appends it to list and posts
 * to handler, which swaps between the list and the empty or network view and redraws the adapter.
 * Tab changes and refreshes clear list and reset currentPage to 1 before fetching, while load-more
 * bumps the page and appends. requestSeq lets only the newest fetch touch the screen.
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
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 出售msg_all
 */
public class Frag2 extends Fragment {
    public static String TAG="Frag2";
    /**
     * Host screen cast to BaseActivity; it supplies the loading dialog, the logged-in user's dbid
     * and screen starts, and stays null until onActivityCreated.
     */
    private BaseActivity activity;
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyAdaper<Msg_all> adaper;
    private ImageView img_show;
    private LinearLayout ll_wangluo;
    private RadioGroup rg_tab_bar;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private RadioButton rb_4;
    /**
     * Rows for the adapter, in server order across every page loaded so far; each successful fetch
     * appends to it, and every change is followed by notifyDataSetChanged.
     */
    private List<Msg_all> list = new ArrayList<>();
    private int msgStatus=1;//交易状态：1待抢单，5：进行中，10完成，25取消
    /**
     * One-based page number sent to the server. With 10 rows per page, list.size() < currentPage *
     * 10 marks the last page, e.g. page 2 holding 17 rows.
     */
    private int currentPage=1;
    /**
     * Bumped by each getData call. A callback whose captured seq no longer matches belongs to a
     * superseded request, e.g. a tab switch while page 1 of the old tab is still loading.
     */
    private int requestSeq=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only builds views and the adapter here; no data is requested, and activity is still
        // null, so the row handlers below touch it only when tapped.
        View view=inflater.inflate(R.layout.fragment_trade_frag2, container, false);
        rg_tab_bar= (RadioGroup) view.findViewById(R.id.rg_tab_bar);
        rb_1= (RadioButton) view.findViewById(R.id.rb_1);
        rb_2= (RadioButton) view.findViewById(R.id.rb_2);
        rb_3= (RadioButton) view.findViewById(R.id.rb_3);
        rb_4= (RadioButton) view.findViewById(R.id.rb_4);
        mListView= (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        ll_wangluo= (LinearLayout) view.findViewById(R.id.ll_wangluo);
        img_show= (ImageView) view.findViewById(R.id.img_show);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Binds one Msg_all into a recycled row layout; the buttons and texts shown depend on the
        // message status and, for status 5, on its order status.
        adaper=new MyAdaper<Msg_all>(list,R.layout.item_trade_frag_listview) {
            @Override
            public void bindView(ViewHolder holder, Msg_all obj,final int position) {
                Log.d(TAG,"$$$$$$$$$$"+position);
                holder.setText(R.id.tv_title,obj.getTitle());
                holder.setText(R.id.tv_content,obj.getDetaile());
                holder.setImageResource(R.id.img_type, PublicGo.imgCalss(obj.getType()));
                // Every optional view is hidden and the status text blanked first, so nothing a
                // row showed for an earlier item survives into this bind.
                holder.setVisibility(R.id.rl_jiedan,View.GONE);
                holder.setVisibility(R.id.ll_manager,View.GONE);
                holder.setVisibility(R.id.btn_bianji,View.GONE);
                holder.setVisibility(R.id.btn_cancel,View.GONE);
                holder.setVisibility(R.id.btn_reshow,View.GONE);
                holder.setText(R.id.tv_status,"");
                // Message statuses other than 1, 5, 10 and 25 fall through with a blank status and
                // every optional part hidden.
                switch (obj.getMsgStatus()){
                    case 1:
                        holder.setText(R.id.tv_status,"待接单");
                        holder.setVisibility(R.id.ll_manager,View.VISIBLE);
                        holder.setVisibility(R.id.btn_cancel,View.VISIBLE);
                        break;
                    case 5:
                        System.out.println("###########");
                        // A status-5 message without an order keeps a blank status and no taker
                        // panel.
                        if(obj.getOrderMsg()!=null){
                            holder.setVisibility(R.id.rl_jiedan,View.VISIBLE);
                            // The taker's avatar path from the order is appended to the image base
                            // URL.
                            holder.setImageyuan(R.id.img_face, Constants.imgURL+obj.getOrderMsg().getUserUrlImg());
                            holder.setText(R.id.tv_nickname,obj.getOrderMsg().getUserNickName());
                            holder.setText(R.id.tv_price,"¥"+obj.getOrderMsg().getTmpTotle());
                            // Maps the order's own status code to a label; any code not listed
                            // leaves the status text blank.
                            switch (obj.getOrderMsg().getStatus()){
                                case 3:
                                    holder.setText(R.id.tv_status,"等待对方付款");
                                    break;
                                case 5:
                                    // Order status 5 splits on the cancel flag: 1 reads as waiting
                                    // for confirmation, any other value as a refund request by the
                                    // other side.
                                    if(obj.getOrderMsg().getCancelStatus()==1){
                                        holder.setText(R.id.tv_status,"待确认完成");
                                    }else
                                        holder.setText(R.id.tv_status,"对方申请退款");
                                    break;
                                case 10:
                                    holder.setText(R.id.tv_status,"等待买家确认");
                                    break;
                                case 15:
                                    holder.setText(R.id.tv_status,"待评价");
                                    break;
                                case 18:
                                    // Status 18 checks only the seller's evaluation flag; a value
                                    // of 1 and any other value get different labels.
                                    if(obj.getOrderMsg().getIsSellerEvaluate()==1)
                                        holder.setText(R.id.tv_status,"等评价");
                                    else
                                        holder.setText(R.id.tv_status,"已评价，等待对方评价");
                                    break;
                                case 20:
                                    holder.setText(R.id.tv_status,"已完成");
                                    break;
                                case 25:
                                    holder.setText(R.id.tv_status,"订单已经取消");
                                    break;
                            }
                        }

                        break;
                    case 10://已经完成
                        holder.setText(R.id.tv_status,"已完成");
                        break;
                    case 25://已经取消
                        holder.setText(R.id.tv_status,"已取消");
                        holder.setVisibility(R.id.ll_manager,View.VISIBLE);
                        break;
                }

                // Each button handler captures the row position from this bind and passes it on as
                // a list index.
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
     * Only shows a toast with the row index; no request is made.
     */
    public  void bainjiByDbid(int index){
        Toast.makeText(activity,"编辑第=="+index,Toast.LENGTH_LONG).show();
    }
    /**
     * Like bainjiByDbid, only shows a toast with the row index.
     */
    public  void reshowByDbid(int index){
        Toast.makeText(activity,"重新发布第=="+index,Toast.LENGTH_LONG).show();
    }
    /**
     * Asks the server to cancel the message at index, showing the loading dialog until the request
     * ends, and drops that row from list when the server answers with code 000000.
     */
    public  void cancleByDbid(final int index){
        activity.showLoad("正在取消");
        RequestParams params = new RequestParams(Constants.URL+"/app/user/cancelhelporsharemsg");
        String ts=System.currentTimeMillis()+"";
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",ts);
        // Signature is the MD5 of type, timestamp, app id and secret concatenated in that order;
        // getData signs the same way.
        params.addParameter("sign",MD5Util.md5(Constants.TYPE+ts+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("userDbid",activity.app.getUser_2().getDbid());
        // index is the position captured when the row was bound. The row itself is removed from
        // list on success, so a reload while the cancel is in flight removes nothing else.
        final Msg_all item=list.get(index);
        params.addParameter("msgDbid",list.get(index).getDbid());
        params.addParameter("twoType",list.get(index).getTwoDbid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Also stops any pull-to-refresh spinner, since a cancel can overlap a refresh.
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("取消 求助的结果集：",result);
                JSONObject job=null;
                try {
                    job=new JSONObject(result);
                    String resp_code=job.getString("resp_code");
                    // Only 000000 counts as success; any other code, or a body that fails to
                    // parse, shows the failure toast and leaves list unchanged.
                    if(resp_code.equals("000000")){
                        list.remove(item);
                        adaper.notifyDataSetChanged();
                    }else{
                        Toast.makeText(activity,"取消失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity,"取消失败",Toast.LENGTH_SHORT).show();
                }
                activity.dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第二个","onError");
                ex.printStackTrace();
                // Errors only log and close the dialog; no toast is shown and the row stays.
                activity.dismissLoad();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第三个","onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                // onFinished runs after the other outcomes, so the dialog and spinner are closed
                // even when a callback above returns early.
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第四个","onFinished");
                activity.dismissLoad();
            }
        });
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity must be set before bindEvent and getData run, because both use it for
        // loading dialogs, the user dbid and starting screens.
        activity=(BaseActivity) getActivity();
        bindEvent();
        getData();
    }
    /**
     * Resets all four tab labels to black before the checked one is painted red.
     */
    public  void setBlack(){
        rb_1.setTextColor(Color.parseColor("#000000"));
        rb_2.setTextColor(Color.parseColor("#000000"));
        rb_3.setTextColor(Color.parseColor("#000000"));
        rb_4.setTextColor(Color.parseColor("#000000"));
    }
    /**
     * Wires item clicks, load-more and scroll, pull-to-refresh and tab changes; all of them read
     * or reset list, currentPage and msgStatus.
     */
    public void bindEvent(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions at or past list.size() are ignored, such as the load-more footer row.
                if(position<list.size()){
                    // Rows without an order open the screen that SysUtils picks for the message
                    // type and pass only its dbid; rows with an order open the sell detail screen.
                    if(list.get(position).getOrderMsg()==null){
                        Intent intent=new Intent(activity, SysUtils.getClass(list.get(position).getType()));
                        intent.putExtra("dbid",list.get(position).getDbid());
                        activity.startActivity(intent);
                    }else{
                        Intent intent=new Intent(activity, MyTradeSellDetailActivity.class);
                        intent.putExtra("dealCode",list.get(position).getOrderMsg().getDealCode());
                        // index is the list position, the same kind of index refreshStatus takes
                        // to update a row in place.
                        intent.putExtra("index",position);
                        intent.putExtra("helpShare",2);
                        intent.putExtra("face",list.get(position).getOrderMsg().getUserUrlImg());
                        intent.putExtra("nick",list.get(position).getOrderMsg().getUserNickName());
                        intent.putExtra("username",list.get(position).getOrderMsg().getUserName());
                        // Started for a result with request code 1 so the host activity can react
                        // when the detail screen closes.
                        activity.startActivityForResult(intent,1);
                    }
                }
            }
        });
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // Fewer rows than currentPage * 10 means the last page was short, so the footer
                // reads no more; otherwise the next page is appended. E.g. page 1 with 10 rows
                // loads page 2, with 7 rows it stops.
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getData();
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem) {
                // Pull-to-refresh is enabled only while the first row sits flush at the top, so
                // scrolling up inside the list is not taken as a refresh gesture.
                if (absListView.getChildAt(0)!=null) {
                    if (firstVisibleItem==0&&absListView.getChildAt(0).getY()==0) {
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
                // Stops the spinner after 2000 ms even if the reload has not answered yet; the
                // fetch callbacks may stop it sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // Clearing and redrawing before the fetch keeps the new page 1 from being appended
                // after stale rows.
                list.clear();
                adaper.notifyDataSetChanged();
                currentPage=1;
                getData();
            }
        });
        rg_tab_bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab sets the msgStatus filter sent to the server and paints its own label
                // red; note rb_3 selects 25 and rb_4 selects 10.
                setBlack();
                switch (checkedId){
                    case R.id.rb_1:
                        msgStatus=1;
                        rb_1.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case R.id.rb_2:
                        msgStatus=5;
                        rb_2.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case R.id.rb_3:
                        msgStatus=25;
                        rb_3.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case R.id.rb_4:
                        msgStatus=10;
                        rb_4.setTextColor(Color.parseColor("#FF0000"));
                        break;
                }
                // A tab switch restarts paging from page 1 on an emptied list, as a refresh does.
                currentPage=1;
                list.clear();
                adaper.notifyDataSetChanged();
                getData();
            }
        });
    }
    /**
     * Fetches one page of the current user's messages for the selected msgStatus and appends it to
     * list; callers must clear list and reset currentPage first when starting over.
     */
    public void getData(){
        // Captured so the callbacks can tell whether a newer getData call has started since.
        final int seq=++requestSeq;
        Log.d(TAG,msgStatus+"");
        activity.showLoad("正在加载数据");
        RequestParams params = new RequestParams(Constants.URL+"/app/user/gethelporsharemsg");
        String ts=System.currentTimeMillis()+"";
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",ts);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+ts+Constants.APP_ID+Constants.APP_SECRET));
        // helporshare 2 selects the sell side; rows is fixed at 10, which the last-page checks
        // assume.
        params.addParameter("helporshare",2);
        params.addParameter("dbid",activity.app.getUser_2().getDbid());
        params.addParameter("msgStatus",msgStatus);
        params.addParameter("page",currentPage);
        params.addParameter("rows",10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG,result);
                // Stale responses stop here. The dialog is not dismissed on this path, but
                // onFinished still does it.
                if(seq!=requestSeq) return;
                //{"data":[],"rows":0,"resp_code":"000000","resp_message":"查询成功","page":1}
                JSONObject job;
                try {
                    job=new JSONObject(result);
                    String code=job.getString("resp_code");
                    if(code.equals("000000")){
                        String messaget=job.getString("resp_message");
                        // The data value is read as text and re-parsed as an array; an empty array
                        // adds nothing and leads to the empty view.
                        JSONArray ja=new JSONArray(job.get("data").toString());
                        for(int i=0;i<ja.length();i++){
                            JSONObject job1=ja.getJSONObject(i);
                            Msg_all msg=new Msg_all();
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("title"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setValidTime(job1.getLong("validTime"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            msg.setTwoDbid(job1.getString("twotype"));
                            msg.setMsgStatus(job1.getInt("msgStatus"));
                            msg.setDetaile(job1.getString("detaile"));
                            // Optional fields fall back to defaults: 0 totals, an empty image, a
                            // null deal code, placeholder address and type texts.
                            msg.setTmpTotal(job1.has("tmpTotal")?job1.getDouble("tmpTotal"):0);
                            msg.setContentimage(job1.has("mainImg")?job1.getString("mainImg"):"");
                            msg.setDealCode(job1.has("dealCode")?job1.getString("dealCode"):null);
                            msg.setDetailedAddress(job1.has("detailedAddress")?job1.getString("detailedAddress"):"无地址");
                            msg.setType(job1.has("type")?job1.getString("type"):"暂无分类");
                            // Only entries carrying order_msg get an OrderMsg; the adapter and
                            // item click branch on it being null.
                            if(job1.has("order_msg")){
                                OrderMsg orderMsg=new OrderMsg();
                                JSONObject jsonOrder=job1.getJSONObject("order_msg");
                                orderMsg.setDealCode(jsonOrder.has("dealCode")?jsonOrder.getString("dealCode"):null);
                                // A missing order status defaults to 3, which the adapter shows as
                                // waiting for the other side to pay.
                                orderMsg.setStatus(jsonOrder.has("status")?jsonOrder.getInt("status"):3);
                                orderMsg.setIsBuyerEvaluate(jsonOrder.has("isBuyerEvaluate")?jsonOrder.getInt("isBuyerEvaluate"):0);
                                orderMsg.setIsSellerEvaluate(jsonOrder.has("isSellerEvaluate")?jsonOrder.getInt("isSellerEvaluate"):0);
                                orderMsg.setCancelStatus(jsonOrder.has("cancel")?jsonOrder.getInt("cancel"):0);
                                orderMsg.setTmpTotle(jsonOrder.has("tmpTotal")?jsonOrder.getInt("tmpTotal"):0);
                                // Taker details are filled only when the order carries a user
                                // object; otherwise those OrderMsg fields keep whatever OrderMsg
                                // starts with.
                                if(jsonOrder.has("user")){
                                    JSONObject jsonUser=jsonOrder.getJSONObject("user");
                                    orderMsg.setUserDbid(jsonUser.has("dbid")?jsonUser.getString("dbid"):"");
                                    orderMsg.setUserIsOrg(jsonUser.has("isOrg")?jsonUser.getInt("isOrg"):0);
                                    orderMsg.setUserNickName(jsonUser.has("nickname")?jsonUser.getString("nickname"):"");
                                    orderMsg.setUserRealName(jsonUser.has("realname")?jsonUser.getString("realname"):"");
                                    orderMsg.setUserStatus(jsonUser.has("status")?jsonUser.getInt("status"):3);
                                    orderMsg.setUserUrlImg(jsonUser.has("urlImg")?jsonUser.getString("urlImg"):null);
                                    orderMsg.setUserName(jsonUser.has("username")?jsonUser.getString("username"):"");
                                }
                                msg.setOrderMsg(orderMsg);
                            }
                            Log.d("$$$$$$$$$$$$$$$$$$",msg.getTwoDbid());
                            // Rows are appended in server order; a missing required field throws
                            // out of the loop, keeping earlier rows in list but skipping the
                            // handler message below.
                            list.add(msg);
                        }
                        Log.d(TAG,"######"+list.size());
                        // The redraw is posted through handler with message 1 rather than done
                        // inline here.
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-000000 code adds nothing and sends no handler message; the screen keeps
                // its previous state.
                activity.dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第二个","onError");
                ex.printStackTrace();
                activity.dismissLoad();
                // Only the newest request may switch to the network error view; older failures
                // just close the dialog.
                if(seq==requestSeq) handler.sendEmptyMessage(2);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第三个","onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第四个","onFinished");
                activity.dismissLoad();
            }
        });
    }
    /**
     * Built with no explicit Looper, so it runs messages on the thread that creates the fragment.
     * Message 1 redraws after a fetch; message 2 shows the network error image.
     */
    Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // An empty result hides the list and shows the placeholder view with the empty
                    // image; otherwise the list is shown again.
                    if(list.size()==0){
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.VISIBLE);
                        img_show.setImageResource(R.mipmap.kong);
                    }else{
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                    }
                    // Same last-page test as load-more, so the footer says no more as soon as a
                    // short page arrives.
                    if(list.size()<currentPage * 10){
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
     * Updates the order of the row at index in place; status is always set, and every other
     * argument is applied only when not negative. The row must have an order, since its OrderMsg
     * is dereferenced.
     */
    public void refreshStatus(int status, int index,int totle,int cacnelStatus,int IsBuyerEvaluate,int IsSellerEvaluate){
        list.get(index).getOrderMsg().setStatus(status);
        // For the int totle this means zero or more, e.g. 0 is stored while -1 keeps the old
        // total.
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
