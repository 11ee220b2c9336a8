/*
 * Shows a paged list of messages loaded from a server, filtered by area, category, sort order and
 * a help-or-share radio choice, with a rolling image banner above the list. onCreate reads either
 * a category key or a set of search fields from the launching bundle, builds the two popup filter
 * menus from static tables, binds views and listeners, and makes the first request. A filter
 * change, pull-down, radio switch or retry resets the page number p to 1, clears the shared list
 * and calls getJSON again; pulling up at the bottom after a full page increments p and appends the
 * next page. getJSON posts the filters with a signed set of common parameters, parses the reply
 * into AllClass rows appended to list, then uses the handler to update the empty view, the footer
 * text and the adapter. Detail and picker screens opened for a result report picks, changed
 * counts, share flags or removals back, the last three by row index.
 */
package com.pritetix.wenke.rrbtext.newallactivity;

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
import com.pritetix.wenke.rrbtext.adaper.FirstClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.SecondClassAdapter;
import com.pritetix.wenke.rrbtext.entity.City;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;
import com.pritetix.wenke.rrbtext.entity.SecondClassItem;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.public_class.AllClassFL;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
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
 * The activity is its own radio-group listener, for the help-or-share switch, and its own click
 * listener, for the retry image.
 */
public class AllClass1Activity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "AllClass";
    /**
     * Category key taken from the bundle when "zj" is "0"; getJSON hands it to AllClassFL to
     * choose the endpoint path.
     */
    private String allClass = "";
    /**
     * 所在区域,选择框,单选框
     */
    private RelativeLayout ll_wangluo;
    private ImageView ImgOnClick;
    LinearLayout ll_1, ll_2, ll_3;
    private RadioGroup rg;
    TextView quyu, fenlei, paixu;
    ImageView iv_1, iv_2, iv_3;


    private ListView leftLV;
    private ListView rightLV;
    private ListView leftLV2;
    private ListView rightLV2;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private ConfirmDialog confirmDialog;

    private View darkView;
    private View darkView2;

    private TextView tv_more;
    private NoScrollListView mListView;
    ScrollView sv_mysv;
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;
    private TestListViewAdapterAll1 listViewAdapter;
    private JSONArray ja;
    private int rowCount;
    private BaseActivity activity;
    private RequestParams params;
    /**
     * The one row list behind every adapter this activity creates; it is only cleared, appended to
     * or edited in place and never replaced, so each adapter keeps seeing the current rows.
     */
    private List<AllClass> list = new ArrayList<AllClass>();

    /**
     * p is the 1-based page sent as "page" and rows the page size; after n full pages list.size()
     * equals p * rows, which the load-more check and the footer text rely on.
     */
    private int p = 1, rows = 10;
    /**
     * Set to true when a reply page holds fewer than rows items or the reply code is "100000".
     */
    private boolean isWu = false;
    /**
     * Sent as "helporshare": 1 while btn_qiuzhu is checked, 2 while btn_fenxiang is checked.
     */
    private int help = 1;

    /**
     * Category chosen in the first popup, sent as "hcType"; while it is null an empty string is
     * sent.
     */
    private SecondClassItem currentItem;
    /**
     * Sort choice from the second popup: its dbid_left is sent as "condition" and its dbid as
     * "sort"; while null both are sent empty.
     */
    private SecondClassItem currentItem2;
    /**
     * Last left-hand item picked in the sort popup, kept so a later right-hand pick can be paired
     * with its condition.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";


    /**
     * Area picked in ShowCityActivity; while null an empty "addressDBID" is sent.
     */
    private City currentCity;

    private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();
    private List<FirstClassItem> firstList2 = new ArrayList<FirstClassItem>();
    private Animation animIn, animOut;
    private boolean isRun = false;

    private LinearLayout linearLayout;
    private LinearLayout pointLinearLayout;
    private List<ImageView> pointList = new ArrayList<ImageView>();

    private int lastPosition = 0;
    /**
     * Banner images; the array length fixes the dot count and the modulus that maps pager
     * positions to dots.
     */
    private int[] urls = {
            R.mipmap.home_banner,
            R.mipmap.img_02,
            R.mipmap.img_03,
            R.mipmap.img_04,
            R.mipmap.img_03
    };
    /**
     * When ss equals "ss" the screen is in search mode: another endpoint, the search parameters
     * and a "data" array in the reply instead of "rows".
     */
    private String ss = "";
    private String ssDbid = "";
    private String ssDetaile = "";
    private String higherType = "";
    /**
     * Row whose detail screen was last opened from the list; the request-code-3 result sets its
     * share flag.
     */
    private AllClass openedItem = null;
    private String imgs2;

    /**
     * Adds a RollViewPager to the banner container, builds one dot per image and keeps the focused
     * dot in step with the page. lastPosition is reset to 0 before the dots are rebuilt because
     * onPageSelected unsets the dot at that index.
     */
    private void lunbo() {
        lastPosition = 0;
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);
        RollViewPager rollViewPager = new RollViewPager(this);
        linearLayout.addView(rollViewPager);
        rollViewPager.setImageUrls(urls);
        addPoints();

        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are reduced modulo the image count, so with five images position 53
                // lights dot 3; the previous dot is unset before the new one is set.
                int i = position % urls.length;
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                pointList.get(i).setImageResource(R.drawable.dot_focus);
                lastPosition = i;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A banner tap only shows a toast with the tapped position.
                ToastUtils.showStaticToast(AllClass1Activity.this, "" + position);
            }
        });

        // The start position is a multiple of the image count so it maps to image 0 and dot 0:
        // with five images 50 - 50 % 5 = 50, and 50 % 5 = 0.
        rollViewPager.setCurrentItem(50 - 50 % urls.length);
        rollViewPager.startRoll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_class1);
        activity = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: " + bundle + "0");
        if (bundle != null) {
            // "zj" equal to "0" selects a category launch that only needs allClass; any other
            // value reads the search fields and leaves allClass empty.
            if (bundle.getString("zj").equals("0")) {
                allClass = bundle.getString("allClass");
            } else {
                ssDbid = bundle.getString("ssDbid");
                ss = bundle.getString("ss");
                ssDetaile = bundle.getString("ssDetaile");
                higherType = bundle.getString("higherType");
                Log.d(TAG, "higherType: " + higherType + "0");
                Log.d(TAG, "ss: " + ss + "0");
            }

        }
        // Order matters: initData fills the menu tables that initPopup and initPopup2 read,
        // initView binds views before initOnClick and bindEvent attach listeners, and inifData
        // creates listViewAdapter before a reply or reset can notify it. The popups can be built
        // last because bindEvent's listeners only touch them on a click.
        initData();
        initView();
        initOnClick();
        inifData();
        getJSON();
        lunbo();


        bindEvent();

        initPopup();

        initPopup2();
    }

    /**
     * Builds both menu trees from TypeDbid's parallel arrays; each loop runs over a name array and
     * reads the dbid array at the same index, so each dbid array must be at least as long as its
     * name array.
     */
    public void initData() {
        // Every first-menu entry gets an empty child list, so in the category popup a left-hand
        // click always picks the entry itself.
        for (int a = 0; a < TypeDbid.A3_ONE_name.length; a++) {
            List<SecondClassItem> scis = new ArrayList<>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.A3_ONE_dbid[a], TypeDbid.A3_ONE_name[a], scis);
            firstList.add(fci);

        }
        for (int a = 0; a < TypeDbid.A6P_ONE_name.length; a++) {
            List<SecondClassItem> scisp = new ArrayList<>();
            // Only sort entries 0 to 3 get children, from the A6P_TWO arrays numbered 1 to 4; an
            // entry at index 4 or above keeps an empty child list and is picked directly.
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
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[a], TypeDbid.A6P_ONE_name[a], scisp);
            firstList2.add(fcip);

        }


    }

    /**
     * Builds the category popup from two list views, the left one for first-level items and the
     * right one for their children. The right list shows secondList, a separate list refilled in
     * place so that its adapter, which holds that same instance, sees the new children.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focus lets the popup take touch and key events while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each close scrolls both lists back to row 0, so the next opening starts at the
                // top.
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });


        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);

        secondList = new ArrayList<SecondClassItem>();
        // Seeding from entry 0 needs firstList to be non-empty, or get(0) throws.
        secondList.addAll(firstList.get(0).getSecondList());

        // The right list is hidden when the seeded child list is empty, which holds for every
        // entry initData builds.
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
                // Childless entry: close the menu and filter by this entry's own dbid; the
                // highlight moves after the reload has been requested.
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
                    // Clicking the parent that is already highlighted does nothing, so the child
                    // list is only rebuilt when the parent changes.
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
                // The parent comes from the left adapter's highlighted position, so a child click
                // depends on an earlier left click having set it; the name shown is the child's.
                int firstPosition = firstAdapter.getSelectedPosition();

                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);
            }
        });
    }

    /**
     * Builds the sort popup with the same two-list layout: the left item is the sort condition and
     * the right item, when there is one, the direction. Unlike the category popup, the right list
     * is never hidden here.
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
                // A childless entry is both the condition and the sort value: firstId and the
                // remembered left dbid are the same string.
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list == null || list.size() == 0) {
                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    // The left-hand (sort condition) dbid and name are remembered here and sent as
                    // the condition.
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);
                } else {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    // The remembered left item changes only together with the highlight, so a
                    // repeat click on the highlighted parent keeps both.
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
                // The parent's dbid is passed both as firstId and as the condition; picking left
                // item 1 and then right item 0 sends condition A6P_ONE_dbid[1] and sort
                // A6P_TWO_dbid_2[0].
                handleResult2(firstId, secondId, selectedName, firstId, firstList2.get(firstPosition).getName());
            }
        });
    }

    /**
     * Refills secondList in place rather than replacing it, because secondAdapter was built over
     * this exact list instance.
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Same in-place refill for the sort popup, whose adapter holds secondList2.
     */
    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the chosen category in currentItem, reusing one object: the child dbid when secondId
     * is non-null, the parent dbid otherwise. It then shows the name on the category header and
     * reloads from page 1.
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
        // Reset before the request: p goes back to 1, the rows are cleared and the adapter
        // notified so old results vanish at once; getJSON then appends the new first page.
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();


    }

    /**
     * The last two parameters share the fields' names and shadow them, so the values stored come
     * from the arguments. currentItem2 keeps the condition in its _left fields and the direction
     * in dbid and name.
     */
    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
        if (secondId == null) {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(firstId);
            currentItem2.setName(selectedName);
            // Condition and direction are stored together, because getJSON sends getDbid_left() as
            // condition and getDbid() as sort.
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
        // Only the direction name is shown on the sort header.
        paixu.setText(selectedName);
        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + selectedName);
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();

    }

    public void initView() {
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
        // The default button is checked before initOnClick registers the listener, so no
        // onCheckedChanged call follows; the first load is the getJSON call in onCreate, with help
        // still 1.
        rg.check(R.id.btn_qiuzhu);
        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);

    }

    /**
     * Wires the three filter headers: area opens a city picker for a result, while category and
     * sort each toggle their own popup below the header.
     */
    public void bindEvent() {
        //区域选择
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllClass1Activity.this, ShowCityActivity.class);
                // Request code 1; onActivityResult applies the pick only when the result code is
                // also 1.
                startActivityForResult(intent, 1);

            }
        });
        //分类选择
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header while its popup is open closes it instead of reopening it.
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
            public void onClick(View view) {
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                } else {
                    popupWindow2.showAsDropDown(findViewById(R.id.ll_3));
                }

            }
        });

    }

    /**
     * Each branch pairs a request code with a result code, except the removal branch, which
     * matches result code 6 for any request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1) {
            // The picker returns "address" as the display name and "dbid" as the id sent to the
            // server; a new area resets to page 1 and reloads.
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
            // "index" is the row position sent by the list click, 0 if absent; an index past the
            // end of the current list is ignored, so a list shortened in the meantime does not
            // throw.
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
            openedItem.setShareflag(1);

        }
        // Result code 6 drops the row at the returned index from the list in place, without a
        // reload.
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
     * Rebuilds the dot row from scratch: one unfocused dot per banner image, each with a 36-pixel
     * left margin. Clearing pointList first keeps its indexes equal to the image indexes used by
     * onPageSelected.
     */
    private void addPoints() {
        pointList.clear();
        pointLinearLayout.removeAllViews();
        for (int x = 0; x < urls.length; x++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 36;
            pointLinearLayout.addView(imageView, params);
            pointList.add(imageView);
        }
    }

    /**
     * Wires the retry image, the radio group, row taps and the pull gestures on the outer
     * ScrollView.
     */
    private void initOnClick() {
        ImgOnClick.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is checked against the list size since rows can be gone after a
                // reset; the index goes out with request code 2 so the result can update the same
                // row.
                if (i < list.size()) {
                    openedItem = list.get(i);
                    Intent intent = new Intent(AllClass1Activity.this, AllClass2Activity.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    intent.putExtra("index", i);
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    Log.d(TAG, "发送的dbid的位置: " + i);
                    startActivityForResult(intent, 2);
                }
            }
        });
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent mEvent) {
                // Only finger down and up are read, moves in between are ignored, and returning
                // false leaves the ScrollView to scroll as usual.
                switch (mEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录当前手指位置
                        lastY = (int) mEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A positive delta means the finger moved down the screen; zero or
                        // negative goes to the load-more branch.
                        int deltY = (int) (mEvent.getY() - lastY);

                        lastY = (int) mEvent.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY > 0) {
                            Log.d(TAG, "000");
                            // Pull-down reloads only while the ScrollView sits at its top, with
                            // scrollY 0.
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
                            // The bottom is reached when scrollY is at least the child's height
                            // minus the visible height: with a 2400-pixel child in a 1600-pixel
                            // view, at 800 or more.
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight()) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // Only a full last page asks for more: with p 2 and rows 10, 20
                                // rows loads page 3, while 17 rows shows the end text.
                                if (list.size() == p * rows) {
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
                        break;

                }
                return false;
            }
        });

    }

    /**
     * Finger Y from the last down or up event, in pixels relative to the ScrollView.
     */
    int lastY = 0;
    /**
     * Built with the thread that creates the activity, so its messages run there; getJSON's
     * callback sends 4 after a page is fully parsed and 5 at the end of every success reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // Empty list: show the placeholder with the empty image and hide the footer;
                    // otherwise hide the placeholder and show the footer.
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

                    // Fewer rows than p full pages means the last page was short, e.g. p 1 with 7
                    // rows shows the end text; exactly p * rows keeps the pull-up text.
                    if (list.size() < p * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // A first page scrolls the screen back to the top.
                    if (p == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
                    }

                    break;
                case 5:
                    listViewAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds one POST from the current filters and page, appends parsed rows to list on success,
     * and steps p back on failure so the same page is asked for again. Callers first reset p and
     * clear list for a new query, or bump p for the next page.
     */
    private void getJSON() {
        activity.showLoad("正在加载");
        Log.d("医疗求助-" + "进行..", "initData");
        // Search mode uses the fixed search endpoint; otherwise AllClassFL turns the category key
        // into the endpoint path.
        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        } else {
            AllClassFL all = new AllClassFL(allClass);


            params = new RequestParams(Constants.URL + all.getClassONE());
            Log.d(TAG, "直接进来的");
        }


        Log.d("医疗求助-" + "连接借口？？？", "" + params);
        //1.时间戳
        String timestamp = System.currentTimeMillis() + "";
        //2.设置请求头
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        //3.设置公共参数
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        //4.添加分页的参数
        params.addParameter("page", p);
        params.addParameter("rows", rows);
        // push is always 0 from this screen.
        params.addParameter("push", 0);

        //5.设置区域的参数
        if (currentCity == null) {
            params.addParameter("addressDBID", "");
        } else {
            params.addParameter("addressDBID", currentCity.getDbid());
        }
        // isAgency and isReward are always sent empty and msgStatus is always 1.
        params.addParameter("isAgency", "");
        params.addParameter("isReward", "");
        params.addParameter("msgStatus", 1);
        params.addParameter("helporshare", help);//单选框自写
        //用户DBID
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }

        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        // Search mode sends the bundle's higherType, detail text and dbid with empty praise,
        // urgency and focus; filter mode sends the category and sort choices, each empty until
        // picked.
        if (ss.equals("ss")) {

            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
            params.addParameter("higherType", higherType);
            params.addParameter("detaile", ssDetaile);
            params.addParameter("twoType", ssDbid);
        } else {
            params.addParameter("mgorful", "");
            if (currentItem == null) {
                params.addParameter("hcType", "");
            } else {
                params.addParameter("hcType", currentItem.getDbid());
                //分类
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
                //排序升序/降序
                params.addParameter("sort", currentItem2.getDbid());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());
            }
        }
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                Log.d("医疗求助-" + "成功请求的结果", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only resp_code "000000" parses rows; "100000" just sets isWu; any other code
                    // steps p back and shows the network image.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("医疗求助-" + "查看--是否为000", respCode);
                        Log.d("医疗求助-" + "查看--是否成功", str);

                        if (ss.equals("ss")) {
                            // Search replies hold the array under "data", filter replies under
                            // "rows".
                            ja = new JSONArray(jsonObject.get("data").toString());

                        } else {
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }

                        rowCount = ja.length();
                        // A short page sets isWu; it is never set back to false here.
                        if (rowCount < rows) {
                            isWu = true;
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job = ja.getJSONObject(i);
                            final AllClass row = new AllClass();
                            User user = new User();
                            // Items are appended one at a time. If an item lacks "user",
                            // parsing stops there. Items added before it stay in the list, and
                            // message 4 is not sent for this page.
                            JSONObject user1 = job.getJSONObject("user");
                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");
                            // A missing credit falls back to the R.integer.credit resource and
                            // partNum goes into credit2; other missing numbers become 0 and
                            // missing strings empty, except detailedAddress, which gets a fixed
                            // placeholder.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);

                            row.setAddress(job.has("address") ? job.getString("address") : "");
                            row.setDetailedAddress(job.has("detailedAddress") ? job.getString("detailedAddress") : "无位置");
                            row.setRange(job.has("range") ? job.getLong("range") : 0);
                            row.setFlag(job.has("flag") ? job.getInt("flag") : 0);
                            row.setHcType(job.has("hcType") ? job.getString("hcType") : "");
                            Log.d(TAG, "消息的二级分类: " + row.getHcType());
                            row.setTmpTotal(job.has("tmpTotal") ? job.getInt("tmpTotal") : 0);
                            row.setMsgStatus(job.has("msgStatus") ? job.getInt("msgStatus") : 0);
                            row.setIsInvalid(job.has("isInvalid") ? job.getInt("isInvalid") : 0);
                            row.setIsReward(job.has("isReward") ? job.getInt("isReward") : 0);
                            row.setShareflag(job.has("shareflag") ? job.getInt("shareflag") : 0);
                            row.setHelporshare(job.has("helporshare") ? job.getInt("helporshare") : 0);
                            Log.d(TAG, "网名: " + user1.optString("nickname"));
                            row.setCreateDate(job.has("createDate") ? job.getLong("createDate") : 0);
                            row.setDetaile(job.has("detaile") ? job.getString("detaile") : "");

                            row.setPraise(job.has("praise") ? job.getInt("praise") : 0);
                            row.setReviewNum(job.has("reviewNum") ? job.getInt("reviewNum") : 0);

                            row.setDbid(job.has("dbid") ? job.getString("dbid") : "");
                            row.setTitle(job.has("title") ? job.getString("title") : "");
                            // mainImg is set only when present; otherwise the row keeps whatever
                            // AllClass starts with.
                            if (job.has("mainImg")) {
                                row.setMainImg(job.getString("mainImg"));
                            }

                            row.setUser(user);
                            list.add(row);
                            Log.d(TAG, "内容: " + job.optString("detaile"));
                        }
                        // Sent only after every row of the page has been added.
                        handler.sendEmptyMessage(4);

                    } else if (respCode.equals("100000")) {

                        isWu = true;


                    } else {
                        // p is stepped back but never below 1, so the next load-more asks for the
                        // failed page again.
                        if (p > 1) {
                            p--;
                        }
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    // A parse error is only printed; the loading indicator and the adapter refresh
                    // below still run.
                    e.printStackTrace();
                }
                // These run for every success reply, including code "100000" and parse errors.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("医疗求助-" + "第二个", ex + "");
                ex.printStackTrace();
                if (p > 1) {
                    p--;
                }
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);

            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request only hides the loading indicator.
                Log.d("医疗求助-" + "第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                // Hides the loading indicator again, as each of the other callbacks already does.
                Log.d("医疗求助-" + "第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.btn_qiuzhu:
                help = 1;
                p = 1;
                if (!(list.equals("")) && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }

                getJSON();
                inifData();
                break;

            case R.id.btn_fenxiang:
                help = 2;
                p = 1;
                if (!(list.equals("")) && list != null) {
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
     * Creates the list adapter over the shared list and sets it on mListView; runs from onCreate
     * and on every radio change.
     */
    private void inifData() {
        listViewAdapter = new TestListViewAdapterAll1(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the retry image is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.ImgOnClick:
                // Retry from the empty or network image reloads with the current filters, starting
                // again from page 1.
                if (list != null) {
                    list.clear();
                }
                p = 1;
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }

                getJSON();

                break;

        }

    }
}
