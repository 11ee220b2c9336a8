/*
 * Shows a paged feed of posts fetched from the server, with a rotating image banner on top and
 * three filters: a city picked in another screen, a category popup and a two-level sort popup.
 * Each filter change, the help/share radio switch, the refresh image and a pull at the top of the
 * scroll view reset the page counter p to 1, clear list and call getJSON; reaching the bottom
 * increments p instead. getJSON turns the shared filter state (currentCity, currentItem,
 * currentItem2, help, p) into a signed POST, appends the parsed rows to list and posts messages to
 * handler, which updates the footer, the empty or error view and the adapter. Tapping a row opens
 * a detail screen, and the counts it returns are written back into the matching row.
 */
package com.pritetix.wenke.rrbtext.activity08_toutiao;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.ShowCityActivity;
import com.pritetix.wenke.rrbtext.adaper.FirstClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.SecondClassAdapter;
import com.pritetix.wenke.rrbtext.entity.City;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;
import com.pritetix.wenke.rrbtext.entity.SecondClassItem;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own radio-group and click listener: the radio group switches the feed between help=1
 * and help=2, and the only click it handles is the refresh image.
 */
public class TouTiaoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {
    private static final String TAG = "TouTiao";
    /**
     * This activity typed as BaseActivity; getJSON uses it for the loading dialog and for the app
     * object that supplies the current user and location.
     */
    private BaseActivity activity;
    /**
     * Set to the tapped row just before its detail screen is opened.
     */
    private TouTiao openedItem;
    /**
     * Feed rows shared by the adapter, getJSON and the scroll logic; pages are appended in order,
     * so after k full pages it holds k*rows items, which the load-more check relies on.
     */
    private List<TouTiao> list = new ArrayList<>();
    private NoScrollListView mListView;
    private TestListViewAdapterTouTiao listViewAdapter;
    private RelativeLayout ll_wangluo;
    private ImageView ImgOnClick;
    /**
     * 1-based page number sent as "page"; every reload path resets it to 1, and only reaching the
     * bottom of the scroll view increments it.
     */
    private int p=1;//页数
    private boolean isWu=false;//没有更多数据
    private ConfirmDialog confirmDialog;
    /**
     * Number of rows in the last successful response.
     */
    private int rowCount;
    private PopupWindow popupWindow,popupWindow2;
    private ListView leftLV,rightLV;
    private ListView leftLV2,rightLV2;
    /**
     * Category tree for the first popup, built by initData before initPopup reads it.
     */
    private List<FirstClassItem> firstList = new ArrayList<>();
    /**
     * Sort tree for the second popup; its first-level entries are sort fields and their children
     * are the sort directions.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<>();
    private List<SecondClassItem> secondList,secondList2;
    /**
     * Last chosen category and sort entries; while either is null, getJSON sends empty strings for
     * that filter.
     */
    private SecondClassItem currentItem,currentItem2;
    /**
     * Filled from the city picker's result; its dbid is sent as addressDBID.
     */
    private City currentCity;

    private Animation animIn, animOut;
    private View darkView,darkView2;

    private RadioGroup rg;

    //轮播图
    private LinearLayout linearLayout;
    private LinearLayout pointLinearLayout;
    /**
     * Index of the currently highlighted dot, kept in the range 0 to urls.length - 1.
     */
    private int lastPosition = 0;
    private List<ImageView> pointList = new ArrayList<>();
    /**
     * Banner images; their count (5) fixes the number of dots and the modulus that maps pager
     * positions to dots.
     */
    private int[] urls={R.mipmap.home_banner,R.mipmap.img_02,R.mipmap.img_03,R.mipmap.img_04,R.mipmap.img_03};

