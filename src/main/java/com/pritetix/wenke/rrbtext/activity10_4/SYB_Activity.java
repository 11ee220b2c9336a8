/*
 * Shows a paged list of help or share posts from the server, with a banner carousel above it and
 * three filter bars for region, category and sort. Every filter change, radio toggle, retry tap or
 * pull-down resets the page counter p to 1, clears the shared list and calls getJSON. getJSON
 * builds a signed POST from the current filter fields. Its callback refills bannersArrayList and
 * appends rows to list, then posts handler messages 1, 4 and 5 to redraw the banner, the empty or
 * more footer, and the adapter. Results returned from the city picker and from the detail screen
 * update the filters or patch single rows by their list index.
 */
package com.pritetix.wenke.rrbtext.activity10_4;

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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SYB_Activity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Filter bar labels: quyu receives the region name from the city picker, fenlei the category
     * name from handleResult and paixu the sort name from handleResult2.
     */
    TextView quyu, fenlei, paixu;
    ImageView iv_1, iv_2, iv_3;
    LinearLayout ll_1, ll_2, ll_3;
    private Animation animIn, animOut;
    private View darkView, darkView2;
    private ConfirmDialog confirmDialog;

    /**
     * When ss equals "ss", getJSON switches to the search endpoint and sends ssDbid, ssDetaile and
     * higherType instead of the category and sort filters. The "" defaults keep the equals calls
     * on these fields from meeting null when an extra is absent.
     */
    private String ss = "";
    private String ssDbid = "";
    private String ssDetaile = "";
    private String higherType = "";
    private PopupWindow popupWindow, popupWindow2;
    private ListView leftLV, rightLV;
    private ListView leftLV2, rightLV2;
    ScrollView sv_mysv;
    private RadioGroup rg;    //RadioGroup对象
    private NoScrollListView mListView;
    private TextView tv_more;
    private List<FirstClassItem> firstList = new ArrayList<>();
    private List<FirstClassItem> firstList2 = new ArrayList<>();
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;
    /**
     * Selected category; getJSON sends its dbid as bpType and sends an empty bpType while it is
     * still null.
     */
    private SecondClassItem currentItem;
    /**
     * Selected sort; getJSON sends getDbid_left as condition and getDbid as sort, and sends both
     * empty while it is still null.
     */
    private SecondClassItem currentItem2;
    /**
     * Dbid and name of the left-column row last chosen in the sort popup, set in the leftLV2 click
     * handler.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";
    private List<ImageView> pointList = new ArrayList<>(); // 放置点的集合
    private LinearLayout pointLinearLayout;
    private int lastPosition = 0; // 上一个被选中的position
    private LinearLayout linearLayout;
    private String[] urls; // 存放广告的集合
    private RelativeLayout ll_wangluo; //网络提示
    /**
     * p is the 1-based page number and rows the page size. list accumulates every loaded page, so
     * list.size() == p * rows means the last page came back full: with p = 2 and rows = 10, 20
     * rows allow another page, while 17 rows end the list.
     */
    private int p = 1;
    private int rows = 10;
    private boolean isRun = false;
    private boolean isWu = false;
    private int rowCount;
    /**
     * The adapter is built over this same list instance, so rows are added or removed in place and
     * then announced with notifyDataSetChanged; assigning a new list would detach it from the
     * adapter.
     */
    private List<Syb> list = new ArrayList<>();
    /**
     * 1 or 2, set by the radio group and sent as helporshare.
     */
    private int help = 1;
    /**
     * Row whose detail screen was opened last, assigned in the list item click handler.
     */
    private Syb openedItem = null;
    private JSONArray ja;
    private RequestParams params;
    /**
     * Y position of the last ACTION_DOWN, used to decide whether a gesture pulled down or pushed
     * up.
     */
    int lastY = 0;
    private TestListViewAdapter10_4 mAdapter;

    /**
     * Only the value "同城" changes behaviour: with no city picked, getJSON then sends app.cityDbid
     * as addressDBID; any other value sends an empty addressDBID.
     */
    private String qgtc = "";//全国/同城

    private BaseActivity activity;
    private ViewPager viewpager;
    private LinearLayout lydots;
    private AdViewpagerUtil adViewpagerUtil;
    private TextView tvtxt;
    private static final String TAG = "Syb";
    private City currentCity;
    private ImageView viewpagerImg, ImgOnClick;
    private String imgs2;
    /**
     * Filled by getJSON on each successful response and read by lunbo and by the banner click
     * listener through the same positions.
     */
    private ArrayList<Banners> bannersArrayList = new ArrayList();
    /**
     * Message 1 redraws the banner, 4 updates the empty view and footer after rows are appended,
     * and 5 refreshes the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lunbo();
                // Case 1 has no break, so after lunbo it also runs this empty-state and footer
                // update.
                case 4:
                    // An empty list shows ll_wangluo with the empty image and hides the footer;
                    // otherwise the hint is hidden and the footer shown.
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
                    // A short last page ends loading: with p = 1, rows = 10 and 7 rows, 7 < 10
                    // shows "暂无更多"; with exactly 10 rows it shows "上拉加载更多".
                    if (list.size() < p * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // On the first page the scroll view returns to the top, and the list loses
                    // focus so it does not pull the scroll position down to itself.
                    if (p == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
                        mListView.setFocusable(false);
                    }
                    break;
                case 5:
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    /**
     * The call order is required: extras are read before getJSON uses them, and initData must fill
     * firstList and firstList2 before initPopup and initPopup2 call get(0) on them. initView must
     * run before the listeners are bound, and initAdaper must create mAdapter before any response
     * arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syb);
        activity = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: " + bundle + "0");
        // Each extra is copied only when present, so missing keys leave the "" defaults in place.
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
        initData();
        initView();
        initOnClick();
        initAdaper();
        getJSON();
        bindEvent();
        initPopup();
        initPopup2();
    }

    /**
     * One banner shows a static image with the pager and dots hidden; zero banners return early
     * and leave the views as they were; two or more show the pager and dots. For one or more
     * banners it then builds full URLs by prefixing Constants.imgURL and hands them to a new
     * AdViewpagerUtil.
     */
    private void lunbo() {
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
        urls = new String[bannersArrayList.size()];
        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls[" + i + "]:" + urls[i]);
        }
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);
        adViewpagerUtil.initVps();
        // A banner tap opens Welcome03Activity only when that banner's webUrl is neither null nor
        // empty; the position indexes bannersArrayList directly.
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent = new Intent(SYB_Activity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the popup data from parallel TypeDbid arrays, in which each name and dbid share an
     * index. Category items get an empty child list. Sort items 0 to 3 get children from
     * A6P_TWO_name_N and A6P_TWO_dbid_N, and any further index gets an empty list.
     */
    public void initData() {
        for (int i = 0; i < TypeDbid.A4_ONE_name.length; i++) {
            List<SecondClassItem> scis = new ArrayList<>();
            // The switch has no cases, so every category item has an empty second list, and a
            // click on the left category column always goes straight to handleResult.
            switch (i) {
            }
            FirstClassItem fci = new FirstClassItem(TypeDbid.A4_ONE_dbid[i], TypeDbid.A4_ONE_name[i], scis);
            firstList.add(fci);
        }
        for (int i = 0; i < TypeDbid.A6P_ONE_name.length; i++) {
            List<SecondClassItem> scisp = new ArrayList<>();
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
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i], TypeDbid.A6P_ONE_name[i], scisp);
            firstList2.add(fcip);
        }
    }

    /**
     * Builds the category popup with two columns over firstList and secondList. The right column
     * shows the children of the left row stored in firstAdapter's selected position.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        // A non-null background together with focusable lets the popup close on an outside touch
        // or the back key, and both paths run the dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing only scrolls both columns back to the first row; the selected
                // positions held by the adapters stay as they were.
                leftLV.setSelection(0);  //设置默认选中popupList中的第一个条目
                rightLV.setSelection(0);  //设置默认选中popupList中的第一个条目
            }
        });
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        secondList = new ArrayList<>();
        // The right column starts with the first category's children; with the empty child lists
        // from initData it stays hidden.
        secondList.addAll(firstList.get(0).getSecondList());//这里初始的时候不应该是0-应该是当前位置
        if (secondList.size() == 0) {
            rightLV.setVisibility(View.GONE);
        } else {
            rightLV.setVisibility(View.VISIBLE);
        }
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);
        //左边的ListView的某一项，当点击某一项的时候，它对应的二维的列表就展示出来，如果没有，二级，就直接显示一级条目
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                // An item with no children acts as a final choice: the popup closes and its own
                // dbid goes to handleResult. An item with children only reveals them.
                List<SecondClassItem> list = firstList.get(position).getSecondList();
                if (list == null || list.size() == 0) {
                    rightLV.setVisibility(View.GONE);
                    popupWindow.dismiss();//点击了一级，就应该处理该操作
                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();
                    handleResult(firstId, null, selectedName);//处理结果
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                } else {
                    rightLV.setVisibility(View.VISIBLE);
                    // Clicking the row that is already selected changes nothing, so the right
                    // column keeps its contents.
                    if (adapter.getSelectedPosition() != position) {
                        //说明点击的不同的条目，而不能是同一个条目若是点击相同的条目的话，可以直接不用处理
                        adapter.setSelectedPosition(position);
                        //需要将SecondAdapter中的数据清空，然后添加新的item
                        adapter.notifyDataSetChanged();
                        //更新对应的二级条目
                        updateSecondListView(list, secondAdapter);
                    }
                }
            }
        });
        // The right-column position indexes the child list of the left row selected in
        // firstAdapter, which secondList mirrors through updateSecondListView.
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);
            }
        });
    }

    /**
     * Same two-column layout for the sort popup over firstList2. Here the left row is the sort
     * condition and the right row its direction, and both are passed to handleResult2.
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
                leftLV2.setSelection(0);  //设置默认选中popupList中的第一个条目
                rightLV2.setSelection(0);  //设置默认选中popupList中的第一个条目
            }
        });
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter2);
        secondList2 = new ArrayList<>();
        // Unlike the category popup, the right column's visibility is never toggled here; it
        // starts with the children of the first sort item.
        secondList2.addAll(firstList2.get(0).getSecondList());//这里初始的时候不应该是0-应该是当前位置
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);
        //左边的ListView的某一项，当点击某一项的时候，它对应的二维的列表就展示出来，如果没有，二级，就直接显示一级条目
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A left row without children is used as both the sort and the condition, so
                // handleResult2 gets the same dbid twice.
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list == null || list.size() == 0) {
                    popupWindow2.dismiss();//点击了一级，就应该处理该操作
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();

                    // The left dbid and name are kept in fields and sent as the sort "condition".
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);//处理结果
                } else //点击了二级 菜单-第一个item
                {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        // The left row is remembered before its children are shown, so it becomes
                        // the condition when a child is picked.
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();
                        //说明点击的不同的条目，而不能是同一个条目若是点击相同的条目的话，可以直接不用处理
                        adapter.setSelectedPosition(position);
                        //需要将SecondAdapter中的数据清空，然后添加新的item
                        adapter.notifyDataSetChanged();
                        //更新对应的二级条目
                        updateSecondListView2(list, secondAdapter2);
                    }
                }
            }
        });
        // A child pick sends the child dbid as sort and the selected left row's dbid and name as
        // condition.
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
                handleResult2(firstId, secondId, selectedName, firstId, firstList2.get(firstPosition).getName());
            }
        });
    }

    /**
     * Replaces the contents of the list instance that secondAdapter already holds, which the
     * adapter needs in order to see the change.
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list);//动态更新后面的message的条目内容
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Same in-place replacement for the sort popup's right column.
     */
    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList2.clear();
        secondList2.addAll(list);//动态更新后面的message的条目内容
        secondAdapter.notifyDataSetChanged();
    }

    //处理响应的结果-第二个按钮-分类
    private void handleResult(String firstId, String secondId, String selectedName) {
        // A null secondId marks a first-level pick, so the stored dbid is firstId; otherwise it is
        // secondId. The one currentItem instance is reused, and the reload starts again from page
        // 1 with an empty list.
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
        p = 1;
        list.clear();
        mAdapter.notifyDataSetChanged();
        getJSON();
    }

    //处理响应的结果-第三个按钮-排序
    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
        // Stores both the direction (dbid and name) and the condition (dbid_left and name_left) on
        // currentItem2, then reloads from page 1 the same way handleResult does.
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
        p = 1;
        list.clear();
        mAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * Looks up the views. ImgOnClick serves both as the empty or error picture and as the retry
     * button.
     */
    public void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout) findViewById(R.id.ly_dots);//原点
        viewpagerImg = (ImageView) findViewById(R.id.viewpagerImg);//1张图片对应显示

        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);//网络提示

        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);//网络提示

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        quyu = (TextView) findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);

        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);

        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        // The sort label is the view with id textView6.
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);

        rg = (RadioGroup) findViewById(R.id.protect_rg);
        // The default is checked here, before initOnClick attaches the listener, so it does not
        // fire onCheckedChanged; the first load comes from the direct getJSON call in onCreate.
        rg.check(R.id.btn_qiuzhu);//默认进入面的是求助

        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);

        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);

        tv_more = (TextView) findViewById(R.id.tv_more);

    }

    /**
     * The region bar starts ShowCityActivity with request code 1. The category and sort bars
     * toggle their popups and anchor them below the bar.
     */
    public void bindEvent() {
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SYB_Activity.this, ShowCityActivity.class);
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
        // The city picker's result 1 carries address and dbid. They replace currentCity, which
        // from then on overrides the qgtc default in getJSON, and the list reloads from page 1.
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
            mAdapter.notifyDataSetChanged();
            getJSON();
        }
        // The detail screen returns the row index it was opened with, plus new like, comment and
        // flag values. These are written onto that row only while the index is still inside the
        // list.
        if (requestCode == 2 && resultCode == 2) {
            Log.d(TAG, "外面接受--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            int dingNum = data.getIntExtra("dingNum", 0);
            int pingNum = data.getIntExtra("pingNum", 0);
            int flag = data.getIntExtra("flag", 0);
            Log.d(TAG, "外面接受--刷新" + currentIndex + "--" + dingNum + "--" + pingNum + "--" + flag);
            if (currentIndex < list.size()) {
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                mAdapter.notifyDataSetChanged();
            }
        }
        // openedItem is the row last opened from the list.
        if (requestCode == 3 && resultCode == 1) {
            // Marks the opened row as shared.
            openedItem.setShareflag(1);
        }
        // Result code 6 is handled for any request code: the row at the returned index is removed,
        // and the empty view and footer are updated like handler case 4, without changing the
        // footer text.
        if (resultCode == 6) {
            Log.d(TAG, "共享接单成功--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            if (currentIndex < list.size()) {
                list.remove(currentIndex);
                mAdapter.notifyDataSetChanged();
            }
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the retry image and radio group to this activity's handlers, opens row details, and
     * adds the pull-to-refresh and load-more gestures on the outer scroll view.
     */
    private void initOnClick() {
        ImgOnClick.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index goes to SYB_Activity2 with request code 2 so that its result can
                // patch the same row.
                if (i < list.size()) {
                    openedItem = list.get(i);
                    Intent intent = new Intent(SYB_Activity.this, SYB_Activity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    intent.putExtra("index", i);
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    Log.d(TAG, "发送的dbid的位置: " + i);
                    startActivityForResult(intent, 2);
                }
            }
        });
        // The listener returns false, so the ScrollView still scrolls normally; the refresh
        // decision is made only when the finger lifts.
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP://手指抬起-手指滑动
                        //一次触摸移动的距离，>0下移，<0上移
                        int deltY = (int) (ev.getY() - lastY);
                        // lastY is updated after the delta is taken, so a later ACTION_UP without
                        // a new ACTION_DOWN measures from this release point.
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        //滚动条最上面才刷新
                        if (deltY > 0) {
                            Log.d(TAG, "000");
                            // Refresh happens only for a downward drag while already at the top: a
                            // 50 px drag down at scrollY 0 reloads page 1, and the same drag at
                            // scrollY 200 does nothing.
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                mAdapter.notifyDataSetChanged();
                                p = 1;
                                getJSON();
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d(TAG, "4444");
                            //滚动条最下面才加载
                            if (sv_mysv.getScrollY() >= (sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight())) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // Another page is requested only when every loaded page was full.
                                // For example, 30 rows with p = 3 moves p to 4, while 27 rows just
                                // show "暂无更多".
                                if (list.size() == p * rows) {
                                    p++;
                                    getJSON();
                                    mAdapter.notifyDataSetChanged();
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
                return false;
            }
        });
    }

    /**
     * Builds and posts the request for page p with the current filters. The response appends to
     * list and does not replace it, so callers clear list first when they reset p to 1.
     */
    private void getJSON() {  //请求后台数据的方法
        activity.showLoad("正在加载");
        Log.d("创业帮扶-进行..", "initData");
        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        } else {
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetBpMsg");
            Log.d(TAG, "直接进来的");
        }
        Log.d("创业帮扶-连接借口？？？", "" + params);
        // The same millisecond timestamp string is sent and signed; sign is the MD5 of TYPE,
        // timestamp, APP_ID and APP_SECRET concatenated in that order.
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        //以上，一般方法接口统一
        params.addParameter("page", p);//请求页数
        params.addParameter("rows", rows);//每次请求加载的条数
        params.addParameter("push", 0);
        //求助索引-添加的地区条件Dbid
        if (currentCity == null) {
            //如果之前没有选取其他的地点,就给默认地点传入数据-开始
            //全国传递空的地址

            if (qgtc.equals("同城")) {
                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的：" + app.cityDbid);
                // Used only when no city has been picked and qgtc is "同城".
                params.addParameter("addressDBID", app.cityDbid);

            } else {
                Log.d(TAG, "同城/全国::走的默认全国 ");
                params.addParameter("addressDBID", "");
            }
            //如果之前没有选取其他的地点,就给默认地点传入数据-结束
        } else {//如果之前有选取过就传递给后台 地点的Dbid
            // A picked city always wins over the qgtc setting.
            params.addParameter("addressDBID", currentCity.getDbid());
        }
        params.addParameter("isAgency", "");
        params.addParameter("isReward", "");
        params.addParameter("msgStatus", 1);//已发布
        params.addParameter("helporshare", help);
        // Without a logged-in user the userdbid parameter is sent empty.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        // Search mode sends the search fields and empty praise, urgency and focus, and leaves out
        // bpType, condition and sort.
        if (ss.equals("ss")) {
            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
            params.addParameter("higherType", higherType);
            params.addParameter("detaile", ssDetaile);
            params.addParameter("twoType", ssDbid);
        } else {
            //访问后台的二级分类
            if (currentItem == null) {
                //给传一个空的分类条件！
                params.addParameter("bpType", "");
            } else {
                params.addParameter("bpType", currentItem.getDbid());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getName());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getDbid());
            }
            //访问后台的排序方式
            if (currentItem2 == null) {
                //给传一个空的排序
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
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("创业帮扶-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("resp_code");
                    // Only "000000" is parsed as data. "100000" only sets isWu and leaves list and
                    // the footer as they were; any other code shows the network error image.
                    if (code.equals("000000")) {
                        String resp_message = jsonObject.getString("resp_message");
                        Log.d("创业帮扶-查看--是否为000", code);
                        Log.d("创业帮扶-查看--是否成功", resp_message);
                        bannersArrayList.clear();
                        // Banners are rebuilt on every successful page, including later pages, and
                        // message 1 redraws them before the rows are parsed.
                        JSONArray banners = new JSONArray(jsonObject.get("banners").toString());
                        for (int j = 0; j < banners.length(); j++) {
                            JSONObject j01 = banners.getJSONObject(j);
                            Banners banners1 = new Banners();
                            String picUrl = j01.getString("picUrl");
                            String webUrl = j01.getString("webUrl");
                            String dbid = j01.getString("dbid");
                            String title = j01.getString("title");
                            banners1.setTitle(title);
                            banners1.setDbid(dbid);
                            banners1.setPicUrl(picUrl);
                            banners1.setWebUrl(webUrl);
                            bannersArrayList.add(banners1);
                        }
                        handler.sendEmptyMessage(1);
                        // Search responses carry their rows under "data", the normal list under
                        // "rows".
                        if (ss.equals("ss")) {
                            ja = new JSONArray(jsonObject.get("data").toString());
                        } else {
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }
                        rowCount = ja.length();
                        // Fewer rows than the page size marks the end of the data.
                        if (rowCount < rows) {
                            isWu = true;
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject j1 = ja.getJSONObject(i);
                            Syb row = new Syb();
                            User u = new User();
                            // getJSONObject throws when a row has no "user" object. The catch
                            // below then stops parsing, keeps the rows already appended, and skips
                            // message 4.
                            JSONObject us = j1.getJSONObject("user");//创建用户
                            u.setNickname(us.has("nickname") ? us.getString("nickname") : "");//设置用户名字
                            row.setAddress(j1.has("address") ? j1.getString("address") : "");
                            u.setIsReal(us.has("isReal") ? us.getInt("isReal") : 0);
                            u.setUrlImg(us.has("urlImg") ? us.getString("urlImg") : "");//设置用户头像
                            u.setSign(us.has("sign") ? us.getString("sign") : "");//设置用户标签
                            u.setDbid(us.has("dbid") ? us.getString("dbid") : "");
                            u.setGrade(us.has("grade") ? us.getInt("grade") : 0);
                            // A missing credit falls back to the integer resource
                            // R.integer.credit; every other missing field falls back to 0, "" or
                            // "无位置".
                            u.setCredit(us.has("credit") ? us.getInt("credit") : getResources().getInteger(R.integer.credit));
                            u.setCredit2(us.has("flag") ? us.getInt("flag") : 0);
                            row.setFlag(j1.has("flag") ? j1.getInt("flag") : 0);
                            row.setDetailedAddress(j1.has("detailedAddress") ? j1.getString("detailedAddress") : "无位置");
                            row.setRange(j1.has("range") ? j1.getLong("range") : 0);
                            row.setBpType(j1.has("bpType") ? j1.getString("bpType") : "");
                            row.setTmpTotal(j1.has("tmpTotal") ? j1.getInt("tmpTotal") : 0);
                            row.setFlag(j1.has("flag") ? j1.getInt("flag") : 0);
                            row.setMsgStatus(j1.has("msgStatus") ? j1.getInt("msgStatus") : 0);
                            row.setIsInvalid(j1.has("isInvalid") ? j1.getInt("isInvalid") : 0);
                            row.setIsReward(j1.has("isReward") ? j1.getInt("isReward") : 0);
                            row.setShareflag(j1.has("shareflag") ? j1.getInt("shareflag") : 0);
                            row.setHelporshare(j1.has("helporshare") ? j1.getInt("helporshare") : 0);//共享
                            row.setValidTime(j1.has("validTime") ? j1.getLong("validTime") : 0L);//过期
                            row.setCreateDate(j1.has("createDate") ? j1.getLong("createDate") : 0L);//创建时间
                            row.setDetaile(j1.has("detaile") ? j1.getString("detaile") : "");//详细,信息内容
                            row.setPraise(j1.has("praise") ? j1.getInt("praise") : 0);//点赞
                            row.setReviewNum(j1.has("reviewNum") ? j1.getInt("reviewNum") : 0);//评论
                            row.setDbid(j1.has("dbid") ? j1.getString("dbid") : "");//ID
                            row.setTitle(j1.has("title") ? j1.getString("title") : "");//标题
                            if (j1.has("mainImg")) {//主图
                                row.setMainImg(j1.getString("mainImg"));
                            }
                            row.setUser(u);//设置用户
                            // Rows are appended, so each loaded page extends what the adapter
                            // already shows.
                            list.add(row);
                        }
                        handler.sendEmptyMessage(4);
                    } else if (code.equals("100000")) {
                        //这一个是没有更多数据的判断
                        isWu = true;
                    } else {
                        // Unrecognised response codes show ll_wangluo with the network image, and
                        // the retry tap goes through onClick.
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after every success path, including a caught parse exception, so the
                // loader always closes and message 5 refreshes the adapter.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure shows the network image and leaves list unchanged, so
                // whatever was loaded before stays visible under the hint.
                Log.d("创业帮扶-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);

            }

            @Override
            public void onCancelled(CancelledException cex) {

                // A cancelled request only closes the loading dialog.
                Log.d("创业帮扶-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {

                // onFinished also closes the loading dialog.
                Log.d("创业帮扶-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each button sets help (1 or 2), resets to page 1 and clears the list. initAdaper then
        // rebinds a new adapter over the same list after the request has been sent.
        switch (i) {
            case R.id.btn_qiuzhu:
                help = 1;
                p = 1;//请求的页数
                if (list.equals("") || list == null) {

                } else {
                    list.clear();
                    mAdapter.notifyDataSetChanged();//清除选择的时候-一定要告诉适配器更新-这样就不发生错乱
                }
                getJSON();
                initAdaper();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                p = 1;//请求的页数
                if (list.equals("") || list == null) {
                } else {
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                }
                getJSON();
                initAdaper();
                break;
            default:
                break;
        }
    }

    /**
     * Each call creates a new adapter over the shared list and attaches it to the list view,
     * replacing the previous one.
     */
    private void initAdaper() {
        mAdapter = new TestListViewAdapter10_4(this, list);

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        // The empty or error image acts as a retry: it clears the rows and requests page p again
        // with the current filters.
        switch (view.getId()) {
            case R.id.ImgOnClick:
                if (list != null) {
                    list.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                getJSON();
                break;
        }
    }
}
