/*
 * Shows a paged list of the user's participation records that the server returns for part status
 * 10, with pull-to-refresh and load-more. getData posts a signed form request for the page in
 * currentPage and appends each parsed Part, with its nested Msg_all, to list. That same list is
 * the one handed to the adapter, and every change to it is followed by notifyDataSetChanged.
 * currentPage and list are shared by the refresh, load-more and activity-result handlers. A
 * refresh clears list and resets to page 1, while load-more advances only once list holds
 * currentPage full pages of ten rows.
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
import com.pritetix.wenke.rrbtext.entity.Part;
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

public class PartCancelActivity extends BaseActivity
implements SwipeRefreshLayout.OnRefreshListener,LoadListView.OnLoadListener{
  private TextView textView;
private LoadListView mListView;
private Intent intent;
private List<Part> list;
private MyAdaper<Part> adaper;
private LinearLayout ll_wangluo, ll_kong;
private SwipeRefreshLayout mSwipeRefreshLayout;
private static String TAG = "PartCancelActivity";
private int msgStatus =1;
/**
 * One-based page number sent as the page parameter; while every page so far came back full, list
 * holds exactly currentPage * 10 rows.
 */
private  int currentPage = 1;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cancel__can_yu);
intent = getIntent();
    ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
    ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
    textView = (TextView) findViewById(R.id.textView);
mListView = (LoadListView) findViewById(R.id.lv_help);
    mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
    // The list is created before initView so that the adapter is built around this same instance;
    // replacing it later would leave the adapter showing the old one.
    list = new ArrayList<Part>();
mListView.setOnLoadListener(this);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
            android.R.color.holo_red_light, android.R.color.holo_orange_light,
            android.R.color.holo_green_light);


    // initView runs after the listeners above are set and installs its own SwipeRefreshLayout
    // listener, which takes the place of the activity's onRefresh because that view keeps a single
    // refresh listener.
    initView();
