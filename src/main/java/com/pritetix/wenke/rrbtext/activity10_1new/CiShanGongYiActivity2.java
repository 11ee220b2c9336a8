/*
 * Shows the detail page of one charity item loaded by the dbid in the launching Intent, and lets a
 * signed-in user like it, comment, reply to comments, donate, tip, contact the publisher or share
 * it. onCreate binds the views and then starts getData and rewardCount side by side. getData fills
 * the shared post and list fields and posts message 1 to handler, which runs updateView and then
 * queues message 3 to build or refresh the comment adapter. The comment, reply and like requests
 * each post a signed form to the server and patch post, list or the adapter in place on success.
 * On back, or on some child results, the praise count, review count, like flag and index go back
 * in the launching Intent as result 2 or 6.
 */
package com.pritetix.wenke.rrbtext.activity10_1new;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity_public.LookDaShangActivity;
import com.pritetix.wenke.rrbtext.activity_public.LookJZActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.dialog.ConfirmShangDialog;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.newrrb.LiaoTian;
import com.pritetix.wenke.rrbtext.newrrb.QBPLActivity;
import com.pritetix.wenke.rrbtext.pinglun.CommentAdapter;
import com.pritetix.wenke.rrbtext.pinglun.CommentBean;
import com.pritetix.wenke.rrbtext.pinglun.FinishProjectPopupWindows;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.pinglun.ReplyBean;
import com.pritetix.wenke.rrbtext.public_class.AUTO_GridView;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 二级慈善公益页面
public class CiShanGongYiActivity2 extends BaseActivity implements OnClickListener {
	private static final String TAG = "CSGY";
	/**
	 * Set to this in onCreate; inner listeners and callbacks use it to reach BaseActivity members
	 * such as app, showLoad, dismissLoad and fenXiang.
	 */
	private BaseActivity activity;
	// 启动本页的Intent，用于回传数据
	private Intent intent = null;
	//打赏人数
	int numberD = 0;

	private Context context;
	private RelativeLayout fanhui;//返回按钮
	private LinearLayout lxfbz;//联系发布者按钮

	/**
	 * The only key read from the Intent; sent as msgdbid to the detail and reward-count requests
	 * and as dbid to PayActivity, unlike the msgdbid field, which is copied from the server's
	 * reply.
	 */
	private String dbid;	// 请求网络需要的dbid
	/**
	 * Null until getData parses a successful reply; the back, share and like handlers check it for
	 * null, and handler runs updateView and init only when it is set.
	 */
	private CSGY post;


	private TextView title;//标题
	private TextView content;//内容
	private ImageView touxiang;//用户头像
	private LinearLayout shang;//打赏按钮
	private TextView time;//时间
	private ImageView vip;//VIP图标
	private TextView name;//用户名
	private TextView ding_number, pinglun_number;//点赞与评论数量
	private LinearLayout ding_ll;//点赞模块
	private RelativeLayout pinlun_write;//写评论模块
	/**
	 * Created on the first successful load and cleared and refilled on later ones, so the same
	 * instance stays bound to the adapter, which received it through getCommentData.
	 */
	private List<CommentBean> list;
	private ImageView goDing_iv;
	//参与人员
	private LinearLayout youcany;
	//小图
	private LinearLayout dongTaiImg;
	private Button btn_tiwen;
	private Button btn_canyu;
	private TextView shafa;
	/**
	 * Read from the Intent extra "index" (0 if absent) and only returned unchanged in the result
	 * Intent.
	 */
	private int currentIndex = 0;
	private NoScrollListView commentList;
	private CommentAdapter adapter;
	private ScrollView mScrollView;
	// 查看全部
	private TextView look_quanbu;

	//捐赠数字
	private TextView xsje;
	//查看打赏
	private TextView lookShang;
	//图片
	private MyGridView gv_images9;
	private MyGridView gv_images;
	//信用与单数
	private TextView credit1;
	private TextView credit2;
	private TextView djsTime;//倒计时显示
	//实名认证图标
	private ImageView shiming;
	private TextView weizi;

	//判定true表示在对某个人回复
	private boolean isReply;
	//评论弹出框
	private FinishProjectPopupWindows mFinishProjectPopupWindow;
	// 查看全部
	private LinearLayout ll_quanbu;
	//被回复的下标
	private int position;
	private String pp;
	/**
	 * The comment built from the latest savecomment reply; goPingLun inserts it at the top of
	 * list.
	 */
	private CommentBean bean_p;
	private RelativeLayout ll_wangluo;
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it; create assigns it
	 * before show, so it is set by the time a button can be pressed.
	 */
	private ConfirmShangDialog confirmDialog;

	/**
	 * Main-thread handler that sequences the page refresh: message 1 redraws the header and then
	 * asks for the list, 2 only fills the like icon, 3 only (re)builds the list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Messages 1 and 3 do nothing while post is null, so a message that arrives before a
			// successful load is dropped.
			switch (msg.what) {
				case 1:
					if (post != null) {
						updateView();

						// Queued rather than called, so init runs on a later pass of the looper,
						// after updateView has finished.
						handler.sendEmptyMessage(3);
					}
					break;

				case 2:
					// Sent by goZan after a successful like; the icon turns filled whatever flag
					// value the reply carried.
					goDing_iv.setImageResource(R.drawable.yes);
					break;
				case 3:
					if (post != null) {
						init();
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	//第一个布局
	private LinearLayout ll_1, ll_2, ll_3, ll_4;
	private TextView yq1, yq2, yq3, yq4;
	private TextView yq11, yq22, yq33, yq44;
	// 评论弹出框内部点击事件
	private View.OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// Dismissed before the id check, so every click closes the popup, including the
			// empty-input case that only shows a toast.
			mFinishProjectPopupWindow.dismiss();
			switch (v.getId()) {
				case R.id.commentButton:
					// 判断是否有输入内容
					if (mFinishProjectPopupWindow.hasInput()) {
						// 判断是否是回复
						if (isReply) {
							// isReply was set by handlerPL (true, with position) or by
							// doPinLunWrite (false); this picks between a reply to list[position]
							// and a new comment.
							replyComment();
						} else {
							// 如果没有回复就只是评论
							detaile = FinishProjectPopupWindows.inputText();
							// detaile has to be stored first because goPingLun reads the field,
							// not a parameter, for commentdetaile.
							goPingLun();
							// Runs before the request returns; the new comment shows only when
							// goPingLun's success callback inserts it into list and notifies
							// again.
							adapter.notifyDataSetChanged();
						}
						// Hides the soft keyboard 100 ms later for both the reply and the comment
						// path.
						onFocusChange(false);
					} else {
						Toast.makeText(getApplicationContext(), "输入内容有误", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * The item's dbid echoed in the detail reply; sent by the comment and like requests.
	 */
	private String msgdbid;
	/**
	 * The item's charityType from the detail reply; sent as typedbid by the comment request and as
	 * msgtype by the like request.
	 */
	private String typedbid;
	/**
	 * Text of the pending top-level comment, set in itemsOnClick just before goPingLun.
	 */
	private String detaile;

