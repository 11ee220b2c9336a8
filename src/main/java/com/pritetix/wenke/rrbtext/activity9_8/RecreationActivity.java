/*
 * Shows a paged list of leisure and entertainment posts from the server, with a banner carousel
 * above it and filter controls for region, category, sort order and help-or-share. Every filter
 * change resets the page counter `p` to 1, clears the shared `list` and calls `getJSON`, which
 * posts a signed request. Its success callback rebuilds the banners, appends the parsed rows to
 * `list` and sends handler messages 1, 4 and 5 to refresh the carousel, the empty and "more"
 * states, and the adapter. Touch gestures on the outer ScrollView trigger either a page-1 refresh
 * or a load of the next page. When opened from search (extra `ss` equal to "ss"), a different
 * endpoint is used, with different parameters and a different response array.
 */
package com.pritetix.wenke.rrbtext.activity9_8;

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

/*
 * 休闲娱乐2
 * */
public class RecreationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "Recreationandentertainment";
    /**
     * Holds this activity as a BaseActivity, so `getJSON` can reach `showLoad`, `dismissLoad` and
     * the `app` object through it.
     */
    private BaseActivity activity;
    private ViewPager viewpager;//轮播图
    private LinearLayout lydots;//轮播圆点
    private ImageView viewpagerImg;//轮播图-一张
    /**
     * Rebuilt by `lunbo` on every banner refresh: one full image URL per banner, formed by
     * prefixing `Constants.imgURL` to the banner's picUrl.
     */
    private String urls[];
    private AdViewpagerUtil adViewpagerUtil;
    /**
     * Cleared and refilled from the "banners" array on each successful response, then read by
     * `lunbo` and by the carousel click handlers by position.
     */
    private ArrayList<Banners> bannersArrayList = new ArrayList<>();
    private LinearLayout ll_wangluo, ll_kong;//网络异常界面和空空如也
    /**
     * Only the exact value "同城" has an effect. When no city has been picked, it makes `getJSON`
     * send `app.cityDbid` as addressDBID; any other value sends an empty addressDBID.
     */
    private String qgtc="";//全国还是同城
    /**
     * Equal to "ss" only when the search screen passed it. In that mode `getJSON` switches
     * endpoint, sends the search fields instead of the filter fields, and reads "data" instead of
     * "rows".
     */
    private String ss="";//从搜索进来
    /**
     * In search mode this is sent as twoType, `ssDetaile` as detaile and `higherType` as
     * higherType. Outside search mode none of the three is sent.
     */
    private String ssDbid="";//从搜索进来传过来的一级分类
    private String ssDetaile="";
    private String higherType="";

    LinearLayout ll_1, ll_2, ll_3;
    /**
     * These labels show the chosen region, category and sort; `handleResult`, `handleResult2` and
     * `onActivityResult` overwrite them with the selected names.
     */
    TextView quyu, fenlei, paixu;
    ImageView iv_1, iv_2, iv_3;
    private RadioGroup rg;

    /**
     * The list sits inside `sv_mysv`, so paging is driven by the ScrollView's touch listener in
     * `bindEvent`, not by the list's own scrolling.
     */
    private NoScrollListView mListView;
    ScrollView sv_mysv;
    /**
     * Footer text that reflects the paging state: "上拉加载更多" when the last page was full, "暂无更多"
     * when it was short, and "正在加载" while a next page is requested.
     */
    private TextView tv_more;

   //旋转
   private Animation animIn;
    private Animation animOut;
    private boolean isRun = false;

    private TextView tvtxt;
    private ConfirmDialog confirmDialog;
    private LinearLayout linearLayout;

    private ListView leftLV;
    private ListView rightLV;
    private ListView leftLV2;
    private ListView rightLV2;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private LinearLayout pointLinearLayout;//存放轮播圆点的LinearLayout

    /**
     * Set only from the region picker result (request code 1). While it is null, `qgtc` decides
     * the addressDBID sent; once set, its dbid always wins.
     */
    private City currentCity;
    /**
     * The category filter, sent as raeType. It holds the first-level dbid when a childless
     * first-level item is picked, and the second-level dbid otherwise.
     */
    private SecondClassItem currentItem;
    /**
     * The sort filter. `getDbid_left` holds the left-column (sort method) id, sent as condition;
     * `getDbid` holds the chosen right-column id, sent as sort.
     */
    private SecondClassItem currentItem2;
    /**
     * Tracks the left column most recently picked in the sort popup, so that `handleResult2` can
     * store it on `currentItem2` together with the right-column choice.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";
    /**
     * Filled by `initData` from the B8 arrays. Every item gets an empty second list, so category
     * clicks go through the "no children" branch of the left list listener.
     */
    private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();
    /**
     * Filled by `initData` from the A6P arrays. Only indices 0 to 3 get second-level items; any
     * further first-level entry has an empty list.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<FirstClassItem>();

    private View darkView;

    private View darkView2;

    /**
     * The array parsed from the most recent response; its length is stored in `rowCount`.
     */
    private JSONArray ja;

    /**
     * Rebuilt from scratch on every `getJSON` call, so parameters from an earlier request never
     * carry over.
     */
    private RequestParams params;
    private String imgs2;
    private List<ImageView> pointList = new ArrayList<ImageView>(); //记录点对象集合
    private int lastPosition = 0;  //记录上一张图片位置
    /**
     * A 1-based page number, sent as page. Together with `rows` it decides whether another page
     * exists: a full page means `list.size() == p * rows`.
     */
    private int p = 1;//刷新时当前页数要数据
    /**
     * Shared by reference with the list adapter and appended to by every successful response.
     * Callers clear it and set `p` to 1 before requesting page 1, so pages accumulate in order.
     */
    private List<Recreationandentertainment> list = new ArrayList<>();//列表数据，每一个是一个item
    /**
     * Sent as helporshare, and set to 1 or 2 by the radio group in `onCheckedChanged`.
     */
    private int help = 1;//1要我帮忙  2帮我忙

    private TestListViewAdapter9_8 listViewAdapter;//适配器

    /**
     * Set to the tapped row just before the detail screen is opened from `inifData`.
     */
    private Recreationandentertainment openedItem = null;//空

    /**
     * The number of rows in the last parsed response.
     */
    private int rowCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters. `initData` must fill `firstList` and `firstList2`
        // before `initPopup` and `initPopup2` read element 0 of each. `initView` must bind the
        // views before the listeners and the adapter use them. `inifData` creates the adapter that
        // `getJSON`'s handler messages later notify.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recreation);
        activity = this;

        //从搜索页面传过来
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        Log.d(TAG, "bundle: "+bundle+"0");
        // Each extra is copied only when it is present, so missing extras leave the fields at ""
        // and the activity falls back to the non-search, nationwide request.
        if (bundle!=null){
            if (bundle.getString("ssDbid")!=null){
                ssDbid=bundle.getString("ssDbid");
            }
            if (bundle.getString("ss")!=null){
                ss=bundle.getString("ss");
            }
            if (bundle.getString("ssDetaile")!=null){
                ssDetaile=bundle.getString("ssDetaile");
            }
            if (bundle.getString("higherType")!=null){
                higherType=bundle.getString("higherType");
            }
            if (bundle.getString("qgtc")!=null){
                qgtc=bundle.getString("qgtc");
                Log.d(TAG, "同城/全国: "+qgtc);
            }
        }

        initData();

        initView();

        initOnClick();


        inifData();
        getJSON();//获取数据
        bindEvent();
        initPopup();
        initPopup2();
    }
    /**
     * With exactly one banner it shows a static image instead of the pager; with none it returns
     * without touching the views; with two or more it shows the pager and dots. The one-banner
     * branch does not return, so it also builds `urls` and the carousel on the hidden pager.
     */
    private void lunbo() {
        if (bannersArrayList.size() == 1) {
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            final Banners banner = bannersArrayList.get(0);
            viewpagerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the web page only when webUrl is non-null and non-empty;
                    // otherwise the tap does nothing.
                    if (banner.getWebUrl()!=null&&!banner.getWebUrl().equals("")){
                        Intent intent=new Intent(RecreationActivity.this, Welcome03Activity.class);
                        intent.putExtra("webUrl", banner.getWebUrl());
                        intent.putExtra("title", banner.getTitle());
                        intent.putExtra("zt", "");
                        startActivity(intent);
                    }
                }
            });
            viewpagerImg.setVisibility(View.VISIBLE);
        } else if (bannersArrayList.size() == 0) {
            return;
        } else {
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }
        // Builds one URL per banner, at the same index as in `bannersArrayList`, so a carousel
        // position maps straight back to its banner in the click listener.
        urls=new String[bannersArrayList.size()];
        for (int i = 0; i <bannersArrayList.size(); i++) {
            urls[i] =Constants.imgURL+bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls["+i+"]:"+ urls[i]);
        }
        adViewpagerUtil = new AdViewpagerUtil(RecreationActivity.this, viewpager, lydots,8,4,urls);
        adViewpagerUtil.initVps();
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (bannersArrayList.get(position).getWebUrl()!=null&&!bannersArrayList.get(position).getWebUrl().equals("")){
                    Intent intent=new Intent(RecreationActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The Handler uses the looper of the thread that constructs the activity, and every UI update
     * after a request goes through it. Message 1 has no break, so a banner refresh always falls
     * through into the list-state update of message 4.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://轮播图，之后继续刷新列表状态
                    lunbo();

                case 4:
                    // An empty list shows the empty-state view and hides the footer; a non-empty
                    // list hides both state views and shows the footer. Either way the
                    // network-error view is hidden.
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

                    // A short page means the server has no more rows. For example, with p=2 and
                    // rows=10, 17 rows gives "暂无更多" and 20 rows gives "上拉加载更多".
                    if (list.size() < p * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // Only after a fresh first page does it scroll the ScrollView back to the top
                    // and make the list non-focusable; pages added later keep the current scroll
                    // position.
                    if (p == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
                        mListView.setFocusable(false);
                    }
                    break;

                case 5:
                    // Sent after every success callback, whatever the response code, so the
                    // adapter redraws even when nothing was appended.
                    listViewAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    //分类
    public void initData() {
        // The name and dbid arrays are parallel: `name[i]` pairs with `dbid[i]`. The loops are
        // bounded by the name arrays, so each dbid array must be at least as long as its name
        // array.
        for (int i = 0; i < TypeDbid.B8_ONE_name.length; i++) {
            List<SecondClassItem> scis = new ArrayList<SecondClassItem>();

            FirstClassItem fci = new FirstClassItem(TypeDbid.B8_ONE_dbid[i],TypeDbid.B8_ONE_name[i], scis);
            firstList.add(fci);
        }


        for (int i = 0; i < TypeDbid.A6P_ONE_name.length; i++) {
            List<SecondClassItem> scisp = new ArrayList<SecondClassItem>();
            // Only the first four first-level sort entries get children. Each child pairs
            // `A6P_TWO_name_n[b]` with `A6P_TWO_dbid_n[b]`.
            switch (i) {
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
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i],TypeDbid.A6P_ONE_name[i], scisp);
            firstList2.add(fcip);

        }
    }

    /**
     * Builds the category popup as two side-by-side lists, with first-level items on the left and
     * their children on the right. Picking an item ends in `handleResult`, which refetches page 1.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        // The popup gets a background drawable and is made focusable, so it takes input while
        // shown and can be dismissed from outside its content.
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss, both lists scroll back to their first row. `setSelection` only moves
                // the scroll position; the adapters' highlighted positions are kept.
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });

        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);

        //默认选中--就是，默认显示在第一分类的右侧显示那个默认值！
        secondList = new ArrayList<SecondClassItem>();
        // The right list starts with the first group's children. Because every category group is
        // built empty, the right list starts hidden. `firstList` must not be empty here, or
        // `get(0)` throws.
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

                // A childless group is applied immediately: the popup closes and the first-level
                // id becomes the filter. A group with children only swaps the right list, and only
                // when a different row is picked, so tapping the highlighted row again does
                // nothing.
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

                // The right list holds only the children of the group highlighted in the left
                // adapter. The left adapter's selected position is therefore needed to index back
                // into `firstList` for both ids.
                int firstPosition = firstAdapter.getSelectedPosition();

                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);
            }
        });

    }

    /**
     * Builds the sort popup the same way. The left column picks the sort method and the right
     * column the direction; both end in `handleResult2`, which refetches page 1.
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

        //默认选中--就是，默认显示在第一分类的右侧显示那个默认值！
        secondList2 = new ArrayList<SecondClassItem>();
        // Unlike the category popup, the right list here is never hidden, even when the first
        // group has no children. `firstList2` must not be empty.
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);

        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A childless entry is applied at once, with its own id as both the chosen value
                // and the left value. An entry with children only records the left id and name and
                // shows the children; the sort takes effect when a right-hand item is tapped.
                List<SecondClassItem> list = firstList2.get(position).getSecondList();

                if (list == null || list.size() == 0) {
                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);
                } else {
                    FirstClassAdapter adapter2 = (FirstClassAdapter) parent.getAdapter();
                    if (adapter2.getSelectedPosition() != position) {
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();
                        adapter2.setSelectedPosition(position);
                        adapter2.notifyDataSetChanged();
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

                // The left values are re-read from the left adapter's highlighted position at the
                // moment of the tap, so they always match the group whose child was chosen.
                currentItem2_left_dbid = firstId;
                currentItem2_left_name = firstList2.get(firstPosition).getName();
                handleResult2(firstId, secondId, selectedName, currentItem2_left_dbid, currentItem2_left_name);
            }
        });

    }

    /**
     * This list instance is given to the right-hand adapter, so it must be refilled in place
     * (clear plus addAll), never reassigned, or the adapter would keep showing the old contents.
     */
    private List<SecondClassItem> secondList;

    /**
     * Clears and refills the shared list, then notifies the adapter, so the right column shows the
     * new group's children.
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    private List<SecondClassItem> secondList2;

    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter2) {
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter2.notifyDataSetChanged();
    }

    /**
     * Picks the most specific id available: the second-level id when present, otherwise the
     * first-level id. For example, tapping a childless category sends that category's own dbid as
     * raeType. It then resets paging, clears the list and refetches.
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
        fenlei.setText(selectedName);
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    /**
     * Stores both columns of the sort choice. When a childless left entry is picked, firstId and
     * the left dbid are the same value, so condition and sort are sent with the same id.
     */
    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
        if (secondId == null) {
            if (currentItem2 == null) currentItem2 = new SecondClassItem();
            currentItem2.setDbid(firstId);
            currentItem2.setName(selectedName);

            currentItem2.setName_left(currentItem2_left_name);//左侧
            currentItem2.setDbid_left(currentItem2_left_dbid);//左侧

        } else {
            if (currentItem2 == null) currentItem2 = new SecondClassItem();
            currentItem2.setDbid(secondId);
            currentItem2.setName(selectedName);


            currentItem2.setName_left(currentItem2_left_name);//左侧
            currentItem2.setDbid_left(currentItem2_left_dbid);//左侧
        }
        paixu.setText(selectedName);
        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + selectedName);
        // The new sort only applies from page 1, so paging resets and existing rows are dropped
        // before the refetch.
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getJSON();
    }

    public void initView() {

        viewpager = (ViewPager) findViewById(R.id.viewpager);//   轮播图
        lydots = (LinearLayout) findViewById(R.id.ly_dots);
        viewpagerImg=(ImageView)findViewById(R.id.viewpagerImg);//仅有一张

        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);//网络异常
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);//空空如也

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);//选区域
        quyu = (TextView) findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);//旋转箭头

        ll_2 = (LinearLayout) findViewById(R.id.ll_2);//选分类
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);//旋转箭头

        ll_3 = (LinearLayout) findViewById(R.id.ll_3);//排序样式升序
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);//旋转箭头

        rg = (RadioGroup) findViewById(R.id.protect_rg);
        // The default radio button is checked before `initOnClick` attaches the listener, so this
        // check does not call `onCheckedChanged` or start a request; the first fetch comes from
        // `onCreate`.
        rg.check(R.id.btn_qiuzhu);

