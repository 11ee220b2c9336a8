/*
 * Shows a paged list of posts fetched from the server, with a banner carousel above it, a city
 * picker, two two-level dropdown menus (category and sort) and a radio toggle between help (1) and
 * share (2). onCreate reads optional search extras, builds the menu data, binds the views, sends
 * the first request, then creates the list adapter and the popups. Each filter change, city
 * result, tab switch and pull-down resets page p to 1, clears the shared list and calls getData;
 * scrolling to the bottom raises p instead. getData posts a signed request, appends the parsed
 * rows to list and sends handler messages that redraw the banner, the empty or footer state and
 * the adapter. Results from the detail screen change or remove rows by their index.
 */
package com.pritetix.wenke.rrbtext.activity9_5;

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
 * 这个求职招聘
 */
public class JobActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Log tag used by most of the debug output in this class.
     */
    private static final String TAG = "Jobhunting";
    /**
     * Holds this activity so the anonymous callbacks can reach showLoad, dismissLoad and app
     * without qualifying the outer class.
     */
    private BaseActivity activity;

    /**
     * Banners from the latest successful response; it is cleared and refilled on every page,
     * load-more included, and lunbo reads it.
     */
    private ArrayList<Banners> bannersArrayList = new ArrayList<Banners>();
    /**
     * Only the value "同城" matters: when no city has been picked, it makes getData send
     * app.cityDbid as addressDBID; any other value sends an empty addressDBID.
     */
    private String qgtc = "";
    /**
     * When this equals "ss", getData calls the search endpoint, sends the search parameters and
     * reads the "data" array instead of "rows".
     */
    private String ss = "";
    // 搜索来的类别dbid
    private String ssDbid = "";
    // 搜索来的详细地点
    private String ssDetaile = "";
    /**
     * Sent as higherType only in search mode.
     */
    private String higherType = "";

    private ConfirmDialog confirmDialog;

    private View darkView;
    private View darkView2;

    /**
     * Stays null until the city picker returns; after that its dbid replaces the qgtc rule in
     * getData.
     */
    private City currentCity;
    // 共享/求助
    private RadioGroup rg;
    // 列表list
    private List<Jobhunting> list;
    /**
     * List of posts; items are shown through listViewAdapter over the shared list.
     */
    private NoScrollListView mListView;
    /**
     * Scroll container whose touch listener drives pull-down refresh and load-more.
     */
    ScrollView sv_mysv;
    private LinearLayout ll_wangluo, ll_kong;
    private TextView tv_more;
    LinearLayout ll_1, ll_2, ll_3;
    TextView quyu, paixu;
    TextView fenlei;
    ImageView iv_1, iv_2, iv_3;
    /**
     * Rebuilt from scratch on every getData call, so parameters from an earlier request never
     * carry over.
     */
    private RequestParams params;
    /**
     * Replaced on every inifData call (onCreate and each tab switch); every notify in this class
     * goes to the current instance.
     */
    private TestListViewAdapter9_5 listViewAdapter;

    /**
     * Rows array of the latest response, taken from "data" or "rows" depending on the mode.
     */
    private JSONArray ja;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    /**
     * Choice from the category popup; while null, getData sends an empty secondType.
     */
    private SecondClassItem currentItem;
    /**
     * Choice from the sort popup; dbid_left is sent as "condition" and dbid as "sort".
     */
    private SecondClassItem currentItem2;
    /**
     * Left entry of the sort menu picked most recently, written by the left-list click handler of
     * initPopup2.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";

    /**
     * Refills secondList in place rather than assigning a new list, so secondList remains the list
     * the right-hand adapter was built with before it is notified.
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Same in-place refill as updateSecondListView, for the sort popup's right-hand list.
     */
    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }


    /**
     * Both lists are created in initPopup and initPopup2 and stay null before those run.
     */
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;

    /**
     * Message 1 redraws the banner, 4 updates the empty state and footer after a page is parsed,
     * and 5 refreshes the list adapter.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    lunbo();

                case 4:
                    // An empty list shows the empty layout; in both cases the network-error layout
                    // is hidden because a response did arrive.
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
                    // list holds every page loaded so far, so p * rows is the count expected if
                    // the last page was full. For example, with p=2 and rows=10 the expected count
                    // is 20; 15 items means page 2 was short and the footer reads "暂无更多".
                    if (list.size() < p * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }


                    // Only a fresh first page scrolls back to the top; load-more pages leave the
                    // scroll position alone.
                    if (p == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
                        mListView.setFocusable(false);
                    }
                    break;

                // Sent at the end of every onSuccess, even when the response code was not "000000"
                // or parsing failed.
                case 5:
                    listViewAdapter.notifyDataSetChanged();
                    break;

            }
            super.handleMessage(msg);
        }

    };

    private Animation animIn;
    private Animation animOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);
        activity = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: " + bundle + "0");
        // Each extra replaces its default "" only when present, so ss, qgtc and the others are
        // never null when getData calls equals on them.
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
        // Order matters here. initData must fill firstList and firstList2 before initPopup and
        // initPopup2 read item 0. inifView creates list before getData can add to it. inifData
        // creates the adapter that the handler and the reset paths use.
        initData();

        initView();
        inifView();
        getData();

        inifData();
        bindEvent();

        initPopup();
        initPopup2();
    }

    private ImageView viewpagerImg;

    private String[] urls;

    /**
     * Draws the banner area from bannersArrayList. With one banner the static image is shown and
     * the pager and dots are hidden; with none the method returns and leaves the area as it was;
     * with two or more the pager and dots are shown.
     */
    private void lunbo() {
        if (bannersArrayList.size() == 1) {
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            // The single static image gets the raw picUrl, while the pager below gets the URL
            // prefixed with Constants.imgURL.
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);
        } else if (bannersArrayList.size() == 0) {
            return;
        } else {
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }
        // Runs for any count of one or more banners; for example, 3 banners give 3 URLs, each
        // Constants.imgURL followed by that banner's picUrl.
        urls = new String[bannersArrayList.size()];
        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls[" + i + "]:" + urls[i]);
        }

        // A new carousel helper is built on every response that has banners, replacing the one
        // from the previous page.
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);
        // 设置要呈现的广告图片
        adViewpagerUtil.initVps();

        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes bannersArrayList directly, because urls was built in the same
                // order; a banner without a web URL does nothing when tapped.
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent = new Intent(JobActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Category menu data: every entry has an empty child list, so the category popup acts as a
     * single level.
     */
    private List<FirstClassItem> firstList = new ArrayList<>(); // 左边的第1组数据
    /**
     * Sort menu data: left entries are filled from A6P_ONE, and entries 0 to 3 get child lists.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<>(); // 左边的第1组数据

    /**
     * Appends to both lists without clearing them, so it has to run only once; onCreate is the
     * only caller.
     */
    public void initData() {
        // 左边
        for (int i = 0; i < TypeDbid.B5_ONE_name.length; i++) {
            List<SecondClassItem> scis = new ArrayList<>();

            FirstClassItem fci = new FirstClassItem(TypeDbid.B5_ONE_dbid[i], TypeDbid.B5_ONE_name[i], scis);
            firstList.add(fci);
        }


        int i;
        for (i = 0; i < TypeDbid.A6P_ONE_name.length; i++) {
            List<SecondClassItem> scisp = new ArrayList<>();
            // Only indexes 0 to 3 have child arrays; any further A6P_ONE entry keeps an empty list
            // and is applied directly when clicked.
            switch (i) {
                case 0:
                    for (int j = 0; j < TypeDbid.A6P_TWO_name_1.length; j++) {
                        SecondClassItem sci1p = new SecondClassItem();
                        sci1p.setDbid(TypeDbid.A6P_TWO_dbid_1[j]);
                        sci1p.setName(TypeDbid.A6P_TWO_name_1[j]);
                        scisp.add(sci1p);
                    }
                    break;
                case 1:
                    for (int j = 0; j < TypeDbid.A6P_TWO_name_2.length; j++) {
                        SecondClassItem sci2p = new SecondClassItem();
                        sci2p.setDbid(TypeDbid.A6P_TWO_dbid_2[j]);
                        sci2p.setName(TypeDbid.A6P_TWO_name_2[j]);
                        scisp.add(sci2p);
                    }
                    break;
                case 2:
                    for (int j = 0; j < TypeDbid.A6P_TWO_name_3.length; j++) {
                        SecondClassItem sci3p = new SecondClassItem();
                        sci3p.setDbid(TypeDbid.A6P_TWO_dbid_3[j]);
                        sci3p.setName(TypeDbid.A6P_TWO_name_3[j]);
                        scisp.add(sci3p);
                    }

                    break;

                case 3:
                    for (int j = 0; j < TypeDbid.A6P_TWO_name_4.length; j++) {
                        SecondClassItem sci4p = new SecondClassItem();
                        sci4p.setDbid(TypeDbid.A6P_TWO_dbid_4[j]);
                        sci4p.setName(TypeDbid.A6P_TWO_name_4[j]);
                        scisp.add(sci4p);
                    }
                    break;
            }

            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i], TypeDbid.A6P_ONE_name[i], scisp);
            firstList2.add(fcip);
        }
    }

    private ListView leftLV, rightLV; // 左边和右边的Listview
    private ListView leftLV2, rightLV2;

    /**
     * Builds the category popup: the left list shows firstList, and the right list starts with the
     * children of entry 0, which is empty here, so it starts hidden.
     */
    private void initPopup() {
        // 构造PopupWindow弹框
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 初始化布局控件
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // 关闭事件,收起菜单回弹
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });


        // 填充数据
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);

        secondList = new ArrayList<>();
        secondList.addAll(firstList.get(0).getSecondList());

        // Hides the right column when entry 0 has no children, so the popup opens as a single
        // list.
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
                // A leaf entry closes the popup and applies its own dbid as the category, because
                // there is nothing to choose on the right.
                if (list == null || (list != null && list.size() == 0)) { // 没有第2级菜单
                    rightLV.setVisibility(View.GONE);
                    popupWindow.dismiss();
                    // 获取第一级菜单选中的内容
                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();
                    handleResult(firstId, null, selectedName); // 处理请求结果

                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();

                    return; // 结束方法
                }

                // 存在第2级菜单
                rightLV.setVisibility(View.VISIBLE);
                // The right list is refilled only when the left selection changes; clicking the
                // same entry again just keeps the right column visible.
                if (adapter.getSelectedPosition() != position) {
                    // 第1级菜单重新选择了其它选项
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    // 根据选择的内容，实时刷新第2级菜单内容
                    updateSecondListView(list, secondAdapter);
                }
            }
        });

        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss(); // 让PopupWindow弹框消失
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);

                // The left adapter's selected position names the parent entry, because the right
                // list always shows that entry's children.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();

                handleResult(firstId, secondId, selectedName);
            }
        });
    }

    /**
     * Builds the sort popup in the same way as initPopup, except that the right list is never
     * hidden here.
     */
    private void initPopup2() {
        // 构造PopupWindow弹框
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 初始化布局控件

        leftLV2 = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow2.setContentView(view);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.setFocusable(true);
        // 关闭事件,收起菜单回弹
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV2.setSelection(0);
                rightLV2.setSelection(0);
            }
        });


        // 填充数据
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter2);

        secondList2 = new ArrayList<>();
        secondList2.addAll(firstList2.get(0).getSecondList());

        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);

        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaf entries on the left close the popup at once and send their own dbid as both
                // the sort and the condition.
                List<SecondClassItem> list2 = firstList2.get(position).getSecondList();
                if (list2 == null || (list2 != null && list2.size() == 0)) { // 没有第2级菜单
                    popupWindow2.dismiss();
                    // 获取第一级菜单选中的内容
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();

                    // These fields are passed to handleResult2, whose parameters of the same name
                    // store them in currentItem2.
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName,currentItem2_left_dbid,currentItem2_left_name); // 处理请求结果

                    return; // 结束方法
                }

                // For entries with children, the left choice is only recorded here; the request
                // waits until a right-hand item is tapped.
                FirstClassAdapter adapter2 = (FirstClassAdapter) parent.getAdapter();
                // 存在第2级菜单
                if (adapter2.getSelectedPosition() != position) {
                    // 第1级菜单重新选择了其它选项
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    adapter2.setSelectedPosition(position);
                    adapter2.notifyDataSetChanged();
                    // 根据选择的内容，实时刷新第2级菜单内容
                    updateSecondListView2(list2, secondAdapter2);
                }
            }
        });

        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow2.dismiss(); // 让PopupWindow弹框消失
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);

                // The left entry whose children are shown in the right list supplies the
                // "condition" sent with the chosen "sort".
                int firstPosition = firstAdapter2.getSelectedPosition();
                String firstId = firstList2.get(firstPosition).getDbid();
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();

                handleResult2(firstId, secondId, selectedName,firstId,firstList2.get(firstPosition).getName());

            }
        });
    }

    /**
     * Stores the category choice in one reused currentItem: a leaf on the left stores its own
     * dbid, otherwise the child's dbid. The list is then reset to page 1 and reloaded, so the new
     * secondType applies from the first page.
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
        // Shows the chosen name in place of the category label.
        fenlei.setText(selectedName);
        // 清空，刷新列表data
        p = 1;
        // Clearing and notifying before getData empties the screen at once and keeps the new
        // results from being appended after the old ones.
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * For the sort menu, dbid_left becomes "condition" and dbid becomes "sort" in getData. The
     * last two parameters hide the fields of the same name.
     */
    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {


        // When a leaf on the left is chosen, firstId and currentItem2_left_dbid are the same
        // value, so condition and sort both carry that one dbid.
        if (secondId == null) {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(firstId);// 分类（此为排序） 点击的是最底层时，分类为自己本身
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

        // Shows the chosen sort name in the sort label.
        paixu.setText(selectedName);

        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + selectedName);
        // 清空，刷新列表data
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    private LinearLayout linearLayout;
    /**
     * Dot indicator row for the carousel, hidden when there is only one banner.
     */
    private LinearLayout lydots;
    private TextView tvtxt;
    /**
     * Replaced on each lunbo call that has at least one banner.
     */
    private AdViewpagerUtil adViewpagerUtil;
    private ViewPager viewpager;

    private LinearLayout pointLinearLayout;
    private List<ImageView> pointList = new ArrayList<ImageView>();
    private boolean isRun = false;
    private int lastPosition = 0;

    /**
     * Only looks up views; the sort label is bound to R.id.textView6.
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
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);

        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);

    }

    /**
     * Wires the three filter headers and the scroll gestures; the popups it toggles must already
     * exist, and onCreate builds them just after this call.
     */
    public void bindEvent() {


        // 选择城市
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(JobActivity.this, ShowCityActivity.class);
                // Request code 1 pairs with the city branch in onActivityResult, which also needs
                // result code 1.
                startActivityForResult(intent, 1);


            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A second tap on the header closes an open popup instead of opening it again.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(findViewById(R.id.ll_2)); // 弹出布局
                }




            }
        });
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                } else {
                    popupWindow2.showAsDropDown(findViewById(R.id.ll_3)); // 弹出布局
                }




            }
        });

        // Uses the ScrollView's own touches to find a pull at the top or a push at the bottom, by
        // comparing the y value at ACTION_DOWN with the one at ACTION_UP.
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) ev.getY();//点击时y坐标

                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        // A positive delta means the finger moved down. For example, down at y=300
                        // and up at y=420 gives 120, which counts as a pull.
                        int deltY = (int) (ev.getY() - lastY);

                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);


                        if (deltY > 0) {

                            Log.d(TAG, "000");
                            // Reloads only when the view is already at the top; a downward drag in
                            // the middle of the list is treated as normal scrolling.
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                p = 1;
                                getData();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d(TAG, "4444");

                            // The bottom is reached when scrollY covers the content height minus
                            // the viewport. For example, content of 2400 and a viewport of 1600
                            // means scrollY must be at least 800.
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight()) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");

                                // Asks for the next page only when every loaded page was full. For
                                // example, with p=1 and 10 rows p becomes 2; with 7 rows the
                                // footer reads "暂无更多".
                                if (list.size() == p * rows) {
                                    tv_more.setText("正在加载");
                                    p++;
                                    getData();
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


                // Returning false leaves the touch to the ScrollView, so it keeps scrolling
                // normally.
                return false;
            }
        });

    }

    /**
     * 接受返回状态码和返回的内容
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // City picker result: stores the city, shows its name and reloads from page 1 with that
        // addressDBID.
        if (requestCode == 1 && resultCode == 1) {
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");

            if (currentCity == null) {
                currentCity = new City();
            }
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);

            quyu.setText(address);
            // 清空，刷新列表data
            p = 1;
            list.clear();
            listViewAdapter.notifyDataSetChanged();
            getData();
        }

        if (requestCode == 2 && resultCode == 2) {
            Log.d(TAG, "外面接受--刷新");
            // The detail screen sends back the index it was opened with; the bounds check keeps a
            // reloaded, shorter list from being indexed past its end.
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
        // openedItem is the item last opened from the list, which is set in the list click
        // handler.
        if (requestCode == 3 && resultCode == 1) {
            openedItem.setShareflag(1);
        }

        // Matches result code 6 from any request code and removes the row at the returned index.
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
     * Checks the help button before the listener is registered, so the first check does not call
     * onCheckedChanged; that call would run getData and inifData during onCreate before the list
     * is set up.
     */
    private void inifView() {
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        rg.check(R.id.btn_qiuzhu);
        // The one list instance shared by getData, the handler, every adapter and the result
        // handlers; later code only clears it and never replaces it.
        list = new ArrayList<>();
        rg.setOnCheckedChangeListener(this);
    }


    private int rowCount;
    private String imgs2;


    /**
     * p is the 1-based page number; help is sent as helporshare, 1 for the help tab and 2 for the
     * share tab.
     */
    private int p = 1, help = 1;
    /**
     * Page size; together with p it decides whether load-more asks for another page.
     */
    private int rows = 10;
    /**
     * Last row opened from the list, set in the item click handler before the detail screen
     * starts.
     */
    private Jobhunting openedItem = null;
    // 按下时的y坐标
    int lastY = 0;

    /**
     * 联网获取数据
     */


    private void getData() {
        activity.showLoad("正在加载");

        Log.d("求职招聘-进行..", "initData");


        // Search mode and normal mode use different endpoints and different filter parameters,
        // chosen by the same ss test that is made again below.
        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL
                    + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        } else {
            // 普通
            params = new RequestParams(Constants.URL
                    + "/getMsgInterface/userGetJhMsg");
            Log.d(TAG, "直接进来的");
        }
        Log.d("求职招聘-连接借口？？？", "" + params);


        // The millisecond timestamp is part of the MD5 signature, so each request carries a new
        // sign computed from TYPE, timestamp, APP_ID and APP_SECRET in that order.
        String timestamp = "" + System.currentTimeMillis();


        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // page is 1-based and rows is the page size, so page p covers items (p-1)*rows+1 to
        // p*rows.
        params.addParameter("page", p);//第几页
        params.addParameter("rows", rows);//几条一页

        params.addParameter("push", 0);

        // A picked city always wins; without one, qgtc decides between the app's stored city and
        // an empty value.
        if (currentCity == null) {
            if (qgtc.equals("同城")) {
                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的：" + app.cityDbid);
                params.addParameter("addressDBID", app.cityDbid);
            } else {
                Log.d(TAG, "同城/全国::走的默认全国 ");
                // 默认全国
                params.addParameter("addressDBID", "");
            }
        } else {
            // 把当前选中的拿出来
            params.addParameter("addressDBID", currentCity.getDbid());
        }


        params.addParameter("isAgency", "");
        params.addParameter("isReward", "");
        params.addParameter("msgStatus", 1);
        params.addParameter("helporshare", help);// 1为求助，2为共享
        // With no logged-in user, an empty userdbid is sent.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");// 用户标识
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());// 用户标识

        }

        // 上传服务器当前经度纬度
        Log.d(TAG, "当前手机的经度: " + activity.app
                .getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app
                .getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        // Search mode sends the search keywords and the category from the extras; normal mode
        // sends the popup choices.
        if (ss.equals("ss")) {

            // 搜索的筛选参数
            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
            // 搜索的筛选参数--end

            params.addParameter("higherType", higherType);

            params.addParameter("detaile", ssDetaile);

            params.addParameter("twoType", ssDbid);// 二级类别ID
        } else {
            if (currentItem == null) {
                params.addParameter("secondType", "");// 二级类别ID

            } else {
                params.addParameter("secondType", currentItem.getDbid());// 二级类别ID
                Log.d(TAG, "上传服务器的分类: " + currentItem.getName());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getDbid());
            }


            // Without a sort choice, both condition and sort are sent empty.
            if (currentItem2 == null) {
                params.addParameter("condition", "");
                params.addParameter("sort", "");

            } else {
                params.addParameter("condition", currentItem2.getDbid_left());// 排序方式，为左边一级菜单
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getName_left());
                params.addParameter("sort", currentItem2.getDbid());// 升序/降序
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());

            }
            params.addParameter("jhType", "");
        }
        x.http().post(params,
                new Callback.CommonCallback<String>() {


                    @Override
                    public void onSuccess(String result) {

                        Log.d("求职招聘-成功请求的结果", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            String respCode = jsonObject.getString("resp_code");
                            // Only code "000000" is parsed; any other code adds nothing, and the
                            // callback still closes the loader and sends message 5.
                            if (respCode.equals("000000")) {
                                String respMessage = jsonObject.getString("resp_message");


                                Log.d("求职招聘-查看--是否为000", respCode);
                                Log.d("求职招聘-查看--是否成功", respMessage);

                                // Banners are parsed again on every page, load-more included, and
                                // the carousel is rebuilt through message 1.
                                bannersArrayList.clear();
                                JSONArray banners = new JSONArray(jsonObject.get("banners").toString());
                                for (int i1 = 0; i1 < banners.length(); i1++) {
                                    JSONObject job = banners.getJSONObject(i1);
                                    Banners b = new Banners();
                                    String picUrl = job.getString("picUrl");
                                    String webUrl = job.getString("webUrl");
                                    String dbid = job.getString("dbid");
                                    String title = job.getString("title");
                                    b.setTitle(title);
                                    b.setDbid(dbid);
                                    b.setPicUrl(picUrl);
                                    b.setWebUrl(webUrl);

                                    bannersArrayList.add(b);
                                }
                                handler.sendEmptyMessage(1);

                                if (ss.equals("ss")) {
                                    ja = new JSONArray(jsonObject.get("data")
                                            .toString());
                                } else {
                                    ja = new JSONArray(jsonObject.get("rows")
                                            .toString());
                                }


                                rowCount = ja.length();
                                // Each row reads optional fields with defaults, but "user" is read
                                // with getJSONObject, which throws when it is missing; the catch
                                // below then stops the page, and rows added before it stay in the
                                // list.
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject job = ja.getJSONObject(i);
                                    Jobhunting row = new Jobhunting();

                                    User user = new User();
                                    JSONObject user1 = job.getJSONObject("user");

                                    user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");// 昵称
                                    row.setAddress(job.has("address") ? job.getString("address")
                                            : "");

                                    user.setUrlImg(user1.has("urlImg") ? user1
                                            .getString("urlImg") : "");// 头像


                                    user.setSign(user1.has("sign") ? user1
                                            .getString("sign") : "");// 个性签名
                                    // A missing credit falls back to the integer resource
                                    // R.integer.credit.
                                    user.setCredit(user1.has("credit") ? user1
                                            .getInt("credit") : getResources().getInteger(R.integer.credit));// 信用度
                                    user.setCredit2(user1.has("partNum") ? user1
                                            .getInt("partNum") : 0);
                                    user.setDbid(user1.has("dbid") ? user1
                                            .getString("dbid") : "");// 用户标识
                                    user.setGrade(user1.has("grade") ? user1
                                            .getInt("grade") : 0);

                                    user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);

                                    row.setFlag(job.has("flag") ? job.getInt("flag") : 0);

                                    // A missing detailedAddress shows "无位置".
                                    row.setDetailedAddress(job.has("detailedAddress") ? job
                                            .getString("detailedAddress") : "无位置");// 详细地址
                                    row.setRange(job.has("range") ? job
                                            .getLong("range") : 0);// 距离
                                    row.setSecondType(job.has("secondType") ? job
                                            .getString("secondType") : "");// 类别dbid
                                    row.setTmpTotal(job.has("tmpTotal") ? job
                                            .getInt("tmpTotal") : 0);

                                    row.setMsgStatus(job.has("msgStatus") ? job
                                            .getInt("msgStatus") : 0);
                                    row.setIsInvalid(job.has("isInvalid") ? job
                                            .getInt("isInvalid") : 0);
                                    row.setIsReward(job.has("isReward") ? job
                                            .getInt("isReward") : 0);
                                    row.setShareflag(job.has("shareflag") ? job
                                            .getInt("shareflag") : 0);
                                    row.setHelporshare(job.has("helporshare") ? job
                                            .getInt("helporshare") : 0);

                                    row.setValidTime(job.has("validTime") ? job
                                            .getLong("validTime") : 0);
                                    row.setCreateDate(job.has("createDate") ? job
                                            .getLong("createDate") : 0);
                                    row.setDetaile(job.has("detaile") ? job
                                            .getString("detaile") : "");// 详情
                                    row.setPraise(job.has("praise") ? job
                                            .getInt("praise") : 0);// 点赞次数
                                    row.setReviewNum(job.has("reviewNum") ? job
                                            .getInt("reviewNum") : 0);// 评论次数
                                    row.setDbid(job.has("dbid") ? job
                                            .getString("dbid") : "");
                                    row.setTitle(job.has("title") ? job
                                            .getString("title") : "");

                                    // mainImg is set only when present, leaving the object's own
                                    // default otherwise.
                                    if (job.has("mainImg")) {
                                        row.setMainImg(job.getString("mainImg"));
                                    }


                                    row.setUser(user);
                                    // Appending to the shared list means load-more pages stack
                                    // under the earlier ones.
                                    list.add(row);


                                    Log.d(TAG, "内容: " + job.optString("detaile"));


                                }
                                // Sent only when the whole page parsed; an exception skips it, so
                                // the empty and footer state is left as it was.
                                handler.sendEmptyMessage(4);

                            }
                        } catch (Exception ea) {
                            ea.printStackTrace();
                        }
                        activity.dismissLoad();
                        // Sent after the try block so the adapter is notified whether or not
                        // parsing succeeded.
                        handler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.d("求职招聘-第二个", "" + ex);
                        ex.printStackTrace();

                        activity.dismissLoad();
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ll_kong.setVisibility(View.GONE);

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        Log.d("求职招聘-第三个", "" + cex);
                        activity.dismissLoad();
                    }

                    @Override
                    public void onFinished() {
                        Log.d("求职招聘-第四个", "onFinished");
                        activity.dismissLoad();
                    }

                });

    }

    @Override
    public void onCheckedChanged(RadioGroup mRadioGroup, int checkedId) {
        // Switching tabs sets help, restarts at page 1, clears the rows, fetches again and builds
        // a new adapter over the same list.
        switch (checkedId) {
            case R.id.btn_qiuzhu://求助
                help = 1;
                p = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }

                getData();

                inifData();
                break;
            case R.id.btn_fenxiang://共享
                help = 2;
                p = 1;
                if (!list.equals("") && list != null) {

                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }

                getData();
                inifData();
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new adapter over the shared list and replaces the item click handler; it runs from
     * onCreate and on every tab switch.
     */
    private void inifData() {

        listViewAdapter = new TestListViewAdapter9_5(
                JobActivity.this,
                list);


        mListView.setAdapter(listViewAdapter);
        // listView的Item项点击，查看详细信息
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions past the end of the list are ignored, so an extra row such as a footer
                // opens nothing.
                if (position < list.size()) {
                    openedItem = list.get(position);
                    Intent intent = new Intent(JobActivity.this,
                            JobActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());

                    Log.d(TAG,
                            "发送的dbid: "
                                    + openedItem.getDbid());
                    // The index comes back in the request-code-2 result so that row's praise,
                    // review count and flag can be updated in place.
                    intent.putExtra("index", position);

                    Log.d(TAG,
                            "发送的dbid的位置: "
                                    + position);
                    startActivityForResult(intent, 2);
                }


            }
        });


    }
}
