/*
 * Lists pet and plant posts fetched page by page from the server, with a banner carousel on top
 * and three filters: a city picked in ShowCityActivity, a two-level category popup and a two-level
 * sort popup. onCreate reads optional search and region extras, builds the static trees for both
 * popups, binds views and listeners, then calls getJSON. Every later filter change, tab switch,
 * pull-down, pull-up or retry adjusts pageNo and list and calls getJSON again. getJSON posts a
 * signed request built from the shared fields currentCity, currentItem, currentItem2 and help,
 * appends parsed rows to list, and passes UI updates to the handler as messages 1, 4 and 5.
 */
package com.pritetix.wenke.rrbtext.activity10_8;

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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the listener for the help/share radio group through onCheckedChanged and as the click
 * listener for the retry image through onClick.
 */
public class PetActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{

    ImageView iv_1;//修饰文本
    ImageView iv_2;
    ImageView iv_3;
    private ImageView ImgOnClick;


    private  ConfirmDialog confirmDialog;
    private int rowCount;
    /**
     * Holds this activity as a BaseActivity so getJSON can call showLoad and dismissLoad and read
     * app through the base type.
     */
    private BaseActivity activity;

    //圆点的数组
    private List<ImageView> pointList = new ArrayList<>();
    private LinearLayout linearLayout,lydots;//小圆点
    /**
     * Rows of the page being parsed, read from the "data" key for searches and from "rows"
     * otherwise.
     */
    private JSONArray rowArray;
    /**
     * Shown when a load ends with an empty list or fails; ImgOnClick then shows either the empty
     * picture or the network-error picture and reloads when tapped.
     */
    private RelativeLayout ll_wangluo;
    private RadioGroup rg;
    TextView quyu,fenlei,paixu;
    private NoScrollListView mListView;
    private TestListViewAdapter10_8 listViewAdapter;
    private Animation animIn, animOut;
    private View darkView, darkView2;
    private PopupWindow popupWindow, popupWindow2;
    private ListView leftLV, rightLV, leftLV2, rightLV2;
    /**
     * Category choice (currentItem) and sort choice (currentItem2); both stay null until the user
     * picks from a popup, and while null getJSON sends empty filter values.
     */
    private SecondClassItem currentItem, currentItem2;
    /**
     * Trees for the two popups, filled once by initData: firstList feeds the category popup and
     * firstList2 the sort popup.
     */
    private List<FirstClassItem> firstList = new ArrayList<>(), firstList2 = new ArrayList<>();
    /**
     * Backing lists of the right-hand adapters; updateSecondListView and updateSecondListView2
     * refill them in place so each adapter keeps the same list object.
     */
    private List<SecondClassItem> secondList,secondList2;

