/*
 * Shows a search-result screen: it reads a category and query text from the launching intent,
 * posts them to the search endpoint with paging, city, category and sort filters, and appends the
 * parsed rows to a list shown in a pull-to-refresh, load-more list view. Above the list a
 * RollViewPager cycles banner images, and a row of dot indicators follows it by taking the page
 * index modulo the image count. The first tab opens a city picker whose answer comes back through
 * onActivityResult; the second and third tabs open two-column popups built from the TypeDbid
 * tables. A filter change, a refresh or a radio toggle resets currentPage to 1, clears the shared
 * list and calls getData again, while load-more increments currentPage so the next page is
 * appended. The success callback then decides whether the empty view or the result list is
 * visible, and the error callback shows the network view.
 */
package com.pritetix.wenke.rrbtext.sousuo;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.ShowCityActivity;
import com.pritetix.wenke.rrbtext.adaper.FirstClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.SecondClassAdapter;
import com.pritetix.wenke.rrbtext.entity.City;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;
import com.pritetix.wenke.rrbtext.entity.SecondClassItem;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.ScreenUtils;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索
 */

public class SouSuoActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, RadioGroup.OnCheckedChangeListener {
    private boolean isRun = false;
    /**
     * Category popup tree: one entry per TypeDbid.B5_ONE_* row, each with an empty child list (see
     * initData).
     */
    private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();
    /**
     * Sort popup tree: one entry per TypeDbid.A6P_ONE_* row; rows 0 to 3 get children from the
     * matching A6P_TWO_* arrays.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<FirstClassItem>();
    /**
     * Dot views in the same order as urls, so index n here marks banner image n.
     */
    private List<ImageView> pointList = new ArrayList<ImageView>();
    private LinearLayout linearLayout, pointLinearLayout;
    /**
     * Index of the dot currently drawn as focused; onPageSelected resets it to normal before
     * focusing the new one.
     */
    private int lastPosition = 0;
    private int[] urls = { R.mipmap.home_banner,R.mipmap.img_02,R.mipmap.img_03,R.mipmap.img_04,R.mipmap.img_03 };
    /**
     * One-based page number sent as "page". Filter changes reset it to 1, and onLoad increments it
     * only when the previous response filled a whole page.
     */
    private int currentPage = 1; // 当前页数
    private LoadListView mListView;//加载更多
    private SwipeRefreshLayout mSwipeRefreshLayout;//刷新
    /**
     * Shared backing list for listViewAdapter. getData appends into it, and every reset path
     * clears it in place, so the adapter keeps seeing the same instance.
     */
    private List<Sousuo> list; //搜索结果
    private TestListViewAdapterSou_Suo listViewAdapter;//搜索结果适配器
    private RadioGroup rg;//tab
    private String higherType,content;//类别，搜索内容
    /**
     * Sent as "helporshare"; onCheckedChanged sets it to 1 or 2 from the radio buttons.
     */
    private int help  = 1;         // 1请求帮助 2提供帮助
    private static final String TAG = "Sousuo";
    private LinearLayout ll_wangluo,ll_kong;
    private TextView biaoti;//标题
    private Sousuo row;

    LinearLayout ll_1,ll_2,ll_3; //区域、 分类、排序，
    ImageView iv_1, iv_2, iv_3; //区域上下箭头，分类上下箭头，排序上下箭头

    private ListView leftLV, rightLV, leftLV2, rightLV2;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;//第二个
    /**
     * Category selection; its dbid is sent as "twoType", and while it is null an empty string is
     * sent.
     */
    private SecondClassItem currentItem; // 记录当前选择的二级列表的条目
    /**
     * Sort selection; its left dbid is sent as "condition" and its own dbid as "sort".
     */
    private SecondClassItem currentItem2; // 记录当前选择的二级列表的条目
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;
    private Animation animIn;
    private Animation animOut;
    private View darkView;
    private View darkView2;
    TextView quyu,fenlei,paixu; //区域，分类，排序
    /**
     * City chosen in the picker; its dbid is sent as "addressDBID". It stays null, and an empty
     * string is sent, until a result code of 1 arrives.
     */
    private City currentCity; //当前城市
    private String imgs2;
    /**
     * Row count of the last "000000" response, or 0 after a "100000" response; onLoad compares it
     * with the page size of 10.
     */
    private int lastResultCount;          //记录上次返回请求值的条数

