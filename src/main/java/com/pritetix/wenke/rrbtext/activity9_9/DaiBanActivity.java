/*
 * Shows a paged, filterable list of help or share posts under a banner carousel, loading each page
 * from the server with xUtils and appending it to one shared list. onCreate builds the popup data,
 * views, listeners and adapter, then sends the first request. Filter changes, the radio toggle, a
 * city pick, pull-down and reload all set the page counter p back to 1, clear the list and call
 * getJSON again; scrolling to the bottom after a full page raises p instead. getJSON's callback
 * parses banners and rows, then posts messages to the handler, which redraws the carousel, the
 * empty and load-more indicators and the adapter. Detail screens opened from a row report back
 * through onActivityResult, which patches or removes rows by index.
 */
package com.pritetix.wenke.rrbtext.activity9_9;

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
import android.view.WindowManager;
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
import com.pritetix.wenke.rrbtext.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is also its own RadioGroup listener, so the help/share toggle can reset paging and
 * reload from here.
 */
public class DaiBanActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private static final String TAG = "DaiBan";
	private RequestParams params;
	private int rowCount;
	private JSONArray ja;
	private RadioGroup rg;
	private NoScrollListView mListView;
	private TestListViewAdapter9_9 listViewAdapter;
	/**
	 * Holds this same instance typed as BaseActivity; getJSON uses it for showLoad, dismissLoad
	 * and the app object.
	 */
	private BaseActivity activity;
	private ArrayList<Banners> bannersArrayList = new ArrayList<Banners>();
	// 轮播属性
	private ViewPager viewpager;
	private LinearLayout lydots;
	private ImageView viewpagerImg;
	/**
	 * Built in lunbo from bannersArrayList in the same order, so a carousel click position indexes
	 * bannersArrayList directly.
	 */
	private String[] urls;
	private AdViewpagerUtil adViewpagerUtil;
	private Animation animIn, animOut;
	/**
	 * Filled from the "qgtc" extra; when it equals "同城" and no city has been picked yet, getJSON
	 * filters by the app's current city dbid, otherwise it sends an empty address filter.
	 */
	private String qgtc = "";

	private PopupWindow popupWindow;// 自定义弹出的PopupWindow(筛选框)
	private ListView leftLV;// 左边的LV(一级)
	private ListView rightLV;// 右边的LV(二级)
	/**
	 * Stays null until the first pick in the category popup; getJSON sends its name, not its dbid,
	 * as twoType.
	 */
	private SecondClassItem currentItem;// 记录选中的二级目录(发送到服务器)
	private List<SecondClassItem> secondList;// 右边的LV的数据
	private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();// 选择分类区域的数据




	/**
	 * Holds the sort choice: dbid_left is the left-list entry and dbid the right-list entry, sent
	 * by getJSON as condition and sort.
	 */
	private SecondClassItem currentItem2;// 记录选中的二级目录(发送到服务器)
	private List<SecondClassItem> secondList2;// 右边的LV的数据
	private List<FirstClassItem> firstList2 = new ArrayList<FirstClassItem>();// 排序的数据


	private PopupWindow popupWindow2;// 自定义弹出的PopupWindow(筛选框)
	private ListView leftLV2;// 左边的LV(一级)
	private ListView rightLV2;// 右边的LV(二级)





	private List<ImageView> pointList = new ArrayList<ImageView>();
	private int lastPosition = 0;
	/**
	 * When ss equals "ss", getJSON switches to the search endpoint and search parameters; any
	 * other value, including the default empty string, uses the list endpoint with the popup
	 * filters.
	 */
	private String ss = "";// 搜索接受的字段（大分类）
	private String ssDbid="";//搜索接受的分类dbid
	private String ssDetaile = "";// 搜索接受的字段（标题）
	private String higherType="";
	private boolean isRun = false;
	/**
	 * One-based page number sent as "page"; the paging checks treat list.size() == p * rows as
	 * meaning every loaded page was full, so another page may exist.
	 */
	private int p=1;
	/**
	 * Sent as helporshare: 1 while the first radio button is checked, which is the starting state,
	 * and 2 for the other button.
	 */
	private int help = 1;
	/**
	 * Rows from every loaded page accumulate here; getJSON only appends, so each caller that
	 * restarts at p = 1 clears it first, or page 1 would land after the old rows.
	 */
	private List<DaiBan> list = new ArrayList<DaiBan>();
	private DaiBan openedItem = null;

	/**
	 * A Handler built without a Looper binds to the looper of the thread constructing the
	 * activity, so the network callback posts here to touch views; what 1 means banners are ready,
	 * 4 rows are parsed, 5 refresh the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Case 1 has no break, so after lunbo the indicator code of case 4 runs too; the
				// later message 4 repeats it once the rows have been added.
				case 1:
					lunbo();
				case 4://没有数据的ln，网络加载那个ll会跟着一起被设置
					// The empty layout and the network-error layout are set together here, so a
					// successful response hides the error layout that onError may have shown.
					if (list.size() == 0) {//没有数据
						Log.d(TAG, "空空空空空空空空空空空空空空空空" + list.size());
						ll_kong.setVisibility(View.VISIBLE);
						ll_wangluo.setVisibility(View.GONE);
						tv_more.setVisibility(View.GONE);
					} else {
						Log.d(TAG, "不是空空空空空空空空空空空空空空空空" + list.size());
						ll_kong.setVisibility(View.GONE);//不管有没有网络,但只要有数量，就显示他
						ll_wangluo.setVisibility(View.GONE);
						tv_more.setVisibility(View.VISIBLE);
					}
					// Example with rows 10 on page 2: 17 loaded rows gives 17 < 20 and the no-more
					// text; exactly 20 keeps the load-more text, because a third page may exist.
					if (list.size() < p * rows) {//这次加载更多没有了，所以告诉用户没有更多
						tv_more.setText("暂无更多");
					} else {
						tv_more.setText("上拉加载更多");
					}
					// Only a fresh first page jumps back to the top; appended pages leave the
					// scroll position where the user stopped.
					if (p == 1) {
						//从第一页每次都跳转到顶部
						sv_mysv.smoothScrollTo(0,0);
						//禁止ListView获得焦点
						mListView.setFocusable(false);
					}
					break;
				// Sent after every successful callback, even when parsing threw part way, so the
				// adapter shows whatever rows were appended.
				case 5:
					listViewAdapter.notifyDataSetChanged();
					break;
			}
			super.handleMessage(msg);
		}
	};

	ImageView iv_1, iv_2, iv_3;
	TextView quyu, fenlei, paixu;
	private TextView tv_more;
	/**
	 * Page size sent to the server and the divisor in both "more pages" checks.
	 */
	private int rows = 10;

	private TextView tvtxt;
	LinearLayout ll_1, ll_2, ll_3;
	private LinearLayout ll_wangluo, ll_kong;
	ScrollView sv_mysv;
	/*=========================筛选框功能================*/
	private City currentCity;// 记录选中的城市region

	private View darkView, darkView2;
	private LinearLayout pointLinearLayout;

	/**
	 * Extras are read first because getJSON reads ss, ssDbid, ssDetaile, higherType and qgtc;
	 * initData must run before initPopup and initPopup2, which call get(0) on the lists it fills;
	 * initView must precede everything that touches views, and inifData precedes getJSON so the
	 * handler finds an adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daiban);
		activity = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		Log.d(TAG,"bundle: "+bundle+"0");
		// Each extra is copied only when present, so missing keys leave the fields at "" and the
		// equals calls in getJSON never meet null.
		if (bundle != null) {
			if(bundle.getString("ssDbid") != null){
				ssDbid = bundle.getString("ssDbid");
			}
			if (bundle.getString("ss") != null) {
				ss = bundle.getString("ss");
			}
			if (bundle.getString("ssDetaile") != null) {
				ssDetaile = bundle.getString("ssDetaile");
			}
			if(bundle.getString("higherType") != null){
				higherType = bundle.getString("higherType");
			}
			if (bundle.getString("qgtc") != null) {
				qgtc = bundle.getString("qgtc");
				Log.d(TAG,"同城/全国: "+qgtc);
			}
		}

		// 初始化数据
		initData();
		// 初始化视图
		initView();
		// 初始化监听事件
		initOnClick();
		// 初始化ListView数据--(个性化数据)
		inifData();
		// 获取服务器数据
		getJSON();
		bindEvent();

		initPopup();
		initPopup2();

	}

	/*==========================此处是数据加载完成后，展示视图的方法================*/
	private void lunbo() {
		//---------轮播
		if(bannersArrayList.size()==1){//图片数量是1
			// With exactly one banner the dots and pager are hidden and the raw picUrl goes to the
			// static ImageView through PublicGo; the method then still goes on to build an
			// AdViewpagerUtil for that single URL.
			lydots.setVisibility(View.GONE);
			viewpager.setVisibility(View.GONE);
			PublicGo.setImageNew(viewpagerImg,bannersArrayList.get(0).getPicUrl());
			viewpagerImg.setVisibility(View.VISIBLE);
		}else if(bannersArrayList.size()==0){//图片数量是0
			// With no banners the method returns before changing any visibility, so the views keep
			// whatever state the layout or an earlier response left.
			return;
		}else{
			viewpagerImg.setVisibility(View.GONE);
			viewpager.setVisibility(View.VISIBLE);
			lydots.setVisibility(View.VISIBLE);
		}

		urls = new String[bannersArrayList.size()];
		for (int i = 0; i < bannersArrayList.size(); i++) {
			// Example: with two banners, urls gets two entries, each Constants.imgURL followed by
			// that banner's picUrl.
			urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
			Log.d(TAG,"urls["+i+"]:"+urls[i]);
		}
		// 通过工具类调用轮播函数（各种参数）
		adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);
		adViewpagerUtil.initVps();
		adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {
				// A click opens the web screen only when that banner has a non-null, non-empty
				// webUrl; other banners ignore clicks.
				if(bannersArrayList.get(position).getWebUrl()!=null && !bannersArrayList.get(position).getWebUrl().equals("")){
					Intent intent = new Intent(DaiBanActivity.this,Welcome03Activity.class);
					intent.putExtra("webUrl",bannersArrayList.get(position).getWebUrl());
					intent.putExtra("title",bannersArrayList.get(position).getTitle());
					intent.putExtra("zt","");
					startActivity(intent);
				}

			}
		});
	}

	/*==========================筛选框功能================*/
	public void initData(){
		// 一级类别
		for (int a = 0 ; a<TypeDbid.ABC_ONE_name.length ; a++){
			// Category entries pass the name as both dbid and name and get an empty second list,
			// so a left click in the first popup always takes the direct-choice branch into
			// handleResult.
			List<SecondClassItem> scis = new ArrayList<>();
			FirstClassItem fci = new FirstClassItem(TypeDbid.ABC_ONE_name[a], TypeDbid.ABC_ONE_name[a],scis);
			firstList.add(fci);
		}
		// Sort entries 0 to 3 get right-hand lists from the matching A6P_TWO name and dbid arrays;
		// the name array's length drives each loop, so the dbid array must be at least as long,
		// and any index above 3 keeps an empty list and acts as a direct choice.
		for (int a = 0 ; a<TypeDbid.A6P_ONE_name.length ; a++){
			List<SecondClassItem> scisp = new ArrayList<>();
			switch (a){
				case 0:
					for (int b1 = 0 ; b1<TypeDbid.A6P_TWO_name_1.length ; b1++){
						SecondClassItem sci1p = new SecondClassItem();
						sci1p.setDbid(TypeDbid.A6P_TWO_dbid_1[b1]);
						sci1p.setName(TypeDbid.A6P_TWO_name_1[b1]);
						scisp.add(sci1p);
					}
					break;
				case 1:
					for (int b2 = 0 ; b2<TypeDbid.A6P_TWO_name_2.length ; b2++){
						SecondClassItem sci2p = new SecondClassItem();
						sci2p.setDbid(TypeDbid.A6P_TWO_dbid_2[b2]);
						sci2p.setName(TypeDbid.A6P_TWO_name_2[b2]);
						scisp.add(sci2p);
					}
					break;
				case 2:
					for (int b3 = 0 ; b3<TypeDbid.A6P_TWO_name_3.length ; b3++){
						SecondClassItem sci3p = new SecondClassItem();
						sci3p.setDbid(TypeDbid.A6P_TWO_dbid_3[b3]);
						sci3p.setName(TypeDbid.A6P_TWO_name_3[b3]);
						scisp.add(sci3p);
					}
					break;
				case 3:
					for (int b4 = 0 ; b4<TypeDbid.A6P_TWO_name_4.length ; b4++){
						SecondClassItem sci4p = new SecondClassItem();
						sci4p.setDbid(TypeDbid.A6P_TWO_dbid_4[b4]);
						sci4p.setName(TypeDbid.A6P_TWO_name_4[b4]);
						scisp.add(sci4p);
					}
					break;
			}
			FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[a], TypeDbid.A6P_ONE_name[a] , scisp);
			firstList2.add(fcip);
		}


	}

	/**
	 * Builds the category popup; firstList must be non-empty here, since get(0) seeds the right
	 * list.
	 */
	private void initPopup(){
		View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		leftLV = (ListView)view.findViewById(R.id.pop_listview_left);
		rightLV = (ListView)view.findViewById(R.id.pop_listview_right);
		popupWindow.setContentView(view);
		// 设置背景色（透明）
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// A background drawable together with focusable lets the back key and touches outside the
		// window dismiss the popup.
		popupWindow.setFocusable(true);
		// 弹窗消失时
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 恢复默认的选中项位置（都是0）
				leftLV.setSelection(0);
				// setSelection only scrolls both lists back to the top; the highlighted positions
				// stored in the adapters are kept for the next opening.
				rightLV.setSelection(0);
			}
		});

		// 左边的LV和adapter
		final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
		leftLV.setAdapter(firstAdapter);
		// 右边的LV和adapter
		secondList = new ArrayList<>();
		// 注意：因为把secondList设置给adapter的时候，会根据secondList来创建item的数量
		secondList.addAll(firstList.get(0).getSecondList());

		// The right list starts hidden when the first entry has no children, which holds for every
		// entry built by initData.
		if(secondList.size() == 0 ){
			rightLV.setVisibility(View.GONE);
		}else{
			rightLV.setVisibility(View.VISIBLE);
		}


		final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
		rightLV.setAdapter(secondAdapter);
		// leftLV注册监听
		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FirstClassAdapter adapter = (FirstClassAdapter)parent.getAdapter();
				// 根据当前左边的item，更新右边的LV显示
				List<SecondClassItem> list = firstList.get(position).getSecondList();
				// 如果子项是空的话
				if (list == null || list.size() == 0){
					rightLV.setVisibility(View.GONE);
					popupWindow.dismiss();
					String firstId = firstList.get(position).getDbid();
					String selectedName = firstList.get(position).getName();
					handleResult(firstId,null,selectedName);

					adapter.setSelectedPosition(position);
					adapter.notifyDataSetChanged();
				}else{
					rightLV.setVisibility(View.VISIBLE);
					if(adapter.getSelectedPosition()!=position){
						//如果点的小范围，与之前不同
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetChanged();
						updateSecondListView(list,secondAdapter);
					}
				}
			}
		});

		// rightLV注册监听
		rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first-level index comes from firstAdapter's highlighted position, which
				// matches the right list's contents because updateSecondListView runs every time
				// that highlight changes.
				popupWindow.dismiss();
				SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
				adapter.setSelectedPosition(position);
				int firstPosition = firstAdapter.getSelectedPosition();
				String firstId = firstList.get(firstPosition).getDbid();
				String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
				String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
				// 处理请求网络加载数据
				handleResult(firstId, secondId, selectedName);
			}
		});
	}

	/**
	 * Builds the sort popup from the same layout as initPopup; unlike there, the right list is
	 * never hidden, even when its content is empty.
	 */
	private void initPopup2(){
		View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
		popupWindow2 = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		leftLV2 = (ListView)view.findViewById(R.id.pop_listview_left);
		rightLV2 = (ListView)view.findViewById(R.id.pop_listview_right);
		popupWindow2.setContentView(view);
		// 设置背景色（透明）
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		popupWindow2.setFocusable(true);
		// 弹窗消失时
		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 恢复默认的选中项位置（都是0）
				leftLV2.setSelection(0);
				rightLV2.setSelection(0);
			}
		});

		// 左边的LV和adapter
		final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
		leftLV2.setAdapter(firstAdapter2);
		// 右边的LV和adapter
		secondList2 = new ArrayList<>();
		// 注意：因为把secondList设置给adapter的时候，会根据secondList来创建item的数量
		secondList2.addAll(firstList2.get(0).getSecondList());
		final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
		rightLV2.setAdapter(secondAdapter2);
		// leftLV注册监听
		leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 根据当前左边的item，更新右边的LV显示
				List<SecondClassItem> list = firstList2.get(position).getSecondList();
				// 如果子项是空的话
				if (list == null || list.size() == 0){
					popupWindow2.dismiss();
					String firstId = firstList2.get(position).getDbid();
					String selectedName = firstList2.get(position).getName();
					// The left entry is stored in the fields and also passed as arguments, because
					// handleResult2's parameters of the same names shadow these fields.
					currentItem2_left_dbid = firstList2.get(position).getDbid();
					currentItem2_left_name = firstList2.get(position).getName();
					// 保存记录到currentItem2
					handleResult2(firstId,null,selectedName,currentItem2_left_dbid,currentItem2_left_name);
				}else{
					// 获取左边的adapter，通过它来获取当前选中的item位置
					FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
					// 保存排序方式
					currentItem2_left_dbid = firstList2.get(position).getDbid();
					currentItem2_left_name = firstList2.get(position).getName();
					// Re-clicking the same left entry keeps the right list from being rebuilt.
					if (adapter.getSelectedPosition() != position){
						// 注意：更新数据之前，先更新adapter界面(刷新重画)，确定select的item
						//      （adapter里会根据更新的位置，来重画item，保证选择后的显示效果正确）
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetChanged();
						// 更新数据(secondList的数据变更)
						updateSecondListView2(list,secondAdapter2);
					}
				}
			}
		});

		// rightLV注册监听
		rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进行右边item的选中操作
				popupWindow2.dismiss();
				SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
				adapter.setSelectedPosition(position);
				// The left entry is read back from the adapter's highlight and re-stored, so
				// condition always names the entry whose children were just shown.
				int firstPosition = firstAdapter2.getSelectedPosition();
				String firstId = firstList2.get(firstPosition).getDbid();
				currentItem2_left_dbid = firstId;
				currentItem2_left_name = firstList2.get(firstPosition).getName();
				String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
				String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();
				// 处理请求网络加载数据
				handleResult2(firstId, secondId, selectedName,currentItem2_left_dbid,currentItem2_left_name);
			}
		});
	}
	// 跟新右边的适配器
	private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter adapter){
		// Refills the same list instance the adapter holds, so notifyDataSetChanged sees the new
		// rows; assigning a new list to secondList would leave the adapter on the old one.
		secondList.clear();
		secondList.addAll(list);
		adapter.notifyDataSetChanged();
	}
	private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter adapter){
		secondList2.clear();
		secondList2.addAll(list);
		adapter.notifyDataSetChanged();
	}

	// 进行网络请求数据
	private void handleResult(String firstId, String secondId, String selectedName){
		// A null secondId means the left entry was picked, so its dbid is kept; otherwise the
		// right entry's dbid is kept, and the name is always selectedName. The object is created
		// once and reused after that.
		if (secondId == null){//点左边，是空，点左边的
			if (currentItem == null)
				currentItem = new SecondClassItem();
			currentItem.setDbid(firstId);
			currentItem.setName(selectedName);
		}else{//点右边，不是空，点右边的
			if (currentItem == null)
				currentItem = new SecondClassItem();
			currentItem.setDbid(secondId);
			currentItem.setName(selectedName);
		}
		// 更改textview文本
		fenlei.setText(selectedName);

		// Restart at page 1 and clear first, since the response is appended to list.
		p=1;
		list.clear();
		listViewAdapter.notifyDataSetChanged();
		getJSON();
	}
	/**
	 * Last left entry chosen in the sort popup, carried into currentItem2 as its dbid_left and
	 * name_left.
	 */
	private String currentItem2_left_dbid = "";
	private String currentItem2_left_name = "";
	// 进行网络请求数据
	private void handleResult2(String firstId, String secondId, String selectedName,String currentItem2_left_dbid,String currentItem2_left_name){
		if (secondId == null){//点左边，是空，点左边的
			if (currentItem2 == null)
				currentItem2 = new SecondClassItem();
			currentItem2.setDbid(firstId);
			currentItem2.setName(selectedName);
			currentItem2.setName_left(currentItem2_left_name);
			currentItem2.setDbid_left(currentItem2_left_dbid);
		}else{//点右边，不是空，点右边的
			if (currentItem2 == null)
				currentItem2 = new SecondClassItem();
			currentItem2.setDbid(secondId);
			currentItem2.setName(selectedName);
			currentItem2.setName_left(currentItem2_left_name);
			currentItem2.setDbid_left(currentItem2_left_dbid);
		}
		// 更改textview文本
		paixu.setText(selectedName);
		Log.d(TAG,"点击了排序样式: "+currentItem2_left_name);
		Log.d(TAG,"点击了排序升/降: "+selectedName);

		p=1;
		list.clear();
		listViewAdapter.notifyDataSetChanged();
		getJSON();
	}

	public void initView() {
		//轮播元件
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		lydots = (LinearLayout) findViewById(R.id.ly_dots);
		viewpagerImg = (ImageView)findViewById(R.id.viewpagerImg);
		//刷新元件
		ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
		ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
		//标题栏
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		quyu = (TextView) findViewById(R.id.quyu);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		fenlei = (TextView) findViewById(R.id.fenlei);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		// The sort label lives in the view with id textView6; handleResult2 writes the chosen name
		// into it.
		paixu = (TextView) findViewById(R.id.textView6);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		rg = (RadioGroup) findViewById(R.id.protect_rg);
		// Runs before initOnClick attaches the listener, so the first button becomes checked
		// without firing onCheckedChanged or a second load.
		rg.check(R.id.btn_qiuzhu);
		//list
		mListView = (NoScrollListView) findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView)findViewById(R.id.sv_mysv);
		//刷新元件
		tv_more = (TextView) findViewById(R.id.tv_more);
	}

	/**
	 * Y position of the last ACTION_DOWN in the scroll view, compared at ACTION_UP to tell a
	 * pull-down from a push-up.
	 */
	int lastY = 0;


	public void bindEvent(){
		ll_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到选择城市的地方
				Intent intent = new Intent(DaiBanActivity.this,ShowCityActivity.class);
				// Request code 1; onActivityResult acts on it only when the result code is also 1,
				// then reads "address" and "dbid".
				startActivityForResult(intent,1);
			}
		});

        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// showAsDropDown：相对某个控件的位置（正下方）
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}else{
					// Each header row toggles its popup: a tap while it shows closes it, otherwise
					// it opens directly below that row.
					popupWindow.showAsDropDown(findViewById(R.id.ll_2));
				}
            }
        });

		ll_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// showAsDropDown：相对某个控件的位置（正下方）
				if(popupWindow2.isShowing()){
					popupWindow2.dismiss();
				}else{
					popupWindow2.showAsDropDown(findViewById(R.id.ll_3));
				}
			}
		});

		// The listener returns false, so the ScrollView still scrolls normally; refresh and
		// load-more are only decided when the finger lifts.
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
						// A positive value means the finger moved down. Example: down at 300 and
						// up at 420 gives 120, and with getScrollY() at 0 the list reloads from
						// page 1.
						int deltY = (int) (event.getY() - lastY);
						lastY = (int) event.getY();
						Log.d(TAG,"getScrollY:"+sv_mysv.getScrollY()+"==="+deltY);

						if (deltY > 0) {// 往下拉，滚动到顶部时下拉刷新
							Log.d(TAG,"000");
								if (sv_mysv.getScrollY() == 0) {
									Log.d(TAG,"1111");
									Log.d(TAG,"下拉刷新");
									list.clear();
									listViewAdapter.notifyDataSetChanged();
									p=1;
									getJSON();
									listViewAdapter.notifyDataSetChanged();
								}
							break;
						} else {// 往上拉，滚动到底部时加载更多
							Log.d(TAG,"4444");
							// Bottom test: scrollY must reach the content height minus the
							// viewport height. Example: content 2400 and viewport 1600 need a
							// scrollY of at least 800.
							if (sv_mysv.getScrollY() >= (sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight())) {
								Log.d(TAG,"555");
								Log.d(TAG,"上拉加载更多");
								// Requests another page only after full pages. Example: p 1
								// holding 10 rows moves to p 2; 7 rows shows the no-more text and
								// sends nothing.
								if(list.size()==p*rows){//代表可以继续加载
									tv_more.setText("正在加载");
									p++;
									getJSON();
									listViewAdapter.notifyDataSetChanged();
								}else {//不能加载更多了
									tv_more.setText("暂无更多");
								}
							}
						break;
						}
					// ACTION_MOVE does nothing and other actions such as cancel only log; the up
					// branch breaks before reaching here.
					default:
						Log.d(TAG,"ev.getAction: "+event.getAction());
						break;
				}
				return false;
			}
		});
	}


	/*==========================这里先通过request的intent接收从非当前界面返回的intent，再把他们传递到当前界面================*/
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked city sets currentCity, which from then on takes precedence over qgtc when
		// getJSON builds addressDBID.
		if ((requestCode==1)&&(resultCode==1)){
			String address = data.getStringExtra("address");
			String dbid = data.getStringExtra("dbid");
			if (currentCity == null)
				currentCity = new City();
			currentCity.setDbid(dbid);
			currentCity.setCityName(address);

			quyu.setText(address);
            p = 1;
            list.clear();
            listViewAdapter.notifyDataSetChanged();
			getJSON();
		}
		// Result from the detail screen opened with request code 2: "index" is the row position
		// sent when it opened, and the like count, review count and flag are copied onto that row;
		// an index past the current list size is ignored.
		if (requestCode == 2 && resultCode ==2 ){
			Log.d(TAG,"外面接受--刷新");
			int currentIndex = data.getIntExtra("index",0);
			int dingNum = data.getIntExtra("dingNum",0);
			int pingNum = data.getIntExtra("pingNum",0);
			int flag = data.getIntExtra("flag",0);
			Log.d(TAG,"外面接受--刷新"+currentIndex+"--"+dingNum+"--"+pingNum+"--"+flag);
			//注意--index大于limit时候的特殊情况
			if(currentIndex<list.size()){
				list.get(currentIndex).setPraise(dingNum);
				list.get(currentIndex).setReviewNum(pingNum);
				list.get(currentIndex).setFlag(flag);
				listViewAdapter.notifyDataSetChanged();
			}
		}
		// openedItem is the last item clicked in the list. It stays null until a row is
		// clicked.
		if (requestCode == 3 && resultCode == 1) {
			openedItem.setShareflag(1);
		}
		// Result code 6 is checked whatever the request code; the row at "index" is removed and
		// the rows after it shift up by one.
		if (resultCode == 6 ){
			Log.d(TAG,"共享接单成功--刷新");
			int currentIndex = data.getIntExtra("index",0);
			//注意--index大于limit时候的特殊情况
			if (currentIndex < list.size()) {
				list.remove(currentIndex);
				listViewAdapter.notifyDataSetChanged();
			}
		}
        super.onActivityResult(requestCode, resultCode, data);
    }


	private void initOnClick(){
		// RadioGroup监听事件
		rg.setOnCheckedChangeListener(this);

	}

	/*=========================这里开始写的是加载数据功能===================*/
	// -->>网络加载数据
    private void getJSON() {
		//开启加载动画
		activity.showLoad("正在加载");
		// Builds a form POST for page p, fills shared auth, paging, location and user parameters,
		// then mode-specific filters, and sends it asynchronously; results arrive only through the
		// callback below.
		Log.d("同城代办-进行..","initData");
		//参数
		if (ss.equals("ss")) {
			// ss chooses the endpoint here and again below, where it chooses between the search
			// parameters and the popup filters.
			params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
			Log.d(TAG,"搜索进来的");
		} else {
			params = new RequestParams(Constants.URL + "/getMsgInterface/userGetIsAgencyMsg");
			Log.d(TAG,"直接进来的");
		}
		Log.d("同城代办-连接借口？？？",params+"");
		// The same timestamp string is sent as a parameter and hashed into sign as md5 of TYPE +
		// timestamp + APP_ID + APP_SECRET, concatenated in that order.
		String timestamp = System.currentTimeMillis() + "";
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+ timestamp+ Constants.APP_ID+ Constants.APP_SECRET));
        params.addParameter("page", p);
		params.addParameter("rows",rows);

		params.addParameter("push",0);

		// addressDBID precedence: a city picked via ShowCityActivity, then the app's city when
		// qgtc is "同城", otherwise an empty string.
		if(currentCity == null){
			if(qgtc.equals("同城")){
				Log.d(TAG,"同城/全国::走的比较同城 ");
				Log.d(TAG,"@#: 回来的："+app.city);
				params.addParameter("addressDBID",app.cityDbid);
			}else{
				Log.d(TAG,"同城/全国::走的默认全国 ");
				params.addParameter("addressDBID","");
			}
		}else{
			params.addParameter("addressDBID",currentCity.getDbid());
		}


		params.addParameter("isAgency","");
		params.addParameter("isReward","");
        params.addParameter("msgStatus", 1);

		//需求or分享
		params.addParameter("helporshare",help);

		//用户dbid
		if (activity.app.getUser_2() == null) {
			// Sends an empty userdbid when getUser_2 returns null.
			params.addParameter("userdbid", "");
		} else {
			params.addParameter("userdbid", activity.app.getUser_2().getDbid());
		}

		//当前位置坐标
		Log.d(TAG,"当前手机的经度: "+activity.app.getLng());
		Log.d(TAG,"当前手机的纬度: "+activity.app.getLat());
		params.addParameter("longitude", activity.app.getLng());//经度
		params.addParameter("latitude", activity.app.getLat());//纬度

		if(ss.equals("ss")) {
			// Search mode sends the intent's higherType, keyword and category dbid, with empty
			// praise, urgency and focus filters.
			params.addParameter("praise","");//点赞
			params.addParameter("urgency","");//紧急度
			params.addParameter("focus","");//关注
			// 搜索--两级标题
			params.addParameter("higherType",higherType);
			// 搜索--关键字
			params.addParameter("detaile",ssDetaile);//用于模糊查询的参数，
			// 分类dbid
			params.addParameter("twoType",ssDbid);
		}else{
			// Filter mode sends the category popup's name as twoType and the sort popup's two
			// dbids, all empty before the first pick.
			if (currentItem == null){
				params.addParameter("twoType", "");
			}else{
				// twoType--要的参数现在是文字
				params.addParameter("twoType", currentItem.getName());
				Log.d(TAG,"上传服务器的分类: "+currentItem.getName());
				Log.d(TAG,"上传服务器的分类: "+currentItem.getDbid());
			}

			// 排序方式和升序/降序
			if (currentItem2 == null){
				params.addParameter("condition", "");
				params.addParameter("sort", "");
			}else {
				params.addParameter("condition", currentItem2.getDbid_left());
				Log.d(TAG,"上传服务器的排序方式: "+currentItem2.getDbid_left());
				Log.d(TAG,"上传服务器的排序方式: "+currentItem2.getName_left());
				params.addParameter("sort", currentItem2.getDbid());
				Log.d(TAG,"上传服务器的排序升序/降序: "+currentItem2.getName());
				Log.d(TAG,"上传服务器的排序升序/降序: "+currentItem2.getDbid());
			}
			//宠物植物
			params.addParameter("petOrPlant","");

		}

		// -------开始请求------ >>>
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String data) {
				Log.d("同城代办-成功请求的结果", data);
				try {
					// Only resp_code "000000" is parsed; banners are cleared and refilled on each
					// successful page.
					JSONObject jsonObject = new JSONObject(data);
					String respCode = jsonObject.getString("resp_code");
					if (respCode.equals("000000")) {
						String str = jsonObject.getString("resp_message");
						Log.d("同城代办-查看--是否为000", respCode);
						Log.d("同城代办-查看--是否成功", str);
                        bannersArrayList.clear();

						//轮播数据
						JSONArray ja1 = new JSONArray(jsonObject.get("banners").toString());

						for (int i=0;i<ja1.length();i++){
							JSONObject job1 = ja1.getJSONObject(i);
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
						// Posted before the rows are parsed, so through the case 1 fall-through
						// the indicators first reflect the list as it stood before this page;
						// message 4 below updates them.
						handler.sendEmptyMessage(1);


						//正常数据
						if(ss.equals("ss")){
							ja = new JSONArray(jsonObject.get("data").toString());
						}else {
							ja = new JSONArray(jsonObject.get("data").toString());
						}
						rowCount = ja.length();

						for (int i = 0; i < ja.length(); i++) {

							JSONObject job = ja.getJSONObject(i);
							DaiBan row = new DaiBan();
							User user = new User();
							// getJSONObject throws when a row has no "user" object, which jumps to
							// the catch and drops that row and the rest of the page while earlier
							// rows stay added.
							JSONObject user1 = job.getJSONObject("user");

//--2.==================================用户NickName:
							if (user1.has("nickname")) {
								user.setNickname(user1.getString("nickname"));
							} else {
								user.setNickname("");
							}

//--3.==================================地址
							if (job.has("address")) {
								row.setAddress(job.getString("address"));
							} else {
								row.setAddress("");
							}

//--4.==================================详细地址
							if (job.has("detailedAddress")) {
								row.setDetailedAddress(job.getString("detailedAddress"));
							} else {
								row.setDetailedAddress("");
							}

//--5.==================================距离==================距离
							if (job.has("range")) {
								row.setRange(job.getLong("range"));
							} else {
								row.setRange(0);
							}

//--6.==================================用户头像
							if (user1.has("urlImg")) {
								user.setUrlImg(user1.getString("urlImg"));
							} else {
								user.setUrlImg("");
							}

//--7.==================================个性签名
							if (user1.has("sign")) {
								user.setSign(user1.getString("sign"));
							} else {
								user.setSign("");
							}

//--8.==================================信用值：credit==================信用值
							if (user1.has("credit")) {
								user.setCredit(user1.getInt("credit"));
							} else {
								// A missing credit falls back to the app's integer resource
								// credit; the other missing numbers become 0 and missing strings
								// "".
								user.setCredit(getResources().getInteger(R.integer.credit));
							}

//--9.==================================共享参与==================共享参与
							if (user1.has("partNum")) {
								user.setCredit2(user1.getInt("partNum"));
							} else {
								user.setCredit2(0);
							}

//--11.==================================用户的id
							if (user1.has("dbid")) {
								user.setDbid(user1.getString("dbid"));
							} else {
								user.setDbid("");
							}

//--12.==================================等级：grade
							if (user1.has("grade")) {
								user.setGrade(user1.getInt("grade"));
							} else {
								user.setGrade(0);
							}

//--13.==================================实名认证：isReal
							if (user1.has("isReal")) {
								user.setIsReal(user1.getInt("isReal"));
							} else {
								user.setIsReal(0);
							}
//--14.==================================flag
							if (job.has("flag")) {
								row.setFlag(job.getInt("flag"));
							} else {
								row.setFlag(0);
							}

//--15.==================================详细地址
							if (job.has("detailedAddress")) {
								// This second read overwrites the first, so an absent
								// detailedAddress ends as "无位置" rather than "".
								row.setDetailedAddress(job.getString("detailedAddress"));
							} else {
								row.setDetailedAddress("无位置");
							}
//--17.==================================距离
							if (job.has("range")) {
								row.setRange(job.getLong("range"));
							} else {
								row.setRange(0);
							}
							//--18.==================================twotype
							if (job.has("twotype")) {
								row.setRaeType(job.getString("twotype"));
							} else {
								row.setRaeType("");
							}
//--20.==================================onetype
							if (job.has("onetype")) {
								row.setOneType(job.getString("onetype"));
							} else {
								row.setOneType("");
							}
//--21.==================================tmpTotal
							if (job.has("tmpTotal")) {
								row.setTmpTotal(job.getInt("tmpTotal"));
							} else {
								row.setTmpTotal(0);
							}
//--22.==================================msgStatus                      ==================消息状态
							if (job.has("msgStatus")) {
								row.setMsgStatus(job.getInt("msgStatus"));
							} else {
								row.setMsgStatus(0);
							}
//--23.==================================isInvalid                      ==================是否过期，
							if (job.has("isInvalid")) {
								row.setIsInvalid(job.getInt("isInvalid"));
							} else {
								row.setIsInvalid(0);
							}
//--24.==================================isReward                       ==================是否为悬赏
							if (job.has("isReward")) {
								row.setIsReward(job.getInt("isReward"));
							} else {
								row.setIsReward(0);
							}
							//--24.2.==================================shareflag                       ==================是否为共享接单后
							if (job.has("shareflag")) {
								row.setShareflag(job.getInt("shareflag"));
							} else {
								row.setShareflag(0);
							}
//--25.==================================helpOrShare
							if (job.has("helporshare")) {
								row.setHelporshare(job.getInt("helporshare"));
							} else {
								row.setHelporshare(0);
							}
//--26.==================================validTime                      ==================有效时间
							if (job.has("validTime")) {
								row.setValidTime(job.getLong("validTime"));
							} else {
								row.setValidTime(0);
							}
//--27.==================================createDate                      ==================创建时间
							if (job.has("createDate")) {
								row.setCreateDate(job.getLong("createDate"));
							} else {
								row.setCreateDate(0);
							}
//--28.==================================detaile                    ==================内容（纯文本描述）
							if (job.has("detaile")) {
								row.setDetaile(job.getString("detaile"));
							} else {
								row.setDetaile("");
							}
//--29.==================================点赞                  ==================
							if (job.has("praise")) {
								row.setPraise(job.getInt("praise"));
							} else {
								row.setPraise(0);
							}
//--30.==================================评论                 ==================
							if (job.has("reviewNum")) {
								row.setReviewNum(job.getInt("reviewNum"));
							} else {
								row.setReviewNum(0);
							}
							//--31.==================================dbid                 ==================
							if (job.has("dbid")) {
								row.setDbid(job.getString("dbid"));
							} else {
								row.setDbid("");
							}

//--32.==================================标题               ==================
							if (job.has("title")) {
								row.setTitle(job.getString("title"));
							} else {
								row.setTitle("");
							}


//--33==================================主图片               ==================
							// When mainImg is absent, the setter is never called and the item
							// keeps whatever default DaiBan has.
							if(job.has("mainImg")){
								// The raw mainImg string is stored as sent; no image prefix is
								// added here, unlike the banner URLs.
								row.setMainImg(job.getString("mainImg"));
							}

							row.setUser(user);

							list.add(row);
							Log.d(TAG,"内容: "+row.getDetaile());
						}
						handler.sendEmptyMessage(4);


					} else if (p > 1 && !respCode.equals("100000")) {
						// Any other code on a later page rolls p back so the next bottom scroll
						// asks for the same page again. Example: page 3 fails with 20 rows, p
						// returns to 2 and 20 == 2 * 10 allows a retry; with "100000" p stays 3,
						// 20 != 30, and loading stops.
						p--;
					}
				} catch (Exception e) {
					// Parsing errors are only printed; the loader is still dismissed and message 5
					// still refreshes the adapter.
					e.printStackTrace();
				}
				//加载动画移除
				activity.dismissLoad();
				handler.sendEmptyMessage(5);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("同城代办-第二个", ex + "");
				ex.printStackTrace();
				activity.dismissLoad();
				Log.d(TAG,"网络加载失败");
				// A failed request rolls p back like an error code, then shows the network layout
				// and hides the empty layout.
				if (p > 1) {
					p--;
				}
				ll_wangluo.setVisibility(View.VISIBLE);
				ll_kong.setVisibility(View.GONE);
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				Log.d("同城代办-第三个", cex + "");
				//加载动画移除
				activity.dismissLoad();
			}

			@Override
			public void onFinished() {
				Log.d("同城代办-第四个", "onFinished");
				//加载动画移除
				activity.dismissLoad();
			}
		});
    }

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		// The checked button sets help, which getJSON sends as helporshare; the list restarts at
		// page 1 and inifData binds a fresh adapter and click listener to the same list.
		switch (i) {
			case R.id.btn_qiuzhu:// 需求部分
				help = 1;
				p = 1;
				if (!list.equals("") && list != null) {
					list.clear();
					listViewAdapter.notifyDataSetChanged();
				}
                getJSON();
				inifData();
				break;
			case R.id.btn_fenxiang:// 分享部分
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

// --4. ================================= 个性化ListView  ---------------------------------------------------------------------------------- >>
	private void inifData() {
		// The adapter wraps the shared list itself, so clear, add and remove on list show up after
		// notifyDataSetChanged.
		listViewAdapter = new TestListViewAdapter9_9(this, list);
		mListView.setAdapter(listViewAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Taps past the last row are ignored.
				if (i >= list.size()) {
					Log.d(TAG,"mListView为空 ");
				} else {
					Log.d(TAG,"mListView不为空 ");
					// openedItem is set before the class lookup, so it changes even when no detail
					// screen matches; the request code 3 branch of onActivityResult writes to it.
					openedItem = list.get(i);
					// 根据一级类型找到要跳转的详情界面
					Class forword = SysUtils.getClass(list.get(i).getOneType());
					Log.d(TAG,"mListView--item的type: "+list.get(i).getOneType());
					Log.d(TAG,"mListView--item的名字:"+list.get(i).getDetaile());

					// When SysUtils finds no screen for the row's onetype, the tap opens nothing.
					if (forword == null ) {
						Log.d(TAG,"匹对失败");
					}else{
						Log.d(TAG,"匹对成功");
						Intent intent = new Intent(DaiBanActivity.this, forword);

						intent.putExtra("dbid", openedItem.getDbid());
						// The row position goes with the dbid so the request code 2 result can
						// update the same row, provided the list has not been reloaded meanwhile.
						intent.putExtra("index",i);
						Log.d(TAG,"发送的dbid: "+openedItem.getDbid());
						Log.d(TAG,"发送的dbid的位置: "+i);
						startActivityForResult(intent,2);
					}

				}

			}
		});
	}


	//加载数据--重新加载
	public void reload() {
		// Public entry for a full reload with the current filters: page 1, emptied list, new
		// request.
		p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
		getJSON();
	}
}
