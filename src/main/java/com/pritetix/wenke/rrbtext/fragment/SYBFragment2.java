/*
 * Builds a page-by-page list from a signed POST to the userGetBpMsg endpoint and keeps it in step
 * with swipe and scroll gestures. onCreateView resets list, adaper and p. onActivityCreated, which
 * the fragment lifecycle runs afterwards, wraps list in a MyAdaper on mListView and calls getData
 * for page 1. Each response is parsed in onSuccess and appended to the one list that the adapter
 * shows and onItemClick indexes. onLoad raises p before fetching, onRefresh clears list and
 * restarts at page 1, and a "100000" reply steps p back by one.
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
import com.pritetix.wenke.rrbtext.xin.ProjectTouZiActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Paged list of Businesshelp items fetched by bpType, with pull-to-refresh, load-more and
 * tap-through to ProjectTouZiActivity. p is the next page to request, starting at 1. rowCount holds the
 * row count of the latest successful response.
 */
public class SYBFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, AdapterView.OnItemClickListener {
    /**
     * Host activity, cast in onActivityCreated; getData and its callbacks need it for the loading
     * dialog and toasts, so it must be set before the first request.
     */
    private BaseActivity activity;
    private MyAdaper<Businesshelp> adaper;
    private List<Businesshelp> list;
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number sent as "page"; reset to 1 by onCreateView and onRefresh, raised by onLoad and
     * lowered after a "100000" reply.
     */
    private int p = 1;
    /**
     * Written in onSuccess from the length of "rows", before the rows are parsed.
     */
    private int rowCount;
    private static final String TAG = "SYBFragment2";


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is a BaseActivity; any other host throws ClassCastException
        // here.
        activity = (BaseActivity) getActivity();
        // onCreateView has just set adaper to null, so this branch builds the adapter for each new
        // view.
        if (adaper == null) {
            //新设置的adapter
            adaper = new MyAdaper<Businesshelp>(list, R.layout.item_charity1) {
                @Override
                public void bindView(ViewHolder holder, Businesshelp obj, int position) {
                    Log.d("fdsfsd", "" + position);
                    holder.setText(R.id.syb_tv1, "【创业】" + obj.getTitle());
                    holder.setText(R.id.love, "【创业】" + obj.getPart() + "人参与");
                    holder.setText(R.id.juanzu, "【创业】" + obj.getRaiseMoney() + "元融资");
                    holder.setImageNew(R.id.syb_iv, obj.getMainImg());
                    Log.d(TAG, "时间1: " + System.currentTimeMillis());
                    Log.d(TAG, "时间2: " + obj.getCreateDate());
                    Log.d(TAG, "时间3: " + obj.getValidTime() * 10);
                    Log.d(TAG, "时间00: " + (int) (System.currentTimeMillis() - obj.getCreateDate() / (obj.getValidTime() * 10)));
                    // Elapsed milliseconds since createDate divided by validTime*10, truncated by
                    // long division: with validTime 2000 the divisor is 20000, so 300000 ms
                    // elapsed gives 15 and 4000000 ms gives 200. validTime must be non-zero, or
                    // the long division throws ArithmeticException.
                    int progress = (int) ((System.currentTimeMillis() - obj.getCreateDate()) / (obj.getValidTime() * 10));
                    // Clamp to 0..100: past the end of the span the value exceeds 100, and a
                    // createDate ahead of the device clock makes it negative.
                    if (progress > 100) {
                        progress = 100;
                    }
                    if (progress < 0) {
                        progress = 0;
                    }
                    // One clamped value feeds the text label and both progress views.
                    holder.setText(R.id.jindu0, progress + "%");
                    holder.setProgress(R.id.springProgressView, progress);
                    holder.setProgress0(R.id.ProgressBar0, progress);
                }
            };
            mListView.setAdapter(adaper);
        } else {
            //重新刷新ListView数据的时候，每次都需要重新刷新一下adapter
            adaper.notifyDataSetChanged();
        }
        //请求服务器数据
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_syb2, container, false);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);

        //list的初始化
        list = new ArrayList<Businesshelp>();
        // A recreated view gets a new list, so the adapter is rebuilt on it from page 1.
        adaper = null;
        // Page 1 matches the empty list this view starts with.
        p = 1;
        //给listView加加载的监听
        mListView.setOnLoadListener(this);
        //注册listView的子项点击事件的监听
        mListView.setOnItemClickListener(this);
        //给新刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //手指松开之后会转动四个色块
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        return view;
    }


    /**
     * Posts one form request for page p with 10 rows. The call returns at once; rows are added to
     * list only later, in onSuccess.
     */
    private void getData() {
        // All four callbacks below call dismissLoad, so the dialog closes on success, error or
        // cancel.
        activity.showLoad("正在加载");
        Log.d("创业-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/getMsgInterface/userGetBpMsg");
        Log.d("创业-连接借口？？？", "" + params);
        // One timestamp serves as both the "timestamp" field and part of the signed text, so they
        // cannot differ.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // MD5 over TYPE, timestamp, APP_ID and APP_SECRET concatenated in that order without
        // separators; APP_SECRET is not sent as a field of its own.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", p);
        params.addParameter("rows", 10);
        params.addParameter("push", 0);
        // Fixed bpType value; apart from this field, the request matches the one in SYBFragment1.
        params.addParameter("bpType", "8fdb9cb7-07c2-42b9-9bdf-1456a5dc74e2");
        params.addParameter("isAgency", 0);
        params.addParameter("isReward", 0);
        params.addParameter("msgStatus", 0);
        params.addParameter("helporshare", 0);


        //post数据
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("创业-成功请求的结果", result);
                //解析JSON数据，得到包含Businesshelp的list
                try {
                    //接受全部的JSON
                    JSONObject jsonObject = new JSONObject(result);
                    //得到其中的code码来判断
                    String respCode = jsonObject.getString("resp_code");
                    //判断是不是成功
                    if (respCode.equals("000000")) {
                        //得到返回的成功与否说明
                        String str = jsonObject.getString("resp_message");
                        // resp_message is read only for this log, yet a missing field makes
                        // getString throw, and the catch then drops the page.
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);

                        // Only resp_code "000000" reaches here. Any other code leaves list and rowCount
                        // as they were.
                        JSONArray ja = new JSONArray(jsonObject.get("rows").toString());
                        // Taken before the loop, so a row that fails to parse does not change
                        // rowCount.
                        rowCount = ja.length();//记录本次返回的数据条数
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job = ja.getJSONObject(i);
                            //创建一个数据对象
                            Businesshelp businesshelp = new Businesshelp();
                            // A missing or mistyped field makes its getter throw JSONException;
                            // parsing stops there and the adapter notify and toast are skipped,
                            // while earlier rows of the page stay in list.
                            businesshelp.setCreateDate(job.getLong("createDate"));
                            businesshelp.setValidTime(job.getLong("validTime"));
                            businesshelp.setTitle(job.getString("title"));
                            businesshelp.setDbid(job.getString("dbid"));
                            businesshelp.setPart(job.getInt("part"));
                            businesshelp.setMainImg(job.getString("mainImg"));
                            businesshelp.setRaiseMoney(job.getLong("raiseMoney"));
                            // Appended to the rows of earlier pages; list is emptied only by
                            // onRefresh.
                            list.add(businesshelp);
                        }
                        //数据有变化更新数据
                        adaper.notifyDataSetChanged();
                        // The page toast appears only from page 2 on, so the first load and a
                        // refresh show nothing.
                        if (p > 1) {
                            ToastUtils.showShortToast(activity, "第" + p + "页");
                        }
                    } else if (respCode.equals("100000")) {
                        // Rolls back the increment from onLoad: if p went from 4 to 5 and the
                        // reply is "100000", p is 4 again and the next load-more asks for page 5
                        // once more. Any other code is ignored.
                        p = p - 1;
                        ToastUtils.showShortToast(activity, "客官!已经没有了！");
                    }

                } catch (Exception e) {
                    // The exception is only printed; dismissLoad below still runs.
                    e.printStackTrace();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a failed request, list and p stay as they were.
                Log.d("助学-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("助学-第三个", "" + cex);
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
        // Waits 1 s before loading. p is advanced before getData reads it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                p = p + 1;
                getData();
                // The request from getData is still pending here, so this notify and liadComplete
                // come before the new rows; onSuccess notifies again after adding them.
                adaper.notifyDataSetChanged();
                mListView.liadComplete();
            }
        }, 1000);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // When there is no first child, for example with an empty list, the refresh layout's
        // enabled state is left unchanged.
        if (view.getChildAt(0) != null) {
            //如果滚动到顶部并且已经全部显示,同时判断top
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                //判断在最顶部
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                //判断不在最顶部
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Stops the spinner on a 2 s timer, independent of when the request answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        //以下过程为下拉刷新的操作
        //清空数据
        list.clear();
        //重新从服务器获取数据必须刷新
        adaper.notifyDataSetChanged();
        //从第一页重新加载
        p = 1;
        // p must be back to 1 before this call, since getData sends the current p.
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击子项，进入项目投资页面
        Intent intent = new Intent(getActivity(), ProjectTouZiActivity.class);
        // position is used as an index into list, which lines up with the adapter while both share
        // the same list; the item's dbid goes to ProjectTouZiActivity under "dbid".
        intent.putExtra("dbid", list.get(position).getDbid());
        startActivity(intent);
    }

}
