/*
 * Shows a paged list of the current user's share messages, fetched from a signed form-POST
 * endpoint, and lets the user reactivate any of them with one tap. onCreate looks up the views and
 * builds the adapter, then attaches the item listener and requests page 1. getData parses each
 * response into Msg_all rows and appends them to the list the adapter renders. It then shows the
 * empty panel, the network-error panel or the refreshable list. Reaching the list footer loads the
 * next page; pull-to-refresh and a successful activation clear the list and reload from page 1.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.view.MyAlertDialog;
import com.pritetix.wenke.rrbtext.view.MyGridView;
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
 * A screen holding one list and the page counter; both are mutated by network callbacks and
 * listener callbacks.
 */
public class ShareCancelActivity extends BaseActivity {

    /**
     * Backing data shared by reference with the adapter; getData only appends, so any reload must
     * clear it first or rows repeat.
     */
    private List<Msg_all> list;
    private MyAdaper<Msg_all> adaper;
    private LoadListView mListView;
    private LinearLayout ll_wangluo,ll_kong;
    private TextView textView;
    /**
     * One-based page number sent as "page"; with 10 rows per page it is also used to guess whether
     * the last page was short.
     */
    private int currentPage = 1;
    private static String TAG = "ShareCancelActivity";
    /**
     * Kept so code inside anonymous callbacks can reach the activity's alert and finish methods,
     * where this means the callback.
     */
    private BaseActivity activity;
    private SwipeRefreshLayout mSwipeRefreshLayout;//刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before bindEvent and getData, because both use mListView, list and
        // adaper, which it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharecancel);
        activity = this;
        initView();
        bindEvent();
        getData();
    }

    public void getData() {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");
        // Millisecond timestamp, sent as a parameter and folded into the signature so that both
        // values match.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The MD5 digest covers type, timestamp, app_id and secret concatenated in that order;
        // changing the order or any value changes the signature.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("helporshare", 2);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("msgStatus",25);
        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Any other code leaves the list and panels as they were; only the loading
                    // dialog is dismissed.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000",respCode);
                        Log.d("助学-查看--是否成功",str);
                        // Round-trips the data value through toString so that a JSONArray is built
                        // from it; a non-array value throws and ends in the catch below.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Log.d(TAG, "@@" + i);
                            Msg_all msg = new Msg_all();
                            // dbid, title, createDate, rmbMoney, rrbMoney and twotype are
                            // required: a missing key throws, and the rows parsed before it stay
                            // in the list.
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("title"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            msg.setTwoDbid(job1.getString("twotype"));
                            // Optional fields fall back to defaults: no image means an empty
                            // string, which hides the image row in bindView.
                            msg.setContentimage(job1.has("mainImg") ? job1.getString("mainImg") : "");
                            msg.setDetailedAddress(job1.has("detailedAddress")?job1.getString("detailedAddress"):"无地址");
                            msg.setType(job1.has("type") ? job1.getString("type") : "暂无分类");
                            list.add(msg);
                        }
                        Log.d(TAG,"######"+list.size());
                        adaper.notifyDataSetChanged();
                        // Emptiness is judged on the whole accumulated list, so a later empty page
                        // still shows the list when earlier rows exist.
                        if (list.size() == 0) {
                            Log.d(TAG,"空空空空空空空空空空空空空空空"+list.size());
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }else{
                            Log.d(TAG,"不是空空空空空空空空空空空空空空空"+list.size());
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // Detects a short page. For example, on page 2 with 17 rows, 17 < 20, so
                        // the footer reads as no more data and onLoad stops paging.
                        if (list.size() < currentPage * 10) {
                            mListView.setFooterViewText("暂无更多");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ll_wangluo.setVisibility(View.VISIBLE);
                    ll_kong.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                }
                dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                // xUtils calls onFinished after success, error or cancel, so the dialog is also
                // closed on paths that skipped an earlier dismissLoad.
                dismissLoad();
            }
        });
    }
    /**
     * Splits a pipe-separated image string and binds the pieces to the grid through a new adapter
     * on every call. For example, "a.jpg|b.jpg" gives two URLs; the pipe is escaped because split
     * takes a regex.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@",imgspath);
        if (imgspath != null && !imgspath.equals("")) {
            String[] imgs = imgspath.split("\\|");
            ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@",imgs.length+"");
            for (int i = 0; i < imgs.length; i++) {
                Log.d("@@@@@@@@@",imgs[i]+"");
                imageUrls.add(imgs[i]);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);
            TestGridViewAdapter imagesAdapter = new TestGridViewAdapter(this, imageUrls);
            gv_images.setAdapter(imagesAdapter);
        }
    }
        /**
         * Called once from onCreate; it allocates a fresh list, so adaper is still null here and
         * the else branch only matters if this is called again.
         */
        public void initView() {
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong= (LinearLayout) findViewById(R.id.ll_kong);
        textView = (TextView) findViewById(R.id.textView);
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);

        list = new ArrayList<Msg_all>();
        if (adaper == null) {
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_share1) {
                @Override
                public void bindView(ViewHolder holder, final Msg_all obj, int position) {
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(obj.getCreateDate()));
                    // Builds the time by hand with no zero padding. Calendar.MONTH is zero-based,
                    // hence the +1, and a time of 9:05:03 is shown as "9:5:3".
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    holder.setText(R.id.tv_address, obj.getDetailedAddress());
                    holder.setText(R.id.tv_twotype,obj.getType());
                    // An exact zero amount is labelled free; otherwise the double is printed as
                    // is, so 5 shows as "5.0 仁人币".
                    if (obj.getRrbMoney()== 0) {
                        holder.setText(R.id.tv_money, "免费");
                    }else{
                        holder.setText(R.id.tv_money, obj.getRrbMoney()+" 仁人币");
                    }
                    // The image row is hidden, not left stale, when there is no image, because
                    // recycled row views keep the visibility set by an earlier bind.
                    if (obj.getContentimage() != null && !obj.getContentimage().equals("")) {
                        holder.setVisibility(R.id.rl4,View.VISIBLE);
                        initInfoImages((MyGridView) holder.getView(R.id.gv_images), obj.getContentimage());
                    } else {
                        holder.setVisibility(R.id.rl4,View.GONE);
                    }
                    holder.setVisibility(R.id.img_help_escYss, View.GONE);
                    holder.setVisibility(R.id.jihuo, View.VISIBLE);
                    // The listener captures this row's obj, so the activation request targets the
                    // message bound at this position.
                    holder.setOnClickListener(R.id.jihuo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getJiHuo(obj);
                        }
                    });
                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad","###################");
                // Same short-page test as in getData: if the last fetch did not fill
                // currentPage*10 rows, no request is made.
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    // The page is advanced before fetching, and the new rows are appended after
                    // the existing ones.
                    currentPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem){
                //列表滚动到顶部时才允许下拉刷新
                if (view.getChildAt(0) != null) {
                    // Pull-to-refresh is enabled only when the first row is fully at the top, so
                    // an upward drag mid-list scrolls the list instead of refreshing.
                    if (firstVisibleItem == 0 && view.getChildAt(0).getY()==0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    Log.d("onScroll","###################");
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after a fixed two seconds, whether or not the reload has
                // finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // Clearing and resetting to page 1 before getData stops the fresh page 1 from
                // being appended to the old rows.
                list.clear();
                adaper.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on RESULT_OK without touching currentPage, so the request uses whatever page was
        // last fetched.
        if(resultCode==RESULT_OK){
            list.clear();
            adaper.notifyDataSetChanged();
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void bindEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against positions past the data, such as the load-more footer row, which
                // has no entry in list.
                if (i >= list.size()) {
                }
            }
        });
    }
    /**
     * Sends the message dbid, the user dbid and the stored twotype value to the activation
     * endpoint, signed the same way as getData.
     */
    public  void getJiHuo(final Msg_all obj){
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL+"/app/user/activateCancelMsg");
        String timestamp=System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("msgDbid", obj.getDbid());
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("twoType", obj.getTwoDbid());
        x.http().post(params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                // Stops any pull-to-refresh spinner still showing, since activation can start
                // while a refresh is visible.
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG,result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String respCode=jsonObject.getString("resp_code");
                    if(respCode.equals("000000")){
                        // On success the screen stays open and reloads from page 1, so the
                        // activated message's new state is fetched again.
                        activity.showAlert("激活状态", "激活成功", 0,
                                new MyAlertDialog.MyAlertDialogListener() {
                                    @Override
                                    public void dialogClosed() {
                                        activity.dismissAlert();
                                    }
                                });
                        // The list is cleared and the page reset before getData, as in onRefresh,
                        // to avoid duplicated rows.
                        list.clear();
                        adaper.notifyDataSetChanged();
                        currentPage = 1;
                         getData();
                    }
                    else{
                        // On a failure code, closing the alert also finishes the activity and
                        // returns to the previous screen.
                        activity.showAlert("激活状态", "激活失败", 1,
                                new MyAlertDialog.MyAlertDialogListener() {
                                    @Override
                                    public void dialogClosed() {
                                        activity.dismissAlert();
                                        activity.finish();
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error only dismisses the loading dialog, so the user gets no message
                // and the list stays as it was.
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