	/**
	 * Reads dbid and index, binds views and listeners, then starts both network loads; the popup
	 * is built last, since it is only needed after the user taps to write.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ci_shan_gong_yi2);

		context = this;
		activity = this;

		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getString gives null if the caller left "dbid" out; getInt for "index" falls back to 0.
		dbid = bundle.getString("dbid");
		currentIndex = bundle.getInt("index");
		Log.d(TAG, "接受的dbid: " + dbid);

		// Order matters: initView and initViewPinglun assign the fields that initOnClick and init
		// use, such as ll_fengxiang, btn_canyu and commentList.
		initView();
		initViewPinglun();
		initViewCanyu();
		initOnClick();

		// getData and rewardCount finish in either order. If the count arrives first, post is
		// null, so numberD is only stored and updateView's dashang shows it later; if the detail
		// arrives first, updateView hides the label at 0 and rewardCount's dashang shows it.
		getData();
		//让服务器那边告诉我打赏人数
		rewardCount();
		//评论地方
		popupWindows();
	}



	/**
	 * Most views route to the shared onClick switch by id; only sharing gets its own listener.
	 */
	private void initOnClick() {
		btn_canyu.setOnClickListener(this);
		ding_ll.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		//展开写评论编辑框
		pinlun_write.setOnClickListener(this);
		// 联系发布者
		lxfbz.setOnClickListener(this);
		//查看发布者信息
		touxiang.setOnClickListener(this);
		// 打赏按钮
		shang.setOnClickListener(this);

		ll_fengxiang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps before the detail has loaded are ignored, because fenXiang needs the title
                // and text.
                if (post == null) {
                    return;
                }
                activity.fenXiang(post.getTitle(), post.getDetaile(), dbid, getResources().getString(R.string.className_csgy));
            }
        });
	}

	// 查看全部//参与
	private void initViewCanyu() {
		xsje = (TextView) findViewById(R.id.xsje);//金额
		gv_images = (MyGridView) findViewById(R.id.gv_images);
		look_quanbu = (TextView) findViewById(R.id.look_quanbu);//查看全部评论

		// Opens the full comment list for request code 5; onActivityResult reloads the page when
		// any child returns result code 5. Signed-out users go to login instead.
		look_quanbu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (activity.app.getUser_2() != null) {
					Intent intent = new Intent(context, QBPLActivity.class);
					intent.putExtra("msgDbid", dbid);
					startActivityForResult(intent, 5);
				} else {
					startActivity(new Intent(context, LoginActivity.class));
				}
			}
		});

	}

	/**
	 * The popup reports its button clicks to itemsOnClick.
	 */
	private void popupWindows() {
		// 设置弹出框
		mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
	}

	// 评论模块
	private void initViewPinglun() {
		// NoScrollListView is filled by init once the first load succeeds.
		commentList = (NoScrollListView) findViewById(R.id.commentList);
	}
	private LinearLayout ll_fengxiang;
	/**
	 * Only looks up views; their content is set later in updateView.
	 */
	private void initView() {
		//分享
		ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
		
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		ll_4 = (LinearLayout) findViewById(R.id.ll_4);
		yq1 = (TextView)findViewById(R.id.yq1);
		yq11 = (TextView)findViewById(R.id.yq11);
		yq2 = (TextView)findViewById(R.id.yq2);
		yq22 = (TextView)findViewById(R.id.yq22);
		yq3 = (TextView)findViewById(R.id.yq3);
		yq33 = (TextView)findViewById(R.id.yq33);
		yq4 = (TextView)findViewById(R.id.yq4);
		yq44 = (TextView)findViewById(R.id.yq44);
//网络错误
		ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
		djsTime = (TextView) findViewById(R.id.djsTime);
		lookShang = (TextView) findViewById(R.id.lookShang);
		gv_images9 = (MyGridView) findViewById(R.id.gv_images9);
		// Container for the main-image grid, shown only when the item has a mainImg.
		rl4 = (RelativeLayout) findViewById(R.id.rl4);
		// 认证标志
		shiming = (ImageView) findViewById(R.id.shiming);
		//位置
		weizi = (TextView) findViewById(R.id.weizi);
		ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);
		credit1 = (TextView) findViewById(R.id.credit1);
		credit2 = (TextView) findViewById(R.id.credit2);


		goDing_iv = (ImageView) findViewById(R.id.iv_ding);// 点赞图标

		shafa = (TextView)findViewById(R.id.shafa);
		pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);// 点击写评论
		fanhui = (RelativeLayout) findViewById(R.id.fanhui);// 返回

		lxfbz = (LinearLayout) findViewById(R.id.lxfbz);//联系发布者
		//点击事件外层模块
		ding_ll = (LinearLayout) findViewById(R.id.ding_ll);
		mScrollView = (ScrollView) findViewById(R.id.ScrollView);
		touxiang = (ImageView) findViewById(R.id.touxiang);//用户头像
		shang = (LinearLayout) findViewById(R.id.shang);//打赏按键模块
		name = (TextView) findViewById(R.id.home_help_Address);//用户名
		vip = (ImageView) findViewById(R.id.home_help_vip);//vip图标
		time = (TextView) findViewById(R.id.time);//最上面的创建时间
		title = (TextView) findViewById(R.id.info_tv_content);//标题

		content = (TextView) findViewById(R.id.Content);//内容
		dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);//动态小图片
		ding_number = (TextView) findViewById(R.id.ding_number);//点赞数量
		pinglun_number = (TextView) findViewById(R.id.pinglun_number);//评论数

		btn_canyu = (Button) findViewById(R.id.btn_canyu);// 参与项目按钮
	}

	// 数据加载完后，更新View
	@SuppressWarnings("unused")
	public void updateView() {
		// Fills the header from post and its user, so both must already be set, as they are after
		// getData's parse; it also runs again after each new comment, through message 1.
		dashang();
		User user0 = null;

			 // user0 is the publisher, taken from the post object rebuilt by the latest load.
			 user0 = post.getUser();
		Log.d(TAG, "updateView: "+user0);
		PublicGo.setImageNew(touxiang, user0.getUrlImg());
		Log.d(TAG, "updateView: 头像");
		name.setText(user0.getNickname());//网名显示
		Log.d(TAG, "网名 " + user0.getNickname());
		vip.setImageResource(PublicGo.imgVIP(user0.getGrade()));//VIP图标设置
		// For example credit 100 and partNum 3 show as " | 100" and "3单".
		credit1.setText(" | " + user0.getCredit());
		credit2.setText(user0.getCredit2() + "单");
		Log.d(TAG, "等级 " + user0.getGrade());
		// createDate is passed as the raw epoch-millisecond value read from the reply.
		time.setText(PublicGo.createDate(post.getCreateDate()));//最上面的创建时间
		//标题
		title.setText(post.getTitle());

		content.setText((post.getDetaile()));
		// Praise and review counts go through PublicGo.dingNumber for display rather than being
		// set as raw ints.
		String s = PublicGo.dingNumber(post.getPraise());
		ding_number.setText(s);
		Log.d(TAG, "显示顶: "+s);
		String s1 = PublicGo.dingNumber(post.getReviewNum());
		pinglun_number.setText(s1);
		Log.d(TAG, "显示留言: "+s1);

		//显示认证图标（标志：0:非真实1:真实）
		if (user0.getIsReal() == 0) {
			// isReal 0 hides the badge; any other value shows it.
			shiming.setVisibility(View.GONE);
		} else {
			shiming.setVisibility(View.VISIBLE);
			shiming.setImageResource(R.mipmap.newrz);
		}
		// A null or empty mainImg hides rl4; otherwise AUTO_GridView lays out gv_images9 from that
		// string.
		if (null == post.getMainImg() || "".equals(post.getMainImg())) {
			rl4.setVisibility(View.GONE);
		} else {
			rl4.setVisibility(View.VISIBLE);
			new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
		}
//求助
		if(post.getIntroduction().equals("1")){
			// Introduction "1" shows only the contact button and hides the donate button and the
			// four info rows; "2" shows both buttons and fills the rows; any other value leaves
			// the layout defaults.
			lxfbz.setVisibility(View.VISIBLE);
			btn_canyu.setVisibility(View.GONE);
			ll_1.setVisibility(View.GONE);
			ll_2.setVisibility(View.GONE);
			ll_3.setVisibility(View.GONE);
			ll_4.setVisibility(View.GONE);
//共享
		}else if(post.getIntroduction().equals("2")){
			btn_canyu.setVisibility(View.VISIBLE);
			lxfbz.setVisibility(View.VISIBLE);
			// When the signed-in user is the publisher, the donate button is relabelled, and
			// onClick then opens LookJZActivity instead of the payment dialog.
			if (app.getUser_2() != null && post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
				btn_canyu.setText("捐赠详情");
			}
			ll_1.setVisibility(View.VISIBLE);
			ll_2.setVisibility(View.VISIBLE);
			ll_3.setVisibility(View.VISIBLE);
			ll_4.setVisibility(View.VISIBLE);
			// String concatenation turns a null field into the text "null"; the parse supplies a
			// default only when the key is missing.
			yq11.setText(""+post.getProjectName());
			yq22.setText(""+post.getRecipient());
			yq33.setText(""+post.getExecuteOrg());
			// For example tmpTotal 50 shows "50元".
			yq44.setText(post.getTmpTotal()+"元");
			
		}
		int msgStatus = post.getMsgStatus();
		int invalid = post.getIsInvalid();
		Log.d("顶顶顶--初始数据--决定什么图标===", "" + post.getFlag());

		//顶
		//点赞与为您点赞
		// 为你点赞的值
		if (post.getFlag() == 0) {
			// Flag 0 shows the hollow icon and 1 the filled one; other values keep whatever icon
			// was set before.
			goDing_iv.setImageResource(R.drawable.no);
			Log.d("顶顶顶--初始数据（空心）:", "" + post.getFlag());
		} else if (post.getFlag() == 1) {
			goDing_iv.setImageResource(R.drawable.yes);
			Log.d("顶顶顶--初始数据（实心）:", "" + post.getFlag());
		}

		//金额
		if (post.getTmpTotal() == 0) {
			// A tmpTotal of 0 shows the free label; any other amount is shown with the 元 suffix,
			// e.g. 20 → "20元".
			xsje.setText("免费");
		} else {
			xsje.setText(post.getTmpTotal() + "元");
		}
		//位置模块添加
		weizi.setText(post.getDetailedAddress());
		//创建时间
		//时间显示 (活动进度)
		Log.d(TAG, "创建时间: " + post.getCreateDate());
		// startTime holds dueTime in milliseconds, so it is divided by 1000 before the call; for
		// example 90,000 ms becomes 90 s, while createDate is passed unscaled.
		djsTime.setText(PublicGo.timeDJSCS(post.getCreateDate(), post.getStartTime() / 1000l));
		// More than five comments shows the view-all row; there is no else branch, so once shown
		// it stays visible on later refreshes.
		if (post.getReviewNum() > 5) {
			ll_quanbu.setVisibility(View.VISIBLE);
		}
	}
	private RelativeLayout rl4;

	/**
	 * Shows the loading indicator, posts the signed detail request and, on success, rebuilds post
	 * and list before notifying handler; an exception, a network error or a cancel closes the
	 * page.
	 */
	private void getData() {
		activity.showLoad("正在加载");
		Log.d("环境保护详情-进行..", "initData");
		RequestParams params = new RequestParams(Constants.URL + "/csgyInterface/csgyxq");
		Log.d("环境保护详情-连接借口？？？", params + "");
		String currentTimeMillis = System.currentTimeMillis() + "";
		// 设置请求头为表单协议
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addParameter("type", Constants.TYPE);
		params.addParameter("app_id", Constants.APP_ID);
		params.addParameter("timestamp", currentTimeMillis);
		// sign is the MD5 of TYPE, the timestamp, APP_ID and APP_SECRET joined in that order, and
		// the same timestamp string is sent as its own parameter.
		params.addParameter("sign", MD5Util.md5(Constants.TYPE + currentTimeMillis + Constants.APP_ID + Constants.APP_SECRET));
		params.addParameter("msgdbid", dbid);
		// Signed-out users send an empty userdbid; otherwise the current user's dbid is sent,
		// which the reply's flag field depends on.
		if (activity.app.getUser_2() == null) {
			params.addParameter("userdbid", "");
		} else {
			params.addParameter("userdbid", activity.app.getUser_2().getDbid());
		}
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("环境保护详情详情-成功请求的结果", result);
				try {
					// Any JSON error below, including a missing required key, jumps to the catch,
					// which shows a toast and closes the page.
					JSONObject jsonObject = new JSONObject(result);
					String respCode = jsonObject.getString("resp_code");

					// Only "000000" is parsed; any other code leaves post unchanged and just hides
					// the loading indicator.
					if (respCode.equals("000000")) {
						String respMessage = jsonObject.getString("resp_message");
						Log.d("环境保护详情-查看--是否为000", respCode);
						Log.d("环境保护详情-查看--是否成功", respMessage);
						// 解析Json中的rows数组
						JSONObject rowJson = jsonObject.getJSONObject("rows");

						// A fresh object on every load, so counts changed locally by comments or
						// likes are replaced by server values.
						post = new CSGY();
						JSONObject userJson = null;
						User user = new User();

							 // The publisher object is required; nickname, urlImg, sign, grade and
							 // dbid must exist, while isReal, credit and partNum fall back to 0,
							 // the R.integer.credit resource and 0.
							 userJson = rowJson.getJSONObject("user");
						user.setNickname(userJson.getString("nickname"));
						user.setUsername(userJson.getString("username"));
						post.setTmpTotal(rowJson.getInt("tmpTotal"));
						user.setGrade(userJson.getInt("grade"));
						user.setUrlImg(userJson.getString("urlImg"));
						user.setSign(userJson.getString("sign"));
						user.setIsReal(userJson.has("isReal") ? userJson.getInt("isReal") : 0);
						user.setCredit(userJson.has("credit") ? userJson.getInt("credit") : getResources().getInteger(R.integer.credit));
						user.setCredit2(userJson.has("partNum") ? userJson.getInt("partNum") : 0);
						user.setDbid(userJson.getString("dbid"));
						// Overwrites the username set a few lines up, falling back to a fixed
						// string when the key is absent.
						user.setUsername(userJson.has("username") ? userJson.getString("username") : "1000000");

						// Optional item fields fall back to 0 for range, and to placeholder text
						// for address, recipient, project name and executing organisation.
						post.setRange(rowJson.has("range") ? rowJson.getLong("range") : 0l);
						post.setDetailedAddress(rowJson.has("detailedAddress") ? rowJson.getString("detailedAddress") : "无位置");
						post.setRecipient(rowJson.has("recipient") ? rowJson.getString("recipient") : "无");
						//项目名称
						post.setProjectName(rowJson.has("projectName") ? rowJson.getString("projectName") : "无");
						post.setExecuteOrg(rowJson.has("executeOrg") ? rowJson.getString("executeOrg") : "无");
						Log.d(TAG, "网名: "+userJson.getString("nickname"));

						post.setCreateDate(rowJson.getLong("createDate"));
						// dueTime is stored as startTime in milliseconds, 0 when absent;
						// updateView scales it to seconds.
						post.setStartTime(rowJson.has("dueTime") ? rowJson.getLong("dueTime") : 0l);
						post.setDetaile(rowJson.getString("detaile"));
						post.setHelporshare(rowJson.getInt("helporshare"));
						// Kept as a string because updateView compares it with "1" and "2".
						post.setIntroduction(rowJson.getString("introduction"));
						Log.d(TAG, "     //1求助/2共享: "+rowJson.getInt("introduction"));
						post.setMsgStatus(rowJson.getInt("msgStatus"));
						post.setIsInvalid((rowJson.has("isInvalid") ? rowJson.getInt("isInvalid") : 0));
						Log.d(TAG, "2级页面新数据（2017-1-3）：");
						Log.d(TAG, "2级页面新数据（2017-1-3）：");
						Log.d(TAG, "2级页面新数据（2017-1-3）：");
						post.setTmpTotal(rowJson.getInt("tmpTotal"));
						post.setIsReward(rowJson.has("isReward") ? rowJson.getInt("isReward") : 0);
						// The like flag is required: 0 lets the like button send a request, 1
						// makes it call PublicGo.noDing instead.
						post.setFlag(rowJson.getInt("flag"));
						Log.d("顶顶顶--进来页面解析的数据====", "" + rowJson.getInt("flag"));
						//回帖
						post.setReviewNum(rowJson.getInt("reviewNum"));

						post.setPraise(rowJson.getInt("praise"));
						Log.d(TAG, "解析顶数: "+rowJson.getInt("praise") );
						Log.d(TAG, "解析留言: "+rowJson.getInt("reviewNum") );
						// 请求评论的标识
						post.setDbid(rowJson.getString("dbid"));
						// Copied to fields so goPingLun and goZan can send them without reading
						// post.
						msgdbid = rowJson.getString("dbid");
						// 项目类型
						post.setHcType(rowJson.getString("charityType"));
						// charityType is also stored on post as hcType, which the payment intents
						// pass on as twotype.
						typedbid = rowJson.getString("charityType");
						post.setTitle(rowJson.getString("title"));
						// mainImg is only set when present, and updateView treats null and empty
						// the same.
						if (rowJson.has("mainImg")) {
							post.setMainImg(rowJson.getString("mainImg"));
						}
						// 评论列表
						JSONArray listComm = rowJson.getJSONArray("listComm");
						// listComm is required, even if empty; a missing array fails the whole
						// load.
						Log.d(TAG, "所有的评论: listComm:" + listComm);
						JSONObject commentUserJson;
						JSONObject pingLunThis ;
						// Reusing the instance keeps the adapter, which holds this same list, in
						// step after a reload.
						if (list == null) {
							list = new ArrayList<>();
						} else {
							list.clear();
						}

						// Each entry becomes a CommentBean; its user's urlImg, nickname, credit,
						// partNum and isReal are all required here, with no fallbacks.
						for (int i = 0; i < listComm.length(); i++) {
							pingLunThis  = listComm.getJSONObject(i); // 当前评论
							commentUserJson = pingLunThis.getJSONObject("user");// 评论人属性
							Log.d(TAG, "当前显示第"+i+"的评论"+pingLunThis);
							Log.d(TAG, "当前评论的用户: listComm---user2:" + commentUserJson);

							CommentBean bean = new CommentBean();
							bean.setUrlImg(commentUserJson.getString("urlImg"));//评论人的头像
							bean.setCommentNickname(commentUserJson.getString("nickname"));//评论人的网名
							bean.setCommentContent(pingLunThis .getString("detaile"));//评论人的内容
							bean.setCommentTime(pingLunThis .getLong("createDate"));//评论人的时间
							bean.setDbid(pingLunThis .getString("dbid"));//评论人的dbid
							bean.setCreateBy(pingLunThis .getString("createBy"));//创建人的dbtd=回复人的dbid（也是）
							bean.setCredit(commentUserJson.getInt("credit"));//评论人的信用
							bean.setPartNum(commentUserJson.getInt("partNum"));//评论人的互动单数
							bean.setIsReal(commentUserJson.getInt("isReal"));//评论人的是否实名认证
							Log.d(TAG, "评论人的信用: "+commentUserJson.getInt("credit") );
//解析评论的回复数据
							JSONArray listRe = pingLunThis .getJSONArray("listRe");
							// Replies are nested under each comment in listRe and parsed into that
							// comment's own replyList.
							JSONObject replyUserJson;
							List<ReplyBean> replyList = new ArrayList<ReplyBean>();
							ReplyBean replyBean;
							for (int j = 0; j < listRe.length(); j++) {
								JSONObject huiFuThis  = listRe.getJSONObject(j);//当前显示的第几条回复
								Log.d(TAG, "当前显示第"+i+"的回复回复GGGGGGGG："+pingLunThis);
								replyUserJson = huiFuThis.getJSONObject("user");
								 replyBean = 	new ReplyBean();	// 回复
								replyBean.setReplyContent(huiFuThis.getString("detaile"));//回复内容
								replyBean.setReplydbid(replyUserJson.getString("dbid"));//回复人的dbid
								replyBean.setReplyNickname(replyUserJson.getString("nickname"));//回复人的网名
								// Every reply names the comment's author as the person replied to,
								// not the author of an earlier reply.
								replyBean.setCommentNickname(commentUserJson.getString("nickname"));//被回复人的网名
								Log.d(TAG, "当前显示第"+i+"的回复回复GGGG（我是回复人）GGGG回复人的网名："+replyUserJson.getString("nickname"));

								// The reply carries its parent comment's dbid, so replies are
								// grouped by comment.
								replyBean.setDbid(pingLunThis .getString("dbid"));//回复是依赖于被评论的dbid下
								replyList.add(replyBean);
							}
							bean.setReplyList(replyList);

							// 添加评论
							list.add(bean);
						}
						// After the list is rebuilt, the publisher is attached to post and message
						// 1 is queued, so updateView and then init run with complete data.
						PublicGo.shaFaImg(activity,list,ll_wangluo);
						// 存入实体
						post.setUser(user);
						// 通知Handler更新View
						handler.sendEmptyMessage(1);
					}

				} catch (Exception ex) {
					// Any parse failure ends the page with a toast instead of showing partial
					// data.
					ex.printStackTrace();
					ToastUtils.showShortToast(context, "网络错误稍后再试!");
					activity.finish();
				}
				// Reached on a non-success code too, so the indicator is always hidden after
				// onSuccess.
				activity.dismissLoad();
			}

			// Network failure and cancel both show the same toast and close the page.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("环境保护详情-第二个", ex + "");
				ex.printStackTrace();
				activity.dismissLoad();
				ToastUtils.showShortToast(context, "网络错误稍后再试!");
				activity.finish();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				Log.d("环境保护详情-第三个", cex + "");
				activity.dismissLoad();
				ToastUtils.showShortToast(context, "网络错误稍后再试!");//获取不到数据的时候
				activity.finish();
			}

			// Also hides the loading indicator, whatever the outcome.
			@Override
			public void onFinished() {
				Log.d("环境保护详情-第四个", "onFinished");

				activity.dismissLoad();
			}
		});
	}


	/**
	 * Passed to CommentAdapter; message 10 with an Integer obj starts a reply to the comment at
	 * that index.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerPL = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//用户回复
			if (msg.what == 10) {
				isReply = true;
				// obj is unboxed from Integer; any other type throws ClassCastException.
				position = (int) msg.obj;
				// The popup is anchored to the bottom bar, centred horizontally.
				mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// position must index list, because the hint reads that comment's nickname and
				// goHuiFU reads its dbid.
				FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
				onFocusChange(true);

			}
		}
	};

	// 加载评论列表
	private void init() {
		// The first call binds list and handlerPL to a new adapter; later calls only notify,
		// relying on list being refilled rather than replaced.
		if (adapter == null) {
			adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item, handlerPL);
			commentList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// 动态获得评论数据
	private List<CommentBean> getCommentData() {
		// Returns the live field, not a copy, so later edits to list show up in the adapter.
		return list;
	}

	// 焦点切换的方法
	private void onFocusChange(final boolean hasFocus) {
		// 延迟弹出或隐藏输入法
		new Handler().postDelayed(new Runnable() {
			// Runs 100 ms later on the main looper, so in doPinLunWrite it acts after
			// showAtLocation, even though it is called first.
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) FinishProjectPopupWindows.commentEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					// toggleSoftInput flips the keyboard state, then the popup's edit field is
					// made focusable and focused.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					FinishProjectPopupWindows.commentEdit.setFocusable(true);
					FinishProjectPopupWindows.commentEdit.requestFocus();
				} else {
					// Hides the keyboard through the edit field's window token.
					imm.hideSoftInputFromWindow(FinishProjectPopupWindows.commentEdit.getWindowToken(), 0);
				}
			}
		}, 100);
	}

	// 回复评论的方法
	private void replyComment() {
		// Reply flow: goHuiFU reads list[position] and the popup text directly.
		goHuiFU();
	}

	// 写评论
	public void doPinLunWrite() {
		// Clearing isReply routes the popup's send button to goPingLun rather than goHuiFU.
		isReply = false;
		onFocusChange(true);
		mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 点击事件
	@Override
	public void onClick(View v) {

		// Every branch except back and the avatar's own-profile case starts with a login check
		// that opens LoginActivity when no user is signed in.
		switch (v.getId()) {
			case R.id.fanhui:// 返回
				if (post == null) {
					finish();
					break;
				}
				// 数据发送完毕之后，关闭当前页面
				intent.putExtra("index", currentIndex);
				// Same result as the back key: index, praise, review count and flag go back as
				// result 2; before a load, the page just closes with no result.
				intent.putExtra("dingNum", post.getPraise());
				intent.putExtra("pingNum", post.getReviewNum());
				intent.putExtra("flag", post.getFlag());
				setResult(2, intent);
				finish();

				break;
			case R.id.btn_canyu:// 捐赠
				// After login, the publisher sees donation details, and anyone else gets an amount
				// dialog that leads to PayActivity.
				if (app.getUser_2() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
					return;
				} else {
					// Compares the publisher's dbid with the signed-in user's; a match opens the
					// donation list instead of paying.
					if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
						Intent look = new Intent(context, LookJZActivity.class);
						look.putExtra("msgdbid", post.getDbid());
						look.putExtra("username", post.getUser().getNickname());
						look.putExtra("urlimg", post.getUser().getUrlImg());
						look.putExtra("title", post.getTitle());
						look.putExtra("time", post.getCreateDate());
						look.putExtra("className",getResources().getString(R.string.className_csgy));
						startActivity(look);
						return;
					}
					// The builder's second argument is passed as 5 here, while the tip button uses
					// the one-argument constructor.
					ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context, 5);
					customBuilder.setOkBtn("去 捐 赠").setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
						@Override
						public void click(String str) {
							Intent intent = new Intent(context, PayActivity.class);
							// str must parse as a double, e.g. "10" → 10.0; otherwise parseDouble
							// throws NumberFormatException.
							intent.putExtra("totle", Double.parseDouble(str));
							Log.d(TAG, "捐 赠的钱: "+str);
							intent.putExtra("rrbMoney", 0);
							intent.putExtra("rmbMoney", 0);
							intent.putExtra("dbid", dbid);
							intent.putExtra("twotype", post.getHcType());
							// payType "4" and request code 2 mark a donation; onActivityResult has
							// no branch for request 2, but a result code of 5 or 6 still applies.
							intent.putExtra("payType", "4");
							intent.putExtra("subject",getResources().getString(R.string.dd3_juan));
							startActivityForResult(intent, 2);
							confirmDialog.dismiss();

						}
					}).setNegativeListener(new OnClickListener() {
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					});
					confirmDialog = customBuilder.create();
					confirmDialog.show();

				}
				break;
			case R.id.ding_ll: {
				// 判断登录状态
				if (activity.app.getUser_2() == null) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else if (post != null) {
					Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", "" + post.getFlag());
					// A like is sent only while flag is 0; once liked (1), PublicGo.noDing is
					// called instead.
					if (post.getFlag() == 0) {
						goZan();
					} else if (post.getFlag() == 1) {
						PublicGo.noDing(getApplicationContext());
					}
				}
			}
			break;
			// 对帖子的评论
			case R.id.pinlun_write:
				// 判断登录状态
				if (activity.app.getUser_2() == null) {
					// Writing a comment requires login before the popup opens.
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					doPinLunWrite();
				}

				break;
			case R.id.lxfbz:
				if (app.getUser_2() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
						// Publishers cannot contact themselves; they see the R.string.mydan2
						// message instead.
						ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
						return;
					}
					// 联系发布者监听事件
					new LiaoTian(activity, context, post.getUser().getUsername()).liaotian();
				}
				break;
			case R.id.touxiang:
				// 判断登录状态
				if (activity.app.getUser_2() != null) {
					//当前登录的用户不是发布人
					if (!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {
						// Opens the publisher's profile only when it is someone else's; tapping
						// your own avatar does nothing.
						Intent intent = new Intent(context, Personage.class);
						intent.putExtra("dbid", post.getUser().getDbid());
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.shang:
				// 判断登录状态
				if (activity.app.getUser_2() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					// Same flow as donating, but with the default dialog, payType "5" and request
					// code 1, which onActivityResult uses to add one tipper.
					ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
					customBuilder.setOkBtn("去 打 赏").setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
						@Override
						public void click(String str) {
							Intent intent = new Intent(context, PayActivity.class);
							intent.putExtra("totle", Double.parseDouble(str));
							Log.d(TAG, "打赏的钱: "+str);
							intent.putExtra("rrbMoney", 0);
							intent.putExtra("rmbMoney", 0);
							intent.putExtra("dbid", dbid);
							intent.putExtra("twotype", post.getHcType());
							intent.putExtra("payType", "5");
							intent.putExtra("subject",getResources().getString(R.string.dd3_shang));
							startActivityForResult(intent, 1);
							confirmDialog.dismiss();

						}
					}).setNegativeListener(new OnClickListener() {
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					});
					confirmDialog = customBuilder.create();
					confirmDialog.show();
				}
				break;
		}
	}

	/**
	 * Posts a new top-level comment; on success it puts the returned comment at the top of list,
	 * raises the review count by one and redraws.
	 */
	private void goPingLun() {

		// 判断是否登录
		if (app.getUser_2() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
			Log.d("环境保护详情-连接借口？？？", params + "");
			String currentTimeMillis = System.currentTimeMillis() + "";
			// 设置请求头为表单协议
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", currentTimeMillis);
			params.addParameter("sign", MD5Util.md5(Constants.TYPE + currentTimeMillis + Constants.APP_ID + Constants.APP_SECRET));
			// msgdbid and typedbid come from the last detail load, and detaile from itemsOnClick.
			params.addParameter("msgdbid", msgdbid);
			//评论内容
			params.addParameter("commentdetaile", detaile);
			//二级分类
			params.addParameter("typedbid", typedbid);
			params.addParameter("userdbid", app.getUser_2().getDbid());
			Log.d(TAG, "消息的dbid: "+msgdbid);
			Log.d(TAG, "评论内容: "+detaile);
			Log.d(TAG, "消息的二级分类: "+typedbid);
			Log.d(TAG, "用户的dbid: "+ PublicGo.userdbid);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Log.d("环境保护2级-成功请求的结果", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String respCode = jsonObject.getString("resp_code");

						// Only "000000" updates the page; any other code shows a toast and keeps
						// the list unchanged.
						if (respCode.equals("000000")) {
							String respMessage = jsonObject.getString("resp_message");
							Log.d("环境保护2级-查看--是否为000", respCode);
							Log.d("环境保护2级-查看--是否成功", respMessage);
							// 解析当前刚评论的数据
							JSONObject dataJson = jsonObject.getJSONObject("data");

							// credit, partNum and isReal fall back as in the detail parse;
							// nickname, urlImg, dbid, createDate and detaile are required.
							bean_p = new CommentBean();
							bean_p.setDbid(dataJson.getString("dbid"));
							Log.d(TAG, "刚刚写的评论dbid: ");
							JSONObject userJson = dataJson.getJSONObject("user");
							bean_p.setCredit(userJson.has("credit") ? userJson.getInt("credit") : getResources().getInteger(R.integer.credit));
							bean_p.setPartNum(userJson.has("partNum") ? userJson.getInt("partNum") : 0);
							bean_p.setIsReal(userJson.has("isReal") ? userJson.getInt("isReal") : 0);
							bean_p.setCommentNickname(userJson.getString("nickname"));
							bean_p.setUrlImg(userJson.getString("urlImg"));
							Log.d(TAG, "头像地址: "+ userJson.getString("urlImg") );
							bean_p.setCreateBy(userJson.getString("dbid"));
							bean_p.setCommentTime(dataJson.getLong("createDate"));
							bean_p.setCommentContent(dataJson.getString("detaile"));

							// For example reviewNum 5 becomes 6, and updateView then also shows
							// the view-all row, since 6 > 5.
							post.setReviewNum(post.getReviewNum() + 1);
							//更新View
							handler.sendEmptyMessage(1);

							// Index 0 puts the newest comment first, above the comments loaded
							// from the server.
							list.add(0,bean_p);
							PublicGo.shaFaImg(activity,list,ll_wangluo);
							adapter.notifyDataSetChanged();
						} else {
							ToastUtils.showShortToast(context, "网络错误稍后再试!");
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						ToastUtils.showShortToast(context, "网络错误稍后再试!");
					}
					activity.dismissLoad();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("环境保护详情-第二个", ex + "");
					ex.printStackTrace();
					activity.dismissLoad();
				}

				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("环境保护详情-第三个", cex + "");
					activity.dismissLoad();
				}

				@Override
				public void onFinished() {
					Log.d("环境保护详情-第四个", "onFinished");

					activity.dismissLoad();
				}
			});
		}

	}


	/**
	 * Sends a reply to the comment at position; on success it appends a local ReplyBean through
	 * adapter.addReply, without reloading or changing the review count.
	 */
	private void goHuiFU() {

		// 判断是否登录
		if (app.getUser_2() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
			Log.d("环境保护详情-连接借口？？？", params + "");
			String currentTimeMillis = System.currentTimeMillis() + "";
			// 设置请求头为表单协议
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", currentTimeMillis);
			params.addParameter("sign", MD5Util.md5(Constants.TYPE + currentTimeMillis + Constants.APP_ID + Constants.APP_SECRET));
			// 被评论的DBID
			params.addParameter("comdbid", list.get(position).getDbid());//被评论人的dbid
			//回复内容
			params.addParameter("detaile", FinishProjectPopupWindows.inputText());
			// comdbid (the parent comment's dbid) and the reply text come from list[position] and
			// the popup field at send time.
			params.addParameter("userdbid",  app.getUser_2().getDbid());//回复人的dbid
			Log.d(TAG, "被评论的dbid: "+list.get(position).getDbid());
			Log.d(TAG, "回复内容: "+FinishProjectPopupWindows.inputText());
			Log.d(TAG, "用户的dbid=回复人的dbid: "+PublicGo.userdbid);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Log.d("回复-成功请求的结果", result);
					try {
						// 解析当前刚回复的数据
						JSONObject jsonObject = new JSONObject(result);
						String respCode = jsonObject.getString("resp_code");
						// Any other code is ignored with no message; exceptions are only logged.
						if (respCode.equals("000000")) {
							String respMessage = jsonObject.getString("resp_message");
							// 刚刚回复过的内容
							JSONObject replyJson = jsonObject.getJSONObject("reply");
							ReplyBean rb = new ReplyBean();
							// 被回复人
							rb.setCommentNickname(list.get(position).getCommentNickname());
							// 回复人
							rb.setReplyNickname("我");
							// The replier is shown as "我", with the comment's author as the one
							// replied to, and only the returned detaile is read from the reply.
							rb.setReplyContent(replyJson.getString("detaile"));
							// addReply attaches the reply to the comment at that index, and the
							// following notify redraws the list.
							adapter.addReply(rb, position);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					activity.dismissLoad();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("回复-第二个", ex + "");
					ex.printStackTrace();
					activity.dismissLoad();
				}

				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("回复-第三个", cex + "");
					activity.dismissLoad();
				}

				@Override
				public void onFinished() {
					Log.d("回复-第四个", "onFinished");

					activity.dismissLoad();
				}
			});
		}
	}

	/**
	 * Sends one like; on success it writes the returned count and flag into post and the counter,
	 * credits any reward to the signed-in user, and fills the icon through message 2.
	 */
	public void goZan() {
		// 判断是否登录
		if (activity.app.getUser_2() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
			Log.d("环境保护详情点赞/顶-连接借口？？？", params + "");
			String currentTimeMillis = System.currentTimeMillis() + "";
			// 设置请求头为表单协议
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", currentTimeMillis);
			params.addParameter("sign", MD5Util.md5(Constants.TYPE + currentTimeMillis + Constants.APP_ID + Constants.APP_SECRET));
			if (activity.app.getUser_2() == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				params.addParameter("userdbid", activity.app.getUser_2().getDbid());
			}
			// msgdbid and typedbid are the fields from the last detail load.
			params.addParameter("msgdbid", msgdbid);
			params.addParameter("msgtype", typedbid);
			Log.d(TAG, "消息的dbid: "+msgdbid);
			Log.d(TAG, "消息的二级分类: "+typedbid);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Log.d("环境保护2级点赞/顶-成功请求的结果", result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String respCode = jsonObject.getString("resp_code");
						if (respCode.equals("000000")) {
							String respMessage = jsonObject.getString("resp_message");
							Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
							Log.d("环境保护2级点赞/顶-查看--是否成功", respMessage);
							//点成功后，数字走多少
							int dingNum = jsonObject.getInt("data");
							//解析打赏
							int reward = jsonObject.getInt("reward");
							// reward is required in a success reply; a missing key lands in the
							// catch, and the count is then not updated.
							Log.d(TAG, "解析reward: "+reward );
							if (reward != 0) {

								Log.d(TAG, "QQQQ目前仁民: "+activity.app.getUser_2().getRrb());
								// A nonzero reward is added to the in-memory user balance, e.g. 20
								// plus a reward of 5 gives 25, and PublicGo.timex is called; a
								// reward of 0 calls PublicGo.time0.
								activity.app.getUser_2().setRrb(activity.app.getUser_2().getRrb() + reward);
								Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: "+app.getUser_2().getRrb());
								PublicGo.timex(context);
							} else {
								PublicGo.time0(context);
							}
							int f = jsonObject.getInt("flag");
							// The server's count is shown as is, not the old count plus one.
							ding_number.setText("" + dingNum);
							post.setPraise(dingNum);
							//点赞标志：0:未点赞1：已经点过赞了
							post.setFlag(f);
							// The icon changes through handler; the counter was set directly
							// above.
							handler.sendEmptyMessage(2);
							adapter.notifyDataSetChanged();
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("环境保护详情-第二个", ex + "");
					ex.printStackTrace();
				}

				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("环境保护详情-第三个", cex + "");
				}

				@Override
				public void onFinished() {
					Log.d("环境保护详情-第四个", "onFinished");
				}
			});
		}
	}

	/**
	 * Back returns the same result-2 data as the on-screen back button; before a load it only
	 * closes the page.
	 */
	@Override
	// 返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (post == null) {
				finish();
				return false;
			}
			intent.putExtra("index", currentIndex);
			intent.putExtra("dingNum", post.getPraise());
			intent.putExtra("pingNum", post.getReviewNum());
			intent.putExtra("flag", post.getFlag());
			// setResult为2,将数据回传给上一页面
			setResult(2, intent);
			// 数据发送完毕之后，关闭当前页面
			finish();
			Log.d(TAG, "里面点击--发送");
		}
		// Returns false for every key and does not call super.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three checks are independent ifs, not else-ifs: result code 5 from any child clears
		// the visible list and reloads the page.
		if (resultCode == 5) {
			// The list view stays empty until getData's message 3 refreshes the adapter.
			list.clear();
			adapter.notifyDataSetChanged();
			getData();
		}
		// A finished tip (request 1, result 1) raises the local tipper count, e.g. 3 → 4, without
		// asking the server again.
		if (requestCode == 1 && resultCode == 1) {
			numberD++;
			dashang();
		}
		// Result 6 passes the current counts upward as result 6 and closes this page too; post has
		// to be loaded for this.
		if (resultCode == 6) {
			intent.putExtra("index", currentIndex);
			intent.putExtra("dingNum", post.getPraise());
			intent.putExtra("pingNum", post.getReviewNum());
			intent.putExtra("flag", post.getFlag());
			// setResult为6,将数据回传给上一页面
			setResult(6, intent);
			// 数据发送完毕之后，关闭当前页面
			finish();
		}
	}

	/**
	 * Shows or hides the tipper label from numberD; callers reach it only once post is set, which
	 * the click handler reads.
	 */
	public void dashang() {

		Log.d(TAG, "回来的number: " + numberD);
		// 0 hides the label; otherwise it shows the count plus the R.string.dsrds text, e.g. 4
		// followed by that text.
		if (numberD != 0) {
			lookShang.setVisibility(View.VISIBLE);
			lookShang.setText(numberD + getResources().getString(R.string.dsrds));
			// The listener is set again on each call; it opens the tip list with the item's dbid,
			// publisher and title.
			lookShang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent look = new Intent(context, LookDaShangActivity.class);
					look.putExtra("msgdbid", post.getDbid());
					look.putExtra("username", post.getUser().getNickname());
					look.putExtra("urlimg", post.getUser().getUrlImg());
					look.putExtra("title", post.getTitle());
					look.putExtra("time", post.getCreateDate());
					look.putExtra("className",getResources().getString(R.string.className_csgy));
				
					startActivity(look);
				}
			});

		} else {
			lookShang.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the number of tippers for dbid without a login; it runs alongside getData and does
	 * not show its own loading indicator.
	 */
	public void rewardCount() {
		Log.d("(总打赏人数)-进行..", "initData");
		RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
		Log.d("(总打赏人数)-连接借口？？？", params + "");
		String currentTimeMillis = System.currentTimeMillis() + "";
		// 设置请求头为表单协议
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addParameter("type", Constants.TYPE);
		params.addParameter("app_id", Constants.APP_ID);
		params.addParameter("timestamp", currentTimeMillis);
		params.addParameter("sign", MD5Util.md5(Constants.TYPE + currentTimeMillis + Constants.APP_ID + Constants.APP_SECRET));
		// Uses the Intent's dbid, so the request does not wait for the detail load.
		params.addParameter("msgdbid", dbid);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("(总打赏人数)详情-成功请求的结果", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String respCode = jsonObject.getString("resp_code");

					if (respCode.equals("000000")) {
						// recordCount replaces numberD, discarding any local increments made
						// before the reply arrives.
						numberD = jsonObject.getInt("recordCount");
						// Until the detail has loaded, the count is only stored; updateView shows
						// it later.
						if (post != null) {
							dashang();
						}

					}
					Log.d("(总打赏人数)详情-number", "" + numberD);
				} catch (Exception ex) {
					ex.printStackTrace();
					// A parse error in this reply also closes the page.
					activity.finish();
				}
				activity.dismissLoad();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("(总打赏人数)-第二个", ex + "");
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				Log.d("(总打赏人数)-第三个", cex + "");
			}

			@Override
			public void onFinished() {
				Log.d("(总打赏人数)-第四个", "onFinished");
			}
		});
	}
}
