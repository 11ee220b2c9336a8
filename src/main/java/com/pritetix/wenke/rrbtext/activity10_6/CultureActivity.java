/*
 * Shows a paged list of posts fetched from the server, with a banner carousel on top, a city
 * picker, two drop-down two-level menus (category and sort) and a radio group that switches
 * between help mode (1) and share mode (2). onCreate reads optional extras, builds both menu trees
 * from TypeDbid arrays, binds views, attaches the adapter and fires the first request through
 * getJSON. getJSON posts a signed request built from page p, rows, currentCity, currentItem,
 * currentItem2 and help, appends the parsed rows to the shared list and posts handler messages
 * that redraw the banner, the empty state and the footer. Every filter change, pull-down at the
 * top and retry tap sets p back to 1, clears list and calls getJSON again, while a pull-up at the
 * bottom raises p only when the last page came back full. Results from the city picker and the
 * detail screen update the filter or patch and remove rows in place by index.
 */
package com.pritetix.wenke.rrbtext.activity10_6;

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
 * Acts as its own listener for the help/share radio group and for the retry image, so
 * onCheckedChanged and onClick below are the only handlers for those two views.
 */
public class CultureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

    /**
     * Keeps a BaseActivity reference to this screen; getJSON uses it for showLoad/dismissLoad and
     * to reach app for the user, location and city.
     */
    private BaseActivity activity;
    private ViewPager viewpager;
    private LinearLayout lydots;
    private ImageView viewpagerImg;
    private AdViewpagerUtil adViewpagerUtil;
    private ArrayList<Banners> bannersArrayList = new ArrayList<>();
    /**
     * Rebuilt by lunbo on every banner refresh; entry i is the full image address of
     * bannersArrayList entry i, so carousel positions line up with that list.
     */
    private String[] urls;
    /**
     * Stays null until the city picker returns; once set, its dbid takes priority over qgtc as
     * addressDBID in getJSON.
     */
    private City currentCity;
    /**
     * These four default to "" and are filled only from non-null extras; when ss equals "ss",
     * getJSON calls the search endpoint and sends higherType, ssDetaile and ssDbid instead of the
     * menu choices.
     */
    private String ss = "";
    private String ssDbid = "";
    private String ssDetaile = "";
    private String higherType = "";
    private RelativeLayout ll_wangluo;
    private ImageView ImgOnClick;
    LinearLayout ll_1;
    TextView quyu;
    ImageView iv_1;
    LinearLayout ll_2;
    TextView fenlei;
    ImageView iv_2;

    LinearLayout ll_3;
    TextView paixu;
    ImageView iv_3;

    /**
     * Category popup; currentItem holds the chosen category or group, and its dbid is sent as
     * carTwotype, or "" while it is null.
     */
    private PopupWindow popupWindow;
    private ListView leftLV;
    private ListView rightLV;
    private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();
    private SecondClassItem currentItem;

    /**
     * Sort popup; currentItem2 holds both levels of the choice, with the left dbid sent as
     * condition and the right dbid sent as sort.
     */
    private PopupWindow popupWindow2;
    private ListView leftLV2;
    private ListView rightLV2;
    private List<FirstClassItem> firstList2 = new ArrayList<FirstClassItem>();
    private SecondClassItem currentItem2;
    /**
     * Remembers the group last tapped in the sort popup's left list; handleResult2 copies it into
     * currentItem2 when a group without children is picked.
     */
    private String currentItem2_left_dbid="";
    private String currentItem2_left_name="";

    /**
     * The right-hand lists hand these exact list objects to their adapters, so they are only ever
     * cleared and refilled in place and never reassigned after initPopup and initPopup2.
     */
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;
    private TextView tv_more;

    private LinearLayout pointLinearLayout;
    private List<ImageView> pointList = new ArrayList<ImageView>();
    private int lastPosition = 0;
    /**
     * p is the 1-based page index and rows is the page size sent with each request. While every
     * page comes back full, list holds exactly p*rows items; for example, after two full pages p
     * is 2 and list holds 20.
     */
    private int p = 1;
    private int rows = 10;
    private boolean isWu = false;

    private JSONArray ja;
    private NoScrollListView mListView;
    /**
     * Shared by the adapter, the handler and every refresh path; resets clear it and the request
     * callback only appends to it, so pages pile up in order.
     */
    private List<Customandrites> list = new ArrayList<Customandrites>();   //封装数据的list集合
    private TestListViewAdapter10_6 listViewAdapter;
    private Animation animOut;                                                             //出去的动画
    private Animation animIn;                                                              //进来的动画
    private TextView tvtxt;
    private ConfirmDialog confirmDialog;
    private View darkView;
    private View darkView2;
    private LinearLayout linearLayout;
    ScrollView sv_mysv;                         //滑动视图
    /**
     * Sent as helporshare on every request; only onCheckedChanged changes it.
     */
    private int help = 1;                       //1是求助，2是分享
    /**
     * Replaced with a new RequestParams on every getJSON call, so parameters from an earlier
     * request never carry over.
     */
    private RequestParams params;
    private int rowCount;

    private RadioGroup rg;
    private static final String TAG = "Customandrites";

    /**
     * Set by the list item click just before the detail screen opens, so a later result with
     * request code 3 marks that same row.
     */
    private Customandrites openedItem = null;
    private String imgs2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the init calls matters: initData must fill firstList and firstList2 before
        // initPopup and initPopup2 read index 0, and initView must find the views before
        // initOnClick, inifData and bindEvent use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture);
        activity = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: "+bundle+"0");
        // With no extras the bundle is null; every field then keeps its "" default, so getJSON
        // uses the normal endpoint and, with no city chosen, sends an empty addressDBID.
        if (bundle!=null){
            if (bundle.getString("ssDbid")!=null){
                ssDbid = bundle.getString("ssDbid");}
            if (bundle.getString("ss")!=null){
                ss = bundle.getString("ss");}
            if (bundle.getString("ssDetaile")!=null){
                ssDetaile = bundle.getString("ssDetaile");}
            if (bundle.getString("higherType")!=null){
                higherType = bundle.getString("higherType");}
            // When qgtc equals "同城" and no city has been picked yet, getJSON sends app.cityDbid as
            // addressDBID instead of "".
            if (bundle.getString("qgtc")!=null){
                qgtc = bundle.getString("qgtc");
                Log.d(TAG, "同城/全国: "+qgtc);
            }
        }
        initData();
        initView();
        initOnClick();
        inifData();
        // The first request goes out before the popups are built; this works because getJSON reads
        // only currentItem and currentItem2, which are still null here.
        getJSON();
        bindEvent();
        initPopup();
        initPopup2();
    }
    /**
     * Handles three banner counts. With exactly one banner it hides the pager and dots, shows a
     * single image and still goes on to build the carousel below. With zero it returns at once and
     * leaves the current visibility as it is. With two or more it shows the pager and dots. A new
     * AdViewpagerUtil is created on each call, so every response rebuilds the carousel.
     */
    private void lunbo() {//轮播
        if ( bannersArrayList.size() ==1){
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            PublicGo.setImageNew(viewpagerImg,bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);

        }else if(bannersArrayList.size()==0){
            return;
        }else {
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }
        // Each carousel address is Constants.imgURL followed by picUrl, while the single-image
        // branch above passes the bare picUrl to PublicGo.setImageNew.
        urls = new String[bannersArrayList.size()];
        for (int i = 0;i<bannersArrayList.size();i++){
            urls[i] =  Constants.imgURL+bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls["+i+"]:"+urls[i]);
        }

        //广告视图工具类传view,线性的layout,整型的id和数据源
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager,lydots,8,4,urls);
        adViewpagerUtil.initVps();
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {//轮播item的点击监听
                // A banner opens the web screen only when its webUrl is non-null and non-empty;
                // position indexes bannersArrayList directly, which relies on urls having been
                // built from the same list in the same order.
                if (bannersArrayList.get(position).getWebUrl()!=null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent = new Intent(CultureActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });

    }

    //通过message去异步刷新(UI线程必须是放到handler里面)
    private Handler handler = new Handler() {
        // The handler is created as a field of the activity, so on the main thread, and the
        // request callback posts to it by message id. Id 1 redraws the banners and then falls into
        // the footer logic, id 4 updates only the empty state and footer, and id 5 tells the
        // adapter to redraw.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lunbo();
                    // falls through to case 4
                case 4:
                    // An empty list shows the ll_wangluo panel with the kong image and hides the
                    // footer; any rows hide the panel and show the footer.
                    if (list.size()==0){

                            Log.d(TAG, "空空空空空空空空空空空空空空空"+list.size());
                            ll_wangluo.setVisibility(View.VISIBLE);
                            ImgOnClick.setImageResource(R.mipmap.kong);
                            tv_more.setVisibility(View.GONE);

                    }else{
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空"+list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }

                    // The footer offers another page only when the list fills every page so far.
                    // With p=2 and rows=10, a list of 17 shows "暂无更多" and a list of 20 shows
                    // "上拉加载更多".
                    if (list.size()<p*rows){
                        tv_more.setText("暂无更多");
                    }else{
                        tv_more.setText("上拉加载更多");
                    }
                    // Only a first-page load scrolls back to the top, so loading more pages keeps
                    // the reader where they are.
                    if (p==1){
                        sv_mysv.smoothScrollTo(0, 0);
                        mListView.setFocusable(false);
                    }

                    break;
                case 5:
                    // getJSON sends this after every successful callback, including the exception
                    // path, so the list is redrawn even when no rows were added.
                    listViewAdapter.notifyDataSetChanged();

                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
    private String qgtc = "";

    /**
     * Builds the two menu trees from parallel TypeDbid arrays: A6_* feed the category popup and
     * A6P_* feed the sort popup. Each inner loop is bounded by the name array and reads the dbid
     * array at the same index, so each dbid array must be at least as long as its name array. The
     * lists are appended to and never cleared, so this must run only once.
     */
    public void initData(){
        for (int i = 0; i < TypeDbid.A6_ONE_name.length; i++) {
            List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
            // Only the first four top-level indices get children; any later index keeps an empty
            // list, which the popups treat as a group that is picked directly.
            switch (i) {
                case 0:
                    for (int b = 0;b<TypeDbid.A6_TWO_name_1.length;b++){
                        SecondClassItem sci = new SecondClassItem();
                        sci.setDbid(TypeDbid.A6_TWO_dbid_1[b]);
                        sci.setName(TypeDbid.A6_TWO_name_1[b]);
                        scis.add(sci);
                    }
                    break;
                case 1:
                    for (int b = 0;b<TypeDbid.A6_TWO_name_2.length;b++){
                        SecondClassItem sci = new SecondClassItem();
                        sci.setDbid(TypeDbid.A6_TWO_dbid_2[b]);
                        sci.setName(TypeDbid.A6_TWO_name_2[b]);
                        scis.add(sci);
                    }
                    break;

                case 2:
                    for (int b = 0;b<TypeDbid.A6_TWO_name_3.length;b++){
                        SecondClassItem sci = new SecondClassItem();
                        sci.setDbid(TypeDbid.A6_TWO_dbid_3[b]);
                        sci.setName(TypeDbid.A6_TWO_name_3[b]);
                        scis.add(sci);
                    }
                    break;
                case 3:
                    for (int b = 0;b<TypeDbid.A6_TWO_name_4.length;b++){
                        SecondClassItem sci = new SecondClassItem();
                        sci.setDbid(TypeDbid.A6_TWO_dbid_4[b]);
                        sci.setName(TypeDbid.A6_TWO_name_4[b]);
                        scis.add(sci);
                    }
                    break;
            }

            // A top-level item is added for every index, whether or not it has children, so
            // firstList lines up with A6_ONE_name position for position.
            FirstClassItem fci = new FirstClassItem(TypeDbid.A6_ONE_dbid[i],TypeDbid.A6_ONE_name[i], scis);
            firstList.add(fci);
        }



        // Same construction as above for the sort menu, from the A6P_* arrays into firstList2.
        for (int i = 0; i < TypeDbid.A6P_ONE_name.length; i++) {
            List<SecondClassItem> scisp = new ArrayList<SecondClassItem>();
            switch (i) {
                case 0:
                    for (int b = 0;b<TypeDbid.A6P_TWO_name_1.length;b++){
                        SecondClassItem scip = new SecondClassItem();
                        scip.setDbid(TypeDbid.A6P_TWO_dbid_1[b]);
                        scip.setName(TypeDbid.A6P_TWO_name_1[b]);
                        scisp.add(scip);
                    }
                    break;
                case 1:
                    for (int b = 0;b<TypeDbid.A6P_TWO_name_2.length;b++){
                        SecondClassItem scip = new SecondClassItem();
                        scip.setDbid(TypeDbid.A6P_TWO_dbid_2[b]);
                        scip.setName(TypeDbid.A6P_TWO_name_2[b]);
                        scisp.add(scip);
                    }
                    break;

                case 2:
                    for (int b = 0;b<TypeDbid.A6P_TWO_name_3.length;b++){
                        SecondClassItem scip = new SecondClassItem();
                        scip.setDbid(TypeDbid.A6P_TWO_dbid_3[b]);
                        scip.setName(TypeDbid.A6P_TWO_name_3[b]);
                        scisp.add(scip);
                    }
                    break;
                case 3:
                    for (int b = 0;b<TypeDbid.A6P_TWO_name_4.length;b++){
                        SecondClassItem scip = new SecondClassItem();
                        scip.setDbid(TypeDbid.A6P_TWO_dbid_4[b]);
                        scip.setName(TypeDbid.A6P_TWO_name_4[b]);
                        scisp.add(scip);
                    }
                    break;
            }

            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i],TypeDbid.A6P_ONE_name[i], scisp);
            firstList2.add(fcip);
        }


    }


    /**
     * 分类菜单界面的popupwindow初始化
     */
    private void initPopup() {
        // Inflates the shared two-column popup layout at full width and content height; leftLV
        // shows groups and rightLV shows the children of the selected group.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        // On PopupWindow, a background drawable together with setFocusable(true) lets touches
        // outside the popup and the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Dismissing scrolls both columns back to the top but leaves the adapters' selected
        // positions alone, so the highlighted choice is still there when the popup reopens.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });

        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);

        // Starts the right column with the first group's children; this needs firstList to be
        // non-empty, or get(0) throws. If that group has no children, the right column starts
        // hidden.
        secondList = new ArrayList<SecondClassItem>();
        secondList.addAll(firstList.get(0).getSecondList());
        if(secondList.size()==0){
            rightLV.setVisibility(View.GONE);
        }else{
            rightLV.setVisibility(View.VISIBLE);
        }
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);

        // Tapping a group that has children shows the right column and swaps its contents only
        // when the group changes, so tapping the same group again does nothing. Tapping a group
        // without children closes the popup and applies the group itself through handleResult with
        // a null secondId.
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                List<SecondClassItem> list = firstList.get(position).getSecondList();
                if(list!=null&&list.size()!=0){
                    rightLV.setVisibility(View.VISIBLE);
                    if(adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list, secondAdapter);
                    }
                }else{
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
        // Finds the child through firstAdapter's selected group, which works because
        // updateSecondListView keeps secondList equal to that group's children; the child's dbid
        // then becomes the category filter.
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
     * 排序菜单界面的popupwindow初始化
     */
    private void initPopup2() {
        // Builds the sort popup the same way as the category popup. Here the right column stays
        // visible even when a group has no children, and every pick also records which left group
        // it came from.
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
                // A group with children stores its dbid and name in currentItem2_left_* before its
                // children are shown, so a later right-column pick knows its group. A group
                // without children is passed as both the sort value and the left condition.
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if(list!=null&&list.size()!=0){
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if(adapter.getSelectedPosition() != position) {
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView2(list, secondAdapter2);
                    }
                }else{
                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName,currentItem2_left_dbid,currentItem2_left_name);
                }
            }
        });
        // The left dbid and name passed here are read again from firstList2 at firstAdapter2's
        // selected position, which for groups with children matches what the left click stored.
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
                handleResult2(firstId, secondId, selectedName,firstId,firstList2.get(firstPosition).getName());
            }
        });
    }


    /**
     * Refills the list object the adapter already holds rather than giving it a new list, so
     * notifyDataSetChanged shows the new children.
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
     * Reuses one SecondClassItem, creating it on first use; a group without children stores the
     * group's dbid and a child pick stores the child's dbid, and either is sent as carTwotype. The
     * method then relabels the tab and reloads from page 1.
     */
    private void handleResult(String firstId, String secondId, String selectedName) {
        if (secondId == null) {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(firstId);
            currentItem.setName(selectedName);
        }else {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(secondId);
            currentItem.setName(selectedName);
        }

        fenlei.setText(selectedName);
        p = 1;
        // The list is cleared and the adapter notified before the request, so old rows vanish
        // while the filtered first page loads.
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * 菜单点击事件的处理
     * @param firstId   第一级菜单的dbid
     * @param secondId  第二级菜单的dbid
     * @param selectedName  点击的文本
     */
    private void handleResult2(String firstId, String secondId, String selectedName,String currentItem2_left_dbid,String currentItem2_left_name) {
        if (secondId == null) {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(firstId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        }else {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(secondId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        }
        paixu.setText(selectedName);
        Log.d(TAG, "点击了排序样式: "+currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: "+selectedName);

        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * Only finds views here; every later init step that touches ll_1, ll_2, ll_3, rg, mListView or
     * sv_mysv depends on this running first.
     */
    public void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout)findViewById(R.id.ly_dots);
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
        paixu = (TextView) findViewById(R.id.paixu);
        iv_3 = (ImageView) findViewById(R.id.iv_3);


        rg = (RadioGroup) findViewById(R.id.protect_rg);

        // Checked before initOnClick attaches the listener, so this does not trigger
        // onCheckedChanged or a second request; help keeps its default of 1 to match.
        rg.check(R.id.btn_qiuzhu);


        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);


    }

    /**
     * ll_1 opens the city picker with request code 1, and ll_2 and ll_3 toggle their popups. The
     * popups are built by initPopup and initPopup2 later in onCreate, which is fine because these
     * handlers only run on user taps after onCreate returns.
     */
    public void bindEvent() {


        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CultureActivity.this, ShowCityActivity.class);
                startActivityForResult(intent, 1);



            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Anchors the popup directly under the category tab so it drops down over the
                    // list.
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

    /**
     * Handles four kinds of result. A city pick (request 1, result 1) reloads with the new city. A
     * return from the detail screen (request 2, result 2) patches counts on one row. Request 3
     * with result 1 marks the opened row's share flag. Result 6 from any request removes a row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The picker returns "address" and "dbid"; once currentCity exists, getJSON sends its dbid
        // and no longer looks at qgtc.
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


        if (requestCode == 2 && resultCode == 2) {
            Log.d(TAG, "外面接受--刷新");
            int currentIndex = data.getIntExtra("index",0);
            int dingNum = data.getIntExtra("dingNum",0);
            int pingNum = data.getIntExtra("pingNum",0);
            int flag = data.getIntExtra("flag",0);
            Log.d(TAG, "外面接受--刷新"+currentIndex+"--"+dingNum+"--"+pingNum+"--"+flag);
            // The returned index is the row position at launch time; the bounds check skips the
            // update when the list has since shrunk below that index.
            if (currentIndex<list.size()){
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();

            }
        }

        // openedItem is the row last opened from the list; it stays null until a row has been
        // tapped.
        if (requestCode == 3 && resultCode == 1) {
            openedItem.setShareflag(1);
        }
        // Checked for every request code; removing a row moves every later row up one position, so
        // indices held by other open screens no longer point at the same rows.
        if (resultCode == 6) {
            Log.d(TAG, "共享接单成功--刷新");
            int currentIndex = data.getIntExtra("index",0);
            if (currentIndex<list.size()){
                list.remove(currentIndex);
                listViewAdapter.notifyDataSetChanged();}
        }

        // The base class is called last, after this screen has applied its own result handling.
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Wires the retry image, the radio group, row taps to the detail screen, and a touch listener
     * on the scroll view that drives pull-to-refresh and pull-to-load-more.
     */
    private void initOnClick(){
        ImgOnClick.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        //跳转详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or past the end of list are ignored, so only real data rows open
                // the detail screen.
                if (i < list.size()) {

                    openedItem = list.get(i);
                    Intent intent = new Intent(CultureActivity.this, CultureActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    // The row index travels to the detail screen so its result, under request code
                    // 2 or result code 6, can find the same row again.
                    intent.putExtra("index", i);
                    Log.d(TAG, "发送的dbid: "+openedItem.getDbid());
                    Log.d(TAG, "发送的dbid的位置: "+i);
                    startActivityForResult(intent, 2);

                }
            }
        });

        // Records the finger's Y on ACTION_DOWN and compares it on ACTION_UP; returning false lets
        // the ScrollView still handle every event and scroll normally.
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //手指触屏，调用后续动作
                        lastY = (int) event.getY(); //原位置的Y坐标
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:

                        // A positive delta means the finger moved down the screen, which counts as
                        // a pull-down; zero or negative counts as a pull-up.
                        int deltY = (int) (event.getY() - lastY);
                        lastY = (int) event.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY()+"===" + deltY);
                        if (deltY > 0) {
                            Log.d(TAG, "000");
                            // A pull-down refreshes only when the view is already at the very top;
                            // it clears the list and requests page 1.
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                p=1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();
                            }


                        } else {
                            Log.d(TAG, "4444");
                            // The view is at the bottom when scrollY has reached the content
                            // height minus the viewport height; for content 3000 px tall in an
                            // 1800 px view, that is scrollY >= 1200.
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight()) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // The next page is requested only when the list is exactly full.
                                // For example, with 20 rows at p=2, p becomes 3. Because getJSON
                                // is asynchronous, the notify right after it does not show the new
                                // rows; message 5 from the callback does that.
                                if (list.size()==p*rows){
                                    p++;
                                    getJSON();
                                    listViewAdapter.notifyDataSetChanged();
                                }else{
                                    tv_more.setText("暂无更多");
                                }
                            }


                        }
                        break;
                    default:
                        Log.d(TAG, "ev.getAction: "+event.getAction());
                        break;
                }
                return false;
            }
        });

    }




    /**
     * Posts to the search endpoint when ss equals "ss" and to the list endpoint otherwise. Every
     * request carries the type, app id and timestamp, a sign made by md5 over TYPE, timestamp,
     * APP_ID and APP_SECRET in that order, paging, location, user and help. It then adds either
     * the search fields or the category and sort filters.
     */
    private void getJSON() {
        activity.showLoad("正在加载");
        Log.d("创业帮扶-进行..","initData");
        if (ss.equals("ss")){
            params = new RequestParams(Constants.URL+"/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        }else{
             params = new RequestParams(Constants.URL+"/getMsgInterface/userGetCARMsg");
            Log.d(TAG, "直接进来的");
        }
        Log.d("创业帮扶-连接借口？？？", ""+ params);

        // The same millisecond timestamp string goes into both the timestamp parameter and the
        // signed text, so the two must come from this single value.
        String timestamp = System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", p);
        params.addParameter("rows", rows);
        params.addParameter("push", 0);
        // The address filter is chosen in this order: a picked city's dbid, then app.cityDbid when
        // qgtc equals "同城", then "" for everywhere.
        if (currentCity == null){
            if (qgtc.equals("同城")){
                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的："+app.cityDbid);
                params.addParameter("addressDBID", app.cityDbid);
            }else{
                Log.d(TAG, "同城/全国::走的默认全国 ");
                params.addParameter("addressDBID", "");
            }
        }else{
            params.addParameter("addressDBID",currentCity.getDbid());
        }
        params.addParameter("isAgency", "");
        params.addParameter("isReward", "");
        params.addParameter("msgStatus", 1);
        params.addParameter("helporshare", help);
        // With no logged-in user, userdbid is sent as an empty string.
        if (activity.app.getUser_2()==null){
            params.addParameter("userdbid", "");
        }else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        Log.d(TAG, "当前手机的经度: "+activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: "+activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        // In search mode the category and sort menus are ignored, and the search values passed in
        // the extras are sent instead.
        if (ss.equals("ss")){
            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
            params.addParameter("higherType", higherType);
            params.addParameter("detaile", ssDetaile);
            params.addParameter("twoType", ssDbid);
        } else{
            if (currentItem == null){
            params.addParameter("carTwotype", "");}
            else{
                params.addParameter("carTwotype", currentItem.getDbid());
                Log.d(TAG, "上传服务器的分类: "+currentItem.getName());
                Log.d(TAG, "上传服务器的分类: "+currentItem.getDbid());
            }

            // Until a sort option is picked, condition and sort go out empty.
            if (currentItem2 == null){
                params.addParameter("condition", "");
                params.addParameter("sort", "");
            }
            else{
                params.addParameter("condition", currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: "+currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: "+currentItem2.getName_left());
                params.addParameter("sort", currentItem2.getDbid());
                Log.d(TAG, "上传服务器的排序升序/降序: "+currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: "+currentItem2.getDbid());
            }

        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res_json) {
                Log.d("创业帮扶-成功请求的结果", res_json);
                try {
                    JSONObject jsonObject = new JSONObject(res_json);

                    // A missing resp_code makes getString throw, which lands in the catch below
                    // and closes the screen.
                    String statusCode =jsonObject.getString("resp_code");

                    if (statusCode.equals("000000")){

                        String statusMsg =jsonObject.getString("resp_message");
                        Log.d("创业帮扶-查看--是否为000", statusCode);
                        Log.d("创业帮扶-查看--是否成功", statusMsg);
                        // Banners are replaced, not appended, on every successful response,
                        // including later pages, and message 1 redraws the carousel each time.
                        bannersArrayList.clear();
                         JSONArray banners = new JSONArray(jsonObject.get("banners").toString());
                        for (int i=0;i<banners.length();i++) {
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
                        }handler.sendEmptyMessage(1);

                        // The rows sit under "data" in a search response and under "rows"
                        // otherwise.
                        if (ss.equals("ss")){
                            ja = new JSONArray(jsonObject.get("data").toString());
                        }else {
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }


                        rowCount = ja.length();
                        if (rowCount<rows){
                            isWu = true;
                        }
                        Customandrites customandriteses = null;
                        // Each row must have a "user" object, or getJSONObject throws and the
                        // catch closes the screen. Other missing fields fall back to defaults: ""
                        // for text, 0 for numbers, the R.integer.credit resource for credit, and
                        // "无位置" for detailedAddress. mainImg is left unset when absent.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);

                            customandriteses = new Customandrites();
                            User user = new User();
                            JSONObject user1 = job1.getJSONObject("user");

                            user.setNickname(user1.has("nickname")?user1.getString("nickname") : "");
                            customandriteses.setAddress(job1.has("address")?job1.getString("address") : "");
                            user.setUrlImg(user1.has("urlImg")?user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign")?user1.getString("sign") : "");
                            user.setDbid(user1.has("dbid")?user1.getString("dbid") : "");
                            user.setGrade(user1.has("grade")?user1.getInt("grade") : 0);
                            user.setCredit(user1.has("credit")?user1.getInt("credit") :getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum")?user1.getInt("partNum") : 0);
                            user.setIsReal(user1.has("isReal")?user1.getInt("isReal") : 0);
                            customandriteses.setDetailedAddress(job1.has("detailedAddress")?job1.getString("detailedAddress"):"无位置");
                            customandriteses.setRange(job1.has("range")?job1.getLong("range"):0);
                            customandriteses.setFlag(job1.has("flag")?job1.getInt("flag") : 0);
                            customandriteses.setCarType(job1.has("carType")?job1.getString("carType") : "");
                            customandriteses.setTmpTotal(job1.has("tmpTotal")?job1.getInt("tmpTotal") : 0);
                            customandriteses.setMsgStatus(job1.has("msgStatus")?job1.getInt("msgStatus") : 0);
                            customandriteses.setIsInvalid(job1.has("isInvalid")?job1.getInt("isInvalid") : 0);
                            customandriteses.setIsReward(job1.has("isReward")?job1.getInt("isReward") : 0);
                            customandriteses.setShareflag(job1.has("shareflag")?job1.getInt("shareflag") : 0);
                            customandriteses.setHelporshare(job1.has("helporshare")?job1.getInt("helporshare") : 0);
                            customandriteses.setValidTime(job1.has("validTime")?job1.getLong("validTime") : 0);
                            customandriteses.setCreateDate(job1.has("createDate")?job1.getLong("createDate") : 0);
                            customandriteses.setDetaile(job1.has("detaile")?job1.getString("detaile") : "");
                            customandriteses.setPraise(job1.has("praise")?job1.getInt("praise") : 0);
                            customandriteses.setReviewNum(job1.has("reviewNum")?job1.getInt("reviewNum") : 0);
                            customandriteses.setDbid(job1.has("dbid")?job1.getString("dbid") : "");
                            customandriteses.setTitle(job1.has("title")?job1.getString("title") : "");
                            if (job1.has("mainImg")){
                                customandriteses.setMainImg(job1.getString("mainImg"));
                            }
                            customandriteses.setUser(user);
                            // Rows are appended, so after a page increase the new page follows the
                            // rows already shown.
                            list.add(customandriteses);

                        }

                        handler.sendEmptyMessage(4);

                    }else if(statusCode.equals("100000")){
                        isWu = true;
                        handler.sendEmptyMessage(4);
                    }else{
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(CultureActivity.this, "网络加载异常");
                    finish();
                }

                // These run after every branch above, so the loading dialog closes and the adapter
                // redraws even after an error response.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);//刷新的
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("创业帮扶-第二个", ""+throwable);
                throwable.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.d("创业帮扶-第三个", ""+e);

                activity.dismissLoad();

            }

            @Override
            public void onFinished() {
                Log.d("创业帮扶-第四个", "onFinished");
                activity.dismissLoad();

            }

        });
    }

    /**
     * Written on ACTION_DOWN and read on ACTION_UP by the scroll view touch listener.
     */
    int lastY = 0;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.btn_qiuzhu:
                help = 1;
                p = 1;
                if (list.equals("")||list==null ){
                }else{
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help=2;
                p = 1;
                if (list.equals("")||list==null ){
                }else{
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();
                break ;
        }
    }
    /**
     * Creates the list adapter over the shared list; every method that changes list then notifies
     * listViewAdapter, so this must run before the first response arrives, as onCreate ensures.
     */
    private void inifData() {
        //创建一个自定义的适配器
        listViewAdapter = new TestListViewAdapter10_6(this, list);
        //为listview设置适配器
        mListView.setAdapter(listViewAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ImgOnClick:
                if (list!=null){
                    list.clear();
                }
                if (listViewAdapter!=null){
                    listViewAdapter.notifyDataSetChanged();
                }
                // Retry restarts from page 1, since the list has just been emptied.
                p = 1;
                getJSON();

                break;
            default:
                break;
        }
    }


}
