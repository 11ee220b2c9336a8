/*
 * Shows a paged list of education posts fetched from the server, with an auto-rolling image banner
 * and a two-level category popup above it. onCreate builds the category data, binds the views,
 * sends the first page request and then builds the list adapter over the same list that the
 * request callback fills. The page number p and the help flag together decide what getData asks
 * for. Pull-to-refresh, the radio group and the list's load-more footer each reset or advance p
 * and call getData again. Replies are parsed into Educationtraining rows, appended to list, and
 * the adapter is notified.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.FirstClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.SecondClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Educationtraining;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;
import com.pritetix.wenke.rrbtext.entity.SecondClassItem;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.ScreenUtils;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EducationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "EducationActivity";
    private Animation animIn;
    private Animation animOut;
    private View darkView = null;
    private RadioGroup rg;
    private LoadListView mListView;
    private List<Educationtraining> list;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyAdaper<Educationtraining> adaper;
    private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();
    ImageView iv_1;
    ImageView iv_2;
    LinearLayout ll_1;
    LinearLayout ll_2;
    private PopupWindow popupWindow;
    private ListView leftLV;
    private ListView rightLV;
    private List<SecondClassItem> secondList;

    private List<ImageView> pointList = new ArrayList<>();
    private LinearLayout linearLayout;
    private LinearLayout pointLinearLayout;
    /**
     * Index of the banner dot that is lit now. onPageSelected resets this dot before lighting the
     * new one, so it must stay within 0 to urls.length - 1.
     */
    private int lastPosition = 0;
    /**
     * Drawable resource ids for the banner, not web addresses. Their count sets how many dots
     * addPoints creates and is the modulus that maps pager positions to dots.
     */
    private int[] urls = {
            R.mipmap.home_banner,
            R.mipmap.img_02,
            R.mipmap.img_03,
            R.mipmap.img_04,
            R.mipmap.img_03 };


    private int rowCount;
    /**
     * Current 1-based page number, sent as page. onLoad raises it, refresh and a tab switch reset
     * it to 1, and an empty later page rolls it back by one.
     */
    private int p=1;
    /**
     * Sent as helporshare. The radio group sets it to 1 or 2 and then starts a fresh load.
     */
    private int help = 1;

    /**
     * Holds this activity so the anonymous request callbacks can call showLoad and dismissLoad
     * from BaseActivity.
     */
    private BaseActivity activity;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        app.addActivity(this);
        activity = this;
        // initData must run before initPopup, which reads firstList.get(0). initView must run
        // before bindEvent, which sets listeners on ll_1 and ll_2.
        initData();
        initView();
        inifView();
        // getData sends the request and returns, and its reply callback appends to list and
        // notifies adaper. For that, list is created by inifView before this line and adaper by
        // inifData right after it.
        getData();
        inifData();

        //滚动广告


        lastPosition =0;
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        // Both containers are looked up before addPoints and addView use them.
        pointLinearLayout = (LinearLayout)findViewById(R.id.dots_ll);

        RollViewPager rollViewPager = new RollViewPager(this);
        //将动态生成的RollViewPager 添加进布局文件
        linearLayout.addView(rollViewPager);
        //为RollViewPager 提供图片url数组
        rollViewPager.setImageUrls(urls);

        //添加指示点
        addPoints();
        //设置滚动页面监听，当用户使用手势滑动时，根据页面变化动态改变指示点的样式
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //根据页面位置动态改变指示点样式
                position %= urls.length;
                //将上次记录的位置指示点去掉
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                //将当前位置的指示点点亮
                pointList.get(position).setImageResource(R.drawable.dot_focus);
                lastPosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        //设置滚动页click事件监听，即用户点击图片时响应
        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {


            @Override
            public void onItemClick( int position) {
                ToastUtils.showStaticToast(EducationActivity.this, ""+position);
            }

        });



        // With 5 images, 50 - 50 % 5 = 50, a multiple of the image count. Since 50 % 5 = 0, the
        // first image shows and dot 0 matches the initial lastPosition.
        rollViewPager.setCurrentItem(50-50%urls.length);
        // 开始滚动
        rollViewPager.startRoll();

        // Runs after initView has looked up ll_1 and ll_2. The ll_2 listener shows popupWindow,
        // which initPopup creates on the next line.
        bindEvent();

        initPopup();

    }

    //弹出窗口的分类集合
    public void initData() {
        //二级分类及集合
        List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
        SecondClassItem sci = new SecondClassItem();


        sci.setDbid("7447102f-8730-439d-95e3-1ec85b7a9169");
        sci.setName("佛家文化");
        scis.add(sci);

        SecondClassItem sci1 = new SecondClassItem();


        sci1.setDbid("19d17d88-d321-464f-bb74-e60a71ed3c11");
        sci1.setName("道家文化");
        scis.add(sci1);

        // First-level item holding the two second-level items in scis. The popup's right list
        // shows these when this item is picked.
        FirstClassItem fci1 = new FirstClassItem("81d40a98-ed54-4b43-ac42-ef8c066395f2", "东方文化", scis);
        firstList.add(fci1);

        //二级分类及集合
        List<SecondClassItem> scis1 = new ArrayList<SecondClassItem>();
        SecondClassItem sci2 = new SecondClassItem();


        sci2.setDbid("c42ebc8e-ea41-450f-b3d4-f1bb33e55a0c");
        sci2.setName("兴趣文化");
        scis1.add(sci2);

        SecondClassItem sci3 = new SecondClassItem();


        sci3.setDbid("78d1835e-5fc3-42f2-a85b-18047188f355");
        sci3.setName("民族风俗");
        scis1.add(sci3);

        // Second first-level item, with scis1 as its children. The left list shows the items in
        // the order they are added to firstList.
        FirstClassItem fci2 = new FirstClassItem("44e14d96-0d6d-485e-8c82-1c75ad43a07a", "文化礼仪", scis1);
        firstList.add(fci2);

    }
    //初始化分类弹出窗口
    private void initPopup() {
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        // Focusable, so the popup takes key events and the back key closes it. A drawable
        // background is set alongside.
        popupWindow.setFocusable(true);
        // The popup fills two thirds of the screen height and the full width. For example, a 1920
        // px screen gives 1920 * 2 / 3 = 1280 px.
        popupWindow.setHeight(ScreenUtils.getScreenH(EducationActivity.this) * 2 / 3);
        popupWindow.setWidth(ScreenUtils.getScreenW(this));

        // Each time the popup closes, both lists scroll back to their first row. The selected
        // positions held by the adapters are not reset here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //初始化
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });


        // Declared final so the right-list listener can read its selected position.
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);

        leftLV.setAdapter(firstAdapter);


        //最外层点击触发内层，动作和个数
        secondList = new ArrayList<SecondClassItem>();
        // The right list starts with the children of the first category, so firstList must not be
        // empty when initPopup runs.
        secondList.addAll(firstList.get(0).getSecondList());
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);

        leftLV.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // For a category with children, tapping a different row moves the highlight and
                // refills the right list, while tapping the already selected row does nothing. For
                // a category without children, the popup closes and handleResult gets -1 as
                // secondId.
                List<SecondClassItem> list = firstList.get(position).getSecondList();
                if (list != null && list.size() != 0) {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list, secondAdapter);
                    }
                } else {
                    popupWindow.dismiss();
                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();
                    handleResult(firstId, "-1", selectedName);
                }
            }
        });

        rightLV.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);

                // The first-level index comes from the left adapter's selected position. After a
                // left tap, that is the category whose children fill the right list.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();

                handleResult(firstId, secondId, selectedName);

            }
        });
    }
    private void tab1OnClick() {

        Intent intent =new Intent(this,ShowCityActivity.class);
        startActivity(intent);
    }
    /**
     * Refills secondList in place and notifies the adapter that was built on it.
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    private void handleResult(String firstId, String secondId, String selectedName) {
        // Shows the chosen ids as a toast. selectedName is not part of the text.
        String text = "first id:" + firstId + "," + "second id:" + secondId ;
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
    public void initView(){
        ll_1=(LinearLayout) findViewById(R.id.ll_1);
        iv_1=(ImageView) findViewById(R.id.iv_1);
        ll_2=(LinearLayout) findViewById(R.id.ll_2);
        iv_2=(ImageView) findViewById(R.id.iv_2);
    }

    public void bindEvent(){
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择城市
                Intent intent =new Intent(EducationActivity.this,ShowCityActivity.class);
                // Uses request code 1. onActivityResult reads the chosen address when the result
                // code is 1.
                startActivityForResult(intent,1);
            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the same row toggles the popup: a tap while it shows closes it,
                // otherwise it opens below ll_2.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();

                } else {
                    popupWindow.showAsDropDown(findViewById(R.id.ll_2));


                }
            }
        });

    }

    /**
     * 返回的地址
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled, and requestCode is not checked. The address extra is
        // shown as a toast.
        if (resultCode==1){
            String address=data.getStringExtra("address");
            Toast.makeText(this,address,Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void inifView() {
        rg=(RadioGroup) findViewById(R.id.protect_rg);
        rg.check(R.id.btn_qiuzhu);

        mListView = (LoadListView) findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        list = new ArrayList<>();
        mListView.setOnLoadListener(this);
        mListView.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The listener is attached after rg.check above, so the initial check does not fire
        // onCheckedChanged and start a second load beside the getData call in onCreate.
        rg.setOnCheckedChangeListener(this);
        // 设置加载进度条的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }
    /**
     * 添加点
     */
    private void addPoints() {
        // Clearing first keeps the dots and pointList matched to urls if this method runs again.
        pointList.clear();
        pointLinearLayout.removeAllViews();
        for (int x = 0; x < urls.length; x++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // This margin is in pixels, since LayoutParams margins take pixel values.
            params.leftMargin = 36;
            pointLinearLayout.addView(imageView,params);

            pointList.add(imageView);
        }
    }
    private void getData() {
        activity.showLoad("正在加载");
        Log.d("创业-进行..","initData");
        RequestParams params=new RequestParams(Constants.URL+"/getMsgInterface/userGetEtMsg");

        Log.d("创业-连接借口？？？",""+params);
        // The same timestamp string is sent as a parameter and is also part of the signed text.
        String  timestamp = System.currentTimeMillis()+"";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");

        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        // sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET, joined in that order.
        params.addParameter("sign",MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page",p);//页码
        // Asks for ten rows per request.
        params.addParameter("rows",10);
        params.addParameter("push",0);
        params.addParameter("eduType","");
        params.addParameter("isAgency",0);
        params.addParameter("isReward",0);
        params.addParameter("msgStatus",0);
        params.addParameter("helporshare",help);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("教育-成功请求的结果",result);


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Any other resp_code leaves list untouched and skips the notify; only the
                    // loading dialog is dismissed.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");

                        Log.d("教育-查看--是否为000",respCode);
                        Log.d("教育-查看--是否成功",str);

                        // rows is read as a value, turned back into text and parsed as a
                        // JSONArray.
                        JSONArray ja=new JSONArray(jsonObject.get("rows").toString());

                        // rowCount keeps the row count of the latest successful page; 0 means the server
                        // returned an empty page.
                        rowCount= ja.length();
                        // An empty page after the first rolls p back by one. For example, an empty
                        // page 3 sets p to 2, so the next onLoad asks for page 3 again instead of
                        // 4.
                        if (rowCount==0 && p>1){
                            p=p-1;
                            ToastUtils.showShortToast(EducationActivity.this,"客官!已经没有了！");
                        }

                        for(int i = 0; i < ja.length(); i++) {


                            JSONObject job1 = ja.getJSONObject(i);
                            Educationtraining ed=new Educationtraining();
                            User user = new User();
                            // The get calls throw when a field is missing. The outer catch then
                            // stops the loop: rows already added stay in list, and
                            // the catch notifies the adapter of them.
                            JSONObject user1 = job1.getJSONObject("user");
                            user.setNickname(user1.getString("nickname"));
                            user.setAddress(user1.getString("address"));
                            user.setUrlImg(user1.getString("urlImg"));
                            user.setSign(user1.getString("sign"));
                            user.setDbid(user1.getString("dbid"));
                            user.setGrade(user1.getInt("grade"));
                            Log.d("EducationActivity","网名: "+user1.getString("nickname"));



                            ed.setCreateDate(job1.getLong("createDate"));
                            ed.setMsgStatus(job1.getInt("msgStatus"));
                            ed.setDetaile(job1.getString("detaile"));
                            ed.setNeeding(job1.getString("needing"));
                            ed.setPraise(job1.getInt("praise"));
                            ed.setReviewNum(job1.getInt("reviewNum"));
                            ed.setUser(user);

                            list.add(ed);
                        }
                        adaper.notifyDataSetChanged();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Shows any rows added before the failure.
                    adaper.notifyDataSetChanged();
                }
                activity.dismissLoad();

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.d("教育-第二个",ex+"");
                ex.printStackTrace();
                activity.dismissLoad();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("教育-第三个",cex+"");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("教育-第四个","onFinished");
                activity.dismissLoad();
                // Ends the footer's loading state after a success, an error or a cancel alike.
                mListView.liadComplete();

            }
        });


    }

    private void inifData() {
        // Built over list, the same object that getData appends to and that onRefresh and tab
        // switches clear.
        adaper = new MyAdaper<Educationtraining>(list,R.layout.item_jiaoyu) {

            @Override
            public void bindView(ViewHolder holder, Educationtraining obj,int position) {
                User user=obj.getUser();

                holder.setText(R.id.home_help_Address,user.getNickname());
                holder.setText(R.id.qianming,user.getSign());
                holder.setText(R.id.weizi,user.getAddress());
                holder.setText(R.id.home_help_vip,"V"+user.getGrade());
                // Whole minutes since createDate, with createDate taken as epoch milliseconds like
                // currentTimeMillis.
                long time = (System.currentTimeMillis() - obj.getCreateDate())/60000;
                // Ages of 1 to 60 minutes show in minutes, then whole hours up to 1440 minutes,
                // then whole days. For example, 150 gives 2 hours and 3000 gives 2 days, while 0
                // falls to the last branch as 0 days.
                if (0<time && time<=60){
                    holder.setText(R.id.time,""+ time + "分钟前发布");
                }else if (60<time && time <=1440){
                    holder.setText(R.id.time,""+ time/60 + "小时前发布");
                }else {
                    holder.setText(R.id.time,""+ time/1440 + "天前发布");
                }

                holder.setText(R.id.jindu,""+obj.getMsgStatus());
                holder.setText(R.id.detaile,""+obj.getDetaile());
                holder.setText(R.id.needing,""+obj.getNeeding());
                holder.setText(R.id.praise,"("+obj.getPraise()+")");
                holder.setText(R.id.reviewNum,"("+obj.getReviewNum()+")");

            }
        };
        mListView.setAdapter(adaper);
    }



    @Override
    public void onLoad() {
        // After a one-second delay the next page is requested. The empty-page check and the end of
        // loading happen in the reply callback, because getData returns before its reply arrives.
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                p=p+1;
                getData();
                // This runs right after the request is sent, so the new rows are shown by the
                // notify in the reply callback.
                adaper.notifyDataSetChanged();
            }
        }, 1000);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Pull-to-refresh is enabled only while the first row sits at the very top, so a downward
        // swipe in mid-list scrolls instead of refreshing. With no child view the state is left as
        // it was.
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }

    }

    @Override
    public void onRefresh() {
        // The spinner is hidden after two seconds, whether or not the reply has arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        // Clears the rows and restarts at page 1 so the reply replaces the list instead of
        // extending it.
        list.clear();
        adaper.notifyDataSetChanged();
        p=1;
        getData();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each tab sets help, restarts at page 1 and empties list. It then sends a request and
        // builds a new adapter over the same list.
        switch (checkedId){
            case R.id.btn_qiuzhu:
                help=1;
                p=1;
                list.clear();
                getData();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help=2;
                p=1;
                list.clear();
                getData();
                inifData();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Paired with the app.addActivity call in onCreate.
        app.removeActivity(this);
        super.onDestroy();
    }
}
