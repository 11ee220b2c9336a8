/*
 * Shows a paged list of product posts loaded from a server, with a banner carousel, a city picker,
 * a category drop-down, a sort drop-down and a radio group that switches between help and share
 * posts. Any filter change sets page p back to 1, clears list and calls getJSON, which builds a
 * signed request from the current filter fields. Its callback appends parsed rows to list and
 * posts handler messages that draw the banners, toggle the empty and error layouts and refresh the
 * adapter. Releasing a drag at the top of the scroll view reloads; releasing at the bottom loads
 * the next page, but only when the last page came back full. Detail screens report back through
 * onActivityResult, which patches or removes rows in place. onCreate must build data, views and
 * the adapter before the first request and before the popups.
 */
package com.pritetix.wenke.rrbtext.activity9_7;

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
 * Acts as its own radio-group listener so the help/share toggle can reset paging and refetch. Most
 * fields below are shared by the request builder, its callback, the handler and the UI listeners,
 * so changing one affects the next getJSON call.
 */
public class ProductActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg;

    /**
     * ll_wangluo is the network-error layout and ll_kong the empty-result layout; handler message
     * 4 and onError each show one and hide the other.
     */
    private LinearLayout ll_wangluo, ll_kong;

    private AdViewpagerUtil adViewpagerUtil;

    private ImageView viewpagerImg;

    private TextView tvtxt;

    private LinearLayout lydots;

    private ViewPager viewpager;

    private ArrayList<Banners> bannersArrayList = new ArrayList<>();

    /**
     * One full image URL per banner, built in lunbo by prefixing Constants.imgURL to each picUrl,
     * in the same order as bannersArrayList.
     */
    private String[] urls;

    /**
     * Rebuilt from scratch on every getJSON call, so no parameter carries over between requests.
     */
    private RequestParams params;

    private ListView rightLV, rightLV2;

    private TestListViewAdapter9_7 listViewAdapter;

    /**
     * Row array of the last successful response, read from "data" in search mode and from "rows"
     * otherwise.
     */
    private JSONArray ja;


    LinearLayout ll_1, ll_2, ll_3;

    /**
     * Copied from the intent; only the value "同城" makes getJSON send app.cityDbid as the address
     * when no city has been picked.
     */
    private String qgtc = "";

    /**
     * When ss equals "ss", getJSON switches to the search endpoint and sends ssDbid as twoType and
     * ssDetaile as detaile instead of the drop-down filters.
     */
    private String ss = "", ssDbid = "", ssDetaile = "";

    /**
     * higherType is sent only in search mode; imgs2 is not read in this class.
     */
    private String imgs2, higherType = "";

    private Animation animIn, animOut;

    private View darkView, darkView2;

    private LinearLayout linearLayout;

    private BaseActivity activity;

    TextView quyu;

    //下拉框
    TextView fenlei, paixu;
    ImageView iv_1, iv_2, iv_3;

    //判断第一页是否在运行
    private boolean isRun = false;

    /**
     * popupWindow is the category drop-down and popupWindow2 the sort drop-down; each is built
     * once, in initPopup and initPopup2.
     */
    private PopupWindow popupWindow, popupWindow2;
    private ListView leftLV, leftLV2;

    /**
     * Category tree for popupWindow, filled by initData; firstList2 below holds the sort tree for
     * popupWindow2.
     */
    private List<FirstClassItem> firstList = new ArrayList<>();
    /**
     * Backing lists of the two right-hand adapters; updateSecondListView and updateSecondListView2
     * replace their contents in place, so each adapter keeps the same list object.
     */
    private List<SecondClassItem> secondList, secondList2;
    private List<FirstClassItem> firstList2 = new ArrayList<>();
    private ConfirmDialog confirmDialog;
    /**
     * Null until ShowCityActivity returns a city; once set, its dbid is sent as addressDBID in
     * place of the qgtc rule.
     */
    private City currentCity; //当前城市
    /**
     * currentItem is the chosen category, sent as pdType. currentItem2 is the chosen sort: its
     * left dbid goes out as condition and its own dbid as sort. Both stay null until the first
     * pick, and null sends empty strings.
     */
    private SecondClassItem currentItem, currentItem2;//当前类别

    private LinearLayout pointLinearLayout;
    private List<ImageView> pointList = new ArrayList<>();
    private int lastPosition = 0;
    /**
     * Current page number, starting at 1 and sent as page. Any filter change or refresh sets it to
     * 1, a load-more raises it by one, and a failed later page lowers it again.
     */
    private int p = 1;
    /**
     * Rows on screen, shared by reference with the list adapter, so every change here is followed
     * by notifyDataSetChanged.
     */
    private List<Productdeal> list = new ArrayList<Productdeal>();
    /**
     * Set to 1 or 2 by the radio group and sent as helporshare.
     */
    private int help = 1;
    private NoScrollListView mListView;
    ScrollView sv_mysv;
    private TextView tv_more;
    private static final String TAG = "Productdeal";
    /**
     * Row last opened from the list; a result with request code 3 and result code 1 marks it as
     * shared.
     */
    private Productdeal openedItem = null;
    private int rowCount;
    /**
     * Incremented by every getJSON call. Each callback keeps its own value and drops its result
     * when a newer request has started since.
     */
    private int requestSeq = 0;
    /**
     * Rows removed locally after result code 6. It is added to list.size() so the count still
     * lines up with server pages, and getJSON sets it back to 0 whenever p is 1.
     */
    private int removedNum = 0;
    /**
     * Left-column sort choice, kept between the click on the left column and the click on the
     * right column of the sort popup.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";

    /**
     * Y position of the last ACTION_DOWN in the scroll view, used to find the drag direction on
     * ACTION_UP.
     */
    int lastY = 0;
    /**
     * Page size sent as rows. It also drives the full-page test: with rows 10 and p 3, another
     * page is assumed only when list.size() + removedNum is exactly 30.
     */
    private int rows = 10;

    /**
     * Message 1 draws the banners, 4 sets the empty, error and footer state, and 5 refreshes the
     * list adapter; getJSON's success callback sends all three.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lunbo();
                case 4:
                    // An empty list shows the empty layout and hides the footer; otherwise the
                    // rows and footer show. The error layout is hidden either way, because this
                    // message only follows a parsed success.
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

                    // A short page means the server has nothing left. With p 2 and rows 10, 17
                    // rows plus 1 removed gives 18 < 20, so the footer reads "暂无更多"; 19 plus 1
                    // gives 20 and keeps "上拉加载更多".
                    if (list.size() + removedNum < (p * rows)) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // Only a first page, coming from a new filter or a refresh, scrolls back to
                    // the top; the list is also made unfocusable.
                    if (p == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
                        mListView.setFocusable(false);
                    }
                    break;
                case 5:
                    // Sent after every success callback, even when parsing failed, so the adapter
                    // always redraws from list.
                    listViewAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        activity = this;

        // Each extra is copied only when present; missing keys keep the "" defaults, so the equals
        // calls on ss and qgtc in getJSON never run on null.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: " + bundle + "0");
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


        // Order matters: initData fills the category lists that initPopup reads with get(0);
        // initView finds mListView, which inifData needs; inifData creates listViewAdapter before
        // getJSON's callbacks use it.
        initData();//数据初始化
        initView();
        initOnClick();
        inifData();
        getJSON();
        bindEvent();
        initPopup();
        initPopup2();
    }

    /**
     * Chooses how to show the banners parsed by the last successful request, then builds the
     * carousel from their URLs.
     */
    private void lunbo() {
        // With exactly one banner, a static image replaces the pager and dots. The pager below is
        // still built, but it stays hidden.
        if (bannersArrayList.size() == 1) {
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            final Banners banner = bannersArrayList.get(0);
            viewpagerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner opens the web screen only when its webUrl is non-null and
                    // non-empty; otherwise the tap does nothing.
                    if (banner.getWebUrl() != null && !banner.getWebUrl().equals("")) {
                        Intent intent = new Intent(ProductActivity.this, Welcome03Activity.class);
                        intent.putExtra("webUrl", banner.getWebUrl());
                        intent.putExtra("title", banner.getTitle());
                        intent.putExtra("zt", "");
                        startActivity(intent);
                    }
                }
            });
            viewpagerImg.setVisibility(View.VISIBLE);
        } else if (bannersArrayList.size() == 0) {

            // With no banners, the current visibility of the image and pager is left as it is and
            // no pager is built.
            return;
        } else {
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }


        urls = new String[bannersArrayList.size()];

        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d("Productdeal", "urls[" + i + "]:" + urls[i]);
        }


        // The helper is given the pager, the dot row and the URL array, so its positions match
        // bannersArrayList indexes.
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);

        adViewpagerUtil.initVps();

        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes bannersArrayList, which works because urls was built from that
                // list in the same order.
                if (bannersArrayList.get(position).getWebUrl() != null && !bannersArrayList.get(position).getWebUrl().equals("")) {
                    Intent intent = new Intent(ProductActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Builds both drop-down trees from the TypeDbid arrays. Each dbid array is read at the same
     * index as its name array, so each pair must be at least as long as its name array.
     */
    public void initData() {
        //加载一级标签
        for (int a = 0; a < TypeDbid.B7_ONE_name.length; a++) {
            List<SecondClassItem> scis = new ArrayList<>();

            // Each category here is created with an empty sub-list, so a left-column click on it
            // applies that category at once rather than opening a right column.
            FirstClassItem fci = new FirstClassItem(TypeDbid.B7_ONE_dbid[a], TypeDbid.B7_ONE_name[a], scis);
            firstList.add(fci);
        }
        //加载2级标签，并关联
        for (int a = 0; a < TypeDbid.A6P_ONE_name.length; a++) {
            List<SecondClassItem> scisp = new ArrayList<>();

            // Sort entries 0 to 3 get their options from the matching A6P_TWO arrays; any higher
            // index falls to default and gets an empty sub-list.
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
                    default:break;
            }

            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[a], TypeDbid.A6P_ONE_name[a], scisp);
            firstList2.add(fcip);

        }

    }

    /**
     * Builds the category drop-down: the left column lists firstList and the right column shows
     * the sub-list of the selected entry. A pick ends in handleResult, which refetches from page
     * 1.
     */
    private void initPopup() {
        //popupWindow对应的View
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        //新建PopupWindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow.setContentView(view);
        // A background drawable plus focus let the popup take key events and close on a touch
        // outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        //设置PopupWindow隐藏时，左右两侧ListView回到初始位置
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
        // get(0) needs at least one category. The right column starts with the first category's
        // sub-list and is hidden when that list is empty.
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

                // A category with no sub-list is the final choice: the popup closes and the
                // category's own dbid becomes the filter.
                if (list == null || list.size() == 0) {
                    //一级分类里面没有二级分类,设置第二个分类不显示
                    rightLV.setVisibility(View.GONE);

                    popupWindow.dismiss();//直接消失
                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();

                    handleResult(firstId, null, selectedName);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();

                } else {
                    rightLV.setVisibility(View.VISIBLE);
                    // Clicking the already selected category does not rebuild the right column.
                    if (adapter.getSelectedPosition() != position) {//判断是否重复点击同一个Item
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
                popupWindow.dismiss();//直接消失
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);

                // The right column has no link to its parent, so the parent is taken from the left
                // adapter's selected position; this holds because secondList is only ever filled
                // from that category.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();


                handleResult(firstId, secondId, selectedName);
            }
        });
    }

    /**
     * Builds the sort drop-down the same way as initPopup, but it also records the left-column
     * choice in currentItem2_left_dbid and currentItem2_left_name, which become the condition
     * parameter.
     */
    private void initPopup2() {
        //popupWindow对应的View
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        //新建PopupWindow
        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        leftLV2 = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow2.setContentView(view);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.setFocusable(true);

        //设置PopupWindow隐藏时，左右两侧ListView回到初始位置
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
        // Like initPopup, this needs at least one sort entry.
        secondList2.addAll(firstList2.get(0).getSecondList());

        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);

        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SecondClassItem> list = firstList2.get(position).getSecondList();

                // A sort field with no options is applied directly with a null second id; the left
                // adapter's selection is not changed in this branch.
                if (list == null || list.size() == 0) {//一级分类里面没有二级分类

                    popupWindow2.dismiss();//直接消失
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();

                    handleResult2(firstId, null, selectedName,
                            currentItem2_left_dbid, currentItem2_left_name);

                } else {

                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {//判断是否重复点击同一个Item
                        // The left choice is stored as soon as it is highlighted, so a later
                        // right-column click finds it already set.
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

                popupWindow2.dismiss();//直接消失
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);

                // The parent sort field is read back from the left adapter's selected position,
                // and the stored left choice is overwritten with it before handleResult2 is
                // called.
                int firstPosition = firstAdapter2.getSelectedPosition();
                String firstId = firstList2.get(firstPosition).getDbid();
                currentItem2_left_dbid = firstId;
                currentItem2_left_name = firstList2.get(firstPosition).getName();
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();

                handleResult2(firstId, secondId, selectedName,
                        currentItem2_left_dbid, currentItem2_left_name);

            }
        });
    }

    /**
     * Clears and refills the shared secondList instead of replacing it, because the right adapter
     * holds that list object.
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter2) {

        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter2.notifyDataSetChanged();
    }

    /**
     * Without a secondId the category's own dbid becomes the pdType filter; otherwise the
     * sub-category dbid does. The list is then emptied and reloaded from page 1.
     */
    private void handleResult(String firstId, String secondId, String selectedName) {

        if (secondId == null) {
            if (currentItem == null) currentItem = new SecondClassItem();
            currentItem.setDbid(firstId);
            currentItem.setName(selectedName);
        } else {
            if (currentItem == null) currentItem = new SecondClassItem();
            currentItem.setDbid(secondId);
            currentItem.setName(selectedName);
        }
        fenlei.setText(selectedName);//listView

        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();

        getJSON();

    }

    /**
     * The last two parameters shadow the fields of the same names. Both branches store the left
     * dbid as condition and the chosen dbid as sort on currentItem2, then restart paging at page
     * 1.
     */
    private void handleResult2(String firstId, String secondId, String selectedName,
                               String currentItem2_left_dbid, String currentItem2_left_name) {

        if (secondId == null) {
            if (currentItem2 == null) currentItem2 = new SecondClassItem();
            currentItem2.setDbid(firstId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        } else {
            if (currentItem2 == null) currentItem2 = new SecondClassItem();
            currentItem2.setDbid(secondId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        }
        paixu.setText(selectedName);//listView
        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + selectedName);

        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();

        getJSON();

    }

    /**
     * Only looks up views; it must run before inifData and bindEvent, which use mListView, sv_mysv
     * and the filter rows.
     */
    public void initView() {

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout) findViewById(R.id.ly_dots);//点开始变动的线性布局

        viewpagerImg = (ImageView) findViewById(R.id.viewpagerImg);//若只有一张图片时，从这里展示
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);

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
        // The default button is checked before initOnClick registers the listener, so this does
        // not trigger a second request in onCreate.
        rg.check(R.id.btn_qiuzhu);

        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);

    }

    /**
     * Wires the three filter headers and the pull gestures; the popups are built later in
     * onCreate, but the clicks read them only when they happen.
     */
    public void bindEvent() {
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductActivity.this, ShowCityActivity.class);
                // Request code 1 is matched in onActivityResult together with result code 1.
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

        // 设置触屏监听
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN and ACTION_UP matter: the drag direction is the difference
                // between the two Y values, and the scroll position at release decides between
                // refresh and load-more.
                switch (event.getAction()) {

                    // 手指按下的位置
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    // 手指放开的位置
                    case MotionEvent.ACTION_UP:

                        // Positive means the finger moved down. A press at 300 and release at 420
                        // gives +120, a pull-down; a tap with no movement gives 0 and takes the
                        // load-more branch.
                        int deltY = (int) (event.getY() - lastY);
                        lastY = (int) event.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY > 0) {
                            Log.d(TAG, "000");
                            // A pull-down counts as refresh only when the view is already scrolled
                            // to the very top.
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                // 下拉刷新
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                p = 1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d(TAG, "4444");
                            // At the bottom when the scroll offset reaches the content height
                            // minus the visible height; with 2000 px of content in an 800 px view,
                            // that is offset 1200 or more.
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0)
                                    .getHeight() - sv_mysv.getMeasuredHeight()) {
                                Log.d(TAG, "555");
                                // 自动加载，可以在这里放置异步加载数据的代码
                                Log.d(TAG, "上拉加载更多");
                                // The next page is asked for only when the last page came back
                                // full: with p 1 and rows 10, 8 rows plus 2 removed equals 10 and
                                // loads page 2.
                                if (list.size() + removedNum == (p * rows)) {
                                    tv_more.setText("正在加载");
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
                        Log.d(TAG, "ev.getAction: " + event.getAction());

                        break;
                }
                // Returns false so the ScrollView still handles the touch and scrolls normally.
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // City picker result: the new city becomes the address filter and the list reloads from
        // page 1.
        if (requestCode == 1 && resultCode == 1) {

            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");
            if (currentCity == null) currentCity = new City();
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);

            quyu.setText(address);

            p = 1;
            list.clear();
            listViewAdapter.notifyDataSetChanged();
            getJSON();
        }
        // 详情返回并更新
        if (requestCode == 2 && resultCode == 2) {
            Log.d(TAG, "外面接受--刷新");
            // index is the position sent by the list click; the detail screen returns it with the
            // new counts for that row.
            int currentIndex = data.getIntExtra("index", 0);
            int dingNum = data.getIntExtra("dingNum", 0);
            int pingNum = data.getIntExtra("pingNum", 0);
            int flag = data.getIntExtra("flag", 0);
            Log.d(TAG, "外面接受--刷新" + currentIndex + "--" + dingNum + "--" + pingNum + "--" + flag);

            // The row is patched only if that position still exists in list.
            if (currentIndex < list.size()) {
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }

        }

        // 详情分享信息后返回 1
        if (requestCode == 3 && resultCode == 1) {

            // Marks the row last opened from the list as shared.
            openedItem.setShareflag(1);
        }

        // 详情共享接单成功后返回 6，从列表中移除
        if (resultCode == 6) {
            // Result code 6 is handled for any request code. The row is removed and counted in
            // removedNum, so with 20 rows on page 2, one removal gives 19 + 1 = 20 and load-more
            // still asks for page 3.
            Log.d(TAG, "共享接单成功--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            if (currentIndex < list.size()) {
                list.remove(currentIndex);
                removedNum++;
                listViewAdapter.notifyDataSetChanged();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initOnClick() {
        // Registered after initView has already checked the default button.
        rg.setOnCheckedChangeListener(this);
    }

    /**
     * Sends one page request built from the current fields: p, rows, help, the city and the
     * drop-down choices, or the search extras when ss is "ss". The response is handled
     * asynchronously and reaches the screen through the handler.
     */
    private void getJSON() {
        activity.showLoad("正在加载");
        // The captured seq lets the callbacks ignore a reply once a newer request has started, for
        // example when the filter changes while page 2 is still loading.
        final int seq = ++requestSeq;
        if (p == 1) {
            // A first page restarts the count of locally removed rows.
            removedNum = 0;
        }

        Log.d("产品买卖-进行..", "initData");
        // The search endpoint and the plain listing endpoint take different parameter sets, chosen
        // again below with the same test.
        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        } else {
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetPdMsg");
            Log.d(TAG, "直接进来的");
        }
        Log.d("产品买卖-连接借口？？？", "" + params);

        // The timestamp is sent and also hashed into sign, so both come from this one value.
        String timestamp = System.currentTimeMillis() + "";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order; the
        // secret itself is not sent.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", p);
        params.addParameter("rows", rows);
        params.addParameter("push", 0);
        // With no user object, userdbid is sent as an empty string.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid",
                    activity.app.getUser_2().getDbid());
        }
        params.addParameter("isAgency", "");
        params.addParameter("isReward", "");
        params.addParameter("msgStatus", 1);
        params.addParameter("helporshare", help);

        // An explicitly picked city wins. Otherwise "同城" sends the app's current city dbid, and
        // any other qgtc value sends an empty address.
        if (currentCity == null) {
            if (qgtc.equals("同城")) {

                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的：" + app.cityDbid);

                params.addParameter("addressDBID", app.cityDbid);

                Log.d(TAG, "@#: 回来的：" + app.cityDbid);
            } else {
                Log.d(TAG, "同城/全国::走的默认全国 ");
                params.addParameter("addressDBID", "");
            }

        } else {
            params.addParameter("addressDBID", currentCity.getDbid());

        }

        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());


        // Search mode sends empty praise, urgency and focus plus the search extras; the plain
        // listing sends the category and sort choices instead.
        if (ss.equals("ss")) {//搜索进来时
            params.addParameter("praise", "");
            params.addParameter("urgency", "");
            params.addParameter("focus", "");

            params.addParameter("higherType", higherType);
            params.addParameter("detaile", ssDetaile);
            params.addParameter("twoType", ssDbid);
        } else {
            if (currentItem == null) {
                params.addParameter("pdType", "");//产品交易种类
            } else {
                params.addParameter("pdType", currentItem.getDbid());//产品交易种类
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

        Log.d(TAG, "paramsparamsparamsparamsparams: " + params);


        // The callback below appends to list and updates views; page, seq and help state are read
        // from the fields when the reply arrives.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("产品买卖-成功请求的结果", result);
                // A stale reply is dropped before parsing, and it does not dismiss the loading
                // view.
                if (seq != requestSeq) {
                    return;
                }
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    String respCode = jsonObject.getString("resp_code");
                    // Only resp_code "000000" is parsed. A refused later page is given back;
                    // loading is still dismissed and message 5 is still sent.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");

                        Log.d("产品买卖-查看--是否为000", respCode);
                        Log.d("产品买卖-查看--是否成功", str);
                        // Banners are replaced on every successful reply, later pages included,
                        // and are redrawn through message 1.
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

                        // Rows in this reply only, before they are appended to list.
                        rowCount = ja.length();

                        // Missing keys fall back to 0, "" or "无位置", so a partial row still parses.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Productdeal row = new Productdeal();
                            User user = new User();

                            // getJSONObject throws when "user" is missing. The catch below then
                            // stops the loop, rows already added stay in list, and message 4 is
                            // not sent.
                            JSONObject user1 = job1.getJSONObject("user");

                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            row.setAddress(job1.has("address") ? job1.getString("address") : "");
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            // A missing credit falls back to the R.integer.credit resource value
                            // rather than 0.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));

                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);

                            row.setFlag(job1.has("flag") ? job1.getInt("flag") : 0);
                            row.setPdType(job1.has("pdType") ? job1.getString("pdType") : "");
                            row.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);
                            row.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);
                            row.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
                            row.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                            row.setRange(job1.has("range") ? job1.getLong("range") : 0);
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

                            // mainImg is left unset when the key is absent.
                            if (job1.has("mainImg")) {
                                row.setMainImg(job1.getString("mainImg"));

                            }

                            row.setUser(user);

                            list.add(row);
                            Log.d(TAG, "内容: " + job1.optString("detaile"));

                        }

                        handler.sendEmptyMessage(4);
                    } else if (!respCode.equals("100000") && p > 1) {
                        p = p - 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both the parsed and the failed path, so the loading view closes and
                // the adapter redraws either way.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("产品买卖-第二个", "" + ex);
                if (seq != requestSeq) {
                    return;
                }
                // Lowering p by one lets the next pull at the bottom ask for the same page again;
                // page 1 is never lowered.
                if (p > 1) {
                    p = p - 1;
                }
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                // A network failure shows the error layout in place of the empty layout. The list
                // is left unchanged and a failed later page is given back.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("产品买卖-第三个", "" + cex);
                // Cancellation only closes the loading view; p and list are left as they were.
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("产品买卖-第四个", "onFinished");
                // Runs after every outcome, so dismissLoad is called again here after the success
                // or error handler.
                activity.dismissLoad();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.btn_qiuzhu:
                // help 1 is sent as helporshare for the 求助 tab and 2 for the 分享 tab.
                help = 1;
                p = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                p = 1;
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
     * Creates a new adapter over the shared list and sets the row click. It runs again on every
     * tab switch, and the handler always uses the newest adapter through the field.
     */
    private void inifData() {

        listViewAdapter = new TestListViewAdapter9_7(this, list);
        mListView.setAdapter(listViewAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only positions inside list open a detail screen.
                if (i < list.size()) {
                    openedItem = list.get(i);

                    Intent intent = new Intent(ProductActivity.this, ProductActivity2.class);

                    intent.putExtra("dbid", openedItem.getDbid());
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    // The index comes back with result codes 2 and 6 so the row can be updated or
                    // removed without a reload.
                    intent.putExtra("index", i);
                    Log.d(TAG, "发送的dbid的位置: " + i);
                    startActivityForResult(intent, 2);

                }
            }
        });
    }

}
