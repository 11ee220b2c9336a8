/*
 * Shows a paged list of posts fetched from the server, with a banner carousel above it and a bar
 * of region, category and sort filters. onCreate reads optional search extras, builds the two
 * filter trees, wires the views and calls getJSON. getJSON posts a signed request built from
 * shared fields (page, help, currentCity, currentItem, currentItem2), appends the parsed items to
 * list, then posts handler messages that refresh the carousel, footer and adapter. Each filter
 * change, the city picker result, the radio group and pull-to-refresh reset page to 1, clear list
 * and call getJSON again, while pull-up increments page only after a full page. Results from the
 * detail screen edit or remove items in list in place.
 */
package com.pritetix.wenke.rrbtext.activity10_7;

import android.annotation.SuppressLint;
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

public class StarStarActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    private static final String TAG = "Starnumerology";
    // 轮播图
    private ViewPager viewpager;
    private AdViewpagerUtil adViewpagerUtil;
    private LinearLayout lydots;
    /**
     * Banner entries parsed from the latest successful response; cleared and refilled on every
     * success, then turned into the carousel by lunbo.
     */
    private ArrayList<Banners> bannersArrayList = new ArrayList<>();
    private ImageView viewpagerImg;
    /**
     * Only the exact value "同城" changes behaviour: when no city has been picked, getJSON then
     * filters by the app's current city id; any other value, including the empty default, sends an
     * empty addressDBID.
     */
    private String qgtc = "";//同城/全国
    /**
     * The exact value "ss" puts the screen in search mode, which switches the endpoint, the filter
     * parameters sent and the JSON key the items are read from.
     */
    private String ss = "";//搜索的
    /**
     * Search-mode filters taken from the launching Intent, sent as twoType, detaile and higherType
     * respectively; they are not sent outside search mode.
     */
    private String ssDbid = "";
    private String ssDetaile = "";
    private String higherType = "";

    private RadioGroup protectRadioGroup;
    private RelativeLayout ll_wangluo;
    private ImageView ImgOnClick;
    LinearLayout ll_1, ll_2, ll_3;
    private BaseActivity activity;
    ImageView iv_1, iv_2, iv_3;
    TextView quyu, fenlei, paixu;
    private boolean isRun = false;
    private ConfirmDialog confirmDialog;
    private String imgs2;
    private LinearLayout linearLayout;


    //第一个PopupWindow
    private PopupWindow popupWindow;
    private ListView leftLV, rightLV;
    private List<FirstClassItem> firstList = new ArrayList<>();
    private List<SecondClassItem> secondList;


    //第二个PopupWindow
    private PopupWindow popupWindow2;
    private ListView leftLV2, rightLV2;
    private List<FirstClassItem> firstList2 = new ArrayList<>();
    private List<SecondClassItem> secondList2;

    private List<ImageView> pointList = new ArrayList<>();
    private int lastPosition = 0;
    private LinearLayout pointLinearLayout;

    private NoScrollListView mListView;
    ScrollView sv_mysv;
    private TestListViewAdapter10_7 listViewAdapter;
    private JSONArray dataArray;
    private int itemCount;
    /**
     * 1-based page number sent to the server; the filter handlers reset it to 1, and the pull-up
     * gesture increments it only after a full page has arrived.
     */
    private int page = 1;
    /**
     * Page size sent as rows and used in every paging comparison against page*rows.
     */
    private int rows = 10;
    /**
     * Set to true when the server answers code 100000 or returns fewer than rows items.
     */
    private boolean isWu = false;
    /**
     * Items deleted locally from list through result code 6 since the last page-1 load. It is
     * added back to list.size() so the paging checks still compare against page*rows as if those
     * items were present; getJSON resets it to 0 whenever page is 1.
     */
    private int removedCount = 0;

    /**
     * The one list behind the adapter, the paging checks and the detail-result handling; positions
     * in it are the indexes sent to and returned from the detail screen.
     */
    private List<Starnumerology> list = new ArrayList<>();
    private Starnumerology star;
    private User user;
    private RequestParams params;
    /**
     * 1 or 2, set by the radio group and sent as helporshare.
     */
    private int help = 1;
    /**
     * Item last tapped in the list; a request 3 result with code 1 marks it as shared.
     */
    private Starnumerology openedItem = null;
    /**
     * First-level entry of the sort popup, kept so handleResult2 can store it with the chosen sort
     * and getJSON can send it as condition.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";

    /**
     * Category chosen in the first popup; null until the first choice, after which its dbid is
     * sent as snTwotype.
     */
    private SecondClassItem currentItem;
    /**
     * City returned by ShowCityActivity; once set, its dbid overrides the qgtc rule for
     * addressDBID.
     */
    private City currentCity;
    /**
     * Sort chosen in the second popup: dbid_left holds the first-level entry, sent as condition,
     * and dbid holds the chosen entry, sent as sort.
     */
    private SecondClassItem currentItem2;
    int lastY = 0;//存储上一次Y的坐标
    private String[] urls;
    private Animation animIn;
    private Animation animOut;
    private View darkView;
    private View darkView2;

    /**
     * Messages 1, 4 and 5 are posted from the network success callback. Message 1 rebuilds the
     * carousel and, having no break, continues into the message 4 branch, so one successful page
     * runs the list-state update twice. Message 4 toggles the empty placeholder and footer text;
     * message 5 refreshes the list adapter.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    lunbo();
                case 4:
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
                    // Footer text follows the paging rule: with rows 10 on page 2, 17 items plus 2
                    // removed make 19, below 20, so the footer reads that there is no more; 18
                    // plus 2 equal 20 and invite another pull.
                    if (list.size() + removedCount < page * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // After a first-page load the scroll view returns to the top, and the list is
                    // made unfocusable so it does not take focus and move the scroll position.
                    if (page == 1) {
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
    private TextView tvtxt;
    private TextView tv_more;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_star);
        activity = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: " + bundle + "0");
        // Every extra is optional; a missing one keeps the empty-string default, which leaves the
        // screen in normal mode with no search filters and an empty region.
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
        // Order matters: initData must fill the filter trees before initPopup and initPopup2 read
        // entry 0 of them, and inifData must create listViewAdapter before any path notifies it.
        // The popups are only shown from click handlers, so building them after the first getJSON
        // is enough.
        initData();//初始化筛选条目数据
        initView();//初始化控件
        initOnClick();//初始化点击
        //初始化控件之后立即设置ListView的适配器
        inifData();
        getJSON();//连接后台返回数据
        bindEvent();//绑定选择条目的点击事件
        initPopup();//初始化第一个PopupWindow
        initPopup2();//初始化第二个PopupWindow
    }

    /**
     * Chooses the carousel form from the banner count: one banner is shown as a static image with
     * no dots, none returns and leaves the views as they are, and two or more show the pager with
     * dots. For one or more banners the pager helper is then rebuilt from URLs formed by prefixing
     * Constants.imgURL, even when the pager itself is hidden.
     */
    private void lunbo() {
        if (bannersArrayList.size() == 1) {
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            // The static image is loaded from the raw picUrl, without the imgURL prefix the pager
            // URLs get.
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
        //轮播图
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots,
                8, 4, urls);
        adViewpagerUtil.initVps();

        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A banner opens the web screen only when its webUrl is non-null and non-empty;
                // otherwise the click does nothing.
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent = new Intent(StarStarActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds two two-level trees from parallel name and dbid arrays in TypeDbid: firstList for the
     * category popup and firstList2 for the sort popup. Each dbid array must be at least as long
     * as its name array. Only top-level indexes 0 to 3 get children; any further index gets an
     * empty child list, which the popups treat as a directly selectable entry.
     */
    public void initData() {
        //第一个PopupWindow的初始化数据
        for (int i = 0; i < TypeDbid.A7_ONE_name_1234.length; i++) {
            List<SecondClassItem> scis = new ArrayList<>();
            switch (i) {
                case 0:
                    for (int b0 = 0; b0 < TypeDbid.A7_ONE_name_1.length; b0++) {
                        SecondClassItem sci = new SecondClassItem();
                        sci.setDbid(TypeDbid.A7_ONE_dbid_1[b0]);
                        sci.setName(TypeDbid.A7_ONE_name_1[b0]);
                        scis.add(sci);
                    }
                    break;
                case 1:
                    for (int b1 = 0; b1 < TypeDbid.A7_ONE_name_2.length; b1++) {
                        SecondClassItem sci2 = new SecondClassItem();
                        sci2.setDbid(TypeDbid.A7_ONE_dbid_2[b1]);
                        sci2.setName(TypeDbid.A7_ONE_name_2[b1]);
                        scis.add(sci2);
                    }
                    break;
                case 2:
                    for (int b1 = 0; b1 < TypeDbid.A7_ONE_name_3.length; b1++) {
                        SecondClassItem sci2 = new SecondClassItem();
                        sci2.setDbid(TypeDbid.A7_ONE_dbid_3[b1]);
                        sci2.setName(TypeDbid.A7_ONE_name_3[b1]);
                        scis.add(sci2);
                    }
                    break;
                case 3:
                    for (int b1 = 0; b1 < TypeDbid.A7_ONE_name_4.length; b1++) {
                        SecondClassItem sci2 = new SecondClassItem();
                        sci2.setDbid(TypeDbid.A7_ONE_dbid_4[b1]);
                        sci2.setName(TypeDbid.A7_ONE_name_4[b1]);
                        scis.add(sci2);
                    }
                    break;
            }
            FirstClassItem fci = new FirstClassItem(TypeDbid.A7_ONE_dbid_1234[i], TypeDbid.A7_ONE_name_1234[i], scis);
            firstList.add(fci);
        }
        //第二个PopupWindow的初始化数据
        for (int i = 0; i < TypeDbid.A6P_ONE_name.length; i++) {
            List<SecondClassItem> scis = new ArrayList<>();
            switch (i) {
                case 0:
                    for (int b0 = 0; b0 < TypeDbid.A6P_TWO_name_1.length; b0++) {
                        SecondClassItem sci = new SecondClassItem();
                        sci.setDbid(TypeDbid.A6P_TWO_dbid_1[b0]);
                        sci.setName(TypeDbid.A6P_TWO_name_1[b0]);
                        scis.add(sci);
                    }
                    break;
                case 1:
                    for (int b1 = 0; b1 < TypeDbid.A6P_TWO_name_2.length; b1++) {
                        SecondClassItem sci2 = new SecondClassItem();
                        sci2.setDbid(TypeDbid.A6P_TWO_dbid_2[b1]);
                        sci2.setName(TypeDbid.A6P_TWO_name_2[b1]);
                        scis.add(sci2);
                    }
                    break;
                case 2:
                    for (int b1 = 0; b1 < TypeDbid.A6P_TWO_name_3.length; b1++) {
                        SecondClassItem sci2 = new SecondClassItem();
                        sci2.setDbid(TypeDbid.A6P_TWO_dbid_3[b1]);
                        sci2.setName(TypeDbid.A6P_TWO_name_3[b1]);
                        scis.add(sci2);
                    }
                    break;
                case 3:
                    for (int b1 = 0; b1 < TypeDbid.A6P_TWO_name_4.length; b1++) {
                        SecondClassItem sci2 = new SecondClassItem();
                        sci2.setDbid(TypeDbid.A6P_TWO_dbid_4[b1]);
                        sci2.setName(TypeDbid.A6P_TWO_name_4[b1]);
                        scis.add(sci2);
                    }
                    break;
            }
            FirstClassItem fci = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i], TypeDbid.A6P_ONE_name[i], scis);
            firstList2.add(fci);
        }
    }

    /**
     * Builds the category popup: the left list holds first-level entries and the right list their
     * children. secondList is the one list handed to the right adapter, so updateSecondListView
     * refills it in place. It starts with the children of entry 0, and the right list is hidden
     * when that entry has none.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow.setContentView(view);
        // A background plus focusable lets a touch outside the window or the back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing scrolls both lists back to their first row; the selected highlights are
                // kept by the adapters.
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        // 加载第二级分类数据
        secondList = new ArrayList<>();
        secondList.addAll(firstList.get(0).getSecondList());
        if (secondList.size() == 0) {
            rightLV.setVisibility(View.GONE);
        } else {
            rightLV.setVisibility(View.VISIBLE);
        }
        final SecondClassAdapter adapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(adapter);
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstClassAdapter fAdapter = (FirstClassAdapter) parent.getAdapter();
                List<SecondClassItem> scis = firstList.get(position).getSecondList();
                // An entry with no children is itself the choice: the popup closes and
                // handleResult receives a null second id, so the first-level dbid becomes the
                // filter and is highlighted.
                if ((scis == null) || (scis.size() == 0)) {
                    rightLV.setVisibility(View.GONE);
                    popupWindow.dismiss();
                    String first = firstList.get(position).getDbid();
                    String firstname = firstList.get(position).getName();
                    handleResult(first, null, firstname);
                    //选了一级分类
                    fAdapter.setSelectedPosition(position);
                    fAdapter.notifyDataSetChanged();
                    return;
                } else {
                    rightLV.setVisibility(View.VISIBLE);
                }
                if (fAdapter.getSelectedPosition() != position) {// 相同的item不重复刷新，否则有种点击无反应的错觉
                    fAdapter.setSelectedPosition(position);
                    fAdapter.notifyDataSetChanged();
                    //选了一级分类
                    updateSecondListView(scis, adapter);
                }
            }
        });

        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                SecondClassAdapter sAdapter = (SecondClassAdapter) parent.getAdapter();
                sAdapter.setSelectedPosition(position);
                // The first-level index comes from the left adapter's selection, which is the
                // entry whose children the right list is showing, so position indexes that entry's
                // child list.
                int firstPosition = firstAdapter.getSelectedPosition();
                String first = firstList.get(firstPosition).getDbid();
                String second = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String secondname = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(first, second, secondname);
            }
        });
    }

    /**
     * Builds the sort popup like initPopup, over firstList2 and secondList2, but keeps the right
     * list visible and records the first-level entry in currentItem2_left_dbid and
     * currentItem2_left_name so handleResult2 can store it next to the second-level choice.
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
        // 加载第二级分类数据
        secondList2 = new ArrayList<>();
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter adapter = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(adapter);
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SecondClassItem> scis = firstList2.get(position).getSecondList();
                // Choosing an entry with children only switches the right list and records the
                // entry; nothing is applied until a right-hand item is picked. An entry without
                // children closes the popup and is applied at once, its dbid passed as both the
                // chosen id and the left id.
                if (scis != null && scis.size() != 0) {
                    FirstClassAdapter fAdapter = (FirstClassAdapter) parent.getAdapter();
                    if (fAdapter.getSelectedPosition() != position) {// 相同的item不重复刷新，否则有种点击无反应的错觉
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();

                        //选了一级分类
                        fAdapter.setSelectedPosition(position);
                        fAdapter.notifyDataSetChanged();
                        updateSecondListView2(scis, adapter);
                    }
                } else {
                    popupWindow2.dismiss();
                    String first = firstList2.get(position).getDbid();
                    String firstname = firstList2.get(position).getName();
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(first, null, firstname, currentItem2_left_dbid, currentItem2_left_name);
                }
            }
        });

        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow2.dismiss();
                SecondClassAdapter sAdapter = (SecondClassAdapter) parent.getAdapter();
                sAdapter.setSelectedPosition(position);
                // The left entry is read again from the adapter's selection so condition and sort
                // always come from the same first-level entry.
                int firstPosition = firstAdapter2.getSelectedPosition();
                String first = firstList2.get(firstPosition).getDbid();
                currentItem2_left_dbid = first;
                currentItem2_left_name = firstList2.get(firstPosition).getName();
                String second = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String secondname = firstList2.get(firstPosition).getSecondList().get(position).getName();
                handleResult2(first, second, secondname, currentItem2_left_dbid, currentItem2_left_name);
            }
        });
    }

    /**
     * Refills secondList in place, the list the right adapter was constructed with, and then
     * notifies that adapter.
     */
    private void updateSecondListView(List<SecondClassItem> scis, SecondClassAdapter adapter) {
        secondList.clear();
        secondList.addAll(scis);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as updateSecondListView, for the sort popup's secondList2.
     */
    private void updateSecondListView2(List<SecondClassItem> scis, SecondClassAdapter adapter) {
        secondList2.clear();
        secondList2.addAll(scis);
        adapter.notifyDataSetChanged();
    }


    /**
     * Applies a category choice: a null second means a first-level entry without children, so its
     * dbid is used; otherwise the second-level dbid is. The name goes to the bar label, then the
     * list restarts from page 1 and getJSON fetches with the new snTwotype.
     */
    private void handleResult(String first, String second, String selectedName) {

        if (second == null) {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(first);
            currentItem.setName(selectedName);
        } else {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(second);
            currentItem.setName(selectedName);
        }
        fenlei.setText(selectedName);
        page = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * Applies a sort choice the same way and also stores the first-level entry in dbid_left and
     * name_left. For example, picking child B under entry A stores B's dbid as the sort and A's
     * dbid as the condition.
     */
    private void handleResult2(String first, String second, String selectedName, String currentItem2_left_dbid,
            String currentItem2_left_name) {
        if (second == null) {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(first);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        } else {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(second);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        }
        paixu.setText(selectedName);
        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + selectedName);
        // With page back at 1, getJSON also zeroes removedCount, so the paging rule starts fresh
        // for the new filter.
        page = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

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

        protectRadioGroup = (RadioGroup) findViewById(R.id.protect_rg);
        // The default option is checked before initOnClick attaches the listener, so this does not
        // trigger a fetch; onCreate's own getJSON loads the first page with help 1.
        protectRadioGroup.check(R.id.btn_qiuzhu);

        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);
    }

    public void bindEvent() {
        //点击选择地区
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 pairs with the result code 1 branch in onActivityResult, which
                // reads the address and dbid extras.
                Intent intent = new Intent(StarStarActivity.this, ShowCityActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        //点击选择分类
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bar button toggles its popup, anchored below that button.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(StarStarActivity.this.findViewById(R.id.ll_2));
                }
            }
        });

        //点击选择排序
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                } else {
                    popupWindow2.showAsDropDown(StarStarActivity.this.findViewById(R.id.ll_3));
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // City picked: it replaces any earlier city and overrides the qgtc rule, then the list
        // reloads from page 1.
        if (requestCode == 1 && resultCode == 1) {
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");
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
        // Return from the detail screen: the praise, review and flag values are copied onto the
        // item at the returned index, skipped if the list has shrunk below it. A missing index
        // extra defaults to 0.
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
            openedItem.setShareflag(1);
        }
        // Result 6 is handled for any request code: the item at the returned index is removed and
        // counted in removedCount. With rows 10 and a full first page, removing one leaves 9 + 1 =
        // 10, so a pull-up still asks for page 2.
        if (resultCode == 6) {
            Log.d(TAG, "共享接单成功--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            if (currentIndex < list.size()) {
                list.remove(currentIndex);
                removedCount++;
                listViewAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initOnClick() {
        ImgOnClick.setOnClickListener(this);
        protectRadioGroup.setOnCheckedChangeListener(this);

        // The touch listener only observes and returns false, so the ScrollView still scrolls
        // normally. ACTION_DOWN stores the Y, and ACTION_UP compares against it to tell a pull-up
        // from a pull-down.
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP://手指抬起时判断
                        //向下或向左右滑动的话：deltY返回的负数
                        int deltY = (int) (event.getY() - lastY);
                        // For example, a press at y 800 released at y 500 gives -300, an upward
                        // drag; a tap with no movement gives 0 and is treated the same way.
                        lastY = (int) event.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY <= 0) {
                            //代表通过上拉看
                            Log.d(TAG, "4444");
                            // The view is at the bottom when the scroll offset reaches the content
                            // height minus the viewport height; content 3000 tall in an 1800
                            // viewport is at the bottom at offset 1200.
                            if (sv_mysv.getScrollY() >= (sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight())) {
                                //只有当前数据满页（list.size()=page*rows）时才加载下一页
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // The next page is requested only when the list, counting items
                                // removed since page 1, holds exactly page*rows items, meaning the
                                // last page came back full. With rows 10 on page 2, that takes
                                // exactly 20 items. Anything less means the server has run out.
                                if (list.size() + removedCount == page * rows) {
                                    page++;
                                    getJSON();
                                    listViewAdapter.notifyDataSetChanged();
                                } else {
                                    tv_more.setText("暂无更多");
                                }
                            }
                        } else if (deltY > 0) {
                            //deltY大于0  向上或向左右滑动
                            Log.d(TAG, "000");
                            // A downward drag counts as pull-to-refresh only when the view is
                            // already scrolled to the very top; the list is then cleared and page
                            // 1 fetched.
                            if (sv_mysv.getScrollY() == 0) {
                                //此时，是在列表的顶部，适合做下拉刷新
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                page = 1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        //向下按下屏幕时记录Y的坐标值
                        lastY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        Log.d(TAG, "ev.getAction: " + event.getAction());
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Builds one POST from the shared filter state and page, then appends the reply to list. Page
     * 1 zeroes removedCount, since a fresh first page holds no locally removed items. Callers that
     * start over clear list and set page to 1 first, as the filter handlers do; load-more only
     * increments page and appends.
     */
    private void getJSON() {
        // The loading indicator shown here is dismissed in the success, error, cancel and finish
        // callbacks.
        activity.showLoad("正在加载");
        if (page == 1) {
            removedCount = 0;
        }
        Log.d("星相命理-进行..", "initData");
        // Search mode uses a different endpoint and, further down, different filter parameters and
        // a different response key.
        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        } else {
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetSgMsg");
            Log.d(TAG, "直接进来的");
        }
        Log.d("星相命理-连接借口？？？", "" + params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The request is signed with the MD5 of type, timestamp, app id and app secret
        // concatenated in that order; the timestamp parameter is the same string used in the hash.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        params.addParameter("page", page);
        params.addParameter("rows", rows);
        params.addParameter("push", 0);

        // Region: a picked city wins; otherwise "同城" uses the app's current city id and anything
        // else sends an empty id.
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

        params.addParameter("helporshare", help);
        // userdbid is sent empty when the app holds no second user object.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());

        if (ss.equals("ss")) {
            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");

            params.addParameter("higherType", higherType);
            params.addParameter("detaile", ssDetaile);
            params.addParameter("twoType", ssDbid);
        } else {
            // Outside search mode, snTwotype and condition/sort are sent empty until the matching
            // popup has been used.
            if (currentItem == null) {
                params.addParameter("snTwotype", "");
            } else {
                params.addParameter("snTwotype", currentItem.getDbid());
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


        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("星相命理-成功请求的结果", result);
                // resp_code 000000 means success. 100000 only sets isWu; any other code shows the
                // placeholder with the wangluo image. Any parse or lookup failure inside this
                // block shows a toast and finishes the activity.
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // 判断真正请求结果
                    if (!respCode.equals("000000")) {
                        if (respCode.equals("100000")) {
                            isWu = true;
                        } else {
                            Log.d(TAG, "网络加载失败");
                            ll_wangluo.setVisibility(View.VISIBLE);
                            ImgOnClick.setImageResource(R.mipmap.wangluo);
                        }
                    } else {
                        String str = jsonObject.getString("resp_message");
                        Log.d("星相命理-查看--是否为000", respCode);
                        Log.d("星相命理-查看--是否成功", str);

                        // Banners are replaced on each success, so load-more pages also rebuild
                        // the carousel through message 1.
                        bannersArrayList.clear();
                        JSONArray banners = new JSONArray(jsonObject.get("banners").toString());
                        for (int i = 0; i < banners.length(); i++) {
                            JSONObject job = banners.getJSONObject(i);
                            Banners b = new Banners();
                            String picUrl = job.getString("picUrl");
                            String webUrl = job.getString("webUrl");
                            String dbid = job.getString("dbid");
                            String title = job.getString("title");
                            b.setTitle(title);
                            b.setDbid(dbid);
                            b.setPicUrl(picUrl);
                            b.setWebUrl(webUrl);
                            bannersArrayList.add(b);
                        }
                        //有轮播图就开始动起来
                        handler.sendEmptyMessage(1);
                        // Search results come under data, normal results under rows.
                        if (ss.equals("ss")) {
                            dataArray = new JSONArray(jsonObject.get("data").toString());
                        } else {
                            dataArray = new JSONArray(jsonObject.get("rows").toString());
                        }

                        itemCount = dataArray.length();
                        // A page shorter than rows means the server has no more items.
                        if (itemCount < rows) {
                            isWu = true;
                        }
                        // Each item becomes a Starnumerology with its User, appended after earlier
                        // pages. Missing fields fall back to empty strings, 0, "无位置" for the
                        // detailed address and the credit resource value for credit, but a missing
                        // user object throws and lands in the catch.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject job = dataArray.getJSONObject(i);
                            star = new Starnumerology();
                            user = new User();
                            JSONObject userJson = job.getJSONObject("user");
                            user.setNickname(userJson.has("nickname") ? userJson
                                    .getString("nickname") : "");
                            star.setAddress(job.has("address") ? job.getString("address") : "");
                            user.setUrlImg(userJson.has("urlImg") ? userJson.getString("urlImg") : "");
                            user.setSign(userJson.has("sign") ? userJson.getString("sign") : "");
                            user.setDbid(userJson.has("dbid") ? userJson.getString("dbid") : "");
                            user.setGrade(userJson.has("grade") ? userJson.getInt("grade") : 0);
                            user.setCredit(userJson.has("credit") ? userJson.getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(userJson.has("partNum") ? userJson.getInt("partNum") : 0);
                            user.setIsReal(userJson.has("isReal") ? userJson.getInt("isReal") : 0);
                            star.setDetailedAddress(job.has("detailedAddress") ? job.getString("detailedAddress") : "无位置");
                            star.setRange(job.has("range") ? job.getLong("range") : 0);
                            star.setFlag(job.has("flag") ? job.getInt("flag") : 0);
                            star.setSnType(job.has("snType") ? job.getString("snType") : "");
                            star.setTmpTotal(job.has("tmpTotal") ? job.getInt("tmpTotal") : 0);
                            star.setMsgStatus(job.has("msgStatus") ? job.getInt("msgStatus") : 0);
                            star.setIsInvalid(job.has("isInvalid") ? job.getInt("isInvalid") : 0);
                            star.setIsReward(job.has("isReward") ? job.getInt("isReward") : 0);
                            star.setShareflag(job.has("shareflag") ? job.getInt("shareflag") : 0);
                            star.setHelporshare(job.has("helporshare") ? job.getInt("helporshare") : 0);
                            star.setValidTime(job.has("validTime") ? job.getLong("validTime") : 0);
                            star.setCreateDate(job.has("createDate") ? job.getLong("createDate") : 0);
                            star.setDetaile(job.has("detaile") ? job.getString("detaile") : "");
                            star.setPraise(job.has("praise") ? job.getInt("praise") : 0);
                            star.setReviewNum(job.has("reviewNum") ? job.getInt("reviewNum") : 0);
                            star.setDbid(job.has("dbid") ? job.getString("dbid") : "");
                            star.setTitle(job.has("title") ? job.getString("title") : "");
                            // mainImg is set only when present, otherwise the entity keeps
                            // whatever it starts with.
                            if (job.has("mainImg")) {
                                star.setMainImg(job.getString("mainImg"));
                            }
                            star.setUser(user);
                            list.add(star);
                        }
                        handler.sendEmptyMessage(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(StarStarActivity.this, "网络加载异常");
                    finish();
                }
                // These run after the catch as well, so the indicator is dismissed and the adapter
                // refreshed even after finish() has been called.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            // A transport failure shows the placeholder with the wangluo image; tapping it runs
            // onClick, which clears the list and fetches again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("星相命理-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("星相命理-第三个", "" + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("星相命理-第四个", "onFinished");
                activity.dismissLoad();
            }

        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Switching between the two options sets help to 1 or 2, restarts from page 1 and fetches.
        // inifData then builds a fresh adapter over the same list and attaches it again.
        switch (checkId) {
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
     * Creates the list adapter over the shared list and wires item taps. A tap opens
     * StarStarActivity2 with request code 2, passing the item's dbid and its position as index,
     * which onActivityResult later uses to find the item again.
     */
    private void inifData() {
        // 设置适配器
        listViewAdapter = new TestListViewAdapter10_7(StarStarActivity.this, list);
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                openedItem = list.get(position);
                //点击进入详情界面
                if (position < list.size()) {
                    Intent intent = new Intent(StarStarActivity.this, StarStarActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    intent.putExtra("index", position);
                    Log.d(TAG, "发送的dbid的位置: " + position);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the placeholder image clears the list and fetches again with the current
            // page value and filters.
            case R.id.ImgOnClick:
                if (list != null) {
                    list.clear();
                }
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                break;
        }
    }
}
