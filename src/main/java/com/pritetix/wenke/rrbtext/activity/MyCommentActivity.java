/*
 * Loads the signed-in user's comments from the server page by page and shows them in a list with
 * pull-to-refresh and load-more. getComment posts a signed request for page pageIndex with rows
 * entries, appends each parsed entry to list, then signals the handler. The handler's message 4
 * switches between the list and an empty or network-error view, and its message 5 refreshes the
 * adapter. onRefresh and a tap on the error image clear list and restart at page 1 before fetching
 * again, while onLoad advances pageIndex unless isWu is set.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Comment;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.entity.User;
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

/**
 * “我的评论”的界面
 */

public class MyCommentActivity extends BaseActivity implements View.OnClickListener,LoadListView.OnLoadListener,SwipeRefreshLayout.OnRefreshListener{
    private Context context;
    private BaseActivity activity;
    /**
     * Built once in initView over list; each row shows the title, comment time, poster avatar and
     * comment text of one Msg_all.
     */
    private MyAdaper<Msg_all> adaper;
    /**
     * Holds every page loaded so far: getComment appends to it, while onRefresh and the
     * error-image tap clear it.
     */
    private List<Msg_all> list = new ArrayList<Msg_all>();
    private LoadListView mListView;
    //下拉刷新的控件
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //断网的界面
    private RelativeLayout ll_wangluo;
    /**
     * Image inside the error view; it shows either the failure picture or the empty picture, and
     * tapping it reloads from page 1.
     */
    private ImageView ImgOnClick;
    private int currentPage = 1;//默认开始为第一页
    /**
     * Sent as "page"; onLoad increments it, onRefresh and onClick reset it to 1.
     */
    private int pageIndex = 1;//默认开始为第一页
    private int rows = 10;//默认每页显示10条数据
    private boolean isWu = false;//是否已经加载光了所有的数据，默认为没有加载光
    /**
     * Entry count of the latest page, compared with rows to decide isWu.
     */
    private int lastPageSize;//最后一页数据的数目

