/*
 * Shows a paged list of help or share posts loaded from a server, with a banner carousel above it
 * and three filters: a city chosen in another screen, a category popup and a sort popup. A filter
 * change, a switch between help and share, a pull-down at the top or a tap on the retry image sets
 * page p to 1, clears the shared list and calls getJSON. Scrolling to the bottom when every page
 * so far came back full raises p and calls getJSON again to append rows. getJSON sends a signed
 * form POST, parses banners and rows in its callback, appends the rows to list and posts messages
 * 1, 4 and 5 to handler, which refresh the carousel, the empty and footer views and the adapter.
 * Results from the city picker, the detail screen and other screens update or remove single rows
 * in place.
 */
package com.pritetix.wenke.rrbtext.activity10_3;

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
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 医疗求助
 */

public class MedicalActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {



    /**
     * Reference to this activity, used for showLoad and dismissLoad and to reach the app object
     * for the city dbid, location and logged-in user.
     */
    private BaseActivity activity;
    private static final String TAG = "Healthcare";
    /**
     * Rebuilt in lunbo from bannersArrayList, with each picture path prefixed by Constants.imgURL.
     */
    private String[] urls;
    /**
     * Cleared and refilled on each successful response before message 1 is sent, so lunbo and the
     * banner click listener read the newest banners.
     */
    private ArrayList<Banners> bannersArrayList = new ArrayList<>();

    //获取数据
    private JSONArray ja;
    /**
     * Size of the last page. It is only compared with rows to decide whether the page was short.
     */
    private int rowCount;
    /**
     * When this equals "ss", getJSON uses the search endpoint and sends the search fields instead
     * of the category and sort fields. The value starts empty and is only replaced by a non-null
     * extra, so equals never runs on null.
     */
    private String ss = "";
    /**
     * Sent as twoType in search mode.
     */
    private String ssDbid = "";
    /**
     * Sent as detaile in search mode.
     */
    private String ssDetaile = "";
    /**
     * Sent as higherType in search mode.
     */
    private String higherType = "";
    TextView fenlei;
    ImageView iv_1;
    TextView quyu;
    ImageView iv_2;
    /**
     * Only the exact value "同城" makes getJSON send the app's city dbid when no city has been
     * picked. Any other value sends an empty addressDBID.
     */
    private String qgtc = "";

    LinearLayout ll_1;
    LinearLayout ll_2;
    LinearLayout ll_3;
    TextView paixu;
    ImageView iv_3;
    /**
     * Overlay shown when the list is empty or loading fails. ImgOnClick inside it gets the kong or
     * wangluo image depending on the case, and a tap on it reloads.
     */
    private RelativeLayout ll_wangluo;
    ScrollView sv_mysv;
    /**
     * Footer whose text tells whether another page can be loaded. It is hidden while the list is
     * empty.
     */
    private TextView tv_more;
    private ImageView ImgOnClick;
    // 筛选条件及下拉菜单相关view
    private RadioGroup rg;
    /**
     * List inside sv_mysv. Paging is driven by touches on the scroll view, not by the list itself.
     */
    private NoScrollListView mListView;

    private AdViewpagerUtil adViewpagerUtil;
    private ViewPager viewpager;
    private ImageView viewpagerImg;
    private LinearLayout linearLayout;
    private View darkView;
    private TextView tvtxt;
    private boolean isRun = false;
    private PopupWindow popupWindow;
    private ConfirmDialog confirmDialog;
    /**
     * Stays null until the city picker returns. Once set, its dbid takes priority over qgtc for
     * addressDBID.
     */
    private City currentCity;
    private ListView leftLV;
    private ListView rightLV;
    /**
     * Category groups built in initData, each with an empty child list. Because of that, a tap on
     * the left list of the first popup applies the group directly through handleResult.
     */
    private List<FirstClassItem> firstList = new ArrayList<>();
    /**
     * The same list object is held by the right adapter of the first popup. updateSecondListView
     * replaces its contents, not the object, so the adapter sees the change.
     */
    private List<SecondClassItem> secondList;
    /**
     * The chosen category, created on the first pick and changed in place after that. While it is
     * null, getJSON sends an empty hcType.
     */
    private SecondClassItem currentItem;
    private PopupWindow popupWindow2;
    private ListView leftLV2;
    private ListView rightLV2;
    private View darkView2;
    /**
     * Sort groups. The first four get children from the A6P_TWO arrays, and any later group gets
     * an empty child list.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<>();
    private List<SecondClassItem> secondList2;
    /**
     * The chosen sort. dbid_left holds the group, which getJSON sends as condition, and dbid holds
     * the child, which it sends as sort.
     */
    private SecondClassItem currentItem2;
    private LinearLayout pointLinearLayout;
    private List<ImageView> pointList = new ArrayList<>();
    private int lastPosition = 0;
    private Animation animIn;
    private Animation animOut;
    private LinearLayout lydots;
    private TestListViewAdapter10_3 listViewAdapter;

