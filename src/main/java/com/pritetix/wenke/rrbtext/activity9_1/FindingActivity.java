/*
 * Shows a paged list of help or share posts fetched from the server, with a banner carousel above
 * it and three filter bars for area, category and sort order. onCreate reads optional search
 * extras, builds the two popup trees from TypeDbid, binds views, sends the first request and wires
 * the popups and touch handling. Filter changes, the radio toggle, pull-to-refresh and the retry
 * image reset the page counter p to 1, clear list and call getData. Its xUtils callback appends
 * parsed rows to list and posts messages to handler, which updates the banner, the empty or
 * no-network panel, the footer and the adapter. Load-more raises p and appends, and
 * onActivityResult patches or removes rows in list in place using the index the detail screen
 * sends back.
 */
package com.pritetix.wenke.rrbtext.activity9_1;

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
 * Receives the help/share radio changes and clicks on the retry image; inifView registers this
 * object for both.
 */
public class FindingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private static final String TAG = "Finding";//日志TAG
    private NoScrollListView mListView;
    /**
     * Rows shown by mListView, created in inifView and handed to the adapter. The screen changes
     * by clearing or appending here and then calling notifyDataSetChanged. Its size compared with
     * p * rows decides whether another page may exist.
     */
    private List<Finding> list;
    private RadioGroup rg;
    private BaseActivity activity;

    /**
     * Rebuilt on every getData call, pointing at one of two endpoints depending on whether the
     * screen was opened from search.
     */
    private RequestParams params;

    /**
     * Row array of the last parsed page, read from "data" in search mode and from "rows"
     * otherwise.
     */
    private JSONArray ja;
    /**
     * Length of the last parsed page's row array, stored when that page is parsed.
     */
    private int rowCount;
    private ScrollView sv_mysv; //滚动视图（总）

    //广播数据
    private String qgtc = "";                   //同城/全国
    /**
     * Refilled from the "banners" array of each parsed response. lunbo reads it to choose between
     * the single image and the pager, and the pager click handler indexes into it by position.
     */
    private ArrayList<Banners> bannersArrayList = new ArrayList<>();

    private View darkView;
    private LinearLayout ll_1;//区域
    private TextView quyu;

    private LinearLayout ll;
    private LinearLayout ll_2;//分类
    private TextView fenlei;

    private LinearLayout ll_3;//排序

    private RelativeLayout ll_wangluo;// 无网络
    private TextView tv_more;// 更多
    private ImageView ImgOnClick;// 网络刷新


    /**
     * Equal to "ss" when opened from search. getData then switches endpoint, sends the search
     * fields below instead of the category and sort filters, and reads rows from "data".
     */
    private String ss = "";                     // 搜索进来的
    /**
     * Sent as twoType in search mode; ssDetaile goes out as detaile and higherType under its own
     * name.
     */
    private String ssDbid = "";                 // 搜索进来的
    private String ssDetaile = "";              // 搜索进来的二级分类
    private String higherType = "";             // 搜索进来的一级分类
    private boolean isRun = false;//轮播在运行

    Animation animIn;
    Animation animOut;

    /**
     * Category tree for the first popup. It holds one FirstClassItem per TypeDbid.B1_ONE entry,
     * each with an empty child list, so every left click in that popup applies the category at
     * once.
     */
    List<FirstClassItem> firstList = new ArrayList<>();
    List<SecondClassItem> secondList = new ArrayList<>();//第二层（左边一级）



    private ListView leftLV;

    private ListView rightLV;

    private PopupWindow popupWindow;

    /**
     * Category picked in the first popup. While it is null, getData sends an empty fdType. Its
     * dbid is the second-level id when one was picked, otherwise the first-level id.
     */
    private SecondClassItem currentItem;//第二层（右边二级）

    private View darkView2;

    /**
     * Sort tree for the second popup. Only left entries 0 to 3 get child lists from the A6P_TWO
     * arrays; any later entry gets an empty list.
     */
    List<FirstClassItem> firstList2 = new ArrayList<>();
    List<SecondClassItem> secondList2 = new ArrayList<>();//第二层（左边一级）

    private ListView leftLV2;

    private ListView rightLV2;

    private PopupWindow popupWindow2;

    /**
     * Sort choice. Its left dbid goes out as condition and its own dbid as sort; while it is null
     * both are sent empty.
     */
    private SecondClassItem currentItem2;//第二层（右边二级）

    TextView paixu;//排序

    /**
     * Area picked in ShowCityActivity. Once set, it overrides the qgtc same-city/nationwide
     * default for addressDBID.
     */
    private City currentCity;//选中的区域

    private ConfirmDialog confirmDialog;//弹出对话框

    //设置广告条数据
    private ImageView viewpagerImg;//广告(1条时)
    private ViewPager viewpager;//广告
    private LinearLayout lydots;//广告底部圆点
    private ArrayList<ImageView> pointList = new ArrayList<>();//圆点
    private int lastPosition = 0;
    private LinearLayout pointLinearLayout;
    private AdViewpagerUtil adViewpagerUtil;
    private String[] urls;//广播图片地址

    /**
     * One-based page number sent as page. It is reset to 1 for every fresh load, raised by
     * load-more, and lowered again when a later page fails.
     */
    int p = 1;

    /**
     * Page size sent as rows, and also the unit of the full-page check: with p = 2, a full result
     * set holds exactly 20 rows.
     */
    private int rows = 10;

    /**
     * Sent as helporshare; onCheckedChanged sets 1 for btn_qiuzhu and 2 for btn_fenxiang.
     */
    private int help = 1;

    /**
     * Row last opened in the detail screen, set in inifData's click handler. onActivityResult sets
     * its share flag for request code 3 with result 1.
     */
    private Finding openedItem = null;

    /**
     * Dbid and name of the sort popup's left entry that goes with the last choice. They are passed
     * to handleResult2 so the condition sent matches the chosen direction.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";

    private String imgs2;



    /**
     * Bundle values are copied only when present, so the empty-string defaults stay and the equals
     * checks in getData never run on null. Call order matters: initData fills the trees the popups
     * read, initView binds the widgets inifView uses, and inifView creates list before getData
     * touches it. inifData, called right after, creates the adapter that the response handling
     * notifies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finding);

        activity = this;
        Intent intent = getIntent();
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
            if (bundle.getString("qgtc") != null) {
                qgtc = bundle.getString("qgtc");
                Log.d(TAG, "同城/全国: " + qgtc);
            }

        }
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
     * Applies UI updates requested by getData's callback. Message 1 rebuilds the banner, 4 shows
     * either the empty panel or the footer and sets the footer text, and 5 refreshes the adapter.
     */
    Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lunbo();

                case 4:
                    // An empty result reuses the no-network panel with the empty image and hides
                    // the footer.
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
                    // Fewer rows than p full pages means the last page came back short. For
                    // example, p = 2 with 17 rows gives 17 < 20 and the no-more text, while
                    // exactly 20 rows keeps the pull-up hint.
                    if (list.size() < p * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }


                    // Only a page-1 load scrolls the outer ScrollView back to the top; later pages
                    // keep the reader's position.
                    if (p == 1) {
                        sv_mysv.smoothScrollTo(0, 0);// 置顶
                        mListView.setFocusable(false);// 禁止手动获取焦点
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
     * With one banner, the static image is shown and the pager and dots are hidden. With none, it
     * returns and the earlier banner views stay as they were. With two or more, the pager and dots
     * are shown and a new AdViewpagerUtil is built over the full image URLs.
     */
    private void lunbo() {
        //轮播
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

        // Relative picUrl values are prefixed with Constants.imgURL here, while the single-image
        // branch above passes the raw picUrl to PublicGo.setImageNew.
        urls = new String[bannersArrayList.size()];
        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls[" + i + "]:" + urls[i]);
        }

        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);

        adViewpagerUtil.initVps();
        // Banners with a null or empty webUrl ignore clicks. Others open Welcome03Activity with
        // that URL and the banner title.
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent01 = new Intent(FindingActivity.this, Welcome03Activity.class);
                    intent01.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent01.putExtra("zt", "");
                    intent01.putExtra("title", bannersArrayList.get(position).getTitle());
                    startActivity(intent01);
                }
            }
        });
    }

    /**
     * Builds both popup trees from parallel TypeDbid arrays. Each name array's length drives its
     * loop and the dbid array at the same index supplies the id, so every dbid array needs at
     * least as many entries as its name array. Entries are appended, so each call adds a full set.
     */
    public void initData() {
        for (int a = 0; a < TypeDbid.B1_ONE_name.length; a++) {
            List<SecondClassItem> scis = new ArrayList<>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.B1_ONE_dbid[a], TypeDbid.B1_ONE_name[a], scis);
            firstList.add(fci);
        }

        for (int a = 0; a < TypeDbid.A6P_ONE_name.length; a++) {
            List<SecondClassItem> scisp = new ArrayList<>();
            // Indexes 0 to 3 each pull children from their own A6P_TWO arrays; higher indexes fall
            // to default and get no children.
            switch (a) {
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
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[a], TypeDbid.A6P_ONE_name[a], scisp);
            firstList2.add(fcip);
        }
    }

    /**
     * Builds the category dropdown, with firstList in the left column and secondList in the right.
     * secondList is refilled in place by updateSecondListView, so the right adapter keeps working
     * on the same list object. firstList must hold at least one entry, because the right column
     * starts with the children of entry 0.
     */
    private void initPopup() {
        //设置好对象的view到底PopupWindow
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow.setContentView(view);
        // Setting a background drawable together with focusable lets touches outside the popup and
        // the back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing scrolls both columns back to the first row; the adapters keep their
                // selected positions.
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });

        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);

        secondList = new ArrayList<>();
        secondList.addAll(firstList.get(0).getSecondList());
        // The right column is hidden while the starting children are empty, as they are for every
        // entry initData builds for this tree.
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
                // A leaf entry is applied at once with its own id and name, then marked selected
                // in the left adapter.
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
                    //如果选中状态发生改变，更新第二层的ListView
                    //如果是同一个，不作处理
                    if (adapter.getSelectedPosition() != position) {
                        //更新选中位置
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

                // The first-level id comes from the left adapter's selection, not from the clicked
                // row. It therefore relies on the left selection being the parent of the children
                // shown on the right.
                int firstPosition = firstAdapter.getSelectedPosition();

                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);

            }
        });

    }

    /**
     * Same layout and wiring as initPopup, but for sort order. It also tracks the left entry's
     * dbid and name, so handleResult2 can send both the sort condition and the direction. Unlike
     * the first popup, it never hides the right column.
     */
    private void initPopup2() {
        //设置好对象的view到底PopupWindow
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
        // The right column starts filled with the children of left entry 0, so they are visible
        // before any left click.
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);

        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                // For a leaf left entry, the same entry supplies both the condition and the sort
                // value, so its dbid fills the left fields and the item's own dbid.
                if (list == null || list.size() == 0) {
                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);
                } else {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    //如果选中状态发生改变，更新第二层的ListView
                    //如果是同一个，不作处理
                    if (adapter.getSelectedPosition() != position) {
                        // The left entry is remembered only when the selection changes. A
                        // right-column click records the left entry its items belong to.
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();
                        //更新选中位置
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

                // The parent comes from the left adapter's selection and is stored again into the
                // left fields before being handed on.
                int firstPosition = firstAdapter2.getSelectedPosition();

                String firstId = firstList2.get(firstPosition).getDbid();
                currentItem2_left_dbid = firstId;
                currentItem2_left_name = firstList2.get(firstPosition).getName();
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();
                handleResult2(firstId, secondId, selectedName, currentItem2_left_dbid, currentItem2_left_name);

            }
        });

    }

    //更新第二级列表
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        // Refills secondList, the list given to secondAdapter in initPopup, in place and then asks
        // the adapter to redraw.
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    //更新第二级列表
    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        // Same in-place refill for the sort popup's right column, using secondList2.
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    //处理点击结果 第一层
    private void handleResult(String firstId, String secondId, String selectedName) {
        // Reuses one SecondClassItem as the category filter. Its dbid becomes the second-level id
        // when one is given, otherwise the first-level id, and the category label shows the chosen
        // name.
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

        // Restarts at page 1. The rows are cleared and the adapter notified before getData, so old
        // rows disappear while the new page loads.
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();

        getData();
    }

    //处理点击结果 第二层
    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
        // Both branches also store the left entry, so getData can send it as condition; the chosen
        // name goes to the sort label.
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
        // As in handleResult, a new sort restarts the list from page 1 with the old rows cleared
        // first.
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();

    }


    /**
     * Binds widgets from activity_finding; the sort label uses the id textView6. It must run
     * before inifView, bindEvent and the request callbacks, which all use these fields.
     */
    public void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout) findViewById(R.id.ly_dots);
        viewpagerImg = (ImageView) findViewById(R.id.viewpagerImg);
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        quyu = (TextView) findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        ll = (LinearLayout) findViewById(R.id.ll);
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
     * Y position of the last ACTION_DOWN on the ScrollView, compared at ACTION_UP to tell a pull
     * down from a push up.
     */
    int lastY = 0;

    /**
     * Wires the three filter bars and the pull gestures. The area bar opens ShowCityActivity with
     * request code 1, whose result onActivityResult handles. The other two bars toggle their popup
     * below the ll bar, and initPopup and initPopup2 create those popups later in onCreate, before
     * any tap can arrive.
     */
    public void bindEvent() {

        ll_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindingActivity.this, ShowCityActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    //显示窗口
                    popupWindow.showAsDropDown(findViewById(R.id.ll));
                }
            }
        });

        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                } else {
                    //显示窗口
                    popupWindow2.showAsDropDown(findViewById(R.id.ll));
                }
            }
        });


        //下拉刷新、上拉加载更多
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
                        // Only the distance between down and up counts, and a positive value means
                        // the finger moved down. A pull down while scrolled to 0 reloads page 1;
                        // any zero or negative distance is treated as a pull up.
                        int deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY > 0) {
                            Log.d(TAG, "000");
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");

                                Log.d(TAG, "下拉刷新");

                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                p = 1;
                                getData();
                                listViewAdapter.notifyDataSetChanged();

                            }
                        }
                        //上拉加载更多
                        else {
                            Log.d(TAG, "4444");

                            //滚动到底部
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight()) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");

                                // Another page is requested only when the pages so far came back
                                // full. For example, 20 rows at p = 2 raises p to 3; any other
                                // count just sets the no-more text.
                                if (list.size() == p * rows) {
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
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // happens.
                return false;
            }
        });


    }

    /**
     * A picked area (request 1, result 1) restarts the list filtered by that city. New praise,
     * review and flag values from the detail screen (request 2, result 2) are written into the row
     * at the returned index. Result 6 from any request removes that row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
            getData();
        }

        if (requestCode == 2 && resultCode == 2) {//点赞跟评论数
            Log.d(TAG, "外面接受--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            int dingNum = data.getIntExtra("dingNum", 0);
            int pingNum = data.getIntExtra("pingNum", 0);
            int flag = data.getIntExtra("flag", 0);

            Log.d(TAG, "外面接受--刷新" + currentIndex + "--" + dingNum + "--" + pingNum + "--" + flag);
            // index defaults to 0 when missing, so such a result targets the first row. An index
            // at or beyond list.size() is ignored.
            if (currentIndex < list.size()) {
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }
        }


        if (requestCode == 3 && resultCode == 1) {
            openedItem.setShareflag(1);
        }

        if (resultCode == 6) {//共享接单成功
            Log.d(TAG, "共享接单成功--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            if (currentIndex < list.size()) {
                list.remove(currentIndex);
                listViewAdapter.notifyDataSetChanged();
            }
            // Applies the same empty-panel and footer rule as handler message 4, after the
            // removal.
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

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * btn_qiuzhu is checked before the listener is attached, so the check does not fire
     * onCheckedChanged and start a second load. list is created here, before getData and inifData
     * use it.
     */
    private void inifView() {
        ImgOnClick.setOnClickListener(this);
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        rg.check(R.id.btn_qiuzhu);
        list = new ArrayList<Finding>();
        rg.setOnCheckedChangeListener(this);

    }

    /**
     * Builds and posts one page request with the current filters and appends the parsed rows to
     * list. It never clears list itself, so callers reset p and clear list first for a fresh load.
     * The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order, and the
     * same timestamp is sent with it.
     */
    private void getData() {
        activity.showLoad("正在加载");
        Log.d("寻人找物-进行..", "initData");

        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        } else {
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetFdMsg");
            Log.d(TAG, "直接进来的");
        }
        Log.d("寻人找物-连接借口？？？", params + "");

        String timestamp = String.valueOf(System.currentTimeMillis());
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");

        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        params.addParameter("page", p);
        params.addParameter("rows", rows);
        params.addParameter("push", 0);
        // For addressDBID, a picked city wins. Without one, a qgtc of 同城 sends the app's stored
        // city dbid, and anything else sends an empty string.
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
        params.addParameter("helporshare", help);/* 1 求助 2 分享 */

        // userdbid is sent empty when no user is stored.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());//用户userdbid
        }
        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        // Search mode sends the search fields with empty praise, urgency and focus. Normal mode
        // sends category and sort instead, each empty until chosen.
        if (ss.equals("ss")) {
            params.addParameter("praise", "");      // 点赞
            params.addParameter("urgency", "");     // 紧急
            params.addParameter("focus", "");       // 关注
            params.addParameter("higherType", higherType);
            params.addParameter("detaile", ssDetaile);
            params.addParameter("twoType", ssDbid);
        } else {
            if (currentItem == null) {
                params.addParameter("fdType", "");
            } else {
                params.addParameter("fdType", currentItem.getDbid());//分类
                Log.d(TAG, "上传服务器的分类: " + currentItem.getName());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getDbid());
            }
            if (currentItem2 == null) {
                params.addParameter("condition", "");
                params.addParameter("sort", "");
            } else {
                params.addParameter("condition", currentItem2.getDbid_left());//排序方式
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getName_left());
                params.addParameter("sort", currentItem2.getDbid());//排序升/降
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());
            }
            params.addParameter("petOrPlant", "");
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("寻人找物-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only a resp_code of "000000" is parsed. For any other code on a later page,
                    // p steps back so the next pull-up asks for the same page again; a code of
                    // "100000" leaves p unchanged.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("寻人找物-查看--是否为000", respCode);
                        Log.d("寻人找物-查看--是否成功", str);
                        // Banners are replaced on every parsed page, load-more pages included, and
                        // message 1 then rebuilds the carousel.
                        bannersArrayList.clear();
                        //头部广告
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
                        rowCount = ja.length();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Finding row = new Finding();
                            User user = new User();
                            // Each row needs a user object, because getJSONObject throws when it
                            // is missing. Parsing then stops at that row, and message 4 is not
                            // sent. Every other field falls back to a default when absent.
                            JSONObject user1 = job1.getJSONObject("user");
                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            row.setAddress(job1.has("address") ? job1.getString("address") : "");//服务器地点
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);
                            // A missing credit uses the R.integer.credit resource instead of 0.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);

                            row.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                            row.setRange(job1.has("range") ? job1.getLong("range") : 0);
                            row.setFdType(job1.has("fdType") ? job1.getString("fdType") : "");
                            row.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);
                            row.setFlag(job1.has("flag") ? job1.getInt("flag") : 0);
                            row.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);
                            row.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
                            row.setIsReward(job1.has("isReward") ? job1.getInt("isReward") : 0);
                            row.setShareflag(job1.has("shareflag") ? job1.getInt("shareflag") : 0);
                            row.setHelporshare(job1.has("helporshare") ? job1.getInt("helporshare") : 0);

                            row.setValidTime(job1.has("validTime") ? job1.getLong("validTime") : 0);// 有效时间
                            row.setCreateDate(job1.has("createDate") ? job1.getLong("createDate") : 0);// 创建时间

                            if (job1.has("detaile")) {
                                row.setDetaile(job1.getString("detaile"));
                            }
                            row.setPraise(job1.has("praise") ? job1.getInt("praise") : 0);
                            row.setReviewNum(job1.has("reviewNum") ? job1.getInt("reviewNum") : 0);
                            row.setDbid(job1.has("dbid") ? job1.getString("dbid") : "");
                            row.setTitle(job1.has("title") ? job1.getString("title") : "");
                            if (job1.has("mainImg")) {
                                row.setMainImg(job1.getString("mainImg"));
                            }


                            row.setUser(user);
                            list.add(row);
                        }
                        handler.sendEmptyMessage(4);

                    } else if (p > 1 && !respCode.equals("100000")) {
                        p--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loading overlay is closed and message 5 refreshes the adapter whether or not
                // parsing succeeded.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("寻人找物-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();

                Log.d(TAG, "网络加载失败");
                if (p > 1) {
                    p--;
                }
                ll_wangluo.setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.GONE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("寻人找物-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("寻人找物-第四个", "onFinished");
                activity.dismissLoad();
            }
        });

    }


    /**
     * Switching between help and share sets help, resets to page 1, clears the rows, reloads, and
     * builds a new adapter over the same list through inifData.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.btn_qiuzhu:
                help = 1;
                p = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                p = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();
                break;

        }

    }

    private TestListViewAdapter9_1 listViewAdapter;

    /**
     * Creates the adapter over list and opens FindingActivity2 for a tapped row, passing its dbid
     * and index under request code 2. onActivityResult uses that index to find the row to update
     * or remove, so the index stays meaningful only while list keeps its order.
     */
    private void inifData() {
        listViewAdapter = new TestListViewAdapter9_1(this, list);
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i < list.size()) {
                    openedItem = list.get(i);
                    Intent intent = new Intent(FindingActivity.this, FindingActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    intent.putExtra("index", i);
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    Log.d(TAG, "发送的dbid的位置: " + i);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    /**
     * Retry from the empty or no-network panel reloads page 1; the null checks allow a tap before
     * list or the adapter exists.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImgOnClick:
                p = 1;
                if (list != null) {
                    list.clear();
                }
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                break;
        }
    }

    /**
     * Icons of the three filter bars, bound in initView.
     */
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;

}
