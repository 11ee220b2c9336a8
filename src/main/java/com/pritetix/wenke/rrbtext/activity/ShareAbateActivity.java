/*
 * Shows a paged list of the user's share messages from the gethelporsharemsg endpoint, ten rows
 * per page, with fixed filters helporshare 2 and msgStatus 30. getData posts a signed request for
 * currentPage and appends each returned item to list, which backs the adapter. It then switches
 * between the list, an empty view and a network-error view. Scrolling to the bottom asks for the
 * next page only when the last page came back full. Pull-to-refresh and a RESULT_OK return clear
 * the list before fetching again, and a failed page load steps currentPage back so the same page
 * can be retried.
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
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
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

public class ShareAbateActivity extends BaseActivity {
    private static String TAG="ShareAbateActivity";
    /**
     * Shared by the adapter and getData. getData only appends, so any caller wanting a fresh list
     * clears it first.
     */
    private List<Msg_all> list;
    private MyAdaper<Msg_all> adaper;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadListView mListView;
    /**
     * Page number sent to the server, starting at 1. With 10 rows per page, comparing list.size()
     * to currentPage*10 tells whether the last page was full.
     */
    private int currentPage=1;
    private LinearLayout ll_wangluo,ll_kong;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareabate);
        initView();
        bindEvent();
        // getData runs after initView, because it writes into the list and adapter that initView
        // creates.
        getData();
    }

    public void getData(){
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");
        String timestap=System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestap);
        String sign=Constants.TYPE+timestap+Constants.APP_ID+Constants.APP_SECRET;
        sign= MD5Util.md5(sign);
        params.addParameter("sign", sign);
        params.addParameter("helporshare", 2);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("msgStatus", 30);
        params.addParameter("page",currentPage );
        params.addParameter("rows",10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String respCode=jsonObject.getString("resp_code");
                    if(respCode.equals("000000")){
                        String respMessage=jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", respMessage);
                        // getString, getLong and getDouble throw when a field is missing. Rows
                        // added before the failing one stay in the list, since the catch only
                        // refreshes the adapter.
                        JSONArray jsonArray=new JSONArray(jsonObject.get("data").toString());
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject2=jsonArray.getJSONObject(i);
                            Log.d(TAG, "@@"+i);
                            Msg_all msg_all=new Msg_all();
                            msg_all.setDbid(jsonObject2.getString("dbid"));
                            msg_all.setTitle(jsonObject2.getString("title"));
                            msg_all.setCreateDate(jsonObject2.getLong("createDate"));
                            msg_all.setRmbMoney(jsonObject2.getDouble("rmbMoney"));
                            msg_all.setRrbMoney(jsonObject2.getDouble("rrbMoney"));
                            list.add(msg_all);
                        }
                        Log.d(TAG, "######"+list.size());
                        adaper.notifyDataSetChanged();
                        // The empty view depends on the whole list, not on this page, so a later
                        // page with no new rows leaves the list visible.
                        if(list.size()==0){
                            Log.d(TAG, "空空空空空空空空空空空空空空空"+list.size());
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }else{
                            Log.d(TAG, "不是空空空空空空空空空空空空空空空"+list.size());
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        //判断是否到底了
                        if(list.size()<currentPage*10){
                            mListView.setFooterViewText("暂无更多");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adaper.notifyDataSetChanged();
                }
                dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();

                Log.d(TAG, "网络加载失败");
                // A failed next-page load keeps the rows on screen and steps the page back, so the
                // next scroll to the bottom asks for the same page again. Only a failure with
                // nothing loaded, or on page 1, shows the network-error view.
                if (currentPage > 1 && list.size() > 0) {
                    currentPage--;
                    return;
                }
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    public void initView(){
        ll_wangluo=(LinearLayout)findViewById(R.id.ll_wangluo);
        ll_kong=(LinearLayout)findViewById(R.id.ll_kong);
        textView=(TextView)findViewById(R.id.textView);
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.SwipeRefreshLayout);
        list = new ArrayList<Msg_all>();
        if(adaper==null) {
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_share) {
                @Override
                public void bindView(ViewHolder holder, Msg_all obj,int position) {
                    Log.d(TAG, "$$$$$$$$$$"+position);
                    Calendar calendar=Calendar.getInstance();
                    calendar.setTime(new Date(obj.getCreateDate()));
                    // The date parts are joined without zero padding, so 9:05:07 shows as 9:5:7.
                    // The month has 1 added because Calendar months start at 0.
                    holder.setText(R.id.tv_createdate,calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DATE)+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent,obj.getTitle());
                    // This is an exact comparison on the double; any nonzero amount is shown with
                    // the currency suffix instead of "免费".
                    if(obj.getRrbMoney()==0){
                        holder.setText(R.id.tv_money,"免费");
                    }else{
                        holder.setText(R.id.tv_money,obj.getRrbMoney()+" 仁人币");
                    }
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
                //判断是否到底了
                if(list.size()<currentPage*10){
                    mListView.setFooterViewText("暂无更多");
                }else{
                    currentPage=currentPage+1;
                    getData();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                // Swipe refresh is enabled only while row 0 sits at y 0. Pulling down from the
                // middle of the list then scrolls it instead of refreshing.
                if(view.getChildAt(0)!=null){
                    if(firstVisibleItem==0&&view.getChildAt(0).getY()==0){
                        mSwipeRefreshLayout.setEnabled(true);
                    }else{
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    Log.d("onScroll", "###################");
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after a fixed 2000 ms, whether or not the request has
                // finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                //更新操作如下 必须清空
                list.clear();
                adaper.notifyDataSetChanged();
                // The page goes back to 1 after the list is cleared, so the full-page test in
                // getData and onLoad starts counting from the first page.
                currentPage=1;
                getData();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts here. The list is cleared and getData runs with currentPage as
        // it stands.
        if(resultCode==RESULT_OK){
            list.clear();
            adaper.notifyDataSetChanged();
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void bindEvent(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position>=list.size()){
                }
            }
        });
    }
}
