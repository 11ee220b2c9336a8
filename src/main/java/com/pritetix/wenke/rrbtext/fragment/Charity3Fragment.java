/*
 * Shows a paged, pull-to-refresh list of charity projects of one category, fetched by signed form
 * POSTs, and opens a detail screen when a row is tapped. onCreateView wires the list and the
 * refresh layout and resets list, adapter and page. onActivityCreated builds the adapter over list
 * and makes the first request. getData posts for the current page and, on success, appends parsed
 * Charity rows to list and notifies the adapter, so one list instance is shared by the adapter,
 * the loader, the refresh handler and the click handler. onLoad moves page forward before
 * fetching, and onRefresh empties list and returns to page 1.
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
 * The fragment implements all three listener interfaces itself, and onCreateView registers it for
 * refresh, load-more and item clicks.
 */
public class Charity3Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, AdapterView.OnItemClickListener{

    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyAdaper<Charity> adaper;
    private BaseActivity activity;
    /**
     * One-based index of the page to request. getData reads it, onLoad raises it, onRefresh sets
     * it back to 1, and a "100000" reply lowers it again.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter, in the order the server returned them. The adapter holds this
     * same instance, so it is only cleared or appended in place after onCreateView creates it.
     */
    private List<Charity> list;
    private static final String TAG = "Charity3Fragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charity3, container, false);

        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        // A new, empty list for each view, so rows from an earlier view are dropped and fetched
        // again from page 1.
        list = new ArrayList<>();
        adaper = null;
        page = 1;
        mListView.setOnLoadListener(this);
        mListView.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be a BaseActivity; getData and its callbacks use
        // it for showLoad and dismissLoad.
        activity = (BaseActivity)getActivity();

