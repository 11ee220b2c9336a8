/*
 * Lists the user's completed participations, fetched ten rows a page from the server's getpart
 * endpoint and shown through a MyAdaper bound to the shared list. getData appends each page to
 * that list, then chooses between the empty view, the network-failure view and the list.
 * Pull-to-refresh clears the list and restarts at page 1. Load-more requests the next page only
 * when the last one came back full. Every full reload must clear the list and reset currentPage
 * before calling getData, because getData only appends.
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

public class YWC_CanYuActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener ,
        LoadListView.OnLoadListener{
    private static String TAG="YWC_CanYuActivity";
    private LoadListView mListView;
    /**
     * Rows from every page loaded so far, in arrival order. It is handed to the adapter in
     * initView, and each change is followed by notifyDataSetChanged.
     */
    private List<Part> list;
    /**
     * Only logged; it is not sent with the request.
     */
    private int msgStatus=1;
    /**
     * 1-based number of the page last requested; the page-full checks compare the list size
     * against currentPage*10.
     */
    private int currentPage =1;
    private MyAdaper<Part> adaper;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout ll_wangluo;
    private LinearLayout ll_kong;
    private Intent intent;
    private TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ywc__can_yu);
        intent=getIntent();
        ll_wangluo=(LinearLayout)findViewById(R.id.ll_wangluo);
        ll_kong=(LinearLayout)findViewById(R.id.ll_kong);
        textView= (TextView) findViewById(R.id.textView);
        mListView=(LoadListView)findViewById(R.id.lv_help);
        mSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.SwipeRefreshLayout);
        list=new ArrayList<Part>();
        mListView.setOnLoadListener(YWC_CanYuActivity.this);
        // SwipeRefreshLayout keeps one listener, so the anonymous listener that initView sets
        // later replaces this one and handles pulls.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // initView must run before getData, because onSuccess calls adaper.notifyDataSetChanged
        // and adaper is created there.
        initView();
        bindEvent();
        getData();
    }

    /**
     * Posts one page request asynchronously and returns at once; the results land in list only
     * inside onSuccess.
     */
    public void getData() {
        Log.d(TAG, msgStatus+"");
        showLoad("正在加载");

        RequestParams params = new RequestParams(Constants.URL+"/app/user/getpart");
        final String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of type, timestamp, app id and secret concatenated in that order, so
        // it changes with every request's timestamp.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("helporshare", 1);
        // Requires a logged-in user from app.getUser_2(); a null user fails here, before any
        // request is sent.
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("partStatus",5);
        params.addParameter("page", currentPage);
        // The page size of 10 must match the 10 used in the currentPage*10 checks in onSuccess and
        // onLoad.
        params.addParameter("rows", 10);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG,s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String respCode = jsonObject.getString("resp_code");
                    // For any other code the list and views stay unchanged; only the loading
                    // dialog is dismissed.
                    if(respCode.equals("000000")){
                        String str=jsonObject.getString("resp_message");
                        Log.d("参与-已完成-查看--是否为000",respCode);
                        Log.d("参与-已完成-查看--是否成功",str);
                        JSONArray ja=new JSONArray(jsonObject.get("data").toString());
                        for(int i=0;i<ja.length();i++){
                            JSONObject job1=ja.getJSONObject(i);
                            Part part=new Part();
                            part.setDbid(job1.getString("dbid"));
                            // Missing optional fields fall back to defaults: the current time for
                            // dates, an empty string for text and 0 for numbers.
                            part.setCreateDate(job1.has("createDate")?job1.getLong("createDate"):System.currentTimeMillis());
                            part.setWords(job1.has("words")?job1.getString("words"):"");
                            part.setFile(job1.has("file")?job1.getString("file"):"");
                            part.setPartStatus(job1.has("partStatus")?job1.getInt("partStatus"):0) ;
                            // msg_all is required. If it is absent, an exception skips the
                            // remaining rows and the empty-state handling.
                            JSONObject msgJson=job1.getJSONObject("msg_all");
                            Msg_all msg=new Msg_all();
                            msg.setDbid(msgJson.getString("dbid"));
                            msg.setTitle(msgJson.has("title")?msgJson.getString("title"):"");
                            msg.setCreateDate(msgJson.has("createDate")?msgJson.getLong("createDate"):System.currentTimeMillis());
                            msg.setValidTime(msgJson.has("validTime")?msgJson.getLong("validTime"):0);
                            msg.setRmbMoney(msgJson.has("rmbMoney")?msgJson.getDouble("rmbMoney"):0);
                            msg.setRrbMoney(msgJson.has("rrbMoney")?msgJson.getDouble("rrbMoney"):0);
                            msg.setTwoDbid(msgJson.has("twotype")?msgJson.getString("twotype"):"");
                            msg.setTmpTotal(msgJson.has("tmpTotal")?msgJson.getInt("tmpTotal"):0);
                            Log.d("$$$$$$$$$$$$$$$$$$",msg.getTwoDbid());
                            part.setMsg(msg);
                            list.add(part);
                        }
                        Log.d(TAG, "######"+list.size());
                        adaper.notifyDataSetChanged();
                        // Checked after appending, so the empty view appears only when no page has
                        // returned any rows.
                        if (list.size() == 0) {
                            Log.d(TAG,"空空空空空空空空空空空空空空空"+list.size());
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }else {
                            Log.d(TAG,"不是空空空空空空空空空空空空空空空"+list.size());
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // Footer example: on page 2, 17 rows gives 17 < 20, so the footer reads
                        // "no more for now"; 20 rows would leave it unchanged.
                        if((list.size()<currentPage*10)){
                            mListView.setFooterViewText("暂无更多");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rows parsed before the exception stay in the list and are redrawn.
                    adaper.notifyDataSetChanged();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("参与-已完成-第二个", "onError");
                throwable.printStackTrace();
                dismissLoad();
                Log.d(TAG,"网络加载失败");
                // A failed later page is rolled back so the next load retries it. For example,
                // page 3 fails with 20 rows loaded, so currentPage becomes 2; the next onLoad sees
                // 20 >= 20 and asks for page 3 again.
                if (currentPage > 1 && list.size() > 0) {
                    currentPage--;
                    return;
                }
                // With no rows loaded, shows the network-failure view and hides the list.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException e) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("参与-已完成-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the spinner and the
                // loading dialog end on every path.
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("参与-已完成-第四个", "onFinished");
                dismissLoad();
            }
        });
    }
    public void initView(){
        if (adaper == null) {
            // Built once; later calls only redraw the existing adapter.
            adaper = new MyAdaper<Part>(list, R.layout.item_listview_ywc_canyu) {
                @Override
                public void bindView(ViewHolder viewHolder, Part part, int position) {
                    Log.d(TAG,"$$$$$$$$$$"+position);
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(part.getCreateDate()));
                    // Calendar.MONTH is zero-based, hence +1. The fields are not zero-padded, so a
                    // single-digit minute prints as one digit.
                    viewHolder.setText(R.id.tv_createdate,c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DAY_OF_MONTH)+" "
                            +c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND));
                    viewHolder.setText(R.id.tv_helpcontent,part.getWords());
                    viewHolder.setText(R.id.tv_helptitle,part.getMsg().getTitle());
                    // A tmpTotal of 0 is shown as "free"; otherwise the amount is shown followed
                    // by yuan.
                    if(part.getMsg().getTmpTotal()==0){
                        viewHolder.setText(R.id.tv_money,"免费");
                    }else {
                        viewHolder.setText(R.id.tv_money,part.getMsg().getTmpTotal()+"元");
                    }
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
                // Asks for a new page only when every page so far was full. With 10 rows on page 1
                // it loads page 2; with 7 rows it only sets the footer.
                if(!(list.size()<currentPage*10)){
                    currentPage++;
                    getData();
                }else {
                    mListView.setFooterViewText("暂无更多");
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i) {
                if (absListView.getChildAt(0) != null) {
                    // Pull-to-refresh is enabled only when the second argument is 0 and the first
                    // visible child sits at y 0. Otherwise a downward drag scrolls the list
                    // instead of refreshing.
                    if (i ==0 &&absListView.getChildAt( 0 ).getY() == 0) {
                        mSwipeRefreshLayout.setEnabled( true );
                    } else {
                        mSwipeRefreshLayout.setEnabled( false );
                    }
                    Log.d("onScroll", "###################");
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        //延时用来显示刷新的效果
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // Stops the spinner after 2 seconds whatever the request is doing;
                                // onSuccess and the other callbacks may stop it sooner.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                        // The list must be cleared and the page reset before getData, which only
                        // appends.
                        list.clear();
                        adaper.notifyDataSetChanged();
                        currentPage=1;
                        getData();
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 comes back from the screen opened in bindEvent; the whole list is then reloaded
        // from page 1.
        if(resultCode==1){//改变状态
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage =1;
            getData();
        }
    }

    public void bindEvent(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or past the number of loaded rows are ignored.
                if(i<list.size()){
                    Intent itt=new Intent(YWC_CanYuActivity.this,MyCanYv_PJActivity.class);
                    itt.putExtra("msgDbid",list.get(i).getMsg().getDbid());
                    itt.putExtra("msgTitle",list.get(i).getMsg().getTitle());
                    // The opened screen receives the message's dbid and title, with seekOrHelp
                    // fixed to "2".
                    itt.putExtra("seekOrHelp","2");
                    // Request code 1 makes its result arrive in onActivityResult above.
                    startActivityForResult(itt,1);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns result 1 with the launching intent as its data; closeClick does the same.
        setResult(1,intent);
        finish();
    }

    @Override
    public void closeClick(View view) {
        setResult(1,intent);
        finish();
    }

    @Override
    public void onRefresh() {
        // Reloads only when more than page 1 is loaded. getData returns before the response, so
        // the notify and liadComplete calls that follow act on the cleared list.
        if(!(currentPage ==1)){
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage =1;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onLoad() {
        // Same page-full rule as the load listener in initView: with fewer than currentPage*10
        // rows, nothing happens.
        if((list.size()<currentPage*10)){
        }else {
            currentPage++;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i) {
        // Same pull-to-refresh gating as the listener in initView.
        if (absListView.getChildAt(0) != null) {
            if (i ==0 &&absListView.getChildAt( 0 ).getY() == 0) {
                mSwipeRefreshLayout.setEnabled( true );
            } else {
                mSwipeRefreshLayout.setEnabled( false );
            }
        }
    }
}
