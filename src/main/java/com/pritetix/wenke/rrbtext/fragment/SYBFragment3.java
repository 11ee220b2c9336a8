/*
 * Shows a paged list of items from one server endpoint, ten rows per page, with pull-to-refresh at
 * the top and load-more at the bottom, and opens ChuangYeActivity for a tapped row. onCreateView
 * inflates the layout, resets list, adapter and page, and wires the listeners; onActivityCreated
 * then builds the adapter over list and calls getData. getData posts a signed form request and, on
 * code 000000, appends each returned row to list and notifies the adapter. onLoad moves page
 * forward before calling getData, and onRefresh empties list and starts again at page 1, so every
 * callback reads and writes page and list.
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
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Businesshelp;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;
import com.pritetix.wenke.rrbtext.xin.ChuangYeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The host activity must be a BaseActivity: onActivityCreated casts it, and getData calls its
 * showLoad and dismissLoad.
 */
public class SYBFragment3 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, AdapterView.OnItemClickListener {

    private static final String TAG = "SYBFragment3";
    private MyAdaper<Businesshelp> adaper;
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseActivity activity;
    /**
     * One-based page number sent with each request; onLoad raises it, a 100000 reply lowers it,
     * and onCreateView and onRefresh set it back to 1.
     */
    private int page = 1;
    /**
     * Rows in the order they arrived; onItemClick uses the click position as an index into it.
     */
    private List<Businesshelp> list;
    private int rowCount;

    /**
     * onCreateView has already run, so mListView and list are set here. onCreateView also resets
     * the adapter, so it is built once per view before the current page is fetched.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        if (adaper == null) {
            adaper = new MyAdaper<Businesshelp>(list, R.layout.item_chuangye3) {
                @Override
                public void bindView(ViewHolder holder, Businesshelp obj, int position) {
                    Log.d("fdsfsd", "" + position);
                    holder.setText(R.id.title, "【标题】" + obj.getTitle());
                    holder.setText(R.id.message, "【简介】" + obj.getIntroduction());
                    holder.setImageNew(R.id.img, obj.getMainImg());
                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_syb3, container, false);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);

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

    private void getData() {
        // Every callback below dismisses the dialog opened here, and onFinished dismisses it too,
        // so it closes after success, error or cancel.
        activity.showLoad("正在加载");
        Log.d("创业-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/getMsgInterface/userGetBpMsg");
        Log.d("创业-连接借口？？？", params + "");
        final String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // sign is the MD5 of TYPE, the same timestamp string sent above, APP_ID and APP_SECRET,
        // joined in that order with no separator; the secret is hashed but not added as a
        // parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", page);
        params.addParameter("rows", 10);
        params.addParameter("push", 0);
        // This bpType value is the only request parameter that differs from SYBFragment4, so it
        // alone decides which items this fragment lists.
        params.addParameter("bpType", "e3b9a220-0cc8-40b5-8536-6b81ad8e977e");
        params.addParameter("isAgency", 0);
        params.addParameter("isReward", 0);
        params.addParameter("msgStatus", 0);
        params.addParameter("helporshare", 0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("创业-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("创业-查看--是否为000", respCode);
                        Log.d("创业-查看--是否成功", respMessage);
                        // rows is reparsed from its string form; if the key is missing, the throw
                        // skips the whole loop and the catch below only prints it.
                        JSONArray rows = new JSONArray(jsonObject.get("rows").toString());
                        rowCount = rows.length();
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject j = rows.getJSONObject(i);
                            Businesshelp businesshelp = new Businesshelp();
                            // getString throws if a row lacks any of these four fields, ending the
                            // loop: rows added before it stay in list, but the adapter is not
                            // notified.
                            businesshelp.setTitle(j.getString("title"));
                            businesshelp.setDbid(j.getString("dbid"));
                            businesshelp.setMainImg(j.getString("mainImg"));
                            businesshelp.setIntroduction(j.getString("introduction"));
                            list.add(businesshelp);
                        }
                        adaper.notifyDataSetChanged();
                        if (page > 1) {
                            ToastUtils.showShortToast(activity, "第" + page + "页");
                        }
                    } else if (respCode.equals("100000")) {
                        // Undoes onLoad's increment when the server has nothing more: page 4
                        // returning 100000 goes back to 3, so the next pull asks for 4 again.
                        page -= 1;
                        ToastUtils.showShortToast(activity, "客官!已经没有了！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike a 100000 reply, an error leaves page where onLoad put it, so the next
                // pull asks for the page after the one that failed.
                Log.d("助学-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("助学-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    @Override
    public void onLoad() {
        // After 1000 ms the next page is requested; the request is asynchronous, so the notify and
        // liadComplete below run before its rows arrive, and onSuccess notifies again when they
        // do.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is advanced before the request, so getData asks for the next page.
                page += 1;
                getData();
                adaper.notifyDataSetChanged();
                mListView.liadComplete();
            }
        }, 1000);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        if (view.getChildAt(0) != null) {
            // Pull to refresh is enabled only when row 0 is first and its top sits at y 0; lower
            // down, a downward drag scrolls the list instead.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden after a fixed 2000 ms, whether or not getData has returned by
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        // list is emptied and page reset before the request, so page 1's rows are appended to an
        // empty list rather than after the old rows.
        list.clear();
        adaper.notifyDataSetChanged();
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ChuangYeActivity receives the dbid of the row at the clicked position, read from list,
        // under the extra key dbid.
        Intent intent = new Intent(getActivity(), ChuangYeActivity.class);
        intent.putExtra("dbid", list.get(position).getDbid());
        startActivity(intent);
    }
}