        // The adapter is created once per view (onCreateView resets it) and wraps list; otherwise
        // the existing one is just refreshed.
        if(adaper == null){
            adaper = new MyAdaper<Charity>(list,R.layout.item_charity1) {
                @Override
                public void bindView(ViewHolder holder, Charity obj, int position) {

                    Log.d("fdsfsd", "" + position);
                    holder.setText(R.id.syb_tv1, "【测试】"+obj.getTitle());
                    holder.setText(R.id.love, "【测试】"+obj.getLoving()+"份爱心");
                    holder.setText(R.id.juanzu, "【测试】"+obj.getDonation()+"元捐助");
                    holder.setImageNew(R.id.syb_iv, obj.getMainImg());

                    Log.d(TAG, "时间1: "  +System.currentTimeMillis());
                    Log.d(TAG, "时间2: "  +obj.getCreateDate());
                    Log.d(TAG, "时间3: "  +obj.getValidTime()*10);
                    Log.d(TAG, "时间00: "  +(obj.getValidTime()==0 ? 0 : (int)(System.currentTimeMillis() - obj.getCreateDate()/(obj.getValidTime()*10))));
                    // Elapsed milliseconds over validTime*10 (validTime in seconds). A validTime of 0 counts as
                    // fully elapsed.
                    int progress = obj.getValidTime()==0 ? 100 : (int)((System.currentTimeMillis() - obj.getCreateDate())/(obj.getValidTime()*10));

                    // Example: validTime 3600 with createDate 1,800,000 ms ago gives 1,800,000 /
                    // 36,000 = 50, shown as 50%. Integer division drops any fraction. These two
                    // checks clamp a createDate in the future (negative result) to 0 and an
                    // expired project to 100.
                    if(progress > 100) {
                        progress = 100;
                    }
                    if(progress < 0){
                        progress = 0;
                    }

                    // The same clamped value drives the percent text and both progress widgets.
                    holder.setText(R.id.jindu0,progress+"%");
                    holder.setProgress(R.id.springProgressView,progress);
                    holder.setProgress0(R.id.ProgressBar0,progress);

                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }

        getData();

    }

    /**
     * Number of rows in the last page that parsed successfully; onSuccess sets it.
     */
    private int rowCount;

    private void getData() {
        activity.showLoad("正在加载");
        Log.d("助学-进行..","initData");
        // The endpoint path is appended to Constants.URL, and every field below is sent as a form
        // parameter.
        RequestParams params = new RequestParams(Constants.URL + "/getMsgInterface/userGetCharityMsg");
        Log.d("助学-连接借口？？？",""+params);
        String currentTime = System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", currentTime);
        // sign is the MD5 of TYPE, this timestamp, APP_ID and APP_SECRET joined in that order. The
        // same currentTime string is also sent as timestamp, so both must come from this one
        // reading.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+currentTime+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("page", page);
        // Ten rows per page; page and rows together select which slice the server returns.
        params.addParameter("rows", 10);
        params.addParameter("push", 0);
        params.addParameter("grade", 0);

        // This charityType value fixes which category the fragment lists; the other filters are
        // sent as 0.
        params.addParameter("charityType",  "623e836c-5183-4fc3-8bc6-495e1cb46c03");

        params.addParameter("msgStatus", 0);
        params.addParameter("isAgency", 0);

        // xUtils runs the post off the main thread and delivers these callbacks on the main
        // thread, so they can change list and the adapter directly.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("助学-成功请求的结果",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // getString throws JSONException if resp_code is absent. The catch below logs
                    // it and leaves list as it was.
                    String code = jsonObject.getString("resp_code");
                    //判断返回的状态码是不是  000000
                    if(code.equals("000000")){
                        String message = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000",code);
                        Log.d("助学-查看--是否成功",message);


                        // rows is read with get and parsed again from its string form. A row
                        // missing any field throws and stops the loop, and rows added before it
                        // stay in list.
                        JSONArray jsonArray = new JSONArray(jsonObject.get("rows").toString());

                        rowCount = jsonArray.length();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            Charity charity = new Charity();
                            charity.setCreateDate(obj.getLong("createDate"));
                            charity.setValidTime(obj.getLong("validTime"));
                            charity.setTitle(obj.getString("title"));
                            charity.setDbid(obj.getString("dbid"));
                            charity.setIntroduction(obj.getString("introduction"));
                            charity.setLoving(obj.getInt("loving"));
                            charity.setMainImg(obj.getString("mainImg"));
                            charity.setDonation(obj.getInt("donation"));
                            list.add(charity);
                        }

                        adaper.notifyDataSetChanged();

                    } else if (code.equals("100000")){
                        // Undoes the increment from onLoad, so the next load-more asks for the
                        // same page again instead of skipping past it.
                        page--;
                        ToastUtils.showShortToast(activity, "客官!已经没有了！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any other resp_code leaves the list as it was; "100000" (no page past the last)
                // also steps page back.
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

            // onFinished runs after whichever outcome callback fired, so the loading indicator is
            // dismissed on every path.
            @Override
            public void onFinished() {
                Log.d("助学-第四个","onFinished");
                activity.dismissLoad();
            }
        });
    }



    @Override
    public void onLoad() {

        // Runs after 1 s on a Handler tied to the calling thread. page is raised before getData
        // reads it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                getData();
                adaper.notifyDataSetChanged();
                // Ends the list's loading state at once. The new rows arrive later through
                // onSuccess, which notifies the adapter itself.
                mListView.liadComplete();
            }
        }, 1000);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // With no child view there is no top edge to test, so the refresh layout keeps its current
        // enabled state.
        if (view.getChildAt(0) != null) {
            // Pull-to-refresh is enabled only while the first row sits exactly at the top, so
            // dragging down mid-list scrolls the list instead of refreshing.
            if(firstVisibleItem == 0 && view.getChildAt(0).getY() == 0){
                mSwipeRefreshLayout.setEnabled(true);
            }else{
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    //下拉刷新数据
    @Override
    public void onRefresh() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Hides the spinner after a fixed 3 s, whether or not the request has finished.
                mSwipeRefreshLayout.setRefreshing(false);
            }

        }, 3000);

        // Clear before fetching so page 1 is not appended to old rows; page must be 1 before
        // getData reads it.
        list.clear();
        adaper.notifyDataSetChanged();
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class);
        // position is used directly as an index into list, and that row's dbid is passed as the
        // "id" extra.
        intent.putExtra("id", list.get(position).getDbid());
        startActivity(intent);
    }
}
