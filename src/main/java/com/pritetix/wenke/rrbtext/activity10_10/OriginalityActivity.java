/*
 * Shows a paged, filterable list of posts loaded from a server, with a banner carousel above it,
 * three filter bars (a city picker screen, a category popup and a sort popup) and a help/share
 * radio toggle. onCreate reads search and scope extras, builds the two popup menus from TypeDbid
 * arrays, binds views and listeners, then starts the first request. Every filter change sets the
 * shared page counter p back to 1, clears list and calls getJSON again. getJSON posts a signed
 * form request built from the shared filter fields, and its callback fills bannersArrayList and
 * list before handing the UI updates to handler. Touches on the ScrollView trigger a refresh or
 * the next page, and results from the detail screen update or remove entries of list by index.
 */
package com.pritetix.wenke.rrbtext.activity10_10;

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
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OriginalityActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * This activity typed as BaseActivity; getJSON uses it for the loading dialog and for
     * app.getUser_2, getLng and getLat.
     */
    private BaseActivity activity;
    private static final String TAG = "Creativedesign";
    private ArrayList<Banners> bannersArrayList = new ArrayList<>();
    private JSONArray ja;
    /**
     * Stays null until the city picker returns; while it is null, getJSON derives addressDBID from
     * qgtc instead.
     */
    private City currentCity;//当前选择的城市
    /**
     * Its dbid is sent as cdTwoType; set only by handleResult, from either a first-level or a
     * second-level category entry.
     */
    private SecondClassItem currentItem;//分类和属性
    /**
     * Its dbid is sent as sort and its dbid_left as condition; set only by handleResult2.
     */
    private SecondClassItem currentItem2;//分类和排序
    private String imgs2;
    private ConfirmDialog confirmDialog;
    /**
     * Only the exact value "同城" makes getJSON send app.cityDbid as addressDBID when no city has
     * been picked; any other value sends an empty addressDBID.
     */
    private String qgtc = "";
    /**
     * When it equals "ss", getJSON uses the search endpoint, sends higherType, ssDetaile and
     * ssDbid, ignores both popup filters, and reads the rows from "data" instead of "rows".
     */
    private String ss = "";//搜索过来的
    private String ssDbid = "";
    private String ssDetaile = "";
    private String higherType = "";
    private Animation animIn;
    private Animation animOut;
    private View darkView;
    private View darkView2;
    private LinearLayout linearLayout;
    private LinearLayout pointLinearLayout;

    /*
        下拉列表数据
     */
    private boolean isRun = false;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private ListView leftLV;
    private ListView rightLV;
    private ListView leftLV2;
    private ListView rightLV2;
    /**
     * Left-hand entries of the category popup; filled once by initData before initPopup reads
     * entry 0.
     */
    private List<FirstClassItem> firstList = new ArrayList<>();
    /**
     * Left-hand entries of the sort popup; initData gives the first four entries second-level
     * lists and later entries empty ones.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<>();
    /**
     * The list passed to the right-hand adapter of the category popup; updateSecondListView
     * refills it with clear and addAll rather than replacing the field.
     */
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;
    private List<ImageView> pointList = new ArrayList<>();
    private int lastPosition = 0;
    /*
        轮播
         */
    private AdViewpagerUtil adViewpagerUtil;
    private LinearLayout lydots;
    private ViewPager viewpager;
    /**
     * Full image addresses for the carousel, rebuilt in lunbo by prefixing Constants.imgURL to
     * each banner's picUrl, in bannersArrayList order.
     */
    private String[] urls;
    private ImageView viewpagerImg;
    /*
    展示出来的数据
     */
    private List<Creativedesign> list = new ArrayList<>();
    /**
     * Sits inside sv_mysv, so refresh and load-more are detected from touches on the ScrollView,
     * not on this list.
     */
    private NoScrollListView mListView;
    private TestListViewAdapter10_10 listViewAdapter;
    /*
    控件
     */
    private RelativeLayout ll_wangluo;
    private ImageView ImgOnClick;
    TextView quyu;
    TextView fenlei;
    TextView paixu;
    private TextView tvtxt;
    LinearLayout ll_1;
    LinearLayout ll_2;
    LinearLayout ll_3;
    ImageView iv_1;
    ImageView iv_2;
    ImageView iv_3;
    private RadioGroup rg;//单选框
    ScrollView sv_mysv;
    /*
    下拉和上拉 刷新数据
     */
    private RequestParams params;
    /**
     * One-based page number sent as "page". Filter changes, refresh and retry set it to 1; only
     * load-more raises it, and onError lowers it again when it is above 1.
     */
    private int p = 1;//加载页数
    /**
     * Page size sent as "rows"; it is also the yardstick for paging, since list.size() == p * rows
     * means every page so far came back full and another may exist.
     */
    private int rows = 10;//一页加载条数
    //没有更多数据
    private boolean isWu = false;
    /**
     * Sent as helporshare; onCheckedChanged switches it between 1 and 2.
     */
    private int help = 1;//求助为1 分享为2
    /**
     * The row last tapped in the list, set in inifData's item listener and read when the share
     * screen returns.
     */
    private Creativedesign openedItem = null;
    /**
     * Number of rows in the latest response; below rows it marks the last page by setting isWu.
     */
    private int rowCount;

    //左侧菜单上次选择的dbid和name(第二级)
    private String currentItem2_left_dbid = "";
    /**
     * Left-hand dbid and name of the sort popup, seeded from entry 0 in initPopup2 and passed
     * through handleResult2 into currentItem2, where the dbid becomes the condition parameter.
     */
    private String currentItem2_left_name = "";

    /**
     * Overwritten again on ACTION_UP, so each gesture measures from its own press.
     */
    int lastY = 0;//按下时的触摸Y坐标

    /*
    数据--不更多
     */
    private TextView tv_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_originality);
        activity = this;
        // Each extra overwrites its field only when present, so missing keys leave the
        // empty-string defaults that getJSON compares against.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: " + bundle + "0");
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

        // Order matters: initData must fill both menu lists before initPopup and initPopup2 read
        // entry 0, and initView must find the views before initOnClick and bindEvent attach
        // listeners. rg.check in initView runs before initOnClick registers onCheckedChanged, so
        // the default selection does not start a second request.
        initData();
        initView();
        initOnClick();
        // getJSON only queues the request; inifData creates listViewAdapter right after, and rows
        // parsed later reach it through handler messages 4 and 5.
        getJSON();
        inifData();
        bindEvent();
        initPopup();
        initPopup2();

    }

    /**
     * Sets up the banner area from bannersArrayList. One banner shows a static image and hides the
     * pager and dots; no banners returns and leaves the views as they were; two or more show the
     * pager with dots. The single-banner path does not return, so the hidden pager is still built,
     * and urls and the click index follow bannersArrayList order, e.g. three banners give
     * urls[0..2] matching get(0..2).
     */
    private void lunbo() {
        if (bannersArrayList.size() == 1) {
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);
        } else {
            if (bannersArrayList.size() == 0) {
                return;
            }
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }

        urls = new String[bannersArrayList.size()];
        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls[" + i + "]:" + urls[i]);
        }
        // A new AdViewpagerUtil is made on each call, and lunbo runs after every successful
        // response, including load-more pages.
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);

        adViewpagerUtil.initVps();
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int index) {
                // Banners with a null or empty webUrl do nothing when tapped; others open
                // Welcome03Activity with their webUrl and title.
                if (bannersArrayList.get(index).getWebUrl() != null && !bannersArrayList.get(index).getWebUrl().equals("")) {
                    Intent intent = new Intent(OriginalityActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(index).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(index).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Applies results on the main thread: message 1 after banners are parsed, 4 after rows are
     * appended, and 5 at the end of every onSuccess.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Case 1 has no break, so after the banner setup it also runs case 4's
                    // list-state code; onSuccess sends message 4 afterwards as well.
                    lunbo();
                case 4:
                    // An empty list shows ll_wangluo with the empty-result image and hides the
                    // footer text; otherwise the placeholder is hidden and the footer shown.
                    if (list.size() == 0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                        tv_more.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }

                    // Compares the rows held with the rows that p full pages would hold, e.g. p =
                    // 2 and rows = 10: 17 rows shows "暂无更多", 20 rows shows "上拉加载更多".
                    if (list.size() < p * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");

                    }
                    // Only the first page jumps back to the top, so appending a later page keeps
                    // the reader's scroll position.
                    if (p == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
                        //不使他获取焦点
                        mListView.setFocusable(false);
                    }
                    break;

                case 5:

                    // Sent after every onSuccess, also when the response code was not the success
                    // code or parsing threw.
                    listViewAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds both popup menus from parallel dbid/name arrays in TypeDbid: the name array's length
     * drives each loop, so each matching dbid array must be at least as long and in the same
     * order. Every firstList entry gets an empty second-level list.
     */
    public void initData() {
        //装一级数据
        for (int a = 0; a < TypeDbid.A10_ONE_name.length; a++) {
            //装二级数据
            List<SecondClassItem> scis = new ArrayList<>();
            //装数据
            FirstClassItem fci = new FirstClassItem(TypeDbid.A10_ONE_dbid[a], TypeDbid.A10_ONE_name[a], scis);
            firstList.add(fci);
        }

        //创意【互帮互助】--装一级数据
        for (int a = 0; a < TypeDbid.A6P_ONE_name.length; a++) {
            //装二级数据
            List<SecondClassItem> scisp = new ArrayList<>();
            // Left entries 0 to 3 of the sort menu take their second-level items from the A6P_TWO
            // arrays numbered 1 to 4; any further entry keeps an empty list and so acts as a leaf
            // in initPopup2.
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
                default:
                    break;
            }
            //装数据
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[a], TypeDbid.A6P_ONE_name[a], scisp);
            firstList2.add(fcip);
        }
    }


    /**
     * Builds the category dropdown: firstList on the left, secondList on the right. A left entry
     * with no second level is chosen directly and passed to handleResult with a null secondId;
     * otherwise it fills the right list, and a right-hand tap passes both ids.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.popup_listview_layout, null);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);

        // 窗口消失时恢复列表位置
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);//恢复位置
                rightLV.setSelection(0);//恢复位置
            }
        });

        // 默认选择第一组
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        secondList = new ArrayList<>();
        // Reads entry 0, so firstList must not be empty. Because initData gives every firstList
        // entry an empty second list, the right list starts hidden.
        secondList.addAll(firstList.get(0).getSecondList());
        if (secondList.size() == 0) {
            rightLV.setVisibility(View.GONE);
        } else {
            rightLV.setVisibility(View.VISIBLE);
        }

        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FirstClassAdapter adapter = (FirstClassAdapter) parent
                        .getAdapter();
                List<SecondClassItem> list = firstList.get(position).getSecondList();
                // A left entry with second-level items only swaps the right list when a different
                // row is tapped, so tapping the current row again does nothing. A leaf entry
                // closes the popup and filters by its own dbid; with the data from initData every
                // entry here takes this leaf branch.
                if (list != null && list.size() != 0) {
                    rightLV.setVisibility(View.VISIBLE);
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list, secondAdapter);
                    }
                } else {
                    rightLV.setVisibility(View.GONE);
                    popupWindow.dismiss();//选中后回收
                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();
                    handleResult(firstId, null, selectedName);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();//刷新数据
                }
            }
        });

        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                popupWindow.dismiss();//关闭窗口
                SecondClassAdapter adapter = (SecondClassAdapter) parent
                        .getAdapter();
                adapter.setSelectedPosition(position);//传入值
                // The tapped position indexes the second list of the entry selected in
                // firstAdapter, which is the list updateSecondListView copied into secondList, so
                // position and item match.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList()
                        .get(position).getDbid();
                String selectedName = firstList.get(firstPosition)
                        .getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);

            }

        });
    }


    /**
     * Builds the sort dropdown the same way as initPopup, but also tracks the left-hand dbid and
     * name so that handleResult2 can send the left choice as condition and the right choice as
     * sort. Unlike the category popup, the right list's visibility is never toggled here.
     */
    private void initPopup2() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.popup_listview_layout, null);

        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV2 = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow2.setContentView(view);
        // 需要设置一下此参数，点击外边可消失
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow2.setFocusable(true);

        // 窗口消失时恢复列表位置
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV2.setSelection(0);//恢复位置
                rightLV2.setSelection(0);//恢复位置
            }
        });

        // 默认选择第一组
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter2);
        secondList2 = new ArrayList<>();
        // Seeds the right list and the left dbid/name pair from entry 0, so a right-hand pick made
        // before any left tap still sends a condition; firstList2 must not be empty.
        secondList2.addAll(firstList2.get(0).getSecondList());
        currentItem2_left_dbid = firstList2.get(0).getDbid();
        currentItem2_left_name = firstList2.get(0).getName();

        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list != null && list.size() != 0) {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    // The left dbid and name are stored only when the selection changes. Choosing
                    // from the initially shown right list before touching the left side therefore
                    // sends whatever was stored last, which starts as entry 0's dbid and name.
                    if (adapter.getSelectedPosition() != position) {
                        //记录左侧菜单选择的dbid和name
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView2(list, secondAdapter2);
                    }
                } else {
                    // For a leaf entry the left pair and the chosen item come from the same row,
                    // so condition and sort both receive that row's dbid.
                    popupWindow2.dismiss();//选中后回收
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();

                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);
                }
            }
        });

        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                popupWindow2.dismiss();//关闭窗口
                SecondClassAdapter adapter = (SecondClassAdapter) parent
                        .getAdapter();
                adapter.setSelectedPosition(position);//传入值
                int firstPosition = firstAdapter2.getSelectedPosition();

                // firstPosition comes from firstAdapter2's selected row, which this file only
                // changes in the non-leaf left-click branch.
                String firstId = firstList2.get(firstPosition).getDbid();
                String secondId = firstList2.get(firstPosition).getSecondList()
                        .get(position).getDbid();
                String selectedName = firstList2.get(firstPosition)
                        .getSecondList().get(position).getName();
                handleResult2(firstId, secondId, selectedName, currentItem2_left_dbid, currentItem2_left_name);

            }

        });
    }

    /**
     * Refills secondList, the list passed to the category popup's right-hand adapter, and notifies
     * the adapter so the right column redraws.
     */
    private void updateSecondListView(List<SecondClassItem> list,
                                      SecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Same refill for the sort popup, using secondList2 and its adapter.
     */
    private void updateSecondListView2(List<SecondClassItem> list,
                                       SecondClassAdapter secondAdapter) {
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter.notifyDataSetChanged();

    }

    /**
     * Stores the chosen category in currentItem: the second-level dbid when one was picked,
     * otherwise the first-level dbid, so a leaf with dbid d sends cdTwoType = d. It then shows the
     * name, returns to page 1 and clears list before requesting, so rows for the new filter are
     * not appended after the old ones.
     */
    private void handleResult(String firstId, String secondId,
                              String selectedName) {
        if (secondId == null) {//没有二级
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
        p = 1;
        list.clear();//防止加了UI界面又把数据给加载上去，防止重复加载
        listViewAdapter.notifyDataSetChanged();
        getJSON();

    }

    /**
     * The last two parameters shadow the fields of the same names, so the values stored come from
     * the caller's arguments. currentItem2 gets the right-hand dbid or the leaf's dbid as sort,
     * and the left dbid/name as condition.
     */
    private void handleResult2(String firstId, String secondId,
                               String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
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
        // Same reset as handleResult: page 1, empty list, new request.
        p = 1;
        list.clear();//防止加了UI界面又把数据给加载上去，防止重复加载
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    public void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout) findViewById(R.id.ly_dots);
        viewpagerImg = (ImageView) findViewById(R.id.viewpagerImg);

        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        quyu = (TextView) findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);

        rg = (RadioGroup) findViewById(R.id.protect_rg);
        // Selects the help button, which matches help's starting value of 1.
        rg.check(R.id.btn_qiuzhu);

        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);
    }

    /**
     * ll_1 opens ShowCityActivity with request code 1, which onActivityResult handles. ll_2 and
     * ll_3 toggle their popup below themselves; the popups are built later in onCreate, but these
     * clicks can only happen after onCreate returns.
     */
    public void bindEvent() {
        //区域，分类
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OriginalityActivity.this, ShowCityActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(findViewById(R.id.ll_2));
                }
            }
        });
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // The city picker's answer: store its dbid and name in currentCity, which getJSON then
        // prefers over qgtc, and reload from page 1.
        if (requestCode == 1 && resultCode == 1) {
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");

            if (currentCity == null) {
                currentCity = new City();
            }
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);
            quyu.setText(address);
            p = 1;
            list.clear();//防止加了UI界面又把数据给加载上去，防止重复加载
            listViewAdapter.notifyDataSetChanged();
            getJSON();
        }
        //详情那里带回的数据
        if (requestCode == 2 && resultCode == 2) {
            Log.d(TAG, "外面接受--刷新");
            // index is the list position that inifData sent to the detail screen; the missing-key
            // default of 0 would point at the first row.
            int currentIndex = data.getIntExtra("index", 0);
            int dingNum = data.getIntExtra("dingNum", 0);
            int pingNum = data.getIntExtra("pingNum", 0);
            int flag = data.getIntExtra("flag", 0);
            Log.d(TAG, "外面接受--刷新" + currentIndex + "--" + dingNum + "--" + pingNum + "--" + flag);
            // The bounds check skips an index that no longer fits the current list, for example
            // after list was cleared.
            if (currentIndex < list.size()) {
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }
        }
        //分享成功的时候
        if (requestCode == 3 && resultCode == 1) {
            // openedItem is the item last opened from the list, set in inifData.
            openedItem.setShareflag(1);
        }

        //接单成功后  详情那里带回的数据
        if (resultCode == 6) {
            Log.d(TAG, "共享接单成功--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            if (currentIndex < list.size()) {
                list.remove(currentIndex);
                listViewAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers the retry image, the radio group and the ScrollView touch listener that drives
     * refresh and paging.
     */
    private void initOnClick() {
        ImgOnClick.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Positive deltY means the finger moved down, e.g. press at 300 and
                        // release at 420 gives 120; any downward move while the view is at the top
                        // refreshes.
                        int deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY > 0) {
                            Log.d(TAG, "000");
                            //下拉 改变状态
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                // Clears the rows before the page-1 request; the second
                                // notifyDataSetChanged runs before the response arrives, and new
                                // rows appear through handler message 5.
                                list.clear();//防止加了UI界面又把数据给加载上去，防止重复加载
                                listViewAdapter.notifyDataSetChanged();
                                p = 1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //往最下面移动  加载更多
                            Log.d(TAG, "4444");
                            //已经滑到ScrollView底部
                            if (sv_mysv.getScrollY() >= (sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight())) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                //集合加载的和当前请求的应该一样
                                if (list.size() == p * rows) {
                                    p++;
                                    getJSON();
                                    //刷新数据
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
                // Returning false lets the ScrollView handle the same events, so it still scrolls
                // normally.
                return false;
            }
        });
    }


    /**
     * Builds the request from the shared filter state (ss, p, rows, currentCity, qgtc, help,
     * currentItem, currentItem2) and posts it. The callback appends the parsed rows to list, so
     * callers that want a fresh list clear it and set p to 1 first.
     */
    private void getJSON() {
        activity.showLoad("正在加载");
        Log.d("创意-进行..", "initData");
        if (ss.equals("ss")) {
            //搜索
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        } else {
            //直接
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetCdMsg");
            Log.d(TAG, "直接进来的");
        }
        Log.d("创意-连接借口？？？", "" + params);
        // 当前时间戳
        String timestamp = "" + System.currentTimeMillis();

        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order, using
        // the same timestamp value that is sent.
        params.addParameter("sign",
                MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
                        + Constants.APP_SECRET));
        params.addParameter("page", p);
        params.addParameter("rows", rows);
        params.addParameter("push", 0);

        // addressDBID priority: a city picked on the city screen, then app.cityDbid when qgtc is
        // "同城", otherwise empty.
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
        //当前分享求助   1.代表求助 2.分享
        params.addParameter("helporshare", help);
        // A missing user sends an empty userdbid.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        //用户所在经度
        params.addParameter("longitude", activity.app.getLng());
        //用户所在纬度
        params.addParameter("latitude", activity.app.getLat());
        // Search requests send the search extras and no popup filters; other requests send
        // cdTwoType, condition and sort, or empty strings while no choice has been made.
        if (ss.equals("ss")) {

            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
            params.addParameter("higherType", higherType);
            params.addParameter("detaile", ssDetaile);
            params.addParameter("twoType", ssDbid);
        } else {
            //第2排分类
            if (currentItem == null) {
                params.addParameter("cdTwoType", "");
            } else {
                params.addParameter("cdTwoType", currentItem.getDbid());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getName());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getDbid());
            }
            //第3排排序
            if (currentItem2 == null) {
                params.addParameter("condition", "");
                params.addParameter("sort", "");
            } else {
                //排序
                params.addParameter("condition", currentItem2.getDbid_left());

                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getName_left());
                //排序升序或者降序
                params.addParameter("sort", currentItem2.getDbid());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());
            }
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("创意-成功请求的结果", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only this response code is parsed; other codes take the branches below.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("创意-查看--是否为000", respCode);
                        Log.d("创意-查看--是否成功", str);

                        // Banners are cleared before refilling, so repeated requests, including
                        // load-more pages, replace the carousel rather than adding to it.
                        bannersArrayList.clear();
                        JSONArray banners = new JSONArray(jsonObject.get("banners").toString());
                        for (int i = 0; i < banners.length(); i++) {
                            JSONObject job1 = banners.getJSONObject(i);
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
                            // The row array's key depends on the endpoint: "data" for search,
                            // "rows" otherwise.
                            ja = new JSONArray(jsonObject.get("data").toString());
                        } else {
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }
                        rowCount = ja.length();

                        //加载条数不足一页 则没有更多数据
                        if (rowCount < rows) {
                            isWu = true;
                        }
                        // Each row becomes a Creativedesign with its User and is appended to list;
                        // missing keys get defaults such as "", 0, "无" or "无位置".
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Creativedesign friends = new Creativedesign();
                            User user = new User();

                            // "user" must be present: getJSONObject throws when the key is
                            // missing, which ends in the catch below and closes the activity.
                            JSONObject user1 = job1.getJSONObject("user");
                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            friends.setAddress(job1.has("address") ? job1.getString("address") : "");
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            // A missing credit falls back to the app's R.integer.credit resource,
                            // not to 0.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));//默认信用值
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);//热情积分
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);

                            friends.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                            friends.setRange(job1.has("range") ? job1.getLong("range") : 0L);
                            friends.setFlag(job1.has("flag") ? job1.getInt("flag") : 0);
                            friends.setCdType(job1.has("cdType") ? job1.getString("cdType") : "");
                            friends.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);
                            friends.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);
                            friends.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
                            friends.setIsReward(job1.has("isReward") ? job1.getInt("isReward") : 0);
                            //有没有分享
                            friends.setShareflag(job1.has("shareflag") ? job1.getInt("shareflag") : 0);
                            //求助还是分享    1.求助   2.分享
                            friends.setHelporshare(job1.has("helporshare") ? job1.getInt("helporshare") : 0);

                            friends.setValidTime(job1.has("validTime") ? job1.getLong("validTime") : 0L);
                            friends.setCreateDate(job1.has("createDate") ? job1.getLong("createDate") : 0L);
                            friends.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);
                            friends.setDetaile(job1.has("detaile") ? job1.getString("detaile") : "");
                            friends.setPraise(job1.has("praise") ? job1.getInt("praise") : 0);
                            //评论数
                            friends.setReviewNum(job1.has("reviewNum") ? job1.getInt("reviewNum") : 0);
                            friends.setDbid(job1.has("dbid") ? job1.getString("dbid") : "");
                            friends.setTitle(job1.has("title") ? job1.getString("title") : "");
                            // mainImg is set only when present; otherwise the item keeps whatever
                            // Creativedesign starts with.
                            if (job1.has("mainImg")) {
                                friends.setMainImg(job1.getString("mainImg"));
                            }
                            friends.setBelongType(job1.has("belongType") ? job1.getString("belongType") : "无");
                            friends.setCycTime(job1.has("cycTime") ? job1.getString("cycTime") : "无");
                            //奖励金额
                            friends.setRewardMoney(job1.has("rrbMoney") ? job1.getLong("rrbMoney") : 0L);
                            friends.setAsk(job1.has("ask") ? job1.getString("ask") : "无");
                            friends.setUser(user);


                            list.add(friends);

                            Log.d(TAG, "内容: " + job1.optString("detaile"));
                        }

                        handler.sendEmptyMessage(4);
                    } else if (respCode.equals("100000")) {
                        //没有数据
                        isWu = true;
                    } else {
                        //报错
                        Log.d(TAG, "网络加载失败");
                        // Any other code shows the placeholder with the network-error image.
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(OriginalityActivity.this,"网络加载异常");
                    finish();
                }
                // Runs after every branch above, so the loading dialog closes and message 5 is
                // sent even after an error code.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("创意-第二个", "" + ex);
                // Undoes the page step of a failed load-more, e.g. p goes from 3 back to 2 while
                // list still holds 20 rows, so the next pull-up asks for page 3 again.
                if (p > 1) {
                    p--;
                }
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation and completion both close the loading dialog too.
                Log.d("创意-第三个", "" + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("创意-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.btn_qiuzhu://求助
                help = 1;
                p = 1;
                if (list.equals("") || list == null) {

                } else {
                    // Clearing first keeps rows of the other kind from mixing with the new ones.
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();
                break;
            case R.id.btn_fenxiang://分享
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
     * 初始化列表
     */
    private void inifData() {
        // Creates the adapter over the shared list, so rows added by getJSON show once handler
        // calls notifyDataSetChanged. Called from onCreate and on each radio change.
        listViewAdapter = new TestListViewAdapter10_10(this, list);
        mListView.setAdapter(listViewAdapter);
        //listview条目点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //防止越界
                if (position < list.size()) {
                    openedItem = list.get(position);
                    Intent intent = new Intent(OriginalityActivity.this, OriginalityActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    // The position travels to OriginalityActivity2 and comes back as index in
                    // onActivityResult, both for the count update (request 2) and for removal
                    // (result 6).
                    intent.putExtra("index", position);
                    Log.d(TAG, "发送的dbid的位置: " + position);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //刷新
            case R.id.ImgOnClick:
                // The placeholder image serves as a retry button for both the empty result and the
                // network error: it clears the rows and requests the first page again.
                if (list != null) {
                    list.clear();
                }
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                // Retries from the first page.
                p = 1;
                getJSON();
                break;
            default:
                break;

        }
    }

}
