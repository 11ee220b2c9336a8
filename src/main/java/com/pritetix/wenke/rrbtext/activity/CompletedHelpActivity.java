/*
 * Lists the current user's help posts that the server returns for status 8, ten per page, with
 * pull-to-refresh, load-more paging and a cancel button per row. onCreate finds the views, wires
 * the listeners, creates the adapter and then requests page 1. getData appends the parsed rows to
 * the shared list and switches between the list, an empty panel and a network-error panel. The
 * list, currentPage and loadVersion are shared by refresh, paging, cancel and result handling, and
 * each full reload clears the list and resets currentPage to 1 before calling getData. Rows open a
 * detail screen for result, and result codes 1 and 2 trigger a reload.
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
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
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

public class CompletedHelpActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {
    private static String TAG = "CompletedHelpActivity";
    private LoadListView mListView;
    private MyAdaper<Msg_all> adaper;
    private List<Msg_all> list = new ArrayList<Msg_all>();
    /**
     * Only logged in getData; the request itself always sends msgStatus 8.
     */
    private int msgStatus = 1;
    private LinearLayout ll_wangluo, ll_kong;
    private TextView textView;
    /**
     * One-based page number sent to the server. Together with the ten-row page size, it is also
     * how the code decides whether more data exists.
     */
    private int currentPage = 1;
    /**
     * Incremented only by onRefresh. getData captures it before posting and drops any success
     * response whose captured value no longer matches, so a reply to a request made before a
     * pull-to-refresh is not appended to the fresh list.
     */
    private int loadVersion = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Launching intent, handed back with result code 1 when this screen closes.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completedhelp);
        app.addActivity(this);
        intent = getIntent();
        // Order matters: the views must exist before listeners are attached. initData must also
        // create the adapter before getData, because the response handler calls
        // adaper.notifyDataSetChanged.
        initView();
        bindEvent();
        initData();
        getData();
    }

    /**
     * 数据加载
     */
    private void initData() {
        /**
         * 不存在Adapter
         */
        if (adaper == null) {
            /**
             * 实例化Adapter
             * 绑定数据
             */
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_help) {
                @Override
                public void bindView(ViewHolder holder, final Msg_all obj, final int position) {
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    Calendar calendar = Calendar.getInstance();
                    // createDate is in epoch milliseconds; the countdown below adds validTime
                    // times 1000 to it, so validTime is in seconds.
                    calendar.setTime(new Date(obj.getCreateDate()));
                    // Calendar.MONTH is zero-based, hence the +1. The fields are not zero-padded,
                    // so 9:05:03 shows as 9:5:3.
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    // tmpTotal is set to 0 when the server omits it, so such posts read as free.
                    // Otherwise the amount is followed by 元.
                    if (obj.getTmpTotal() == 0) {
                        holder.setText(R.id.tv_money, "免费");
                    } else {
                        holder.setText(R.id.tv_money, obj.getTmpTotal() + "元");
                    }

                    int msgStatus = obj.getMsgStatus();
                    // Status 8 shows the cancel button and a countdown; status 15 hides both
                    // buttons.
                    if (msgStatus == 8) {
                        holder.setVisibility(R.id.img_help_escYss, View.VISIBLE);
                        holder.setVisibility(R.id.img_help_esc, View.GONE);
                        // The listener is set again on every bind, so a recycled row's button
                        // captures the obj it currently shows, not the one it held before.
                        holder.setOnClickListener(R.id.img_help_escYss, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d(TAG, "取消 求助 的监听");
                                showLoad("正在加载");
                                RequestParams params = new RequestParams(Constants.URL + "/app/user/cancelhelporsharemsg");
                                String stamp = System.currentTimeMillis() + "";
                                params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                                params.addParameter("type", Constants.TYPE);
                                params.addParameter("app_id", Constants.APP_ID);
                                params.addParameter("timestamp", stamp);
                                // The signature is the MD5 of type, timestamp, app id and secret
                                // joined in that order. It uses the same stamp that is sent as the
                                // timestamp parameter.
                                params.addParameter("sign", MD5Util.md5(Constants.TYPE + stamp + Constants.APP_ID + Constants.APP_SECRET));
                                params.addParameter("userDbid", app.getUser_2().getDbid());
                                params.addParameter("msgDbid", obj.getDbid());
                                params.addParameter("twoType", obj.getTwoDbid());
                                Log.d(TAG, "取消 求助 userDbid" + app.getUser_2().getDbid());
                                Log.d(TAG, "取消 求助 msgDbid" + obj.getDbid());
                                Log.d(TAG, "取消 求助 twoType" + obj.getTwoDbid());
                                x.http().post(params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        Log.d("取消 求助的结果集：", result);
                                        /**
                                         * 解析数据
                                         */
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            // Only the response code "000000" counts as success.
                                            // Any other code, or a body that does not parse,
                                            // leaves the list as it is and shows no message.
                                            if (jsonObject.getString("resp_code").equals("000000")) {
                                                ToastUtils.showShortToast(CompletedHelpActivity.this, "取消成功!");
                                                // escQZ clears the list and reloads page 1, so the
                                                // rows shown reflect the server's state after the
                                                // cancel.
                                                escQZ();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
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
                                        // A failed cancel request hides the whole list and shows
                                        // the network-error panel.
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
                                        dismissLoad();
                                    }
                                });
                            }
                        });
                        holder.setText(R.id.tv_datatitle, "剩余时间:");
                        // The post has expired once now reaches creation time plus validTime
                        // seconds; the time text is then left blank.
                        if (System.currentTimeMillis() >= (obj.getCreateDate() + obj.getValidTime() * 1000L)) {
                            holder.setText(R.id.tv_helptime, "");
                        } else {
                            // Remaining whole seconds equal validTime minus the seconds elapsed
                            // since creation.
                            long validtime = obj.getValidTime() - ((System.currentTimeMillis() - obj.getCreateDate()) / 1000);
                            Log.d(TAG, position + "===" + validtime);
                            /**
                             * 天 时 分 秒
                             */
                            long day = validtime / (24 * 60 * 60);
                            long hour = (validtime % (24 * 60 * 60)) / (60 * 60);
                            long minute = (validtime % (60 * 60)) / 60;
                            long second = validtime % 60;
                            Log.d(TAG, position + "===" + validtime + "==" + day + "==" + hour + "==" + minute + "==" + second);
                            // Only leading zero units are dropped. For example, 90061 seconds
                            // gives day 1, hour 3661/3600 = 1, minute 61/60 = 1, second 1, shown
                            // as 1天1时1分1秒. 3605 seconds gives hour 1, minute 0, second 5, shown as
                            // 1时0分5秒.
                            if (day == 0) {
                                if (hour == 0) {
                                    if (minute == 0) {
                                        holder.setText(R.id.tv_helptime, second + "秒");
                                    } else {
                                        holder.setText(R.id.tv_helptime, minute + "分" + second + "秒");
                                    }
                                } else {
                                    holder.setText(R.id.tv_helptime, hour + "时" + minute + "分" + second + "秒");
                                }
                            } else {
                                holder.setText(R.id.tv_helptime, day + "天" + hour + "时" + minute + "分" + second + "秒");
                            }
                        }
                    } else if (msgStatus == 15) {
                        holder.setVisibility(R.id.img_help_escYss, View.GONE);
                        holder.setVisibility(R.id.img_help_esc, View.GONE);
                    }
                }
            };
            /**
             * 显示listView 控件
             */
            mListView.setAdapter(adaper);
        } else {
            /**
             * 刷新数据
             */
            adaper.notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        Log.d(TAG, msgStatus + "");
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");
        String stamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", stamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + stamp + Constants.APP_ID + Constants.APP_SECRET));
        // Asks for helporshare 1 and msgStatus 8 for the logged-in user's dbid, ten rows of page
        // currentPage.
        params.addParameter("helporshare", 1);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("msgStatus", 8);
        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);
        // Captured now so the callback can tell whether onRefresh has started a newer load since
        // this request was sent.
        final int version = loadVersion;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A newer refresh has cleared the list since this request went out, so these rows
                // are discarded.
                if (version != loadVersion) {
                    return;
                }

                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, result);
                /**
                 * 解析数据
                 */
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resp_code = jsonObject.getString("resp_code");
                    if (resp_code.equals("000000")) {
                        String resp_message = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", resp_code);
                        Log.d("助学-查看--是否成功", resp_message);
                        // data is turned back into text and parsed as an array. Every field read
                        // below except tmpTotal is required: a missing one throws, which ends the
                        // loop and keeps the page's earlier items already added.
                        JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job1 = jsonArray.getJSONObject(i);
                            Msg_all help = new Msg_all();
                            help.setDbid(job1.getString("dbid"));
                            help.setTitle(job1.getString("title"));
                            help.setCreateDate(job1.getLong("createDate"));
                            help.setValidTime(job1.getLong("validTime"));
                            help.setRmbMoney(job1.getDouble("rmbMoney"));
                            help.setRrbMoney(job1.getDouble("rrbMoney"));
                            help.setTwoDbid(job1.getString("twotype"));
                            help.setMsgStatus(job1.getInt("msgStatus"));
                            if (job1.has("tmpTotal")) {
                                help.setTmpTotal(job1.getInt("tmpTotal"));
                            } else {
                                help.setTmpTotal(0);
                            }


                            Log.d("$$$$$$$$$$$$$$$$$$", help.getTwoDbid());
                            // Rows are appended, so paging grows the list; full reloads must clear
                            // it first.
                            list.add(help);
                        }
                        Log.d(TAG, "######" + list.size());
                        adaper.notifyDataSetChanged();
                        // After a successful parse, an empty list shows the empty panel; otherwise
                        // the list is shown and both panels are hidden.
                        if (list.size() == 0) {
                            Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // Fewer than currentPage × 10 rows means the last page came back short.
                        // For example, page 2 holding 17 rows (17 < 20) makes the footer report
                        // that there is no more data.
                        if (list.size() < currentPage * 10) {
                            mListView.setFooterViewText("暂无更多");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The adapter is still refreshed so rows added before the failure are
                    // displayed.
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
                // When a later page fails while rows are already shown, the page number steps back
                // so the next load-more asks for the same page again. The existing list also stays
                // visible instead of the error panel.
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
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * 初始化view
     */
    public void initView() {
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        textView = (TextView) findViewById(R.id.textView);
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // Uses the same paging rule and the same swipe-enabling rule as the activity's own onLoad
        // and onScroll.
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                if (list.size() < currentPage * 10) {
                    mListView.liadCompleteWU();
                } else {
                    currentPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i) {
                if (absListView.getChildAt(0) != null) {
                    if (i == 0 && absListView.getChildAt(0).getY() == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    Log.d("onScroll", "###################");
                }
            }
        });


        // bindEvent runs later and sets the activity itself as the swipe layout's refresh
        // listener. SwipeRefreshLayout keeps a single listener, so this delayed version is
        // replaced.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Reloads only when past page 1; on page 1 it just stops the spinner after
                        // two seconds.
                        if (currentPage != 1) {
                            list.clear();
                            currentPage = 1;
                            getData();
                        }
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 both clear the list and reload page 1, whatever the request code.
        // Any other result leaves the list as it was.
        if (resultCode == 1) {
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
        }
        if (resultCode == 2) {
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
        }
    }

    public void bindEvent() {
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or beyond list.size() have no data item and are ignored.
                if (i < list.size()) {
                    Log.d(TAG, "dbid==" + list.get(i).getDbid() + "@@@@@@@@" + list.get(i).getTwoDbid());
                    Intent intent = new Intent(CompletedHelpActivity.this, JXZQZActivity.class);
                    intent.putExtra("msgdbid", list.get(i).getDbid());
                    intent.putExtra("msgTitle", list.get(i).getTitle());
                    intent.putExtra("twodbid", list.get(i).getTwoDbid());
                    // msgStatus is sent as a String extra, so the detail screen must read it as a
                    // string.
                    intent.putExtra("msgStatus", "" + list.get(i).getMsgStatus());
                    Log.d(TAG, "带给详情页面msgStatus:" + list.get(i).getMsgStatus());
                    // The list reloads in onActivityResult when this call returns result 1 or 2.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }


    //返回按钮
    @Override
    public void onBackPressed() {
        // Returns result 1 with the launching intent to the screen that started this one for
        // result, the same as closeClick.
        setResult(1, intent);
        finish();
    }

    @Override
    public void closeClick(View view) {
        setResult(1, intent);
        finish();
    }

    @Override
    public void onRefresh() {
        // Clears the list and resets paging before the fetch. Bumping loadVersion makes getData
        // ignore replies to requests sent before this refresh. getData is asynchronous, so the
        // notifyDataSetChanged that follows it runs before any new rows arrive.
        list.clear();
        adaper.notifyDataSetChanged();
        currentPage = 1;
        loadVersion++;
        getData();
        adaper.notifyDataSetChanged();
        mListView.liadComplete();
    }

    @Override
    public void onLoad() {
        // A list shorter than currentPage × 10 means the last page was reached, so no request is
        // made. Otherwise the next page is requested, and getData appends its rows.
        if (list.size() < currentPage * 10) {
            mListView.setFooterViewText("暂无更多");
            mListView.liadCompleteWU();
        } else {
            currentPage++;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i) {
        // Swipe-to-refresh is enabled only when i is 0 and the first child's top sits at y 0, so
        // pulling down mid-list scrolls rather than refreshes. With no children the enabled state
        // is left unchanged.
        if (absListView.getChildAt(0) != null) {
            if (i == 0 && absListView.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * 取消求助后重新加载列表
     */
    private void escQZ() {
        // Same reset as onRefresh, except that loadVersion is not bumped.
        list.clear();
        adaper.notifyDataSetChanged();
        currentPage = 1;
        getData();
    }

    @Override
    protected void onDestroy() {
        // Paired with addActivity in onCreate.
        app.removeActivity(this);
        super.onDestroy();
    }
}