    /**
     * The one list object shared with every TestListViewAdapter10_3 made in inifData. Reset paths
     * clear it and getJSON appends to it.
     */
    private List<Healthcare> list = new ArrayList<Healthcare>();
    /**
     * 1-based page number sent as page. The loaded count equals p * rows only while every page has
     * come back full.
     */
    private int p = 1;
    /**
     * Page size sent as rows. It is also the threshold for a short page and for the "no more"
     * footer.
     */
    private int rows = 10;
    /**
     * Set to true when a page has fewer than rows items or the server answers "100000".
     */
    private boolean isWu = false;
    private RequestParams params;
    /**
     * Sent as helporshare: 1 for help, 2 for share. onCheckedChanged sets it from the radio group.
     */
    private int help = 1;
    private String imgs2;

    // 二级
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";
    /**
     * Row last tapped in the list, set just before the detail screen opens.
     */
    private Healthcare openedItem = null;
    /**
     * Y position of the finger at ACTION_DOWN. The scroll listener compares it with ACTION_UP to
     * tell a pull-down from a pull-up.
     */
    int lastY = 0;
    /**
     * Receives the messages sent from the request callback. 1 means banners were parsed, 4 means
     * rows were appended and 5 means the request ended with a response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 1 has no break, so after lunbo the case 4 block also runs and updates the
                // empty view and footer.
                case 1:
                    lunbo();
                case 4:
                    // An empty list shows the overlay with the kong image and hides the footer.
                    // Otherwise the overlay is hidden and the footer shown.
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
                    // For example, with p = 2 and rows = 10, 17 loaded rows is under 20, so the
                    // footer says there is no more. With 20 rows it invites a pull-up.
                    if (list.size() < p * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // Only the first page scrolls back to the top, so loading a later page keeps
                    // the user's position.
                    if (p == 1) {

                        sv_mysv.smoothScrollTo(0, 0);
                        mListView.setFocusable(false);
                    }
                    break;
                case 5:

                    // Sent after every successful response, including one where parsing threw, so
                    // the adapter redraws whatever rows were appended.
                    listViewAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before any init call because getJSON, called later in this method,
        // already reads ss, qgtc and the search fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical);

        activity = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: " + bundle + 0);
        // Each extra only replaces the empty default when present. This keeps the string fields
        // non-null for the equals calls in getJSON.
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

        // Order matters. initData fills the lists the popups read with get(0), initView finds the
        // views the other steps use, inifData creates listViewAdapter before any callback notifies
        // it, and rg.check in initView runs before initOnClick attaches the listener, so startup
        // sends only the one request from getJSON here.
        initData();
        initView();
        initOnClick();
        inifData();
        getJSON();// 初始化并联网
        bindEvent();
        initPopup();
        initPopup2();

    }

    /**
     * 轮播
     */
    private void lunbo() {

        // One banner is shown as a static image, zero leaves the views as they are and returns,
        // and two or more use the ViewPager with dots.
        if (bannersArrayList.size() == 1) {
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            // This single-banner path passes picUrl without the Constants.imgURL prefix that the
            // urls array gets below. Execution then goes on to build the pager as well.
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);

        } else if (bannersArrayList.size() == 0) {
            return;
        } else {
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }

