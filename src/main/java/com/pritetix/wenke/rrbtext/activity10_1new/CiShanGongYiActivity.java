/*
 * Shows a paged list of charity posts from a server, with a banner carousel above it and three
 * filters: region, category and sort. Changing any filter, switching the help/share radio buttons,
 * pulling down at the top or tapping the empty image sets page to 1, clears the shared list and
 * calls getJSON. A pull-up at the bottom increments page and calls getJSON again, which appends.
 * getJSON builds signed POST parameters from the current filter fields, parses the reply into
 * banners and CSGY rows, and posts handler messages that redraw the carousel, the empty or footer
 * state and the adapter. String extras read in onCreate choose between a search endpoint and the
 * normal one, and results from the city picker and the detail screen update filters or single rows
 * in place.
 */
package com.pritetix.wenke.rrbtext.activity10_1new;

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
 * 慈善公益
 */
public class CiShanGongYiActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "CSGY";
    /**
     * Rows array of the latest successful response, taken from "data" in search mode or from
     * "rows" otherwise.
     */
    private JSONArray dataArray;
    /**
     * Rebuilt from scratch on every getJSON call, so no parameter from an earlier request carries
     * over.
     */
    private RequestParams params;
    /**
     * Set to this in onCreate and used for showLoad, dismissLoad and the app object.
     */
    private BaseActivity activity;
    /**
     * Null until ShowCityActivity returns a city; while null, getJSON picks addressDBID from qgtc
     * instead.
     */
    private City currentCity;
    /**
     * currentItem holds the category filter sent as charityType. currentItem2 holds the sort: its
     * left dbid is sent as condition and its own dbid as sort. While either is null, empty strings
     * are sent.
     */
    private SecondClassItem currentItem, currentItem2;
    /**
     * popupWindow is the category dropdown under ll_2 and popupWindow2 is the sort dropdown under
     * ll_3. They are built after bindEvent, which reads them only when clicked.
     */
    private PopupWindow popupWindow, popupWindow2;
    private View darkView, darkView2;
    private Animation animIn, animOut;
    private ListView leftLV, rightLV, leftLV2, rightLV2;
    /**
     * Backing lists owned by the two right-hand adapters; they are refilled in place so the
     * adapters see new children.
     */
    private List<SecondClassItem> secondList, secondList2;
    private TextView tvtxt;
    /**
     * Shows either the empty image or the network-error image inside ll_wangluo; tapping it
     * fetches page 1 again.
     */
    private ImageView ImgOnClick;
    private ConfirmDialog confirmDialog;
    private String imgs2;
    // 轮播--------------------------- start-----------------
    private ViewPager viewpager;
    private AdViewpagerUtil adViewpagerUtil;
    private ImageView viewpagerImg;
    private LinearLayout lydots;
    /**
     * Full image addresses, each Constants.imgURL followed by a banner's picUrl, in the same order
     * as bannersArrayList.
     */
    private String[] urls;
    /**
     * Cleared and refilled on each successful response before message 1 redraws the carousel.
     */
    private ArrayList<Banners> bannersArrayList = new ArrayList<Banners>();

    // 轮播--------------------------- end-----------------

    //获取跳转的数据
    private String
            ss = "",//是搜索进来的还是正常进来的
            ssDbid = "",//二级分类的dbid
            ssDetaile = "",//输入框的内容
            higherType = "";//公益分类
    /**
     * When this is "同城" and no city has been picked, the request uses app.cityDbid as region; any
     * other value sends an empty region.
     */
    private String qgtc = "";//同城/全国
    private boolean isRun = false;
    /**
     * Category levels built in initData; initPopup reads index 0, so this must be filled first.
     */
    private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();
    /**
     * Sort options with their children, built in initData before initPopup2 reads index 0.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<FirstClassItem>();
    private List<ImageView> pointList = new ArrayList<>();
    private int lastPosition = 0;
    /**
     * Number of rows in the most recent response.
     */
    private int count;
    /**
     * Single list shared by every adapter made in inifData. Requests append to it, and each reset
     * clears it in place, so it is never reassigned.
     */
    private List<CSGY> list = new ArrayList<>();
    private LinearLayout pointLinearLayout, linearLayout;
    /**
     * 1-based. With rows it gives the size a full list should reach, for example page 3 with rows
     * 10 expects 30 items.
     */
    private int page = 1;//页码
    private int rows = 10;//每页条数
    private TextView tv_more;
    private NoScrollListView mListView;
    private RadioGroup rg;
    ScrollView sv_mysv;
    private TestListViewAdapter10_1 listViewAdapter;
    /**
     * Set to true when a response carries fewer than rows items or returns code 100000.
     */
    private boolean isWu = false;//查看有没有数据.
    private int help = 1;//1是求助 2是分享 给后台判断什么类型
    /**
     * The left-hand sort option last chosen, recorded so it can be sent as the condition alongside
     * the right-hand choice.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";

    /**
     * Row last opened from the list; a share result on request 3 writes its shareflag.
     */
    private CSGY openedItem = null;//数据对象
    ImageView iv_1, iv_2, iv_3;
    LinearLayout ll_1, ll_2, ll_3;
    private RelativeLayout ll_wangluo;
    /**
     * Labels in the filter bar that are overwritten with the chosen city, category and sort names.
     */
    TextView quyu, fenlei, paixu;

    /**
     * Reads optional string extras, keeping the "" defaults when a key is missing so getJSON can
     * call equals on ss and qgtc. The init steps then run in a fixed order, and page 1 is
     * requested before the popups exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ci_san_gong_yi);
        activity = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d("CSGY", "bundle: " + bundle + "0");
        if (null != bundle) {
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
                Log.d("CSGY", "同城/全国: " + qgtc);
            }
        }
        // Must precede initPopup and initPopup2, which read index 0 of firstList and firstList2.
        initData();
        initView();
        // initView has already checked btn_qiuzhu before this attaches the radio listener, so that
        // initial check does not fire onCheckedChanged and start a second fetch.
        initOnClick();//基本按钮点击事件
        // The adapter must exist before getJSON, because every successful response posts message
        // 5, which notifies it.
        inifData();
        getJSON();
        // Safe before the popups exist because the listeners only touch popupWindow and
        // popupWindow2 when tapped.
        bindEvent();
        initPopup();
        initPopup2();
    }
    /**
     * Built during construction on the main thread, so its messages run there. Message 1 follows
     * banner parsing, message 4 follows appending rows or code 100000, and message 5 follows every
     * onSuccess to refresh the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://轮播
                    lunbo();
                case 4://根据数据加载
                    // An empty list shows ll_wangluo with the empty image and hides the footer
                    // text.
                    if (list.size() == 0) {
                        Log.d("CSGY", "空空空空空空空空空空空空空空空" + list.size());
                        //设置控件显示
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                        tv_more.setVisibility(View.GONE);
                    } else {
                        Log.d("CSGY", "不是空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }

                    // Example with rows 10 on page 2: the threshold is 20, so 17 items show "暂无更多"
                    // while 20 items show "上拉加载更多".
                    if (list.size() < (page * rows)) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }

                    // After a fresh first page the scroll view goes back to the top.
                    if (page == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
                        mListView.setFocusable(false);
                    }
                    break;
                case 5:
                    listViewAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Chooses the banner display by count. One banner shows a static image loaded from its raw
     * picUrl, none returns and leaves the views unchanged, and two or more show the pager with
     * dots. A new AdViewpagerUtil is then built from the full addresses.
     */
    private void lunbo() {
        //轮播中有几张图片,0:表示隐藏点控件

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
        // With three banners, urls gets length 3 and entry i is Constants.imgURL + the picUrl of
        // banner i.
        urls = new String[bannersArrayList.size()];

        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d("CSGY", "urls[" + i + "]:" + urls[i]);
        }
        // A fresh pager helper is created on every call, which happens after each successful load
        // with at least one banner.
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);

        adViewpagerUtil.initVps();
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes bannersArrayList, which matches urls order. The web page opens
                // only when the banner's webUrl is neither null nor empty.
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent = new Intent(CiShanGongYiActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化公益一二级联动，公益诉求二级联动数据。
     */
    public void initData() {
        //公益一级分类
        for (int i = 0; i < TypeDbid.A1_ONE_name.length; i++) {
            // Each category entry gets its own new, empty child list here.
            List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.A1_ONE_dbid[i], TypeDbid.A1_ONE_name[i], scis);
            firstList.add(fci);
        }
        //排序一二级联动
        for (int j = 0; j < TypeDbid.A6P_ONE_name.length; j++) {
            List<SecondClassItem> scisp = new ArrayList<SecondClassItem>();
            // Children are picked by position: sort options 0 to 3 take A6P_TWO_*_1 through _4,
            // and any later option falls to default with an empty child list.
            switch (j) {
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
            // Each sort option is added with whatever children the switch put into scisp.
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[j], TypeDbid.A6P_ONE_name[j], scisp);
            firstList2.add(fcip);
        }
    }

    /**
     * 获取公益一二级联动数据。
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        // A background drawable together with focus lets a touch outside or the back key dismiss
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Each dismiss scrolls both columns back to their first row for the next time the popup
        // opens.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        secondList = new ArrayList<SecondClassItem>();
        // Requires at least one category; an empty firstList would throw here.
        secondList.addAll(firstList.get(0).getSecondList());
        //如果没有二级数据，隐藏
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
                // A left entry with no children is the final choice: the popup closes and the
                // filter is applied immediately.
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
                    // The right list is replaced only when the left selection actually changes,
                    // which avoids a redundant refresh on a repeat tap.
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
                // The right list was filled from the left entry at this position, so position in
                // the right list indexes that entry's children. For example, left 2 and right 1
                // give the second child of the third category.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);

            }
        });
    }

    /**
     * 获取排序二级联动。
     */
    private void initPopup2() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow2 = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
        secondList2 = new ArrayList<SecondClassItem>();
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (null == list || list.size() == 0) {
                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    // With no children, the same left id is passed both as the chosen id and as
                    // the left condition.
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);
                } else {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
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
                // The left id and name are read again from the selected left position, so the
                // condition always matches the right-hand children on screen.
                currentItem2_left_dbid = firstId;
                currentItem2_left_name = firstList2.get(firstPosition).getName();
                handleResult2(firstId, secondId, selectedName, currentItem2_left_dbid, currentItem2_left_name);
            }
        });
    }

    /**
     * Clears and refills the same list object the adapter was built over, so notifying that
     * adapter redraws it without making a new one.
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
     * Stores the second-level id when one is given, otherwise the first-level id, as the category
     * filter. The list is then cleared and page 1 fetched, because getJSON appends.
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
        page =1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * Same reset and fetch as handleResult, but stores two ids. The chosen id becomes sort and the
     * left option becomes condition, so left entry A with right child B sends condition=A and
     * sort=B, and a childless A sends A for both.
     */
    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
        if (secondId == null) {
            if (null == currentItem2) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(firstId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        } else {
            if (null == currentItem2) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(secondId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        }
        paixu.setText(selectedName);
        Log.d("CSGY", "点击了排序样式: " + currentItem2_left_name);
        Log.d("CSGY", "点击了排序升/降: " + selectedName);
        // page is reset and the list cleared before fetching, because getJSON appends to list.
        page = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * Looks up every view the other init methods use, so it must run before initOnClick, inifData
     * and bindEvent.
     */
    public void initView() {
        //轮播的------------------  start --------------------
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout) findViewById(R.id.ly_dots);
        viewpagerImg = (ImageView) findViewById(R.id.viewpagerImg);
        //轮播-------------------    end--------------------
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);
        //区域
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        quyu = (TextView) findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        //分类
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        //排序
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        //求助/分享
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        // Sets the default mode to help, which matches the initial value help = 1.
        rg.check(R.id.btn_qiuzhu);
        //列表
        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        //加载
        tv_more = (TextView) findViewById(R.id.tv_more);
    }

    /**
     * ll_1 opens the city picker with request code 1. ll_2 and ll_3 each toggle their popup,
     * anchored under the tapped bar.
     */
    public void bindEvent() {
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CiShanGongYiActivity.this, ShowCityActivity.class);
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
        // The picker returns the display address and its dbid, and the dbid becomes addressDBID on
        // the next request.
        if (requestCode == 1 && resultCode == 1) {
            String address = data.getStringExtra("address");  //用户所选的省、市、区
            String dbid = data.getStringExtra("dbid");  //用户所选的省、市、区
            if (currentCity == null) {
                currentCity = new City();
            }
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);
            quyu.setText(address);
            page = 1;
            list.clear();
            listViewAdapter.notifyDataSetChanged();
            getJSON();
        }
        if (requestCode == 2 && resultCode == 2) {
            Log.d("CSGY", "外面接受--刷新");
            // Missing extras default to 0. The index is the row position sent when the detail
            // screen was opened.
            int currentIndex = data.getIntExtra("index", 0);
            int dingNum = data.getIntExtra("dingNum", 0);
            int pingNum = data.getIntExtra("pingNum", 0);
            int flag = data.getIntExtra("flag", 0);
            Log.d("CSGY", "外面接受--刷新" + currentIndex + "--" + dingNum + "--" + pingNum + "--" + flag);

            // The bound check skips the update if the list has been cleared or shortened since the
            // detail screen opened.
            if (currentIndex < list.size()) {
                //设置顶的数量
                list.get(currentIndex).setPraise(dingNum);
                //设置评论的数量
                list.get(currentIndex).setReviewNum(pingNum);
                //设置当前登陆用户状态
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }
        }
        //分享成功刷新
        if (requestCode == 3 && resultCode == 1) {
            // This relies on openedItem having been set by an earlier list click.
            openedItem.setShareflag(1);

        }
        // This branch checks only resultCode, so a 6 from any request removes the row at the
        // returned index.
        if (resultCode == 6) {
            Log.d("CSGY", "共享接单成功--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            if (currentIndex < list.size()) {
                list.remove(currentIndex);
                listViewAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Y position of the last ACTION_DOWN on the scroll view, compared at ACTION_UP to tell the
     * swipe direction.
     */
    int lastY = 0;

    /**
     * Wires the retry image, the radio group, row clicks that open the detail screen, and touch
     * gestures that refresh or page the list.
     */
    private void initOnClick() {
        //初始化点击加载方式
        ImgOnClick.setOnClickListener(this);
        //初始化选择按钮
        rg.setOnCheckedChangeListener(this);
        // 设置listview的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //设置详情跳转
                if (i < list.size()) {
                    openedItem = list.get(i);

                    Intent intent = new Intent(CiShanGongYiActivity.this, CiShanGongYiActivity2.class);
                    // help tells the detail screen which type the row belongs to, and index comes
                    // back in the result so onActivityResult can update that row in place.
                    intent.putExtra("help", help);
                    intent.putExtra("dbid", openedItem.getDbid());
                    intent.putExtra("index", i);
                    Log.d("CSGY", "发送的dbid: " + openedItem.getDbid());
                    Log.d("CSGY", "发送的dbid的位置: " + i);
                    startActivityForResult(intent, 2);

                }
            }
        });
        //下拉刷新/上拉加载更多
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {


                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        // Positive means the finger moved down. For example, a touch that goes
                        // down at 300 and up at 420 gives 120 and takes the refresh branch.
                        int deltY = (int) (event.getY() - lastY);
                        lastY = (int) event.getY();
                        Log.d("CSGY", "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);

                        if (deltY > 0) {////向下滑动下拉
                            Log.d("CSGY", "000");
                            // A refresh happens only when the view is already scrolled to the very
                            // top.
                            if (sv_mysv.getScrollY() == 0) {////监测是否可以加载数据
                                Log.d("CSGY", "1111");
                                Log.d("CSGY", "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                page = 1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        } else {//向上
                            Log.d("CSGY", "4444");
                            ////监测是否可以加载更多
                            if ((sv_mysv.getScrollY() >= (sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight()))) {
                                Log.d("CSGY", "555");
                                Log.d("CSGY", "上拉加载更多");
                                // Another page is requested only when the last page came back
                                // full. With rows 10 on page 2, 20 items move to page 3, while 17
                                // items show "暂无更多".
                                if (list.size() == (page * rows)) {
                                    page++;
                                    getJSON();
                                    listViewAdapter.notifyDataSetChanged();
                                } else {
                                    tv_more.setText("暂无更多");
                                }
                            }
                        }
                        break;
                    default:
                        Log.d("CSGY", "ev.getAction: " + event.getAction());
                        break;


                }


                // Returning false leaves the touch to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });
    }



    /**
     * Shows the loading dialog, picks the search or the normal endpoint from ss, and adds auth,
     * paging, region, user, location and filter parameters. It then posts the request and appends
     * the parsed rows to list in onSuccess.
     */
    private void getJSON( ) {
        activity.showLoad("正在加载");
        Log.d("慈善-进行..", "initData");
        if (ss.equals("ss")) {//是否为sousuo中时
            //连接借口
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d("CSGY", "搜索进来的");
        } else {
            //连接借口
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetCharityMsg");
            Log.d("CSGY", "直接进来的");
        }

        Log.d("慈善-连接借口？？？", "" + params);
        //获取当前系统时间
        String timestamp = System.currentTimeMillis() + "";
        //添加请求头信息
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        //添加格式type
        params.addParameter("type", Constants.TYPE);
        //添加app_id
        params.addParameter("app_id", Constants.APP_ID);
        //添加timestamp
        params.addParameter("timestamp", timestamp);
        //添加Sign
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        //添加page
        params.addParameter("page", page);
        //添加rows
        params.addParameter("rows", rows);
        //添加push
        params.addParameter("push", 0);//传固定值0
        //所在区域 addressDBID
        if (currentCity == null) {
            params.addParameter("addressDBID", qgtc.equals("同城") ? app.cityDbid : "");
        } else {
            params.addParameter("addressDBID", currentCity.getDbid());
        }

        params.addParameter("focus", "");//传输固定值""
        params.addParameter("urgency", "");//传固定值""
        params.addParameter("isAgency", "");//传输固定值""
        //是否悬赏
        params.addParameter("isReward", "");//传输 ""
        params.addParameter("msgStatus", 1);
        params.addParameter("introduction", help);//1是求助 2是分享
        // With no logged-in user an empty userdbid is sent.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        Log.d("CSGY", "当前手机的经度: " + activity.app.getLng());
        Log.d("CSGY", "当前手机的纬度: " + activity.app.getLat());
        //当前登录手机经度
        params.addParameter("longitude", activity.app.getLng());
        //当前登录手机纬度latitude
        params.addParameter("latitude", activity.app.getLat());
        // Search mode sends the search terms passed in through the extras instead of the category
        // and sort filters.
        if (ss.equals("ss")) {//是否为sousuo中时
            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
            params.addParameter("higherType", higherType);
            params.addParameter("detaile", ssDetaile);
            params.addParameter("twoType", ssDbid);
        } else {
            params.addParameter("mgorful", "");
            //分类
            if (currentItem == null) {
                params.addParameter("charityType", "");
            } else {
                params.addParameter("charityType", currentItem.getDbid());
                Log.d("CSGY", "上传服务器的分类: " + currentItem.getName());
                Log.d("CSGY", "上传服务器的分类: " + currentItem.getDbid());
            }
            if (currentItem2 == null) {
                params.addParameter("condition", "");
                params.addParameter("sort", "");
            } else {
                params.addParameter("condition", currentItem2.getDbid_left());
                Log.d("CSGY", "上传服务器的排序方式: " + currentItem2.getDbid_left());
                Log.d("CSGY", "上传服务器的排序方式: " + currentItem2.getName_left());
                params.addParameter("sort", currentItem2.getDbid());

                Log.d("CSGY", "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d("CSGY", "上传服务器的排序升序/降序: " + currentItem2.getDbid());
            }


        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            /**
             * 当请求成功的时候执行
             */
            @Override
            public void onSuccess(String result) {
                Log.d("慈善-成功请求的结果", result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    //resp_code是000000代表成功
                    String respCode = jsonObject.getString("resp_code");
                    // "000000" means success. "100000" sets isWu and refreshes the empty and
                    // footer state. Any other code shows the network image.
                    if (respCode.equals("000000")) {
                        //如果成功，获取resp_message
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("慈善-查看--是否为000", respCode);
                        Log.d("慈善-查看--是否成功", respMessage);
                        //  用于展示轮播图片的链接地址
                        bannersArrayList.clear();

                        // A missing "banners" key throws and jumps to the catch, so the rows of
                        // that response are not parsed either.
                        JSONArray banners = new JSONArray(jsonObject.get("banners").toString());
                        for (int i = 0; i < banners.length(); i++) {
                            JSONObject job1 = banners.getJSONObject(i);

                            Banners banner = new Banners();
                            String picUrl = job1.getString("picUrl");
                            String webUrl = job1.getString("webUrl");
                            String dbid = job1.getString("dbid");
                            String title = job1.getString("title");
                            banner.setTitle(title);
                            banner.setDbid(dbid);
                            banner.setPicUrl(picUrl);
                            banner.setWebUrl(webUrl);
                            bannersArrayList.add(banner);
                        }
                        handler.sendEmptyMessage(1);
                        //获取data

                        if (ss.equals("ss")) {//是否为sousuo中时
                            // The two endpoints name their row array differently.
                            dataArray = new JSONArray(jsonObject.get("data").toString());
                        } else {
                            dataArray = new JSONArray(jsonObject.get("rows").toString());
                        }

                        count = dataArray.length();
                        // A short page, for example 7 rows with rows 10, marks that no more data
                        // is available.
                        if (count < rows) {
                            isWu = true;
                        }
                        for (int i = 0; i < dataArray.length(); i++) {
                            //  根据JSON数组对象获取对象
                            JSONObject job1 = dataArray.getJSONObject(i);
                            CSGY row = new CSGY();
                            User user = new User();
                            // A row without a "user" object throws and ends parsing, while rows
                            // already appended stay in list.
                            JSONObject user1 = job1.getJSONObject("user");
                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");
                            // A missing credit falls back to the value in the integer resource
                            // credit rather than 0.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);

                            //地址
                            row.setAddress(job1.has("address") ? job1.getString("address") : "");
                            //详细地址
                            row.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                            //范围
                            row.setRange(job1.has("range") ? job1.getLong("range") : 0);
                            row.setFlag(job1.has("flag") ? job1.getInt("flag") : 0);
                            //二级分类
                            row.setHcType(job1.has("charityType") ? job1.getString("charityType") : "");
                            //一级分类
                            row.setOneType(job1.has("onetype") ? job1.getString("onetype") : "");

                            Log.d("CSGY", "消息的二级分类: " + job1.optString("charityType"));

                            row.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);
                            //消息状态
                            row.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);
                            //失效状态
                            row.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
                            //是否悬赏
                            row.setIsReward(job1.has("isReward") ? job1.getInt("isReward") : 0);
                            //共享状态
                            row.setShareflag((job1.has("shareflag") ? job1.getInt("shareflag") : 0));
                            //求助or分享
                            row.setHelporshare((job1.has("helporshare") ? job1.getInt("helporshare") : 0));
                            row.setIntroduction((job1.has("introduction") ? job1.getString("introduction") : ""));
                            Log.d("CSGY", "网名: " + user1.optString("nickname"));
                            row.setCreateDate((job1.has("createDate") ? job1.getLong("createDate") : 0));
                            row.setDetaile((job1.has("detaile") ? job1.getString("detaile") : ""));
                            row.setPraise((job1.has("praise") ? job1.getInt("praise") : 0));
                            row.setReviewNum((job1.has("reviewNum") ? job1.getInt("reviewNum") : 0));
                            row.setDbid((job1.has("dbid") ? job1.getString("dbid") : ""));
                            row.setTitle((job1.has("title") ? job1.getString("title") : ""));
                            // mainImg is set only when present, so otherwise the row keeps
                            // whatever CSGY holds by default.
                            if (job1.has("mainImg")) {
                                row.setMainImg(job1.getString("mainImg"));
                            }

                            row.setUser(user);

                            list.add(row);
                            Log.d("CSGY", "内容: " + job1.optString("detaile"));
                        }
                        // Posted after every row is appended, so the empty check and the footer
                        // see the final count.
                        handler.sendEmptyMessage(4);
                    } else if (respCode.equals("100000")) {
                        //没有数据
                        isWu = true;
                        handler.sendEmptyMessage(4);
                    } else {
                        Log.d("CSGY", "网络加载失败");
                        //设置控件显示
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                activity.dismissLoad();
                handler.sendEmptyMessage(5);

            }

            /**
             * 当 请求失败后执行onError方法
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("慈善-第二个", "" + ex);
                // 打印流水线的日志(哪里报错，报了什么错误)
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d("CSGY", "网络加载失败");
                //设置控件显示
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            /**
             * 当 取消后执行
             */
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("慈善-第三个", "" + cex);
                activity.dismissLoad();
            }

            /**
             * 当 结束之后执行
             */
            @Override
            public void onFinished() {


                Log.d("慈善-第四个", "onFinished");
                activity.dismissLoad();

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.btn_qiuzhu:
                help = 1;
                page = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                page = 1;
                if (!list.equals("") && list != null) {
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
     * Wraps the shared list, so any later clear or append is visible after notifyDataSetChanged on
     * this adapter.
     */
    private void inifData() {
        listViewAdapter = new TestListViewAdapter10_1(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ImgOnClick:
                // Tapping the empty or error image clears the list and fetches again with the
                // current filters. page is reset here, so the first page is
                // requested.
                page = 1;
                if(null !=list ){
                    list.clear();
                }

                if( null !=listViewAdapter){
                    listViewAdapter.notifyDataSetChanged();
                }
                //获取网络数据
                getJSON();
                break;
            default:
                break;
        }
    }

}
