/*
 * Shows a paged list of help entries for the user id taken from app.getUser_2(), lets the user
 * cancel an entry whose status is 1, and opens a purchase detail screen for rows that carry a deal
 * code. getData posts a signed request for page currentPage of 10 rows and appends the parsed rows
 * to the shared list that the MyAdaper instance renders. Pull-to-refresh, a successful cancel and
 * some activity results clear that list and restart at page 1, while reaching the end of the list
 * asks for the next page. The loadVersion counter lets a refresh discard responses to requests
 * sent before it, and onCreate must run initView, bindEvent, initData and getData in that order.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.MyGridView;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements both list callbacks itself; bindEvent registers these implementations after initView
 * has installed anonymous ones.
 */
public class CompletedHelpActivity1 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,LoadListView.OnLoadListener{
    private LoadListView mListView;//自定义上拉加载下拉刷新lisiview
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shared backing list for the adapter: every load appends here, every reset clears it, and its
     * size drives the paging check.
     */
    private List<Msg_all> list = new ArrayList<Msg_all>();
    private MyAdaper<Msg_all> adaper;
    private Intent intent;

    private LinearLayout ll_wangluo, ll_kong;//网络，空

    private TextView      textView;

    /**
     * Only logged by getData; the request itself sends a fixed status of 1, and bindView reads
     * each row's own status into a local of the same name.
     */
    private int           msgStatus = 1;
    /**
     * Page number sent to the server, starting at 1; raised before loading the next page and
     * lowered again if that load fails with rows already shown.
     */
    private int currentPage=1;
    /**
     * Generation counter: onRefresh increments it, and getData's success callback drops any
     * response whose captured value no longer matches.
     */
    private int loadVersion=0;
    private static String TAG       ="CompletedHelpActivity1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before listeners are bound, and the adapter must
        // exist before getData, because its callback calls adaper.notifyDataSetChanged().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completedhelp);
        // Registers with the application's activity list; onDestroy removes it again.
        app.addActivity(this);
        // Kept so that onBackPressed and closeClick can hand the same intent back through
        // setResult.
        intent = getIntent();

        initView();

        bindEvent();

        initData();