        // One URL is built per banner, in list order, so a pager position maps straight to the
        // bannersArrayList index used by the click listener.
        urls = new String[bannersArrayList.size()];
        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls[" + i + "]:" + urls[i]);
        }

        // A new AdViewpagerUtil is built on every successful response, using the current urls
        // array.
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);
        adViewpagerUtil.initVps();
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A banner only opens the web screen when its webUrl is non-null and non-empty.
                // Its title is passed along, and "zt" is passed as empty.
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent = new Intent(MedicalActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Category groups pair A3_ONE_dbid and A3_ONE_name by index. The loop follows the name array's
     * length, so the dbid array must be at least as long.
     */
    public void initData() {
        /*添加求助的类型*/
        for (int i = 0; i < TypeDbid.A3_ONE_name.length; i++) {
            List<SecondClassItem> scis = new ArrayList<>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.A3_ONE_dbid[i], TypeDbid.A3_ONE_name[i], scis);
            firstList.add(fci);
        }

        /*排序设置*/
        for (int i = 0; i < TypeDbid.A6P_ONE_name.length; i++) {
            List<SecondClassItem> scisp = new ArrayList<>();

            // Groups 0 to 3 each read their own pair of A6P_TWO arrays, again indexed by the name
            // array's length.
            switch (i) {
                case 0:
                    for (int b1 = 0; b1 < TypeDbid.A6P_TWO_name_1.length; b1++) {
                        SecondClassItem sci1p = new SecondClassItem();
                        sci1p.setDbid(TypeDbid.A6P_TWO_dbid_1[b1]);
                        sci1p.setName(TypeDbid.A6P_TWO_name_1[b1]);
                        scisp.add(sci1p);
                    }
                    break;
                case 1:
                    for (int b2 = 0; b2 < TypeDbid.A6P_TWO_name_2.length; b2++) {
                        SecondClassItem sci2p = new SecondClassItem();
                        sci2p.setDbid(TypeDbid.A6P_TWO_dbid_2[b2]);
                        sci2p.setName(TypeDbid.A6P_TWO_name_2[b2]);
                        scisp.add(sci2p);
                    }

                    break;
                case 2:
                    for (int b3 = 0; b3 < TypeDbid.A6P_TWO_name_3.length; b3++) {
                        SecondClassItem sci3p = new SecondClassItem();
                        sci3p.setDbid(TypeDbid.A6P_TWO_dbid_3[b3]);
                        sci3p.setName(TypeDbid.A6P_TWO_name_3[b3]);
                        scisp.add(sci3p);
                    }
                    break;
                case 3:
                    for (int b4 = 0; b4 < TypeDbid.A6P_TWO_name_4.length; b4++) {
                        SecondClassItem sci4p = new SecondClassItem();
                        sci4p.setDbid(TypeDbid.A6P_TWO_dbid_4[b4]);
                        sci4p.setName(TypeDbid.A6P_TWO_name_4[b4]);
                        scisp.add(sci4p);
                    }
                    break;
                default:
                    break;
            }

            // Groups past index 3 reach this line with an empty child list, which makes them apply
            // directly when tapped in the second popup.
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i], TypeDbid.A6P_ONE_name[i], scisp);
            firstList2.add(fcip);
        }
    }

    /**
     * Reads firstList.get(0), so initData must have added at least one category group first.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow.setContentView(view);
        // Setting a background drawable lets the PopupWindow close on an outside touch on older
        // Android versions. With setFocusable, the back key also closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Each dismissal scrolls both lists back to their first row.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });

        // 构造左ListView
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);

        secondList = new ArrayList<>();
        secondList.addAll(firstList.get(0).getSecondList());
        // The right list starts hidden when the first group has no children, which is the case for
        // every group built in initData.
        if (secondList.size() == 0) {
            rightLV.setVisibility(View.GONE);
        } else {
            rightLV.setVisibility(View.VISIBLE);
        }
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);

        // For a group with children, the right list is swapped only when a different group is
        // tapped. For a childless group, the popup closes and the group becomes the filter.
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                List<SecondClassItem> list = firstList.get(position).getSecondList();
                if (list != null && list.size() != 0) {
                    rightLV.setVisibility(View.VISIBLE);
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list, secondAdapter);
                    }
                } else {
                    rightLV.setVisibility(View.GONE);
                    // 二级列表为空时，直接关闭弹出式窗口
                    popupWindow.dismiss();
                    // 获取一级Dbid
                    String firstId = firstList.get(position).getDbid();
                    // 获取一级Name
                    String selectedName = firstList.get(position).getName();
                    handleResult(firstId, null, selectedName);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The group is found through the left adapter's selected position, so this relies on a
        // group with children having been selected on the left first.
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                // For example, with group 1 selected and child 2 tapped, the dbid of child 2
                // becomes hcType and its name replaces the fenlei label.
                int firstPosition = firstAdapter.getSelectedPosition();
                // 获取一级Dbid
                String firstId = firstList.get(firstPosition).getDbid();
                // 获取二级Dbid
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                // 获取二级Name
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);
            }
        });
    }

    /**
     * The same layout is inflated again, so this popup has its own two list views and does not
     * share them with the category popup.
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
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV2.setSelection(0);
                rightLV2.setSelection(0);
            }
        });

        // 构造左ListView
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter2);

        // Unlike the first popup, the right list here is never hidden, even when a group has no
        // children.
        secondList2 = new ArrayList<>();
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);

        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list != null && list.size() != 0) {

                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        // The group is remembered here. A later right-side click sends the selected
                        // group as "condition" and the child as "sort".
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView2(list, secondAdapter2);
                    }
                } else {
                    // 二级列表为空时，直接关闭弹出式窗口
                    popupWindow2.dismiss();
                    // 获取一级Dbid
                    String firstId = firstList2.get(position).getDbid();
                    // 获取一级Name
                    String selectedName = firstList2.get(position).getName();
                    // For a childless group, handleResult2 stores this group as both the sort and
                    // the condition. So group G sends condition = G and sort = G.
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);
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
                // 获取一级Dbid
                String firstId = firstList2.get(firstPosition).getDbid();
                // 获取二级Dbid
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                // 获取二级Name
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();
                // The group dbid and name are passed directly, and they match what the left-click
                // handler stored in the fields.
                handleResult2(firstId, secondId, selectedName, firstId, firstList2.get(firstPosition).getName());
            }
        });
    }

    /**
     * Changes the contents of the list held by the right adapter and then notifies it. Assigning a
     * new list would leave the adapter showing the old one.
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

    /*点击条件的分类*/
    private void handleResult(String firstId, String secondId, String selectedName) {
        // 如果二级Dbid为空，则结果返回保存第一级dbid
        if (secondId == null) {
            // currentItem is created on the first pick and then changed in place. getJSON reads
            // its dbid as hcType, and a null secondId means a group was chosen.
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(firstId);
            currentItem.setName(selectedName);
        } else {
            // 结果返回保存第二级dbid
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(secondId);
            currentItem.setName(selectedName);
        }
        // 更新组合条件标签
        fenlei.setText(selectedName);
        // 重新请求后台查询数据
        p = 1;
        // Reset for a new filter: back to page 1, clear the rows and redraw at once so the old
        // rows vanish before the new response appends.
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /*点击条件的排序设置*/
    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
        // 如果二级Dbid为空，则结果返回保存第一级dbid
        if (secondId == null) {
            // For example, picking child X under group G stores dbid = X and dbid_left = G, and
            // the next request sends condition = G and sort = X.
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(firstId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);

        } else {
            // 结果返回保存第二级dbid
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(secondId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);

        }
        // 更新组合条件标签
        paixu.setText(selectedName);
        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + selectedName);
        // 重新请求后台查询数据
        p = 1;
        // Same reset as in handleResult, so the sort and category filters together apply from page
        // 1.
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }


    public void initView() {

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout) findViewById(R.id.ly_dots);
        viewpagerImg = (ImageView) findViewById(R.id.viewpagerImg);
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
        rg = (RadioGroup) findViewById(R.id.protect_rg);  /*求助/分享*/
        // Checked before initOnClick attaches the listener, so no change callback fires here and
        // help keeps its initial value of 1.
        rg.check(R.id.btn_qiuzhu);
        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        ll_wangluo = (RelativeLayout) this.findViewById(R.id.ll_wangluo);
        sv_mysv = (ScrollView) this.findViewById(R.id.sv_mysv);
        tv_more = (TextView) this.findViewById(R.id.tv_more);
        ImgOnClick = (ImageView) this.findViewById(R.id.ImgOnClick);

    }

    public void bindEvent() {

        // The city picker uses request code 1, and its answer is handled in onActivityResult.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MedicalActivity.this, ShowCityActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each filter bar toggles its popup open or closed, dropping it below the tapped
                // bar.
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
        // The city only applies for request 1 with result 1. Its dbid then overrides qgtc in
        // getJSON, and the list reloads from page 1.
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

        // 详情页返回后更新该条的点赞数、评论数和状态
        if (requestCode == 2 && resultCode == 2) {
            Log.d(TAG, "外面接受--刷新");
            // A missing index reads as 0. The check below only guards the upper bound before the
            // three counters are written back.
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

        if (requestCode == 3 && resultCode == 1) {
            // openedItem is the item last opened from the list.
            openedItem.setShareflag(1);
        }

        // 共享接单成功后移除该条
        if (resultCode == 6) {
            // This check ignores the request code. For example, removing index 3 from 10 rows
            // leaves 9, and every later row shifts down one position.
            Log.d(TAG, "共享接单成功--刷新");

            int currentIndex = data.getIntExtra("index", 0);

            if (currentIndex < list.size()) {
                list.remove(currentIndex);
                listViewAdapter.notifyDataSetChanged();
            }

            // Same empty and non-empty handling as handler case 4, but without changing the footer
            // text or scrolling. After a removal the count can drop below p * rows, and the next
            // bottom scroll then shows "暂无更多" instead of loading.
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
        }

        // Called after the local handling, so the base class sees the result too.
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initOnClick() {

        // The retry image and the radio group go to this activity's onClick and onCheckedChanged.
        ImgOnClick.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);

        /*条目点击*/
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The detail screen opens with request code 2 and gets this position as index,
                // which onActivityResult uses to update or remove the row.
                if (position < list.size()) {
                    openedItem = list.get(position);
                    Intent intent = new Intent(MedicalActivity.this, MedicalActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    intent.putExtra("index", position);
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    Log.d(TAG, "发送的dbid的位置: " + position);
                    startActivityForResult(intent, 2);
                }
            }
        });


        // Only ACTION_DOWN and ACTION_UP matter. The gesture is judged by the vertical distance
        // between them, not by scroll events.
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // A positive delta means the finger moved down, that is, a pull-down.
                        int deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY > 0) {
                            Log.d(TAG, "000");
                            // A pull-down only reloads when the scroll view is at its very top,
                            // and then it starts over from page 1.
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();//旧数据清空
                                p = 1;
                                //新数据逻辑
                                getJSON();
                                // This runs straight after getJSON, before any response, so it
                                // only redraws the current state. The new rows arrive through
                                // message 5.
                                listViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d(TAG, "4444");
                            //判断滚动到底部
                            if (sv_mysv.getScrollY() >= (sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight())) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // The next page is requested only when exactly p * rows rows are
                                // loaded. With p = 2 and 20 rows, p becomes 3. With 17 rows, the
                                // footer says there is no more.
                                if (list.size() == p * rows) {
                                    p = p + 1;
                                    //底部逻辑
                                    getJSON();
                                    listViewAdapter.notifyDataSetChanged();
                                } else {
                                    tv_more.setText("暂无更多");

                                }

                            }
                        }
                        // Returning false lets the ScrollView handle the touch as well, so normal
                        // scrolling still works.
                        return false;
                    default:
                        Log.d(TAG, "ev.getAction: " + ev.getAction());
                        break;
                }
                return false;
            }
        });


    }

    private void getJSON() {
        // The loading indicator is dismissed in onSuccess, onError, onCancelled and onFinished.
        activity.showLoad("正在加载");
        Log.d("医疗求助-进行..", "initData");
        // Search mode and normal mode use different endpoints, and further down they also send
        // different parameters and read rows from different keys.
        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        } else {
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetHcMsg");
            Log.d(TAG, "直接进来的");
        }
        Log.d("医疗求助-连接借口？？？", "" + params);
        //获得毫秒数
        String timestamp = System.currentTimeMillis() + "";

        // A new RequestParams is built on every call, so no parameter carries over from an earlier
        // request.
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");//表示form表单提交
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);//app_id
        params.addParameter("timestamp", timestamp); //时间戳
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order. It
        // uses the same timestamp string that is sent as the timestamp parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // Page p and size rows are sent together. The paging checks elsewhere assume the server
        // returns at most rows items per page.
        params.addParameter("page", p);  //页数
        params.addParameter("rows", rows);  //一次加载的数据条数


        params.addParameter("push", 0);
        //区域 /同城/全国
        if (currentCity == null) {
            // addressDBID is the picked city's dbid if there is one, else the app's city dbid when
            // qgtc is "同城", else an empty string.
            if (qgtc.equals("同城")) {
                Log.d(TAG, "同城/全国::走的比较同城 ");

                Log.d(TAG, "@#: 回来的：" + activity.app.cityDbid);
                params.addParameter("addressDBID", activity.app.cityDbid);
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

        params.addParameter("helporshare", help);  //1:求助，2:分享
        // An empty userdbid is sent when getUser_2 returns null.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }

        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        //添加定位
        params.addParameter("longitude", activity.app.getLng()); //经度
        params.addParameter("latitude", activity.app.getLat());  //纬度

        // Search mode sends the search text, type and second-level dbid. Normal mode sends the
        // category and sort picked in the popups.
        if (ss.equals("ss")) {
            params.addParameter("praise", "");  //点赞
            params.addParameter("urgency", "");  //紧急
            params.addParameter("focus", "");  //关注
            params.addParameter("higherType", higherType);  //搜索的类型
            params.addParameter("detaile", ssDetaile);  //内容搜索
            params.addParameter("twoType", ssDbid);  //二级分类dbid


        } else {

            params.addParameter("mgorful", "");
            if (currentItem == null) {
                params.addParameter("hcType", "");  //分类类型
            } else {
                params.addParameter("hcType", currentItem.getDbid());  //分类类型
                Log.d(TAG, "上传服务器的分类: " + currentItem.getName());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getDbid());
            }

            // 条件和排序
            if (currentItem2 == null) {
                // With no sort picked, condition and sort are both sent empty.
                params.addParameter("condition", "");
                params.addParameter("sort", "");  //升序或者降序

            } else {
                params.addParameter("condition", currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getName_left());
                params.addParameter("sort", currentItem2.getDbid());  //升序或者降序
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());
            }
        }


        // The request is sent asynchronously. getJSON returns at once, and rows appear only when
        // this callback runs.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d("医疗求助-成功请求的结果", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only "000000" is parsed as success. "100000" and any other code take the
                    // branches below.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("医疗求助-查看--是否为000", respCode);
                        Log.d("医疗求助-查看--是否成功", str);
                        // Banners are replaced on every successful page, including later pages.
                        bannersArrayList.clear();
                        //轮播图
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
                        // Message 1 is sent once the banners are parsed, before the rows are
                        // parsed.
                        handler.sendEmptyMessage(1);

                        /*关键字区分获取的不同数据*/
                        if (ss.equals("ss")) {
                            // Search responses carry rows under "data", and normal responses carry
                            // them under "rows".
                            ja = new JSONArray(jsonObject.get("data").toString());
                        } else {
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }

                        // 主要数据区域
                        rowCount = ja.length();
                        // A page shorter than rows means the server has no more for this query.
                        if (rowCount < rows) {
                            //不足一页，就代表没有更多的
                            isWu = true;
                        }
                        // Each row object becomes one Healthcare item appended to the shared list,
                        // after the rows already loaded.
                        for (int i = 0; i < ja.length(); i++) {

                            JSONObject job1 = ja.getJSONObject(i);
                            Healthcare row = new Healthcare();
                            User user = new User();

                            // getJSONObject throws when "user" is absent. The catch below then
                            // ends the loop, keeping rows already added and skipping message 4.
                            // The log lines use optString, so a missing key there does not end
                            // the loop.
                            JSONObject user1 = job1.getJSONObject("user");

                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");
                            // When credit is absent, the default comes from the integer resource
                            // R.integer.credit rather than 0.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);

                            // 是否实名
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);

                            row.setAddress(job1.has("address") ? job1.getString("address") : "");
                            // A missing detailedAddress shows as "无位置" instead of an empty string.
                            row.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                            row.setRange(job1.has("range") ? job1.getLong("range") : 0);
                            row.setFlag(job1.has("flag") ? job1.getInt("flag") : 0);
                            // 二级分类
                            row.setHcType(job1.has("hcType") ? job1.getString("hcType") : "");
                            // 一级分类
                            row.setOneType(job1.has("onetype") ? job1.getString("onetype") : "");
                            Log.d(TAG, "消息的二级分类: " + job1.optString("hcType"));
                            row.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);
                            row.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);
                            // 是否失效
                            row.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
                            // 是否悬赏
                            row.setIsReward(job1.has("isReward") ? job1.getInt("isReward") : 0);
                            // 分享接单标识
                            row.setShareflag(job1.has("shareflag") ? job1.getInt("shareflag") : 0);

                            // 求助或分享
                            row.setHelporshare(job1.has("helporshare") ? job1.getInt("helporshare") : 0);

                            Log.d(TAG, "网名: " + user1.optString("nickname"));
                            row.setCreateDate(job1.has("createDate") ? job1.getLong("createDate") : 0);
                            row.setDetaile(job1.has("detaile") ? job1.getString("detaile") : "");
                            row.setPraise(job1.has("praise") ? job1.getInt("praise") : 0);
                            row.setReviewNum(job1.has("reviewNum") ? job1.getInt("reviewNum") : 0);
                            row.setDbid(job1.has("dbid") ? job1.getString("dbid") : "");
                            row.setTitle(job1.has("title") ? job1.getString("title") : "");
                            // 封面
                            // mainImg is left unset when absent instead of getting a default.
                            if (job1.has("mainImg")) {
                                row.setMainImg(job1.getString("mainImg"));
                            }
                            row.setUser(user);
                            list.add(row);
                            Log.d(TAG, "内容: " + job1.optString("detaile"));
                        }
                        // Sent only after every row parsed, so the empty check and footer text in
                        // case 4 see the full count.
                        handler.sendEmptyMessage(4);
                    } else if (respCode.equals("100000")) {
                        // This code adds no rows and leaves the views as they are. Message 5 is
                        // still sent below.
                        isWu = true;
                    } else {

                        Log.d(TAG, "网络加载失败");
                        // Any other code shows the overlay with the wangluo image so the user can
                        // tap to retry.
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }

                } catch (Exception e) {
                    // A parse error is logged. Rows added before the error stay in the list and
                    // message 4 is skipped.
                    e.printStackTrace();
                }
                // These two steps run after every onSuccess path, whether the parse succeeded or
                // failed.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the list is left as it was and a failed later page is given back so
                // it can be requested again; the error view is shown and the retry image swapped.
                Log.d("医疗求助-第二个", ex + "");
                // For example, if page 3 fails, p goes back to 2. With 20 rows loaded, the next
                // bottom scroll asks for page 3 again.
                if (p > 1) {
                    p = p - 1;
                }
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("医疗求助-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {

                Log.d("医疗求助-第四个", "onFinished");
                // onFinished also dismisses the loading indicator, so dismissLoad runs twice for
                // each request.
                activity.dismissLoad();
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Both choices set help, go back to page 1, clear the rows, send the request, and then
        // rebuild the adapter around the same list.
        switch (checkedId) {
            case R.id.btn_qiuzhu:
                help = 1;
                p = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();//旧数据清空
                }
                getJSON();
                // The new adapter wraps the same list object that getJSON appends to, so rows from
                // the request just sent still show in it. Message 5 notifies whichever adapter the
                // field holds.
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                p = 1;

                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();//旧数据清空
                }
                getJSON();
                inifData();
                break;
            default:
                break;
        }
    }

    /**
     * The adapter wraps the shared list field. getJSON appends to that same object, so list must
     * never be reassigned.
     */
    private void inifData() {
        // Called once from onCreate and again on each radio change. Each call replaces the list
        // view's adapter.
        listViewAdapter = new TestListViewAdapter10_3(this, list);
        mListView.setAdapter(listViewAdapter);
    }


    @Override
    public void onClick(View view) {
        // The retry tap clears the rows and reloads without resetting p. After a failed later
        // page, onError has already stepped p back one page.
        switch (view.getId()) {
            case R.id.ImgOnClick:
                if (list != null) {
                    list.clear();
                }
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                break;
            default:
                break;
        }
    }


}
