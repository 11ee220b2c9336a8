/*
 * Lists items of another bpType from the same signed endpoint as SYBFragment3, ten per page,
 * appending each page to list and opening ChuangYeActivity with a tapped row's dbid. Apart from
 * its layout, bpType value and log tags, its code matches SYBFragment3: onCreateView resets state
 * and wires the listeners, onActivityCreated builds the adapter and requests page 1, and getData's
 * callbacks either append rows or step page back. onLoad moves page forward and onRefresh sets it
 * back to 1, while list is what onItemClick indexes into.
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
 * 失败案例
 */
public class SYBFragment4 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, AdapterView.OnItemClickListener {

    private static final String TAG = "SYBFragment4";
    private MyAdaper<Businesshelp> adaper;
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseActivity activity;
    /**
     * Page sent in the request: onLoad adds one before fetching, a 100000 reply subtracts one, and
     * onRefresh resets it to 1.
     */
    private int page = 1;
    private List<Businesshelp> list;
    private int rowCount;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already set mListView and list, and reset the adapter, so it is created
        // once per view before the page is fetched.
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
        // page is 1 here because onCreateView reset it, so each new view loads from the start.
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_syb4, container, false);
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
        // Shown before the request; onSuccess, onError, onCancelled and onFinished each call
        // dismissLoad, so the dialog closes on every outcome.
        activity.showLoad("正在加载");
        Log.d("创业-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/getMsgInterface/userGetBpMsg");
        Log.d("创业-连接借口？？？", params + "");
        final String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The four values are concatenated in this fixed order before hashing, and the timestamp
        // is the same string sent as a parameter above.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", page);
        params.addParameter("rows", 10);
        params.addParameter("push", 0);
        // The only parameter that differs from SYBFragment3's request; it picks which items come
        // back.
        params.addParameter("bpType", "4534e974-f3ff-4a66-9a66-3e421bc43735");
        params.addParameter("isAgency", 0);
        params.addParameter("isReward", 0);
        params.addParameter("msgStatus", 0);
        params.addParameter("helporshare", 0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("失败案例-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("失败案例-查看--是否为000", respCode);
                        Log.d("失败案例-查看--是否成功", respMessage);
                        // A missing or non-array rows value throws here, so nothing is appended
                        // and the catch just prints the stack trace.
                        JSONArray rows = new JSONArray(jsonObject.get("rows").toString());
                        rowCount = rows.length();
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject j = rows.getJSONObject(i);
                            Businesshelp businesshelp = new Businesshelp();
                            // Each row needs all four string fields; the first row missing one
                            // throws, leaving earlier rows in list without a notify.
                            businesshelp.setTitle(j.getString("title"));
                            businesshelp.setDbid(j.getString("dbid"));
                            businesshelp.setMainImg(j.getString("mainImg"));
                            businesshelp.setIntroduction(j.getString("introduction"));
                            list.add(businesshelp);
                        }
                        adaper.notifyDataSetChanged();
                        // There is no toast for page 1, so a first load or a refresh stays quiet;
                        // page 2 shows one.
                        if (page > 1) {
                            ToastUtils.showShortToast(activity, "第" + page + "页");
                        }
                    } else if (respCode.equals("100000")) {
                        // Returns page to the last page loaded; for example, a pull that asked for
                        // 3 and got 100000 leaves page at 2.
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
                // Errors do not step page back, so a pull after a failed page 3 asks for page 4.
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
        // Waits 1000 ms, then advances page and starts the request; liadComplete runs right after
        // sending, not when the rows come back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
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
            // Refresh is possible only from the very top: the first visible row must be row 0,
            // with its top edge at y 0.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The refresh spinner stops on a 2000 ms timer, independent of when the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        // Old rows are dropped first so the reply for page 1 is not appended after them.
        list.clear();
        adaper.notifyDataSetChanged();
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used as an index into list, so list order must match the rows
        // shown.
        Intent intent = new Intent(getActivity(), ChuangYeActivity.class);
        intent.putExtra("dbid", list.get(position).getDbid());
        startActivity(intent);
    }
}