bindEvent();
getData();
}
public void getData(){
    Log.d(TAG, ""+msgStatus);
    showLoad("正在加载");
    // Any response, success or failure, ends in dismissLoad from the callbacks, so the loading
    // dialog shown here is always paired with a dismissal.
    RequestParams params = new RequestParams(Constants.URL+"/app/user/getpart");
    String timeStamp = ""+System.currentTimeMillis();
    params.addHeader("Content-Type",
            "application/x-www-form-urlencoded");
    params.addParameter("type", Constants.TYPE);
    params.addParameter("app_id", Constants.APP_ID);
    params.addParameter("timestamp", timeStamp);
    // The sign is the MD5 of type, timestamp, app id and secret joined in exactly that order, and
    // the timestamp sent beside it is the same timeStamp string, so both must come from one value.
    params.addParameter("sign",MD5Util.md5(Constants.TYPE+timeStamp+Constants.APP_ID+Constants.APP_SECRET));
    params.addParameter("helporshare", 1);
    params.addParameter("dbid", app.getUser_2().getDbid());
    params.addParameter("partStatus", 10);
    params.addParameter("page", currentPage);
    // rows is fixed at 10, and every paging check in this class (currentPage * 10) assumes that
    // page size; changing one without the other breaks end-of-list detection.
    params.addParameter("rows", 10);
    x.http().post(params, new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            mSwipeRefreshLayout.setRefreshing(false);
            Log.d(TAG,result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String respCode = jsonObject.getString("resp_code");
                // Any other resp_code leaves list untouched; the callback then only dismisses the
                // loading dialog.
                if (respCode.equals("000000")) {
                    String str = jsonObject.getString("resp_message");
                    Log.d("参与--进行中--是否为000", respCode);
                    Log.d("参与--进行中--是否成功", str);
                    // Rows are appended, never replaced, so a reload of page 1 must clear list
                    // first, as each caller that resets currentPage does.
                    JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject job1 = ja.getJSONObject(i);
                        Part part = new Part();
                        // dbid here and msg_all below are required, and a missing one throws,
                        // which ends the loop while rows already added in this pass stay in list.
                        // The other fields fall back to defaults such as the current time, an
                        // empty string or 0.
                        part.setDbid(job1.getString("dbid"));
                        part.setCreateDate(job1.has("createDate")?job1.getLong("createDate"):System.currentTimeMillis());
                        part.setWords(job1.has("words")?job1.getString("words"):"");
                        part.setFile(job1.has("file")?job1.getString("file"):"");
                        part.setPartStatus(job1.has("partStatus")?job1.getInt("partStatus"):0);
                        JSONObject msgJson = job1.getJSONObject("msg_all");
                        Msg_all msg = new Msg_all();
                        msg.setDbid(msgJson.getString("dbid"));
                        msg.setTitle(msgJson.has("title")?msgJson.getString("title"):"");
                        msg.setCreateDate(msgJson.has("createDate")?msgJson.getLong("createDate"):System.currentTimeMillis());
                        msg.setValidTime(msgJson.has("validTime")?msgJson.getLong("validTime"):0);
                        msg.setRmbMoney(msgJson.has("rmbMoney")?msgJson.getDouble("rmbMoney"):0);
                        msg.setRrbMoney(msgJson.has("rrbMoney")?msgJson.getDouble("rrbMoney"):0);
                        // The server's twotype field is stored through setTwoDbid.
                        msg.setTwoDbid(msgJson.has("twotype")?msgJson.getString("twotype"):"");
                        msg.setTmpTotal(msgJson.has("tmpTotal")?msgJson.getInt("tmpTotal"):0);
                        Log.d("$$$$$$$$$$$$$$$$$$",msg.getTwoDbid());
                        part.setMsg(msg);
                        list.add(part);
                    }
                    Log.d(TAG,"######"+list.size());
                    adaper.notifyDataSetChanged();
                    // With no rows, the empty panel replaces the whole swipe layout. With rows,
                    // the swipe layout is shown and both panels are hidden.
                    if (list.size() == 0) {
                        Log.d(TAG,"\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a"+list.size());
                        ll_kong.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    }else {
                        Log.d(TAG,"\u4e0d\u662f\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a"+list.size());
                        ll_kong.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    // For example, on page 2 with 17 rows, 17 < 20 means the last page came back
                    // short, so the footer reports that there is no more; with 20 rows the footer
                    // is left unchanged.
                    if (list.size()<(currentPage*10)){
                        mListView.setFooterViewText("暂无更多");
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
                // A parse failure still refreshes the list so that rows appended before the
                // failure are displayed.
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
            // A failed load-more keeps the loaded rows and allows that page to be requested again.
            if (currentPage > 1 && list.size() > 0) {
                currentPage -= 1;
                return;
            }
            // A failed request with no rows loaded shows the network panel in place of the list.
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

            // xUtils calls onFinished after success, error or cancel, so the spinner stop and
            // dialog dismissal here cover every outcome.
            mSwipeRefreshLayout.setRefreshing(false);
            Log.d("助学-第四个", "onFinished");
            dismissLoad();
        }
    });

}
public void initView(){
    if (adaper == null){
        // The adapter is built only once; later calls just notify it, so it keeps pointing at the
        // same list.
        adaper = new MyAdaper<Part>(list,R.layout.item_listview_canyu_cancel) {
            @Override
            public void bindView(ViewHolder holder, Part obj, int position) {
                Log.d(TAG,"$$$$$$$$$$"+position);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(obj.getCreateDate()));
                // Calendar months are zero-based, hence the +1, and no field is zero-padded, so
                // nine minutes past the hour appears as ":9:" rather than ":09:".
                holder.setText(R.id.tv_createdate,calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND));
                holder.setText(R.id.tv_helpcontent,obj.getWords());
                holder.setText(R.id.tv_helptitle,obj.getMsg().getTitle());
                // A tmpTotal of 0 shows the free label; any other value is shown with the yuan
                // suffix, so 15 becomes "15元".
                if(obj.getMsg().getTmpTotal()==0){
                    holder.setText(R.id.tv_money,"免费");
                }else {
                    holder.setText(R.id.tv_money,obj.getMsg().getTmpTotal()+"元");
                }
            }
        };
        mListView.setAdapter(adaper);
    }else {
        adaper.notifyDataSetChanged();
    }
    mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
        @Override
        public void onLoad() {
            Log.d("onLoad", "###################");
            // This is the same fullness rule as in onLoad below. With currentPage 3 and 30 rows it
            // requests page 4; with 25 rows, page 3 was short, so only the footer text changes.
            if (list.size()<(currentPage*10)){
                mListView.setFooterViewText("暂无更多");
            }else {
                currentPage+=1;
                getData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem) {
            // Pull-to-refresh is enabled only when item 0 is first and its top sits at y 0, so a
            // downward drag mid-list scrolls instead of refreshing. The null check skips the case
            // where the list has no child views yet.
            if (view.getChildAt(0) != null) {
                if (firstVisibleItem == 0
                        && view.getChildAt(0).getY() == 0) {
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
            // The spinner is forced off after 2000 ms even if the request has not returned, on top
            // of the callbacks that also stop it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
            // Clearing before getData is required because getData appends to list rather than
            // replacing it.
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage=1;
            getData();

        }
    });
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 triggers a full reload starting again from page 1.
        if(resultCode==1){
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage=1;
            getData();
        }
        if(resultCode==2){
            list.clear();
            adaper.notifyDataSetChanged();
            getData();
        }
    }


    public void bindEvent(){
mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
});
    }

@Override
public void onBackPressed() {
    // Back and close both return result code 1 along with the intent that started this activity.
    setResult(1,intent);
    finish();
}
    @Override
    public void closeClick(View view){
        setResult(1,intent);
        finish();
    }
    @Override
    public void onRefresh() {
        // The reset only happens when the list has moved past the first page; on page 1 this
        // handler does nothing.
        if (currentPage!=1){
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }
    @Override
    public void onLoad() {
        // Load-more advances only when list is full for the current page, for example 20 rows on
        // page 2.
        if (list.size() >= currentPage * 10) {
            currentPage +=1;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Same rule as the listener in initView: refresh is enabled only while the list is
        // scrolled to its very top.
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0
                    && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    private void escQZ() {
        list.clear();
        adaper.notifyDataSetChanged();
        getData();
    }
}
