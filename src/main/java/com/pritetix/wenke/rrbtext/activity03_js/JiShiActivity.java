/*
 * Shows a paged list of posts fetched from the server, topped by an auto-rolling image banner with
 * dot indicators. A city picker screen, a two-column category popup, a two-column sort popup and a
 * radio toggle each set filter state, and every change resets page to 1, clears list and calls
 * getData. getData posts the filters and appends parsed rows to list, then signals the Handler to
 * refresh the empty and "more" states and the adapter. Pulling down at the top of the ScrollView
 * reloads page 1; pushing up at the bottom requests the next page. Detail screens opened from a
 * row return updated counts that are written back into that row.
 */
package com.pritetix.wenke.rrbtext.activity03_js;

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
import com.pritetix.wenke.rrbtext.adaper.FirstClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.SecondClassAdapter;
import com.pritetix.wenke.rrbtext.entity.City;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;
import com.pritetix.wenke.rrbtext.entity.SecondClassItem;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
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
 * Registers itself as the radio group listener, so onCheckedChanged switches the list between the
 * two helporshare modes.
 */
public class JiShiActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private BaseActivity activity;
    private ConfirmDialog confirmDialog;
    private TextView tv_more;

    private static final String TAG = "JiShi";


    private Animation animIn;
    private Animation animOut;
    private boolean isRun = false;
    private NoScrollListView mListView;
    /**
     * Backing list shared by listViewAdapter and getData's callback, which appends each page's
     * rows. Filter changes clear it in place rather than replacing it, so the adapter keeps
     * pointing at the same instance.
     */
    private List<JiShi> list;
    private LinearLayout linearLayout;
    private LinearLayout pointLinearLayout;
    private RadioGroup rg;
    ScrollView sv_mysv;


    private LinearLayout ll_wangluo;
    private LinearLayout ll_kong;

    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private ListView leftLV;
    private ListView leftLV2;
    private ListView rightLV;
    private ListView rightLV2;
    /**
     * Left-column data for the category popup (firstList) and the sort popup (firstList2).
     * initData fills both, and it must run before initPopup and initPopup2 read element 0.
     */
    private List<FirstClassItem> firstList=new ArrayList<>();
    private List<FirstClassItem> firstList2=new ArrayList<>();


    private TestListViewAdapter4_3  listViewAdapter;

    private List<ImageView> pointList = new ArrayList<ImageView>();
    /**
     * Index of the dot currently drawn as focused. onPageSelected resets it to normal before
     * highlighting the new one, so it must stay within 0 to urls.length - 1.
     */
    private int lastPosition = 0;
    /**
     * 轮播图的图片
     */
    private int[] urls = {R.mipmap.home_banner,R.mipmap.img_02,R.mipmap.img_03,R.mipmap.img_04,R.mipmap.img_03};
    TextView fenlei;
    TextView quyu;
    TextView paixu;
    ImageView iv_1;
    ImageView iv_2;
    ImageView iv_3;
    LinearLayout ll_1;
    LinearLayout ll_2;
    LinearLayout ll_3;

    /**
     * 1-based page number sent with each request. Failed or rejected loads step it back by one so
     * the same page can be asked for again.
     */
    private int page=1;
    /**
     * Sent as helporshare. The radio group sets it to 1 for btn_qiuzhu and 2 for btn_fenxiang.
     */
    private int help=1;
    /**
     * Page size. Together with page it decides whether another page may exist: a full list holds
     * exactly page*rows entries.
     */
    private int rows=10;
    private int loadedCount;
    private JiShi openedItem;
    /**
     * City chosen in ShowCityActivity; its dbid is sent as addressDBID, or an empty string while
     * it is still null.
     */
    private City currentCity;
    /**
     * Category chosen in the first popup. Only its name reaches the server, as typename.
     */
    private SecondClassItem currentItem;
    /**
     * Sort choice from the second popup. It carries both the sort field (dbid_left) and the
     * direction (dbid).
     */
    private SecondClassItem currentItem2;
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;
    private View darkView;
    private View darkView2;
    private String imgs2;

    /**
     * Most recent left-column choice in the sort popup. It is recorded even when the right column
     * still has to be picked.
     */
    private String currentItem2_left_dbid="";
    private String currentItem2_left_name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_shi);
        activity = this;
        initData();
        initView();
        // inifView creates list, which the request callback appends to, so it must run before the
        // first getData.
        inifView();
        getData();
        // Creates listViewAdapter over list and binds it. handleResult, reload and the touch
        // listener all call listViewAdapter.notifyDataSetChanged, so this has to run before any of
        // them can fire.
        inifData();
        lastPosition = 0;

        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);
        RollViewPager rollViewPager = new RollViewPager(JiShiActivity.this);
        linearLayout.addView(rollViewPager);
        //给轮播图传图片的url数组，点击事件交给它处理，在回掉方法中,会返回被点击的位置
        rollViewPager.setImageUrls(urls);

        // Builds one dot per banner image. It relies on pointLinearLayout having just been looked
        // up.
        addPoints();

        //轮播图切换事件回调
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager's position keeps counting past the image count, so the modulo maps it
                // back to a dot. For example, with five images position 52 gives dot 2.
                int newPosition = position % urls.length;

                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                pointList.get(newPosition).setImageResource(R.drawable.dot_focus);
                lastPosition = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //轮播图点击事件回调
        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ToastUtils.showStaticToast(JiShiActivity.this,position+"");
            }
        });

        //设置初始位置，取一个能被urls.length整除的数
        rollViewPager.setCurrentItem(50 - 50 % urls.length);

        rollViewPager.startRoll();

        bindEvent();

        // Both popups read firstList and firstList2 built by initData. bindEvent's click handlers
        // call isShowing on them, so the popups must exist before the user can tap ll_2 or ll_3.
        initPopup();
        initPopup2();

    }
    /**
     * Builds the popup menus from the parallel name and dbid arrays in TypeDbid, where index i of
     * each name array pairs with index i of its dbid array. Every category entry gets a new empty
     * second-level list. Sort entries 0 to 3 get second-level entries from the matching A6P_TWO
     * arrays.
     */
    public void initData(){
        int i;
        for(i=0;i<TypeDbid.ABC_ONE_name.length;i++){
            List<SecondClassItem> scis =new ArrayList<>();
            FirstClassItem fci=new FirstClassItem(TypeDbid.ABC_ONE_dbid[i],TypeDbid.ABC_ONE_name[i],scis);
            firstList.add(fci);
        }

        for(i=0;i<TypeDbid.A6P_ONE_name.length;i++){
            List<SecondClassItem> scisp =new ArrayList<>();
            // Only indices 0 to 3 have second-level arrays. Any further sort entry falls through
            // with an empty scisp list, so clicking it in the popup applies the sort directly.
            switch (i){
                case 0:
                    for(int j=0;j<TypeDbid.A6P_TWO_name_1.length;j++){
                        SecondClassItem sci1p=new SecondClassItem();
                        sci1p.setDbid(TypeDbid.A6P_TWO_dbid_1[j]);
                        sci1p.setName(TypeDbid.A6P_TWO_name_1[j]);
                        scisp.add(sci1p);
                    }
                    break;
                case 1:
                    for(int j=0;j<TypeDbid.A6P_TWO_name_2.length;j++){
                        SecondClassItem sci2p=new SecondClassItem();
                        sci2p.setDbid(TypeDbid.A6P_TWO_dbid_2[j]);
                        sci2p.setName(TypeDbid.A6P_TWO_name_2[j]);
                        scisp.add(sci2p);
                    }
                    break;
                case 2:
                    for(int j=0;j<TypeDbid.A6P_TWO_name_3.length;j++){
                        SecondClassItem sci3p=new SecondClassItem();
                        sci3p.setDbid(TypeDbid.A6P_TWO_dbid_3[j]);
                        sci3p.setName(TypeDbid.A6P_TWO_name_3[j]);
                        scisp.add(sci3p);
                    }
                    break;
                case 3:
                    for(int j=0;j<TypeDbid.A6P_TWO_name_4.length;j++){
                        SecondClassItem sci4p=new SecondClassItem();
                        sci4p.setDbid(TypeDbid.A6P_TWO_dbid_4[j]);
                        sci4p.setName(TypeDbid.A6P_TWO_name_4[j]);
                        scisp.add(sci4p);
                    }
                    break;
            }

            // The sort entry owns scisp, which initPopup2 copies into the right column when that
            // entry is chosen.
            FirstClassItem fcip=new FirstClassItem(TypeDbid.A6P_ONE_dbid[i],TypeDbid.A6P_ONE_name[i],scisp);
            firstList2.add(fcip);
        }
    }

    /**
     * Builds the category popup. The left column lists firstList. The right column shows
     * secondList, a separate list that is refilled in place whenever another left entry is
     * selected.
     */
    private void initPopup(){
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        // On older platforms a PopupWindow needs a background drawable, together with
        // focusability, before touches outside it or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Scrolls both columns back to the top on every dismissal, so reopening the popup starts
        // at the first entry.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this,firstList);
        leftLV.setAdapter(firstAdapter);

        // The right column starts with the first category's children. If there are none, the
        // column is hidden so only the left list is visible.
        secondList =new ArrayList<>();
        secondList.addAll(firstList.get(0).getSecondList());
        if (secondList!=null&&secondList.size()==0){
            rightLV.setVisibility(View.GONE);
        }else {
            rightLV.setVisibility(View.VISIBLE);
        }
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this,secondList);
        rightLV.setAdapter(secondAdapter);
        // A category with children only opens its right column, and only when it is not already
        // selected. A category without children is a final choice: it closes the popup and filters
        // by that category's own id and name.
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                List<SecondClassItem> list = firstList.get(position).getSecondList();
                if (list != null && list.size() != 0) {
                    rightLV.setVisibility(View.VISIBLE);
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list,secondAdapter);
                    }
                } else {
                    // Leaf category path: handleResult receives a null secondId, so currentItem
                    // takes the first-level dbid.
                    rightLV.setVisibility(View.GONE);
                    popupWindow.dismiss();
                    String firstId = firstList.get(position).getDbid();
                    String firstName = firstList.get(position).getName();

                    handleResult(firstId, null, firstName);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Picking a child closes the popup and filters by that child. The parent is found from the
        // left adapter's selected position, which must still point at the category whose children
        // are shown.
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                // flPosition indexes firstList, and position indexes that entry's child list.
                // These line up because updateSecondListView copied exactly that child list into
                // secondList.
                int flPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(flPosition).getDbid();
                String secondId = firstList.get(flPosition).getSecondList().get(position).getDbid();
                String secondName = firstList.get(flPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, secondName);
            }
        });
    }

    /**
     * Builds the sort popup the same way as initPopup, but over firstList2. Its results go to
     * handleResult2, which fills currentItem2. Unlike the category popup, the right column is
     * never hidden here.
     */
    private void initPopup2(){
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
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this,firstList2);
        leftLV2.setAdapter(firstAdapter2);

        secondList2 =new ArrayList<>();
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this,secondList2);
        rightLV2.setAdapter(secondAdapter2);
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list != null && list.size() != 0) {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        // Remembers the chosen sort field even before a direction is picked, so a
                        // later leaf click sends the field that was actually clicked.
                        currentItem2_left_dbid=firstList2.get(position).getDbid();
                        currentItem2_left_name=firstList2.get(position).getName();
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView2(list,secondAdapter2);
                    }
                } else {
                    // Leaf sort entry: its own dbid serves as both the direction (firstId) and the
                    // field (dbid_left).
                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();
                    String firstName = firstList2.get(position).getName();
                    currentItem2_left_dbid=firstList2.get(position).getDbid();
                    currentItem2_left_name=firstList2.get(position).getName();
                    handleResult2(firstId, null, firstName,currentItem2_left_dbid,currentItem2_left_name);
                }
            }
        });
        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow2.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                int flPosition = firstAdapter2.getSelectedPosition();
                String firstId = firstList2.get(flPosition).getDbid();
                String secondId = firstList2.get(flPosition).getSecondList().get(position).getDbid();
                String secondName = firstList2.get(flPosition).getSecondList().get(position).getName();
                // For a child pick, the parent's dbid and name become the sort field and the
                // child's dbid becomes the direction. getData then sends them as condition and
                // sort.
                handleResult2(firstId, secondId, secondName,firstId,firstList2.get(flPosition).getName());
            }
        });
    }

    /**
     * Refills secondList in place rather than assigning a new list, because secondAdapter holds
     * that same instance and would otherwise keep showing the old children.
     */
    private void updateSecondListView(List<SecondClassItem> list,SecondClassAdapter secondAdapter){
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    private void updateSecondListView2(List<SecondClassItem> list,SecondClassAdapter secondAdapter){
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Records the chosen category in currentItem, using the child's dbid when there is one and the
     * parent's otherwise. The displayed name goes into both currentItem and the fenlei label. It
     * then reloads from page 1.
     */
    private void handleResult(String firstId,String secondId,String selectedName){
        if (secondId==null){
            if (currentItem==null){
                currentItem=new SecondClassItem();
            }
            currentItem.setDbid(firstId);
            currentItem.setName(selectedName);
        }else {
            if (currentItem==null){
                currentItem=new SecondClassItem();
            }
            currentItem.setDbid(secondId);
            currentItem.setName(selectedName);

        }
        fenlei.setText(selectedName);

        // A new filter invalidates the rows already loaded. Clearing and notifying before the
        // request empties the visible list at once instead of appending the filtered rows to the
        // old ones.
        page=1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
        Log.d(TAG, "分类---点击的: "+selectedName);
    }
    /**
     * Stores the chosen direction in dbid/name and the field in dbid_left/name_left. getData
     * sends them as sort and condition.
     */
    private void handleResult2(String firstId,String secondId,String selectedName,String dbid_left,String name_left){
        if (secondId==null){
            if (currentItem2==null){
                currentItem2=new SecondClassItem();
            }
            currentItem2.setDbid(firstId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(name_left);
            currentItem2.setDbid_left(dbid_left);
        }else {
            if (currentItem2==null){
                currentItem2=new SecondClassItem();
            }
            currentItem2.setDbid(secondId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(name_left);
            currentItem2.setDbid_left(dbid_left);
        }

        paixu.setText(selectedName);
        Log.d(TAG, "点击了排序样式: "+name_left);
        Log.d(TAG, "点击了排序升/降: "+selectedName);

        page=1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Y position of the last ACTION_DOWN, kept across touch events so ACTION_UP can work out which
     * way the finger moved.
     */
    int lastY = 0;

    /**
     * Looks up the filter bar, the empty and network-error layouts, the list and its ScrollView.
     * The label beside ll_3 is R.id.textView6 and is stored as paixu.
     */
    public void initView(){
        ll_wangluo = findViewById(R.id.ll_wangluo);
        ll_kong = findViewById(R.id.ll_kong);
        ll_1=findViewById(R.id.ll_1);
        quyu=findViewById(R.id.quyu);
        iv_1=findViewById(R.id.iv_1);
        ll_2=findViewById(R.id.ll_2);
        fenlei=findViewById(R.id.fenlei);
        iv_2=findViewById(R.id.iv_2);
        ll_3=findViewById(R.id.ll_3);
        paixu=findViewById(R.id.textView6);
        iv_3=findViewById(R.id.iv_3);
        mListView = findViewById(R.id.rewardLoadListView);//数据类表
        sv_mysv=findViewById(R.id.sv_mysv);
        tv_more=findViewById(R.id.tv_more);
    }
    /**
     * Wires ll_1 to the city picker and ll_2 and ll_3 to toggle their popups. It also adds manual
     * pull-to-refresh and load-more handling on the ScrollView, which hosts a NoScrollListView
     * instead of a scrolling list.
     */
    public void bindEvent(){
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JiShiActivity.this,ShowCityActivity.class);
                // Request code 1 marks the city picker, but onActivityResult checks only
                // resultCode 1 for the city result.
                startActivityForResult(intent,1);
            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the same filter closes its popup instead of reopening it.
                if (popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else {
                    popupWindow.showAsDropDown(findViewById(R.id.ll_2));
                }
            }
        });
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow2.isShowing()){
                    popupWindow2.dismiss();
                }else {
                    popupWindow2.showAsDropDown(findViewById(R.id.ll_3));
                }
            }
        });
        // Gestures are judged only on ACTION_UP, from the distance since ACTION_DOWN and the
        // current scroll offset. ACTION_MOVE is ignored.
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Positive means the finger moved down the screen. For example, down at
                        // y=300 and up at y=420 gives 120, a pull gesture.
                        int deltY = (int) (event.getY() - lastY);
                        lastY = (int) event.getY();
                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY()+"==="+deltY);
                        if (deltY > 0) {
                            //下拉
                            Log.d(TAG, "000");
                            // A refresh triggers only when the content is already scrolled to the
                            // very top.
                            if (sv_mysv.getScrollY() == 0) {
                                //滑到顶部
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                page=1;
                                getData();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        }else {
                            //上拉
                            Log.d(TAG, "4444");
                            // At the bottom when the scroll offset has reached the content height
                            // minus the viewport height. For example, content 2400 and viewport
                            // 1600 means scrollY must be at least 800.
                            if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight()) {
                                //滑到底部
                                Log.d(TAG, "555");

                                Log.d(TAG, "上拉加载更多");
                                // Asks for another page only if the last one came back full. With
                                // page 1, rows 10 and 10 loaded items, page becomes 2; with 7
                                // items the server has nothing more, so the label says so.
                                if (list.size()==page*rows) {
                                    tv_more.setText("正在加载");
                                    page++;
                                    getData();
                                    listViewAdapter.notifyDataSetChanged();
                                }else{
                                    tv_more.setText("暂无更多");
                                }

                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        lastY =  (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        Log.d(TAG, "ev.getAction: "+ event.getAction());
                        break;
                }
                // Returning false leaves the event unconsumed, so the ScrollView still performs
                // its normal scrolling.
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // City result: the picker returns the display name under "address" and the id under
        // "dbid". The list then reloads from page 1 with the new addressDBID.
        if(resultCode==1){
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");
            if (currentCity==null){
                currentCity=new City();
            }
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);
            quyu.setText(address);
            page = 1;
            list.clear();
            listViewAdapter.notifyDataSetChanged();
            getData();
        }
        // A detail screen opened from a row returns updated praise, review and flag values plus
        // the row index it was started with.
        if (requestCode==2&&resultCode==2){
            Log.d(TAG, "外面接受--刷新");
            int currentIndex=data.getIntExtra("index",0);

            int  dingNum=data.getIntExtra("dingNum",0);
            int  pingNum=data.getIntExtra("pingNum",0);
            int  flag=data.getIntExtra("flag",0);
            Log.d(TAG, "外面接受--刷新"+currentIndex+"--"+dingNum+"--"+pingNum+"--"+flag);

            // The list may have been cleared or reloaded while the detail screen was open, so the
            // index is checked before it is used. If the list has since changed, the counts could
            // land on a different row.
            if (currentIndex<list.size()) {
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears before adding, so calling it again does not duplicate dots. It creates exactly
     * urls.length dots, the range onPageSelected indexes into.
     */
    private void addPoints() {
        pointList.clear();
        pointLinearLayout.removeAllViews();

        for (int x = 0; x < urls.length; x++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spacing between dots, in pixels.
            layoutParams.leftMargin = 36;
            pointLinearLayout.addView(imageView, layoutParams);
            pointList.add(imageView);
        }
    }

    /**
     * Checks btn_qiuzhu before attaching the listener, so this initial check does not trigger
     * onCheckedChanged and the first load comes from onCreate's own getData call.
     */
    private void inifView() {
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        rg.check(R.id.btn_qiuzhu);
        list = new ArrayList<JiShi>();
        rg.setOnCheckedChangeListener(this);
    }

    /**
     * Posts the current page, all filter state and the device location. On success it appends the
     * returned rows to list and signals the Handler. Every path except onCancelled steps page back
     * after a failed next-page request, so the following load-more asks for the same page again.
     */
    private void getData() {
        activity.showLoad("正在加载");
        // Row count before this request. The exception path uses it to tell whether any rows were
        // appended before parsing failed.
        final int sizeBefore = list.size();
        Log.d("焦点-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/homepage/ruf");
        Log.d("焦点-连接借口？？？", "" + params);
        String timestamp=System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of type, timestamp, app id and app secret concatenated in that
        // order. The same timestamp string must go into both the sign and the timestamp parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("page", page);
        params.addParameter("rows", rows);
        params.addParameter("push", 0);
        // Logged-out users are sent an empty userdbid rather than having the parameter left out.
        if (activity.app.getUser_2()==null){
            params.addParameter("userdbid", "");
        }else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        // Without a category choice an empty typename is sent. The category's name, not its dbid,
        // is what goes to the server.
        if (currentItem==null){
            params.addParameter("typename", "");
        }else {
            params.addParameter("typename", currentItem.getName());
            Log.d(TAG, "分类---上传的: "+currentItem.getName());
        }
        params.addParameter("isAgency", 0);
        params.addParameter("isReward", "");
        params.addParameter("msgStatus", 1);
        params.addParameter("urgency", 1);
        params.addParameter("focus", "");
        if (currentCity==null){
            params.addParameter("addressDBID", "");
        }else {
            params.addParameter("addressDBID", currentCity.getDbid());
        }
        // condition and sort are sent together, either both empty or both taken from the same
        // currentItem2.
        if (currentItem2==null){
            params.addParameter("condition", "");
            params.addParameter("sort", "");
        }else {
            params.addParameter("condition", currentItem2.getDbid_left());
            Log.d(TAG, "上传服务器的排序方式: "+currentItem2.getDbid_left());
            Log.d(TAG, "上传服务器的排序方式: "+currentItem2.getName_left());
            params.addParameter("sort", currentItem2.getDbid());
            Log.d(TAG, "上传服务器的排序升序/降序: "+currentItem2.getName());
            Log.d(TAG, "上传服务器的排序升序/降序: "+currentItem2.getDbid());
        }

        Log.d(TAG, "当前手机的经度: "+activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: "+activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        // 1 or 2, depending on the radio button checked last.
        params.addParameter("helporshare", help);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("焦点-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String message = jsonObject.getString("resp_message");
                        Log.d("焦点-查看--是否为000", respCode);
                        Log.d("焦点-查看--是否成功", message);
                        // The rows value is turned into a string and parsed again as an array. A
                        // missing or non-array value throws and falls into the catch block.
                        JSONArray jsonArray = new JSONArray(jsonObject.get("rows").toString());
                        loadedCount = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobObj = jsonArray.getJSONObject(i);
                            JiShi row = new JiShi();
                            User user=new User();
                            JSONObject user22 = jobObj.getJSONObject("user");
                            user.setNickname(user22.getString("nickname"));
                            row.setAddress(jobObj.getString("address"));
                            user.setUrlImg(user22.getString("urlImg"));
                            user.setSign(user22.getString("sign"));
                            // Optional user fields get defaults: isReal and partNum 0, credit the
                            // R.integer.credit resource. Required fields such as grade or flag
                            // throw if they are absent.
                            user.setIsReal(user22.has("isReal")?user22.getInt("isReal"):0);
                            user.setDbid(user22.getString("dbid"));
                            user.setGrade(user22.getInt("grade"));
                            user.setCredit(user22.has("credit")?user22.getInt("credit"):getResources().getInteger(R.integer.credit));
                            user.setCredit2(user22.has("partNum")?user22.getInt("partNum"):0);
                            row.setFlag(jobObj.getInt("flag"));
                            row.setFdType(jobObj.getString("twotype"));
                            Log.d(TAG, "消息的二级分类: "+jobObj.getString("twotype"));
                            row.setTmpTotal(jobObj.getInt("tmpTotal"));
                            row.setMsgStatus(jobObj.getInt("msgStatus"));
                            row.setIsInvalid(jobObj.getInt("isInvalid"));
                            row.setIsReward(jobObj.getInt("isReward"));
                            row.setShareflag(jobObj.getInt("shareflag"));
                            row.setHelporshare(jobObj.getInt("helporshare"));
                            row.setValidTime(jobObj.getLong("validTime"));
                            row.setDetailedAddress(jobObj.has("detailedAddress")?jobObj.getString("detailedAddress"):"无位置");
                            row.setRange(jobObj.has("range")?jobObj.getLong("range"):0L);
                            row.setOneType(jobObj.getString("onetype"));
                            Log.d(TAG, "网名: "+user22.getString("nickname"));
                            row.setCreateDate(jobObj.getLong("createDate"));
                            if (jobObj.has("detaile")) {
                                row.setDetaile(jobObj.getString("detaile"));
                            }
                            row.setPraise(jobObj.getInt("praise"));
                            row.setReviewNum(jobObj.getInt("reviewNum"));
                            row.setDbid(jobObj.getString("dbid"));
                            row.setTitle(jobObj.getString("title"));
                            if (jobObj.has("mainImg")){
                            row.setMainImg(jobObj.getString("mainImg"));
                            }
                            row.setUser(user);
                            list.add(row);
                        }
                        // Message 4 is sent for both success codes, even when no rows arrived, so
                        // the empty layout appears when a filter matches nothing.
                        handler.sendEmptyMessage(4);
                    } else if (respCode.equals("100000")) {
                        handler.sendEmptyMessage(4);
                    } else if (page > 1) {
                        page--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing failed before any row was added, the page counter is rolled back.
                    // If some rows were already appended, the page is kept because part of it is
                    // now in the list.
                    if (list.size() == sizeBefore && page > 1) {
                        page--;
                    }
                }
                activity.dismissLoad();
                // Message 5 refreshes the adapter whatever happened above, including after an
                // exception.
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("焦点-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                // A network failure rolls the page back and swaps in the network-error layout in
                // place of the empty layout.
                if (page > 1) {
                    page--;
                }
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("焦点-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("焦点-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }
    /**
     * Created with the no-argument constructor during the activity's construction, so messages run
     * on that thread's looper. Message 4 updates the empty and "more" states; message 5 only
     * notifies the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    if (list.size()==0){
                        Log.d(TAG, "空空空空空空空空空空空空空空空"+list.size());
                        ll_kong.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.GONE);
                    }else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空"+list.size());
                        ll_kong.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }
                    // Fewer rows than page*rows means the last page was short. For example, page 2
                    // with 17 rows gives 17 < 20, so no more is shown; 20 rows would invite
                    // another pull.
                    if (list.size()<page*rows){
                        tv_more.setText("暂无更多");
                    }else{
                        tv_more.setText("上拉加载更多");
                    }
                    // After a fresh first-page load the ScrollView jumps back to the top, so the
                    // new results are visible from their start.
                    if (page==1){
                        sv_mysv.smoothScrollTo(0,0);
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
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.btn_qiuzhu:
                help = 1;
                page = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                // Creates a new adapter over the same list and rebinds the ListView, replacing the
                // one listViewAdapter held before.
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;

                page = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();
                break;
            default:
                break;
        }
    }
    /**
     * Same reset as a filter change, without changing any filter. It is public, so other code can
     * trigger a full reload.
     */
    public void reload(){
        page = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }
    /**
     * Builds the adapter over the shared list and sets up navigation. A tapped row opens the
     * detail activity chosen by its onetype, with request code 2 so onActivityResult can update
     * that row.
     */
    private void inifData() {
        listViewAdapter = new TestListViewAdapter4_3(this, list);
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against taps on positions beyond the data, such as a footer or a list
                // that was just cleared.
                if (i < list.size()) {
                    openedItem = list.get(i);
                    Class forword = SysUtils.getClass(list.get(i).getOneType());

                    // Rows whose onetype maps to no class are not clickable. openedItem is still
                    // recorded before that check.
                    if (forword != null) {
                        Intent intent = new Intent(JiShiActivity.this, forword);
                        intent.putExtra("dbid", list.get(i).getDbid());
                        intent.putExtra("index",i);
                        startActivityForResult(intent,2);
                    }
                }
            }
        });
    }
}
