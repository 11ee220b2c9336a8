/*
 * Shows a paged list of rental listings loaded from the server, with a banner carousel above it
 * and three filters: a city picked in ShowCityActivity, a category popup and a two-column sort
 * popup. A radio group also switches between help and share mode. Each filter change stores its
 * choice in a field (currentCity, currentItem, currentItem2, help), sets the page p back to 1,
 * empties list and calls getData. getData builds a signed POST from those fields and from the
 * intent extras read in onCreate; its success callback refills bannersArrayList, appends parsed
 * rows to list and posts handler messages that rebuild the carousel, toggle the empty or error
 * view and refresh the adapter. Touches on the ScrollView reload page 1 or request the next page,
 * and results from the detail screen patch or remove single rows by their index.
 */
package com.pritetix.wenke.rrbtext.activity9_2;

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
 * Implements OnCheckedChangeListener for the help/share radio group (protect_rg) and
 * OnClickListener for the empty-state image ImgOnClick, which is the only view registered with
 * this activity as its click listener.
 */
public class CarActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG="Rentalcarhouse";
    private Animation animIn;
    private Animation animOut;
    private ConfirmDialog confirmDialog;
    private NoScrollListView mListView;
    private ListView rightLV, leftLV, rightLV2, leftLV2;
    private RadioGroup rg;
    /**
     * Set to this in onCreate; getData uses it for showLoad/dismissLoad and for the app object
     * that supplies the user, the city dbid and the location.
     */
    private BaseActivity activity;
    private TextView tvtxt;
    /**
     * Replaced with a new RequestParams on every getData call, so no parameter carries over from
     * one request to the next.
     */
    private RequestParams params;

    /**
     * popupWindow holds the category filter (left list only) and popupWindow2 holds the sort
     * filter (left sort field, right direction); both are built after initData has filled their
     * trees.
     */
    private PopupWindow popupWindow, popupWindow2;
    private View darkView, darkView2;
    private LinearLayout linearLayout, lydots;
    private LinearLayout pointLinearLayout;
    private ViewPager viewpager;
    private ImageView viewpagerImg;
    private AdViewpagerUtil adViewpagerUtil;
    /**
     * Rebuilt in lunbo from bannersArrayList, one full image URL per banner, in the same order, so
     * a carousel position can index bannersArrayList directly.
     */
    private String[] urls;
    /**
     * Stays null until ShowCityActivity returns a city; while it is null, getData picks
     * addressDBID from qgtc instead.
     */
    private City currentCity;
    /**
     * Category choice from the first popup; only its dbid is sent, as rchType, and while it is
     * null rchType is sent as an empty string.
     */
    private SecondClassItem currentItem;
    /**
     * Sort choice from the second popup: dbid_left becomes the "condition" parameter and dbid
     * becomes the "sort" parameter in getData.
     */
    private SecondClassItem currentItem2;


    private String imgs2;
    /**
     * Cleared and refilled from the "banners" array on every successful response, then read by
     * lunbo and by the banner click handler.
     */
    private ArrayList<Banners> bannersArrayList = new ArrayList<Banners>();
    /**
     * Taken from the intent extras. When it equals "同城" and no city has been picked, getData sends
     * app.cityDbid as addressDBID; any other value sends an empty addressDBID.
     */
    private String qgtc="";

    /**
     * Equal to "ss" when the screen is opened from search; getData then switches to the search
     * endpoint, sends the ss* fields and reads rows from "data" instead of "rows".
     */
    private String ss="";

    /**
     * Sent as twoType, and ssDetaile as detaile, only in search mode.
     */
    private String ssDbid="";

    private String ssDetaile="";

    /**
     * Sent as higherType only in search mode.
     */
    private String higherType="";

    /**
     * Shared by the empty state and the network-error state: its image is set to kong or wangluo,
     * and tapping it reloads through onClick.
     */
    private ImageView ImgOnClick;

    private boolean isRun=false;

    /**
     * Category tree for the first popup. initData gives every entry an empty second list, so each
     * tap on it applies the filter at once.
     */
    private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();
    /**
     * Sort tree for the second popup. The left entries at indexes 0 to 3 get right-column options
     * from TypeDbid; any later entry would get an empty list.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<FirstClassItem>();
    /**
     * Backing list of the right-hand adapter in the first popup; it is refilled in place by
     * updateSecondListView and is never replaced.
     */
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;
    private List<ImageView> pointList = new ArrayList<ImageView>();
    private int lastPosition = 0;


    /**
     * 1-based page number sent as "page". Filter changes and pull-down reset it to 1, pull-up on a
     * full page increments it, and a failed load of a page above 1 steps it back.
     */
    private int p=1;
    /**
     * Help/share mode sent as helporshare: 1 when btn_qiuzhu is checked, 2 when btn_fenxiang is
     * checked.
     */
    private int help=1;

    /**
     * Dbid and name of the last left entry chosen in the sort popup. initPopup2 seeds them with
     * entry 0 so that a right-column tap made before any left tap still has a condition.
     */
    private String currentItem2_left_dbid="";
    private String currentItem2_left_name="";
    TextView quyu, paixu, fenlei;
    LinearLayout ll_1, ll_2, ll_3;

    ImageView iv_1, iv_2, iv_3;
    /**
     * Rows shown in mListView. It is created once in inifView and only ever cleared or appended
     * to, because each adapter built by inifData is given this same list.
     */
    private List<Rentalcarhouse> list;
    private RelativeLayout ll_wangluo;
    /**
     * Recreated by inifData, both in onCreate and on every radio group change.
     */
    private TestListViewAdapter9_2 listViewAdapter;

    private LinearLayout ll_kong;


    ScrollView sv_mysv;
    /**
     * Footer text: hidden when list is empty, otherwise showing whether another page can be
     * loaded.
     */
    private TextView tv_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        // Kept in a field so that the anonymous callbacks in getData can reach the loading dialog
        // and the app object.
        activity=this;
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        Log.d("Rentalcarhouse","bundle: "+bundle+"0");
        // Each extra only replaces its field when present, so ss, qgtc and the others keep their
        // "" default, and the later .equals calls on them never see null.
        if (bundle!=null){
            if (bundle.getString("ssDbid")!=null){
                ssDbid=bundle.getString("ssDbid");
            }
            if (bundle.getString("ss")!=null){
                ss= bundle.getString("ss");
            }
            if (bundle.getString("ssDetaile")!=null){
                ssDetaile=bundle.getString("ssDetaile");
            }
            if (bundle.getString("higherType")!=null){
                higherType=bundle.getString("higherType");
            }
            if (bundle.getString("qgtc")!=null){
                qgtc=bundle.getString("qgtc");
                Log.d("Rentalcarhouse","同城/全国: "+qgtc);
            }
        }
        // Order matters here. initData fills firstList and firstList2, which initPopup and
        // initPopup2 read at index 0. initView looks up the views that inifView and bindEvent use.
        // inifView creates list before getData adds to it. The response to getData is handled
        // only after onCreate returns, so inifData has created listViewAdapter by then.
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
     * Number of rows in the last parsed page.
     */
    private int rowCount;
    /**
     * Array of rows from the last successful response, taken from "data" in search mode and from
     * "rows" otherwise.
     */
    private JSONArray ja;

    /**
     * Message 1 is sent after the banners are parsed and also runs the empty/footer update.
     * Message 5 is sent after every success callback and refreshes the adapter once the loading
     * dialog is closed.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                   lunbo();
                   // falls through to update the empty / "more" state
                case 4:
                    // An empty list shows the ll_wangluo overlay with the kong image and hides the
                    // footer; otherwise the overlay is hidden and the footer shown.
                    if(list.size()==0){
                        Log.d("Rentalcarhouse","空空空空空空空空空空空空空空空"+list.size());
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                        tv_more.setVisibility(View.GONE);
                    }else{
                        Log.d("Rentalcarhouse","不是空空空空空空空空空空空空空空空"+list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }
                    // A page shorter than rows means no more data. With p=2 and rows=10, a list of
                    // 17 rows is below 20, so the footer says no more; with 20 rows it invites
                    // another pull-up.
                    if (list.size()<p*rows){
                        tv_more.setText("暂无更多");
                    }else{
                        tv_more.setText("上拉加载更多");
                    }
                    // On the first page the ScrollView goes back to the top, and the list stops
                    // taking focus so it does not draw the scroll position down to itself.
                    if (p==1){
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
     * With one banner, a static image replaces the pager and dots. With none, it returns and
     * leaves the views as they were. With several, it shows the pager and dots. In both the one-
     * and several-banner cases it then builds an AdViewpagerUtil over urls.
     */
    private void lunbo() {
        if (bannersArrayList.size()==1){

            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            // The single-banner path passes the raw picUrl, while the pager below receives URLs
            // prefixed with Constants.imgURL.
            PublicGo.setImageNew(viewpagerImg,bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);
        }else{
            if (bannersArrayList.size()==0){
                return;
            }
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }
        urls=new String[bannersArrayList.size()];
        for (int i = 0; i <bannersArrayList.size() ; i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d("Rentalcarhouse","urls[" + i + "]:" + urls[i]);
        }
        // A new AdViewpagerUtil is created on every response that has banners, built over the same
        // viewpager and dot layout.
        adViewpagerUtil = new AdViewpagerUtil(CarActivity.this, viewpager, lydots, 8, 4, urls);
        adViewpagerUtil.initVps();
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener(){

            @Override
            public void onItemClick(View v, int position) {

                // Only a banner with a non-null, non-empty webUrl opens Welcome03Activity; the
                // others ignore the tap. The position indexes bannersArrayList, which matches urls
                // because both were built in the same loop.
                if(bannersArrayList.get(position).getWebUrl()!=null&&!bannersArrayList.get(position).getWebUrl().equals("")){
                    Intent intent = new Intent(CarActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title",bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt","");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds both popup trees from the parallel name/dbid arrays in TypeDbid. Each loop runs over
     * the length of the name array, so the matching dbid array must be at least that long.
     */
    public void initData() {
        for (int a = 0; a < TypeDbid.B2_ONE_name.length; a++) {

            // Every category entry gets a new empty child list, so no category has a second
            // column.
            List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.B2_ONE_dbid[a], TypeDbid.B2_ONE_name[a], scis);
            firstList.add(fci);

        }
        for (int a = 0; a < TypeDbid.A6P_ONE_name.length; a++) {

            List<SecondClassItem> scisp= new ArrayList<SecondClassItem>();
            // Only left sort entries 0 to 3 have a right-column array; an entry at index 4 or
            // above falls through the switch with an empty child list and would act as a leaf.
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

            }

            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[a], TypeDbid.A6P_ONE_name[a], scisp);
            firstList2.add(fcip);
        }
    }




    /**
     * Inflates the shared two-column popup layout and wires it to firstList. Both click listeners
     * end in handleResult, which stores the choice and reloads from page 1.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        // A background drawable together with setFocusable(true) lets a touch outside the popup or
        // the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Every dismissal scrolls both columns back to their first row, so the popup reopens at
        // the top.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        secondList = new ArrayList<>();
        // Reads firstList at index 0, so initData must already have filled it. The entry has no
        // children, so the right column starts hidden.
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
                // A parent without children closes the popup and applies its own dbid at once. A
                // parent with children only shows the right column and swaps its contents, and
                // tapping the already selected parent again does nothing.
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
                SecondClassAdapter secondAdapter = (SecondClassAdapter) parent.getAdapter();
                secondAdapter.setSelectedPosition(position);
                // The left adapter's selected position picks the parent in firstList and the
                // tapped position picks the child in that parent's list, matching what
                // updateSecondListView copied into the right column.
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);
            }
        });
    }

    /**
     * Builds the sort popup over firstList2 in the same layout as initPopup, but also tracks the
     * last chosen left entry so that it can be sent as the sort condition.
     */
    private void initPopup2() {
        View view2 = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV2 = (ListView) view2.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view2.findViewById(R.id.pop_listview_right);
        popupWindow2.setContentView(view2);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.setFocusable(true);
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                leftLV2.setSelection(0);
                rightLV2.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter2);
        secondList2 = new ArrayList<>();
        secondList2.addAll(firstList2.get(0).getSecondList());
        // Default condition is the first sort field, used when the user taps a direction before
        // choosing any field.
        currentItem2_left_dbid=firstList2.get(0).getDbid();
        currentItem2_left_name=firstList2.get(0).getName();
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                // A left entry without directions closes the popup and is sent as both condition
                // and sort, since its own dbid is stored as the left dbid before handleResult2
                // runs.
                if (list == null || list.size() == 0) {

                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    currentItem2_left_dbid=firstList2.get(position).getDbid();
                    currentItem2_left_name=firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName,currentItem2_left_dbid,currentItem2_left_name);

                } else {

                    // Choosing a different field updates the stored condition at once but keeps
                    // the popup open until a direction is tapped.
                    FirstClassAdapter adapter2 = (FirstClassAdapter) parent.getAdapter();
                    if (adapter2.getSelectedPosition() != position) {
                        currentItem2_left_dbid=firstList2.get(position).getDbid();
                        currentItem2_left_name=firstList2.get(position).getName();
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
                SecondClassAdapter secondAdapter2 = (SecondClassAdapter) parent.getAdapter();
                secondAdapter2.setSelectedPosition(position);
                int firstPosition2 = firstAdapter2.getSelectedPosition();
                String firstId = firstList2.get(firstPosition2).getDbid();
                String secondId = firstList2.get(firstPosition2).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstPosition2).getSecondList().get(position).getName();
                // The left item stored when it was last selected becomes the sort "condition". The
                // tapped right item becomes the "sort" value that getData sends.
                handleResult2(firstId, secondId, selectedName,currentItem2_left_dbid,currentItem2_left_name);
            }
        });
    }

    /**
     * Refills secondList in place and notifies the adapter built over it, rather than swapping in
     * a new list object.
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Same in-place refill for the sort popup's right column.
     */
    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter2) {
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter2.notifyDataSetChanged();
    }

    /**
     * With no secondId the first-level dbid is kept. Either way currentItem holds the single dbid
     * that getData sends as rchType. Paging restarts at 1 and the old rows are cleared before
     * the new query.
     */
    private void handleResult(String firstId, String secondId, String selectedName) {
        if (secondId == null) {
            if (null == currentItem) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(firstId);
            currentItem.setName(selectedName);
        } else {
            if (null == currentItem) {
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
     * Both branches fill currentItem2 in the same way and differ only in which id becomes the sort
     * value. The two last parameters carry the condition and shadow the fields with the same
     * names. It then resets paging and reloads like handleResult.
     */
    private void handleResult2(String firstId, String secondId, String selectedName,String currentItem2_left_dbid,String currentItem2_left_name) {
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
        // The sort button shows the direction name, while the field name is only logged.
        paixu.setText(selectedName);
        Log.d(TAG,"点击了排序样式: "+currentItem2_left_name);
        Log.d(TAG,"点击了排序升/降: "+selectedName);
        p=1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Looks up the views by id; paixu is the view with id textView6. It must run before inifView
     * and bindEvent, which use these fields.
     */
    public void initView() {

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout) findViewById(R.id.ly_dots);
        viewpagerImg=(ImageView)findViewById(R.id.viewpagerImg);

        ll_wangluo=(RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick=(ImageView) findViewById(R.id.ImgOnClick);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        quyu = (TextView) findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        paixu = (TextView) findViewById(R.id.textView6);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        mListView= (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);

    }
    /**
     * Wires the three filter buttons and the pull gestures. It runs after initView, but the popups
     * it toggles are created later in onCreate, before any click can arrive.
     */
    public void bindEvent() {
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CarActivity.this, ShowCityActivity.class);
                // Request code 1 is matched in onActivityResult together with result code 1, the
                // only combination that applies a city.
                startActivityForResult(intent, 1);

            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap on the same button closes the open popup instead of showing it
                // again.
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
        // Pulling down at the top reloads the first page; pulling up at the bottom loads the next page
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The y position at the finger's press is the reference for the vertical
                        // distance measured on release.
                        lastY = (int) ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // A positive value means the finger moved down the screen (a pull-down);
                        // zero or negative counts as a pull-up.
                        int deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                        if (deltY > 0)
                        {
                            Log.d(TAG, "000");
                            // Only a pull-down with the view already at the top clears the rows
                            // and reloads page 1.
                            if (sv_mysv.getScrollY() == 0) {
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                p=1;
                                getData();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            Log.d(TAG, "4444");

                            // Bottom test: scroll offset at least content height minus viewport
                            // height. With content 2400 and viewport 1600, an offset of 800 or
                            // more counts as the bottom.
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight()- sv_mysv.getMeasuredHeight())
                            {
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // The next page is requested only when every loaded page was full:
                                // with rows=10 and p=2, 20 rows move p to 3, while 15 rows only
                                // set the footer text.
                                if (list.size()==p*rows){
                                    p++;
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
                // Returning false leaves the touch to the ScrollView, so normal scrolling still
                // happens.
                return false;
            }
        });
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city picker returns "address" for display and "dbid" for the request; currentCity is
        // reused once it exists.
        if (requestCode == 1 && resultCode == 1) {
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");
            if (null == currentCity) {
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
        // Returned from a list item opened with request code 2. "index" is the row position sent
        // when it was opened, and the counts and flag replace that row's values; the bound check
        // skips the update if list has since become shorter.
        if (requestCode == 2 && resultCode == 2) {
            Log.d(TAG,"外面接受--刷新");
            int currentIndex=data.getIntExtra("index",0);
            int dingNum=data.getIntExtra("dingNum",0);
            int pingNum=data.getIntExtra("pingNum",0);
            int flag=data.getIntExtra("flag",0);
            Log.d(TAG,"外面接受--刷新"+currentIndex+"--"+dingNum+"--"+pingNum+"--"+flag);

            if (currentIndex<list.size()){
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }
        }
        // Marks rentalcarhouse, the row last opened from the list, as shared.
        if (requestCode==3&&resultCode==1){
            ToastUtils.showShortToast(this,"支付页面的回调");
            rentalcarhouse.setShareflag(1);
        }
        // Any request that ends with result code 6 removes the row at "index", then repeats the
        // empty-state switch from the handler without changing the footer text.
        if (resultCode==6){
            Log.d(TAG,"共享接单成功--刷新");
            int currentIndex=data.getIntExtra("index",0);
            if (currentIndex<list.size()){
                list.remove(currentIndex);
                listViewAdapter.notifyDataSetChanged();
            }
            if(list.size()==0){
                Log.d(TAG,"空空空空空空空空空空空空空空空"+list.size());
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.kong);
                tv_more.setVisibility(View.GONE);
            }else{
                Log.d(TAG,"不是空空空空空空空空空空空空空空空"+list.size());
                ll_wangluo.setVisibility(View.GONE);
                tv_more.setVisibility(View.VISIBLE);
            }



        }
        // The superclass is called after the local handling, for every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Rentalcarhouse rentalcarhouse=null;
    /**
     * Sets the empty-image click, the radio group default and the list. It must run before
     * getData, which appends to list, and before inifData, which wraps list in the adapter.
     */
    private void inifView() {
        ImgOnClick.setOnClickListener(this);
        rg = (RadioGroup) findViewById(R.id.protect_rg);

        // The default button is checked before the listener is attached, so this initial check
        // does not trigger onCheckedChanged and a second load.
        rg.check(R.id.btn_qiuzhu);
        list = new ArrayList<Rentalcarhouse>();
        rg.setOnCheckedChangeListener(this);
    }
    /**
     * Page size sent as "rows" and used by the full-page checks in the handler and in the pull-up
     * gesture.
     */
    private int rows = 10;
    /**
     * Builds and posts one page request from the current filter fields and page p. The loading
     * dialog it opens is closed in each of the callbacks.
     */
    private void getData() {
        activity.showLoad("正在加载");
        Log.d("车房租售-进行..","initData");
            // Search mode and normal mode use different endpoints, different filter parameters and
            // different response keys.
            if (ss.equals("ss")){
                params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
                Log.d(TAG,"搜索进来的");
            }else{
                params = new RequestParams(Constants.URL + "/getMsgInterface/userGetRCHMsg");
                Log.d(TAG,"直接进来的");
            }

            Log.d("车房租售-连接借口？？？",params+"");
            // One millisecond timestamp is both sent and hashed into sign, with the concatenation
            // order TYPE, ts, APP_ID, APP_SECRET.
            String ts = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", ts);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + ts + Constants.APP_ID + Constants.APP_SECRET));
            params.addParameter("page",p);
            params.addParameter("rows",rows);
            params.addParameter("push",0);
        // City precedence: a picked city, then the app's city when qgtc is "同城", then an empty
        // value.
        if (currentCity == null) {
            if(qgtc.equals("同城")){
                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG,"@#: 回来的："+app.cityDbid);
                params.addParameter("addressDBID",app.cityDbid);
            }else{
                Log.d(TAG, "同城/全国::走的默认全国 ");

                params.addParameter("addressDBID", "");
            }

        } else {
            params.addParameter("addressDBID", currentCity.getDbid());
        }
        params.addParameter("isAgency", "");
        params.addParameter("isReward", "");
        params.addParameter("msgStatus", 1);
        params.addParameter("helporshare",help);
        // Sends an empty userdbid when app has no second user object.
        if (activity.app.getUser_2()==null){
            params.addParameter("userdbid","");
        }else{
            params.addParameter("userdbid",activity.app.getUser_2().getDbid());
        }
            Log.d(TAG, "当前手机的经度: "+activity.app.getLng());
            Log.d(TAG, "当前手机的纬度: "+activity.app.getLat());
            params.addParameter("longitude",activity.app.getLng());
            params.addParameter("latitude",activity.app.getLat());
        // Search mode sends the search extras and blank praise, urgency and focus. Normal mode
        // sends the category and sort selections and blank type filters.
        if (ss.equals("ss")){
            params.addParameter("praise","");
            params.addParameter("urgency","");
            params.addParameter("focus","");
            params.addParameter("higherType",higherType);
            params.addParameter("detaile",ssDetaile);
            params.addParameter("twoType",ssDbid);

        }else{
            // The category filter is sent as one dbid, either a first-level or a second-level one,
            // as chosen in handleResult.
            if (null == currentItem) {
                params.addParameter("rchType", "");
            } else {
                params.addParameter("rchType", currentItem.getDbid());
                Log.d(TAG,"上传服务器的分类: "+currentItem.getName());
                Log.d(TAG,"上传服务器的分类: "+currentItem.getDbid());
            }
            // Until a sort is chosen, condition and sort are both sent empty.
            if (null == currentItem2) {
                params.addParameter("condition", "");
                params.addParameter("sort", "");
            } else {
                params.addParameter("condition", currentItem2.getDbid_left());
                Log.d(TAG,"上传服务器的排序方式: "+currentItem2.getDbid_left());
                Log.d(TAG,"上传服务器的排序方式: "+currentItem2.getName_left());
                params.addParameter("sort", currentItem2.getDbid());
                Log.d(TAG,"上传服务器的排序升序/降序: "+currentItem2.getName());
                Log.d(TAG,"上传服务器的排序升序/降序: "+currentItem2.getDbid());
            }
            params.addParameter("petOrPlant", "");
            params.addParameter("carorhouse", "");
            params.addParameter("rType", "");
        }

        params.addParameter("helporshare",help);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("车房租售-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only resp_code "000000" is parsed. Any missing key read with getString,
                    // getJSONObject or get throws, which skips the rest of the parsing and goes to
                    // the catch block below.
                    if (respCode.equals("000000")) {
                        String respMessage= jsonObject.getString("resp_message");
                        Log.d("车房租售-查看--是否为000", respCode);
                        Log.d("车房租售-查看--是否成功", respMessage);
                        // Banners are replaced, not appended, because every page response carries
                        // the full banner list.
                        bannersArrayList.clear();
                        JSONArray   banners1 = new JSONArray(jsonObject.get("banners").toString());
                        for (int i = 0; i <banners1.length() ; i++) {
                            JSONObject job = banners1.getJSONObject(i);
                            Banners banners = new Banners();
                            String picUrl=job.getString("picUrl");
                            String webUrl=job.getString("webUrl");
                            String dbid =job.getString("dbid");
                            String title =job.getString("title");
                            banners.setTitle(title);
                            banners.setDbid(dbid);
                            banners.setPicUrl(picUrl);
                            banners.setWebUrl(webUrl);
                            bannersArrayList.add(banners);
                        }
                        // Queued before the rows are parsed; the handler runs the carousel rebuild
                        // and the empty/footer update when it processes the message.
                        handler.sendEmptyMessage(1);
                        if (ss.equals("ss")){
                            ja = new JSONArray(jsonObject.get("data").toString());
                        }else{
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }
                        rowCount = ja.length();
                        for (int i = 0; i <ja.length() ; i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Rentalcarhouse row= new Rentalcarhouse();
                            User user=new User();
                            // Each row must carry a "user" object; the remaining fields use has()
                            // checks and fall back to 0 or "" when absent.
                            JSONObject user1=job1.getJSONObject("user");

                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);
                            row.setAddress(job1.has("address") ? job1.getString("address") : "");
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            // A missing credit falls back to the app's R.integer.credit resource
                            // rather than 0.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);
                            row.setFlag(job1.has("flag") ? job1.getInt("flag") : 0);
                            row.setRchType(job1.has("rchType") ? job1.getString("rchType") : "");
                            row.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);
                            row.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);
                            row.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
                            row.setIsReward(job1.has("isReward") ? job1.getInt("isReward") : 0);
                            row.setShareflag(job1.has("shareflag") ? job1.getInt("shareflag") : 0);
                            row.setHelporshare(job1.has("helporshare") ? job1.getInt("helporshare") : 0);
                            // A missing detailedAddress becomes the literal "无位置" instead of an
                            // empty string.
                            row.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                            row.setRange(job1.has("range") ? job1.getLong("range") : 0);
                            row.setValidTime(job1.has("validTime") ? job1.getLong("validTime") : 0);
                            row.setCreateDate(job1.has("createDate") ? job1.getLong("createDate") : 0);
                            row.setDetaile(job1.has("detaile") ? job1.getString("detaile") : "");
                            row.setPraise(job1.has("praise") ? job1.getInt("praise") : 0);
                            row.setReviewNum(job1.has("reviewNum") ? job1.getInt("reviewNum") : 0);
                            row.setDbid(job1.has("dbid") ? job1.getString("dbid") : "");
                            row.setTitle(job1.has("title") ? job1.getString("title") : "");

                            // Without "mainImg" the row's image is left at whatever the new
                            // Rentalcarhouse holds.
                            if (job1.has("mainImg")){
                                row.setMainImg(job1.getString("mainImg"));
                            }
                            row.setUser(user);
                            // Rows are appended, so pages accumulate; a reload of page 1 relies on
                            // the caller clearing list first.
                            list.add(row);
                        }
                        listViewAdapter.notifyDataSetChanged();
                    } else if (p>1 && !respCode.equals("100000")) {
                        p--;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("车房租售-第二个", ex + "");
                ex.printStackTrace();
                // A failed load of a later page gives its page number back; a failed first page
                // stays at 1.
                if (p>1) {
                    p--;
                }
                activity.dismissLoad();
                Log.d("Rentalcarhouse","网络加载失败");
                // The error overlay uses the same view as the empty state but shows the wangluo
                // image; tapping it runs onClick, which reloads.
                ll_wangluo.setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.GONE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("车房租售-第三个", cex + "");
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
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.btn_qiuzhu:
                help=1;
                p=1;
                if (list.equals("") || list == null) {
                } else {
                    // Clearing and notifying before the request keeps rows from the other mode out
                    // of view while it loads.
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help=2;
                p=1;
                if (list.equals("") || list == null) {
                } else {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();
                break;
        }
    }


    /**
     * Wraps list in a new adapter and attaches it, replacing any earlier one, and sets the item
     * click that opens the detail screen.
     */
    private void inifData() {
        listViewAdapter=new TestListViewAdapter9_2(this,list);
        mListView.setAdapter(listViewAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The bound check ignores positions past the rows, such as a footer or a row
                // removed in the meantime.
                if (i<list.size()){
                    // Kept in a field so that the result for request code 3 can update this row
                    // later.
                    rentalcarhouse=list.get(i);
                    Intent intent = new Intent(CarActivity.this, CarActivity2.class);
                    intent.putExtra("dbid", rentalcarhouse.getDbid());
                    Log.d(TAG,"发送的dbid: "+ rentalcarhouse.getDbid());
                    // The position travels to CarActivity2 and returns as "index", letting
                    // onActivityResult update or remove this exact row.
                    intent.putExtra("index",i);
                    Log.d(TAG,"发送的dbid的位置: "+ i);
                    startActivityForResult(intent,2);
                }

            }
        });
      
    }
    /**
     * Y position recorded at the last press and at each release by the ScrollView touch listener.
     */
    int lastY = 0;




    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ImgOnClick:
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
}