    /**
     * City chosen in ShowCityActivity; once set, getJSON sends its dbid and ignores qgtc.
     */
    private City currentCity;
    LinearLayout ll_1, ll_2,ll_3;
    ScrollView sv_mysv;
    private TextView tv_more;
    private LinearLayout pointLinearLayout;
    private static final String TAG = "Petplant";
    /**
     * Does UI work requested from the network callback. Message 1 redraws the banners and then
     * also runs message 4's work, message 4 updates the empty view and footer text, and message 5
     * only refreshes the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lunbo();
                    //不break，接着走case 4
                case 4:
                    // An empty list after a load shows the empty picture and hides the footer
                    // text.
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
                    // Worked example: with rows 10 and pageNo 2, a full set is 20 rows; 17 loaded
                    // gives 17 < 20 and the footer reads no more, while exactly 20 keeps the
                    // pull-up hint.
                    if (list.size() < pageNo * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // After a first page, the view scrolls back to the top, and the list is made
                    // non-focusable so it does not take focus inside the ScrollView.
                    if (pageNo == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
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

    /**
     * Banners from the latest successful reply; cleared and refilled on each success before lunbo
     * runs.
     */
    private ArrayList<Banners> bannersArrayList = new ArrayList<>();//banner
    private ViewPager viewpager;
    private ImageView viewpagerImg;
    private int lastPosition = 0;
    /**
     * Full image addresses for the carousel, each built in lunbo as Constants.imgURL followed by
     * the banner's picUrl.
     */
    private String[] urls;
    private AdViewpagerUtil adViewpagerUtil;
    /**
     * Values copied from the launching Intent. ss equal to "ss" switches getJSON to the search
     * endpoint and its parameters, and qgtc equal to "同城" selects the located city when no city
     * was picked. The empty-string defaults keep the equals calls in getJSON off null.
     */
    private String qgtc = "", ss = "",ssDbid = "",ssDetaile = "",higherType = "";
    /**
     * Rebuilt on every getJSON call, so parameters from a previous request never carry over.
     */
    private RequestParams params;
    private boolean isRun = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet);
        activity = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();//获取intent里面的bundle对象
        Log.d(TAG, "bundle: " + bundle + "0");
        // Each extra is copied only when present; otherwise the empty-string default stays.
        if (bundle != null) {
            if( bundle.getString("ssDbid")!=null){
                ssDbid = bundle.getString("ssDbid");
            }
            if (bundle.getString("ss") != null) {
                ss = bundle.getString("ss");
            }

            if( bundle.getString("ssDetaile")!=null){
                ssDetaile = bundle.getString("ssDetaile");
            }

            if( bundle.getString("higherType")!=null){ //宠物的种类
                higherType = bundle.getString("higherType");
            }

            if (bundle.getString("qgtc") != null) {
                qgtc = bundle.getString("qgtc");
                Log.d(TAG, "同城/全国: " + qgtc);
            }
        }


        // Order matters: initData fills the lists that initPopup and initPopup2 read at index 0,
        // and initView binds the views that initOnClick and bindEvent attach listeners to.
        // inifData creates listViewAdapter before any reply can reach the handler. rg.check in
        // initView runs before the radio listener exists, so it does not start a second load.
        initData();//初始化二级视图的数据

        initView();//初始化页面
        initOnClick();//页面绑定点击事件数据
        inifData();
        getJSON();
        bindEvent();

        initPopup();
        initPopup2();

    }

    //轮播
    private void lunbo() {
        //轮播图设置
        if (bannersArrayList.size() == 1) {
            // With a single banner, the carousel is a still image and the pager and dots are
            // hidden; the code below still builds a pager with one URL.
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);
        } else if (bannersArrayList.size() == 0) {
            // With no banners, the views keep their previous visibility and no pager is built.
            return;
        } else {
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }
        //-----------viewpager-start----------
        urls = new String[bannersArrayList.size()];
        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls[" + i + "]:" + urls[i]);
        }
        // A new pager helper is built on every call from the current urls, replacing the one from
        // the previous reply.
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);
        adViewpagerUtil.initVps();//启动
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap opens Welcome03Activity only when the banner has a non-empty webUrl;
                // position indexes bannersArrayList, which is the list urls was built from.
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent = new Intent(PetActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        })
        ;
    }

    /**
     * Builds both popup trees from parallel TypeDbid arrays. Each first-level entry takes the dbid
     * and name at the same index, and its children come from the matching TWO_ arrays. An index
     * with no case gets an empty child list, which the popups treat as a leaf that applies the
     * filter directly. Items are appended to firstList and firstList2 without clearing them first.
     */
    public void initData() {

        // Only indexes 0 and 1 get children; each dbid array must be at least as long as the name
        // array it is paired with.
        for (int index = 0; index < TypeDbid.A8_ONE_name.length; index++) {
            List<SecondClassItem> scis = new ArrayList<>();
            switch (index) {

                case 0:
                    for (int b1 = 0; b1 < TypeDbid.A8_TWO_name_1.length; b1++) {
                        SecondClassItem sci1 = new SecondClassItem();
                        sci1.setDbid(TypeDbid.A8_TWO_dbid_1[b1]);
                        sci1.setName(TypeDbid.A8_TWO_name_1[b1]);
                        scis.add(sci1);
                    }
                    break;
                case 1:
                    for (int b2 = 0; b2 < TypeDbid.A8_TWO_name_2.length; b2++) {
                        SecondClassItem sci2 = new SecondClassItem();
                        sci2.setDbid(TypeDbid.A8_TWO_dbid_2[b2]);
                        sci2.setName(TypeDbid.A8_TWO_name_2[b2]);
                        scis.add(sci2);
                    }
                    break;
            }

            FirstClassItem fci = new FirstClassItem(TypeDbid.A8_ONE_dbid[index], TypeDbid.A8_ONE_name[index], scis);
            firstList.add(fci);
        }

        // Same construction for the sort tree, where indexes 0 to 3 can have children.
        for (int index = 0; index < TypeDbid.A6P_ONE_name.length; index++) {
            List<SecondClassItem> scisp = new ArrayList<>();
            switch (index) {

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
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[index], TypeDbid.A6P_ONE_name[index], scisp);
            firstList2.add(fcip);
        }


    }

    //------------------初始化popup View-------------------------------

    //第一个弹出框
    private void initPopup() {
        // Builds the category popup with parents on the left and children on the right. A left tap
        // on a leaf applies that parent at once, a left tap on a parent fills the right list with
        // its children, and a right tap applies the child under the selected parent.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 在PopWindow被触摸到的时候，将其消失。
        popupWindow.setFocusable(true);
        // Every close scrolls both lists back to their first row.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });

        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);

        secondList = new ArrayList<>();
        // Starts with the first parent's children; firstList must hold at least one entry, or
        // get(0) throws.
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
                final List<SecondClassItem> list = firstList.get(position).getSecondList();

                // A parent with no children is applied as the filter itself: the popup closes and
                // handleResult receives its dbid with a null secondId.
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
                    // Tapping the parent that is already selected does nothing, so the right list
                    // is not rebuilt.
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The parent comes from firstAdapter's selected position, and the child is found
                // as firstList[parent].getSecondList()[position].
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

    //第二个弹出框
    private void initPopup2() {
        // Mirrors initPopup for the sort popup and also records the chosen parent's dbid and name.
        // getJSON later sends the parent's dbid as condition and the child's dbid as sort.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        leftLV2 = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow2.setContentView(view);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());// 在PopWindow被触摸到的时候，将其消失。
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
        // Unlike initPopup, this popup leaves the right list visible even when the first parent
        // has no children.
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);

        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                final List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list == null || list.size() == 0) {
                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();

                    // For a leaf the parent is also the applied value, so condition and sort both
                    // carry its dbid.
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);

                } else {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        // Recorded when the parent changes, so a later right tap has a parent to
                        // pair with.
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                popupWindow2.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                int firstPosition = firstAdapter2.getSelectedPosition();
                String firstId = firstList2.get(firstPosition).getDbid();
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();
                // The parent's dbid and name are read from firstAdapter2's selected position and
                // passed as the left values, instead of the stored fields.
                handleResult2(firstId, secondId, selectedName, firstId, firstList2.get(firstPosition).getName());
            }

        });


    }

    /**
     * 刷新二级ListView的显示
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        // Clears and refills the list the adapter already holds, so notifyDataSetChanged shows the
        // new rows without a new adapter.
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新二级ListView2的显示
     */
    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the choice in currentItem, using secondId when a child was picked and firstId for a
     * leaf, and shows its name on the category tab. It then restarts paging with pageNo 1 and an
     * emptied, redrawn list, and getJSON fetches page one with the new ppTwoType.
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
        pageNo = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * Last parent picked in the sort popup; the handleResult2 parameters with the same names hide
     * these fields inside that method.
     */
    private String currentItem2_left_dbid = "", currentItem2_left_name = "";

    /**
     * Same reset and reload as handleResult, for the sort popup. It also copies the parent's dbid
     * and name into currentItem2's left fields, which getJSON sends as condition next to sort.
     */
    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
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
        pageNo = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * Only looks up views; the sort tab's text view paixu has the id textView6.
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

        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);

        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);

        rg = (RadioGroup) findViewById(R.id.protect_rg);
        // Checked before initOnClick installs the listener, so this does not call
        // onCheckedChanged.
        rg.check(R.id.btn_qiuzhu);

        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);
    }

    public void bindEvent() {

        // Request code 1 matches the requestCode==1 branch of onActivityResult, which receives the
        // chosen city.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(PetActivity.this,ShowCityActivity.class);
                startActivityForResult(intent,1);
            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the popup: it opens under the tab or closes if already showing.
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

        // City picker result: the chosen city replaces any qgtc region choice, and the list
        // restarts from page one.
        if(requestCode==1 && resultCode==1){
            String address=data.getStringExtra("address");
            String dbid=data.getStringExtra("dbid");
            if(currentCity == null){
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

        // Detail screen result: the praise count, review count and flag are copied into the row at
        // the returned index; an index past the end of the current list is ignored.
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

        if (requestCode == 3 && resultCode == 1) {
            // openedItem is the row most recently opened from the list.
            openedItem.setShareflag(1);
        }

        // resultCode 6 removes the row at the returned index whatever the request code; for
        // example, index 3 in a 10-row list leaves 9 rows.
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
     * Connects the retry image and radio group to this class. It turns each finished vertical drag
     * on the ScrollView into a pull-down refresh at the top or pull-up paging at the bottom.
     */
    private void initOnClick() {
        ImgOnClick.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);

        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            int lastY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where the finger went down; only the net move from down to up is
                        // used.
                        lastY = (int) ev.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        // A positive deltY means the finger moved down the screen.
                        int deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY > 0) {//下拉刷新
                            Log.d(TAG, "000");
                            // Refresh happens only when the ScrollView is at its very top.
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                pageNo = 1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        } else {//上拉加载更多
                            Log.d(TAG, "4444");
                            // The view is at the bottom when the scroll offset reaches content
                            // height minus visible height; for example, 1800 − 1200 = 600.
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight()) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // Only a full set of pages asks for more: with rows 10 and pageNo
                                // 2, exactly 20 rows move on to page 3, and any other count means
                                // the last page was short.
                                if (list.size() == pageNo * rows) {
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

                }
                // Returning false leaves the touch to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });

    }

    /**
     * Rows shown in the list; getJSON appends each page, and every reset clears the list.
     */
    private List<Petplant> list = new ArrayList<Petplant>();
    private int pageNo = 1;
    private int rows = 10;
    /**
     * Counts getJSON calls so that only the newest reply is applied.
     */
    private int requestSeq = 0;
    private boolean noMore = false;
    /**
     * Sent as helporshare: 1 for the help tab and 2 for the share tab.
     */
    private int help = 1;
    /**
     * Set when a row is opened, so a later result for request code 3 can mark that row.
     */
    private Petplant openedItem = null;

    /**
     * Builds and posts one page request, then parses the reply into list and bannersArrayList.
     * Whether the screen came from search decides the endpoint and the filter parameters, and
     * pageNo with rows selects the page.
     */
    private void getJSON() {
        // Each call takes a new number. onSuccess drops a reply whose number is no longer the
        // latest, such as a slow page-one reply that arrives after a newer filter change.
        final int seq = ++requestSeq;
        activity.showLoad("正在加载");
        Log.d("宠物植物-进行..","initData");

        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d("Petplant", "搜索进来的");
        } else {
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetPpMsg");
            Log.d("Petplant", "直接进来的");
        }


        Log.d("宠物植物-连接借口？？？",""+params);

        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);//毫秒
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order,
        // so the timestamp sent must be the same string that was hashed.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", pageNo);
        params.addParameter("rows", rows);
        params.addParameter("push", 0);
        // A picked city wins; otherwise qgtc "同城" sends the app's located cityDbid, and any other
        // value sends an empty string for nationwide.
        if (currentCity == null) {
            if (qgtc.equals("同城")) {
                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的：" + app.cityDbid);
                params.addParameter("addressDBID", app.cityDbid);//看中心定位同城
            } else {
                Log.d(TAG, "同城/全国::走的默认全国 ");
                params.addParameter("addressDBID", "");//默认全国
            }
        } else {
            params.addParameter("addressDBID", currentCity.getDbid());
        }
        params.addParameter("isAgency", "");
        params.addParameter("isReward", "");
        params.addParameter("msgStatus", 1);
        params.addParameter("helporshare", help);
        // A user who is not logged in sends an empty userdbid.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");//没登陆之前
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());//登陆之后
        }
        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());// 经度
        params.addParameter("latitude", activity.app.getLat());//纬度

        // A search request carries the search extras. Otherwise the category and sort popup
        // choices fill ppTwoType, condition and sort, which stay empty until chosen.
        if (ss.equals("ss")) {//搜索
            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");
            params.addParameter("higherType", higherType);//宠物的类别
            params.addParameter("detaile", ssDetaile);
            params.addParameter("twoType", ssDbid);
        } else {
            params.addParameter("petOrPlant", "");

            if (currentItem == null) {
                params.addParameter("ppTwoType", "");
            } else {
                params.addParameter("ppTwoType", currentItem.getDbid());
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

                params.addParameter("sort", currentItem2.getDbid());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());
            }
        }

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("宠物植物-成功请求的结果",result);
                if (seq != requestSeq) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String respCode = jsonObject.getString("resp_code");
                    // "000000" marks success; the banners and the rows are both parsed from this
                    // one reply.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("宠物植物-查看--是否为000", respCode);
                        Log.d("宠物植物-查看--是否成功", str);
                        //************************轮播图*******************
                        bannersArrayList.clear();
                        // Banners are rebuilt on each success, and message 1 then redraws the
                        // carousel and, by falling through, also updates the empty view and
                        // footer.
                        JSONArray banners = new JSONArray(jsonObject.get("banners").toString());//-banners  banner资源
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
                        //******************************轮播图完毕***************************

                        //判断是否是搜索，搜索的字段是不同的
                        if (ss.equals("ss")) {
                            rowArray = new JSONArray(jsonObject.get("data").toString());//--搜索
                        } else {
                            rowArray = new JSONArray(jsonObject.get("rows").toString());
                        }
                        rowCount = rowArray.length();
                        // A page with fewer than rows entries marks the end of the data.
                        if (rowCount < rows) {
                            noMore = true;
                        }

                        for (int i = 0; i < rowArray.length(); i++) {
                            JSONObject job1 = rowArray.getJSONObject(i);
                            Petplant row = new Petplant();
                            User user = new User();


                            // A row without a user object throws here and lands in the catch
                            // block, which closes the screen.
                            JSONObject user1 = job1.getJSONObject("user");
                            //-------------------------------user-----------------------
                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            row.setAddress(job1.has("address") ? job1.getString("address") : "");


                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            // Missing fields take defaults: zero for numbers, an empty string for
                            // text, "无位置" for detailedAddress, and the R.integer.credit resource
                            // for credit.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);


                            //--------------------------信息（非user）--------------------------

                            row.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);
                            row.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
                            row.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                            row.setRange(job1.has("range") ? job1.getLong("range") : 0);
                            row.setIsReward(job1.has("isReward") ? job1.getInt("isReward") : 0);


                            row.setShareflag(job1.has("shareflag") ? job1.getInt("shareflag") : 0);
                            row.setHelporshare(job1.has("helporshare") ? job1.getInt("helporshare") : 0);
                            row.setValidTime(job1.has("validTime") ? job1.getLong("validTime") : 0);
                            row.setFlag(job1.has("flag") ? job1.getInt("flag") : 0);


                            row.setPpType(job1.has("ppType") ? job1.getString("ppType") : "");
                            row.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);


                            row.setCreateDate(job1.has("createDate") ? job1.getLong("createDate") : 0);


                            row.setDetaile(job1.has("detaile") ? job1.getString("detaile") : "");
                            row.setPraise(job1.has("praise") ? job1.getInt("praise") : 0);
                            row.setReviewNum(job1.has("reviewNum") ? job1.getInt("reviewNum") : 0);
                            row.setDbid(job1.has("dbid") ? job1.getString("dbid") : "");
                            row.setTitle(job1.has("title") ? job1.getString("title") : "");

                            // mainImg is left unset when the reply has no such key.
                            if (job1.has("mainImg")) {
                                row.setMainImg(job1.getString("mainImg"));
                            }

                            row.setUser(user);
                            list.add(row);


                        }

                        // Message 4 updates the empty view and footer for the larger list.
                        handler.sendEmptyMessage(4);
                    } else if (respCode.equals("100000")) {
                        // "100000" only sets noMore; the rows and footer stay as they were.
                        noMore = true;
                    } else {
                        Log.d("Petplant", "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(PetActivity.this, "网络加载异常");
                    finish();
                }
                // Runs after every branch, including the catch, so a current reply always ends
                // with message 5 refreshing the adapter.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("宠物植物-第二个", "" + ex);
                // A failed later page undoes the pageNo++ from the pull-up handler, so the next
                // pull asks for the same page again; a stale or first-page failure leaves pageNo
                // alone.
                if (seq == requestSeq && pageNo > 1) {
                    pageNo--;
                }
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d("Petplant", "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("宠物植物-第三个", "" + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("宠物植物-第四个", "onFinished");
                // onFinished also closes the loader, which covers stale replies that returned
                // early from onSuccess.
                activity.dismissLoad();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // A tab switch sets help, restarts at page one and reloads, then gives the list view a new
        // adapter over the same list, which later handler messages refresh.
        switch (i) {
            case R.id.btn_qiuzhu:
                help = 1;
                pageNo = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                pageNo = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();
                break;
        }
    }

    /**
     * Creates a fresh adapter over list and sets the row tap that opens PetActivity2 with the
     * row's dbid and index. Request code 2 lets onActivityResult write counts back to that index.
     */
    private void inifData() {
        listViewAdapter = new TestListViewAdapter10_8(this, list);
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions past the end of list are ignored.
                if (i < list.size()) {
                    openedItem = list.get(i);
                    Intent intent = new Intent(PetActivity.this, PetActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    intent.putExtra("index", i);
                    Log.d(TAG, "发送的dbid的位置: " + i);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Retry from the empty or error image: it clears the list and reloads with pageNo as it
        // currently stands.
        switch (view.getId()) {
            case R.id.ImgOnClick:
                if (list != null) {
                    list.clear();//清空
                }
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                break;

        }

    }


}
