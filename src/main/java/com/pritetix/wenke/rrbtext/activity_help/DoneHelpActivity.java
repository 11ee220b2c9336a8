/*
 * Shows a paged list of records from the gethelporsharemsg endpoint, filtered with helporshare 1
 * and msgStatus 10, with pull-to-refresh and load-more. getData posts a signed request for page
 * currentPage of 10 rows, appends the parsed Msg_all items to list, then shows the list, an empty
 * panel or a network-error panel. The refresh, load-more and activity-result paths share list and
 * currentPage. Each reset clears list and sets currentPage to 1 before fetching, while load-more
 * increments currentPage only when the last page came back full. Tapping an item that has a
 * dealCode opens its detail screen, and leaving returns result code 1.
 */
package com.pritetix.wenke.rrbtext.activity_help;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.MySellDetailActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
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

public class DoneHelpActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {

    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Accumulates every page fetched since the last reset; getData appends to it and never
     * replaces it.
     */
    private List<Msg_all> list;

    /**
     * 1-based page number sent to the server; with the page size of 10 it also decides whether
     * more pages exist, since list.size() below currentPage*10 means the last page was short.
     */
    private int currentPage = 1;
    private static String TAG = "DoneHelpActivity";
    private MyAdaper<Msg_all> adaper;
    /**
     * The launching intent, handed back with result code 1 when the screen is left.
     */
    private Intent intent;
    /**
     * ll_kong is shown when a successful load leaves the list empty, ll_wangluo when a first-page
     * load fails; while either is visible the refresh layout is hidden.
     */
    private LinearLayout ll_kong,ll_wangluo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeouthelp);
        intent = getIntent();
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        list= new ArrayList<>();
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // initView must run before getData, because the success callback calls
        // notifyDataSetChanged on the adapter that initView creates.
        initView();
        bindEvent();
        getData();
    }

    /**
     * Fetches page currentPage asynchronously; the callbacks run later, so code right after a call
     * to getData does not yet see the new items.
     */
    public void getData() {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order, so the timestamp parameter must be the same string used here.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp
                + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("helporshare", 1);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("msgStatus", 10);
        params.addParameter("page", currentPage);
        // Page size; the 10 in every currentPage*10 check must match it.
        params.addParameter("rows", 10);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");

                    // Any other response code leaves list and all panels unchanged and only
                    // dismisses the loading dialog.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");

                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);
                        // Required keys are read with getString, getLong and getDouble, which
                        // throw JSONException when a key is absent; the catch then still refreshes
                        // the adapter, so items added from earlier elements stay.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Msg_all msg = new Msg_all();
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("title"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setValidTime(job1.getLong("validTime"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            msg.setTwoDbid(job1.getString("twotype"));
                            // Optional keys fall back to defaults: 0 for tmpTotal, an empty image
                            // string, a null dealCode (which makes the row ignore taps) and
                            // placeholder text for address and type.
                            msg.setTmpTotal(job1.has("tmpTotal")?job1.getInt("tmpTotal"):0);
                            msg.setContentimage(job1.has("mainImg")?job1.getString("mainImg"):"");
                            msg.setDealCode(job1.has("dealCode")?job1.getString("dealCode"):null);
                            msg.setDetailedAddress(job1.has("detailedAddress")?job1.getString("detailedAddress"):"无地址");
                            msg.setType(job1.has("type")?job1.getString("type"):"暂无分类");
                            Log.d("$$$$$$$$$$$$$$$$$$", msg.getTwoDbid());
                            list.add(msg);
                        }


                        Log.d(TAG,"######"+list.size());
                        adaper.notifyDataSetChanged();
                        // Emptiness is judged on the whole accumulated list, so an empty later
                        // page keeps the list visible.
                        if(list.size()==0)
                        {
                            Log.d(TAG,"空空空空空空空空空空空空空空空"+list.size());
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                        else
                        {
                            Log.d(TAG,"不是空空空空空空空空空空空空空空空"+list.size());
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // Example: on page 2 with 17 items, 17 < 20, so the footer shows the end
                        // text; with exactly 20 items more pages may exist.
                        if(list.size()<currentPage*10)
                        {
                            mListView.setFooterViewText("暂无更多");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                Log.d(TAG,"网络加载失败");
                // A failed load-more undoes the page increment made before the request and keeps
                // the current list; only a failure with page 1 or an empty list shows the
                // network-error panel.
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
    public void initInfoImages(MyGridView gv_images,String imgspath) {
        Log.d("@@@@@@@@@",imgspath);
        // A null or empty path leaves the grid as it was.
        if (imgspath != null && !imgspath.equals("")) {
            // The bar is escaped because split takes a regex; "a.jpg|b.jpg" gives two URLs, and
            // split drops trailing empty pieces.
            String[] imgs = imgspath.split("\\|");
            ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@",""+imgs.length);
            for (int i = 0; i < imgs.length; i++) {
                Log.d("@@@@@@@@@",""+imgs[i]);
                imageUrls.add(imgs[i]);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);
            // A new adapter is built on each call, so each bound row gets its own image list.
            TestGridViewAdapter imagesAdapter = new TestGridViewAdapter(this,imageUrls);
            gv_images.setAdapter(imagesAdapter);
        }
    }
    public void initView() {
        if (adaper == null) {
            // The adapter is created only once; later calls to initView just refresh it.
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_help1) {

                @Override
                public void bindView(ViewHolder holder, Msg_all obj,int position) {
                    Log.d(TAG,"$$$$$$$$$$"+position);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(obj.getCreateDate()));
                   // Formats createDate milliseconds in the device's default time zone; MONTH is
                   // zero-based, hence the +1, and no field is zero-padded, so a minute of 7 shows
                   // as 7.
                   holder.setText(R.id.tv_createdate,calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DATE)+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    holder.setText(R.id.tv_address,obj.getDetailedAddress());
                    holder.setText(R.id.tv_twotype,obj.getType());
                    holder.setText(R.id.tv_money, obj.getTmpTotal() + "元");
                    holder.setVisibility(R.id.img_help_escYss, View.GONE);
                    // The image row rl4 is shown only when the item has a non-empty mainImg and is
                    // hidden otherwise.
                    if (obj.getContentimage() != null && !obj.getContentimage().equals("")) {
                        holder.setVisibility(R.id.rl4, View.VISIBLE);
                        initInfoImages((MyGridView) holder.getView(R.id.gv_images), obj.getContentimage());
                    } else {
                        holder.setVisibility(R.id.rl4, View.GONE);
                    }
                        holder.setVisibility(R.id.img_help_escYss, View.GONE);

                }
            };


            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // A short last page means the server has no more rows; example: page 1 holding 10
                // items requests page 2, while page 1 holding 7 shows the end footer.
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getData();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                if (view.getChildAt(0) != null) {
                    // Pull-to-refresh is enabled only when the first row sits exactly at the top,
                    // so dragging down mid-list scrolls the list instead of refreshing.
                    if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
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
                // Stops the spinner after 2 seconds whether or not the request has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // Clearing must come before getData, because results are appended.
                list.clear();
                adaper.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 triggers a full reload from page 1, the same reset that pull-to-refresh
        // performs.
        if(resultCode==1) {
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
        }
    }
    public void bindEvent(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The bound check skips positions beyond the loaded items, and rows without a
                // dealCode do nothing when tapped.
                if(i<list.size()&&list.get(i).getDealCode()!=null) {
                    Intent intent = new Intent(DoneHelpActivity.this, MySellDetailActivity.class);
                    intent.putExtra("dealCode", list.get(i).getDealCode());
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back and the close button both return result code 1 with the launching intent.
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
        // Resets to page 1 and reloads, like the anonymous refresh listener in initView.
        list.clear();
        adaper.notifyDataSetChanged();
        currentPage = 1;
        getData();
        adaper.notifyDataSetChanged();
        mListView.liadComplete();
    }

    @Override
    public void onLoad() {
        // Advances only when the loaded items fill every page requested so far.
        if (list.size() >= currentPage * 10) {
            currentPage++;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Same top-of-list rule as the onScroll handler in initView.
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }
}