    /**
     * Holds this activity; used for the loading dialog and for the app object that supplies the
     * user and coordinates.
     */
    private BaseActivity activity;//当前页面
    /**
     * Left-column choice of the sort popup. It is kept separately because a left tap with children
     * only updates the right column, and the pair is applied later when a right item is tapped.
     */
    private String currentItem2_left_dbid = "";//记录左边条目的 dbid，排序方式
    private String currentItem2_left_name = "";//记录左边条目的 name，排序方式



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sou_suo2);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // higherType becomes the title, the "higherType" request field, and the key
        // SysUtils.getClass uses to pick the detail screen.
        higherType = extras.getString("higherType");
        content = extras.getString("content");//内容
        Log.d(TAG,"搜索--接收--类别: " + higherType);
        Log.d(TAG,"搜索--接收--输入的内容: " + content);
        activity = this;
        // Order matters. initData fills firstList and firstList2 before the popups read index 0.
        // initView finds biaoti and the tabs. inifView creates list before getData and inifData
        // use it.
        initData();
        initView();//找到控件
        inifView();
        getData();
        inifData();//初始化页面
        // Keeps dot 0 as the one to clear on the first page change, matching the banner's starting
        // image.
        lastPosition = 0;
        // 获得头部的图片，下标点
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);
        // 初始化图片自动轮播
        RollViewPager rollViewPager = new RollViewPager(this );
        linearLayout.addView(rollViewPager);
        rollViewPager.setImageUrls(urls);
        // Builds pointList before any page change can fire, because onPageSelected indexes into
        // it. addPoints draws every dot as normal, so the focused dot first appears on the first
        // page selection.
        addPoints();
        // 监听图片切换，修改下标点
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 将position对urls求余，得到图片的下标，这样就可以知道当前是第几个图片
                int newPosition = position % urls.length;
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                pointList.get(newPosition).setImageResource(R.drawable.dot_focus);
                lastPosition = newPosition;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 添加点击事件
        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener(){

            @Override
            public void onItemClick(int position) {
                // Shows the page position as a toast; that position is the raw pager index, not
                // the image index.
                ToastUtils.showStaticToast(SouSuoActivity2.this, position+"");
            }

        });
        // 从中间开始，停在第一张图片
        rollViewPager.setCurrentItem(50 - 50 % urls.length);
        // 开始滚动
        rollViewPager.startRoll();

        // bindEvent only registers listeners; popupWindow and popupWindow2 are read when a tab is
        // tapped, and by then initPopup and initPopup2 below have created them.
        bindEvent();
        initPopup();
        initPopup2();

    }


    // 构造一级列表和对应的二级列表
    public void initData() {
        // B5_ONE_dbid and B5_ONE_name are read with the same index as parallel arrays. Each item
        // gets an empty child list, so a tap in the category popup always takes the no-children
        // branch and selects the first-level item directly.
        for (int a = 0 ; a< TypeDbid.B5_ONE_name.length ; a++){
            List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.B5_ONE_dbid[a] , TypeDbid.B5_ONE_name[a] , scis);
            firstList.add(fci);
        }
        //排序系列
        for (int a = 0 ; a< TypeDbid.A6P_ONE_name.length ; a++){
            List<SecondClassItem> scis_p = new ArrayList<SecondClassItem>();
            // Only indices 0 to 3 get children; any further sort row keeps an empty list and acts
            // as a direct selection in the left column.
            switch (a){
                case 0:
                    for (int b1 = 0; b1 < TypeDbid.A6P_TWO_name_1.length; b1++) {
                        SecondClassItem sci1_p = new SecondClassItem();
                        sci1_p.setDbid(TypeDbid.A6P_TWO_dbid_1[b1]);
                        sci1_p.setName(TypeDbid.A6P_TWO_name_1[b1]);
                        scis_p.add(sci1_p);
                    }
                    break;
                case 1:
                    for (int b2 = 0; b2 < TypeDbid.A6P_TWO_name_2.length; b2++) {
                        SecondClassItem sci2_p = new SecondClassItem();
                        sci2_p.setDbid(TypeDbid.A6P_TWO_dbid_2[b2]);
                        sci2_p.setName(TypeDbid.A6P_TWO_name_2[b2]);
                        scis_p.add(sci2_p);
                    }
                    break;
                case 2:
                    for (int b3 = 0; b3 < TypeDbid.A6P_TWO_name_3.length; b3++) {
                        SecondClassItem sci3_p = new SecondClassItem();
                        sci3_p.setDbid(TypeDbid.A6P_TWO_dbid_3[b3]);
                        sci3_p.setName(TypeDbid.A6P_TWO_name_3[b3]);
                        scis_p.add(sci3_p);
                    }
                    break;
                case 3:
                    for (int b4 = 0; b4 < TypeDbid.A6P_TWO_name_4.length; b4++) {
                        SecondClassItem sci4_p = new SecondClassItem();
                        sci4_p.setDbid(TypeDbid.A6P_TWO_dbid_4[b4]);
                        sci4_p.setName(TypeDbid.A6P_TWO_name_4[b4]);
                        scis_p.add(sci4_p);
                    }
                    break;

            }
            // The first-level dbid and name come from A6P_ONE_* at the same index as the child
            // arrays chosen above.
            FirstClassItem fci_p = new FirstClassItem(TypeDbid.A6P_ONE_dbid[a] , TypeDbid.A6P_ONE_name[a] , scis_p);
            firstList2.add(fci_p);
        }

    }



    // 分类弹窗
    private void initPopup() {
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);//分类
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        // The non-null background together with setFocusable(true) lets the popup close on an
        // outside touch or on back.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setFocusable(true);
        // Two thirds of the screen height in integer pixels; for example, a 1920 px screen gives
        // 1280.
        popupWindow.setHeight(ScreenUtils.getScreenH(this) * 2 / 3);
        popupWindow.setWidth(ScreenUtils.getScreenW(this));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Scrolls both columns back to the top on every close. The adapters' highlighted
                // positions are left as they were.
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        //secondList这个list存放的是二级列表需要展示的数据
        secondList = new ArrayList<SecondClassItem>();
        // Needs firstList to be non-empty. Because initData gives every category item an empty
        // child list, the right column starts empty.
        secondList.addAll(firstList.get(0).getSecondList());
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);
        // 一级列表的监听
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                List<SecondClassItem> list = firstList.get(position).getSecondList();
                // A row without children closes the popup and is applied at once as the category
                // filter.
                if(list == null || list.size() == 0) {
                    popupWindow.dismiss();
                    String firstId = firstList.get(position).getDbid(); // 获得一级列表点击条目的类型Id
                    String selectedName = firstList.get(position).getName(); // 获得一级列表点击条目的内容
                    handleResult(firstId, null, selectedName);
                } else {
                    FirstClassAdapter adapter = (FirstClassAdapter) adapterView.getAdapter();
                    // Tapping the row that is already highlighted does nothing, so the right
                    // column is only rebuilt when the highlighted row changes.
                    if(adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list, secondAdapter);
                    }
                }
            }
        });

        // 二级列表的监听
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                popupWindow.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) adapterView.getAdapter();
                adapter.setSelectedPosition(position);
                // The right column always shows the children of the highlighted left row, because
                // updateSecondListView is only called right after setSelectedPosition. This makes
                // the left position a valid index for looking up the child.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid(); // 获得一级列表点击条目的类型Id
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid(); // 获得二级列表点击条目的类型Id
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();  // 获得二级列表点击条目的内容
                handleResult(firstId, secondId, selectedName);
            }
        });
    }


    // 排序弹窗
    private void initPopup2() {
        popupWindow2 = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        leftLV2 = (ListView) view.findViewById(R.id.pop_listview_left);//排序方式
        rightLV2 = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow2.setContentView(view);
        popupWindow2.setBackgroundDrawable(new PaintDrawable());
        popupWindow2.setFocusable(true);
        popupWindow2.setHeight(ScreenUtils.getScreenH(this) * 2 / 3);
        popupWindow2.setWidth(ScreenUtils.getScreenW(this));
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV2.setSelection(0);
                rightLV2.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter2);
        //secondList2这个list存放的是二级列表需要展示的数据
        secondList2 = new ArrayList<SecondClassItem>();
        secondList2.addAll(firstList2.get(0).getSecondList());
        // Seeds the left sort pair with row 0, so a right-column tap before any left tap sends row
        // 0's dbid as "condition".
        currentItem2_left_dbid = firstList2.get(0).getDbid();
        currentItem2_left_name = firstList2.get(0).getName();
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);
        // 一级列表的监听
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if(list == null || list.size() == 0) {
                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid(); // 获得一级列表点击条目的类型Id
                    String selectedName = firstList2.get(position).getName(); // 获得一级列表点击条目的内容

                    // The left pair is set before handleResult2, so "condition" and "sort" both
                    // get this row's dbid when the row has no children.
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName , currentItem2_left_dbid , currentItem2_left_name);
                } else {
                    FirstClassAdapter adapter = (FirstClassAdapter) adapterView.getAdapter();
                    if(adapter.getSelectedPosition() != position) {
                        // Records the pair as soon as a row with children is highlighted, but no
                        // request is sent until an item in the right column is tapped.
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();

                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView2(list, secondAdapter2);
                    }
                }
            }
        });

        // 二级列表的监听
        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                popupWindow2.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) adapterView.getAdapter();
                adapter.setSelectedPosition(position);
                int firstPosition = firstAdapter2.getSelectedPosition();
                String firstId = firstList2.get(firstPosition).getDbid(); // 获得一级列表点击条目的类型Id
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid(); // 获得二级列表点击条目的类型Id
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();  // 获得二级列表点击条目的内容
                // The fields are passed as arguments; inside handleResult2 those parameters shadow
                // the fields of the same name.
                handleResult2(firstId, secondId, selectedName , currentItem2_left_dbid , currentItem2_left_name);
            }
        });
    }
    /**
     * 处理二级列表需要重新显示的数据
     * @param list 新的二级列表需要显示的数据
     * @param secondAdapter 二级列表的适配器
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        // Clears and refills secondList, the list given to secondAdapter at construction, and then
        // notifies the adapter so it draws the new children.
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }



    private void updateSecondListView2(List<SecondClassItem> list,SecondClassAdapter secondAdapter2) {
        // Same in-place refill for the sort popup's right column, which is backed by secondList2.
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter2.notifyDataSetChanged();
    }

    // 分类条目点击处理
    private void handleResult(String firstId, String secondId, String selectedName) {
        // Both branches reuse one SecondClassItem. A direct first-level pick stores firstId, while
        // a second-level pick stores secondId; getData sends whichever dbid was stored as
        // "twoType".
        if (secondId == null) {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            // 二级列表没有点击任何分类时，一级列表的点击需要传递id和name
            currentItem.setDbid(firstId);
            currentItem.setName(selectedName);
        } else {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            // 二级列表点击分类时，以二级列表点击的id和name为准
            currentItem.setDbid(secondId);
            currentItem.setName(selectedName);
        }
        fenlei.setText(selectedName);

        // Resets to page 1 and empties the list before fetching, so results for the new filter
        // replace the old rows instead of being appended to them.
        currentPage = 1; //当前页数
        list.clear();
        listViewAdapter.notifyDataSetChanged();

        getData();
    }

    // 排序条目点击处理
    private void handleResult2(String firstId, String secondId, String selectedName , String currentItem2_left_dbid , String currentItem2_left_name) {
        // Both branches store the same left pair. For example, tapping a left sort row with no
        // children stores its dbid in both dbid and dbid_left, so "condition" and "sort" carry the
        // same value.
        if (secondId == null) {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            // 二级列表没有点击任何分类时，一级列表的点击需要传递id和name
            currentItem2.setDbid(firstId);
            currentItem2.setName(selectedName);
            // The left pair is sent as "condition" and the right dbid as "sort" in getData.
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        } else {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            // 二级列表点击分类时，以二级列表点击的id和name为准
            currentItem2.setDbid(secondId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        }


        paixu.setText(selectedName);
        Log.d(TAG,"点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG,"点击了排序升/降: " + selectedName);

        // Same reset as in handleResult: page 1, empty list, then a new request.
        currentPage = 1; //当前页数
        list.clear();
        listViewAdapter.notifyDataSetChanged();

        getData();
    }




    //找ID
    public void initView() {
        biaoti = (TextView) findViewById(R.id.biaoti);
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);  //网络
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);        //无内容

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);  //区域
        quyu = (TextView) findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);

        ll_2 = (LinearLayout) findViewById(R.id.ll_2);  //分类
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);

        ll_3 = (LinearLayout) findViewById(R.id.ll_3);  //排序
        // The sort tab's label TextView has the layout id textView6.
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
    }

    //监听
    public void bindEvent(){

        //第一个tab
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SouSuoActivity2.this, ShowCityActivity.class);
                // Request code 1; the picked city comes back through onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        //第二个tab
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab again closes its popup; otherwise the popup opens below the tab.
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(findViewById(R.id.ll_2));
                }
            }
        });
        //第三个tab
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                } else {
                    popupWindow2.showAsDropDown(findViewById(R.id.ll_3));
                }
            }
        });
    }

    //选择城市 数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 1 is handled. The "address" extra becomes the tab label and the
        // "dbid" extra is sent as "addressDBID"; the list is then reset and fetched again from
        // page 1.
        if (resultCode == 1) {
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");
            if(currentCity == null) {
                currentCity = new City();
            }
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);
            quyu.setText(address);

            currentPage = 1; //当前页数
            list.clear();
            listViewAdapter.notifyDataSetChanged();

            getData();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    //添加下标点
    private void addPoints() {
        // Clears both the list and the container first, so calling this again does not add
        // duplicate dots.
        pointList.clear();
        pointLinearLayout.removeAllViews();
        // 添加下标点
        for (int x = 0; x < urls.length; x++) {
            ImageView img = new ImageView(this);
            img.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fixed 36-pixel gap, since LayoutParams margins are in pixels.
            lParams.leftMargin = 36;
            pointLinearLayout.addView(img, lParams);
            pointList.add(img);
        }

    }


    // 初始化列表、刷新和tab
    private void inifView() {
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        // The button is checked before the change listener is attached, so the initial check does
        // not fire onCheckedChanged and start an extra getData.
        rg.check(R.id.btn_qiuzhu);
        mListView = (LoadListView) findViewById(R.id.rewardLoadListView);//加载更多
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);//刷新
        // Created here, before getData and inifData use it. It stays the same instance for the
        // life of the activity.
        list = new ArrayList<>(); //list
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        rg.setOnCheckedChangeListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    /**
     * 请求搜索结果
     */

    private void getData() {
        // The loading dialog is dismissed in onFinished, and also in onSuccess, onError and
        // onCancelled, so any completed request hides it.
        activity.showLoad("正在加载");
        Log.d("搜索-进行..","initData");
        //网络地址
        RequestParams params = new RequestParams(Constants.URL+ "/app/searchMsgAll/searchMsgAllInfo");
        Log.d("搜索-连接借口？？？", params + "");
        String ts = System.currentTimeMillis() + "";
        //添加请求头。请求体
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded");
        //添加请求参数
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", ts);//时间戳
        //把全部是参数的字段串起来，进行MD5加密后的字段，进行校验
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + ts + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("higherType", higherType);//类别
        params.addParameter("detaile", content);//内容
        params.addParameter("page", currentPage);//页数
        // The page size of 10 here is the threshold onLoad uses to decide whether another page
        // exists.
        params.addParameter("rows",10);
        params.addParameter("push",0);
        params.addParameter("mgorful","");
        //二级类别(可为空）twoType
        if (currentItem == null){
            params.addParameter("twoType","");
        }else {
            params.addParameter("twoType",currentItem.getDbid());
        }

        // With no logged-in user the login screen is started, but the request below is still
        // posted, only without "userdbid".
        if (activity.app.getUser_2() == null){
            startActivity(new Intent(this , LoginActivity.class));
        }else {
            params.addParameter("userdbid",activity.app.getUser_2().getDbid());
            Log.d(TAG,"搜索--上传userdbid: " + activity.app.getUser_2().getDbid());
        }


        params.addParameter("isAgency","");
        params.addParameter("isReward","");
        params.addParameter("msgStatus",1);

        params.addParameter("urgency","");//加急

        params.addParameter("focus","");

        //city
        if (currentCity == null){
            params.addParameter("addressDBID","");//城市
        }else {
            params.addParameter("addressDBID",currentCity.getDbid());//城市
        }
        //排序方式和排序顺序
        if (currentItem2 == null){
            params.addParameter("condition","");
            params.addParameter("sort","");
        }else {
            // "condition" takes the left sort column's dbid and "sort" takes the right column's
            // (or the left row's own dbid when it had no children).
            params.addParameter("condition",currentItem2.getDbid_left());//排序方式
            Log.d(TAG,"上传服务器的排序方式: " + currentItem2.getDbid_left());
            Log.d(TAG,"上传服务器的排序方式: " + currentItem2.getName_left());

            params.addParameter("sort",currentItem2.getDbid());//排序升序/降序
            Log.d(TAG,"上传服务器的排序升序/降序: " + currentItem2.getName());
            Log.d(TAG,"上传服务器的排序升序/降序: " + currentItem2.getDbid());
        }



        //经度。纬度
        Log.d(TAG,"当前手机的经度: " + activity.app.getLng());
        Log.d(TAG,"当前手机的纬度: " + activity.app.getLat());

        // The coordinates are read from the app object at request time, so each page uses whatever
        // values it holds then.
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());


        params.addParameter("helporshare",help);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("搜索-成功请求的结果", result);
                JSONArray ja = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Any code other than "000000" leaves list and all three state views
                    // unchanged; "100000" (no more pages) also ends paging with the toast.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("搜索-查看--是否为000", respCode);
                        Log.d("搜索-查看--是否成功", str);
                        // "data" is read with get() and re-parsed as a JSONArray from its string
                        // form.
                        ja = new JSONArray(jsonObject.get("data").toString());
                        lastResultCount = ja.length();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            // Every key except mainImg is read with a throwing getter. A missing
                            // key stops the loop; rows already added stay in list, and the
                            // visibility update and notify below are skipped.
                            row = new Sousuo();

                            //user 用户类
                            User user = new User();

                            JSONObject user1 = job1.getJSONObject("user");
                            user.setNickname(user1.getString("nickname"));
                            row.setAddress(job1.getString("address"));

                            //user 用户类
                            user.setUrlImg(user1.getString("urlImg"));
                            user.setSign(user1.getString("sign"));
                            user.setDbid(user1.getString("dbid"));
                            user.setGrade(user1.getInt("grade"));//等级

                            row.setTmpTotal(job1.getInt("tmpTotal"));//悬赏金额

                            Log.d(TAG,"网名: " + user1.getString("nickname"));



                            row.setCreateDate(job1.getLong("createDate"));
                            row.setDetaile(job1.getString("detaile"));//内容
                            row.setPraise(job1.getInt("praise"));
                            row.setReviewNum(job1.getInt("reviewNum"));
                            row.setDbid(job1.getString("dbid"));//dbid
                            row.setTitle(job1.getString("title"));//标题

                            // mainImg is optional; when it is absent the row's main image is left
                            // unset.
                            if (job1.has("mainImg")) {
                                row.setMainImg(job1.getString("mainImg"));
                            }

                            row.setUser(user);

                            list.add(row);
                            Log.d(TAG,"内容: " + job1.getString("detaile"));
                        }
                        //当空的时候显示，有的时候不显示

                        if (list.size() == 0) {
                            Log.d(TAG,"空空空空空空空空空空空空空空空" + list.size());
                            ll_kong.setVisibility(View.VISIBLE);//显示无内容
                            ll_wangluo.setVisibility(View.GONE);//不显示网络
                            mSwipeRefreshLayout.setVisibility(View.GONE);//不显示刷新和加载
                        }else {
                            Log.d(TAG,"不是空空空空空空空空空空空空空空空" + list.size());
                            ll_kong.setVisibility(View.GONE);//不显示无内容
                            ll_wangluo.setVisibility(View.GONE);//不显示网络
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);//显示刷新和加载
                        }
                        listViewAdapter.notifyDataSetChanged();
                    } else if (respCode.equals("100000")) { // 没有更多数据
                        // Setting 0 makes the next onLoad show the "no more" toast without
                        // requesting again.
                        lastResultCount = 0;
                        ToastUtils.showShortToast(SouSuoActivity2.this, "客官!已经没有了！");
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                activity.dismissLoad();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("搜索-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();

                Log.d(TAG,"网络加载失败");
                // Any transport failure shows the network view and hides both the empty view and
                // the list, whatever rows list already holds.
                ll_wangluo.setVisibility(View.VISIBLE);//显示网络
                ll_kong.setVisibility(View.GONE);//不显示无内容
                mSwipeRefreshLayout.setVisibility(View.GONE);//不显示刷新和加载
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("搜索-第三个", cex + "");
                activity.dismissLoad();

            }

            @Override
            public void onFinished() {
                Log.d("搜索-第四个", "onFinished");
                activity.dismissLoad();

            }
        });

    }


    //加载更多
    @Override
    public void onLoad() {
        //延时1000毫秒后请求下一页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A last response with fewer than a full page (10 rows) means there is nothing
                // more, so no further page is requested.
                if (lastResultCount < 10) { // 返回条数不足一页，说明没有新的内容，提示用户
                    ToastUtils.showShortToast(SouSuoActivity2.this, "客官!已经没有了！");
                } else {
                    currentPage++;
                    getData();
                }
                // This runs right after getData is started, not after its response; the success
                // callback notifies again once rows arrive.
                listViewAdapter.notifyDataSetChanged();
                //加载完了执行
                mListView.liadComplete();//是更新完成

            }
        },1000);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        //只有列表在顶部时才允许下拉刷新
        if (view.getChildAt(0) != null) {
            // Swipe-to-refresh is enabled only when the first row is both the first item and
            // exactly at the top, so a pull gesture in the middle of the list scrolls instead of
            // refreshing.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                //置为可用状态，即可以刷新
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                //如果不需要刷新设置为不可用状态
                mSwipeRefreshLayout.setEnabled(false);
            }

        }
    }


    //刷新
    @Override
    public void onRefresh() {
        // The spinner stops after a fixed 2000 ms, whether or not the request has returned by
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //执行结束后关闭手势刷新
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        // Refresh follows the same order as a filter change: empty the list, return to page 1,
        // then fetch.
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        currentPage = 1;
        getData();
        listViewAdapter.notifyDataSetChanged();
        //加载完了执行
        mListView.liadComplete();//是更新完成
    }


    //点击呼吁帮助。与提供帮助
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {//1帮助2提供帮助
        switch (i) {
            case R.id.btn_qiuzhu: //1帮助
                // The value 1 or 2 goes out as "helporshare". The page and list are reset so
                // results for the other mode do not mix with the current ones.
                help = 1;
                currentPage = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                // inifData builds a new adapter over the same list instance and sets it on the
                // list view again, together with its click listener.
                inifData();
                break;
            case R.id.btn_fenxiang: //2 提供帮助
                help = 2;
                currentPage = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();
                break;
        }
    }

    //新建对象，适配器的实现
    private void inifData() {

        // Titles the screen with the category received in the intent.
        biaoti.setText("" + higherType);

        listViewAdapter = new TestListViewAdapterSou_Suo(this, list);
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The detail screen class is chosen from higherType; when SysUtils.getClass
                // returns null, a tap does nothing.
                Class detailClass = SysUtils.getClass(higherType); //获取类

                if ((detailClass != null)){

                    // For the "紧急发布" category, items never open a detail screen even when a class
                    // is found.
                    if (higherType.equals("紧急发布")){
                        // 紧急发布不跳转详情
                    }else {
                        Intent intent = new Intent(SouSuoActivity2.this, detailClass);
                        // The tapped position indexes list directly, and the item's dbid is passed
                        // to the detail screen under request code 2.
                        intent.putExtra("dbid", list.get(i).getDbid());
                        startActivityForResult(intent, 2);
                    }

                }
            }
        });

    }//inifData


}
