/*
 * Shows the logged-in user's services with status 1 as a paged list of 10 rows, each with a pay
 * button. getData posts a signed request for currentPage and appends the rows it gets to list,
 * which the adapter displays. Pull-to-refresh, the pay result and the first load all clear list
 * and set currentPage to 1 before calling getData. Load-more increments currentPage, and a failed
 * later page rolls it back. The response toggles three states: the list, an empty panel (ll_kong)
 * or a network-error panel (ll_wangluo).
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

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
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

/**
 * 未付款
 */
public class ServiceUnpayActivity extends BaseActivity {
    private static String TAG = "ServiceUnpayActivity";
    private LoadListView mListView;
    private LinearLayout ll_wangluo;
    private LinearLayout ll_kong;
    /**
     * Backs the adapter and is only ever appended to by getData, so every reload must clear it
     * first.
     */
    private List<Msg_all> list;
    private MyAdaper<Msg_all> adaper;
    /**
     * 1-based page number sent to the server; paging checks compare list.size() with currentPage *
     * 10.
     */
    private int currentPage = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviceunpay);
        initView();
        bindEvent();
        getData();
    }

    public void initView() {
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        list = new ArrayList<Msg_all>();
        // adaper is null on the first call, so the adapter is created and attached to the list
        // view here.
        if (adaper == null) {
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_service_unpay) {
                @Override
                public void bindView(ViewHolder holder, Msg_all obj,int position) {
                    // Copied into a final local so the pay listener reads list.get(index) at click
                    // time.
                    final int index = position;
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(obj.getCreateDate()));
                    // Calendar months start at 0, hence the +1; no field is zero-padded, so minute
                    // 7 shows as "7", not "07".
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    // A tmpTotal of 0 shows as free; any other amount shows with the coin unit.
                    if(obj.getTmpTotal()==0) {
                        holder.setText(R.id.tv_money, "免费");
                    }else{
                        holder.setText(R.id.tv_money, obj.getTmpTotal() + " 仁人币");
                    }
                    holder.setOnClickListener(R.id.tv_gopay, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(ServiceUnpayActivity.this, PayActivity.class);
                            intent.putExtra("totle",list.get(index).getTmpTotal());
                            // rrbMoney is stored as a double and cast to int here, so 12.9 would
                            // be sent as 12.
                            intent.putExtra("rrbMoney",(int) list.get(index).getRrbMoney());
                            intent.putExtra("rmbMoney",list.get(index).getRmbMoney());
                            intent.putExtra("dbid",list.get(index).getDbid());
                            intent.putExtra("twotype","");
                            intent.putExtra("subject","悬赏发布支付");
                            intent.putExtra("payType","2");
                            // Request code 1; only the result code is checked when PayActivity
                            // returns.
                            startActivityForResult(intent, 1);
                        }
                    });
                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from the payment screen resets paging and reloads from the first
        // page.
        if(resultCode==1){
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage=1;
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void bindEvent() {
       mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

           }
       });
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // A page holds at most 10 rows, so a list shorter than currentPage * 10 means the
                // last page was short. For example, on page 2 with 17 items the footer says there
                // is no more, while 20 items moves on to page 3.
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem) {
                View firstView = absListView.getChildAt(0);
                if (firstView != null) {
                    // Pull-to-refresh is enabled only while the first row sits flush at the top,
                    // so dragging down inside a scrolled list scrolls the list instead of
                    // refreshing.
                    if (firstVisibleItem == 0 && absListView.getChildAt(0).getY() == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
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
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // getData appends, so the list is emptied and the page reset first to avoid
                // duplicate rows.
                list.clear();
                adaper.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }
        });
    }

    /**
     * 获取数据
     */
    public void getData() {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/serveInterface/selectServeByStatus");
        String timestamp = System.currentTimeMillis() + "";
        String sign = MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", sign);
        // Reads getUser_2() without a null check, so this screen expects a logged-in user.
        params.addParameter("userDbid", app.getUser_2().getDbid());
        // Status 1 selects the unpaid services; rows must stay 10 to match the paging checks above
        // and below.
        params.addParameter("serveStatus", 1);
        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resp_code = jsonObject.getString("resp_code");
                    if (resp_code.equals("000000")) {
                        String resp_messgae = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", resp_code);
                        Log.d("助学-查看--是否成功", resp_messgae);
                        // "data" is read as a generic value and parsed again from its string form
                        // into an array.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Log.d(TAG, "@@" + i);
                            Msg_all msg = new Msg_all();
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("serveAsk"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            // tmpTotal may arrive as a decimal and is truncated to int; a missing
                            // value becomes 0, which the row shows as free.
                            msg.setTmpTotal(job1.has("tmpTotal")?(int)job1.getDouble("tmpTotal"):0);
                            list.add(msg);
                        }
                        Log.d(TAG, "######" + list.size());

                        adaper.notifyDataSetChanged();
                        // An empty result after a refresh shows the empty panel and hides the
                        // list, while any rows show the list.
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
                        // Marks the end once a page comes back with fewer than 10 rows.
                        if (list.size() < currentPage * 10) {
                            mListView.setFooterViewText("暂无更多");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rows added before the parse failure are still pushed to the adapter.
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
                // When a later page fails while rows are shown, currentPage steps back so the next
                // load-more asks for the same page again, and the list stays visible. A failure on
                // the first page or with an empty list shows the network-error panel instead.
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
}
