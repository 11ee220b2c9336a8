/*
 * Lists charity items of one category with bottom paging, pull-to-refresh and a tap that opens
 * their details. onCreateView inflates the layout and resets list, adaper and page.
 * onActivityCreated makes the adapter over that list and calls getData. getData sends page and a
 * fixed filter in a signed form POST and appends each returned row to list. page is raised by
 * onLoad, set back by a "100000" reply and reset to 1 by onRefresh. activity is cast to
 * BaseActivity and drives the loading dialog and toasts, so the host must be one.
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

public class Charity6Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, AdapterView.OnItemClickListener {

    private static final String TAG = "Charity6Fragment";
    /**
     * Holds the row count of the last "000000" response.
     */
    private int rowCount;
    /**
     * Page number sent with each request; it starts at 1.
     */
    private int page = 1;
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shared between the adapter and getData: rows are appended, onRefresh empties it and
     * onItemClick reads from it by position.
     */
    private List<Charity> list;
    private BaseActivity activity;
    private MyAdaper<Charity> adaper;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public Charity6Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charity1, container, false);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);

        // A fresh list means the old adapter points at stale data; nulling adaper makes
        // onActivityCreated build one over this list.
        list = new ArrayList<>();
        adaper = null;
        page = 1;

        mListView.setOnLoadListener(this);
        mListView.setOnItemClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A host that is not a BaseActivity makes this cast throw ClassCastException.
        activity = (BaseActivity) getActivity();

        // Always true right after onCreateView, since that method nulls adaper.
        if (adaper == null) {
            adaper = new com.pritetix.wenke.rrbtext.adaper.MyAdaper<Charity>(list, R.layout.item_charity1) {
                @Override
                public void bindView(ViewHolder holder, Charity obj, int position) {

                    Log.d("fdsfsd", "" + position);
                    holder.setText(R.id.syb_tv1, "【测试】" + obj.getTitle());
                    holder.setText(R.id.love, "【测试】" + obj.getLoving() + "份爱心");
                    holder.setText(R.id.juanzu, "【测试】" + obj.getDonation() + "元捐助");
                    holder.setImageNew(R.id.syb_iv, obj.getMainImg());
                    Log.d(TAG, "时间1: " + System.currentTimeMillis());
                    Log.d(TAG, "时间2: " + obj.getCreateDate());
                    Log.d(TAG, "时间3: " + obj.getValidTime()*10);
                    Log.d(TAG, "时间00: " + (obj.getValidTime()==0 ? 0 : (int) ((System.currentTimeMillis() - obj.getCreateDate()) / (obj.getValidTime()*10))));
                    // Shows what share of the valid time has gone by, clamped to 0..100. A
                    // validTime of 0 gives 100 with no division. Example: validTime 200 and
                    // createDate 100000 ms in the past give 100000 / 2000 = 50, displayed as
                    // "50%". Elapsed time beyond the whole span gives more than 100, which is
                    // lowered to 100.
                    int progress = obj.getValidTime()==0 ? 100 : (int) ((System.currentTimeMillis() - obj.getCreateDate())/(obj.getValidTime()*10));
                    if(progress>100){
                        progress=100;
                    }
                    if(progress<0){
                        progress=0;
                    }
                    holder.setText(R.id.jindu0, progress + "%");
                    holder.setProgress(R.id.springProgressView, progress);
                    holder.setProgress0(R.id.ProgressBar0, progress);
                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }
        // Called after the adapter is set, since onSuccess notifies adaper.
        getData();
    }

    /**
     * Opens the loading dialog and queues the POST. The sign is the MD5 of TYPE + timestamp +
     * APP_ID + APP_SECRET, joined in that order, and the timestamp is the same string that is
     * sent.
     */
    private void getData() {
        activity.showLoad("正在加载");
        Log.d("助学-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL+"/getMsgInterface/userGetCharityMsg"); // 请求接口
        Log.d("助学-连接借口？？？", "" + params);
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page",page);
        // Ten rows per page; charityType and the other fixed values choose which items come back.
        params.addParameter("rows",10);
        params.addParameter("push",0);
        params.addParameter("grade",0);
        params.addParameter("charityType","275ef1b9-43b4-4b93-89e7-866003a3f03f");
        params.addParameter("msgStatus",0);
        params.addParameter("isAgency",0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("助学-成功请求的结果", result);

                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // With "000000" the new rows go after the existing ones. "100000" undoes
                    // onLoad's increment, so a later onLoad retries that page. Other codes change
                    // nothing.
                    if(respCode.equals("000000")){
                        String str=jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);
                        JSONArray ja = new JSONArray(jsonObject.get("rows").toString());
                        rowCount = ja.length();
                        // A missing field makes the get call throw, which ends the loop. Rows
                        // already added stay in list, and notifyDataSetChanged is skipped.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job = ja.getJSONObject(i);
                            Charity charity = new Charity();
                            charity.setCreateDate(job.getLong("createDate"));
                            charity.setValidTime(job.getLong("validTime"));
                            charity.setTitle(job.getString("title"));
                            charity.setDbid(job.getString("dbid"));
                            charity.setIntroduction(job.getString("introduction"));
                            charity.setLoving(job.getInt("loving"));
                            charity.setMainImg(job.getString("mainImg"));
                            charity.setDonation(job.getInt("donation"));
                            list.add(charity);
                        }
                        adaper.notifyDataSetChanged();
                    } else if (respCode.equals("100000")){
                        page -= 1;
                        ToastUtils.showShortToast(activity, "客官!已经没有了！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                // onFinished follows each of onSuccess, onError and onCancelled in xUtils, so the
                // dialog is always dismissed.
                Log.d("助学-第四个", "onFinished");
                activity.dismissLoad();
            }
        });

    }

    @Override
    public void onLoad() {
        // One-second delay, then the next page is requested. page is incremented first because
        // getData reads it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page += 1;
                getData();
                // Runs before the reply; the rows appear through the notify in onSuccess.
                // liadComplete also runs right after sending.
                adaper.notifyDataSetChanged();
                mListView.liadComplete();
            }
        }, 1000);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Enables pull-to-refresh only with the first row at index 0 and its top at y = 0. With no
        // child views the setting stays unchanged.
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0
                    && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Hides the spinner after 3 seconds, regardless of when the reply comes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000L);
        // Empty the list and return to page 1 before requesting, because getData appends to list
        // and reads page.
        list.clear();
        adaper.notifyDataSetChanged();
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class);
        // Uses the clicked position directly as the list index and passes that item's dbid as
        // "id".
        intent.putExtra("id", list.get(i).getDbid());
        startActivity(intent);
    }

}