    //地区  分类  排序
    LinearLayout ll_1;
    ImageView iv_1;
    LinearLayout ll_2;
    ImageView iv_2;
    LinearLayout ll_3;
    ImageView iv_3;
    //控件
    TextView quyu,fenlei,paixu;
    //ScrollView
    ScrollView sv_mysv;
    //listview状态
    private TextView tv_more;
    /**
     * Sent as helporshare: 1 while btn_qiuzhu is checked, 2 while btn_fenxiang is checked.
     */
    private int help = 1;
    /**
     * Page size sent as "rows"; the footer and load-more logic compare list.size() with p * rows.
     */
    private int rows = 10;

    /**
     * Left-column dbid and name of the sort popup at the moment of choice, copied into
     * currentItem2 as dbid_left and name_left.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";

    private String imgs2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_tiao);
        activity = this;
        // initData has to run before initPopup and initPopup2, which read the first entry of the
        // lists it fills; initView has to run before initOnClick and bindEvent, which attach
        // listeners to the views it finds.
        initData();
        initView();
        initOnClick();
        // Creates the adapter before the first getJSON, because the response handler and every
        // filter callback call notifyDataSetChanged on it.
        inifData();
        getJSON();
        //轮播图
        lunbo();
        //绑定事件
        bindEvent();
        //分类
        initPopup();
        //排序
        initPopup2();

    }
    private boolean isRun = false;

    /**
     * 轮播图
     */
    private void lunbo() {

        // Restarts dot tracking at index 0 to match the dot row that addPoints rebuilds.
        lastPosition = 0;
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);
        // Builds the pager in code and adds it to the banner container, so the layout provides
        // only the container and the dot row.
        RollViewPager rollViewPager = new RollViewPager(this);
        linearLayout.addView(rollViewPager);
        rollViewPager.setImageUrls(urls);
        // The dots have to exist before the page listener is set, because onPageSelected indexes
        // pointList directly.
        addPoints();
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions can exceed the image count, so they are reduced modulo
                // urls.length; for example, position 53 gives 53 % 5 = 3, the fourth dot.
                int newPosition = position % urls.length;
                // Clears the old dot before lighting the new one, so one dot at a time shows as
                // focused.
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                pointList.get(newPosition).setImageResource(R.drawable.dot_focus);
                lastPosition = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Shows the tapped image position as a toast.
                ToastUtils.showStaticToast(TouTiaoActivity.this, position + "");
            }
        });
        // 50 - 50 % 5 = 50, a multiple of urls.length, so the starting position maps to index 0
        // and the first image and first dot line up.
        rollViewPager.setCurrentItem(50 - 50 % urls.length);
        rollViewPager.startRoll();
    }

    /**
     * Created on the main thread when the activity is constructed, so the list and footer updates
     * posted from the request callback run there in the order they were sent.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // Sent after a page is parsed, or when the server answers 100000; chooses between
                // the empty view and the list footer and sets the footer text.
                case 4:

                    // With no rows the shared ll_wangluo view is shown with the kong image; the
                    // error paths reuse the same view with the wangluo image.
                    if (list.size()==0){
                        Log.d(TAG,"空空空空空空空空空空空空空空空"+list.size());
                        //没有数据的时候显示空页面
                        ll_wangluo.setVisibility(View.VISIBLE);
                        tv_more.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.kong);

                    }else{
                        Log.d(TAG,"不是空空空空空空空空空空空空空空空"+list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }

                    // If the loaded rows fall short of p full pages, the last page was partial;
                    // for example, with p=2, rows=10 and 17 rows, 17 < 20 gives 暂无更多, while 20
                    // rows gives 上拉加载更多.
                    if (list.size()<p*rows){
                        tv_more.setText("暂无更多");
                    }else{
                        tv_more.setText("上拉加载更多");
                    }

                    // Scrolls back to the top only for a first page, so appending later pages
                    // keeps the user's place.
                    if (p==1){
                        sv_mysv.smoothScrollTo(0,0);
                    }

                    break;

                // Sent after every successful response, including one whose parsing failed, so the
                // adapter redraws whatever rows list now holds.
                case 5:
                    listViewAdapter.notifyDataSetChanged();

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Y coordinate of the last ACTION_DOWN or ACTION_UP in the scroll view, used to tell a pull
     * down from a push up.
     */
    int lastY = 0;
    /**
     * Builds both popup trees from the parallel arrays in TypeDbid, where the name and dbid at the
     * same index describe one entry, so each dbid array must be at least as long as its name
     * array.
     */
    public void initData() {

        //分类
        for (int i = 0; i < TypeDbid.ABC_ONE_name.length; i++) {
            // Every category gets an empty child list, so the category popup's right column stays
            // hidden and a tap on the left selects at once.
            List<SecondClassItem> scis = new ArrayList<>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.ABC_ONE_dbid[i], TypeDbid.ABC_ONE_name[i], scis);
            firstList.add(fci);
        }

        //排序
        for (int i = 0; i < TypeDbid.A6P_ONE_name.length; i++) {
            List<SecondClassItem> scisp = new ArrayList<>();

            // Only the first four sort entries get children; an entry at index 4 or above keeps an
            // empty list and is applied directly when tapped.
            switch (i){
                case 0:
                    for (int b1 =0; b1 < TypeDbid.A6P_TWO_name_1.length ; b1++) {
                        SecondClassItem sci1p = new SecondClassItem();
                        sci1p.setDbid(TypeDbid.A6P_TWO_dbid_1[b1]);
                        sci1p.setName(TypeDbid.A6P_TWO_name_1[b1]);
                        scisp.add(sci1p);
                    }
                    break;
                case 1:
                    for (int b2 =0; b2 < TypeDbid.A6P_TWO_name_2.length ; b2++) {
                        SecondClassItem sci2p = new SecondClassItem();
                        sci2p.setDbid(TypeDbid.A6P_TWO_dbid_2[b2]);
                        sci2p.setName(TypeDbid.A6P_TWO_name_2[b2]);
                        scisp.add(sci2p);
                    }
                    break;
                case 2:
                    for (int b3 =0; b3 < TypeDbid.A6P_TWO_name_3.length ; b3++) {
                        SecondClassItem sci3p = new SecondClassItem();
                        sci3p.setDbid(TypeDbid.A6P_TWO_dbid_3[b3]);
                        sci3p.setName(TypeDbid.A6P_TWO_name_3[b3]);
                        scisp.add(sci3p);
                    }
                    break;
                case 3:
                    for (int b4 =0; b4 < TypeDbid.A6P_TWO_name_4.length ; b4++) {
                        SecondClassItem sci4p = new SecondClassItem();
                        sci4p.setDbid(TypeDbid.A6P_TWO_dbid_4[b4]);
                        sci4p.setName(TypeDbid.A6P_TWO_name_4[b4]);
                        scisp.add(sci4p);
                    }
                    break;

            }

            // Wraps the sort field and its collected directions into one left-column entry.
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i], TypeDbid.A6P_ONE_name[i], scisp);
            firstList2.add(fcip);
        }
    }
    //分类
    private void initPopup() {

        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);

        // Full-width popup sized to its content, shown below the filter bar by bindEvent.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow.setContentView(view);
        // Gives the popup a background; together with focusable, this lets an outside touch or the
        // back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Reset on every dismissal so the next opening starts with both columns at the top.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //让LeftListView和RightListView回到顶部
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });
        // Kept final so the right-column listener can ask it which parent is selected.
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);

        // 随着左侧的变化，更新右侧数据
        secondList = new ArrayList<>();

        // Seeds the right column with the first category's children; this needs firstList to be
        // non-empty, and with the empty lists from initData it leaves the column hidden.
        secondList.addAll(firstList.get(0).getSecondList());
        if (secondList.size()==0){
            rightLV.setVisibility(View.GONE);
        }else{
            rightLV.setVisibility(View.VISIBLE);
        }
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);

        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                final FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();

                //LeftListView选中的item更新rightLV
                List<SecondClassItem> children = firstList.get(position).getSecondList();
                // A parent without children is itself the choice: the popup closes and
                // handleResult gets a null secondId, so the parent's own dbid and name are used.
                if (children == null || children.size() == 0) {
                    //如果左侧列表对应的位置上，SecondList为空，则选中当前项
                    rightLV.setVisibility(View.GONE);
                    // 关闭popupWindow
                    popupWindow.dismiss();

                    String firstId = firstList.get(position).getDbid();
                    String secondId = null;
                    String selectedName = firstList.get(position).getName();

                    handleResult(firstId, secondId, selectedName);

                    // Marks the tapped parent after applying it, so the left column highlights it
                    // the next time the popup opens.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                } else {
                    //显示rightLV
                    rightLV.setVisibility(View.VISIBLE);

                    //只有当前点击的item与选中的item不同时，它才有效
                    if (adapter.getSelectedPosition()!=position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(children, secondAdapter);
                    }
                }
            }
        });

        //当点击rightLV的item时， 显示选中，并关闭PopupWindow，然后选中的信息显示到开始  的TextView上
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 关闭popupWindow
                popupWindow.dismiss();

                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);

                // The parent is taken from the left adapter's selection; this matches the children
                // on the right because updateSecondListView runs only when that selection changes.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                // secondId is non-null here, so handleResult stores the child's dbid while fenlei
                // shows the child's name.
                handleResult(firstId, secondId, selectedName);
            }
        });
    }

    //排序
    private void initPopup2() {

        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);

        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV2 = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow2.setContentView(view);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.setFocusable(true);
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //让LeftListView和RightListView回到顶部
            @Override
            public void onDismiss() {
                leftLV2.setSelection(0);
                rightLV2.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter2);

        // 随着左侧的变化，更新右侧数据
        secondList2 = new ArrayList<>();

        // Seeds the right column with the first sort field's directions; unlike the category
        // popup, the column is not hidden when the list is empty.
        secondList2.addAll(firstList2.get(0).getSecondList());

        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);

        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                List<SecondClassItem> children = firstList2.get(position).getSecondList();
                // A sort field without directions is applied directly, and its own dbid and name
                // serve as both the left values and the chosen item.
                if (children == null || children.size() == 0) {

                    //如果左侧列表对应的位置上，SecondList为空，则选中当前项
                    popupWindow2.dismiss();

                    String firstId = firstList2.get(position).getDbid();
                    String secondId = null;
                    String selectedName = firstList2.get(position).getName();

                    // Records the left values in the fields before passing them, so the later
                    // right-column path and this path leave the fields in the same form.
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();

                    handleResult2(firstId, secondId, selectedName,currentItem2_left_dbid,currentItem2_left_name);

                } else {
                    final FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();

                        //只有当前点击的item与选中的item不同时，它才有效
                        if (adapter.getSelectedPosition()!= position) {
                            // Left values are recorded only when the selection changes; no request
                            // is made until a direction is tapped on the right.
                            currentItem2_left_dbid = firstList2.get(position).getDbid();
                            currentItem2_left_name = firstList2.get(position).getName();

                            adapter.setSelectedPosition(position);
                            adapter.notifyDataSetChanged();
                            updateSecondListView2(children, secondAdapter2);

                        }

                }
            }
        });

        //当点击rightLV2的item时， 显示选中，并关闭PopupWindow，然后选中的信息显示到开始  的TextView上
        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 关闭popupWindow

                popupWindow2.dismiss();

                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);

                // Recomputes the left values from the adapter's selection, so the field sent as
                // condition always belongs to the parent whose directions are shown.
                int firstPosition = firstAdapter2.getSelectedPosition();
                currentItem2_left_dbid = firstList2.get(firstPosition).getDbid();
                currentItem2_left_name = firstList2.get(firstPosition).getName();

                String firstId = firstList2.get(firstPosition).getDbid();
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();

                // Sends the direction's dbid and name together with the field's dbid and name;
                // getJSON later uses the field name as condition and the direction dbid as sort.
                handleResult2(firstId, secondId, selectedName,currentItem2_left_dbid,currentItem2_left_name);
            }
        });
    }

    //分类
    private void updateSecondListView(List<SecondClassItem> children, SecondClassAdapter secondAdapter) {
        // Refills the same list object that was handed to secondAdapter, then notifies it.
        secondList.clear();
        secondList.addAll(children);
        secondAdapter.notifyDataSetChanged();

    }

    //排序
    private void updateSecondListView2(List<SecondClassItem> children, SecondClassAdapter secondAdapter2) {
        secondList2.clear();
        secondList2.addAll(children);
        secondAdapter2.notifyDataSetChanged();
    }

    //分类
    private void handleResult(String firstId, String secondId, String selectedName) {
        // The stored dbid is the child's when one was picked and the parent's otherwise; only the
        // name is later sent to the server as typename.
        if (secondId == null) {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(firstId);
            currentItem.setName(selectedName);

        } else {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(secondId);
            currentItem.setName(selectedName);
        }


        // Shows the choice in the filter bar, then restarts from page 1 with an empty list so the
        // new filter's rows are not appended to the old ones.
        fenlei.setText(selectedName);
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    //排序
    private void handleResult2(String firstId, String secondId, String selectedName,String currentItem2_left_dbid,String currentItem2_left_name) {
        if (secondId == null) {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(firstId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);

        } else {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(secondId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);

        }


        // Shows the chosen direction's name in the sort filter; the field name itself is kept only
        // in currentItem2.
        paixu.setText(selectedName);
        Log.d(TAG,"点击了排序样式: "+currentItem2_left_name);
        Log.d(TAG,"点击了排序升/降: "+selectedName);
        // Restarts the feed from page 1 so the rows come back in the new order.
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    public void initView(){


        // Shared empty/error view; the image inside it doubles as the refresh button handled in
        // onClick.
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);


        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        quyu = (TextView) findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);

        ll_2= (LinearLayout) findViewById(R.id.ll_2);
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);

        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        // The sort label is the view with id textView6.
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);

        // Checked before initOnClick registers the listener, so this initial check does not
        // trigger a fetch; the first load comes from onCreate's getJSON.
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        rg.check(R.id.btn_qiuzhu);

        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);

        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);

    }
    public void bindEvent(){

        ll_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the city picker with request code 1; onActivityResult applies the chosen
                // city when the result code is 1.
                Intent intent = new Intent(TouTiaoActivity.this,ShowCityActivity.class);
                startActivityForResult(intent, 1);

            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter bar item toggles its popup, which is anchored just below the tapped
                // item.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();

                } else {
                    popupWindow.showAsDropDown(findViewById(R.id.ll_2));
                }
            }
        });

        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();

                } else {
                    popupWindow2.showAsDropDown(findViewById(R.id.ll_3));
                }
            }
        });

        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                switch(ev.getAction()){
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Remembers where the finger went down; only the difference at ACTION_UP
                        // is used, not the movement in between.
                        lastY = (int) ev.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // A positive delta means the finger moved down; for example, down at 300
                        // and up at 420 gives 120, a pull that reloads if the view is already at
                        // the top.
                        int deltY = (int) (ev.getY()-lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG,"getScrollY:"+sv_mysv.getScrollY()+"==="+deltY);

                        if(deltY>0){
                            Log.d(TAG,"000");
                            if(sv_mysv.getScrollY()==0){
                                Log.d(TAG,"1111");

                                Log.d(TAG,"下拉刷新");
                                //下拉刷新
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                p=1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();

                            }
                        }else{
                            Log.d(TAG,"4444");
                            // True when scrolled to the end; for example, with content 3000 px
                            // high and a 1800 px viewport, any scrollY of 1200 or more counts.
                            if(sv_mysv.getScrollY()>=(sv_mysv.getChildAt(0).getHeight()-sv_mysv.getMeasuredHeight())){
                                Log.d(TAG,"555");
                                Log.d(TAG,"上拉加载更多");
                                // The next page is requested only if every page so far was full;
                                // for example, p=1, rows=10 and 10 rows move to p=2, while 7 rows
                                // show 暂无更多.
                                if (list.size() == p * rows){
                                    tv_more.setText("正在加载");
                                    p++;
                                    getJSON();
                                    listViewAdapter.notifyDataSetChanged();
                                }else{
                                    tv_more.setText("暂无更多");
                                }
                            }

                        }

                        break;
                    default:
                        Log.d(TAG,"ev.getAction: "+ev.getAction());
                }

                // Returns false so the ScrollView still receives the event and scrolls normally.
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code of 1 is treated as a city choice, regardless of the request code, and
        // the returned intent is read for "address" and "dbid".
        if (resultCode == 1) {
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");
            // Reuses one City object, created on the first choice, to hold the selected city's
            // dbid and name.
            if (currentCity == null) {
                currentCity = new City();
            }
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);

            quyu.setText(address);

            // Restarts the feed from page 1 so that only rows for the new city are shown.
            p = 1;
            list.clear();
            listViewAdapter.notifyDataSetChanged();


            getJSON();

        }

        // Result of a detail screen opened from the list, carrying the row index and its updated
        // praise, review count and flag.
        if(requestCode == 2 && resultCode == 2){
            Log.d(TAG,"外面接受--刷新");
            // Each extra defaults to 0 when missing, so a missing index targets the first row.
            int currentIndex = data.getIntExtra("index",0);
            int dingNum = data.getIntExtra("dingNum",0);
            int pingNum = data.getIntExtra("pingNum",0);
            int flag = data.getIntExtra("flag",0);
            Log.d(TAG,"外面接受--刷新" + currentIndex + "--" + dingNum + "--" + pingNum + "--" + flag);
            // Ignores an index at or past the current size, because the list may have been cleared
            // or reloaded while the detail screen was open.
            if(currentIndex < list.size()){
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds one dot per banner image, clearing the old dots first so a second call does not
     * duplicate them; dot i belongs to image i.
     */
    private void addPoints() {
        pointList.clear();
        pointLinearLayout.removeAllViews();
        for (int x = 0; x < urls.length; x++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is in raw pixels, not density-independent units.
            params.leftMargin = 36;
            pointLinearLayout.addView(imageView, params);
            pointList.add(imageView);
        }
    }

    private void initOnClick(){
        ImgOnClick.setOnClickListener(this);//刷新按钮点击事件
        rg.setOnCheckedChangeListener(this);//接收信息/发布信息点击
        // Opens the detail screen for the tapped row, chosen by its onetype.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores positions beyond the loaded rows, so only real feed items open a detail
                // screen.
                if (i < list.size()){
                    openedItem = list.get(i);
                    // SysUtils maps the row's first-level type to a detail activity; when it
                    // returns null, the tap does nothing.
                    Class detailClass = SysUtils.getClass(list.get(i).getOneType());
                    if (detailClass != null){
                        Intent intent = new Intent(TouTiaoActivity.this,detailClass);
                        intent.putExtra("dbid", list.get(i).getDbid());
                        // The index is sent out and returned by the detail screen, so
                        // onActivityResult can update the same row.
                        intent.putExtra("index", i);
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });
    }
    /**
     * Requests page p with the current filters and appends the parsed rows to list; it does not
     * clear list itself, so callers that want a fresh feed reset p and clear list first.
     */
    private void getJSON(){
        // Shows the loading dialog; each callback below dismisses it, so it closes on success,
        // error and cancel.
        activity.showLoad("正在加载");
        Log.d("头条-进行..", "initData");
        final RequestParams params = new RequestParams(Constants.URL + "/app/homepage/rrbHeadlines");
        Log.d("头条-连接借口？？？",params+"");
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The signature is the MD5 of TYPE, the timestamp, APP_ID and APP_SECRET concatenated in
        // that order; the secret itself is not sent as a parameter.
        String sgin = Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET;
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(sgin));
        params.addParameter("page", p);
        params.addParameter("rows", rows);
        params.addParameter("push", "");
        // Without a logged-in user the userdbid parameter is sent as an empty string.
        if (activity.app.getUser_2() == null){
            params.addParameter("userdbid", "");
        }else{
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        if (currentItem != null){
            // The category filter is sent by name, not by dbid.
            params.addParameter("typename", currentItem.getName());
            Log.d(TAG,"上传服务器的分类: "+currentItem.getName());
        }else {
            params.addParameter("typename", "");
        }

        params.addParameter("petOrPlant","");
        params.addParameter("isAgency","");
        params.addParameter("isReward","");
        params.addParameter("msgStatus", 1);
        params.addParameter("urgency", 1);
        params.addParameter("focus", 1);
        // No city chosen yet means an empty addressDBID.
        if (currentCity != null){
            params.addParameter("addressDBID", currentCity.getDbid());
        }else{
            params.addParameter("addressDBID","");
        }
        //排序
        if(currentItem2 == null){
            params.addParameter("condition", "");
            params.addParameter("sort", "");
            Log.d(TAG,"上传服务器的排序方式: "+ "kong");
        }else{
            params.addParameter("condition", currentItem2.getName_left());
            Log.d(TAG,"上传服务器的排序方式: "+currentItem2.getDbid_left());
            Log.d(TAG,"上传服务器的排序方式: "+currentItem2.getName_left());

            params.addParameter("sort", currentItem2.getDbid());
            Log.d(TAG,"上传服务器的排序升序/降序: "+currentItem2.getName());
            Log.d(TAG,"上传服务器的排序升序/降序: "+currentItem2.getDbid());

        }

        Log.d(TAG,"当前手机的经度: "+activity.app.getLng());
        Log.d(TAG,"当前手机的纬度: "+activity.app.getLat());

        // Latitude and longitude come from the app object and are sent with every request,
        // whatever filters are set.
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        params.addParameter("helporshare", help);
        // Asynchronous POST; the rows are parsed in onSuccess, and the list and footer updates go
        // through handler.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("头条-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when a key is missing, which sends control to the catch
                    // block below.
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("头条-查看--是否为000", respCode);
                        Log.d("头条-查看--是否成功", str);
                        // The rows value is converted to text and parsed again as a JSONArray.
                        JSONArray ja = new JSONArray(jsonObject.get("rows").toString());
                        rowCount = ja.length();
                        // A page shorter than rows marks that no more data is expected.
                        if (rowCount < rows){
                            isWu = true;
                        }

                        // Each row is turned into a TouTiao with its nested User and appended, so
                        // successive pages add up in list.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            TouTiao row = new TouTiao();
                            User user = new User();
                            // The nested user object and the keys read with getString or getInt
                            // are required; a missing one aborts the whole page through the catch.
                            JSONObject user1 = job1.getJSONObject("user");
                            user.setNickname(user1.getString("nickname"));
                            row.setAddress(job1.getString("address"));
                            user.setUrlImg(user1.getString("urlImg"));
                            user.setSign(user1.getString("sign"));
                            user.setDbid(user1.getString("dbid"));
                            user.setGrade(user1.getInt("grade"));
                            // Optional user fields get defaults: isReal 0, credit from the
                            // R.integer.credit resource, and partNum 0.
                            user.setIsReal(user1.has("isReal")?user1.getInt("isReal"):0);
                            user.setCredit(user1.has("credit")?user1.getInt("credit"):getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum")?user1.getInt("partNum"):0);
                            row.setFlag(job1.getInt("flag"));
                            //二级分类
                            row.setFdType(job1.getString("twotype"));
                            Log.d(TAG,"消息的二级分类: "+job1.getString("twotype"));

                            row.setTmpTotal(job1.getInt("tmpTotal"));
                            //一级分类dbid
                            row.setOneType(job1.getString("onetype"));
                            //消息状态
                            row.setMsgStatus(job1.getInt("msgStatus"));
                            //是否失效
                            row.setIsInvalid(job1.getInt("isInvalid"));
                            //是否是悬赏金信息
                            row.setIsReward(job1.getInt("isReward"));
                            //帮忙还是分享
                            row.setShareflag(job1.getInt("shareflag"));
                            row.setHelporshare(job1.getInt("helporshare"));
                            //有效时间
                            row.setValidTime(job1.getLong("validTime"));
                            //获取位置
                            row.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");

                            //获取距离
                            row.setRange(job1.has("range") ? job1.getLong("range") : 0);

                            Log.d(TAG,"网名: "+user1.getString("nickname"));

                            row.setCreateDate(job1.getLong("createDate")); //创建时间
                            // detaile and mainImg are set only when present, so rows without them
                            // keep the TouTiao defaults.
                            if (job1.has("detaile")) { //消息详情
                                row.setDetaile(job1.getString("detaile"));
                            }
                            row.setPraise(job1.getInt("praise")); //帮忙数量（点赞）
                            row.setReviewNum(job1.getInt("reviewNum")); //评论数量
                            row.setDbid(job1.getString("dbid")); //信息dbid
                            row.setTitle(job1.getString("title")); //标题

                            if (job1.has("mainImg")) {
                                row.setMainImg(job1.getString("mainImg")); //图片url
                            }
                            row.setUser(user);


                            list.add(row);

                        }

                        // Message 4 is sent before message 5, so the footer and empty view are
                        // updated before the adapter redraws.
                        handler.sendEmptyMessage(4);

                    } else if (respCode.equals("100000")) {
                        // Code 100000 adds no rows but still runs the message 4 logic, which shows
                        // the empty view when list is empty.
                        isWu = true;
                        handler.sendEmptyMessage(4);
                    } else {
                        //加载失败的时候
                        Log.d(TAG,"网络加载失败");
                        // Any other code shows the error view with the wangluo image; message 4 is
                        // not sent, so the footer text stays as it was.
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    //异常加载提示
                    ToastUtils.showShortToast(TouTiaoActivity.this,"网络加载异常！");
                    finish();
                }
                // Runs after both the success path and the catch block, so the adapter is
                // refreshed either way.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("头条-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                //没有网络的时候
                Log.d(TAG,"网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("头条-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("头条-第四个", "onFinished");

                // Called after every outcome, so the dialog is dismissed again even if an earlier
                // callback already did so.
                activity.dismissLoad();
            }
        });
    }
