/*
 * Shows one category of charity items in a list that pages in more rows at the bottom, reloads on
 * pull-down and opens a details screen on tap. onCreateView wires the views and resets the list
 * and page. onActivityCreated builds the adapter over that same list and makes the first request.
 * getData posts a signed form request for the current page and appends the parsed rows to list.
 * onLoad raises page, a "100000" reply lowers it again, and onRefresh puts it back to 1. The host
 * must be a BaseActivity, because activity is cast from getActivity and used for the loading
 * dialog and toasts.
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

public class Charity5Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,LoadListView.OnLoadListener,AdapterView.OnItemClickListener {
    /**
     * Set to the number of rows in the latest "000000" response.
     */
    private int rowCount;
    /**
     * 1-based page number that getData sends as "page".
     */
    private int page =1;
    private static final String TAG = "Charity5Fragment";
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing data for the adapter: getData appends to it, onRefresh clears it and onItemClick
     * indexes into it by row position.
     */
    private List<Charity> list;
    private BaseActivity activity;
    private MyAdaper<Charity> adaper;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charity5, container,
                false);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);

        // A new list is made each time the view is created, so adaper is nulled as well;
        // onActivityCreated then builds an adapter over this list rather than the old one.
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
        // Throws ClassCastException if the host activity is not a BaseActivity.
        activity=(BaseActivity)getActivity();

        // onCreateView has just set adaper to null, so this branch builds the adapter each time
        // the view is created.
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
                    // Percent of the valid time that has passed, kept in 0..100. A validTime of 0
                    // shows 100 and skips the division. Example: validTime 100 and createDate
                    // 50000 ms before now give 50000 / 1000 = 50, shown as "50%". A createDate in
                    // the future gives a negative value, which is raised to 0.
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
        // Runs only after the adapter exists, because the response callback calls
        // adaper.notifyDataSetChanged.
        getData();
    }
    /**
     * Shows the loading dialog and then posts the request without blocking. The sign is MD5 over
     * TYPE, timestamp, APP_ID and APP_SECRET in that order, using the same timestamp string that
     * is sent as "timestamp".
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
        // Page size is 10; the fixed values below, charityType among them, set which items this
        // list asks for.
        params.addParameter("rows",10);
        params.addParameter("push",0);
        params.addParameter("grade",0);
        params.addParameter("charityType","82176a93-5644-4657-8893-d28c75c61f8c");
        params.addParameter("msgStatus",0);
        params.addParameter("isAgency",0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("助学-成功请求的结果", result);

                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // On "000000" the rows are appended, not swapped in, so each new page follows
                    // the earlier ones. On "100000" page steps back, so the next onLoad asks for
                    // the same page again. Any other code adds nothing and leaves page unchanged.
                    if(respCode.equals("000000")){
                        String str=jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);
                        // The "rows" value is turned into a string and parsed again as a
                        // JSONArray.
                        JSONArray ja = new JSONArray(jsonObject.get("rows").toString());
                        rowCount = ja.length();
                        for (int i = 0; i < ja.length(); i++) {
                            // If a field is missing, the get call throws JSONException and the
                            // loop stops. Rows added before that stay in list, but
                            // notifyDataSetChanged is not reached.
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
                // xUtils calls onFinished after onSuccess, onError or onCancelled, so the dialog
                // is hidden on every outcome.
                Log.d("助学-第四个", "onFinished");
                activity.dismissLoad();
            }
        });

    }
    @Override
    public void onLoad() {
        // One-second delay, then page goes up before getData reads it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page += 1;
                getData();
                // This runs before the response arrives; the new rows are shown by the notify in
                // onSuccess. liadComplete is likewise called as soon as the request is sent.
                adaper.notifyDataSetChanged();
                mListView.liadComplete();
            }
        }, 1000);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Pull-to-refresh is on only when the first row is at position 0 and its top edge is at y
        // = 0. If there is no child view, as with an empty list, the enabled state is left as it
        // was.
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
        // The spinner is hidden after 3 seconds, whether or not the request has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000L);
        // Clear and reset to page 1 before requesting, since getData appends to list and reads
        // page.
        list.clear();
        adaper.notifyDataSetChanged();
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class);
        // Row position i is used directly as the list index; the item's dbid goes to the details
        // screen under "id".
        intent.putExtra("id", list.get(i).getDbid());
        startActivity(intent);
    }
}
