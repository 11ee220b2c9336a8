/*
 * Shows the detail page of one posting, with departure place, destination, departure time and seat
 * count, plus its comments, replies, praise ("顶") and reward ("打赏") count. onCreate binds the
 * views and wires the clicks, then starts two signed server requests: getData and rewardCount.
 * getData parses the reply into post and list, and then sends message 1 to handler. That message
 * runs updateView and then message 3, which builds or refreshes the comment adapter. numberD is
 * shared by both requests, and dashang refreshes the reward label once post exists. Leaving the
 * page hands index, praise count, comment count and flag back to the caller.
 */
package com.pritetix.wenke.rrbtext.activity9_3;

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
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.dialog.ConfirmShangDialog;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.newrrb.AaddressGXJDActivity;
import com.pritetix.wenke.rrbtext.newrrb.JieDan;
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

/**
 * Acts as the click listener for most of the page's views and dispatches by view id in onClick;
 * the share row and the "view all" label have their own listeners.
 */
public class MarryActivity2 extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "Mgandful";
	private Context context;
	/**
	 * 父类
	 */
	private BaseActivity activity;
	/**
	 * Stays null until getData parses a successful response, which is why most click branches
	 * check it before use.
	 */
	private Mgandful post;
	/**
	 * Read from the launching intent's extras. It keys the detail request, the reward count, the
	 * share call, the reward payment and the reward list.
	 */
	private String dbid;//消息的id
	/**
	 * Taken from the "dbid" field of the server's rows object, and sent as msgdbid by the comment
	 * and praise requests and by the join call.
	 */
	private String msgdbid;
	/**
	 * Filled from the response's "mafType" field and sent as typedbid or msgtype by the comment,
	 * praise and join requests.
	 */
	private String typedbid;//二级分类的typedbid
	private LinearLayout ll_quanbu;
	private RelativeLayout ll_wangluo;
	private LinearLayout shang;
	private ImageView touxiang;
	private TextView title;
	private TextView content;
	private RelativeLayout fanhui;
	private LinearLayout dongTaiImg;
	private TextView time;
	private RelativeLayout pinlun_write;
	private ImageView vip;
	private TextView gxqm;//签名
	private TextView ding_number;//n顶
	private TextView pinglun_number;//n评论
	private ImageView shiming;
	private ImageView imgfl;
	private TextView xsje;
	private LinearLayout lxfbz;
	private LinearLayout ll_fengxiang;
	/**
	 * Picks the submit path in itemsOnClick: handlerPL sets it to true to reply to a comment, and
	 * doPinLunWrite clears it to post a new top-level comment.
	 */
	private boolean isReply;
	private Button btn_canyu;
	private TextView name;
	private LinearLayout ding_ll;
	private RelativeLayout rl4;
	private MyGridView gv_images9;
	private ConfirmShangDialog confirmDialog;//打赏
	private TextView djsTime;
	private TextView credit1;
	private TextView credit2;
	private TextView yq1;
	private TextView yq2;
	private TextView yq3;
	private TextView yq4;
	private TextView yq11;
	private TextView yq22;
	private TextView yq33;
	private TextView yq44;
	private TextView weizi;
	private ScrollView mScrollView;
	private LinearLayout ll_1;
	private LinearLayout ll_2;
	private LinearLayout ll_3;
	private LinearLayout ll_4;
	private MyGridView gv_images;
	private TextView look_quanbu;
	private TextView shafa;
	private TextView lookShang;
	private ImageView goDing_iv;
	/**
	 * Reward count shown by dashang. rewardCount sets it from recordCount, and a successful
	 * payment result adds one to it.
	 */
	int numberD = 0;
	/**
	 * The launching intent, reused as the result intent so that index, dingNum, pingNum and flag
	 * ride back to the caller.
	 */
	private Intent intent = null;
	private NoScrollListView commentList;
	private CommentAdapter adapter;
	/**
	 * One list instance shared with CommentAdapter through getCommentData. getData clears and
	 * refills it instead of replacing it, so the adapter keeps seeing the same data.
	 */
	private List<CommentBean> list;
	/**
	 * Index in list of the comment being replied to. It is set from handlerPL's message and read
	 * by goHuiFU when building and applying the reply.
	 */
	private int position;
	private FinishProjectPopupWindows mFinishProjectPopupWindow;
	private CommentBean bean_p;
	/**
	 * Text of a new top-level comment, copied from the popup just before goPingLun sends it.
	 */
	private String detaile;
	@SuppressLint("HandlerLeak")

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (post != null) {
						updateView();
						handler.sendEmptyMessage(3);
					}
					break;
				case 2:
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.activity_marry2);
		context = this;
		activity = this;
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		dbid = bundle.getString("dbid");
		currentIndex = bundle.getInt("index");
		Log.d(TAG, "接受的dbid: " + dbid);
		initView();
		initViewPinglun();
		initViewCanyu();
		initOnClick();
		getData();
		rewardCount();
		// itemsOnClick is a field initialized at construction, so it already exists when the popup
		// is built here.
		popupWindows();//评论弹框
	}

	private void initOnClick() {
		//我要参与
		btn_canyu.setOnClickListener(this);
		//顶
		ding_ll.setOnClickListener(this);
		//返回
		fanhui.setOnClickListener(this);
		//发表评论
		pinlun_write.setOnClickListener(this);
		//聊天
		lxfbz.setOnClickListener(this);
		//头像
		touxiang.setOnClickListener(this);
		//赏
		shang.setOnClickListener(this);
		//分享
		ll_fengxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the posting's title and detail text with this page's dbid and a
				// class-name string resource.
				activity.fenXiang(post.getTitle(), post.getDetaile(), dbid, getResources().getString(R.string.className_sfpc));
			}
		});
	}

	private void initViewCanyu() {
		xsje = (TextView) findViewById(R.id.xsje);
		gv_images = (MyGridView) findViewById(R.id.gv_images);
		look_quanbu = (TextView) findViewById(R.id.look_quanbu);
		this.look_quanbu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows the full comment list only for a logged-in user; anyone else is sent to
				// login.
				if (MarryActivity2.this.activity.app.getUser_2() != null) {
					Intent intent = new Intent(MarryActivity2.this.context, QBPLActivity.class);
					intent.putExtra("msgDbid", dbid);
					// Request code 5. onActivityResult reloads comments on result code 5 whatever
					// the request code was.
					startActivityForResult(intent, 5);
				} else {
					MarryActivity2.this.startActivity(new Intent(MarryActivity2.this.context, LoginActivity.class));
				}
			}
		});
	}

	/**
	 * 初始化发表评论的弹框
	 */
	private void popupWindows() {
		mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
	}

	private void initViewPinglun() {
		commentList = (NoScrollListView) findViewById(R.id.commentList);
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// Dismisses the popup first, then handles only the comment button. With input present it
		// either replies or captures the text and posts a new comment; empty input shows an error
		// toast. The adapter refresh here runs before the server answers, and the new comment is
		// inserted later in goPingLun's callback.
		@Override
		public void onClick(View v) {
			mFinishProjectPopupWindow.dismiss();
			switch (v.getId()) {
				case R.id.commentButton:
					if (FinishProjectPopupWindows.hasInput()) {
						if (isReply) {
							replyComment();
						} else {
							detaile = FinishProjectPopupWindows.inputText();
							goPingLun();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						// Hides the soft keyboard after either submit path.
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

	@SuppressLint("HandlerLeak")
	private Handler handlerPL = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10) {
				isReply = true;
				position = (Integer) msg.obj;
				mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// commentEdit is a static field of FinishProjectPopupWindows, so the hint goes on
				// the popup's single edit box.
				FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
				onFocusChange(true);
			}
		}
	};

	/**
	 * Binds every header, info and bottom-bar view. It must run before initOnClick and before any
	 * handler message reaches updateView.
	 */
	private void initView() {
		ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
		ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
		djsTime = (TextView) findViewById(R.id.djsTime);
		lookShang = (TextView) findViewById(R.id.lookShang);
		weizi = (TextView) findViewById(R.id.weizi);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		ll_4 = (LinearLayout) findViewById(R.id.ll_4);
		yq1 = (TextView) findViewById(R.id.yq1);
		yq11 = (TextView) findViewById(R.id.yq11);
		yq2 = (TextView) findViewById(R.id.yq2);
		yq22 = (TextView) findViewById(R.id.yq22);
		yq3 = (TextView) findViewById(R.id.yq3);
		yq33 = (TextView) findViewById(R.id.yq33);
		yq4 = (TextView) findViewById(R.id.yq4);
		yq44 = (TextView) findViewById(R.id.yq44);
		ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);
		gv_images9 = (MyGridView) findViewById(R.id.gv_images9);
		rl4 = (RelativeLayout) findViewById(R.id.rl4);
		imgfl = (ImageView) findViewById(R.id.imgfl);
		shiming = (ImageView) findViewById(R.id.shiming);
		credit1 = (TextView) findViewById(R.id.credit1);
		credit2 = (TextView) findViewById(R.id.credit2);
		goDing_iv = (ImageView) findViewById(R.id.iv_ding);
		shafa = (TextView) findViewById(R.id.shafa);
		pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);
		fanhui = (RelativeLayout) findViewById(R.id.fanhui);
		lxfbz = (LinearLayout) findViewById(R.id.lxfbz);
		ding_ll = (LinearLayout) findViewById(R.id.ding_ll);
		mScrollView = (ScrollView) findViewById(R.id.ScrollView);
		touxiang = (ImageView) findViewById(R.id.touxiang);
		shang = (LinearLayout) findViewById(R.id.shang);
		name = (TextView) findViewById(R.id.home_help_Address);
		vip = (ImageView) findViewById(R.id.home_help_vip);
		time = (TextView) findViewById(R.id.time);
		gxqm = (TextView) findViewById(R.id.qianming);
		title = (TextView) findViewById(R.id.info_tv_content);
		content = (TextView) findViewById(R.id.Content);
		dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);
		ding_number = (TextView) findViewById(R.id.ding_number);
		pinglun_number = (TextView) findViewById(R.id.pinglun_number);
		btn_canyu = (Button) findViewById(R.id.btn_canyu);
	}

	/**
	 * 更新UI
	 */
	public void updateView() {

		// 表头刷新
		dashang();
		User user = post.getUser();
		Log.d(TAG, "updateView: " + user);
		PublicGo.setImageNew(touxiang, user.getUrlImg());
		Log.d(TAG, "updateView: 头像");
		name.setText(user.getNickname());
		Log.d(TAG, "网名 " + user.getNickname());
		vip.setImageResource(PublicGo.imgVIP(user.getGrade()));//vip等级
		credit1.setText(" | " + user.getCredit());
		credit2.setText(user.getCredit2() + "单");
		Log.d(TAG, "等级 " + user.getGrade());
		time.setText(PublicGo.createDate(post.getCreateDate()));
		title.setText(post.getTitle());
		content.setText(post.getDetaile());
		ll_1.setVisibility(View.VISIBLE); //第一栏显示
		ll_2.setVisibility(View.VISIBLE);
		ll_3.setVisibility(View.VISIBLE);
		ll_4.setVisibility(View.VISIBLE);
		// The four info rows get fixed labels, with the posting's departure place, destination,
		// departure time and seat count beside them.
		yq1.setText("出发地：");
		yq11.setText(post.getCfd());
		yq2.setText("目的地：");
		yq22.setText(post.getMdd());
		yq3.setText("出发时间：");
		yq33.setText(post.getCfsj());
		yq4.setText("座位数：");
		yq44.setText(post.getZws());
		//显示顶
		String s = PublicGo.dingNumber(post.getPraise());
		ding_number.setText(s);
		Log.d(TAG, "显示顶: " + s);
		//显示留言
		String s1 = PublicGo.dingNumber(post.getReviewNum());
		pinglun_number.setText(s1);
		Log.d(TAG, "显示留言: " + s1);
		// An isReal of 0 hides the verified badge; any other value shows it.
		if (user.getIsReal() == 0) {
			shiming.setVisibility(View.GONE);
		} else {
			shiming.setVisibility(View.VISIBLE);
			shiming.setImageResource(R.mipmap.newrz);
		}
		//信息部分
		imgfl.setImageResource(R.mipmap.newsfpc);

		// A missing or empty mainImg hides the image grid row. Otherwise AUTO_GridView fills
		// gv_images9 from the mainImg string.
		if (post.getMainImg() == null || "".equals(post.getMainImg())) {
			rl4.setVisibility(View.GONE);
		} else {
			rl4.setVisibility(View.VISIBLE);
			new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
		}

		//底部
		int msgStatus = post.getMsgStatus();
		int isInvalid = post.getIsInvalid();

		// 先判断实心还是空心,默认为是未被点过状态，即空心，判断之后再点为实心
		Log.d("顶顶顶--初始数据--决定什么图标===", "" + post.getFlag());
		// Flag 0 shows the hollow praise icon and 1 the solid one. Any other value leaves the icon
		// unchanged.
		if (post.getFlag() == 0) {
			goDing_iv.setImageResource(R.drawable.no);
			Log.d("顶顶顶--初始数据（空心）:", "" + post.getFlag());
		} else if (post.getFlag() == 1) {
			goDing_iv.setImageResource(R.drawable.yes);
			Log.d("顶顶顶--初始数据（实心）:", "" + post.getFlag());
		}

		// A tmpTotal of 0 shows "免费"; for example, 15 shows "15元".
		if (post.getTmpTotal() == 0) {
			xsje.setText("免费");
		} else {
			xsje.setText(post.getTmpTotal() + "元");
		}
		// The countdown text is computed by PublicGo from the creation time and the departure time
		// string.
		djsTime.setText(PublicGo.timeDJSTS(post.getCreateDate(), post.getCfsj()));
		weizi.setText(post.getDetailedAddress());
		// 获取评论的人数
		if (post.getReviewNum() > 5) {
			ll_quanbu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads the posting with a form-encoded POST. Every request in this class signs itself the
	 * same way, as the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that order. A
	 * logged-out visitor sends an empty userdbid.
	 */
	private void getData() {
		activity.showLoad("正在加载");
		Log.d("环境保护详情-进行..", "initData");
		RequestParams params = new RequestParams(Constants.URL + "/app/hsjqInterface/hsjqxq");
		Log.d("环境保护详情-连接借口？？？", "" + params);
		String timestamp = System.currentTimeMillis() + "";
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addParameter("type", Constants.TYPE);//公共参数
		params.addParameter("app_id", Constants.APP_ID);
		params.addParameter("timestamp", timestamp);
		params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
		params.addParameter("msgdbid", dbid);//MSGDBID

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
					JSONObject jsonObject = new JSONObject(result);
					String respCode = jsonObject.getString("resp_code");
					// Only resp_code "000000" is parsed; any other code just closes the loading
					// dialog.
					if (respCode.equals("000000")) {
						String str = jsonObject.getString("resp_message");

						Log.d("环境保护详情-查看--是否为000", respCode);
						Log.d("环境保护详情-查看--是否成功", str);
						JSONObject job1 = jsonObject.getJSONObject("rows");
						post = new Mgandful();
						User user = new User();
						JSONObject user1 = job1.getJSONObject("user");
						// Fields read with plain getString or getInt are required, and a missing
						// one throws a JSONException, which the catch below turns into a toast and
						// finish(). Fields guarded by has() fall back to defaults such as 0, "无",
						// "无位置" or the credit integer resource.
						user.setNickname(user1.getString("nickname"));
						user.setUsername(user1.getString("username"));
						post.setTmpTotal(job1.getInt("tmpTotal"));
						user.setGrade(user1.getInt("grade"));
						user.setUrlImg(user1.getString("urlImg"));
						user.setSign(user1.getString("sign"));
						user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);
						user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
						user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
						user.setDbid(user1.getString("dbid"));
						user.setUsername(user1.has("username") ? user1.getString("username") : "7975333");
						post.setRange(job1.has("range") ? job1.getLong("range") : 0L);
						post.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
						Log.d(TAG, "网名: " + user1.getString("nickname"));
						post.setCreateDate(job1.getLong("createDate"));
						post.setCfd(job1.has("startPlace") ? job1.getString("startPlace") : "无");//出发地
						post.setMdd(job1.has("termini") ? job1.getString("termini") : "无");
						post.setCfsj(job1.has("startTime") ? job1.getString("startTime") : "无");
						post.setZws(job1.has("carSeatNum") ? job1.getString("carSeatNum") : "0");
						post.setDetaile(job1.getString("detaile"));
						post.setHelporshare(job1.getInt("helporshare"));
						post.setMsgStatus(job1.getInt("msgStatus"));
						post.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
						Log.d(TAG, "2级页面新数据（2017-1-3）：");
						Log.d(TAG, "2级页面新数据（2017-1-3）：");
						Log.d(TAG, "2级页面新数据（2017-1-3）：");
						post.setTmpTotal(job1.getInt("tmpTotal"));
						post.setIsReward(job1.getInt("isReward"));
						post.setFlag(job1.getInt("flag"));
						Log.d("顶顶顶--进来页面解析的数据====", "" + job1.getInt("flag"));
						post.setReviewNum(job1.getInt("reviewNum"));
						post.setPraise(job1.getInt("praise"));
						Log.d(TAG, "解析顶数: " + job1.getInt("praise"));
						Log.d(TAG, "解析留言: " + job1.getInt("reviewNum"));
						post.setDbid(job1.getString("dbid"));
						msgdbid = job1.getString("dbid");
						post.setMafType(job1.getString("mafType"));
						typedbid = job1.getString("mafType");
						post.setTitle(job1.getString("title"));
						// mainImg is set only when present, so updateView's null or empty check
						// decides whether the grid is hidden.
						if(job1.has("mainImg")){
							post.setMainImg(job1.getString("mainImg"));
						}

						JSONArray listComm = job1.getJSONArray("listComm");//所有的评论
						Log.d(TAG, "所有的评论: listComm:" + listComm);
						// Reuses the existing list so an adapter already bound to it stays valid,
						// while a first load creates it.
						if (list == null) {
							list = new ArrayList<>();
						} else {
							list.clear();
						}
						for (int i = 0; i < listComm.length(); i++) {
							JSONObject pingLunThis = listComm.getJSONObject(i);//当前显示的评论
							JSONObject userPingLun2 = pingLunThis.getJSONObject("user");//当前评论的人
							Log.d(TAG, "当前显示第" + i + "的评论" + pingLunThis);
							Log.d(TAG, "当前评论的用户: listComm---user2:" + userPingLun2);
							CommentBean commentBean = new CommentBean();
							commentBean.setUrlImg(userPingLun2.getString("urlImg"));//头像
							commentBean.setCommentNickname(userPingLun2.getString("nickname"));//评论人名字
							commentBean.setCommentContent(pingLunThis.getString("detaile"));//评论内容
							commentBean.setCommentTime(pingLunThis.getLong("createDate"));//评论创建时间
							commentBean.setDbid(pingLunThis.getString("dbid"));//评论的dbid
							commentBean.setCreateBy(pingLunThis.getString("createBy"));//评论人的dbid
							commentBean.setCredit(userPingLun2.getInt("credit"));//信用值
							commentBean.setPartNum(userPingLun2.getInt("partNum"));//发布单
							commentBean.setIsReal(userPingLun2.getInt("isReal"));//是否实名
							Log.d(TAG, "评论人的信用: " + userPingLun2.getInt("credit"));
							// Each comment's listRe array becomes its reply list. Every reply bean
							// records the replier's dbid and nickname, but takes its comment
							// nickname and dbid from the parent comment.
							JSONArray listRe = pingLunThis.getJSONArray("listRe");//当前评论的回复list
							List<ReplyBean> replyList = new ArrayList<ReplyBean>();
							for (int j = 0; j < listRe.length(); j++) {
								JSONObject huiFuThis = listRe.getJSONObject(j);//当前显示的回复
								Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + pingLunThis);
								JSONObject userlistRe = huiFuThis.getJSONObject("user");//回复人

								ReplyBean replyBean = new ReplyBean();
								replyBean.setReplyContent(huiFuThis.getString("detaile"));//回复内容
								replyBean.setReplydbid(userlistRe.getString("dbid"));//回复人的dbid
								replyBean.setReplyNickname(userlistRe.getString("nickname"));//回复的人的姓名
								replyBean.setCommentNickname(userPingLun2.getString("nickname"));//评论的人的姓名
								Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + userlistRe.getString("nickname"));
								replyBean.setDbid(pingLunThis.getString("dbid"));//评论的dbid

								replyList.add(replyBean);


							}
							commentBean.setReplyList(replyList);
							list.add(commentBean);
						}


						PublicGo.shaFaImg(activity, list, ll_wangluo);

						// The user must be attached before message 1, because updateView reads
						// post.getUser() right away.
						post.setUser(user);
						handler.sendEmptyMessage(1);

					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showShortToast(context, "网络错误稍后再试!");
					activity.finish();

				}
				// onFinished dismisses the loading dialog again, so every outcome of the request
				// closes it.
				activity.dismissLoad();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("环境保护详情-第二个", "" + ex);
				ex.printStackTrace();
				activity.dismissLoad();
				ToastUtils.showShortToast(context, "网络错误稍后再试!");
				activity.finish();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.d("环境保护详情-第三个", "" + cex);
				activity.dismissLoad();
				ToastUtils.showShortToast(context, "网络错误稍后再试!");
				activity.finish();
			}

			@Override
			public void onFinished() {
				Log.d("环境保护详情-第四个", "onFinished");
				activity.dismissLoad();
			}
		});
	}

	/**
	 * On the first call it creates the adapter over list and passes handlerPL, so reply taps come
	 * back as message 10. Later calls only notify it, because list is the same instance.
	 */
	private void init() {
		if (adapter == null) {
			adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item, handlerPL);
			commentList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private List<CommentBean> getCommentData() {
		return list;
	}

	/**
	 * 弹出或收起评论输入法
	 */
	private void onFocusChange(final boolean hasFocus) {
		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) FinishProjectPopupWindows.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					// 第一个参数设置为0-无条件显示。
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					FinishProjectPopupWindows.commentEdit.setFocusable(true);
					FinishProjectPopupWindows.commentEdit.requestFocus();
				} else {
					imm.hideSoftInputFromWindow(FinishProjectPopupWindows.commentEdit.getWindowToken(), 0);
				}
			}
		}, 100L);
	}

	private void replyComment() {
		goHuiFU();
	}

	/**
	 * Puts the popup in new-comment mode and shows it at the bottom of bottomLinear.
	 */
	public void doPinLunWrite() {
		isReply = false;
		onFocusChange(true);
		mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * The caller's list position, taken from the "index" extra and returned in the result intent.
	 */
	private int currentIndex = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The result code 2 extras are set only when post was loaded. Before that, the page
			// closes with no result set.
			case R.id.fanhui:
				intent.putExtra("index", currentIndex);
				if (post != null) {
					intent.putExtra("dingNum", post.getPraise());
					intent.putExtra("pingNum", post.getReviewNum());
					intent.putExtra("flag", post.getFlag());
					setResult(2, intent);
				}
				finish();
				break;
			case R.id.btn_canyu:
				if (app.getUser_2() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else if (post != null) {
					// Posters cannot join their own posting. helporshare 1 sends a join request
					// through JieDan, while 2 opens the address page with request code 6. Any
					// other value does nothing.
					if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {//自己不能接自己
						ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
					} else {
						if (post.getHelporshare() == 1) {
							new JieDan(1, activity.app.getUser_2().getDbid(), msgdbid, typedbid, "", "", "", context, activity).goJieKou();
						} else if (post.getHelporshare() == 2) {
							Intent intent = new Intent(context, AaddressGXJDActivity.class);
							intent.putExtra("xiaoxiDbid", post.getDbid());
							intent.putExtra("twoType", post.getMafType());
							startActivityForResult(intent, 6);
						}
					}
				}
				break;
			// Opens the poster's profile only for a logged-in viewer who is someone else. Tapping
			// your own avatar does nothing.
			case R.id.touxiang:
				if (activity.app.getUser_2() != null) {
					if (post != null && !activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {
						Intent intent = new Intent(context, Personage.class);
						intent.putExtra("dbid", post.getUser().getDbid());
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
				break;
			// Builds a fresh reward dialog each time. Confirming passes the entered amount as a
			// double to PayActivity with payType "5" under request code 1. A result code of 1 for
			// that request then raises numberD in onActivityResult.
			case R.id.shang:
				if (activity.app.getUser_2() == null) {
					startActivity(new Intent(context, LoginActivity.class));
				} else {
					ConfirmShangDialog.Builder customBuilder = new
							ConfirmShangDialog.Builder(context);
					customBuilder.setOkBtn("去 打 赏").
							setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
								@Override
								public void click(String money) {
									Intent intent = new Intent(context, PayActivity.class);
									intent.putExtra("totle", Double.parseDouble(money));
									Log.d(TAG, "打赏的钱: " + money);
									intent.putExtra("rrbMoney", 0);
									intent.putExtra("rmbMoney", 0);
									intent.putExtra("dbid", dbid);
									intent.putExtra("twotype", post.getMafType());
									intent.putExtra("payType", "5");
									intent.putExtra("subject", getResources().getString(R.string.dd3_shang));
									startActivityForResult(intent, 1);
									confirmDialog.dismiss();
								}
							}).setNegativeListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					});
					confirmDialog = customBuilder.create();
					confirmDialog.show();
				}
				break;
			// Flag 0 sends a praise request. Flag 1 means the viewer has already praised, and
			// PublicGo.noDing handles that case.
			case R.id.ding_ll:
				if (app.getUser_2() == null) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else if (post != null) {
					Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", "" + post.getFlag());
					if (post.getFlag() == 0) {
						goZan();
					} else if (post.getFlag() == 1) {
						PublicGo.noDing(getApplicationContext());
					}
				}
				break;
			case R.id.pinlun_write:
				if (app.getUser_2() == null) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					doPinLunWrite();
				}
				break;
			// Opens a chat with the poster's username. The poster chatting with themself gets a
			// toast instead.
			case R.id.lxfbz:
				if (app.getUser_2() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else if (post != null) {
					if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
						ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
					} else {
						//联系对方，要发布人的用户名
						new LiaoTian(activity, context, post.getUser().getUsername()).liaotian();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 发表评论
	 */
	private void goPingLun() {
		if (app.getUser_2() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			// 1创建对象
			RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");

			Log.d("环境保护详情-连接借口？？？", "" + params);
			String timestamp = System.currentTimeMillis() + "";
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);//公共参数
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
			params.addParameter("msgdbid", msgdbid);//消息的dbid
			params.addParameter("commentdetaile", detaile);//评论的内容
			params.addParameter("typedbid", typedbid);//判断是哪个栏目
			params.addParameter("userdbid", app.getUser_2().getDbid());//评论的用户的dbid
			Log.d(TAG, "消息的dbid: " + msgdbid);
			Log.d(TAG, "评论内容: " + detaile);
			Log.d(TAG, "消息的二级分类: " + typedbid);
			Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);
			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Log.d("环境保护2级-成功请求的结果", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String respCode = jsonObject.getString("resp_code");
						if (respCode.equals("000000")) {
							String str = jsonObject.getString("resp_message");
							Log.d("环境保护2级-查看--是否为000", respCode);
							Log.d("环境保护2级-查看--是否成功", str);
							JSONObject job1 = jsonObject.getJSONObject("data");
							// 请求消息内容

							bean_p = new CommentBean();

							String dbid = job1.getString("dbid");//评论对象
							bean_p.setDbid(dbid);//系统评论对象dbid
							Log.d(TAG, "刚刚写的评论dbid: ");

							JSONObject user1 = job1.getJSONObject("user");

							//当前用户信用值
							bean_p.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
							bean_p.setPartNum(user1.has("partNum") ? user1.getInt("partNum") : 0);//当前用户发布单
							bean_p.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);//当前用户是否实名
							bean_p.setCommentNickname(user1.getString("nickname"));//评论人网名
							bean_p.setUrlImg(user1.getString("urlImg"));//评论人头像
							Log.d(TAG, "头像地址: " + user1.getString("urlImg"));
							bean_p.setCreateBy(user1.getString("dbid"));//评论人dbid

							bean_p.setCommentTime(job1.getLong("createDate"));//评论发布时间
							bean_p.setCommentContent(job1.getString("detaile"));//评论内容
							// 更新留言数，ui重新刷新
							post.setReviewNum(post.getReviewNum() + 1);
							handler.sendEmptyMessage(1);
							list.add(0, bean_p);
							PublicGo.shaFaImg(activity, list, ll_wangluo);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.dismissLoad();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("环境保护详情-第二个", "" + ex);
					ex.printStackTrace();
					activity.dismissLoad();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Log.d("环境保护详情-第三个", "" + cex);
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
	 * Replies to the comment at position with the popup's current text. On success it appends a
	 * ReplyBean with replier "我" and the parent comment's nickname through adapter.addReply at
	 * that position. reviewNum and list are left unchanged.
	 */
	private void goHuiFU() {
		if (app.getUser_2() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			// 1创建对象
			RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");

			Log.d("环境保护详情-连接借口？？？", "" + params);
			String timestamp = System.currentTimeMillis() + "";
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);//公共参数
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
			params.addParameter("comdbid", list.get(position).getDbid());//评论的DBID
			params.addParameter("detaile", FinishProjectPopupWindows.inputText());//回复的内容
			params.addParameter("userdbid", app.getUser_2().getDbid());//回复人的dbid
			Log.d(TAG, "被评论的dbid: " + list.get(position).getDbid());
			Log.d(TAG, "回复内容: " + FinishProjectPopupWindows.inputText());
			Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);
			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Log.d("回复-成功请求的结果", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String respCode = jsonObject.getString("resp_code");
						if (respCode.equals("000000")) {
							String str = jsonObject.getString("resp_message");
							JSONObject job1 = jsonObject.getJSONObject("reply");
							ReplyBean rb = new ReplyBean();
							rb.setCommentNickname(list.get(position).getCommentNickname());
							rb.setReplyNickname("我");
							rb.setReplyContent(job1.getString("detaile"));
							adapter.addReply(rb, position);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.dismissLoad();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("回复-第二个", "" + ex);
					ex.printStackTrace();
					activity.dismissLoad();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Log.d("回复-第三个", "" + cex);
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
	 * 点赞
	 */
	public void goZan() {
		if (app.getUser_2() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			// 1创建对象
			RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");

			Log.d("环境保护详情点赞/顶-连接借口？？？", "" + params);
			String timestamp = System.currentTimeMillis() + "";
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);//公共参数
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

			if (activity.app.getUser_2() == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				params.addParameter("userdbid", activity.app.getUser_2().getDbid());

			}
			params.addParameter("msgdbid", msgdbid);
			params.addParameter("msgtype", typedbid);

			Log.d(TAG, "消息的dbid: " + msgdbid);
			Log.d(TAG, "消息的二级分类: " + typedbid);

			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Log.d("环境保护2级点赞/顶-成功请求的结果", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String respCode = jsonObject.getString("resp_code");
						if (respCode.equals("000000")) {
							String str = jsonObject.getString("resp_message");
							Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
							Log.d("环境保护2级点赞/顶-查看--是否成功", str);


							int data = jsonObject.getInt("data");

							int reward = jsonObject.getInt("reward");
							Log.d(TAG, "解析reward: " + reward);
							// A non-zero reward is added to the user's locally held balance, e.g.
							// 10 plus 2 becomes 12, and PublicGo.timex is shown. A reward of 0
							// shows PublicGo.time0 instead.
							if (reward != 0) {
								//表示点赞奖励仁币
								Log.d(TAG, "QQQQ目前仁民: " + app.getUser_2().getRrb());
								app.getUser_2().setRrb(app.getUser_2().getRrb() + reward);
								Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + app.getUser_2().getRrb());
								PublicGo.timex(context);
							}else{
								PublicGo.time0(context);
							}

							//显示flag
							int f = jsonObject.getInt("flag");
							// Updates the count text and post at once, so the result intent
							// carries the new praise and flag. Message 2 always switches to the
							// solid icon, whatever flag came back.
							ding_number.setText(data + "");//显示顶--

							post.setPraise(data);

							post.setFlag(f);

							handler.sendEmptyMessage(2);

							adapter.notifyDataSetChanged();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}


				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("环境保护详情-第二个", "" + ex);
					ex.printStackTrace();

				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Log.d("环境保护详情-第三个", "" + cex);
				}

				@Override
				public void onFinished() {
					Log.d("环境保护详情-第四个", "onFinished");
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent.putExtra("index", currentIndex);
			if (post != null) {
				intent.putExtra("dingNum", post.getPraise());
				intent.putExtra("pingNum", post.getReviewNum());
				intent.putExtra("flag", post.getFlag());
				setResult(2, intent);
			}
			finish();
			Log.d(TAG, "里面点击--发送");
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 5) {//所有评论返回评论
			list.clear();
			adapter.notifyDataSetChanged();
			getData();
		}
		if (requestCode == 1
				&& resultCode == 1) {
			this.numberD += 1;
			dashang();
		}
		if (resultCode == 6) {
			intent.putExtra("index", currentIndex);
			intent.putExtra("dingNum", post.getPraise());
			intent.putExtra("pingNum", post.getReviewNum());
			intent.putExtra("flag", post.getFlag());
			setResult(6, intent);
			finish();
		}
	}
	/**
	 * 显示打赏人数，点击查看所有打赏。
	 */
	public void dashang() {
		Log.d(TAG, "回来的number: " + numberD);
		if (numberD != 0) {
			lookShang.setVisibility(View.VISIBLE);
			lookShang.setText(numberD + this.getResources().getString(R.string.dsrds));
			lookShang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent look = new Intent(context, LookDaShangActivity.class);
					look.putExtra("msgdbid", post.getDbid());
					look.putExtra("username", post.getUser().getNickname());//打赏发布发人网名
					look.putExtra("urlimg", post.getUser().getUrlImg());//打赏发布发人头像
					look.putExtra("title", post.getTitle());
					look.putExtra("time", post.getCreateDate());
					look.putExtra("className", getResources().getString(R.string.className_sfpc));
					startActivity(look);
				}
			});
		} else {
			lookShang.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取打赏人数
	 */
	public void rewardCount() {
		Log.d("(总打赏人数)-进行..", "initData");
		//1创建requestParams对象
		RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");

		Log.d("(总打赏人数)-连接借口？？？", "" + params);
		String timestamp = System.currentTimeMillis() + "";
		//2添加网络参数（url, 请求类型（默认post）,公共参数的添加keyvalue）
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addParameter("type", Constants.TYPE);//公共参数
		params.addParameter("app_id", Constants.APP_ID);
		params.addParameter("timestamp", timestamp);
		params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
		params.addParameter("msgdbid", dbid);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("(总打赏人数)详情-成功请求的结果", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String respCode = jsonObject.getString("resp_code");
					if (respCode.equals("000000")) {
						numberD = jsonObject.getInt("recordCount");//打赏的总人数
						if (post != null) {
							dashang();
						}
					}
					Log.d("(总打赏人数)详情-number", "" + numberD);
				} catch (Exception e) {
					e.printStackTrace();
					activity.finish();

				}
				activity.dismissLoad();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("(总打赏人数)-第二个", "" + ex);
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.d("(总打赏人数)-第三个", "" + cex);
			}

			@Override
			public void onFinished() {
				Log.d("(总打赏人数)-第四个", "onFinished");
			}
		});
	}
}
