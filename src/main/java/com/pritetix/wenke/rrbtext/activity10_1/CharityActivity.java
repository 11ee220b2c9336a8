/*
 * Shows a paged list of charity projects fetched from the server, filtered by a category picked in
 * a radio group, with a rolling banner of recommended projects above it. onCreate wires the views,
 * the category listener and a touch listener on the scroll view, then initData starts two
 * requests. getData appends the current page to list for the adapter. The banner request fills
 * gongyiList and posts to handler, which calls updateView to build the pager and addPoints for its
 * dots. Category switch, pull-to-refresh and load-more all share p, list and listRequestId: each
 * sets p, may clear list, then calls getData. Tapping a row or banner image opens a detail screen
 * with that item's dbid.
 */
package com.pritetix.wenke.rrbtext.activity10_1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.IssueRuleActivity;
import com.pritetix.wenke.rrbtext.activity.XiangMuXiangQingActivity;
import com.pritetix.wenke.rrbtext.activity_public.ProjectDetailsActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Charity;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.RollLayoutPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 救助主界面
 */
public class CharityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static String TAG = "CharityActivity";
    private int searchLayoutTop;

    private RelativeLayout rl_view;
    private LinearLayout ll_btns; // 救助按钮所在的linearlayout

    private LinearLayout linearLayout; // 轮播图片
    private LinearLayout pointLinearLayout; // 轮播图片小圆点
    private NoScrollListView mListView;// listview控件
    private float x1;
    private float y1;
    private List<Charity> list; // listview集合
    private MyAdaper<Charity> adaper; // 适配器
    private List<ImageView> pointList = new ArrayList<>();
    private int lastPosition = 0;

    private List<Charity> gongyiList = new ArrayList<>();// 轮播图的数据源

    /**
     * 1-based page number last requested. getData sends it and appends the rows, so list holds
     * exactly p*rows items only while every page so far came back full.
     */
    private int p = 1;
    private int rowCount;
    /**
     * Incremented by every getData call. Each callback captures its own id and ignores the
     * response if a newer request has started since, so only the latest request writes into list.
     */
    private int listRequestId = 0;
    private RadioGroup rgs;
    /**
     * Starts with the same id the protect_rb_1 case sets, matching the button checked by default
     * in onCreate, so the first load uses that category.
     */
    private String charityType = "ead541e9-19bc-4437-b829-f10b206293f3";
    private LinearLayout ll_kong;
    private LinearLayout ll_wangluo;
    private TextView tv_more;
    ScrollView sv_mysv;
    int lastY = 0;
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;
    RadioButton radioButton5;
    RadioButton radioButton6;
    /**
     * Page size, used both as the request's rows parameter and in the p*rows full-page tests.
     */
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charity);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);
        rl_view = (RelativeLayout) findViewById(R.id.rl_view);
        ll_btns = (LinearLayout) findViewById(R.id.ll_btns);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        radioButton1 = (RadioButton) findViewById(R.id.protect_rb_1);
        radioButton2 = (RadioButton) findViewById(R.id.protect_rb_2);
        radioButton3 = (RadioButton) findViewById(R.id.protect_rb_3);
        radioButton4 = (RadioButton) findViewById(R.id.protect_rb_4);
        radioButton5 = (RadioButton) findViewById(R.id.protect_rb_5);
        radioButton5 = (RadioButton) findViewById(R.id.protect_rb_6);
        rgs = (RadioGroup) findViewById(R.id.protect_rg);
        // The default is checked before the listener is attached. The listener calls list.clear()
        // and adaper, which are only created further down in onCreate, so attaching it first would
        // make this call fail on null.
        rgs.check(R.id.protect_rb_1);
        rgs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Every case stores a fixed category id, resets to page 1, and empties list and
                // redraws before getData, so rows from the previous category never mix with the
                // new one.
                switch (i) {
                    case R.id.protect_rb_1:
                        charityType = "ead541e9-19bc-4437-b829-f10b206293f3";
                        p = 1;
                        list.clear();
                        adaper.notifyDataSetChanged();
                        getData();
                        break;
                    case R.id.protect_rb_2:
                        charityType = "8b337e11-fe03-425a-88d4-c81dee416587";
                        p = 1;
                        list.clear();
                        adaper.notifyDataSetChanged();
                        getData();
                        break;
                    case R.id.protect_rb_3:
                        charityType = "623e836c-5183-4fc3-8bc6-495e1cb46c03";
                        p = 1;
                        list.clear();
                        adaper.notifyDataSetChanged();
                        getData();
                        break;
                    case R.id.protect_rb_4:
                        charityType = "cd6d8717-fe07-4715-91b6-30c6a7a554fe";
                        p = 1;
                        list.clear();
                        adaper.notifyDataSetChanged();
                        getData();
                        break;
                    case R.id.protect_rb_5:
                        charityType = "82176a93-5644-4657-8893-d28c75c61f8c";
                        p = 1;
                        list.clear();
                        adaper.notifyDataSetChanged();
                        getData();
                        break;
                    case R.id.protect_rb_6:
                        charityType = "275ef1b9-43b4-4b93-89e7-866003a3f03f";
                        p = 1;
                        list.clear();
                        adaper.notifyDataSetChanged();
                        getData();
                        break;
                }
            }
        });

        lastPosition = 0;
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);
        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        list = new ArrayList<>();
        mListView.setOnItemClickListener(this);

        // On a newly created activity adaper is still null here, so this branch builds the adapter
        // over list and attaches it to the list view.
        if (adaper == null) {
            adaper = new MyAdaper<Charity>(list, R.layout.item_charity1) {
                @Override
                public void bindView(ViewHolder holder, Charity obj, int position) {
                    Log.d("fdsfsd", "" + position);
                    holder.setText(R.id.syb_tv1, obj.getTitle());
                    holder.setText(R.id.love, obj.getLoving().intValue() + "份爱心");
                    holder.setText(R.id.juanzu, obj.getDonation().intValue() + "元捐助");
                    holder.setImageZhuNew(R.id.syb_iv, obj.getMainImg());
                    Log.d(TAG, "时间1: " + System.currentTimeMillis());
                    Log.d(TAG, "时间2: " + obj.getCreateDate());
                    Log.d(TAG, "时间3: " + obj.getValidTime() * 10L);

                    Log.d(TAG, "时间00: " + (obj.getValidTime()==0 ? 0 : (int) ((System.currentTimeMillis() - obj.getCreateDate()) / (obj.getValidTime() * 1000L))));
                    //设置进度条
                    int progress = obj.getValidTime()==0 ? 100 : (int) ((System.currentTimeMillis() - obj.getCreateDate()) / (obj.getValidTime() * 10L));
                    // Clamped to 0..100: an expired item would exceed 100, and a createDate later
                    // than the device clock would go negative.
                    if (progress > 100) {
                        progress = 100;
                    }
                    if (progress < 0) {
                        progress = 0;
                    }
                    holder.setText(R.id.jindu0, progress + "%");
                    holder.setProgress(R.id.springProgressView, progress);
                    holder.setProgress0(R.id.ProgressBar0, progress);
                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }
        // Must run after list and adaper exist, because the getData call inside it appends to list
        // and notifies adaper from its callback.
        initData();
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Remembers where the finger went down; ACTION_UP compares against it to
                        // tell a downward pull from an upward push.
                        lastY = (int) ev.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP://只执行一次

                        // Positive deltY means the finger moved down the screen. Together with
                        // scrollY 0 this is read as pull-to-refresh.
                        int deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY > 0) {
                            Log.d(TAG, "000");
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                p = 1;
                                list.clear();
                                adaper.notifyDataSetChanged();
                                getData();
                            }
                        } else {
                            Log.d(TAG, "4444");
                            // At the bottom when scrollY has reached the content height minus the
                            // visible height. Example: content 2400 px in a 1800 px view is at the
                            // bottom once scrollY is 600.
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight()) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // Asks for another page only if the last one was full. Example:
                                // p=2, rows=10 and 20 items loaded request page 3; 15 items mean
                                // the server ran out.
                                if (list.size() == p * rows) {
                                    p++;
                                    getData();
                                    // getData is asynchronous, so this only redraws the current
                                    // rows. The new page is shown by the notify in the success
                                    // callback.
                                    adaper.notifyDataSetChanged();
                                } else {
                                    tv_more.setText("暂无更多");
                                }
                            }
                        }
                        break;
                    default:
                        Log.d(TAG, "ev.getAction: " + ev.getAction());
                        break;
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }

    /**
     * 轮播图更新后的数据
     */
    public void updateView() {
        //设置轮播图片部分
        if (gongyiList.size() != 0) {
            // A new pager is created and added to linearLayout on every call, sized to the current
            // gongyiList.
            RollLayoutPager topNewsView = new RollLayoutPager(this);
            linearLayout.addView(topNewsView);
            topNewsView.setImageUrls(gongyiList);
            addPoints();
            topNewsView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            //设置点击事件
            topNewsView.setOnItemClickListener(new RollLayoutPager.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(CharityActivity.this, ProjectDetailsActivity.class);
                    intent.putExtra("dbid", gongyiList.get(position).getDbid());
                    startActivity(intent);
                }
            });
            // Starts near position 50 at a multiple of the image count. Example: 3 images give 50
            // - 2 = 48, and 48 mod 3 is 0, so the first image shows with room to swipe both ways.
            topNewsView.setCurrentItem(50 - 50 % gongyiList.size()); //设置ViewPager当前显示的图片
            topNewsView.startRoll();
        }
    }

    public void getData() {
        showLoad("正在加载");
        // Captured as a final local so the callbacks can compare it with the field once the
        // response arrives.
        final int requestId = ++listRequestId;
        Log.d("助学-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/getMsgInterface/userGetCharityMsg");
        Log.d("助学-连接借口？？？", "" + params.toString());
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);//类型
        params.addParameter("app_id", Constants.APP_ID);//APP_ID
        params.addParameter("timestamp", timestamp);//时间戳
        // The signature is the MD5 of type, timestamp, app_id and secret joined in that order.
        // Each request uses a fresh timestamp, so the sign is recomputed per call.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));//签名
        params.addParameter("page", p);//页数
        params.addParameter("rows", rows);//每页条数
        params.addParameter("push", 0);//是否推荐
        params.addParameter("grade", 0);//等级
        params.addParameter("charityType", charityType);//救助分类
        params.addParameter("msgStatus", 1);//救助状态
        params.addParameter("isAgency", "");//是否为机构救助
        params.addParameter("longitude", app.getLng());//经度(当前定位)
        params.addParameter("latitude", app.getLat());//纬度(当前定位)

        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("助学-成功请求的结果", result);
                // A stale response is dropped before touching list, so a slow earlier page cannot
                // be appended after a category switch or refresh.
                if (requestId != listRequestId) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Any other resp_code leaves list and the empty, network and list views
                    // unchanged, and only dismisses the loading dialog.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);
                        // A row missing any read key throws JSONException and stops the loop. Rows
                        // added before it stay in list, and the code after the loop is skipped.
                        JSONArray ja = new JSONArray(jsonObject.get("rows").toString());
                        // rowCount records how many rows the latest page returned.
                        rowCount = ja.length();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Charity charity = new Charity();
                            charity.setCreateDate(job1.getLong("createDate"));
                            charity.setValidTime(job1.getLong("validTime"));
                            charity.setTitle(job1.getString("title"));
                            charity.setDbid(job1.getString("dbid"));
                            charity.setIntroduction(job1.getString("introduction"));
                            charity.setLoving(job1.getInt("loving"));
                            charity.setMainImg(job1.getString("mainImg"));
                            charity.setDonation(job1.getInt("donation"));
                            list.add(charity);
                        }
                        // The empty view is chosen from the whole accumulated list, not the latest
                        // page, so an empty later page still shows the rows already loaded.
                        if (list.size() == 0) {
                            Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                            ll_kong.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                        } else {
                            Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                            ll_kong.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                        }

                        adaper.notifyDataSetChanged();


                        // Same full-page rule as load-more. Example: p=2 with 15 items is below
                        // 20, so the footer reads no more.
                        if (list.size() < p * rows) {
                            tv_more.setText("暂无更多");
                        } else {
                            tv_more.setText("上拉加载更多");
                        }

                        // Only a first page, from a refresh or category switch, scrolls back to
                        // the top. Later pages keep the user's position.
                        if (p == 1) {
                            sv_mysv.smoothScrollTo(0, 0);
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoad();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                // Undoes the p++ from load-more when that page fails, so the next attempt asks for
                // the same page. Stale requests leave p alone.
                if (requestId == listRequestId && p > 1) {
                    p--;
                }
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                // Any failure, including a failed later page, hides the list and shows the network
                // error view.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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

    public void initData() {
        Log.d("@@@@", "initData");
        // The list request goes out first. The banner request below is independent, so either may
        // finish first.
        getData();

        // Cleared before refilling so the banner reflects only this response.
        gongyiList.clear();
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/getMsgInterface/userGetCharityMsg");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);//类型
        params.addParameter("app_id", Constants.APP_ID);//APP_ID
        params.addParameter("timestamp", timestamp);//时间戳
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));//签名
        params.addParameter("page", 1);//页数
        params.addParameter("rows", rows);//每页条数
        // Recommended items only: push=1, page 1, with the category, grade and status filters left
        // empty.
        params.addParameter("push", 1);//是否推荐
        params.addParameter("grade", "");//等级
        params.addParameter("msgStatus", "");//救助状态
        params.addParameter("isAgency", "");//是否为机构救助
        params.addParameter("charityType", "");//救助分类
        params.addParameter("longitude", app.getLng());//经度(当前定位)
        params.addParameter("latitude", app.getLat());//纬度(当前定位)

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("$$$$$$$$", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        JSONArray ja = new JSONArray(jsonObject.get("rows").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo1 = ja.getJSONObject(i);
                            Charity charity = new Charity();
                            charity.setTitle(jo1.getString("title"));
                            charity.setDbid(jo1.getString("dbid"));
                            charity.setExecuteOrg(jo1.getString("executeOrg"));
                            charity.setIntroduction(jo1.getString("introduction"));
                            charity.setValidTime(jo1.getLong("validTime"));
                            charity.setMainImg(jo1.getString("mainImg"));
                            charity.setRecipient(jo1.getString("recipient"));
                            charity.setLoving(jo1.getInt("loving"));
                            charity.setDonation(jo1.getInt("donation"));
                            // charityType is optional in banner rows and defaults to an empty
                            // string. The other keys are required.
                            charity.setCharityType(jo1.has("charityType") ? jo1.getString("charityType") : "");
                            gongyiList.add(charity);
                        }
                        // updateView runs through handler's message 1, not directly from this
                        // callback.
                        handler.sendEmptyMessage(1);
                    }
                    // Inside the try, so a JSONException skips it. onFinished dismisses the dialog
                    // in that case.
                    dismissLoad();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * Message 1 is the only case acted on, and it comes from the banner request's success path.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    updateView(); //更新轮播图片
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * 给LinearLayout添加对应的点
     */
    private void addPoints() {
        // Clears the old dots from both the list and the layout first, so repeated banner loads
        // don't pile up indicators.
        pointList.clear();
        pointLinearLayout.removeAllViews();
        for (int x = 0; x < gongyiList.size(); x++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // 36 is a raw pixel value, not scaled by screen density.
            layoutParams.leftMargin = 36;
            pointLinearLayout.addView(imageView, layoutParams);
            pointList.add(imageView);
        }
    }

    //界面点击事件处理
    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.protect_share:
                //点击该按钮开启发该活动界面
                startActivity(new Intent(this, IssueRuleActivity.class));
                break;
            case R.id.protect_finsh:
                //点击该按钮关闭当前界面
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, XiangMuXiangQingActivity.class);
        // The row position indexes list directly, so list must stay in step with what the adapter
        // shows.
        intent.putExtra("dbid", list.get(i).getDbid());
        startActivity(intent);
    }
}
