/*
 * Shows a paged list of help or share posts fetched from the server, with a banner carousel above
 * it and three filters: city, category and sort order. onCreate reads optional search and
 * same-city extras, builds the two fixed two-level menus from TypeDbid, binds the views and sends
 * the first request through getJSON. A filter change, radio switch, retry tap or pull-down sets
 * the page counter p back to 1, clears the shared list and calls getJSON again, while a pull-up at
 * the bottom increments p and appends. getJSON builds a signed form POST from the current filter
 * fields, parses banners and rows into bannersArrayList and list, and posts messages to handler,
 * which updates the carousel, empty view and footer label.
 */
package com.pritetix.wenke.rrbtext.activity10_9;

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

/**
 * Acts as its own listener for the help/share radio group and for the retry image; the popups,
 * scroll view and list rows use anonymous listeners set up by the helper calls in onCreate.
 */
public class TravelActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Holds this activity typed as BaseActivity; getJSON calls showLoad, dismissLoad and app
     * through it, so it must be set before the first request.
     */
    private BaseActivity activity;
    private ListView leftLV;
    private ListView rightLV;
    private ConfirmDialog confirmDialog;
    /**
     * Backing list shared with the TestListViewAdapter10_9 built in inifData. getJSON only appends
     * to it, so each caller that starts again from page 1 clears it first.
     */
    private List<Travelfriends> list = new ArrayList<>();
    private NoScrollListView mListView;
    private TestListViewAdapter10_9 listViewAdapter;
    /**
     * Refilled from each successful response and read by lunbo and by the carousel click listener,
     * which indexes it by pager position.
     */
    private ArrayList<Banners> bannersArrayList = new ArrayList<>();
    private PopupWindow popupWindow2;
    private ListView leftLV2;
    private ListView rightLV2;
    LinearLayout ll_1;
    LinearLayout ll_2;
    LinearLayout ll_3;
    TextView quyu;
    ImageView iv_1;
    TextView fenlei;
    ImageView iv_2;
    TextView paixu;
    ImageView iv_3;
    ScrollView sv_mysv;
    /**
     * Page size sent as "rows". Paging arithmetic compares the last page's size rowCount against rows.
     */
    private int rows = 10;
    private RelativeLayout ll_wangluo;
    private ImageView ImgOnClick;
    private TextView tv_more;
    private PopupWindow popupWindow;
    /**
     * Null until a city comes back from ShowCityActivity; once set, its dbid wins over the qgtc
     * rule for addressDBID in getJSON.
     */
    private City currentCity;
    /**
     * Category picked in the first popup; its dbid is sent as threeType. Null means threeType is
     * sent empty.
     */
    private SecondClassItem currentItem;
    /**
     * Sort choice from the second popup: dbid_left is sent as condition and dbid as sort; null
     * sends both empty.
     */
    private SecondClassItem currentItem2;
    /**
     * Only the exact value "同城" makes getJSON send app.cityDbid as addressDBID, and only while
     * currentCity is null; any other value sends an empty address.
     */
    private String qgtc = "";//同城/全国
    /**
     * Only the exact value "ss" counts as search mode; getJSON then uses the search endpoint,
     * sends higherType, ssDetaile and ssDbid instead of the popup filters, and reads results from
     * "data" rather than "rows".
     */
    private String ss = "";//是否搜索进来的
    private String ssDbid = "";//二级ID
    private String ssDetaile = "";//搜索内容
    private String higherType = "";//一级ID
    private boolean isRun = false;
    private static final String TAG = "Travelfriends";
    private List<FirstClassItem> firstList = new ArrayList<>();
    private List<FirstClassItem> firstList2 = new ArrayList<>();
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;
    private ViewPager viewpager;
    private LinearLayout linearLayout;
    private LinearLayout pointLinearLayout;
    private List<ImageView> pointList = new ArrayList<>();
    private int lastPosition = 0;
    private String[] urls;
    private LinearLayout lydots;
    private AdViewpagerUtil adViewpagerUtil;
    private RadioGroup rg;
    private Animation animIn;
    private Animation animOut;
    /**
     * Current 1-based page number, sent as "page". Every reload path resets it to 1, and only the
     * pull-up check in the scroll listener increments it.
     */
    private int p = 1;
    private boolean isWu = false;
    private ImageView viewpagerImg;
    /**
     * Sent as helporshare: 1 while btn_qiuzhu is checked, which is the initial state, and 2 for
     * btn_fenxiang.
     */
    private int help = 1;
    /**
     * Row last tapped in the list, captured before TravelActivity2 starts.
     */
    private Travelfriends openedItem = null;
    private View darkView;
    private View darkView2;
    private String imgs2;
    /**
     * Set when a first-level entry in the sort popup is clicked and the selection changes or the
     * entry has no children; the childless path hands these values to handleResult2.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";
    private TextView tvtxt;
    /**
     * Result array of the latest response; its length becomes rowCount.
     */
    private JSONArray ja;
    private RequestParams params;
    /**
     * Size of the last page received, 0 before any response. The footer label and the pull-up
     * check both compare it with rows.
     */
    private int rowCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel);
        // Must be assigned before getJSON below, which calls showLoad through it.
        activity = this;

        //得到是否搜索进来的--------------------------------------------------------
        Intent intent = getIntent();
        // Extras are optional and each of the five keys is copied only when present, so absent
        // keys keep the empty-string defaults and getJSON uses the browse endpoint with an empty
        // addressDBID.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: " + bundle + 0);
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
            //同城/全国
            if (bundle.getString("qgtc") != null) {
                qgtc = bundle.getString("qgtc");
                Log.d(TAG, "同城/全国: " + qgtc);
            }
        }
        // Order matters: initData fills firstList and firstList2 before initPopup and initPopup2
        // read their index 0, and initView binds the views before initOnClick and bindEvent attach
        // listeners to them.
        initData();
        initView();
        initOnClick();
        // getJSON runs before inifData creates listViewAdapter; the response only reaches the
        // adapter through handler messages, and those are handled on the main thread after
        // onCreate has returned.
        getJSON();
        inifData();
        bindEvent();
        initPopup();
        initPopup2();
    }

    /**
     * Chooses between a static image for a single banner and the pager for several, then builds
     * the carousel from bannersArrayList. Runs from handler message 1 after banners are parsed.
     */
    private void lunbo() {
        // With one banner, viewpagerImg shows it from the raw picUrl, but execution still
        // continues below and builds a one-page AdViewpagerUtil into the hidden pager.
        if (bannersArrayList.size() == 1) {//只有一张图的时候.
            lydots.setVisibility(View.GONE);//反点不显示
            viewpager.setVisibility(View.GONE);
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);
        } else {//多张图的时候
            // No banners: the views keep their current visibility and no carousel is built.
            if (bannersArrayList.size() == 0) {
                return;
            }
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }

        //广告轮换---------------------------------------------------------------------------------------------------------------
        urls = new String[bannersArrayList.size()];
        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls[" + i + "]:" + urls[i]);
        }
        adViewpagerUtil = new AdViewpagerUtil(TravelActivity.this, viewpager, lydots, 8, 4, urls);
        adViewpagerUtil.initVps(); //初始化view
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only banners with a non-empty webUrl open Welcome03Activity; taps on the others
                // do nothing.
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent = new Intent(TravelActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Applies UI updates posted by the getJSON callback: message 1 rebuilds the carousel, 4
     * updates the empty view and footer, and 5 refreshes the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    listViewAdapter.notifyDataSetChanged();
                    break;
                // Case 1 has no break, so after lunbo it continues into the case 4 code; onSuccess
                // also sends message 4 itself later, so those updates run twice for each
                // successful response.
                case 1:
                    lunbo();

                case 4:


                    // An empty list shows ll_wangluo with the empty-data image and hides the
                    // footer; otherwise ll_wangluo is hidden and the footer shows under the rows.
                    if (list.size() == 0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                        tv_more.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }
                    //这里判断是否更多
                    if (rowCount < rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // On a first page the scroll view returns to the top so new results are seen
                    // from the start, and the list is made non-focusable.
                    if (p == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
                        mListView.setFocusable(false);
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    //初始化二级数据-----------------------
    public void initData() {
        for (int i = 0; i < TypeDbid.A9_ONE_name.length; i++) {
            List<SecondClassItem> scis = new ArrayList<>();
            // Only indexes 0 and 1 get children; any later first-level entry gets an empty list,
            // which the popup treats as a leaf that filters at once.
            switch (i) {

                case 0:
                    for (int b = 0; b < TypeDbid.A9_TWO_name_1.length; b++) {
                        SecondClassItem sci = new SecondClassItem();
                        sci.setDbid(TypeDbid.A9_TWO_dbid_1[b]);
                        sci.setName(TypeDbid.A9_TWO_name_1[b]);
                        scis.add(sci);
                    }
                    break;
                case 1:
                    for (int b = 0; b < TypeDbid.A9_TWO_name_2.length; b++) {
                        SecondClassItem sci = new SecondClassItem();
                        sci.setDbid(TypeDbid.A9_TWO_dbid_2[b]);
                        sci.setName(TypeDbid.A9_TWO_name_2[b]);
                        scis.add(sci);
                    }
                    break;

            }
            FirstClassItem fci = new FirstClassItem(TypeDbid.A9_ONE_dbid[i], TypeDbid.A9_ONE_name[i], scis);
            firstList.add(fci);
        }

        //排序方式初始化---固定---------
        for (int i = 0; i < TypeDbid.A6P_ONE_name.length; i++) {
            List<SecondClassItem> scisp = new ArrayList<>();
            // Children are filled for indexes 0 to 3; any later sort entry stays childless.
            switch (i) {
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
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i], TypeDbid.A6P_ONE_name[i], scisp);
            firstList2.add(fcip);
        }

    }

    //弹出分类筛选
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Each dismissal scrolls both lists back to their first row; the adapters' selected
        // positions are left as they were.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        // secondList is the list object given to the right adapter; updateSecondListView refills
        // it in place instead of replacing it. It starts with the children of firstList's first
        // entry, so firstList must not be empty or get(0) throws.
        secondList = new ArrayList<>();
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
                final List<SecondClassItem> list = firstList.get(position).getSecondList();
                // Childless entry: filter by the first-level dbid at once, close the popup and
                // mark the entry selected.
                if (list == null || list.size() == 0) {//判断二级列表
                    rightLV.setVisibility(View.GONE);
                    popupWindow.dismiss();
                    String idDbid = firstList.get(position).getDbid();
                    String name = firstList.get(position).getName();
                    handleResult(idDbid, null, name);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    return;
                }
                rightLV.setVisibility(View.VISIBLE);
                // Clicking the entry that is already selected changes nothing, so the right list
                // keeps its contents.
                if (adapter.getSelectedPosition() != position) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    updateSecondListView(list, secondAdapter);
                }

            }
        });
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);

                // The right list shows the children of firstAdapter's selected entry, so that
                // position plus the clicked position locate the item in firstList; handleResult
                // then stores the second-level dbid.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstDbid = firstList.get(firstPosition).getDbid();
                String secondDbid = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String name = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstDbid, secondDbid, name);

            }
        });
    }

    //弹出-----排序方式初始化---固定---------
    private void initPopup2() {
        View view2 = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV2 = (ListView) view2.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view2.findViewById(R.id.pop_listview_right);
        popupWindow2.setContentView(view2);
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
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list == null || list.size() == 0) {
                    popupWindow2.dismiss();
                    String idDbid = firstList2.get(position).getDbid();
                    String name = firstList2.get(position).getName();
                    // For a childless entry, condition and sort both end up as this entry's own
                    // dbid.
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(idDbid, null, name, currentItem2_left_dbid, currentItem2_left_name);
                    return;
                }
                FirstClassAdapter adapter2 = (FirstClassAdapter) parent.getAdapter();
                // The left fields and the right list change only when a different entry is
                // selected; a repeat click leaves them as they are.
                if (adapter2.getSelectedPosition() != position) {
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    adapter2.setSelectedPosition(position);
                    adapter2.notifyDataSetChanged();
                    updateSecondListView2(list, secondAdapter2);
                }

            }
        });
        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow2.dismiss();
                SecondClassAdapter adapter2 = (SecondClassAdapter) parent.getAdapter();
                adapter2.setSelectedPosition(position);

                // This path reads the first-level dbid and name straight from firstList2 rather
                // than from the currentItem2_left fields.
                int firstPosition2 = firstAdapter2.getSelectedPosition();
                String firstDbid2 = firstList2.get(firstPosition2).getDbid();
                String secondDbid2 = firstList2.get(firstPosition2).getSecondList().get(position).getDbid();
                String name2 = firstList2.get(firstPosition2).getSecondList().get(position).getName();
                handleResult2(firstDbid2, secondDbid2, name2, firstDbid2, firstList2.get(firstPosition2).getName());

            }
        });
    }

    /**
     * Refills secondList in place; that list object is the one passed to the right adapter in
     * initPopup, so notifyDataSetChanged shows the new children.
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter adapter) {
        secondList.clear();
        secondList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same in-place refill for the sort popup's right list.
     */
    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter adapter) {

        secondList2.clear();
        secondList2.addAll(list);
        adapter.notifyDataSetChanged();
    }


    /**
     * Stores the category choice in the reused currentItem: the second-level dbid when given, else
     * the first-level one. Example: tapping a childless first-level entry sends that entry's dbid
     * as threeType. It then shows the name in fenlei and reloads page 1.
     */
    private void handleResult(String firstDbid, String secondDbid, String name) {
        if (secondDbid == null) {
            if (currentItem == null)
                currentItem = new SecondClassItem();
            currentItem.setDbid(firstDbid);
            currentItem.setName(name);
        } else {
            if (currentItem == null)
                currentItem = new SecondClassItem();
            currentItem.setDbid(secondDbid);
            currentItem.setName(name);
        }
        fenlei.setText(name);

        // 最好用handler进行优化
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();

    }

    /**
     * The parameters named currentItem2_left_dbid and currentItem2_left_name hide the fields of
     * the same names; the values passed in are what go onto currentItem2 as condition data.
     */
    private void handleResult2(String firstDbid, String secondDbid, String name, String currentItem2_left_dbid, String currentItem2_left_name) {
        if (secondDbid == null) {
            if (currentItem2 == null)
                currentItem2 = new SecondClassItem();
            currentItem2.setDbid(firstDbid);
            currentItem2.setName(name);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        } else {
            if (currentItem2 == null)
                currentItem2 = new SecondClassItem();
            currentItem2.setDbid(secondDbid);
            currentItem2.setName(name);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);

        }
        paixu.setText(name);
        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + name);
        // 最好用handler进行优化
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }


    /**
     * Looks up the views this activity uses; it must run before initOnClick, bindEvent and
     * inifData, which use these fields.
     */
    public void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout) findViewById(R.id.ly_dots);
        viewpagerImg = (ImageView) findViewById(R.id.viewpagerImg);
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        // 初始化View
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
        // Checks btn_qiuzhu to match help = 1. The radio listener is only registered later in
        // initOnClick, so this check does not call onCheckedChanged or start a second load.
        rg.check(R.id.btn_qiuzhu);
        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);
    }

    /**
     * ll_1 opens the city picker with request code 1; ll_2 and ll_3 open or close the two popups
     * below their headers. The popups are created later in onCreate, but before any tap can be
     * handled.
     */
    public void bindEvent() {
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TravelActivity.this, ShowCityActivity.class);
                startActivityForResult(intent, 1);

            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // A city pick reloads from page 1; its dbid then overrides the qgtc rule in getJSON.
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
            list.clear();
            listViewAdapter.notifyDataSetChanged();
            getJSON();
        }
        if (requestCode == 2 && resultCode == 2) {
            Log.d(TAG, "外面接受--刷新");
            // index defaults to 0, and only the upper bound is checked before the praise count,
            // review count and like flag are written back to that row.
            int currentIndex = data.getIntExtra("index", 0);
            int dingNum = data.getIntExtra("dingNum", 0);
            int pingNum = data.getIntExtra("pingNum", 0);
            int flag = data.getIntExtra("flag", 0);
            Log.d(TAG, "外面接受--刷新" + currentIndex + "--" + dingNum + "--" + pingNum + "--" + flag);
            if (currentIndex < list.size()) {
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }

        }
        // openedItem is the row last opened from the list, so the share flag goes on that
        // item.
        if (requestCode == 3 && resultCode == 1) {
            // 改变已转发的状态
            openedItem.setShareflag(1);
        }
        // Result 6 matches whatever the request code was and removes the row at index, so the rows
        // after it move up by one.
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
     * Registers this activity for the retry image and the radio group, and installs the touch
     * listener on sv_mysv that drives pull-down refresh and pull-up paging.
     */
    private void initOnClick() {
        ImgOnClick.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // lastY records where the gesture started; only ACTION_UP compares against
                        // it.
                        lastY = (int) ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // A positive deltY means the finger lifted lower than it went down, a
                        // downward pull; zero or negative counts as an upward pull.
                        int deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + (sv_mysv.getScrollY() + "===" + deltY));
                        if (deltY > 0) {
                            Log.d(TAG, "000");
                            // A downward pull reloads only when the scroll view is already at the
                            // top.
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                //只有当滑动到最顶端
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                p = 1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();
                            }

                        } else {
                            Log.d(TAG, "4444");
                            // At the bottom when scrollY reaches child height minus view height:
                            // with a 2000-pixel child and an 800-pixel view, a scrollY of 1200 or
                            // more counts.
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight()) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // Another page is requested only when the last page came back full
                                // and its rows are already in the list.
                                // With rows = 10 and p = 1, exactly 10 items move p to 2. 17 items
                                // after two pages means the last page was short, so no request is
                                // made.
                                if (rowCount == rows && list.size() > (p - 1) * rows) {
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
                }
                // Returning false leaves the touch to the ScrollView as well, so normal scrolling
                // still works.
                return false;
            }
        });
    }

    /**
     * Y of the last ACTION_DOWN or ACTION_UP on sv_mysv.
     */
    int lastY = 0;


    /**
     * Builds and sends one page request for the current filters and appends the parsed rows to
     * list. Paging is up to the caller: p and the cleared or kept list must be set before this
     * runs.
     */
    private void getJSON() {
        activity.showLoad("正在加载");
        Log.d("0交友旅行-进行..", "initData");
        // Search and browse modes differ in endpoint, in filter parameters and in the result key,
        // "data" versus "rows".
        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");//直接搜索的
            Log.d(TAG, "搜索进来的");
        } else {
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetTfMsg");//直接进来的
            Log.d(TAG, "直接进来的");
        }
        Log.d("交友旅行-连接借口？？？", params + "");

        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order, and
        // the same timestamp string is sent next to it, so both must come from this one value.
        String timestamp = "" + System.currentTimeMillis();//生成时间戳
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", p);//页数
        params.addParameter("rows", rows);
        params.addParameter("push", 0);

        // addressDBID priority: a city picked on this screen, else app.cityDbid when qgtc is "同城",
        // else empty.
        if (currentCity == null) {
            if (qgtc.equals("同城")) {
                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的：" + app.cityDbid);
                params.addParameter("addressDBID", app.cityDbid);//地址Dbid
            } else {
                Log.d(TAG, "同城/全国::走的默认全国 ");
                params.addParameter("addressDBID", "");//全国
            }
        } else {
            params.addParameter("addressDBID", currentCity.getDbid());
        }
        params.addParameter("isAgency", "");//委托
        params.addParameter("isReward", "");//悬赏
        params.addParameter("msgStatus", 1);//信息状态
        params.addParameter("helporshare", help);// 求助为1 共享为2
        // Without a signed-in user an empty userdbid is still sent.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");//用戶Dbid
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());//用戶Dbid
        }

        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());//经纬度
        params.addParameter("latitude", activity.app.getLat());//经纬度
        if (ss.equals("ss")) {
            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
            params.addParameter("higherType", higherType);// 分类一级
            params.addParameter("detaile", ssDetaile);// 内容
            params.addParameter("twoType", ssDbid);// 分类二级

        } else {
            params.addParameter("goOutType", "");
            if (currentItem == null) {
                params.addParameter("threeType", "");
            } else {
                params.addParameter("threeType", currentItem.getDbid());//分类三级
                Log.d(TAG, "上传服务器的分类: " + currentItem.getName());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getDbid());
            }

            if (currentItem2 == null) {
                params.addParameter("condition", "");
                params.addParameter("sort", "");

            } else {
                params.addParameter("condition", currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getName_left());

                params.addParameter("sort", currentItem2.getDbid());//升序或者降序
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());
            }
        }

        // onSuccess appends to list and hands UI work to handler; onError shows the network image;
        // onCancelled and onFinished only dismiss the loader.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("交友旅行-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {//取出是否成功值
                        String str = jsonObject.getString("resp_message");
                        Log.d("交友旅行-查看--是否为000", respCode);//取出是否成功值
                        Log.d("交友旅行-查看--是否成功", str);//取出是否成功值
                        // Banners are replaced on every page, pull-up pages included, and message
                        // 1 rebuilds the carousel each time.
                        bannersArrayList.clear();
                        JSONArray banners = new JSONArray(jsonObject.get("banners").toString());
                        for (int n = 0; n < banners.length(); n++) {
                            JSONObject job1 = banners.getJSONObject(n);
                            Banners n1 = new Banners();
                            final String picUrl = job1.getString("picUrl"); // 图片路径
                            final String webUrl = job1.getString("webUrl"); // 链接
                            final String dbid = job1.getString("dbid"); // 广告Dbid
                            final String title = job1.getString("title"); // 标题
                            n1.setTitle(title);
                            n1.setDbid(dbid);
                            n1.setPicUrl(picUrl);
                            n1.setWebUrl(webUrl);
                            bannersArrayList.add(n1);
                        }
                        handler.sendEmptyMessage(1);
                        if (ss.equals("ss")) {
                            ja = new JSONArray(jsonObject.get("data").toString());
                        } else {
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }
                        // rowCount is the size of this page alone, not a running total; the
                        // pull-up check and the footer label read it.
                        rowCount = ja.length();
                        if (rowCount < rows) {
                            isWu = true;
                        }

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Travelfriends n1 = new Travelfriends();
                            User user = new User();

                            // Each row must carry a user object: getJSONObject throws when it is
                            // absent, and the catch below then ends the activity, keeping any rows
                            // already added.
                            JSONObject user1 = job1.getJSONObject("user");
                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");// 昵称
                            n1.setAddress(job1.has("address") ? job1.getString("address") : ""); //地址
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");// 头像
                            // A missing credit falls back to the R.integer.credit resource rather
                            // than 0.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));//信誉度
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);//参与度
                            user.setSign(user1.has("sign") ? user1.getString("sign") : ""); // 个性签名
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : ""); // userDBID
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);//职业等级
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);//是否实名

                            n1.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置"); //地址

                            n1.setRange(job1.has("range") ? job1.getLong("range") : 0); //距离
                            n1.setFlag(job1.has("flag") ? job1.getInt("flag") : 0);// 改变点赞图片
                            n1.setTfType(job1.has("tfType") ? job1.getString("tfType") : "");
                            n1.setThreeType(job1.has("threeType") ? job1.getString("threeType") : "");
                            n1.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0); // 悬赏金币
                            n1.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);//信息状态
                            n1.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);//是否过期
                            n1.setIsReward(job1.has("isReward") ? job1.getInt("isReward") : 0);//悬赏标志
                            n1.setShareflag(job1.has("shareflag") ? job1.getInt("shareflag") : 0);//是否已转发
                            n1.setHelporshare(job1.has("helporshare") ? job1.getInt("helporshare") : 0);//求助或共享
                            n1.setValidTime(job1.has("validTime") ? job1.getLong("validTime") : 0);//信息有效期限
                            n1.setCreateDate(job1.has("createDate") ? job1.getLong("createDate") : 0);//发布时间
                            n1.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);//状态
                            n1.setDetaile(job1.has("detaile") ? job1.getString("detaile") : "");//信息的文字内容
                            n1.setPraise(job1.has("praise") ? job1.getInt("praise") : 0);//支持数
                            n1.setReviewNum(job1.has("reviewNum") ? job1.getInt("reviewNum") : 0);//评论条数
                            n1.setDbid(job1.has("dbid") ? job1.getString("dbid") : "");//信息Dbid
                            n1.setTitle(job1.has("title") ? job1.getString("title") : "");//标题
                            if (job1.has("mainImg")) {//主图
                                n1.setMainImg(job1.getString("mainImg"));
                            }

                            if (job1.has("startPlace")) {//始发地
                                n1.setStartPlace(job1.getString("startPlace"));
                            }
                            if (job1.has("startTime")) {//始发时间
                                n1.setStartTime(job1.getString("startTime"));
                            }
                            if (job1.has("termini")) {//终点
                                n1.setTermini(job1.getString("termini"));
                            }
                            n1.setAsk(job1.has("ask") ? job1.getString("ask") : "无");//要求

                            if (job1.has("cost")) {//预算
                                n1.setCost(job1.getString("cost"));
                            }
                            n1.setUser(user);
                            list.add(n1);
                            Log.d(TAG, "内容: " + job1.optString("detaile"));
                        }
                        // Message 4 is sent only for resp_code 000000, so the empty view and
                        // footer change only after a successful parse.
                        handler.sendEmptyMessage(4);

                    } else if (respCode.equals("100000")) {//取出是否成功值
                        // Code 100000 only sets isWu; nothing is added and no message 4 is sent,
                        // so the empty view and footer keep their previous state.
                        isWu = true;
                    } else {
                        // 显示加载失败
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(TravelActivity.this, "网络加载异常");
                    finish();
                }

                // Reached after every branch above, the catch included; message 5 then refreshes
                // the adapter.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);// 刷新列表
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("交友旅行-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                // 显示加载失败
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("交友旅行-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("交友旅行-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }


    /**
     * Switching tabs sets help, resets to page 1, clears list and sends a request; inifData then
     * builds a new adapter and row listener over the same list.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_qiuzhu:
                help = 1;// 求助为1
                p = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;// 共享为2
                p = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();

                break;
        }

    }

    /**
     * Creates the list adapter over the shared list and sends row taps to TravelActivity2 with
     * request code 2, passing the row's dbid and its position as index; onActivityResult uses that
     * index to update or remove the row.
     */
    private void inifData() {
        listViewAdapter = new TestListViewAdapter10_9(this, list);
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the end of list are ignored.
                if (position < list.size()) {
                    openedItem = list.get(position);
                    // 跳转
                    Intent intent = new Intent(TravelActivity.this, TravelActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    intent.putExtra("index", position);
                    Log.d(TAG, "发送的dbid的位置: " + position);
                    startActivityForResult(intent, 2);// 跳转并获取详情
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty/error image acts as a retry. It clears the list and restarts from page 1.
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
