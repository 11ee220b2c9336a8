/*
 * Lists the people the user has invited, one page at a time, each with phone number, invite time
 * and registration state. getJson sends a signed POST with page and rows to the invitees endpoint.
 * onSuccess turns each returned entry into a MyInvitation, appends it to the shared list and calls
 * initData. initData creates the adapter once and only notifies it on later calls. Pull-to-refresh
 * resets page to 1 and clears the list before fetching. Load-more raises page and appends the next
 * batch. The count label starts from the value passed in by the launching screen and is replaced
 * by the server's num.
 */
package com.pritetix.wenke.rrbtext.myInvitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.mylistview.PullToRefreshLayout;
import com.pritetix.wenke.rrbtext.mylistview.PullableListView;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyInvitationActivity_Look extends BaseActivity {
    private Context context;
    private BaseActivity activity;
    PullableListView listView;


    private TextView renNumber_tv;


    /**
     * Reassigned to a fresh object for every entry; the list keeps each one, so this field only
     * ever points at the last row parsed.
     */
    private MyInvitation myInvitation;

    private String renNumber ="";


    private MyAdaper<MyInvitation> adaper;


    private Intent intent;
    /**
     * Each request asks for rows entries of page page, where page starts at 1; onLoadMore adds one
     * per pull, so the second pull-up sends page 2 with rows 10.
     */
    private int rows = 10;
    private int page = 1;

    /**
     * This same list instance is handed to the adapter, so the code clears or appends to it in
     * place and calls notifyDataSetChanged rather than ever assigning a new list.
     */
    private List<MyInvitation> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation__look);
        activity =this;
        context = this;

        intent = getIntent();
        // The count passed in by the invitation screen, shown until the first reply replaces it.
        renNumber = intent.getStringExtra("renNumber");

        // Views must be looked up before getJson, because its callback writes to renNumber_tv and
        // listView.
        initView();//初始化控件
        initClick();

        getJson();
    }

    private void initClick() {

    }

    private void getJson(){

        activity.showLoad("正在加载");
        Log.d("累计邀请-进行..","initData" );


        RequestParams params = new RequestParams(Constants.URL+"/app/invite/invitees");
        Log.d("累计邀请-连接借口？？？",params+"" );
        String time = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", time);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));

        if(activity.app.getUser_2() == null){
            params.addParameter("userDbid", "");
        }else{
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }
        // Paging parameters are the only difference from the count request's signed parameter set.
        params.addParameter("page",page);
        params.addParameter("rows",rows);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("累计邀请详情-成功请求的结果",s );
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) { //成功返回
                        String message = jsonObject.getString("resp_message");
                        Log.d("累计邀请-查看--是否为000" ,respCode);
                        Log.d("累计邀请-查看--是否成功" ,message);

                        JSONArray data =jsonObject.getJSONArray("data");
                        // num is the total invitee count from the server; it overwrites the
                        // passed-in value so the label stays correct after refreshes.
                        int num =jsonObject.getInt("num");
                        renNumber = String.valueOf(num);
                        renNumber_tv.setText(num+"人");
                        for (int i =0;i<data.length();i++){
                            JSONObject job =data.getJSONObject(i);
                            myInvitation = new MyInvitation();

                            int status;
                            // A missing status counts as 0; only 1 is shown as registered, and
                            // every other value as not registered.
                            if(job.has("status")){
                                status = job.getInt("status");
                            }else{
                                status = 0;
                            }
                            if(status==1){
                                myInvitation.setIsRun("已注册");
                            }else{
                                myInvitation.setIsRun("未注册");
                            }
                            // A missing phone becomes an empty string, so the row still binds.
                            myInvitation.setPhone(job.has("inviteePhone") ? job.getString("inviteePhone") : "");
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            // createDate is read as epoch milliseconds and formatted in the
                            // device's time zone. A missing createDate throws, which falls into
                            // the catch and closes the screen.
                            Date dt = new Date(job.getLong("createDate"));
                            String sDateTime = sdf.format(dt);  //格式化后的时间
                            myInvitation.setTime(sDateTime);

                            // Entries are appended, not replaced, so successive pages accumulate
                            // in one scrolling list.
                            list.add(myInvitation);
                            Log.d("邀请明细","list: " + list);
                        }
                        initData();

                    }
                } catch (Exception e) {
                    // Reached on malformed JSON or a missing resp_code, resp_message, data, num or
                    // createDate.
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }
                activity.dismissLoad();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("累计邀请-第二个",throwable+"" );
                throwable.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.d("累计邀请-第三个",e+"" );
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("累计邀请-第四个", "onFinished");
                activity.dismissLoad();
            }
        });

    }

    private void initData() {
        renNumber_tv.setText(renNumber+"人");
        // The first call builds the adapter over list; later calls only notify it, since it
        // already sees the updated list.
        if (adaper != null) {
            adaper.notifyDataSetChanged();
            return;
        }
        adaper = new MyAdaper<MyInvitation>(list, R.layout.myinvitation_item) {
            @Override
            public void bindView(ViewHolder holder, MyInvitation obj,int position) {
                Log.d("邀请明细","加载: " );
                holder.setText(R.id.sj, obj.getPhone());
                holder.setText(R.id.time, obj.getTime());
                holder.setText(R.id.zt,obj.getIsRun());

            }

        };
        listView.setAdapter(adaper);

    }


    private void initView() {
        renNumber_tv = (TextView) findViewById(R.id.renNumber_tv);

        PullToRefreshLayout refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // The listener only schedules work; every fetch still goes through getJson.
        refreshLayout.setOnRefreshListener(new MyListener());
        // 下拉刷新
        listView = (PullableListView) findViewById(R.id.content_view);
    }

    /**
     * Both actions wait one second on a Handler tied to the calling thread's looper, then call
     * getJson.
     */
    private class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    // Resetting page and clearing the list together keeps refreshed results from
                    // being appended after the old rows.
                    page = 1;
                    if(list!=null){
                        list.clear();
                    }

                    if(adaper!=null){
                        // Notifying after the clear empties the visible list while the new first
                        // page loads.
                        adaper.notifyDataSetChanged();
                    }
                    getJson();
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // page is raised before the request, so the next getJson fetches the following
                    // batch.
                    page = page + 1;  //分页请求
                    getJson();
                    // getJson is asynchronous, so this notify runs before the new rows arrive;
                    // initData notifies again once they are appended.
                    if (adaper!=null){
                        adaper.notifyDataSetChanged();
                    }
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

}
