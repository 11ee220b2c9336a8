/*
 * Loads and shows a paged list of posts from a server, with filters for region, category and sort
 * order, and shows live weather for the app's city in the header. onCreate reads the launch
 * extras, builds the menu data, binds the views, creates the adapter over the shared list and
 * starts the first request. getJSON posts the current page number p and the filter state to one of
 * two endpoints. Its success callback appends the parsed rows to list and messages the handler,
 * which updates the footer and redraws the adapter. Every filter change, refresh or pull-down
 * resets p to 1 and clears list before fetching again, and results from the detail screen patch
 * single rows by index.
 */
package com.pritetix.wenke.rrbtext.activity10_2;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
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
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Environment_Activity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,WeatherSearch.OnWeatherSearchListener,View.OnClickListener {
    /**
     * ss selects search mode when it equals "ss"; that choice picks both the endpoint and the
     * parameter set in getJSON. The other three hold the search fields sent only in that mode. All
     * start as empty strings so the equals calls never meet null.
     */
    private String ss = "", ssDbid = "", ssDetaile = "", higherType = "";
    /**
     * popupWindow is the category menu under ll_2 and popupWindow2 is the sort menu under ll_3.
     * Both are built after bindEvent in onCreate, but their toggles only run on clicks, which come
     * after onCreate returns.
     */
    private PopupWindow popupWindow, popupWindow2;
    private ListView leftLV, rightLV, leftLV2, rightLV2;
    /**
     * These are the backing lists of the right-hand adapters. They are refilled in place, so each
     * adapter keeps the same list object for its whole life.
     */
    private List<SecondClassItem> secondList, secondList2;
    private boolean isRun = false;
    /**
     * currentItem holds the chosen category, sent as envirproType. currentItem2 holds the chosen
     * sort: its left dbid is sent as condition and its own dbid as sort. Null means no choice yet,
     * and getJSON then sends empty strings.
     */
    private SecondClassItem currentItem, currentItem2;
    private List<FirstClassItem> firstList = new ArrayList<>();
    private List<FirstClassItem> firstList2 = new ArrayList<>();
    private View darkView, darkView2;
    private City currentCity;
    /**
     * This one list object is shared by the adapter, the request callback, the gesture code and
     * the result handlers. It is cleared and refilled, never replaced, so adapters built later
     * still see the same rows.
     */
    public List<Environmentpro> list = new ArrayList<>();
    private NoScrollListView mListView;
    private TestListViewAdapter10_2 listViewAdapter;
    TextView quyu, fenlei, paixu;
    private RadioGroup rg;
    private Environmentpro row;
    private JSONArray ja;
    /**
     * p is the 1-based page sent to the server and rows is the page size. The pull-up check and
     * the footer text both assume that a run of full pages means list.size() equals p * rows.
     */
    private int p = 1, rows = 10;
    private BaseActivity activity;
    private boolean isWu = false;
    /**
     * help is sent as helporshare. The radio group sets it to 1 or 2, and it starts at 1 to match
     * the button checked in initView.
     */
    private int help = 1;
    private RequestParams params;
    /**
     * openedItem is the row the user last tapped in the list; the share result handler writes its
     * flag.
     */
    private Environmentpro openedItem = null;
    private int rowCount;
    /**
     * These hold the left entry last chosen in the sort menu. Their values are passed on to
     * handleResult2 as the condition part of the sort.
     */
    private String currentItem2_left_dbid = "", currentItem2_left_name = "";
    private ConfirmDialog confirmDialog;
    LinearLayout ll_ding;
    private TextView tv_more;
    ImageView iv_1, iv_2, iv_3;
    private ImageView ImgOnClick;
    private TextView tv_city, tv_hum, tv_temp, tv_time;
    private String imgs2;
    private Animation animIn;
    private Animation animOut;
    private RelativeLayout ll_wangluo;
    LinearLayout ll_1, ll_2, ll_3;
    WeatherSearchQuery mquery;
    WeatherSearch mweathersearch;
    ScrollView sv_mysv;
    /**
     * lastY holds the touch's y at ACTION_DOWN, so ACTION_UP can tell which way the finger moved.
     */
    int lastY = 0;
    private static final String TAG ="Environmentpro";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment);
        activity = this;
        // The weather query is built once from the app's city at creation and asks for live
        // weather only. A later city pick from ShowCityActivity changes the list filter but not
        // this query.
        mquery = new WeatherSearchQuery(app.getCity(), WeatherSearchQuery.WEATHER_TYPE_LIVE);
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: "+ bundle);
        // An extra replaces the empty default only when present. This keeps ss, higherType and
        // qgtc non-null for the equals checks in getJSON.
        if (bundle!=null){
            if(bundle.getString("ssDbid")!=null) {
                ssDbid = bundle.getString("ssDbid");
            }
            if(bundle.getString("ss")!=null) {
                ss = bundle.getString("ss");
            }
            if(bundle.getString("ssDetaile")!=null) {
                ssDetaile = bundle.getString("ssDetaile");
            }
            if(bundle.getString("higherType")!=null) {
                higherType = bundle.getString("higherType");
            }
            if(bundle.getString("qgtc")!=null) {
                qgtc = bundle.getString("qgtc");
                Log.d(TAG, "同城/全国: "+qgtc);
            }
        }
        // Order matters here. initData fills the menu lists that initPopup reads with get(0).
        // initView binds the views used by the listeners. inifData creates listViewAdapter, which
        // getJSON and its callbacks notify. The weather search starts last, after the text views
        // it fills exist.
        initData();
        initView();
        initOnClick();
        inifData();
        getJSON();
        bindEvent();
        initPopup();
        initPopup2();
        mweathersearch.searchWeatherAsyn();
    }

    /**
     * Builds the data for both menus from parallel dbid and name arrays, which must have equal
     * lengths. Category entries get empty second lists, so that menu is one level deep. Sort
     * entries 0 to 3 get child lists from their own arrays, and any later index gets an empty
     * child list and acts as a leaf.
     */
    public void initData() {
        for (int i = 0; i < TypeDbid.A2_ONE_name.length; i++) {
            List<SecondClassItem> scis = new ArrayList<>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.A2_ONE_dbid[i], TypeDbid.A2_ONE_name[i], scis);
            firstList.add(fci);
        }
        for (int i = 0; i < TypeDbid.A6P_ONE_name.length; i++) {
            List<SecondClassItem> scisp = new ArrayList<>();
            SecondClassItem sci1p, sci2p, sci3p, sci4p;
            switch (i) {
                case 0:
                    for (int j = 0; j < TypeDbid.A6P_TWO_name_1.length; j++) {
                        sci1p = new SecondClassItem();
                        sci1p.setDbid(TypeDbid.A6P_TWO_dbid_1[j]);
                        sci1p.setName(TypeDbid.A6P_TWO_name_1[j]);
                        scisp.add(sci1p);
                    }
                    break;
                case 1:
                    for (int j = 0; j < TypeDbid.A6P_TWO_name_2.length; j++) {
                        sci2p = new SecondClassItem();
                        sci2p.setDbid(TypeDbid.A6P_TWO_dbid_2[j]);
                        sci2p.setName(TypeDbid.A6P_TWO_name_2[j]);
                        scisp.add(sci2p);
                    }
                    break;
                case 2:
                    for (int j = 0; j < TypeDbid.A6P_TWO_name_3.length; j++) {
                        sci3p = new SecondClassItem();
                        sci3p.setDbid(TypeDbid.A6P_TWO_dbid_3[j]);
                        sci3p.setName(TypeDbid.A6P_TWO_name_3[j]);
                        scisp.add(sci3p);
                    }
                    break;
                case 3:
                    for (int j = 0; j < TypeDbid.A6P_TWO_name_4.length; j++) {
                        sci4p = new SecondClassItem();
                        sci4p.setDbid(TypeDbid.A6P_TWO_dbid_4[j]);
                        sci4p.setName(TypeDbid.A6P_TWO_name_4[j]);
                        scisp.add(sci4p);
                    }
                    break;
                default:
                    break;
            }
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i], TypeDbid.A6P_ONE_name[i], scisp);
            firstList2.add(fcip);
        }
    }
    /**
     * Builds the category menu: a left list of firstList and a right list of children that is
     * shown or hidden as needed. A leaf choice, or a choice in the right list, ends in
     * handleResult and a reload.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        /* 弹窗消失监听器 */
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each time the menu closes, both lists scroll back to their first row. The
                // selected marks set in the adapters stay as they are.
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        secondList = new ArrayList<>();
        // The menu needs at least one category, because get(0) fails on an empty list. Since
        // initData gives every category an empty child list, the right list starts hidden here.
        secondList.addAll(firstList.get(0).getSecondList());
        if (secondList.size() == 0) {
            rightLV.setVisibility(View.GONE);
        } else {
            rightLV.setVisibility(View.VISIBLE);
        }
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                List<SecondClassItem> list = firstList.get(position).getSecondList();
                // A leaf entry applies its own dbid at once and closes the menu. The selected mark
                // is set after handleResult, so the refresh of the list has already started when
                // the mark is drawn.
                if (list == null || list.size() == 0) {//无二级item列表，直接刷新
                    rightLV.setVisibility(View.GONE);
                    popupWindow.dismiss();
                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();
                    handleResult(firstId, null, selectedName);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                } else {
                    rightLV.setVisibility(View.VISIBLE);
                    // The right list is refilled only when a different parent is tapped. Tapping
                    // the same parent again keeps its children on screen and does not redraw them.
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list, secondAdapter);
                    }
                }
            }
        });
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                // The parent of the tapped child comes from the left adapter's selected position,
                // which the left click set before the children were shown.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);
            }
        });
    }
    // 初始化菜单2
    private void initPopup2() {
        // Builds the sort menu in the same way as the category menu. It also tracks the chosen
        // left entry, because the request needs both the left dbid and the child dbid.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV2 = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow2.setContentView(view);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.setFocusable(true);
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV2.setSelection(0);
                rightLV2.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter2);
        secondList2 = new ArrayList<>();
        // Unlike the category menu, the right list here is never hidden. It starts with the
        // children of sort entry 0.
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list == null || list.size() == 0) {//无二级item列表，直接刷新
                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    // For a leaf, the left entry and the chosen entry are the same item. Its dbid
                    // is therefore sent as both condition and sort.
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName,currentItem2_left_dbid,currentItem2_left_name);
                } else {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        // The left entry is recorded when a parent opens its children, but the
                        // right-list click below reads it again from the adapter before using it.
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView2(list, secondAdapter2);
                    }
                }
            }
        });
        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow2.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                // Reading the parent again from firstAdapter2 means the condition always matches
                // the children on screen, whatever the fields held before.
                int firstPosition = firstAdapter2.getSelectedPosition();
                currentItem2_left_dbid = firstList2.get(firstPosition).getDbid();
                currentItem2_left_name = firstList2.get(firstPosition).getName();
                String firstId = firstList2.get(firstPosition).getDbid();
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();
                handleResult2(firstId, secondId, selectedName,currentItem2_left_dbid,currentItem2_left_name);
            }
        });
    }
    /**
     * The list is filled in place because the adapter holds a reference to secondList itself;
     * assigning a new list would leave the adapter showing old rows.
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }
    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }
    /**
     * Stores the category filter in currentItem, which is created once and reused. A leaf stores
     * the first-level dbid and a child stores its own dbid. The name goes to the header, and page
     * 1 is then fetched again.
     */
    private void handleResult(String firstId, String secondId, String selectedName) {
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
        fenlei.setText(selectedName);
        // The request reads p, so it is reset before getJSON.
        p = 1;
        // The list is cleared before the fetch because onSuccess appends; without this, page 1 of
        // the new filter would land after the old rows.
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }
    /**
     * The last two parameters have the same names as the fields and shadow them, so the values
     * passed in are the ones stored in currentItem2. getJSON later sends the left dbid as
     * condition and dbid as sort.
     */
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
        paixu.setText(selectedName);
            Log.d(TAG, "点击了排序样式: "+currentItem2_left_name);
            Log.d(TAG, "点击了排序升/降: "+selectedName);

        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * Binds every view the listeners and callbacks use, so it must run before initOnClick, getJSON
     * and the weather search.
     */
    public void initView()
    {
        ll_ding=(LinearLayout) findViewById(R.id.ll_ding);
        ImgOnClick=(ImageView) findViewById(R.id.ImgOnClick);
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        quyu = (TextView) findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        paixu = (TextView) findViewById(R.id.paixu);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_hum = (TextView) findViewById(R.id.tv_hum);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        tv_time = (TextView) findViewById(R.id.tv_time);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        // The button is checked here, before initOnClick installs the checked-change listener.
        // Setting it at this point therefore does not start a second fetch.
        rg.check(R.id.btn_qiuzhu);
        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
    }
    public void bindEvent()
    {
        // Opens the city picker with request code 1. Its answer is handled by the first branch of
        // onActivityResult.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Environment_Activity.this,ShowCityActivity.class);
                startActivityForResult(intent,1);
            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same header tap opens the menu or closes it if it is already showing, and
                // the menu drops down under the tapped header.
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
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked city creates currentCity on first use. From then on its dbid is sent as
        // addressDBID, ahead of the qgtc choice. The list is then reloaded from page 1.
        if (requestCode ==  1 && resultCode == 1)
        {
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");
            if (currentCity == null){ currentCity = new City(); }
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);
            quyu.setText(address);
            p = 1;
            list.clear();
            listViewAdapter.notifyDataSetChanged();
            getJSON();
        }
        if (requestCode ==  2 && resultCode == 2)
        {
            Log.d(TAG, "外面接受--刷新");
            // The detail screen returns the new counts for the row at index. The bounds check
            // skips the update if the list has shrunk since the row was opened. If it was reloaded
            // instead, the index may now point at a different row.
            int index = data.getIntExtra("index", 0);
            int dingNum= data.getIntExtra("dingNum", 0);
            int pingNum = data.getIntExtra("pingNum", 0);
            int flag = data.getIntExtra("flag", 0);
            Log.d(TAG, "外面接受--刷新"+index+"--"+dingNum+"--"+pingNum+"--"+flag);

            if (index<list.size()){
                list.get(index).setPraise(dingNum);
                list.get(index).setReviewNum(pingNum);
                list.get(index).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }
        }

        if (requestCode ==  3 && resultCode == 1 )
        {
            // openedItem is the row last opened through the list click.
            openedItem.setShareflag(1);
        }
        // Result code 6 is handled whatever the request code was, and removes the row at index.
        // For example, with 10 rows, removing index 3 leaves 9; 9 no longer equals p * rows, so
        // the next pull-up shows the end text.
        if (resultCode ==  6 )
        {
            Log.d(TAG, "共享接单成功--刷新");
            int index = data.getIntExtra("index", 0);
            if (index<list.size()){
                list.remove(index);
                listViewAdapter.notifyDataSetChanged();
            }
        }
        // The base class still receives every result after the branches above have run.
        super.onActivityResult(requestCode,resultCode,data);
    }
    private void initOnClick(){
        //刷新按钮
        ImgOnClick.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        // Opens the detail screen with the row's dbid and its position. The position comes back as
        // index with request code 2, so the counts can be written back to the same row.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                if (position < list.size()){
                    openedItem = list.get(position);
                    Intent intent = new Intent(Environment_Activity.this,Environment_Activity2.class);
                    intent.putExtra("dbid",openedItem.getDbid());
                    intent.putExtra("index",position);
                    Log.d(TAG, "发送的dbid: "+openedItem.getDbid());
                    Log.d(TAG, "发送的dbid的位置: "+position);
                    startActivityForResult(intent, 2);
                }
            }
        });
        // Pull-to-refresh and load-more are decided on finger up from the vertical move since
        // finger down. For example, down at y 300 and up at y 420 gives deltY 120, a downward
        // pull; at scroll position 0 this reloads page 1.
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int)ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        int deltY =(int) (ev.getY() - lastY);
                        lastY = (int)ev.getY();
                        Log.d(TAG, "getScrollY:"+sv_mysv.getScrollY()+"==="+deltY);
                        if(deltY>0){
                            Log.d(TAG, "000");

                            //getScrollY()为0表示已滚动到顶部
                            if(sv_mysv.getScrollY()==0){
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                p=1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();
                            }

                        }
                        else {
                            Log.d(TAG, "4444");

                            //子View高度减去ScrollView高度即为可滚动的最大距离，到达时表示已在底部
                            if (sv_mysv.getScrollY()>=(sv_mysv.getChildAt(0).getHeight()-sv_mysv.getMeasuredHeight())){
                                Log.d(TAG, "555");

                                Log.d(TAG, "上拉加载更多");
                                // More pages are assumed only while every page so far came back
                                // full. With p=2 and rows=10, a list of 20 fetches page 3, while a
                                // list of 17 shows the end text instead. p is raised before
                                // getJSON because the request reads p.
                                if (list.size() == p * rows) {
                                    p++;
                                    getJSON();
                                    listViewAdapter.notifyDataSetChanged();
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
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works alongside these checks.
                return false;
            }
        });
    }
    /**
     * qgtc comes from the launch extras. It matters only while no city has been picked: when it
     * equals "同城", the app's stored city dbid is sent; otherwise an empty addressDBID is sent.
     */
    private String qgtc="";

    /**
     * Builds and posts the list request for page p from the current mode and filters, and shows
     * the loading text in the footer. Callers must set p and clear list first when they want a
     * fresh page 1, because the callback only appends.
     */
    private void getJSON() {
        activity.showLoad("正在加载");
        tv_more.setText("正在加载");
        Log.d("环境保护-进行..", "initData");
        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        } else {
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetEpMsg");
            Log.d(TAG, "直接进来的");

        }
        Log.d("环境保护-连接借口？？？", params + "");
        // The same millisecond timestamp goes into the timestamp parameter and into the MD5 sign
        // of type, timestamp, app id and secret, so both values must come from this single call.
        String ms = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", ms);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + ms + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", p);
        params.addParameter("rows", rows);
        params.addParameter("push", 0);
        // addressDBID comes from the picked city if there is one; otherwise it depends on qgtc.
        if (currentCity == null) {
            if (qgtc.equals("同城")) {
                    Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的："+app.cityDbid);
                params.addParameter("addressDBID", app.cityDbid);
            }else{
                    Log.d(TAG, "同城/全国::走的默认全国 ");
                params.addParameter("addressDBID", "");
            }
        } else {
            params.addParameter("addressDBID", currentCity.getDbid());

        }
        params.addParameter("isAgency", "");
        params.addParameter("isReward", "");
        params.addParameter("msgStatus", 1);
        params.addParameter("helporshare", help);
        // Without a logged-in user, userdbid is sent as an empty string.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        Log.d(TAG, "当前手机的经度: "+activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: "+activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        // Search mode sends the search fields from the extras and empty praise, urgency and focus.
        // Browse mode sends the category and sort chosen in the menus instead, so the two modes
        // never mix their parameters.
        if (ss.equals("ss")) {
            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
            params.addParameter("higherType", higherType);
            params.addParameter("detaile", ssDetaile);
            params.addParameter("twoType", ssDbid);
        } else {
            if (currentItem == null) {
                params.addParameter("envirproType", "");
            } else {
                params.addParameter("envirproType", currentItem.getDbid());
                Log.d(TAG, "上传服务器的分类: "+currentItem.getName());
                Log.d(TAG, "上传服务器的分类: "+currentItem.getDbid());
            }
            if (currentItem2 == null) {
                params.addParameter("condition", "");
                params.addParameter("sort", "");
            } else {

                params.addParameter("condition",currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: "+currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: "+currentItem2.getName_left());
                params.addParameter("sort",currentItem2.getDbid());
                Log.d(TAG, "上传服务器的排序升序/降序: "+currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: "+currentItem2.getDbid());

            }
        }
        // The request is asynchronous: getJSON returns at once, and the rows arrive later in
        // onSuccess, which is why callers notify the adapter again afterwards.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("环境保护-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only this response code leads to parsing rows. "100000" counts as no data,
                    // and any other code shows the error panel.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("环境保护-查看--是否为000", respCode);
                        Log.d("环境保护-查看--是否成功", str);
                        // The rows are read from "data" in search mode and from "rows" otherwise,
                        // matching the endpoint chosen above.
                        if (ss.equals("ss")) {
                            ja = new JSONArray(jsonObject.get("data").toString());
                        } else {
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }
                        rowCount = ja.length();
                        // A page shorter than rows sets isWu. For example, with rows 10, a page of
                        // 7 sets it.
                        if (rowCount < rows) {
                            isWu = true;
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            row = new Environmentpro();
                            User user = new User();
                            // The user object, its nickname and its grade are read without a has
                            // check. A row missing any of them throws, the catch below ends the
                            // loop, and the rows added before it remain in list.
                            JSONObject user1 = job1.getJSONObject("user");

                            user.setNickname(user1.getString("nickname"));
                            row.setAddress
                                    (
                                            job1.has("address") ? job1.getString("address") : ""
                                    );
                            row.setFlag
                                    (
                                        job1.has("flag") ? job1.getInt("flag") : 0
                                    );
                            user.setUrlImg
                                    (
                                            user1.has("urlImg") ? user1.getString("urlImg") : ""
                                    );
                            user.setSign
                                    (
                                            user1.has("sign") ? user1.getString("sign") : ""
                                    );
                            user.setDbid
                                    (
                                            user1.has("dbid") ? user1.getString("dbid") : ""
                                    );
                            user.setCredit
                                    (
                                            user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit)
                                    );
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            user.setGrade(user1.getInt("grade"));
                            user.setIsReal
                                    (
                                            user1.has("isReal") ? user1.getInt("isReal") : 0
                                    );

                            row.setTmpTotal
                                    (
                                            job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0
                                    );
                            row.setIsReward
                                    (
                                       job1.has("isReward") ? job1.getInt("isReward") : 0
                                    );
                            row.setShareflag
                                    (
                                            job1.has("shareflag") ? job1.getInt("shareflag") : 0
                                    );
                            row.setMsgStatus
                                    (
                                            job1.has("msgStatus") ? job1.getInt("msgStatus") : 0
                                    );
                            row.setIsInvalid
                                    (
                                            job1.has("isInvalid") ? job1.getInt("isInvalid") : 0
                                    );
                            row.setDetailedAddress
                                    (
                                            job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置"
                                    );
                            row.setRange
                                    (
                                            job1.has("range") ? job1.getLong("range") : 0
                                    );
                            row.setHelporshare
                                    (
                                            job1.has("helporshare") ? job1.getInt("helporshare") : 0
                                    );
                            row.setValidTime
                                    (
                                            job1.has("validTime") ? job1.getLong("validTime") : 0
                                    );
                            row.setEnvirproType
                                    (
                                            job1.has("envirproType") ? job1.getString("envirproType") : ""
                                    );
                            row.setCreateDate
                                    (
                                            job1.has("createDate") ? job1.getLong("createDate") : 0
                                    );
                            row.setDetaile
                                    (
                                           job1.has("detaile") ? job1.getString("detaile") : ""
                                    );
                            // Neirong takes the same detaile value as detaile itself, but with a
                            // different fallback when the key is absent.
                            row.setNeirong
                                    (
                                            job1.has("detaile") ? job1.getString("detaile") : "无内容"
                                    );
                            row.setPraise
                                    (
                                            job1.has("praise") ? job1.getInt("praise"): 0
                                    );
                            row.setReviewNum
                                    (
                                        job1.has("reviewNum") ? job1.getInt("reviewNum") : 0
                                    );
                            row.setDbid
                                    (
                                            job1.has("dbid") ? job1.getString("dbid") : ""
                                    );
                            row.setTitle
                                    (
                                            job1.has("title") ? job1.getString("title") : ""
                                    );
                            // When mainImg is absent, the setter is not called and the row keeps
                            // whatever default Environmentpro has.
                            if(job1.has("mainImg")){
                                row.setMainImg(job1.getString("mainImg"));
                            }
                            row.setUser(user);


                    // Rows are appended, so page 2 follows page 1, and a reload depends on the
                    // caller clearing list first.
                    list.add(row);
                        }
                        // Message 4 sets the footer and the empty panel from the new list size.
                        handler.sendEmptyMessage(4);
                    } else if (respCode.equals("100000")) {
                        isWu = true;
                        handler.sendEmptyMessage(4);

                    } else {
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        tv_more.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These run after the try block even when parsing threw, so the loading dialog
                // closes and the adapter shows the rows parsed so far.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("环境保护-第二个", ex + "");
                ex.printStackTrace();
                // A failed load moves p back by one. For example, if page 3 fails, p returns to 2,
                // so list.size() can again equal p * rows and the next pull-up asks for page 3
                // again.
                if (p > 1) {
                    p--;
                }
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.GONE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("环境保护-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("环境保护-第四个", "onFinished");
                // The loading dialog is dismissed here as well as in the branches above, so it
                // closes whichever way the request ends.
                activity.dismissLoad();
            }
        });
    }

    /**
     * Handles the two messages sent by onSuccess: 4 updates the empty panel and the footer text,
     * and 5 redraws the list from the shared rows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // An empty result shows the panel with the empty image and hides the footer.
                    // Rows hide the panel again, which also clears an earlier error state.
                    if (list.size() == 0){
                        Log.d(TAG, "空空空空空空空空空空空空空空空"+list.size());
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                        tv_more.setVisibility(View.GONE);
                    }else{
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空"+list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }
                    // The footer follows the paging rule. With p 2 and 15 rows, 15 is less than
                    // 20, so the end text is shown; with exactly 20 rows, load-more is offered.
                    if (list.size() < p * rows)
                    {
                        tv_more.setText("暂无更多");
                    }
                    else
                    {
                        tv_more.setText("上拉加载更多");
                    }
                    // On page 1 the view scrolls back to the top. The list also gives up focus, so
                    // it does not pull the scroll position down to itself.
                    if (p == 1)
                    {
                        sv_mysv.smoothScrollTo(0, 0);   //回到顶部
                        mListView.setFocusable(false); //去掉焦点
                    }
                    break;
                case 5:
                    listViewAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.btn_qiuzhu:
                help = 1;
                p = 1;
                if (list.equals("") || list == null) {
                } else {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                // getJSON runs before inifData, so the new adapter is built over the same list
                // object the pending request fills.
                getJSON();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                p = 1;
                if (list.equals("") || list == null) {
                } else {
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
    /**
     * Builds the adapter over the shared list and attaches it. Since the list object is the same,
     * rows already fetched or still on the way appear in the new adapter too.
     */
    private void inifData() {
        listViewAdapter = new TestListViewAdapter10_2(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // The weather views are filled only when rCode is 1000 and a live result is present; other
        // outcomes leave the header as it was.
        if (rCode == 1000) {

            if (weatherLiveResult != null&&weatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();
                // The city label comes from the app's city, the same value the query was built
                // from, not from the weather result.
                tv_city.setText(app.getCity());
                tv_temp.setText(weatherlive.getWeather()+"  "+weatherlive.getTemperature()+"°");
                tv_hum.setText("湿度   "+weatherlive.getHumidity()+"%   "+weatherlive.getWindDirection()+"风  "+weatherlive.getWindPower()+"级");
                    Log.d("@@@@@@@@@@",weatherlive.getReportTime()+"=="+weatherlive.getWeather()+"=="+weatherlive.getTemperature()+"=="+weatherlive.getHumidity());
                tv_time.setText(weatherlive.getReportTime());
            }
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImgOnClick:
                p = 1;
                if (list != null) {
                    list.clear();
                }
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                break;
        }
    }
}