//    接收信息/发布信息点击
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching tabs sets help, resets to page 1, clears the rows and refetches.
        switch (checkedId) {
            case R.id.btn_qiuzhu:
                help = 1;
                p = 1;
                if (!list.equals("") && list != null){
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                // Replaces the adapter with a new one on the same list; the pending request's
                // callbacks reach it through the listViewAdapter field.
                inifData();

                break;
            // 分享按钮
            case R.id.btn_fenxiang:
                help = 2;
                p = 1;
                if (!list.equals("") && list != null){
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();

                break;
            default:
                break;
        }

    }
    private void inifData() {
        // Binds a new adapter to the shared list; the other methods only call notifyDataSetChanged
        // and never replace list.
        listViewAdapter = new TestListViewAdapterTouTiao(this, list);
        mListView.setAdapter(listViewAdapter);
    }
    /**
     * Reloads from page 1 with the current filters, like the pull-to-refresh path.
     */
    public void reload(){

        // 加载首页数据
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }
//    刷新按钮
    @Override
    public void onClick(View v) {
        // The refresh image lives in the empty/error view, so this is how the user retries after
        // an empty page or a failed load.
        switch (v.getId()) {

            // 刷新重新加载
            case R.id.ImgOnClick:
                // Empties the list and fetches again from page 1 with the current filters.
                p = 1;
                if (list != null){
                    list.clear();
                }
                if (listViewAdapter != null){
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();

                break;
            default:
                break;
        }
    }
}
