/*
 * Shows a second category of charity messages in a paged, pull-to-refresh list, fetched the same
 * way as Charity1Fragment but with its own charityType id. onActivityCreated builds the adapter
 * over the shared list and then calls getData. getData posts a signed request for page pageNumber
 * of 10 rows and appends the parsed rows on success. onLoad advances pageNumber, onRefresh clears
 * the list and returns to page 1, and a "100000" reply steps the page back. Tapping a row opens
 * ProjectDetailsActivity.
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
import com.pritetix.wenke.rrbtext.activity_public.ProjectDetailsActivity;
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
 * Acts as the refresh, load-more and row-click listener for the views found in onCreateView, so
 * all three callbacks share pageNumber and list.
 */
public class Charity2Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,LoadListView.OnLoadListener, AdapterView.OnItemClickListener {
    private LoadListView mListView;
    private MyAdaper<Charity> adaper;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseActivity activity;
    /**
     * The 1-based page sent as "page" on the next request. onLoad increments it, onRefresh resets
     * it to 1, and a "100000" reply decrements it.
     */
    private int pageNumber = 1;
    /**
     * Shared with the adapter. Rows from every loaded page are appended in arrival order, and
     * onItemClick indexes it by the clicked position.
     */
    private List<Charity> list;
    private int rowCount;
    private static final String TAG = "Charity2Fragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charity2,container,false);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        // A new list and a null adapter each time the view is created, so onActivityCreated binds
        // a fresh adapter to the new LoadListView.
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
        // The host must be a BaseActivity or this cast throws. It must be set before getData
        // calls showLoad.
        activity = (BaseActivity)getActivity();
        // The adapter is created only once per view. A later call finds it set and only notifies
        // it.
        if(adaper==null){
            // The adapter wraps the list that getData appends to and onRefresh clears, so
            // notifyDataSetChanged is enough to redraw.
            adaper = new MyAdaper<Charity>(list,R.layout.item_charity1) {
                @Override
                public void bindView(ViewHolder holder, Charity obj,int position) {
                    Log.d("fdsfsd",position+"");
                    // Each of the three texts gets the fixed prefix shown here. loving and
                    // donation are joined with the text exactly as their getters return them.
                    holder.setText(R.id.syb_tv1,"【测试】"+obj.getTitle());
                    holder.setText(R.id.love,"【测试】"+obj.getLoving()+"份爱心");
                    holder.setText(R.id.juanzu,"【测试】"+obj.getDonation()+"元捐助");
                    holder.setImageNew(R.id.syb_iv,obj.getMainImg());
                    Log.d("Reward_Activity", "时间1: "+System.currentTimeMillis());
                    Log.d("Reward_Activity", "时间2: "+obj.getCreateDate());
                    Log.d("Reward_Activity", "时间3: "+obj.getValidTime()*10);
                    Log.d("Reward_Activity", "时间00: "+(obj.getValidTime()==0 ? 0 : (int)((System.currentTimeMillis()-obj.getCreateDate())/(obj.getValidTime()*10))));
                    // Progress is the elapsed milliseconds divided by validTime*10, truncated.
                    // Example: 50000 ms elapsed with validTime 100 gives 50000/1000 = 50, shown as
                    // "50%". A validTime of 0 counts as fully elapsed.
                    int progress=obj.getValidTime()==0 ? 100 : (int)((System.currentTimeMillis()-obj.getCreateDate())/(obj.getValidTime()*10));
                    // Keeps the value within 0..100. With validTime 50 and 80000 ms elapsed the
                    // value is 80000/500 = 160, shown as 100. A createDate ahead of the device
                    // clock gives a negative value, shown as 0.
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
        // Runs after the adapter exists, so onSuccess can always call adaper.notifyDataSetChanged.
        getData();
    }
    private void getData() {
        // The dialog opened here is closed by each callback below, on success, error or cancel.
        activity.showLoad("正在加载");
        Log.d("助学-进行..","initData");
        RequestParams params = new RequestParams(Constants.URL + "/getMsgInterface/userGetCharityMsg");
        Log.d("助学-连接借口？？？",""+params);
        // One timestamp string is both sent and hashed. sign is the MD5 of type, timestamp, app id
        // and app secret, joined in that order.
        String timestamp = System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("page", pageNumber);
        params.addParameter("rows", 10);
        params.addParameter("push", 0);
        params.addParameter("grade", 0);
        // Fixed charityType id for this fragment's category. It differs from the id
        // Charity1Fragment sends.
        params.addParameter("charityType","8b337e11-fe03-425a-88d4-c81dee416587");
        params.addParameter("msgStatus", 0);
        params.addParameter("isAgency", 0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("助学-成功请求的结果",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("resp_code");
                    // Only resp_code "000000" adds rows. "100000" (no page past the last) steps
                    // pageNumber back. Other codes only close the loading dialog.
                    if (code.equals("000000")){
                        String msg = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000",code);
                        Log.d("助学-查看--是否成功",msg);
                        // If a row lacks any read field, a JSONException ends the loop. Rows added
                        // before it stay in the list, but the adapter is not notified.
                        JSONArray ja = new JSONArray(jsonObject.get("rows").toString());
                        rowCount = ja.length();
                        for (int i = 0;i<ja.length();i++){
                            JSONObject job = ja.getJSONObject(i);
                            Charity charity = new Charity();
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
                        // Reverses onLoad's increment, so the same page is requested again on the
                        // next load. For example, an empty page 4 sets pageNumber back to 3.
                        pageNumber--;
                        ToastUtils.showShortToast(activity, "客官!已经没有了！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, so the dialog closes even for a malformed
                // reply.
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
        // After one second the next page is requested. liadComplete is called right after the
        // request starts, and the new rows show up later through onSuccess.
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
        // Swipe refresh is allowed only when the first row is fully at the top. With no child
        // views the enabled state stays as it was.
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
        // The spinner stops after a fixed three seconds, unrelated to when the reply arrives.
        new Handler().postDelayed(new Runnable() { // 延时3秒执行
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
        // The list is cleared before the page is reset and getData runs, so page 1 replaces the
        // old rows instead of being appended after them.
        list.clear();
        adaper.notifyDataSetChanged();
        pageNumber = 1;
        getData();
    }

    //行的点击
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class);
        // The row's dbid is passed under the key "id", not "dbid" as in Charity1Fragment.
        intent.putExtra("id",list.get(i).getDbid());
        startActivity(intent);
    }
}
