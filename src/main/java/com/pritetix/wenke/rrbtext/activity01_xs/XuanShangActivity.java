/*
 * Shows one category of posts (悬赏, 焦点, 急事 or 头条, chosen by the "flClass" intent extra) as a paged
 * list under a banner carousel, with a city picker and two filter popups. getJSON builds a signed
 * POST from the current page, category, filters, location and help/share radio choice. Its
 * callback fills bannersArrayList and list, then posts handler messages that refresh the carousel,
 * footer text and adapter. City, type and sort choices, the radio group, the retry image and a
 * pull-down on the scroll view reset pageNo to 1, clear list and reload. Pulling up at the bottom
 * asks for the next page.
 */
package com.pritetix.wenke.rrbtext.activity01_xs;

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
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 悬赏
 */
public class XuanShangActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    private static final String TAG = "XuanShang";

    /**
     * Holds this activity typed as BaseActivity, so getJSON can call showLoad/dismissLoad and read
     * the shared app object for the user and location.
     */
    private BaseActivity activity;

    private ViewPager viewpager;
    private LinearLayout lydots;
    private ImageView viewpagerImg;
    private AdViewpagerUtil adViewpagerUtil;
    /**
     * Refilled from the "banners" array of each successful response; lunbo reads it to decide
     * between a static image and the pager.
     */
    private ArrayList<Banners> bannersArrayList = new ArrayList<Banners>();
    /**
     * Full image addresses for the pager, each built as Constants.imgURL plus a banner's picUrl,
     * in banner order.
     */
    private String[] urls;
    private boolean isRun = false;

    private Animation animIn;
    private Animation animOut;
    private ConfirmDialog confirmDialog;
    private LinearLayout linearLayout;

    /**
     * Type filter popup; popupWindow2 is the sort popup. Both inflate the same two-column layout,
     * built in initPopup and initPopup2.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;

    private ListView leftLV;
    private ListView rightLV;
    private ListView leftLV2;
    private ListView rightLV2;

    private LinearLayout lunbodan;
    private TextView tvtxt;

    /**
     * Last type chosen in the first popup. Only its name is sent, as "typename"; null means an
     * empty typename.
     */
    private SecondClassItem currentItem;
    /**
     * Last sort choice: its left-column dbid is sent as "condition" and its own dbid as "sort";
     * null sends both empty.
     */
    private SecondClassItem currentItem2;
    TextView nameClass;


    /**
     * Left column of the type popup, one entry per TypeDbid.ABC_ONE name; initData gives every
     * entry an empty second-level list.
     */
    private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();
    /**
     * Backing list of the type popup's right-column adapter; updateSecondListView refills it in
     * place so the adapter keeps the same list object.
     */
    private List<SecondClassItem> secondList;

    /**
     * Left column of the sort popup; for indexes 0 to 3 initData also fills its second-level list
     * from TypeDbid.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<FirstClassItem>();
    private List<SecondClassItem> secondList2;
    private View darkView, darkView2;


    private List<ImageView> pointList = new ArrayList<ImageView>();
    private RadioGroup rg;
    private String imgs2;

    private LinearLayout pointLinearLayout;
    private int lastPosition = 0;
    RequestParams params;

    /**
     * Posts shown in the list; each page from getJSON is appended, and every reset clears it
     * before loading page 1.
     */
    private List<XuanShang> list = new ArrayList<XuanShang>();

    private NoScrollListView mListView;
    private TestListViewAdapter4_1 listViewAdapter;
    /**
     * Current page, starting at 1. getJSON sends it as "page"; with rows it decides whether more
     * pages may exist.
     */
    private int pageNo = 1;
    /**
     * Page size sent as "rows". A full list holds exactly pageNo * rows items, e.g. 20 after two
     * full pages of 10.
     */
    private int rows = 10;

    //本次返回的行数
    private int rowCount;

    /**
     * Set to the post the user tapped before its detail screen opens.
     */
    private XuanShang openedItem;
    /**
     * Set when a page returns fewer than rows items or the server answers "100000".
     */
    private boolean noMoreData = false;

    /**
     * Value sent as "helporshare": 1 when btn_qiuzhu is checked, 2 when btn_fenxiang is.
     */
    private int help = 1;
    //网络加载失败,选择切换界面
    private RelativeLayout ll_wangluo;
    private ImageView ImgOnClick;

    LinearLayout ll_1;
    TextView quyu;
    ImageView iv_1;
    /**
     * City picked in ShowCityActivity; its dbid is sent as "addressDBID", and null sends an empty
     * value.
     */
    private City currentCity;

    LinearLayout ll_2;
    TextView fenlei;

    LinearLayout ll_3;
    TextView paixu;

    ImageView iv_2;
    ImageView iv_3;
    /**
     * Category key from the intent. getJSON and inifData call equals on it, so the extra must be
     * present; expected keys are "xs", "jd", "js" and "tt".
     */
    String flClass;
    /**
     * Left-column dbid and name of the sort popup. They start at entry 0, so a right-column pick
     * before any left click still has a condition to pass.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";
    ScrollView sv_mysv;
    private TextView tv_more;
    /**
     * Y of the last ACTION_DOWN on the scroll view; the ACTION_UP branch subtracts it to tell a
     * pull-down from a push-up.
     */
    int lastY = 0;
    /**
     * Receives messages posted from the network callback. 1 rebuilds the banners and, having no
     * break, falls through into 4; 4 updates the empty/retry view and footer text; 5 notifies the
     * list adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //轮播广告，之后继续刷新列表状态
                    lunbo();
                // An empty list shows ll_wangluo with the "kong" image on ImgOnClick and hides the
                // footer; otherwise the footer shows and the retry view hides.
                case 4:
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
                    // Fewer items than pageNo * rows means the last page was short. Example:
                    // pageNo 2, rows 10, 17 items gives 17 < 20, so "暂无更多"; 20 items gives
                    // "上拉加载更多".
                    if (list.size() < pageNo * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // After a first-page load the outer ScrollView returns to the top. Making the
                    // list unfocusable stops it from taking focus and scrolling the page down.
                    if (pageNo == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
                        mListView.setFocusable(false);
                    }

                    break;
                // Posted at the end of each successful response so the adapter shows the rows just
                // appended to list.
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
        setContentView(R.layout.activity_xuan_shang);
        activity = this;
        // Must be read before inifData and getJSON below, which both branch on it.
        flClass = getIntent().getStringExtra("flClass");
        //数据准备
        initData();
        // initData runs before initPopup and initPopup2, which read the first entries of firstList
        // and firstList2. initView runs before initOnClick, inifData and bindEvent, which use the
        // found views.
        initView();
        initOnClick();
        // Sets the title and creates listViewAdapter. This runs before getJSON, whose callback and
        // the later resets notify that adapter.
        inifData();
        //获取列表数据
        getJSON();
        //绑定点击事件、滑动事件、触摸事件
        bindEvent();
        //popupWindow初始化第一个
        initPopup();
        //popupWindow初始化第二个
        initPopup2();

    }

    /**
     * Chooses the banner display. One banner is shown as a static image with the pager and dots
     * hidden; none returns early and leaves the previous state; two or more show the pager. With
     * one or more banners, a new AdViewpagerUtil is built from the url array.
     */
    private void lunbo() {
        // The static image is loaded from the banner's picUrl as given, unlike the pager, whose
        // urls carry the Constants.imgURL prefix.
        if (bannersArrayList.size() == 1) {
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);
        } else if (bannersArrayList.size() == 0) {
            // With no banners nothing changes, so whatever the last non-empty response showed
            // stays on screen.
            return;
        } else {
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }
        urls = new String[bannersArrayList.size()];
        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls[" + i + "]:" + urls[i]);
        }
        // A new pager helper is built on every banner update, replacing the previous one, so its
        // click listener below must be set again each time.
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);
        adViewpagerUtil.initVps();
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only banners with a non-empty webUrl react. They open Welcome03Activity with the
                // url, the title and an empty "zt" extra; a null or empty webUrl makes the tap do
                // nothing.
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    //点击广告后的跳转
                    Intent intent = new Intent(XuanShangActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 数据加载
     */
    public void initData() {
        //第一个分类
        for (int a = 0; a < TypeDbid.ABC_ONE_name.length; a++) {
            // Type entries get an empty second-level list, so in the type popup every left-column
            // tap takes the direct-selection branch.
            List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.ABC_ONE_dbid[a], TypeDbid.ABC_ONE_name[a], scis);
            firstList.add(fci);
        }
        //第二个分类
        for (int a = 0; a < TypeDbid.A6P_ONE_name.length; a++) {
            List<SecondClassItem> scisp = new ArrayList<SecondClassItem>();
            // Only indexes 0 to 3 have second-level tables (A6P_TWO_*_1 to _4). Any further left
            // entry keeps an empty list and is picked directly from the left column.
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
            // Each left entry pairs the same index of A6P_ONE_dbid and A6P_ONE_name, so those two
            // arrays must have matching lengths.
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[a], TypeDbid.A6P_ONE_name[a], scisp);
            firstList2.add(fcip);
        }
    }

    /**
     * 第一个popupWindow的初始化
     */
    private void initPopup() {
        // Builds the type popup. The right column starts with entry 0's second-level list and is
        // hidden when that list is empty.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow.setContentView(view);

        // A background drawable plus focus let the popup close on an outside touch or the back
        // key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // On each close both columns scroll back to their first row, so the next opening starts
        // from the top.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);

            }
        });
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        // secondList is a separate list filled from entry 0, and the right adapter is bound to it.
        // Later refills replace its contents instead of rebinding the adapter.
        secondList = new ArrayList<>();
        secondList.addAll(firstList.get(0).getSecondList());
        if (secondList.size() == 0) {
            rightLV.setVisibility(View.GONE);
        } else {
            rightLV.setVisibility(View.VISIBLE);
        }
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);

        // A left entry with children switches the right column to them. One without children
        // counts as the final choice: the popup closes and handleResult runs with a null secondId.
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();

                List<SecondClassItem> list = firstList.get(position).getSecondList();
                // 包含二级的显示二级，没有的点击后直接退出
                if (list != null && list.size() != 0) {
                    rightLV.setVisibility(View.VISIBLE);
                    // Tapping the already selected left entry does nothing, so its right column is
                    // not rebuilt.
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list, secondAdapter);
                    }
                } else {

                    // The highlight is moved after handleResult, so the left column still marks
                    // the chosen entry the next time the popup opens.
                    rightLV.setVisibility(View.GONE);
                    popupWindow.dismiss();

                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();
                    handleResult(firstId, null, selectedName);

                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }

            }
        });

        // A right-column pick closes the popup. It takes the parent entry from firstAdapter's
        // selected position and passes both dbids with the child's name.
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);

                // The index into the right list is only valid for the left entry currently
                // selected, which is the one that filled secondList.
                int firstPosition = firstAdapter.getSelectedPosition();
                // 获取传递值
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();

                handleResult(firstId, secondId, selectedName);

            }
        });
    }

    /**
     * 第二个PopupWindo的初始化
     */
    private void initPopup2() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        leftLV2 = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow2.setContentView(view);

        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.setFocusable(true);
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
                leftLV2.setSelection(0);
                rightLV2.setSelection(0);

            }
        });
        // Builds the sort popup like initPopup. Here the right column is never hidden, and the
        // left entry's dbid and name are kept for the "condition" parameter.
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter2);
        secondList2 = new ArrayList<>();
        secondList2.addAll(firstList2.get(0).getSecondList());
        currentItem2_left_dbid = firstList2.get(0).getDbid();
        currentItem2_left_name = firstList2.get(0).getName();

        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);

        // A left entry with children becomes the current left choice only when it differs from the
        // selected one. One without children is sent at once as both the left choice and the sort
        // value.
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is fetched only in the branch that needs it; the direct-selection
                // branch does not change the highlight.
                FirstClassAdapter adapter;
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                // 包含二级的显示二级，没有的点击后直接退出
                if (list != null && list.size() != 0) {
                    adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView2(list, secondAdapter2);

                    }
                } else {
                    // Without second-level items the left entry's dbid is both firstId and the
                    // condition, so the request sends the same dbid as "condition" and "sort".
                    popupWindow2.dismiss();

                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);

                }

            }
        });

        // A right pick sends its own dbid as "sort", together with the left dbid and name stored
        // when that left entry was chosen.
        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow2.dismiss();

                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);

                // The firstId and secondId read here are only used by handleResult2 to choose
                // which dbid goes into currentItem2.
                int firstPosition = firstAdapter2.getSelectedPosition();
                // 获取传递值
                String firstId = firstList2.get(firstPosition).getDbid();
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();

                handleResult2(firstId, secondId, selectedName, currentItem2_left_dbid, currentItem2_left_name);
            }
        });
    }

    /**
     * 第一个更新右侧
     *
     * @param list
     * @param secondAdapter
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        // Clears and refills the list the adapter already holds, then notifies it, so the right
        // column redraws without a new adapter.
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * 第二个更新右侧
     *
     * @param list
     * @param secondAdapter
     */
    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        // Same in-place refill for the sort popup's right column.
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    // 第一个把每次点击，记录后返回给最外层
    private void handleResult(String firstId, String secondId, String selectedName) {
        // With no second-level id the left entry's dbid is stored, otherwise the child's. In both
        // cases the shown name becomes "typename" in the request.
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
        // Any type choice changes the results, so the label updates and the list restarts at page
        // 1 with cleared rows before reloading.
        fenlei.setText(selectedName);
        pageNo = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    // 第二个把每次点击，记录后返回给最外层

    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
        // The parameters shadow the fields of the same name, so the values stored come from the
        // caller's arguments, which the click listeners take from those fields.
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
        // As with the type filter, a new sort choice resets to page 1, clears the rows and
        // reloads.
        paixu.setText(selectedName);
        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + selectedName);
        pageNo = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * 控件的初始化
     */
    public void initView() {
        // Binds every view used later; the sort label is the view with id textView6.
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout) findViewById(R.id.ly_dots);
        viewpagerImg = (ImageView) findViewById(R.id.viewpagerImg);
        nameClass = (TextView) findViewById(R.id.nameClass);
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
        // The default check is set before initOnClick attaches the listener, so it does not
        // trigger onCheckedChanged and an extra load.
        rg.check(R.id.btn_qiuzhu);
        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);
    }

    /***
     * 绑定事件
     */
    public void bindEvent() {
        // 选择位置listview
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 identifies the city picker. onActivityResult reacts to any
                // resultCode of 1, whatever the request code.
                Intent intent = new Intent(XuanShangActivity.this, ShowCityActivity.class);
                //打开 ShowCityActivity 选择城市，结果在 onActivityResult 中处理
                startActivityForResult(intent, 1);
            }
        });
        // 点击显示 popupWindow
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bar toggles its popup: a tap closes it if open, otherwise opens it under
                // the bar.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // 参数显示的位置
                    popupWindow.showAsDropDown(findViewById(R.id.ll_2));
                }
            }
        });

        // 点击显示另一个 popupWindow
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                } else {
                    //  参数显示的位置
                    popupWindow2.showAsDropDown(findViewById(R.id.ll_3));
                }
            }
        });
        // Detects pull-down and push-up on ACTION_UP from the distance since ACTION_DOWN.
        // Returning false leaves the ScrollView's own scrolling in place.
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            int deltY;

            public boolean onTouch(android.view.View v, android.view.MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取手指按下时候的坐标
                        lastY = (int) ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Positive means the finger moved down (pull-down). Zero or negative is
                        // treated as a push-up.
                        deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY > 0) {
                            Log.d(TAG, "000");
                            // A pull-down counts only when the view is already at the top (scroll
                            // 0). It then reloads page 1 from an empty list.
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                //下拉刷新

                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                pageNo = 1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d(TAG, "4444");
                            // At the bottom when scrollY reaches child height minus viewport
                            // height. Example: child 2400, viewport 1600, so scrollY 800 or more.
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight()) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                //上拉加载更多
                                if (list.size() == pageNo * rows) {
                                    // A next page is asked for only when every page so far was
                                    // full. Example: pageNo 2, rows 10, 20 items leads to a
                                    // request for page 3.
                                    pageNo++;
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
                // Not consuming the touch lets the ScrollView keep scrolling and flinging
                // normally.
                return false;
            }
        });
    }

    /**
     * 本类的界面返回本类调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A city result stores its dbid and name, updates the area label and reloads from page 1.
        if (resultCode == 1) {


            // data is used without a check, so any resultCode of 1 must come back with an Intent.
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");
            if (currentCity == null) {
                currentCity = new City();
            }
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);
            quyu.setText(address);
            pageNo = 1;
            list.clear();
            listViewAdapter.notifyDataSetChanged();
            getJSON();
        }

        // A detail screen opened with request code 2 returns the new praise, review count and flag
        // of the row at "index". Only that row is updated, with no reload.
        if (requestCode == 2 && resultCode == 2) {

            Log.d(TAG, "外面接受--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            int dingNum = data.getIntExtra("dingNum", 0);
            int pingNum = data.getIntExtra("pingNum", 0);
            int flag = data.getIntExtra("flag", 0);
            Log.d(TAG, "外面接受--刷新" + currentIndex + "--" + dingNum + "--" + pingNum + "--" + flag);
            // The index is checked against the current size, because the list may have been reset
            // or shortened while the detail screen was open.
            if (currentIndex < (list.size())) {
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Links ImgOnClick and the radio group to this activity's handlers and opens the detail screen
     * for a tapped row.
     */
    private void initOnClick() {
        ImgOnClick.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The index is checked before use; rows past list.size() are ignored.
                if (i < list.size()) {
                    openedItem = list.get(i);
                    Log.d(TAG, "onItemClick: " + list.get(i).getOneType());
                    // The target screen is picked from the row's onetype. Types with no match
                    // (null) open nothing.
                    Class forword = SysUtils.getClass(list.get(i).getOneType());
                    if (forword != null) {
                        Intent intent = new Intent(XuanShangActivity.this, forword);
                        intent.putExtra("dbid", list.get(i).getDbid());
                        intent.putExtra("index", i);
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });
    }

    /**
     * 获取JSON数据
     */
    private void getJSON() {
        // Sends one page request for the current filters and appends the result. The loading
        // indicator shows here and is closed in the callbacks.
        activity.showLoad("正在加载");
        // Headlines ("tt") use the rrbHeadlines endpoint; every other category uses ruf.
        if (flClass.equals("tt")) {
            params = new RequestParams(Constants.URL + "/app/homepage/rrbHeadlines");

        } else {
            params = new RequestParams(Constants.URL + "/app/homepage/ruf");

        }
        // The timestamp is sent and is also part of the MD5 sign, computed over TYPE, timestamp,
        // APP_ID and APP_SECRET joined in that order.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // Paging fields come straight from pageNo and rows, so callers set pageNo before calling.
        params.addParameter("page", pageNo);
        params.addParameter("rows", rows);
        params.addParameter("push", "");
        //登录的账户
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {

            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        // Only the chosen type's display name is sent; the dbid stored in currentItem is not.
        if (currentItem == null) {
            params.addParameter("typename", "");
        } else {
            params.addParameter("typename", currentItem.getName());
        }
        // Each category sets its own flags: "xs" sets isReward 1, "jd" sets focus 1, "js" sets
        // isAgency 0 and urgency 1, "tt" sets urgency and focus 1. All four send msgStatus 1. An
        // unknown key adds none of these fields.
        if (flClass.equals("xs")) {
            params.addParameter("petOrPlant", "");
            params.addParameter("isAgency", "");
            params.addParameter("isReward", 1);
            params.addParameter("msgStatus", 1);
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
        } else if (flClass.equals("jd")) {
            params.addParameter("isAgency", "");
            params.addParameter("isReward", "");
            params.addParameter("msgStatus", 1);
            params.addParameter("urgency", "");
            params.addParameter("focus", 1);
        } else if (flClass.equals("js")) {

            params.addParameter("isAgency", 0);
            params.addParameter("isReward", "");
            params.addParameter("msgStatus", 1);
            params.addParameter("urgency", 1);
            params.addParameter("focus", "");
        } else if (flClass.equals("tt")) {

            params.addParameter("petOrPlant", "");
            params.addParameter("isAgency", "");
            params.addParameter("isReward", "");
            params.addParameter("msgStatus", 1);
            params.addParameter("urgency", 1);
            params.addParameter("focus", 1);
        }
        // Empty strings stand for "no filter" for the city and both sort fields.
        if (currentCity == null) {
            params.addParameter("addressDBID", "");
        } else {
            params.addParameter("addressDBID", currentCity.getDbid());
        }
        if (currentItem2 == null) {
            params.addParameter("condition", "");
            params.addParameter("sort", "");
            Log.d(TAG, "上传服务器的排序方式: " + "空");
        } else {
            params.addParameter("condition", currentItem2.getDbid_left());
            Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getDbid_left());
            Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getName_left());
            params.addParameter("sort", currentItem2.getDbid());
            Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
            Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());
        }
        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        // The location is read from the shared app object when each request is built.
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        params.addParameter("helporshare", help);
        // The same callback handles every load. Rows are appended to list, so a reset must clear
        // list before calling here.
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("悬赏-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("resp_code");
                    // "000000" is success, "100000" only sets noMoreData, and any other code shows
                    // the network-failure image.
                    if (code.equals("000000")) {
                        String message = jsonObject.getString("resp_message");
                        Log.d("悬赏-查看--是否为000", code);
                        Log.d("悬赏-查看--是否成功", message);
                        //轮播广告
                        bannersArrayList.clear();
                        // The banner list is rebuilt from scratch on each success. Message 1 then
                        // redraws the carousel and, by fall-through, the list state.
                        JSONArray jsonArray2 = new JSONArray(jsonObject.get("banners").toString());
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject bannerJSON = jsonArray2.getJSONObject(i);
                            Banners b = new Banners();
                            String picUrl = bannerJSON.getString("picUrl");
                            String webUrl = bannerJSON.getString("webUrl");
                            String dbid = bannerJSON.getString("dbid");
                            String title = bannerJSON.getString("title");
                            b.setTitle(title);
                            b.setDbid(dbid);
                            b.setPicUrl(picUrl);
                            b.setWebUrl(webUrl);
                            bannersArrayList.add(b);
                        }
                        handler.sendEmptyMessage(1);
                        //轮播广告结束
                        //列表展示的内容
                        JSONArray jsonArray = new JSONArray(jsonObject.get("rows").toString());
                        // A page shorter than rows marks the end of data. Example: rows 10 and 6
                        // rows returned sets noMoreData.
                        rowCount = jsonArray.length();
                        if (rowCount < rows) {
                            noMoreData = true;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            XuanShang row = new XuanShang();
                            User user = new User();
                            // "user" and its "nickname" are read without has checks. If either is
                            // missing, the exception falls to the catch below and the activity
                            // closes.
                            JSONObject userJSON = jsonObject1.getJSONObject("user");
                            user.setNickname(userJSON.getString("nickname"));
                            row.setAddress(jsonObject1.has("address") ? jsonObject1.getString("address") : "");
                            user.setUrlImg(userJSON.has("urlImg") ? userJSON.getString("urlImg") : "");
                            user.setSign(userJSON.has("sign") ? userJSON.getString("sign") : "");
                            user.setDbid(userJSON.has("dbid") ? userJSON.getString("dbid") : "");
                            user.setGrade(userJSON.has("grade") ? userJSON.getInt("grade") : 0);
                            // A missing credit takes the default from the R.integer.credit
                            // resource; other missing numbers default to 0 and missing strings to
                            // "".
                            user.setCredit(userJSON.has("credit") ? userJSON.getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(userJSON.has("partNum") ? userJSON.getInt("partNum") : 0);
                            user.setIsReal(userJSON.has("isReal") ? userJSON.getInt("isReal") : 0);
                            Log.d(TAG, "信用服务器带来的: " + (userJSON.has("credit") ? userJSON.getInt("credit") : getResources().getInteger(R.integer.credit)));
                            Log.d(TAG, "信用引用的: " + getResources().getInteger(R.integer.credit));
                            user.setCredit2(userJSON.has("partNum") ? userJSON.getInt("partNum") : 0);
                            row.setFlag(jsonObject1.has("flag") ? jsonObject1.getInt("flag") : 0);
                            row.setFdType(jsonObject1.has("twotype") ? jsonObject1.getString("twotype") : "");
                            row.setTmpTotal(jsonObject1.has("tmpTotal") ? jsonObject1.getInt("tmpTotal") : 0);
                            row.setOneType(jsonObject1.has("onetype") ? jsonObject1.getString("onetype") : "");
                            row.setDetailedAddress(jsonObject1.has("detailedAddress") ? jsonObject1.getString("detailedAddress") : "无位置");
                            row.setRange(jsonObject1.has("range") ? jsonObject1.getLong("range") : 0);
                            row.setMsgStatus(jsonObject1.has("msgStatus") ? jsonObject1.getInt("msgStatus") : 0);
                            row.setIsInvalid(jsonObject1.has("isInvalid") ? jsonObject1.getInt("isInvalid") : 0);
                            row.setIsReward(jsonObject1.has("isReward") ? jsonObject1.getInt("isReward") : 0);
                            row.setShareflag(jsonObject1.has("shareflag") ? jsonObject1.getInt("shareflag") : 0);
                            row.setHelporshare(jsonObject1.has("helporshare") ? jsonObject1.getInt("helporshare") : 0);
                            row.setValidTime(jsonObject1.has("validTime") ? jsonObject1.getLong("validTime") : 0);
                            Log.d(TAG, "网名: " + userJSON.getString("nickname"));
                            row.setCreateDate(jsonObject1.has("createDate") ? jsonObject1.getLong("createDate") : 0);
                            // "detaile" and "mainImg" are set only when present, so absent ones
                            // keep whatever XuanShang holds by default.
                            if (jsonObject1.has("detaile")) row.setDetaile(jsonObject1.getString("detaile"));
                            row.setPraise(jsonObject1.has("praise") ? jsonObject1.getInt("praise") : 0);
                            row.setReviewNum(jsonObject1.has("reviewNum") ? jsonObject1.getInt("reviewNum") : 0);
                            row.setDbid(jsonObject1.has("dbid") ? jsonObject1.getString("dbid") : "");
                            row.setTitle(jsonObject1.has("title") ? jsonObject1.getString("title") : "");
                            if (jsonObject1.has("mainImg")) {
                                row.setMainImg(jsonObject1.getString("mainImg"));
                            }
                            row.setUser(user);

                            list.add(row);
                        }
                        // Posted after all rows are appended, so the footer and empty-view checks
                        // see the new list size.
                        handler.sendEmptyMessage(4);
                        //加载列表完成
                    } else if (code.equals("100000")) {
                        // This code neither posts message 4 nor changes the footer, so the list
                        // and footer keep their previous state.
                        noMoreData = true;
                    } else {
                        // Unrecognized codes reuse ImgOnClick with the "wangluo" image; tapping it
                        // reloads page 1.
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }

                } catch (Exception e) {
                    // Any parse or field error shows a toast and closes the activity; it is not
                    // treated as an empty page.
                    e.printStackTrace();
                    ToastUtils.showShortToast(XuanShangActivity.this, "网络加载异常！");
                    finish();
                }
                // The dismiss and message 5 run after the try, on every success path including the
                // "100000" and failure-code branches.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("悬赏-第二个", throwable + "");
                throwable.printStackTrace();
                // A failed load-more steps back one page, so the next push-up asks for the same
                // page again. Page 1 is never decremented.
                if (pageNo > 1) {
                    pageNo--;
                }
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.d("悬赏-第三个", e + "");
                activity.dismissLoad();
            }

            // onFinished also hides the loading indicator, after the success, error or cancel
            // callback has done so.
            @Override
            public void onFinished() {
                Log.d("悬赏-第四个", "onFinished");
                activity.dismissLoad();
            }

        });
    }


    /**
     * 判断点击了需求设施中的哪个RadioButtion
     *
     * @param radioGroup
     * @param i
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Switching between help (1) and share (2) resets to page 1 and clears the list, reloads,
        // then has inifData rebind a new adapter to list.
        switch (i) {
            case R.id.btn_qiuzhu:
                help = 1;
//              重置参数
                pageNo = 1;
                if (list != null && !list.equals("")) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
//              重置参数
                pageNo = 1;
                if (list != null && !list.equals("")) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();
                break;
        }
    }

    /**
     * 数据展示
     */
    private void inifData() {
        // Sets the category title from flClass; other keys leave the title unchanged. Then it
        // creates a new adapter over list and binds it, replacing any earlier adapter.
        if (flClass.equals("xs")) {
            nameClass.setText("悬赏");
        } else if (flClass.equals("jd")) {
            nameClass.setText("焦点");
        } else if (flClass.equals("js")) {
            nameClass.setText("急事");
        } else if (flClass.equals("tt")) {
            nameClass.setText("头条");
        }
        listViewAdapter = new TestListViewAdapter4_1(this, list);
        mListView.setAdapter(listViewAdapter);

    }

    /**
     * 重置页码并刷新数据
     */

    public void reload() {
        // Public reset: page 1, cleared list, then a fresh load with the current filters.
        pageNo = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * 点击 ImgOnClick 视图后重新加载数据
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Tapping the empty or failure image retries from page 1 with the current filters. The
        // null checks allow a tap before the adapter exists.
        switch (view.getId()) {
            case R.id.ImgOnClick:
                pageNo = 1;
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

    @Override
    protected void onDestroy() {
        // Clears the rows and notifies the adapter before the activity is torn down.
        if (list != null) {
            list.clear();
        }
        if (listViewAdapter != null) {
            listViewAdapter.notifyDataSetChanged();
        }
        super.onDestroy();
    }
}
