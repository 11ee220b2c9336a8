/*
 * Shows a paged list of help messages for the user's dbid, ten rows per request, with
 * pull-to-refresh and load-more. getData posts a signed form request and appends each parsed row
 * to the shared list, which the adapter displays. currentPage and list.size() together decide
 * whether more pages may exist: a total of exactly currentPage*10 means the last page was full.
 * Every reload path clears the list and resets currentPage to 1 before calling getData, because
 * getData only appends. Result code 1 from a child screen triggers the same reload, and leaving
 * this screen returns result code 1.
 */
package com.pritetix.wenke.rrbtext.activity_help;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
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

public class CancleHelpActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,LoadListView.OnLoadListener{

    private static String TAG="CancleHelpActivity";
    private Intent intent;
    private List<Msg_all> list;
    private MyAdaper<Msg_all> adaper;
    /**
     * This is a 1-based page number sent to the server. With 14 rows loaded on page 2, 14 < 20
     * means the last page came back short, so there are no more pages.
     */
    private int currentPage=1;
    private LoadListView  mListView; private LinearLayout ll_kong,ll_wangluo;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canclehelp);
        intent = getIntent();
        ll_wangluo= (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong= (LinearLayout) findViewById(R.id.ll_kong);
        mListView= (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        // The adapter is built over this same list object, so reloads clear it in place rather
        // than assigning a new list.
        list = new ArrayList<Msg_all>();
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The order matters: initView needs the list, and getData comes last because onSuccess
        // calls adaper.notifyDataSetChanged on the adapter that initView creates.
        initView();
        bindEvent();
        getData();
    }

    public void getData(){
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL+"/app/user/gethelporsharemsg");
        // The timestamp is captured once because the same string must be both sent and included in
        // the signature.
        String timestamp=""+ System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("helporshare", 1);
        params.addParameter("dbid",app.getUser_2().getDbid());
        params.addParameter("msgStatus", 25);
        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG,result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String respCode= jsonObject.getString("resp_code");
                    // Rows are parsed only for code "000000". Any other code leaves the list
                    // unchanged, and the loading dialog is still dismissed below.
                    if(respCode.equals("000000")){
                        String respMessage=jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000",respCode);
                        Log.d("助学-查看--是否成功",respMessage);
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i=0;i<ja.length();i++){
                            JSONObject job1 = ja.getJSONObject(i);
                            Msg_all msg=new Msg_all();
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("title"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setValidTime(job1.getLong("validTime"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            msg.setTwoDbid(job1.getString("twotype"));
                            // tmpTotal is optional and defaults to 0. Every other field is
                            // required, and a missing one throws into the catch, keeping the rows
                            // already appended.
                            msg.setTmpTotal(job1.has("tmpTotal") ?job1.getInt("tmpTotal"):0);
                            Log.d("$$$$$$$$$$$$$$$$$$",msg.getTwoDbid());
                            list.add(msg);
                        }
                        Log.d(TAG,"######"+list.size());
                        adaper.notifyDataSetChanged();
                        // With no rows, the empty view replaces the refresh layout and the list
                        // inside it.
                        if(list.size() == 0 ){
                            Log.d(TAG,"空空空空空空空空空空空空空空空"+list.size() );
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }else{
                            Log.d(TAG,"不是空空空空空空空空空空空空空空空"+list.size() );
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // A short result, for example 7 rows on page 1 (7 < 10), marks the footer
                        // as having nothing further.
                        if(list.size()<currentPage*10){
                            mListView.setFooterViewText("暂无更多");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The adapter is still notified so that rows appended before the parse failure
                    // are displayed.
                    adaper.notifyDataSetChanged();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                // A network error hides the whole list, even when earlier pages had loaded.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第四个", "onFinished");
                // Dismissing here as well closes the dialog whichever path ended the request.
                dismissLoad();
            }
        });
    }


    public void initView(){
        // The adapter is created only once. Later calls only refresh it from the current list.
        if(adaper==null){
            adaper =new MyAdaper<Msg_all>(list, R.layout.item_listview_cancle_help) {
                @Override
                public void bindView(ViewHolder holder, Msg_all obj, int position) {

                    Log.d(TAG, "$$$$$$$$$$" + position);
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(obj.getCreateDate()));
                    // Calendar.MONTH is 0-based, hence the +1. Fields are not zero-padded, so five
                    // minutes and three seconds past nine prints as "9:5:3".
                    holder.setText(R.id.tv_createdate, c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH)+1)+ "-" + c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    holder.setText(R.id.tv_money,obj.getTmpTotal()+"元");
                }
            };
            mListView.setAdapter(adaper);
        }else{
            adaper.notifyDataSetChanged();
        }

        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // A list with 20 rows on page 2 is full, so page 3 is requested. With 15 rows,
                // only the footer text changes.
                if(list.size()<currentPage*10){
                    mListView.setFooterViewText("暂无更多");
                }else{
                    currentPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                if(view.getChildAt(0)!=null){
                    // Pull-to-refresh is enabled only when the list is scrolled to its very top,
                    // so a downward drag mid-list scrolls instead of refreshing.
                    if (firstVisibleItem==0&&view.getChildAt(0).getY() == 0){
                        mSwipeRefreshLayout.setEnabled(true);
                    }else{
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    Log.d("onScroll", "###################");
                }
            }
        });

        // SwipeRefreshLayout holds a single listener, so this one replaces the activity itself,
        // which was registered in onCreate.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped after 2 seconds even if the request is still pending.
                // onSuccess also stops it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // The list is cleared before resetting the page, because getData appends.
                list.clear();
                adaper.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from a child screen reloads the list from page 1.
        if(resultCode == 1){
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
        }
    }

    public void bindEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position < list.size()){
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Returns result code 1 together with the intent this screen was started with.
        setResult(1,intent);
        finish();
    }

    @Override
    public void closeClick(View view) {
        // The close button behaves the same as the back key.
        setResult(1,intent);
        finish();
    }

    @Override
    public void onRefresh() {
        // A refresh while already on page 1 does nothing here.
        if (currentPage != 1) {
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
            // getData is asynchronous, so this notify runs before the new rows arrive. The rows
            // are actually shown by onSuccess.
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onLoad() {
        // The next page is requested only when every page so far came back full.
        if (list.size() >= currentPage * 10) {
            currentPage++;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        if(view.getChildAt(0)!=null){
            // The same top-of-list test as the load listener's onScroll in initView.
            if (firstVisibleItem==0&&view.getChildAt(0).getY() == 0){
                mSwipeRefreshLayout.setEnabled(true);
            }else{
                mSwipeRefreshLayout.setEnabled(false);
            }
        }

    }
}
