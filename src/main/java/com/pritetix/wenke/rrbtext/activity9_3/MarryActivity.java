/*
 * Shows a paged list of posts loaded from the server, with a banner carousel above it and filters
 * for city, category, sort order and the help/share radio group. Each filter change stores its
 * choice in a field, resets p to 1, clears list and calls getData. getData sends a signed form
 * post built from all the current filter fields; a response that passes the sequence check appends
 * parsed rows and banners, then posts messages to handler to refresh the views. Touches on the
 * enclosing ScrollView turn a pull at the top into a refresh and a pull at the bottom into the
 * next page. Results from the detail screen update or remove single rows in place, and removedNum
 * keeps the page arithmetic in step with those removals.
 */
package com.pritetix.wenke.rrbtext.activity9_3;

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
 * Lists posts filtered by city, category, sort order and the help/share tab. Pages of rows items
 * are fetched by getData and appended to list.
 */
public class MarryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    private static final String TAG = "Mgandful";




    /**
     * leftLV/rightLV belong to the category popup and leftLV2/rightLV2 to the sort popup; each
     * right list shows the children of the entry selected on its left.
     */
    private ListView leftLV, rightLV,leftLV2, rightLV2;
    /**
     * These lists back the right-hand adapters and are refilled in place by
     * updateSecondListView/updateSecondListView2, so each adapter keeps working on the same list
     * object.
     */
    private List<SecondClassItem> secondList,secondList2;
    /**
     * firstList holds the category entries and firstList2 the sort entries; initData fills both
     * once, before the popups read their first entry.
     */
    private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>(),firstList2 = new ArrayList<FirstClassItem>();

    /**
     * currentItem is the chosen category (sent as mafType) and currentItem2 the chosen sort; both
     * stay null until the first pick, and getData then sends empty strings.
     */
    private SecondClassItem currentItem,currentItem2;

    /**
     * Stays null until the city picker returns a result; once set, its dbid is sent as addressDBID
     * regardless of qgtc.
     */
    private City currentCity;

    private PopupWindow popupWindow,popupWindow2;

    TextView fenlei;
    TextView quyu;
    TextView paixu;
    ImageView iv_1;
    ImageView iv_2;
    ImageView iv_3;
    /**
     * ss equal to "ss" switches getData to the search endpoint and search parameters, where
     * ssDbid, ssDetaile and higherType are sent. All of these start as "" so the equals calls in
     * getData never run on null.
     */
    private String ss = "";
    private String qgtc = "";
    private String ssDbid = "";
    private String ssDetaile = "";
    private String higherType = "";
    private boolean isRun = false;

    private View darkView,darkView2;
    private LinearLayout linearLayout;

    private TextView tvtxt,tv_more;

    private Animation animIn,animOut;

    private ConfirmDialog confirmDialog;

    private String imgs2;

    private List<ImageView> pointList = new ArrayList<ImageView>();

    private int lastPosition = 0;
    private LinearLayout pointLinearLayout;

    /**
     * p is the 1-based page sent as page: filter changes reset it to 1, a bottom pull raises it,
     * and a failed load rolls it back. help is the helporshare value, 1 or 2, chosen by the radio
     * group.
     */
    private int p=1,help = 1;

    private JSONArray ja;
    private RequestParams params;
    private BaseActivity activity;

    /**
     * ll_wangluo is the network-error layout and ll_kong the empty-result layout; handler and
     * onError switch between them.
     */
    private LinearLayout ll_wangluo,ll_kong;

    LinearLayout ll_1,ll_2,ll_3;

    private int rowCount;

    /**
     * Each getData call takes the next value; its callbacks compare that value with this field to
     * drop responses from superseded requests.
     */
    private int requestSeq = 0;
    /**
     * Rows removed from list since page 1 was loaded; adding it back to list.size() lets the code
     * compare against p*rows as if nothing had been removed.
     */
    private int removedNum = 0;

    /**
     * The row last tapped in the list, set by the item click listener in inifData.
     */
    private Mgandful openedItem = null;

    /**
     * The left sort entry currently highlighted in the sort popup, paired with whichever right
     * entry is picked when handleResult2 is called.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";

    /**
     * Shared by the adapter, getData's success callback (which appends) and every filter reset
     * (which clears); created in inifView.
     */
    private List<Mgandful> list;
    private TestListViewAdapter9_3 listViewAdapter;
    private RadioGroup rg;
    private NoScrollListView mListView;
    ScrollView sv_mysv;

    /**
     * Y position of the last ACTION_DOWN on the ScrollView, used on ACTION_UP to tell whether the
     * drag went down or up.
     */
    int lastY = 0;

    private  AdViewpagerUtil adViewpagerUtil;
    private ViewPager viewpager;
    private LinearLayout lydots;
    private ImageView viewpagerImg;
    private ArrayList<Banners> bannersArrayList = new ArrayList<>();
    private String[] urls;

    /**
     * Page size sent as rows; the footer text and the load-more test both compare the row count
     * with p*rows.
     */
    private int rows = 10;


    /**
     * Message 1 is sent after banners are parsed, 4 after rows are appended, and 5 at the end of
     * every success callback, even after a parse exception.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 1 has no break, so after lunbo it continues into the case 4 view update.
                case 1:
                    lunbo();
                case 4:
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
                    // Fewer rows than p full pages means the last page came back short. Example:
                    // p=2, 15 rows, removedNum 0 gives 15 < 20, so the footer reads "暂无更多"; with
                    // 20 rows it reads "上拉加载更多".
                    if (list.size() + removedNum < (p*rows)){
                        tv_more.setText("暂无更多");
                    }else {
                        tv_more.setText("上拉加载更多");
                    }
                    // Only after a first-page load: scroll back to the top, and keep the list
                    // unfocusable so it does not take focus inside the ScrollView.
                    if (p == 1){
                        sv_mysv.smoothScrollTo(0,0);
                        mListView.setFocusable(false);
                    }
                    break;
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
        setContentView(R.layout.activity_marry);
        activity = this;
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: "+bundle + "0");
        // Each extra is copied only when present, so a missing key leaves its field as "".
        if (bundle !=null){
            if(bundle.getString("ssDbid")!=null){
                ssDbid = bundle.getString("ssDbid");
            }
            if (bundle.getString("ss")!=null){
                ss = bundle.getString("ss");
            }
            if (bundle.getString("ssDetaile")!=null){
                ssDetaile = bundle.getString("ssDetaile");
            }
            if (bundle.getString("higherType")!=null){
                higherType = bundle.getString("higherType");
            }
            if (bundle.getString("qgtc")!=null){
                qgtc = bundle.getString("qgtc");
                Log.d(TAG, "同城/全国: "+qgtc);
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
     * Chooses the banner display from the size of bannersArrayList, which getData has just
     * refilled.
     */
    private void lunbo() {
        // One banner shows as a single static image using its picUrl without the imgURL prefix.
        // With none, the method returns and the views keep their state. With one banner, execution
        // still falls through to build urls and the pager, which stays hidden.
        if (bannersArrayList.size() ==1){
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);
        }else if (bannersArrayList.size() == 0){
            return;
        } else{
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }

        // Pager images get Constants.imgURL in front of each picUrl, one URL per banner, in the
        // same order.
        urls = new String[bannersArrayList.size()];
        for (int i = 0;i<bannersArrayList.size();i++){
            urls[i] = Constants.imgURL +bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls["+i+"]:"+urls[i]);
        }
        adViewpagerUtil = new AdViewpagerUtil(this,viewpager,lydots, 8,4,urls);
        adViewpagerUtil.initVps();

        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {//点击事件
                // position indexes bannersArrayList in the same order as urls; a banner with a
                // null or empty webUrl does nothing on click.
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")){
                    Intent intent = new Intent(MarryActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl",bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title",bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt","");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the two menu trees from the parallel dbid/name arrays in TypeDbid. Every category
     * entry gets an empty child list, so category picks always apply from the left list.
     */
    public void initData() {
        for (int i = 0; i < TypeDbid.B3_ONE_name.length;++i) {
            List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.B3_ONE_dbid[i],TypeDbid.B3_ONE_name[i], scis);
            firstList.add(fci);
        }
        // Only sort entries 0 to 3 get children; any later entry keeps an empty list and applies
        // directly. Each loop runs over the name array's length, so the matching dbid array must
        // be at least as long.
        for (int i = 0; i < TypeDbid.A6P_ONE_name.length;++i) {
            List<SecondClassItem> scisp = new ArrayList<SecondClassItem>();
            SecondClassItem sci1p;
            SecondClassItem sci2p;
            SecondClassItem sci3p;
            SecondClassItem sci4p;
            switch (i) {
                case 0:
                    for (int b=0;b<TypeDbid.A6P_TWO_name_1.length;b++) {
                       sci1p = new SecondClassItem();
                        sci1p.setDbid(TypeDbid.A6P_TWO_dbid_1[b]);
                        sci1p.setName(TypeDbid.A6P_TWO_name_1[b]);
                        scisp.add(sci1p);
                    }
                    break;
                case 1:
                    for (int b=0;b<TypeDbid.A6P_TWO_name_2.length;b++) {
                        sci2p = new SecondClassItem();
                        sci2p.setDbid(TypeDbid.A6P_TWO_dbid_2[b]);
                        sci2p.setName(TypeDbid.A6P_TWO_name_2[b]);
                        scisp.add(sci2p);
                    }
                    break;
                case 2:
                    for (int b=0;b<TypeDbid.A6P_TWO_name_3.length;b++) {
                        sci3p = new SecondClassItem();
                        sci3p.setDbid(TypeDbid.A6P_TWO_dbid_3[b]);
                        sci3p.setName(TypeDbid.A6P_TWO_name_3[b]);
                        scisp.add(sci3p);
                    }
                    break;
                case 3:
                    for (int b=0;b<TypeDbid.A6P_TWO_name_4.length;b++) {
                        sci4p = new SecondClassItem();
                        sci4p.setDbid(TypeDbid.A6P_TWO_dbid_4[b]);
                        sci4p.setName(TypeDbid.A6P_TWO_name_4[b]);
                        scisp.add(sci4p);
                    }
                    break;
            }
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i],TypeDbid.A6P_ONE_name[i], scisp);
            firstList2.add(fcip);
        }
    }


    /**
     * Builds the category popup and wires its two lists so that the choice reaches handleResult.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        // A background drawable together with focusable lets the popup take focus and close on an
        // outside touch or back press.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        // On close, both lists scroll back to the top; the adapters' selected positions are not
        // changed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });

        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);

        // The right list starts with the children of entry 0; with the empty child lists from
        // initData it starts hidden.
        secondList = new ArrayList<SecondClassItem>();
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
                // An entry without children is a final choice: close the popup, apply it at once
                // and mark it selected.
                if (list == null || list.size() == 0) {
                    rightLV.setVisibility(View.GONE);
                    popupWindow.dismiss();

                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();

                    handleResult(firstId,null,selectedName);

                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();

                } else {
                    rightLV.setVisibility(View.VISIBLE);
                    // Tapping the already-selected parent again does nothing, so the right list is
                    // not refilled for no change.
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
                // The parent is taken from firstAdapter's selected position, not from the clicked
                // list, so the left selection must match the children shown on the right.
                popupWindow.dismiss();

                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                int firstPosition = firstAdapter.getSelectedPosition();

                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();

                handleResult(firstId, secondId,selectedName);

            }
        });
    }

    /**
     * Same structure as initPopup, but for the sort menu, and it also tracks the highlighted left
     * entry so handleResult2 gets both levels.
     */
    private void initPopup2() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow2 = new PopupWindow(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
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
        // Defaults the left pair to entry 0, so a right pick made before any left tap is paired
        // with the first sort entry.
        currentItem2_left_dbid = firstList2.get(0).getDbid();
        currentItem2_left_name = firstList2.get(0).getName();
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);

        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                // A leaf sort entry is applied at once with itself as both the left and the chosen
                // item.
                if (list == null || list.size() == 0) {
                    popupWindow2.dismiss();

                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();

                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();

                    handleResult2(firstId,null, selectedName,currentItem2_left_dbid,currentItem2_left_name);

                } else {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    // The left pair fields change only when a different parent is tapped, at the
                    // same moment the right list is refilled with its children.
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
                // Like the category popup, the parent comes from firstAdapter2's selected
                // position, while the left pair passed on comes from the fields.
                int firstPosition = firstAdapter2.getSelectedPosition();

                String firstId = firstList2.get(firstPosition).getDbid();
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();
                handleResult2(firstId, secondId,selectedName,currentItem2_left_dbid,currentItem2_left_name);

            }
        });
    }

    /**
     * Refills the shared list in place instead of replacing it, because the adapter holds that
     * list object.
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
     * Stores the leaf id in currentItem: the second-level dbid when given, otherwise the
     * first-level one. For a first-level pick with no children, secondId is null and firstId is
     * stored. It then relabels fenlei and reloads from page 1.
     */
    private void handleResult(String firstId, String secondId,String selectedName) {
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
        p=1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * The last two parameters shadow the fields of the same name. getData sends the left dbid as
     * condition and the right dbid as sort.
     */
    private void handleResult2(String firstId, String secondId,String selectedName,String currentItem2_left_dbid,String currentItem2_left_name) {
        // For a leaf left entry, secondId is null and firstId equals the left dbid, so getData
        // sends the same dbid as both condition and sort.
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

        // Reset and reload: p=1 makes getData clear removedNum and lets handler scroll back to the
        // top.
        p=1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }


    /**
     * Binds views only; paixu is the view with id textView6. Must run before bindEvent and before
     * any handler message touches these views.
     */
    public void initView() {
        viewpager = (ViewPager)findViewById(R.id.viewpager);
        lydots = (LinearLayout)findViewById(R.id.ly_dots);
        viewpagerImg = (ImageView)findViewById(R.id.viewpagerImg);

        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        quyu = (TextView)findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        ll_3= (LinearLayout) findViewById(R.id.ll_3);
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);

        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);

        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);

        tv_more = (TextView) findViewById(R.id.tv_more);
    }


    /**
     * Wires the three filter headers and the ScrollView pull gestures.
     */
    public void bindEvent() {

        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MarryActivity.this, ShowCityActivity.class);
                // Request code 1; onActivityResult accepts a city only when the result code is
                // also 1.
                startActivityForResult(intent,1);
            }
        });


        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header again closes an open popup; otherwise the popup opens below
                // the header.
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
        // Turns vertical drags on the ScrollView into refresh or load-more actions; only
        // ACTION_DOWN and ACTION_UP are used.
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) ev.getY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Up minus down: a positive value means the finger moved down, that is,
                        // the content was pulled down.
                        int deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:"+sv_mysv.getScrollY()+"==="+deltY);
                        if(deltY>0){
                            Log.d(TAG, "000");
                                // Only a downward pull while already at the very top refreshes
                                // page 1.
                                if(sv_mysv.getScrollY()==0){//滑到最上面了
                                    Log.d(TAG, "1111");
                                    Log.d(TAG, "下拉刷新");
                                    //获取最新的10条纪录

                                    list.clear();
                                    listViewAdapter.notifyDataSetChanged();
                                    p=1;
                                    getData();

                                    listViewAdapter.notifyDataSetChanged();
                                }
                            }else{
                            // Zero or upward movement, including a plain tap, lands here.
                            Log.d(TAG, "4444");
                            // At the bottom when the scroll offset reaches the content height
                            // minus the visible height of the ScrollView.
                            if(sv_mysv.getScrollY()>=sv_mysv.getChildAt(0).getHeight()-sv_mysv.getMeasuredHeight()){
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // Loads the next page only if the current pages came back full.
                                // Example: p=1, rows=10, 9 rows shown with removedNum 1 gives 10
                                // == 10, so p becomes 2; with 7 rows and nothing removed the
                                // footer reads "暂无更多".
                                if (list.size() + removedNum == (p*rows) ){
                                    tv_more.setText("正在加载");
                                    p=p+1;
                                    getData();
                                    listViewAdapter.notifyDataSetChanged();
                                }else{
                                    tv_more.setText("暂无更多");
                                }

                            }
                        }
                        break;
                    default:
                        Log.d(TAG, "ev.getAction: "+ev.getAction());
                        break;
                }

                // Returning false leaves the ScrollView's own scrolling untouched.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A chosen city takes precedence over qgtc in getData.
        if (requestCode == 1 && resultCode == 1){//符合条件
            // The picker returns the city name as address and its id as dbid; both are stored and
            // the list reloads from page 1.
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");
            if (currentCity == null){
                currentCity = new City();
            }
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);
            quyu.setText(address);
            p=1;
            list.clear();
            listViewAdapter.notifyDataSetChanged();
            getData();
        }

        // The detail screen returns the row index it was opened with, plus new praise, review and
        // flag values; each defaults to 0 when missing.
        if (requestCode == 2 && resultCode == 2){
            Log.d(TAG, "外面接受--刷新");
            int currentIndex = data.getIntExtra("index",0);//刷新条目数据用
            int dingNum = data.getIntExtra("dingNum",0);
            int pingNum = data.getIntExtra("pingNum",0);
            int flag = data.getIntExtra("flag",0);
            Log.d(TAG, "外面接受--刷新"+currentIndex+"--"+dingNum+"--"+pingNum+"--"+flag);
            // The index can be past the end if the list was reloaded meanwhile, so out-of-range
            // results are ignored.
            if(currentIndex<list.size()){
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }

        }
        // Marks the last opened row with shareflag 1; only the in-memory object changes.
        if (requestCode == 3 && resultCode == 1){
            // openedItem is the item last opened from the list.
            openedItem.setShareflag(1);
        }

        // Removes the row locally. Example: page 1 had 10 rows and one is removed, leaving 9 rows
        // with removedNum 1; 9+1 still equals 1*10, so a bottom pull still loads page 2.
        if (resultCode == 6){
            Log.d(TAG, "共享接单成功--刷新");
            int currentIndex = data.getIntExtra("index",0);//刷新条目数据用
            if(currentIndex<list.size()){
                list.remove(currentIndex);
                removedNum++;
                listViewAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode,resultCode, data);
    }


    /**
     * rg.check runs before the listener is attached, so the initial selection does not trigger
     * onCheckedChanged; the first load comes from onCreate with help = 1.
     */
    private void inifView() {
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        rg.check(R.id.btn_qiuzhu);
        list = new ArrayList<Mgandful>();//初始化一下数据集合，否则rg.setoncheckedlisten会报错
        rg.setOnCheckedChangeListener(this);
    }


    /**
     * Builds and sends one page request from the current fields; p, help, currentCity,
     * currentItem, currentItem2 and the search extras must already be set.
     */
    private void getData() {
        activity.showLoad("正在加载");
        // The captured seq lets the callbacks below ignore a response if another getData call has
        // started since.
        final int seq = ++requestSeq;
        // A first page replaces the list, so local removals no longer count.
        if (p == 1) {
            removedNum = 0;
        }
        Log.d("车房租售-进行..", "initData");
        // Search mode and normal mode use different endpoints and, in the response, a different
        // key for the row array.
        if (ss.equals("ss")){
            params = new RequestParams(Constants.URL+"/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        }else{
            params = new RequestParams(Constants.URL+"/getMsgInterface/userGetMfMsg");
            Log.d(TAG, "直接进来的");
        }

        Log.d("车房租售-连接借口？？？", ""+params);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order; the same timestamp string is sent so the server can recompute it.
        String timestamp = ""+System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        params.addParameter("sign",MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("page",p);
        params.addParameter("rows",rows);
        params.addParameter("push",0);
        // Address choice: a picked city wins; otherwise qgtc "同城" sends app.cityDbid; any other
        // value sends "".
        if (currentCity == null){
            if (qgtc.equals("同城")){
                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的："+app.cityDbid);
                params.addParameter("addressDBID",app.cityDbid);
            }else {
                Log.d(TAG, "同城/全国::走的默认全国 ");
                params.addParameter("addressDBID","");
            }
        }else {
            params.addParameter("addressDBID",currentCity.getDbid());
        }
        params.addParameter("isAgency","");
        params.addParameter("isReward","");
        params.addParameter("msgStatus",1);
        params.addParameter("helporshare",help);//1求助；2分享
        if(activity.app.getUser_2() == null){
            params.addParameter("userdbid","");
        }else {
            params.addParameter("userdbid",activity.app.getUser_2().getDbid());
        }
        Log.d(TAG, "当前手机的经度: "+activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: "+activity.app.getLat());
        params.addParameter("longitude",activity.app.getLng());//当前的位置
        params.addParameter("latitude",activity.app.getLat());
        // Search mode sends the search terms from the extras; otherwise the popup choices go out
        // as mafType, condition and sort.
        if (ss.equals("ss")){
            params.addParameter("praise","");
            params.addParameter("urgency","");
            params.addParameter("focus","");
            params.addParameter("higherType",higherType);
            params.addParameter("detaile",ssDetaile);
            params.addParameter("twoType",ssDbid);
        }else{
            if (currentItem == null){
                params.addParameter("mafType","");
            }else {
                params.addParameter("mafType",currentItem.getDbid());
                Log.d(TAG, "上传服务器的分类: "+currentItem.getName());
                Log.d(TAG, "上传服务器的分类: "+currentItem.getDbid());
            }
            if (currentItem2 == null){
                params.addParameter("condition","");
                params.addParameter("sort","");
            }else {
                params.addParameter("condition",currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: "+currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: "+currentItem2.getName_left());
                params.addParameter("sort",currentItem2.getDbid());
                Log.d(TAG, "上传服务器的排序升序/降序: "+currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: "+currentItem2.getDbid());
            }
            params.addParameter("mgorful","");
        }
        // The post is asynchronous; results arrive only through the callback methods below.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d("车房租售-成功请求的结果", result);
                // Example: filters change twice quickly, so requests 3 and 4 are sent; when the
                // response for 3 arrives, requestSeq is already 4 and it is dropped.
                if (seq != requestSeq) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");//状态码
                    // Only resp_code "000000" counts as success; banners and rows are read only
                    // then.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("车房租售-查看--是否为000", respCode);
                        Log.d("车房租售-查看--是否成功", str);
                        // Banners are replaced, not appended, on every successful page, including
                        // later pages.
                        bannersArrayList.clear();
                        JSONArray banners = new JSONArray(jsonObject.get("banners").toString());
                        for (int i = 0; i < banners.length(); i++) {
                            JSONObject  job1 = banners.getJSONObject(i);
                            Banners b = new Banners();
                            String picUrl =job1.getString("picUrl");
                            String webUrl =job1.getString("webUrl");
                            String dbid =job1.getString("dbid");
                            String title =job1.getString("title");
                            b.setTitle(title);
                            b.setDbid(dbid);
                            b.setPicUrl(picUrl);
                            b.setWebUrl(webUrl);
                            bannersArrayList.add(b);
                        }
                        // Message 1 runs lunbo and, through the case fall-through, the list-state
                        // update as well.
                        handler.sendEmptyMessage(1);

                        if (ss.equals("ss")){
                            ja = new JSONArray(jsonObject.get("data").toString());
                        }else {
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }

                            rowCount = ja.length();

                        // Each row reads its fields with defaults when keys are absent, but the
                        // nested "user" object is read with getJSONObject, so a row without it
                        // throws. The outer catch then stops parsing; earlier rows stay in list
                        // and message 4 is not sent.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Mgandful row = new Mgandful();
                            User user = new User();
                            JSONObject  user1 = job1.getJSONObject("user");
                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            row.setAddress(job1.has("address") ? job1.getString("address") : "");
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            // A missing credit falls back to the integer resource R.integer.credit
                            // rather than 0.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);

                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");

                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);

                            row.setFlag(job1.has("flag") ? job1.getInt("flag") : 0);
                            row.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                            row.setRange(job1.has("range") ? job1.getLong("range") : 0L);
                            row.setMafType(job1.has("mafType") ? job1.getString("mafType") : "");
                            row.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);
                            row.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);
                            row.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);

                            row.setCfd(job1.has("startPlace") ? job1.getString("startPlace") : "无");
                            row.setMdd(job1.has("termini") ? job1.getString("termini") : "无");
                            row.setCfsj(job1.has("startTime") ? job1.getString("startTime") : "无");
                            row.setZws(job1.has("carSeatNum") ? job1.getString("carSeatNum") : "0");
                            row.setIsReward(job1.has("isReward") ? job1.getInt("isReward") : 0);
                            row.setShareflag(job1.has("shareflag") ? job1.getInt("shareflag") : 0);/*1已抢；0没抢*/
                            row.setHelporshare(job1.has("helporshare") ? job1.getInt("helporshare") : 0);/*1求助；2分享*/

                            row.setValidTime(job1.has("validTime") ? job1.getLong("validTime") : 0L);
                            row.setCreateDate(job1.has("createDate") ? job1.getLong("createDate") : 0L);
                            row.setDetaile(job1.has("detaile") ? job1.getString("detaile") : "");
                            row.setPraise(job1.has("praise") ? job1.getInt("praise") : 0);
                            row.setReviewNum(job1.has("reviewNum") ? job1.getInt("reviewNum") : 0);

                            row.setDbid(job1.has("dbid") ? job1.getString("dbid") : "");
                            row.setTitle(job1.has("title") ? job1.getString("title") : "");
                            // mainImg is set only when present, so the row keeps whatever
                            // Mgandful's default is otherwise.
                            if (job1.has("mainImg")){
                                row.setMainImg(job1.getString("mainImg"));
                            }

                            row.setUser(user);

                            list.add(row);
                        }
                        handler.sendEmptyMessage(4);
                    } else if (p > 1 && !respCode.equals("100000")) {
                        p = p - 1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("车房租售-第二个", "" + ex);
                if (seq != requestSeq) {
                    return;
                }
                if (p > 1) {
                    p = p - 1;
                }
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("车房租售-第三个", "" + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("车房租售-第四个", "onFinished");
                activity.dismissLoad();
            }

        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.btn_qiuzhu:
                help = 1;
                p=1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                p=1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();
                break;
        }
    }

    private void inifData() {
        // Creates a new adapter over the shared list, and the click listener opens the detail
        // screen for a row.
        listViewAdapter = new TestListViewAdapter9_3(this, list);
        mListView.setAdapter(listViewAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions past the data, for example a footer row, are ignored.
                if (position  < list.size()){
                    openedItem = list.get(position);//列表的数据实体


                    Intent intent = new Intent(MarryActivity.this,MarryActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    intent.putExtra("index",position);
                    Log.d(TAG, "发送的dbid: "+openedItem.getDbid());
                    Log.d(TAG, "发送的dbid的位置: "+position);
                    // Request code 2 with the row index lets onActivityResult update or remove
                    // exactly this row.
                    startActivityForResult(intent,2);
                }
            }
        });
    }

}
