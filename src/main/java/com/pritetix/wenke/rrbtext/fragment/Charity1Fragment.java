/*
 * Shows a paged list of charity messages fetched from the server, with pull-to-refresh and
 * load-more. onActivityCreated starts the first request through getData and then builds the
 * adapter in initData. Each successful response appends up to 10 parsed Charity rows to the shared
 * list and notifies the adapter. pageNumber is the state that getData, onLoad and onRefresh share:
 * onLoad advances it, onRefresh resets it to 1 and empties the list, and a "100000" reply moves it
 * back. Tapping a row opens a detail screen for that row's dbid.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.XiangMuXiangQingActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Charity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Pages through one category of charity messages, selected by the charityType sent in getData.
 * Pull-to-refresh restarts from page 1 and scrolling to the end loads the next page of 10 rows.
 */
public class Charity1Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,LoadListView.OnLoadListener,AdapterView.OnItemClickListener{
    private LoadListView mListView;
    private MyAdaper<Charity> adaper;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseActivity activity;
    /**
     * The 1-based page sent as the "page" parameter on the next getData call. onLoad raises it
     * before a request, onRefresh sets it back to 1, and a "100000" reply lowers it again.
     */
    private int pageNumber = 1;
    /**
     * Owned by this fragment and shared with the adapter. Rows from every loaded page are appended
     * here in arrival order, and onItemClick reads it by the clicked position.
     */
    private List<Charity> list;
    private int rowCount;
    private static final String TAG = "Charity1Fragment";
    private Charity charity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charity1,container,false);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        // A fresh list and a null adapter on each view creation make initData build a new adapter
        // for the new LoadListView, instead of keeping one bound to an earlier view.
        list = new ArrayList<>();
        adaper = null;
        pageNumber = 1;
        mListView.setOnLoadListener(this);
        mListView.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity or this cast throws. getData needs it for showLoad and
        // dismissLoad.
        activity = (BaseActivity)getActivity();
        // getData only starts the request and the response is handled later, so initData creates
        // the adapter before onSuccess calls adaper.notifyDataSetChanged.
        getData();
        initData();
    }

    private void initData() {
            // The adapter is built only on the first call. Later calls, such as the one at the end
            // of onRefresh, only tell it that the list changed.
            if(adaper==null){
                // Wraps the same list instance that getData appends to and onRefresh clears, so
                // notifyDataSetChanged alone is enough to redraw.
                adaper = new MyAdaper<Charity>(list,R.layout.item_charity1) {
                    @Override
                    public void bindView(ViewHolder holder, Charity obj,int position) {
                        Log.d("fdsfsd",position+"");
                        holder.setText(R.id.syb_tv1,obj.getTitle());
                        holder.setText(R.id.love,obj.getLoving().intValue()+"份爱心");
                        holder.setText(R.id.juanzu,obj.getDonation().intValue()+"元捐助");
                        holder.setImageZhuNew(R.id.syb_iv,obj.getMainImg());
                        Log.d("Reward_Activity", "时间1: "+System.currentTimeMillis());
                        Log.d("Reward_Activity", "时间2: "+obj.getCreateDate());
                        Log.d("Reward_Activity", "时间3: "+obj.getValidTime()*10);
                        Log.d("Reward_Activity", "时间00: "+(obj.getValidTime()==0 ? 0 : (int)((System.currentTimeMillis()-obj.getCreateDate())/(obj.getValidTime()*1000))));
                        // Progress is the elapsed milliseconds divided by validTime*10 (validTime
                        // in seconds), truncated by integer division: 50000 ms elapsed with
                        // validTime 100 gives "50%". A validTime of 0 counts as fully elapsed.
                        int progress=obj.getValidTime()==0 ? 100 : (int)((System.currentTimeMillis()-obj.getCreateDate())/(obj.getValidTime()*10));
                        // Clamps the value to the range 0..100. With validTime 100 and 150000 ms
                        // elapsed the value is 150, which is shown as 100. A createDate later than
                        // the device clock gives a negative value, which is shown as 0.
                        if (progress>100){
                            progress=100;
                        }
                        if (progress<0){
                            progress=0;
                        }
                        holder.setText(R.id.jindu0,progress+"%");
                        holder.setProgress(R.id.springProgressView,progress);
                        holder.setProgress0(R.id.ProgressBar0,progress);
                    }
                };
                mListView.setAdapter(adaper);
            }else {
                adaper.notifyDataSetChanged();
            }

    }

    private void getData() {
        // The dialog opened here is closed in the callbacks below, whether the request succeeds,
        // fails or is cancelled.
        activity.showLoad("正在加载");
        Log.d("助学-进行..","initData");
        RequestParams params = new RequestParams(Constants.URL + "/getMsgInterface/userGetCharityMsg");
        Log.d("助学-连接借口？？？",""+params);
        // The same timestamp string is both sent and folded into sign, so it is computed only
        // once. sign is the MD5 of type, timestamp, app id and app secret, joined in that order.
        // The secret itself is not sent as a parameter.
        String timestamp = System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("page", pageNumber);
        // Page size of 10 rows, so page N asks the server for the Nth block of 10.
        params.addParameter("rows", 10);
        params.addParameter("push", 0);
        params.addParameter("grade", 0);
        // Fixed charityType id that selects the category this fragment lists.
        params.addParameter("charityType", "ead541e9-19bc-4437-b829-f10b206293f3");
        params.addParameter("msgStatus", 0);
        params.addParameter("isAgency", 0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("助学-成功请求的结果",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("resp_code");
                    // Rows are only added when resp_code is "000000". "100000" (no page past the
                    // last) steps pageNumber back; any other code just closes the loading dialog.
                    if (code.equals("000000")){
                        String msg = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000",code);
                        Log.d("助学-查看--是否成功",msg);
                        // rows is re-parsed from its string form into a JSONArray. If a row lacks
                        // any read field, a JSONException stops the loop. Rows already added stay
                        // in the list, and the adapter is not notified for them.
                        JSONArray ja = new JSONArray(jsonObject.get("rows").toString());
                        rowCount = ja.length();
                        for (int i = 0;i<ja.length();i++){
                            JSONObject job = ja.getJSONObject(i);
                            charity = new Charity();
                            charity.setCreateDate(job.getLong("createDate"));
                            charity.setValidTime(job.getLong("validTime"));
                            charity.setTitle(job.getString("title"));
                            charity.setDbid(job.getString("dbid"));
                            charity.setIntroduction( job.getString("introduction"));
                            charity.setLoving(job.getInt("loving"));
                            charity.setMainImg(job.getString("mainImg"));
                            charity.setDonation(job.getInt("donation"));
                            list.add(charity);
                        }
                        adaper.notifyDataSetChanged();
                    } else if (code.equals("100000")){
                        // Undoes the increment made by onLoad, so the next scroll to the end asks
                        // for the same page again. If page 3 has nothing, pageNumber returns to 2
                        // and the next onLoad requests 3.
                        pageNumber--;
                        ToastUtils.showShortToast(activity, "客官!已经没有了！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, so a malformed reply still closes the
                // dialog.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个","onError");
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个","onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个","onFinished");
                activity.dismissLoad();
            }
        });
    }

    @Override
    public void onLoad() {
        // Waits one second, then requests the next page. liadComplete runs as soon as the request
        // is sent, not when its rows arrive. The rows appear later through onSuccess.
        new Handler().postDelayed(new Runnable() { // 延时1秒执行
            @Override
            public void run() {
                pageNumber++;
                getData();
                adaper.notifyDataSetChanged();
                mListView.liadComplete();
            }
        }, 1000);
    }

    @Override
    public void onScroll(AbsListView view,int firstVisibleItem) {
        // Pull-to-refresh is enabled only while the first row sits at the very top of the list.
        // With no child views the current enabled state is kept.
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }

    }
    @Override
    public void onRefresh() {
        // The spinner is hidden after a fixed two seconds, whenever the request actually finishes.
        new Handler().postDelayed(new Runnable() { // 延时2秒执行
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        // The list is cleared before pageNumber is reset and getData is called. This makes the
        // page-1 rows replace the old rows rather than follow them.
        list.clear();
        adaper.notifyDataSetChanged();
        pageNumber = 1;
        getData();
        adaper.notifyDataSetChanged();
        mListView.liadComplete();
        initData();


    }

    //行的点击
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), XiangMuXiangQingActivity.class);
        // The clicked position indexes list directly. The row's dbid is passed under the key
        // "dbid".
        intent.putExtra("dbid",list.get(i).getDbid());
        startActivity(intent);
    }
}