        getData();

    }

    /**
     * Splits a pipe-separated URL string into a list and binds it to the grid through a new
     * TestGridViewAdapter; for example "a.jpg|b.jpg" gives two entries. The escape is needed
     * because split takes a regex, and a bare | would match the empty string between every
     * character.
     */
    public void initInfoImages(MyGridView gv_images,String imgspath){
        Log.d("@@@@@@@@@", imgspath);

        // Null or empty input leaves the grid untouched.
        if(imgspath==null||imgspath.equals("")){

        }else {
            String[] imgs = imgspath.split("\\|");
            ArrayList<String> imageUrls = new ArrayList<>();
            Log.d("@@@@@@@@@", imgs.length + "");
            for (int i = 0; i < imgs.length; i++) {
                Log.d("@@@@@@@@@", imgs[i] + "");
                imageUrls.add(imgs[i]);
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            gv_images.setLayoutParams(lp);
            TestGridViewAdapter imagesAdapter = new TestGridViewAdapter(this, imageUrls);
            gv_images.setAdapter(imagesAdapter);
        }
    }
    private void initData(){
        if (adaper==null){
            // The anonymous adapter reads the same list field, so every screen update is made by
            // appending to or clearing list and then calling notifyDataSetChanged.
            adaper = new MyAdaper<Msg_all>(list,R.layout.item_listview_help1) {
                @Override
                public void bindView(ViewHolder holder, final Msg_all obj, int position) {

                    Log.d(TAG,"$$$$$$$$$$"+position);
                    Calendar calendar = Calendar.getInstance();
                    // createDate is epoch milliseconds from the server. Calendar.MONTH is
                    // zero-based, hence the +1, and no field is zero-padded, so minute 7 shows as
                    // 7, not 07.
                    calendar.setTime(new Date(obj.getCreateDate()));
                    holder.setText(R.id.tv_createdate,calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent,obj.getTitle());
                    holder.setText(R.id.tv_address,obj.getDetailedAddress());

                    holder.setText(R.id.tv_twotype,obj.getType());
                    // tmpTotal defaults to 0 when the server omits it, so a missing total also
                    // shows the free label.
                    if (obj.getTmpTotal()==0){
                        holder.setText(R.id.tv_money,"免费");
                    }else {
                        holder.setText(R.id.tv_money,obj.getTmpTotal()+"元");
                    }

                    // 先获取到对用的布局view  再在view里找到相应的控件

                    if (obj.getContentimage()==null||obj.getContentimage().equals("")){
                        holder.setVisibility(R.id.rl4,View.GONE);

                    }else {
                        // Only rows with a non-empty image string show the rl4 block and fill its
                        // grid.
                        holder.setVisibility(R.id.rl4,View.VISIBLE);
                        // 去获取到对应的gridview
                        MyGridView gv_Images= (MyGridView) holder.getView(R.id.gv_images);

                        initInfoImages(gv_Images, obj.getContentimage());
                    }

                    // This local shadows the field. The cancel button depends only on the row's
                    // own status: it is shown for 1 and hidden otherwise.
                    int msgStatus = obj.getMsgStatus();

                    if (msgStatus==1){
                        holder.setVisibility(R.id.img_help_escYss,View.VISIBLE);

                        holder.setOnClickListener(R.id.img_help_escYss, new View.OnClickListener() {//取消 求助的监听
                            @Override
                            public void onClick(View v) {
                                Log.d(TAG,"取消 求助 的监听");

                                showLoad("正在加载");

                                RequestParams params=new RequestParams(Constants.URL+"/app/user/cancelhelporsharemsg");

                                String timestamp = System.currentTimeMillis()+"";
                                params.addHeader("Content-Type", "application/x-"+
                                        "www-form-urlencoded");
                                params.addParameter("type", Constants.TYPE);
                                params.addParameter("app_id", Constants.APP_ID);
                                params.addParameter("timestamp",timestamp);
                                // The sign is the MD5 of TYPE, the millisecond timestamp, APP_ID
                                // and APP_SECRET concatenated in that order, the same recipe
                                // getData uses. The timestamp sent must be the same one that was
                                // hashed.
                                params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

                                // userDbid and msgDbid identify the row to cancel; twoType carries
                                // the row's twotype field as parsed in getData.
                                params.addParameter("userDbid", app.getUser_2().getDbid());
                                params.addParameter("msgDbid", obj.getDbid());
                                params.addParameter("twoType", obj.getTwoDbid());

                                Log.d(TAG, "取消 求助 userDbid" + app.getUser_2().getDbid());
                                Log.d(TAG, "取消 求助 msgDbid" + obj.getDbid());
                                Log.d(TAG, "取消 求助 twoType" + obj.getTwoDbid());

                                x.http().post(params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String arg0) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        Log.d("取消 求助的结果集：", arg0);
                                        try {
                                            JSONObject jsonObject = new JSONObject(arg0);
                                            String state = jsonObject.getString("resp_code");
                                            // Any other resp_code only dismisses the loading
                                            // dialog and leaves the list unchanged.
                                            if (state.equals("000000")) {
                                                ToastUtils.showShortToast(CompletedHelpActivity1.this, "取消成功!");
                                                // After a successful cancel the whole list is
                                                // cleared and fetched again from the first page.
                                                CompletedHelpActivity1.this.escQZ();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dismissLoad();
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean arg1) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        Log.d("助学-第二个", "onError");
                                        ex.printStackTrace();
                                        dismissLoad();
                                        Log.d(TAG, "网络加载失败");
                                        // A failed cancel replaces the list with the network error
                                        // view, whatever page is loaded.
                                        ll_wangluo.setVisibility(View.VISIBLE);
                                        ll_kong.setVisibility(View.GONE);
                                        mSwipeRefreshLayout.setVisibility(View.GONE);

                                    }

                                    @Override
                                    public void onCancelled(CancelledException arg0) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        Log.d("助学-第三个", "onCancelled");
                                        dismissLoad();

                                    }

                                    @Override
                                    public void onFinished() {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        Log.d("助学-第四个", "onFinished");
                                        dismissLoad();
                                    }
                                });
                            }
                        });
                    }else {
                        holder.setVisibility(R.id.img_help_escYss,View.GONE);//其他状态不显示取消按钮
                    }
                }
            };
            // The adapter is set once; later calls to initData only refresh it.
            mListView.setAdapter(adaper);
        }else {
            adaper.notifyDataSetChanged();
        }

    }

    public void getData(){
        Log.d(TAG, "" + msgStatus);
        showLoad("正在加载");

        RequestParams params=new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");

        String timestamp = System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-"+
                "www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));


        // helporshare 1 and msgStatus 1 are fixed filters. page and rows ask for one slice of 10,
        // and the paging checks below assume each page holds at most 10 rows.
        params.addParameter("helporshare", 1);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("msgStatus", 1);

        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);

        // Captured so the callback can tell whether a refresh happened while this request was in
        // flight; only onSuccess checks it.
        final int version=loadVersion;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                if (version!=loadVersion){
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, arg0);

                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    String state = jsonObject.getString("resp_code");
                    if (state.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");

                        Log.d("助学-查看--是否为000", state);
                        Log.d("助学-查看--是否成功", respMessage);


                        // data is re-parsed from its string form into an array. A missing or
                        // non-array data value throws and lands in the catch below.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Msg_all msg = new Msg_all();
                            // These getString, getLong, getDouble and getInt reads throw if a key
                            // is missing, which stops the loop. Rows already added stay in the
                            // list, and the catch still refreshes the adapter.
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("title"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setValidTime(job1.getLong("validTime"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            msg.setTwoDbid(job1.getString("twotype"));
                            msg.setMsgStatus(job1.getInt("msgStatus"));

                            // Optional keys get defaults instead: a total of 0, an empty image
                            // string, a null deal code (which disables item clicks), and
                            // placeholder address and type text.
                            msg.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);
                            msg.setContentimage(job1.has("mainImg") ? job1.getString("mainImg") : "");
                            msg.setDealCode(job1.has("dealCode") ? job1.getString("dealCode") : null);
                            msg.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无地址");
                            msg.setType(job1.has("type") ? job1.getString("type") : "暂无分类");

                            Log.d("$$$$$$$$$$$$$$$$$$", msg.getTwoDbid() + "");

                            // Rows are appended, never replaced, so each page extends what earlier
                            // pages added.
                            list.add(msg);
                        }
                        Log.d(TAG,"######"+list.size());

                        adaper.notifyDataSetChanged();

                        // The empty state is chosen by the total list size, so an empty later page
                        // never hides rows that are already loaded.
                        if (list.size() ==0){
                            Log.d(TAG, "空空空空空空空空空空空空空空空"+list.size());
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }else {
                            Log.d(TAG, "不是空空空空空空空空空空空空空空空"+list.size());
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // End-of-data test: with 10 rows per page, full pages give exactly
                        // currentPage*10 rows. For example, on page 2 with 17 rows, 17 < 20, so
                        // the footer switches to the no-more text.
                        if (list.size()<currentPage*10){
                            mListView.setFooterViewText("暂无更多");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Refresh even after a parse failure so that rows added before the exception
                    // are displayed.
                    adaper.notifyDataSetChanged();
                }


                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                // A failed next-page load undoes the increment made before getData and keeps the
                // loaded rows. For example, if page 3 fails with 20 rows shown, currentPage goes
                // back to 2, and the next onLoad sees 20 < 20 as false and retries page 3. A
                // failed first-page load shows the network error view instead.
                if (currentPage > 1 && list.size() > 0) {
                    currentPage--;
                    return;
                }
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(CancelledException arg0) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();

            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });
    }
    /**
     * Looks up every view field and installs first-pass load, scroll and refresh listeners;
     * bindEvent, called right after, registers the activity's own handlers.
     */
    public void initView(){
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        textView= (TextView) findViewById(R.id.textView);

        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);

        //设置刷新时的颜色变化
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);


        //自定义控件的加载侦听
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // Same end-of-data check as the activity's onLoad, without setting the footer
                // text.
                if (list.size() <currentPage*10){
                    mListView.liadCompleteWU();
                }else {
                    currentPage++;
                    getData();
                }

            }
            //自定义 LoadListView 的onScroll方法的执行
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                // Pull-to-refresh is enabled only when the first visible item is position 0 and
                // its top sits at y 0, so a downward drag in mid-list scrolls instead of
                // refreshing.
                if (view.getChildAt(0) != null) {
                    if (firstVisibleItem == 0
                            && view.getChildAt(0).getY() == 0) {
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

                //可以利用handler的延时 根据我们的需求去实现延时操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);

                list.clear();
                adaper.notifyDataSetChanged();

                currentPage=1;
                getData();

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 reloads from page 1. resultCode 2 also clears and reloads, but it sends the
        // current page number as it stands.
        if (resultCode==1){
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage=1;
            getData();
        }
        if (resultCode==2){
            list.clear();
            adaper.notifyDataSetChanged();
            getData();
        }
    }
    /**
     * Registers the activity as the load and refresh listener, then, on a tap, opens
     * MyBuyDetailActivity with the row's deal code.
     */
    public void bindEvent(){
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("Tag", "index==" + i);

                // Positions at or past the list size are ignored, and so are rows whose dealCode
                // was absent in the response.
                if (i<list.size()&&list.get(i).getDealCode()!=null){
                    Intent intent =new Intent(CompletedHelpActivity1.this,MyBuyDetailActivity.class);
                    intent.putExtra("dealCode", list.get(i).getDealCode());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns result code 1 with the launch intent; closeClick does the same for the close
        // control.
        setResult(1, intent);
        finish();
    }

    @Override
    public void closeClick(View view) {
        setResult(1, intent);
        finish();
    }

    @Override
    public void onRefresh() {
        // Reloads from the first page on every pull, whatever page has been loaded.
        list.clear();
        adaper.notifyDataSetChanged();
        currentPage=1;
        // Bumping the version makes getData's onSuccess drop any response to a request sent before
        // this refresh, so an older page cannot be appended after the clear.
        loadVersion++;
        getData();
        // getData is asynchronous, so this refresh still sees the empty list; the new rows appear
        // when its callback notifies the adapter.
        adaper.notifyDataSetChanged();
        mListView.liadComplete();
    }

    @Override
    public void onLoad() {
        // Same paging rule as in getData. A short last page stops paging instead of asking for
        // the next page number.
        if(list.size() <currentPage*10){
            mListView.setFooterViewText("暂无更多");
            mListView.liadCompleteWU();
        }else{
            // The page number is raised before the request; onError lowers it again if the load
            // fails while rows are shown.
            currentPage++;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Same gate as the anonymous scroll listener in initView: refresh is only possible with
        // the list scrolled fully to the top.
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0
                    && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }
    /**
     * Runs after a successful cancel: clears the list and reloads page 1 without changing
     * loadVersion.
     */
    private void escQZ() {
        list.clear();
        adaper.notifyDataSetChanged();
        currentPage=1;
        getData();
    }

    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
    }
}
