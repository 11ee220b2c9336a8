/*
 * Shows a paged, filterable list of messages fetched from a server, with a banner carousel above
 * it. onCreate reads optional search and scope extras, builds two two-level option tables, binds
 * views and then calls getData. getData posts a request whose success callback rebuilds
 * bannersArrayList, appends parsed rows to list and sends handler messages that draw the banners,
 * set the empty and paging hints and refresh the adapter. A new city, category, sort option or
 * help/share tab each reset pageNumber to 1, clear list and fetch again. Touch gestures on sv_mysv
 * refresh at the top or load the next page at the bottom, and results from the detail screen patch
 * or remove single rows.
 */
package com.pritetix.wenke.rrbtext.activity9_6;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.ShowCityActivity;
import com.pritetix.wenke.rrbtext.activity.Welcome03Activity;
import com.pritetix.wenke.rrbtext.adaper.FirstClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.SecondClassAdapter;
import com.pritetix.wenke.rrbtext.banners.AdViewpagerUtil;
import com.pritetix.wenke.rrbtext.entity.City;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;
import com.pritetix.wenke.rrbtext.entity.SecondClassItem;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.public_class.Banners;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is also the RadioGroup listener for the protect_rg tab pair, which switches the
 * helporshare request value.
 */
public class ExpressActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "Express";

    private NoScrollListView mListView;
    /**
     * Replaced by each inifData call, which wraps the same list instance, so notifyDataSetChanged
     * on the current instance reflects any change made to list.
     */
    private TestListViewAdapter9_6 listViewAdapter;
    ImageView iv_1;
    ImageView iv_2;
    ImageView iv_3;
    TextView quyu;
    TextView fenlei;
    TextView paixu;
    /**
     * ll_1, ll_2 and ll_3 are the three filter bars: ll_1 opens the city picker, ll_2 the category
     * popup and ll_3 the sort popup.
     */
    LinearLayout ll_1;
    LinearLayout ll_2;
    LinearLayout ll_3;
    ScrollView sv_mysv;


    //viewpager点击的imageview
    private ImageView viewpagerImg;
    //viewpager控件
    private ViewPager viewpager;
    //viewpager滑动点
    private LinearLayout lydots;
    //放图片地址
    private String[] urls;
    //自动轮播启用开关
    private boolean isRun = false;
    //轮播适配器
    private AdViewpagerUtil adViewpagerUtil;
    /**
     * ll_wangluo is shown when a request fails; ll_kong is shown when a successful response leaves
     * list empty.
     */
    private LinearLayout ll_wangluo, ll_kong;
    /**
     * Paging hint under the list; its text is set by handler message 4 and by the load-more branch
     * of the touch listener.
     */
    private TextView tv_more;

    /**
     * Set to this in onCreate; used for showLoad/dismissLoad and to reach the shared app object
     * for user, location and city id.
     */
    private BaseActivity activity;
    /**
     * Rebuilt from scratch on every getData call, so no parameter from an earlier request carries
     * over.
     */
    private RequestParams params;
    /**
     * Rows array of the latest successful response, read from "data" in search mode and from
     * "rows" otherwise.
     */
    private JSONArray dataArray;
    private RadioGroup rg;
    private int itemCount;

    /**
     * Rows gathered across all loaded pages; created in inifView and shared with the adapter.
     * getData only appends, so every filter change clears it first.
     */
    private List<Express> list;
    //轮播图的集合
    private ArrayList<Banners> bannersArrayList = new ArrayList<Banners>();
    //同城/全国的参数
    private String qgtc = "";
    //ss,dbid,和内容,搜索专用
    private String ss = "", ssDbid = "";
    /**
     * Search text sent as detaile, together with higherType and ssDbid as twoType, only when ss
     * equals "ss".
     */
    private String ssDetaile = "";
    private String higherType = "";

    private int lastPosition = 0;//记录上一次点的位置
    private List<ImageView> pointList = new ArrayList<>();
    /**
     * One-based page index sent as page. It is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int pageNumber = 1;
    /**
     * 1 while btn_qiuzhu is checked and 2 while btn_fenxiang is checked; sent as helporshare.
     */
    private int help = 1;

    private ConfirmDialog confirmDialog;
    /**
     * Row last opened from the list; set in the list click listener and updated when requestCode 3
     * returns.
     */
    private Express openedItem = null;
    private Animation animIn;
    private Animation animOut;

    private View darkView, darkView2;

    private LinearLayout linearLayout;
    private LinearLayout pointLinearLayout;

    /**
     * Page size sent as rows. Load-more fires only when list.size() equals pageNumber * rows; for
     * example, with 2 pages loaded the list must hold exactly 20 rows.
     */
    private int rows = 10;// 一页显示多少条数据

    /**
     * Each popup has a left list of first-level entries and a right list with the second-level
     * entries of the selected left entry.
     */
    private ListView leftLV, rightLV, leftLV2, rightLV2;
    /**
     * Category table built from the B6 arrays. Every entry gets an empty second-level list, so any
     * left click in the category popup selects directly.
     */
    private List<FirstClassItem> firstList = new ArrayList<>();
    /**
     * Sort table built from the A6P arrays. Its first four entries get second-level lists, such as
     * ascending and descending choices.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<>();
    /**
     * Backing list of the category popup's right adapter; it is refilled in place so the adapter
     * keeps the same instance.
     */
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;
    private PopupWindow popupWindow, popupWindow2;
    /**
     * Chosen category (currentItem) and chosen sort (currentItem2). Both stay null until the first
     * pick, which makes getData send empty exType, condition and sort.
     */
    private SecondClassItem currentItem, currentItem2;
    /**
     * Null until the city picker returns a result; once set, its dbid overrides the qgtc-based
     * addressDBID.
     */
    private City currentCity;
    /**
     * Left-hand sort entry recorded before the right-hand pick is made, then copied into
     * currentItem2 as the condition id and name.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";

    private TextView tvtxt;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so the
     * request callbacks hand their view updates to that thread through these message codes.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Code 1 is sent after banners are parsed. It falls through to case 4 so the list
                // hints are refreshed as well.
                case 1:
                    lunbo();
                    // 轮播图更新后继续刷新列表状态
                case 4:
                    // Empty list: only the empty view shows. Otherwise the paging hint shows and
                    // the network-error view is hidden.
                    if (list.size() == 0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                        ll_kong.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                        ll_kong.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }
                    // A short last page means nothing more to load. With pageNumber 2 and rows 10,
                    // a list of 17 gives "暂无更多" and a list of 20 gives "上拉加载更多".
                    if (list.size() < pageNumber * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // After a first-page load, scroll back to the top and keep the list view from
                    // taking focus.
                    if (pageNumber == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
                        mListView.setFocusable(false);
                    }
                    break;
                // Code 5 is sent at the end of every onSuccess, even when resp_code is not success
                // or parsing threw, so the adapter always repaints.
                case 5:
                    listViewAdapter.notifyDataSetChanged();
                    break;

            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
        activity = this;

        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, hence the guard below.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: " + bundle + "0");
        // Each extra overrides its field only when present. So ss, ssDbid, ssDetaile, higherType
        // and qgtc are never null, and the equals checks in getData can call them directly.
        if (bundle != null) {
            if (bundle.getString("ssDbid") != null) {
                ssDbid = bundle.getString("ssDbid");
            }
            if (bundle.getString("ss") != null) {
                ss = bundle.getString("ss");
            }
            if (bundle.getString("ssDetaile") != null) {
                ssDetaile = bundle.getString("ssDetaile");
            }
            if (bundle.getString("higherType") != null) {
                higherType = bundle.getString("higherType");
            }
            if (bundle.getString("qgtc") != null) {
                qgtc = bundle.getString("qgtc");
                Log.d(TAG, "同城/全国: " + qgtc);

            }
        }


        // Order matters. initData fills both category lists before the popups read get(0) from
        // them. inifView creates list before getData and inifData use it. initView binds the
        // views that the request callbacks touch.
        initData();
        initView();
        inifView();
        getData();
        inifData();
        bindEvent();
        initPopup();
        initPopup2();

    }

    /**
     * 生成轮播图
     */
    private void lunbo() {
        // A single banner is drawn as a static image with no pager or dots. With zero banners the
        // method returns early and leaves the previous views as they were.
        if (bannersArrayList.size() == 1) {
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);
        } else if (bannersArrayList.size() == 0) {
            return;
        } else {
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }
        // Pager URLs are Constants.imgURL plus picUrl, in bannersArrayList order; the single-image
        // branch passes the raw picUrl to PublicGo.setImageNew.
        urls = new String[bannersArrayList.size()];
        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls[" + i + "]:" + urls[i]);
        }
        //自动轮播图
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);
        adViewpagerUtil.initVps();
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes bannersArrayList, which matches urls because both were built in
                // the same loop order; banners with a null or empty webUrl ignore clicks.
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent = new Intent(ExpressActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * Fills firstList and firstList2 from parallel name and dbid arrays in TypeDbid; each index i
     * pairs name[i] with dbid[i]. It must run before initPopup and initPopup2, which read get(0)
     * from these lists.
     */
    public void initData() {

        // Category entries get a fresh empty second-level list each, so the category popup's right
        // list starts hidden.
        for (int a = 0; a < TypeDbid.B6_ONE_name.length; a++) {
            List<SecondClassItem> scis = new ArrayList<>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.B6_ONE_dbid[a], TypeDbid.B6_ONE_name[a], scis);
            firstList.add(fci);
        }

        for (int a = 0; a < TypeDbid.A6P_ONE_name.length; a++) {
            List<SecondClassItem> scisp = new ArrayList<>();

            // Only indices 0 to 3 of the A6P table have second-level arrays; any further index
            // falls through the switch with an empty list.
            switch (a) {
                case 0:
                    for (int b = 0; b < TypeDbid.A6P_TWO_name_1.length; b++) {
                        SecondClassItem sci1p = new SecondClassItem();
                        sci1p.setDbid(TypeDbid.A6P_TWO_dbid_1[b]);
                        sci1p.setName(TypeDbid.A6P_TWO_name_1[b]);
                        scisp.add(sci1p);
                    }
                    break;
                case 1:
                    for (int b = 0; b < TypeDbid.A6P_TWO_name_2.length; b++) {
                        SecondClassItem sci2p = new SecondClassItem();
                        sci2p.setDbid(TypeDbid.A6P_TWO_dbid_2[b]);
                        sci2p.setName(TypeDbid.A6P_TWO_name_2[b]);
                        scisp.add(sci2p);
                    }
                    break;
                case 2:
                    for (int b = 0; b < TypeDbid.A6P_TWO_name_3.length; b++) {
                        SecondClassItem sci3p = new SecondClassItem();
                        sci3p.setDbid(TypeDbid.A6P_TWO_dbid_3[b]);
                        sci3p.setName(TypeDbid.A6P_TWO_name_3[b]);
                        scisp.add(sci3p);
                    }
                    break;
                case 3:
                    for (int b = 0; b < TypeDbid.A6P_TWO_name_4.length; b++) {
                        SecondClassItem sci4p = new SecondClassItem();
                        sci4p.setDbid(TypeDbid.A6P_TWO_dbid_4[b]);
                        sci4p.setName(TypeDbid.A6P_TWO_name_4[b]);
                        scisp.add(sci4p);
                    }
                    break;
            }

            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[a], TypeDbid.A6P_ONE_name[a], scisp);
            firstList2.add(fcip);
        }

    }

    /**
     * Builds the category popup. A background drawable together with setFocusable(true) lets the
     * window close on an outside touch or the back key.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing scrolls both lists back to the top; the highlighted positions held by
                // the adapters are kept.
                leftLV.setSelection(0);
                rightLV.setSelection(0);


            }
        });

        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        secondList = new ArrayList<>();
        // The right list starts with the first entry's children. With an empty list the right pane
        // is hidden, so only the left pane shows.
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

                // This local list shadows the activity's list field; it holds the second-level
                // entries of the clicked left entry.
                List<SecondClassItem> list = firstList.get(position).getSecondList();
                // Leaf entry: close the popup, apply the first-level id as the filter and
                // highlight the row.
                if (list == null || list.size() == 0) {
                    rightLV.setVisibility(View.GONE);

                    popupWindow.dismiss();

                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();
                    handleResult(firstId, null, selectedName);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                } else {
                    rightLV.setVisibility(View.VISIBLE);
                    // Clicking the already selected entry does nothing; a different entry is
                    // highlighted and its children are copied into secondList.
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
                // The right list holds children of the left row the adapter marks as selected, so
                // that row's position resolves the first-level id.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                // secondId is the child's dbid; handleResult uses it rather than firstId as
                // exType.
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);

            }
        });
    }

    /**
     * Builds the sort popup the same way as initPopup, over firstList2. Unlike the category popup,
     * its right pane's visibility is never toggled.
     */
    private void initPopup2() {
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
        // The right pane starts with the children of the first sort entry.
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();

                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list == null || list.size() == 0) {
                    popupWindow2.dismiss();

                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    // Leaf sort entry: the first-level id is sent as both condition and sort.
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);

                } else {
                    // Only a change of left row records it as the pending condition; the
                    // right-click handler below also re-derives it from the selected left row.
                    if (adapter.getSelectedPosition() != position) {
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
                int firstPosition = firstAdapter2.getSelectedPosition();
                String firstId = firstList2.get(firstPosition).getDbid();
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();
                // The condition is taken from the left row the adapter marks as selected, and the
                // sort value is the clicked child's dbid.
                currentItem2_left_dbid = firstId;
                currentItem2_left_name = firstList2.get(firstPosition).getName();
                handleResult2(firstId, secondId, selectedName, currentItem2_left_dbid, currentItem2_left_name);

            }
        });
    }

    /**
     * Clear-then-add keeps secondList the same object the adapter was built with; assigning a new
     * list would leave the adapter showing old data.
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
     * With no second-level id, the first-level dbid is the filter. The previous items are cleared
     * and the page reset before fetching, because getData appends to list.
     */
    private void handleResult(String firstId, String secondId, String selectedName) {
        // Both branches create currentItem lazily and store the chosen id: the child's dbid when
        // one was picked, else the first-level dbid. This becomes exType in getData.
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

        // The chosen name replaces the category label.
        fenlei.setText(selectedName);
        pageNumber = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * The last two parameters shadow the fields of the same name; callers pass those fields'
     * current values.
     */
    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid
            , String currentItem2_left_name) {

        // dbid holds the sort value (the child's, or the first-level id for a leaf), and
        // dbid_left/name_left hold the condition entry sent as condition.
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

        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + selectedName);

        // Same reset as handleResult: back to page 1 with an empty list, because getData appends.
        pageNumber = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Binds the views used by the handler and the request callbacks. onCreate calls it before
     * getData so they are set before any response arrives.
     */
    public void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout) findViewById(R.id.ly_dots);
        viewpagerImg = (ImageView) findViewById(R.id.viewpagerImg);

        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        quyu = (TextView) findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);

        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);

        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        // The sort label lives in the view with id textView6.
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);

        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);

        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);

        tv_more = (TextView) findViewById(R.id.tv_more);


    }

    public void bindEvent() {

        ll_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the city picker with request code 1; onActivityResult acts on it only when
                // the result code is also 1.
                Intent intent = new Intent(ExpressActivity.this, ShowCityActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the bar toggles the popup, dropping it below the bar that was tapped.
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

        // Gesture detection on the scroll view: remember Y on ACTION_DOWN, then compare on
        // ACTION_UP. ACTION_MOVE is ignored.
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                int action = ev.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) ev.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        break;

                    case MotionEvent.ACTION_UP:

                        // A positive delta means the finger moved down. For example, down at 300
                        // and up at 420 gives 120, a pull gesture, which refreshes only when the
                        // view is scrolled to its top.
                        int deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);

                        if (deltY > 0) {
                            //下拉刷新
                            Log.d(TAG, "000");
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                // The list is cleared and the page reset before getData, because
                                // responses are appended. The notify after getData runs before the
                                // reply, and message 5 repaints when data arrives.
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                pageNumber = 1;
                                getData();
                                listViewAdapter.notifyDataSetChanged();
                            }

                        } else {
                            Log.d(TAG, "4444");
                            //上拉加载更多
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight()) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // A full last page suggests more data. With pageNumber 2 and 20
                                // rows, page 3 is requested; a short list only updates the hint.
                                if (list.size() == pageNumber * rows) {
                                    tv_more.setText("正在加载");
                                    pageNumber++;
                                    getData();
                                    listViewAdapter.notifyDataSetChanged();
                                } else {

                                    tv_more.setText("暂无更多");
                                }
                            }


                        }
                        break;

                    default:
                        Log.d(TAG, "ev.getAction: " + action);
                        break;
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // happens.
                return false;
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // City picker result: store the chosen city, show its name and reload from page 1 with
        // that city's dbid as addressDBID.
        if (requestCode == 1 && resultCode == 1) {
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");

            if (currentCity == null) {
                currentCity = new City();
            }
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);
            quyu.setText(address);
            pageNumber = 1;
            list.clear();
            listViewAdapter.notifyDataSetChanged();
            getData();
        }

        // Result from the detail screen opened by a list click. It writes back praise, review
        // count and flag for the row at index; a missing index defaults to 0.
        if (requestCode == 2 && resultCode == 2) {
            Log.d(TAG, "外面接受--刷新");

            int index = data.getIntExtra("index", 0);

            int dingNum = data.getIntExtra("dingNum", 0);
            int pingNum = data.getIntExtra("pingNum", 0);
            int flag = data.getIntExtra("flag", 0);
            Log.d(TAG, "外面接受--刷新" + index + "--" + dingNum + "--" + pingNum + "--" + flag);
            // Rows at or past the current list size are ignored; this covers a list that shrank
            // while the detail screen was open.
            if (index < list.size()) {
                list.get(index).setPraise(dingNum);
                list.get(index).setReviewNum(pingNum);
                list.get(index).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }
        }

        // openedItem is the item last opened from the list.
        if (requestCode == 3 && resultCode == 1) {
            openedItem.setShareflag(1);
        }

        // Any result code 6, whatever the request code, removes the row at the returned index.
        if (resultCode == 6) {
            Log.d(TAG, "共享接单成功--刷新");
            int index = data.getIntExtra("index", 0);
            if (index < list.size()) {
                list.remove(index);
                listViewAdapter.notifyDataSetChanged();
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The tab is checked before the listener is registered, so this first check does not fire
     * onCheckedChanged. list is also created here, before getData and inifData use it.
     */
    private void inifView() {
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        rg.check(R.id.btn_qiuzhu);
        list = new ArrayList<Express>();
        rg.setOnCheckedChangeListener(this);


    }

    //请求快递列表和轮播图数据

    private void getData() {
        // Shows the loading indicator; every callback below calls dismissLoad, so it closes on
        // success, error or cancel.
        activity.showLoad("正在加载");
        Log.d("同城快递-进行..", "initData");

        // Search mode posts to the search endpoint and reads its rows from "data"; otherwise the
        // list endpoint is used and rows come from "rows".
        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        } else {
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetEpsMsg");
            Log.d(TAG, "直接进来的");
        }
        Log.d("同城快递-连接借口？？？", "" + params);

        // The millisecond timestamp goes both into the request and into the signature, so the two
        // match.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        //添加请求参数
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);

        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order;
        // the secret itself is not sent as a parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", pageNumber);
        params.addParameter("rows", rows);
        params.addParameter("push", 0);

        // addressDBID priority: a picked city first, then app.cityDbid when qgtc is "同城", else an
        // empty value for the nationwide case.
        if (currentCity == null) {

            if (qgtc.equals("同城")) {
                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的：" + app.cityDbid);
                params.addParameter("addressDBID", app.cityDbid);
            } else {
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
        // An empty userdbid is sent when no user is logged in.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());

        // Search mode sends the search fields and empty praise, urgency and focus; the filter
        // branch instead sends exType, condition and sort, empty until a choice is made.
        if (ss.equals("ss")) {
            //带搜索的
            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
            params.addParameter("higherType", higherType);//搜索的分类,搜索专用的
            params.addParameter("detaile", ssDetaile);//搜索内容
            params.addParameter("twoType", ssDbid);//搜索条件的dbid,搜索专用的
        } else {
            //带删选的
            if (currentItem == null) {
                params.addParameter("exType", "");
            } else {
                params.addParameter("exType", currentItem.getDbid());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getName());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getDbid());
            }
            // condition comes from the left sort entry and sort from the chosen child; for a leaf
            // entry both hold the same id.
            if (currentItem2 == null) {
                params.addParameter("condition", "");
                params.addParameter("sort", "");
            } else {
                params.addParameter("condition", currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getName_left());

                params.addParameter("sort", currentItem2.getDbid());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());


            }
        }

        // Asynchronous POST; getData returns at once, and list, banners and hints change only
        // inside these callbacks.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("同城快递-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Any resp_code other than "000000" skips parsing, but the code after the try
                    // still closes the loader and sends message 5.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("同城快递-查看--是否为000", respCode);
                        Log.d("同城快递-查看--是否成功", str);
                        // Banners are cleared and rebuilt from each successful response, so
                        // message 1 redraws the carousel on every page load.
                        bannersArrayList.clear();

                        // A missing "banners" key throws; the catch below then skips all row
                        // parsing for this response.
                        JSONArray jArry = new JSONArray(jsonObject.get("banners").toString());
                        for (int i = 0; i < jArry.length(); i++) {
                            JSONObject job1 = jArry.getJSONObject(i);
                            Banners b = new Banners();

                            String picUrl = job1.getString("picUrl");
                            String webUrl = job1.getString("webUrl");
                            String dbid = job1.getString("dbid");
                            String title = job1.getString("title");

                            b.setTitle(title);
                            b.setDbid(dbid);
                            b.setPicUrl(picUrl);
                            b.setWebUrl(webUrl);
                            bannersArrayList.add(b);
                        }

                        handler.sendEmptyMessage(1);

                        if (ss.equals("ss")) {
                            //b6,搜索使用的
                            dataArray = new JSONArray(jsonObject.get("data").toString());
                        } else {
                            //快递列表使用的
                            dataArray = new JSONArray(jsonObject.get("rows").toString());
                        }
                        // Row fields missing from the JSON fall back to defaults: empty strings,
                        // zero, the R.integer.credit resource for credit and "无位置" for
                        // detailedAddress.
                        itemCount = dataArray.length();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject job = dataArray.getJSONObject(i);
                            Express row = new Express();
                            User user = new User();
                            // A row without a "user" object throws here. Rows already appended
                            // stay in list, the rest are dropped and message 4 is not sent.
                            JSONObject user1 = job.getJSONObject("user");

                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            row.setAddress(job.has("address") ? job.getString("address") : "");
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : ExpressActivity.this.getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);

                            row.setFlag(job.has("flag") ? job.getInt("flag") : 0);
                            row.setExType(job.has("exType") ? job.getString("exType") : "");
                            Log.d(TAG, "消息的二级分类: " + job.optString("exType"));
                            row.setTmpTotal(job.has("tmpTotal") ? job.getInt("tmpTotal") : 0);
                            row.setMsgStatus(job.has("msgStatus") ? job.getInt("msgStatus") : 0);
                            row.setIsInvalid(job.has("isInvalid") ? job.getInt("isInvalid") : 0);
                            row.setDetailedAddress(job.has("detailedAddress") ? job.getString("detailedAddress") : "无位置");
                            row.setRange(job.has("range") ? job.getLong("range") : 0L);
                            row.setIsReward(job.has("isReward") ? job.getInt("isReward") : 0);
                            row.setShareflag(job.has("shareflag") ? job.getInt("shareflag") : 0);
                            row.setHelporshare(job.has("helporshare") ? job.getInt("helporshare") : 0);
                            row.setValidTime(job.has("validTime") ? job.getLong("validTime") : 0L);
                            row.setCreateDate(job.has("createDate") ? job.getLong("createDate") : 0L);
                            row.setDetaile(job.has("detaile") ? job.getString("detaile") : "");
                            row.setPraise(job.has("praise") ? job.getInt("praise") : 0);
                            row.setReviewNum(job.has("reviewNum") ? job.getInt("reviewNum") : 0);
                            row.setDbid(job.has("dbid") ? job.getString("dbid") : "");
                            row.setTitle(job.has("title") ? job.getString("title") : "");
                            // mainImg is left unset when absent rather than given an empty
                            // default.
                            if (job.has("mainImg")) {
                                row.setMainImg(job.getString("mainImg"));
                            }


                            row.setUser(user);
                            // Rows are appended in response order after any earlier pages.
                            list.add(row);
                            Log.d(TAG, "内容: " + job.optString("detaile"));
                        }
                        handler.sendEmptyMessage(4);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.dismissLoad();
                // Message 5 is sent after the try, so the adapter is refreshed even after a parse
                // failure.
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("同城快递-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                // Undo the load-more increment: a failed page 3 request drops pageNumber back to
                // 2, so the next pull asks for page 3 again. Page 1 stays at 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // A failure shows the network-error view, hides the empty view and leaves list
                // untouched.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("同城快递-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("同城快递-第四个", "onFinished");
                // onFinished also closes the loader; it follows both success and error, so
                // dismissLoad may run twice for one request.
                activity.dismissLoad();
            }
        });
    }

    /**
     * Y of the most recent touch-down, read on ACTION_UP to compute the drag direction.
     */
    int lastY = 0;

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.btn_qiuzhu:
                help = 1;
                pageNumber = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }

                getData();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                pageNumber = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();

                break;
        }
    }


    //   数据互交与适配器

    private void inifData() {
        listViewAdapter = new TestListViewAdapter9_6(ExpressActivity.this, list);
        mListView.setAdapter(listViewAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicks at positions past the list size, such as extra rows a list view can add,
                // are ignored.
                if (i < list.size()) {
                    // The clicked row is stored so a later requestCode 3 result can set its
                    // shareflag; its dbid and position go to the detail screen, and the position
                    // returns as index.
                    openedItem = list.get(i);
                    Intent intent = new Intent(ExpressActivity.this, ExpressActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    intent.putExtra("index", i);
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    Log.d(TAG, "发送的dbid的位置: " + i);

                    startActivityForResult(intent, 2);
                }
            }
        });


    }
}