//        统一的列表！
        mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);
    }

    public void bindEvent() {
        //区域选中
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecreationActivity.this, ShowCityActivity.class);
                // Request code 1 is matched in `onActivityResult` only together with result code
                // 1, which carries the "address" and "dbid" extras.
                startActivityForResult(intent, 1);
            }
        });
        //分类点击
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header toggles its popup: a second tap closes a popup that is
                // already showing.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(findViewById(R.id.ll_2));
                }

            }
        });
        //排序升序降序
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
        // Uses the vertical distance between finger-down and finger-up to choose a pull direction.
        // A pull down while the ScrollView is at the top reloads page 1. Any other release
        // (including zero movement) while the ScrollView is scrolled to the bottom asks for the
        // next page.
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
                        final int deltY = (int) (event.getY() - lastY);
                        lastY = (int) event.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY > 0) {//下拉操作
                            Log.d(TAG, "000");
                            //sv_mysv.getScrollY() 返回的是距离自身原点的偏移量。
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                p = 1;
                                getJSON();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        } else {//上拉操作
                            Log.d(TAG, "4444");
                            // The view is at the bottom when the scroll offset reaches the child's
                            // height minus the visible height. For example, with content 2000 tall
                            // in a view 800 tall, an offset of 1200 or more counts as the bottom.
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight()
                                    - sv_mysv.getMeasuredHeight()) {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // The next page is requested only when the last page was full. For
                                // example, with p=1 and rows=10, 10 rows moves to p=2 and fetches,
                                // while 7 rows only shows "暂无更多".
                                if (list.size() == p * rows) {
                                    tv_more.setText("正在加载");
                                    p = p + 1;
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
                }
                // Returning false leaves the touch to the ScrollView, so normal scrolling still
                // works alongside this detection.
                return false;
            }
        });

    }

    //    Activity回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The region picker returns the chosen city's name and dbid. Storing them in `currentCity`
        // makes every later request send that dbid, and the list restarts at page 1.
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
        // The detail screen (request code 2) returns the row index and new counts. The index
        // defaults to 0 and is checked against the list size before the row is patched in place.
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
        //抢单！
        if (requestCode == 3 && resultCode == 1) {
            // openedItem is the item last tapped in the list, which is set before the detail
            // screen opens.
            openedItem.setShareflag(1);

        }
        // This check does not look at the request code: any result code 6 removes the row at the
        // returned index, if that index is still within the list.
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

    //  点击触发
    private void initOnClick() {
        // Attached only after `initView` has checked the default button, so only user changes
        // reach `onCheckedChanged`.
        rg.setOnCheckedChangeListener(this);
    }

    /**
     * The page size, sent as rows, and used with `p` to decide whether the last page was full.
     */
    private int rows = 10;

    /**
     * The Y position recorded at finger-down, read at finger-up to get the pull direction.
     */
    int lastY = 0;

    /**
     * Builds and posts one page request from the current filter state: `p`, `rows`, `help`,
     * `currentCity`, `currentItem`, `currentItem2` and the search extras. The results are appended
     * to `list`. The loading indicator shown here is dismissed in the success, error, cancel and
     * finish callbacks.
     */
    private void getJSON() {
        activity.showLoad("正在加载");
        Log.d("休闲娱乐-进行..", "initData");
        if (ss.equals("ss")){//搜索界面进来的
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");
        }else{//直接进来的
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetRAEMsg");
            Log.d(TAG, "直接进来的");

        }
        Log.d("休闲娱乐-连接借口？？？", "" + params);


        // The sign is the MD5 of the type, timestamp, app id and secret joined in that order. The
        // same timestamp string is also sent as a parameter.
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");

        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        params.addParameter("page", p);
        params.addParameter("rows", rows);
        params.addParameter("push", 0);//               是否推送

        // A picked city always wins. Without one, "同城" sends the app's current city dbid, and any
        // other value sends an empty addressDBID, which the existing comment marks as nationwide.
        if (currentCity == null){
            if (qgtc.equals("同城")){//同城
                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的："+app.cityDbid );
                params.addParameter("addressDBID", app.cityDbid);//同城   地址id
            }else{//全国
                Log.d(TAG, "同城/全国::走的默认全国 ");
                params.addParameter("addressDBID", "");//                          全国
            }
        }else{
            params.addParameter("addressDBID", currentCity.getDbid());//空为全国   地址id
        }
        params.addParameter("isAgency", "");//                             是否抢单
        params.addParameter("isReward", "");//                             是否赏金标签
        params.addParameter("msgStatus", 1);//                              发布信息状态
        params.addParameter("helporshare", help);//                         1:求救		2:分享
        // Sends an empty userdbid when no user object is stored, instead of dereferencing null.
        if (activity.app.getUser_2()==null){
            params.addParameter("userdbid", "");//用户dbid判断关注
        }else{
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());//用户dbid判断关注
        }

        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        // Search mode sends the search fields and blank tag fields. Filter mode sends raeType,
        // condition and sort instead, each as "" while its selection is still null.
        if (ss.equals("ss")){
            params.addParameter("praise", "");//praise
            params.addParameter("urgency", "");            //                  紧急标签
            params.addParameter("focus", "");            //                    推荐标签
            params.addParameter("higherType", higherType);               //上级分类：(可选)休闲娱乐
            params.addParameter("detaile", ssDetaile);               //备注信息（detaile）模糊查询
            params.addParameter("twoType", ssDbid);              //当前分类：(可选)休闲娱乐
        }else{
            if (currentItem == null){
                params.addParameter("raeType", "");//分类
            }else {
                params.addParameter("raeType", currentItem.getDbid());//分类
                Log.d(TAG, "上传服务器的分类: " + currentItem.getName());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getDbid());
            }
            if (currentItem2 == null){
                params.addParameter("condition", "");//condition
                params.addParameter("sort", "");//              sort    排序升/降
            }else{
                params.addParameter("condition", currentItem2.getDbid_left());//condition  排序方式
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getName_left());
                params.addParameter("sort", currentItem2.getDbid());//              sort    排序升/降

                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());
            }
            params.addParameter("petOrPlant", "");            //                    是否是宠物标签 是!否1  是2  不限0
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("休闲娱乐-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Rows and banners are processed only when resp_code is "000000". `getString`
                    // throws on a missing key, which jumps to the catch block and skips the rest
                    // of the parsing.
                    String respCode = jsonObject.getString("resp_code"); //成功请求返回的code  --000000
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message"); //返回的成功请求的message--成功
                        Log.d("休闲娱乐-查看--是否为000", respCode);
                        Log.d("休闲娱乐-查看--是否成功", str);
                        //轮播图
                        bannersArrayList.clear();
                        JSONArray banners = new JSONArray(jsonObject.get("banners").toString());
                        for (int i = 0; i < banners.length(); i++) {
                            JSONObject job = banners.getJSONObject(i);
                            Banners b=new Banners();
                            String picUrl=job.getString("picUrl");
                            String webUrl=job.getString("webUrl");
                            String dbid=job.getString("dbid");
                            String title=job.getString("title");
                            b.setTitle(title);
                            b.setDbid(dbid);
                            b.setPicUrl(picUrl);
                            b.setWebUrl(webUrl);
                            bannersArrayList.add(b);
                        }
                        handler.sendEmptyMessage(1);


//                        休闲娱乐一级
                        if (ss.equals("ss")){
                            ja = new JSONArray(jsonObject.get("data").toString());
                        }else{
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }

                        rowCount = ja.length();
                        // Each row is appended, never replacing the list, so loading more grows
                        // the list. The caller must clear `list` first for a fresh page 1. A
                        // missing "user" object throws and ends the loop, but rows added before it
                        // stay in the list.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job = ja.getJSONObject(i);
                            Recreationandentertainment row = new Recreationandentertainment();
                            User user = new User();
                            JSONObject user1 = job.getJSONObject("user");
                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");//昵称

                            row.setAddress(job.has("address") ? job.getString("address") : "");//位置

                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");//url头像
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");//个人说明
                            // A missing credit falls back to the app's integer resource, not to 0
                            // as the other numeric fields do.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));//信用

                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);//信用2   积分

                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");//dbid
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);               //等级
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);


                            row.setFlag(job.has("flag") ? job.getInt("flag") : 0);
                            row.setRaeType(job.has("raeType") ? job.getString("raeType") : "");//选种类型

                            row.setTmpTotal(job.has("tmpTotal") ? job.getInt("tmpTotal") : 0);

                            row.setMsgStatus(job.has("msgStatus") ? job.getInt("msgStatus") : 0);               //发布状态

                            row.setIsInvalid(job.has("isInvalid") ? job.getInt("isInvalid") : 0);//是否是无效信息

                            row.setDetailedAddress(job.has("detailedAddress") ? job.getString("detailedAddress") : "无位置");//详细地址

                            row.setRange(job.has("range") ? job.getLong("range") : 0);//距离

                            row.setIsReward(job.has("isReward") ? job.getInt("isReward") : 0);//是否是1赏金榜 2榜上少年

                            row.setShareflag(job.has("shareflag") ? job.getInt("shareflag") : 0);//0：未抢单 1:已抢单

                            row.setHelporshare(job.has("helporshare") ? job.getInt("helporshare") : 0);//1:求救		2:分享

                            row.setValidTime(job.has("validTime") ? job.getLong("validTime") : 0);//有效时间

                            row.setCreateDate(job.has("createDate") ? job.getLong("createDate") : 0);//创建时间

                            String detaile = job.has("detaile") ? job.getString("detaile") : "";
                            row.setDetaile(detaile);//内容

                            row.setPraise(job.has("praise") ? job.getInt("praise") : 0);//关注

                            row.setReviewNum(job.has("reviewNum") ? job.getInt("reviewNum") : 0);//评论

                            row.setDbid(job.has("dbid") ? job.getString("dbid") : "");//dbid

                            row.setTitle(job.has("title") ? job.getString("title") : "");//标题

                            // mainImg is set only when the key exists, so rows without it keep
                            // whatever default the row class has.
                            if (job.has("mainImg")) {//判断url是否存在
                                row.setMainImg(job.getString("mainImg"));//url
                            }


                            row.setUser(user);
                            list.add(row);
                            Log.d(TAG, "内容: " + detaile);
                        }
                        // Message 4 (empty and footer state) is sent only after a complete,
                        // successful parse. A parse exception skips it, while message 5 below
                        // still runs.
                        handler.sendEmptyMessage(4);

                    }
                } catch (Exception e) {

                    e.printStackTrace();

                }
                activity.dismissLoad();
                handler.sendEmptyMessage(5);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("休闲娱乐-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                // A failed request rolls the page back, so a failed load-more can be retried. For
                // example, if p=3 fails, p returns to 2, the list still holds 20 rows (equal to
                // p*rows), and the next pull to the bottom asks for page 3 again. Page 1 is never
                // decremented.
                if (p > 1) {
                    p = p - 1;
                }
                // A failure shows the network-error view and hides the empty view; the rows
                // already loaded are left in place.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("休闲娱乐-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("休闲娱乐-第四个", "onFinished");
                activity.dismissLoad();
            }

        });


    }

    @Override

    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Both buttons do the same steps with a different `help` value: reset to page 1, clear the
        // rows, refetch, then rebuild the adapter over the same `list` through `inifData`.
        switch (i) {
            //求援
            case R.id.btn_qiuzhu:
                help = 1;
                p = 1;
                if (list.equals("") || list == null) {

                } else {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }

                getJSON();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                p = 1;
                if (list.equals("") || list == null) {

                } else {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                inifData();
                break;

        }
    }

    /**
     * Creates a new adapter over the shared `list` and attaches the row-tap handler. Because the
     * adapter keeps a reference to `list`, clearing or appending to it and then notifying the
     * adapter is enough to redraw.
     */
    private void inifData() {
        listViewAdapter = new TestListViewAdapter9_8(this, list);
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at positions beyond the list are ignored. The index is sent with request
                // code 2 so that `onActivityResult` can patch or remove the same row when the
                // detail screen returns.
                if (position<list.size()){
                    openedItem = list.get(position);
                    Intent intent = new Intent(RecreationActivity.this, RecreationActivity2.class);//详情
                    intent.putExtra("dbid", openedItem.getDbid());//记录点击的条目的dbid
                    intent.putExtra("index", position);//记录点击的条目的位置，用于刷新
                    Log.d(TAG, "发送的dbid: "+openedItem.getDbid());
                    Log.d(TAG, "发送的dbid的位置: "+position);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }


}