    private static String TAG = "MyCommentActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomment);
        context = this;
        activity = this;
        // initView must run first, because bindEvent and getComment use the views and the adapter
        // it creates.
        initView();
        bindEvent();
        getComment();

    }
    //获取数据
    public void getComment(){
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/usercomment");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order, so the timestamp sent and the one signed must be the same string.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // app.getUser_2() is dereferenced here, so loading needs it to be non-null.
        params.addParameter("userdbid",app.getUser_2().getDbid() );
        params.addParameter("page",pageIndex);
        params.addParameter("rows",rows);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //返回的结果
                Log.d(TAG, result);
                //解析出每条记录的信息和头像，再添加到list里面去
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // "000000" parses the page. "100000" only sets isWu, leaving list and the
                    // views unchanged. Any other code shows the error view with the failure image.
                    if (respCode.equals("000000")){
                        String str = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000",respCode);
                        Log.d("助学-查看--是否成功",str);

                        // data is re-parsed from its string form into an array; each element is a
                        // comment holding a nested "msg" object.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        lastPageSize = ja.length();
                        // Example: with rows 10, a page of 7 entries sets isWu, so the next onLoad
                        // calls liadCompleteWU instead of requesting another page; a full page of
                        // 10 leaves isWu false.
                        if (lastPageSize < rows){
                            isWu = true;

                        }
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job = ja.getJSONObject(i);
                            Log.d(TAG,""+i);
                            JSONObject msgJSON = job.getJSONObject("msg");
                            Msg_all msg = new Msg_all();
                            // Missing msg fields fall back to "" or 0. The comment's own dbid,
                            // detaile and createDate are read without checks, so a missing one
                            // throws and reaches the catch block.
                            msg.setDbid(msgJSON.has("dbid")?msgJSON.getString("dbid"):"");
                            msg.setTitle(msgJSON.has("title")?msgJSON.getString("title"):"");
                            msg.setCreateDate(msgJSON.has("createDate")?msgJSON.getLong("createDate"):0);
                            msg.setValidTime(msgJSON.has("validTime")?msgJSON.getLong("validTime"):0);
                            msg.setRmbMoney(msgJSON.has("rmbMoney")?msgJSON.getDouble("rmbMoney"):0);
                            msg.setRrbMoney(msgJSON.has("rrbMoney")?msgJSON.getDouble("rrbMoney"):0);
                            Comment comment = new Comment();
                            comment.setDbid(job.getString("dbid"));
                            comment.setDetaile(job.getString("detaile"));
                            comment.setCreateDate(job.getLong("createDate"));
                            msg.setComment(comment);
                            // The user is attached only when present. bindView skips the avatar
                            // of a row without it.
                            if(msgJSON.has("user")){
                                JSONObject userJSON = msgJSON.getJSONObject("user");
                                User user = new User();
                                user.setUrlImg(userJSON.getString("urlImg"));
                                user.setDbid(userJSON.getString("dbid"));
                                Log.d(TAG,user.getUrlImg());
                                msg.setUser(user);
                            }
                            list.add(msg);

                        }
                        // Message 4 decides between the list and the empty view from the total
                        // size of list after this page was appended.
                        handler.sendEmptyMessage(4);

                    }else if (respCode.equals("100000")){
                        isWu = true;
                    }
                    else {
                        Log.d(TAG,"网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                }catch (Exception e){
                    e.printStackTrace();

                    // Any parsing failure shows a toast and closes the screen.
                    ToastUtils.showShortToast(context,"网络加载异常！");
                    finish();
                }
                // Runs after both the parsed path and the catch block, so message 5 refreshes the
                // adapter in every onSuccess.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG,"网络加载失败");
                // The error view replaces the list; tapping its image goes through onClick, which
                // reloads from page 1.
                ll_wangluo.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }
            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                // dismissLoad is called here as well as in the other callbacks, so the dialog is
                // hidden whichever of them ran.
                dismissLoad();
            }
        });

    }
    public void initView(){
        //断网
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);
        //初始化listview
        mListView = (LoadListView)findViewById(R.id.lv_comment);
        //初始化控件
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // The adapter is created only once; a later call to initView would just notify it.
        if (adaper == null){
            adaper = new MyAdaper<Msg_all>(list,R.layout.item_listview_comment) {
                @Override
                public void bindView(ViewHolder holder, final Msg_all obj, int position) {
                    Log.d(TAG,"$$$$$$$$$$"+position);
                    holder.setText(R.id.tv_title,obj.getTitle());
                    // createDate is taken as epoch milliseconds. Calendar.MONTH is 0-based, hence
                    // the +1, and no field is zero-padded, so minute 5 prints as "5", not "05".
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(obj.getComment().getCreateDate()));
                    holder.setText(R.id.tv_createdate,"评论时间:"+calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND));
                    if (obj.getUser() != null) {
                        Log.d(TAG,"!!!!!!: "+obj.getUser().getUrlImg());
                        holder.setImageNew(R.id.img_user_face,""+obj.getUser().getUrlImg());
                    }
                    holder.setText(R.id.tv_comment,obj.getComment().getDetaile());
                    // Avatar tap: if app.getUser_2() is null the login screen opens. Otherwise
                    // Personage opens with the row user's dbid, unless the row has no user or that
                    // user has the signed-in dbid, in which case nothing happens.
                    holder.setOnClickListener(R.id.img_user_face, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity.app.getUser_2() != null){
                                if (obj.getUser() != null && !activity.app.getUser_2().getDbid().equals(obj.getUser().getDbid())){
                                    Intent intent = new Intent(context,Personage.class);
                                    intent.putExtra("dbid",obj.getUser().getDbid());
                                    startActivity(intent);
                                }
                            }else{
                                Intent intent = new Intent(context,LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                }
            };
            mListView.setAdapter(adaper);
        }else{
            adaper.notifyDataSetChanged();
        }

    }

    /**
     * Message 4 is sent only for code "000000" and toggles the views by whether list is empty.
     * Message 5 is sent at the end of every onSuccess and refreshes the adapter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 4:
                    if (list.size() == 0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        // A different picture from the one set on failures, so the same view
                        // serves both the empty and the failed state.
                        ImgOnClick.setImageResource(R.mipmap.kong);
                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    adaper.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Routes the error-image tap to onClick, load-more to onLoad and pull-down to onRefresh. Item
     * clicks get an empty listener.
     */
    public void bindEvent(){
        ImgOnClick.setOnClickListener(this);
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ImgOnClick:
                if (list != null) {
                    // Cleared first because getComment appends to list. pageIndex restarts at 1.
                    list.clear();
                }
                pageIndex = 1;
                if (adaper != null){
                    adaper.notifyDataSetChanged();
                }
                getComment();

                break;
        }
    }

    @Override
    public void onLoad() {
        // When isWu is set, no request is made. Otherwise the next page is requested and appended
        // after the rows already in list. The adapter is notified at once, and again through
        // message 5 when the page arrives.
        if (isWu){
            mListView.liadCompleteWU();
        }else {
            pageIndex++;
            getComment();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }

    }

    //滚动条监听事件的作用就是解决刷新和滚动条的冲突
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Pull-to-refresh is enabled only while row 0 is the first visible row and sits at y 0, so
        // dragging down inside a scrolled list scrolls it instead of refreshing. With no child,
        // the enabled state is left as it was.
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // The spinner is hidden after 2000 ms on a timer, independent of when the request
        // finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        // Clears the rows and resets pageIndex and isWu, so the reload starts at page 1 and
        // load-more works again.
        list.clear();
        adaper.notifyDataSetChanged();
        pageIndex = 1;
        isWu = false;
        getComment();
        adaper.notifyDataSetChanged();
        mListView.liadComplete();
    }
}
