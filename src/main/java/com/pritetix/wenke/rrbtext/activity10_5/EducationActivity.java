/*
 * Shows a filterable, paged list of education-training posts with a banner carousel above it.
 * onCreate reads optional search extras, builds two category trees from the TypeDbid arrays, wires
 * views and listeners, and then calls getJSON. getJSON posts a signed form request built from
 * shared fields: page p, rows, help, the chosen city, the category (currentItem) and the sort
 * (currentItem2). A successful response refills bannersArrayList and appends rows to list, then
 * handler messages draw the carousel, set the empty or "more" state and refresh listViewAdapter. A
 * filter change, radio switch or pull-down resets p to 1 and clears list before requesting again,
 * and a pull-up at the bottom raises p and appends.
 */
package com.pritetix.wenke.rrbtext.activity10_5;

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
 * Serves as its own listener for the help/share RadioGroup (onCheckedChanged) and for the retry
 * image on the empty or failed overlay (onClick). The remaining listeners are anonymous classes
 * set up in initOnClick, bindEvent and the two popup initialisers.
 */
public class EducationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private AdViewpagerUtil adViewpagerUtil;//首页轮播
    private ArrayList<Banners> bannersArrayList = new ArrayList<Banners>();//轮播图片的Bean类
    /**
     * Holds this activity. getJSON calls showLoad and dismissLoad through it and reads the shared
     * app object for the user and location.
     */
    private BaseActivity activity;//该类
    private View darkView;//暗灰色背景显示
    private View darkView2;//暗灰色背景显示
    private ConfirmDialog confirmDialog;//判断的和，是非
    ScrollView sv_mysv;//父组件ScrollView的控件
    private NoScrollListView mListView;//自定义的ListView
    private TestListViewAdapter10_5 listViewAdapter;//适配器
    private RadioGroup rg;//选择求助还是分享Radio
    private RelativeLayout ll_wangluo;//无网络
    private ImageView ImgOnClick;//无网络图片
    private String[] urls;//数组传到轮播图片
    private LinearLayout lydots;//轮播图片的点们的装载
    private ViewPager viewpager;//轮播的View
    private ImageView viewpagerImg;//单个轮播图片
    private Animation animIn;    // 淡入动画
    private Animation animOut;    // 淡出动画
    LinearLayout ll_1;//地区
    LinearLayout ll_2;//分类
    LinearLayout ll_3;//排序
    TextView quyu;//xx市
    ImageView iv_1;//图标
    TextView fenlei;//分类
    ImageView iv_2;//图标
    TextView paixu;//排序
    ImageView iv_3;//图标
    private TextView tv_more;//listview下面的更多
    private PopupWindow popupWindow;//左右两边listview一组的的组件的主题
    private PopupWindow popupWindow2;//左右两边listview一组的的组件的主题
    /**
     * Left column of the category popup. initData builds it once, and every entry gets an empty
     * child list, so picking one applies that entry directly.
     */
    private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();//第一级别的
    /**
     * Left column of the sort popup. initData builds it once, and entries 0 to 3 get children from
     * the A6P_TWO arrays.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<FirstClassItem>();//第一级别的2
    /**
     * Backing list of the right-hand category adapter. updateSecondListView replaces its contents
     * in place, so the adapter keeps the same list reference.
     */
    private List<SecondClassItem> secondList;//第二级别的
    /**
     * Backing list of the right-hand sort adapter. updateSecondListView2 refills it in place.
     */
    private List<SecondClassItem> secondList2;//第二级别的2
    /**
     * Null until the first category pick. After that, getJSON sends its dbid as eduType; before
     * it, eduType is an empty string.
     */
    private SecondClassItem currentItem;//第二级别的
    /**
     * Null until the city picker replies. Once set, its dbid is sent as addressDBID and takes
     * precedence over qgtc.
     */
    private City currentCity;//城市的类
    /**
     * Null until the first sort pick. After that, getJSON sends its dbid_left as condition and its
     * dbid as sort.
     */
    private SecondClassItem currentItem2;//第二级别的2
    private ListView leftLV;//左边的ListView
    private ListView rightLV;//右边的ListView
    private ListView leftLV2;//左边的ListView2
    private ListView rightLV2;//右边的ListView2
    /**
     * Rows array of the latest response. In search mode it is read from "data", otherwise from
     * "rows".
     */
    private JSONArray ja;//要拿出json里面某一块里面的内容
    /**
     * Length of the last page received. It is compared with rows to decide whether another page
     * may exist.
     */
    private int rowCount;//本次返回的条数
    private List<ImageView> pointList = new ArrayList<ImageView>();//点们进行封装,加入listview
    private int lastPosition = 0;//标记上一次的位置
    /**
     * Shared with listViewAdapter. Requests append to it and resets clear it in place rather than
     * replacing it, so the current adapter sees every change.
     */
    private List<Educationtraining> list = new ArrayList<Educationtraining>();//用于存放多个教育培训的列表
    private RequestParams params;//向后台传参数的类
    /**
     * One-based page number, sent as the "page" parameter.
     */
    private int p = 1;//页面的第几页
    private int rows = 10;//每页放的条数
    private boolean isWu = false;//当前页面是否到底
    /**
     * Sent as helporshare. onCheckedChanged sets it to 1 for btn_qiuzhu and to 2 for btn_fenxiang.
     */
    private int help = 1;//1是求助，2是分享
    private Educationtraining openedItem = null;//当前实体
    private String imgs2;
    /**
     * Equals "ss" when the screen is opened from search. getJSON then uses the search endpoint and
     * sends higherType, detaile and twoType instead of eduType, condition and sort.
     */
    private String ss = "";//判断是首页的搜索进来的，还是直接进来的
    private String ssDbid = "";//首页搜索传来的方向
    private String ssDetaile = "";//首页搜索传来的方向
    private String higherType = "";//首页搜索传来的方向
    /**
     * Only the value "同城" makes getJSON send app.cityDbid as addressDBID, and only while no city
     * has been picked. Any other value sends an empty addressDBID.
     */
    private String qgtc = "";//全国同城
    /**
     * Parent entry of the sort tree, set by left-hand clicks in initPopup2. It is passed on as the
     * "condition" part of a sort choice.
     */
    private String currentItem2_left_dbid = "";//题目的dbid
    private String currentItem2_left_name = "";//题目的name
    private boolean isRun = false;
    private static final String TAG = "Educationtraining";
    private LinearLayout linearLayout;
    private LinearLayout pointLinearLayout;
    private TextView tvtxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        activity = this;
        Intent intent = this.getIntent();
        android.os.Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: " + bundle + "0");
        // Each extra is copied only when present. Absent keys therefore keep their empty-string
        // defaults, which getJSON compares with equals.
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

        // Order matters here. initData fills firstList and firstList2 before initPopup and
        // initPopup2 read element 0 of each. initView finds the views that initOnClick, initAdaper
        // and bindEvent use. initAdaper creates listViewAdapter before getJSON's response posts
        // message 5 to notify it.
        initData();
        initView();
        initOnClick();
        initAdaper();
        getJSON();
        // bindEvent runs before initPopup creates popupWindow. This is safe because its listeners
        // read the popups only when tapped.
        bindEvent();
        initPopup();
        initPopup2();
    }

    //自动轮播，手动点击
    private void lunbo() {
        // One banner is shown as a static image with the pager and dots hidden, and two or more
        // use the pager. With none, the method returns before touching any view, so the previous
        // visibility stays.
        if (bannersArrayList.size() == 1) {
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);
        } else if (bannersArrayList.size() == 0) {
            return;//  no pic
        } else {
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }
        // The single-banner case also reaches this point, so a pager is built over one URL while
        // the pager itself stays hidden.
        urls = new String[bannersArrayList.size()];
        for (int i = 0; i < bannersArrayList.size(); i++) {
            // Each picUrl gets the Constants.imgURL prefix here. The single-image branch above
            // passes the raw picUrl to PublicGo.setImageNew instead.
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls[" + i + "]:" + urls[i]);
        }
        // A new AdViewpagerUtil is built each time lunbo runs, which is once per message 1, that
        // is once per successful response.
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);
        adViewpagerUtil.initVps();
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A banner opens Welcome03Activity with its webUrl and title only when webUrl is
                // non-null and non-empty. Otherwise the tap does nothing.
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent = new Intent(EducationActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });
    }

    // 准备一级二级的所需要填充的数据
    public void initData() {
        // Builds first-level category items from the A5 arrays. The dbid and name arrays are
        // indexed together, so the dbid array must be at least as long as the name array.
        for (int i = 0; i < TypeDbid.A5_ONE_name.length; i++) {
            List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.A5_ONE_dbid[i], TypeDbid.A5_ONE_name[i], scis);
            firstList.add(fci);
        }

        // Index i of A6P_ONE takes its children from A6P_TWO_*_(i+1) for i from 0 to 3. Any later
        // index gets an empty child list, which makes that entry a direct pick in initPopup2.
        for (int i = 0; i < TypeDbid.A6P_ONE_name.length; i++) {
            List<SecondClassItem> scisp = new ArrayList<SecondClassItem>();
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
            }
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i], TypeDbid.A6P_ONE_name[i], scisp);
            firstList2.add(fcip);
        }
    }

    //初始化二级联动 分类
    private void initPopup() {
        // Builds the category popup: a left list of parents and a right list showing the selected
        // parent's children. The popup is anchored under ll_2 by bindEvent.
        View view = LayoutInflater.from(this).inflate(
                R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        // 设置点击浮层之外关闭浮层
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复列表行实边
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });
        // Declared final so the right-list listener can ask it which parent is selected.
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        secondList = new ArrayList<SecondClassItem>();
        // The right list starts with the first parent's children, so firstList must not be empty
        // or get(0) throws. Because all A5 entries are built childless, rightLV starts hidden.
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
                // Picking a parent that has children only swaps the right list, and only when it
                // differs from the current selection. The popup stays open until a child is
                // tapped.
                if (list != null && list.size() != 0) {//有二级
                    rightLV.setVisibility(View.VISIBLE);
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list, secondAdapter);
                    }
                } else {//无二级
                    // A childless parent is a final pick: the popup closes and the parent's own
                    // dbid and name become the category.
                    rightLV.setVisibility(View.GONE);
                    popupWindow.dismiss();
                    String firstId = firstList.get(position).getDbid();
                    String firstName = firstList.get(position).getName();
                    handleResult(firstId, null, firstName);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                // The child is read through firstList at the left adapter's selected position.
                // That matches what the right list shows because updateSecondListView copied that
                // same parent's children.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String secondName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, secondName);
            }
        });
    }

    //初始化二级联动 分类2
    private void initPopup2() {
        // Builds the sort popup with the same layout and pattern as initPopup, over firstList2. It
        // is anchored under ll_3.
        View view = LayoutInflater.from(this).inflate(
                R.layout.popup_listview_layout, null);
        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV2 = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view.findViewById(R.id.pop_listview_right);
        // 设置点击浮层之外关闭浮层
        popupWindow2.setContentView(view);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.setFocusable(true);
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV2.setSelection(0);// 恢复列表行实边
                rightLV2.setSelection(0);
            }
        });
        // Declared final so the right-list listener can read the selected parent position.
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter2);
        secondList2 = new ArrayList<SecondClassItem>();
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);

        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list != null && list.size() != 0) {//有二级
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        // The chosen parent's dbid and name are saved. A right-hand pick sends
                        // the parent whose children it shows as the "condition".
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView2(list, secondAdapter2);
                    }
                } else {//无二级
                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();//保存id
                    String firstName = firstList2.get(position).getName();//保存name
                    currentItem2_left_dbid = firstList2.get(position).getDbid();//保存id
                    currentItem2_left_name = firstList2.get(position).getName();//保存name
                    // A childless entry passes its own dbid as both the value and the parent.
                    // getJSON then sends the same id as condition and as sort.
                    handleResult2(firstId, null, firstName, currentItem2_left_dbid, currentItem2_left_name);

                }
            }
        });

        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow2.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                // The parent's dbid and name are taken from the adapter selection here, not from
                // the saved fields. For example, the second child of parent 0 sends condition
                // A6P_ONE_dbid[0] and sort A6P_TWO_dbid_1[1].
                int firstPosition = firstAdapter2.getSelectedPosition();
                String firstId = firstList2.get(firstPosition).getDbid();
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String secondName = firstList2.get(firstPosition).getSecondList().get(position).getName();
                handleResult2(firstId, secondId, secondName, firstId, firstList2.get(firstPosition).getName());
            }
        });
    }

    //更新 分类
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        // Clears and refills the list that secondAdapter already holds, then notifies it.
        // Assigning a new list instead would leave the adapter showing the old one.
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    //更新 分类2
    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        // Works the same way as updateSecondListView, on the sort popup's right list.
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    //处理分类
    private void handleResult(String firstId, String secondId, String str) {
        // currentItem is created once and then changed in place. The two branches differ only in
        // which id is stored: the child's when there is one, otherwise the parent's.
        if (secondId == null) {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(firstId);
            currentItem.setName(str);
        } else {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(secondId);
            currentItem.setName(str);
        }
        // Shows the chosen label, then restarts from page 1 with an emptied list, so the new
        // category's results replace the old ones instead of being appended.
        fenlei.setText(str);
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    //处理分类2
    private void handleResult2(String firstId, String secondId, String str, String currentItem2_left_dbid, String currentItem2_left_name) {
        if (secondId == null) {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(firstId);
            currentItem2.setName(str);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        } else {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(secondId);
            currentItem2.setName(str);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        }
        // Puts the chosen sort label on the ll_3 bar, then reloads from page 1 the same way
        // handleResult does.
        paixu.setText(str);
        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + str);
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    //找到控件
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
        // The sort label is the view with id textView6.
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        // The default is checked before initOnClick attaches the change listener, so setting it
        // does not call onCheckedChanged and does not send a second request.
        rg.check(R.id.btn_qiuzhu);
        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);

    }

    //绑定控件
    public void bindEvent() {
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Request code 1 routes the picker's reply to the city branch of onActivityResult.
                Intent intent = new Intent(EducationActivity.this, ShowCityActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        //分类
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the bar a second time while the popup is open closes it.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(findViewById(R.id.ll_2));
                }
            }
        });

        //排序
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                } else {
                    popupWindow2.showAsDropDown(findViewById(R.id.ll_3));
                }
            }
        });
    }


    //城市dbid
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The city picker is expected to answer with resultCode 1 and the extras "address" and
        // "dbid". The picked city then overrides the 同城/全国 default in getJSON.
        if (requestCode == 1 && resultCode == 1) {
            // Reached only for resultCode 1, where the picker is expected to supply data. A picked
            // city then reloads from page 1.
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

        // Handles the reply from EducationActivity2, which was started with request code 2 and the
        // row index. The praise, review and flag counts are copied back into that row. Missing
        // extras default to 0, and the index check skips the update if list has shrunk meanwhile.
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
                listViewAdapter.notifyDataSetChanged();
            }
        }
        // openedItem is set only by a list-item click, and refers to the entry opened last.
        if (requestCode == 3 && resultCode == 1) {
            openedItem.setShareflag(1);
        }

        // resultCode 6 is handled for any request code. It removes the row at the returned index,
        // or at 0 if the extra is absent.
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

    private void initOnClick() {
        ImgOnClick.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        //mListView条目点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows that exist in list are opened.
                if (position < list.size()) {
                    openedItem = list.get(position);
                    Intent intent = new Intent(EducationActivity.this, EducationActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    // The index lets the reply from the detail screen update or remove this same
                    // row without a reload.
                    intent.putExtra("index", position);
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    Log.d(TAG, "发送的dbid的位置: " + position);
                    startActivityForResult(intent, 2);
                }
            }
        });

        //下拉刷新和加载更多 ScrollView 父组件的ListView
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    //按下
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) ev.getY();
                        break;
                    // 抬起
                    case MotionEvent.ACTION_UP:
                        // A positive value means the finger moved down. For example, DOWN at y=200
                        // and UP at y=350 give 150, a pull-down, which refreshes only when the
                        // ScrollView is at its very top.
                        int deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY > 0) {//为下拉操作
                            Log.d(TAG, "000");
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                p = 1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d(TAG, "4444");
                            // The bottom is reached when scrollY equals the child's height minus
                            // the ScrollView's own height. For example, 2400px of content in an
                            // 1800px view is at the bottom at scrollY 600.
                            if (sv_mysv.getScrollY() >= (sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight())) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // More pages are requested only when the last page came back
                                // full, so entries removed from the list since do not stop paging.
                                // With rows = 10, a last page of 10 entries loads the next page,
                                // while 7 entries, or an emptied list, show "暂无更多".
                                if (rowCount == rows && list.size() > 0) {
                                    p++;
                                    // Zeroing rowCount makes a second pull-up fail the rowCount ==
                                    // rows test until the response arrives, so the same next page
                                    // is not requested twice.
                                    rowCount = 0;
                                    getJSON();
                                    listViewAdapter.notifyDataSetChanged();
                                } else {
                                    tv_more.setText("暂无更多");
                                }
                            }
                        }
                        break;
                    // 移动
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        Log.d(TAG, "ev.getAction: " + ev.getAction());
                        break;
                } // end switch
                return false;
            }
        });
    }

    /**
     * Y position of the most recent DOWN or UP touch, used by the touch listener to measure a
     * pull.
     */
    int lastY = 0;

    /**
     * Receives three codes from getJSON's success path: 1 after banners are parsed, 4 after rows
     * are appended, and 5 at the very end to refresh the list.
     */
    private Handler handler = new Handler() {
        //handler处理每次加载图片,文字并显示
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://轮播，之后继续更新列表状态
                    // There is no break, so case 1 falls into case 4. Every banner update
                    // therefore also recomputes the empty and "more" state from list and rowCount.
                    lunbo();
                case 4:
                    // An empty list shows the ll_wangluo overlay with the kong image and hides the
                    // "more" text. A non-empty list hides the overlay again.
                    if (list.size() == 0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空"+list.size());
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                        tv_more.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空"+list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }
                    // With rows at 10, a last page of 10 entries shows 上拉加载更多 and a page of 3
                    // shows 暂无更多.
                    if (rowCount < rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // Only a fresh first page scrolls back to the top. Appended pages keep the
                    // user's scroll position.
                    if(p==1){
                        sv_mysv.smoothScrollTo(0,0);
                        mListView.setFocusable(false);//这两句话的做用是sv_mysv始终保持在最顶部
                    }
                    break;
                case 5:
                    listViewAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //初始化接口请求
    private void getJSON() {
        activity.showLoad("正在加载");
        Log.d("创业帮扶-进行..", "initData");
        // Search mode and direct entry call different endpoints. Further down they also differ in
        // which filter parameters are added.
        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");//搜索进来的
            Log.d(TAG, "搜索进来的");
        } else {
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetEtMsg");
            Log.d(TAG, "直接进来的");
        }

        //创业帮扶的接口
        Log.d("创业帮扶-连接借口？？？", "" + params);
        // The same timestamp string is sent as timestamp and is hashed into sign, together with
        // TYPE, APP_ID and APP_SECRET in that order.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);//类型
        params.addParameter("app_id", Constants.APP_ID);//app_id
        params.addParameter("timestamp", timestamp);//时间戳
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));//MD5加密
        params.addParameter("page", p);//页码
        params.addParameter("rows", rows);//每页条数
        params.addParameter("push", 0);
        // addressDBID is chosen in order of precedence: a picked city first, then app.cityDbid
        // when qgtc is "同城", and otherwise an empty string.
        if (currentCity == null) {//城市 默认全国
            if (qgtc.equals("同城")) {//同城/全国
                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的：" + app.cityDbid);
                params.addParameter("addressDBID", app.cityDbid);//同城
            } else {
                Log.d(TAG, "同城/全国::走的默认全国 ");
                params.addParameter("addressDBID", "");//默认全国
            }
        } else {
            params.addParameter("addressDBID", currentCity.getDbid());//自己选择的城市
        }
        params.addParameter("isAgency", "");//全部
        params.addParameter("isReward", ""); //全部积分
        params.addParameter("msgStatus", 1); //已发布的消息
        params.addParameter("helporshare", help); //求助和分享
        // When no second user is stored, userdbid is sent as an empty string.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid()); //用户dbid
        }
        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());//当前手机的经度
        params.addParameter("latitude", activity.app.getLat());//当前手机的纬度
        // Search mode sends the search extras and empty praise, urgency and focus, and sends no
        // eduType, condition or sort.
        if (ss.equals("ss")) {
            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
            params.addParameter("higherType", higherType);
            params.addParameter("detaile", ssDetaile);
            params.addParameter("twoType", ssDbid);
        } else {
            if (currentItem == null) {
                params.addParameter("eduType", "");//未选择分类
            } else {
                params.addParameter("eduType", currentItem.getDbid());//选择的分类
                Log.d(TAG, "上传服务器的分类: " + currentItem.getName() );
                Log.d(TAG, "上传服务器的分类: " + currentItem.getDbid() );
            }

            if (currentItem2 == null) {
                params.addParameter("condition", "");//选择排序方式
                params.addParameter("sort", "");//选择排序升序/降序
            } else {
                params.addParameter("condition", currentItem2.getDbid_left());//选择排序方式
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getName_left());
                params.addParameter("sort", currentItem2.getDbid());//选择排序升序/降序
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());

            }
        }
        params.addParameter("helporshare", help);
        //发送请求.请求回调
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("创业帮扶-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {//判断码
                        String str = jsonObject.getString("resp_message");
                        // success
                        Log.d("创业帮扶-查看--是否为000", respCode);
                        Log.d("创业帮扶-查看--是否成功", str);
                        // Banners are cleared and rebuilt on every successful response, including
                        // later pages, so the carousel always reflects the latest reply.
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
                            ja = new JSONArray(jsonObject.get("data").toString());
                        } else {
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }
                        // rowCount records the page length before parsing. It feeds both the
                        // handler's "more" text and the pull-up check.
                        rowCount = ja.length();
                        if (rowCount < rows) {
                            isWu = true;
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Educationtraining row = new Educationtraining();
                            User user = new User();

                            // Each row needs a "user" object. If one is missing, getJSONObject
                            // throws and the remaining rows of the page are skipped through the
                            // catch. Rows parsed before that stay in list, and message 4 is not
                            // sent.
                            JSONObject user1 = job1.getJSONObject("user");
                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            row.setAddress(job1.has("address") ? job1.getString("address") : "");
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);
                            // A missing credit value falls back to the R.integer.credit resource
                            // rather than 0.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);

                            row.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                            row.setRange(job1.has("range") ? job1.getLong("range") : 0);
                            row.setFlag(job1.has("flag") ? job1.getInt("flag") : 0);
                            row.setEduType(job1.has("eduType") ? job1.getString("eduType") : "");
                            row.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);
                            row.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);
                            row.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
                            row.setIsReward(job1.has("isReward") ? job1.getInt("isReward") : 0);
                            row.setShareflag(job1.has("shareflag") ? job1.getInt("shareflag") : 0);
                            row.setHelporshare(job1.has("helporshare") ? job1.getInt("helporshare") : 0);
                            row.setValidTime(job1.has("validTime") ? job1.getLong("validTime") : 0);
                            row.setCreateDate(job1.has("createDate") ? job1.getLong("createDate") : 0);
                            row.setDetaile(job1.has("detaile") ? job1.getString("detaile") : "");
                            row.setPraise(job1.has("praise") ? job1.getInt("praise") : 0);
                            row.setReviewNum(job1.has("reviewNum") ? job1.getInt("reviewNum") : 0);
                            row.setDbid(job1.has("dbid") ? job1.getString("dbid") : "");
                            row.setTitle(job1.has("title") ? job1.getString("title") : "");
                            if(job1.has("mainImg")){
                            row.setMainImg(job1.getString("mainImg"));
                            }
                            row.setUser(user);
                            list.add(row);
                        }
                        handler.sendEmptyMessage(4);
                    } else if (respCode.equals("100000")) {
                        isWu = true;
                    } else {
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try/catch, so the loading indicator is dismissed and message
                // 5 is sent even when parsing threw.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            //失败执行的方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("创业帮扶-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);

            }

            //取消执行的方法
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("创业帮扶-第三个", cex + "");
                activity.dismissLoad();
            }

            //必然执行的方法
            @Override
            public void onFinished() {
                Log.d("创业帮扶-第四个", "onFinished");
                activity.dismissLoad();
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching between help (1) and share (2) restarts at page 1 and sends a request.
        // initAdaper then binds a fresh adapter over the same list object.
        switch (checkedId) {
            case R.id.btn_qiuzhu:
                help = 1;
                p = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                initAdaper();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                p = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                initAdaper();
                break;

            default:
                break;
        }
    }

    /**
     * Binds a new adapter to the shared list. Message 5 from the handler refreshes whichever
     * adapter is current at that time.
     */
    private void initAdaper() {
        listViewAdapter = new TestListViewAdapter10_5(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // A tap on the overlay image clears the rows and requests again with the current p,
            // which this branch leaves unchanged.
            case R.id.ImgOnClick:
                if(list!=null){
                    list.clear();
                }
                if(listViewAdapter!=null){
                listViewAdapter.notifyDataSetChanged();}
                getJSON();
                break;

        }

    }
}
