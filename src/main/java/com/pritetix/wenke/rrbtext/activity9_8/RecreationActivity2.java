/*
 * Shows the detail screen for one message whose id arrives as the "dbid" extra. getData posts a
 * signed request, parses the reply into a Recreationandentertainment object and a list of
 * CommentBean items, then sends handler message 1, which fills the header and queues message 3 to
 * build or refresh the comment adapter. Each user action first checks app.getUser_2() and opens
 * LoginActivity when it is null; otherwise it posts another signed request or starts another
 * activity. The fields post, list, msgdbid and typedbid are filled by getData and read by the
 * later actions. On leaving, the caller's index, praise count, review count and flag are returned
 * with result code 2.
 */
package com.pritetix.wenke.rrbtext.activity9_8;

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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener so the header views registered in initOnClick all reach the single
 * onClick switch below, which branches on the view id.
 */
public class RecreationActivity2 extends BaseActivity implements OnClickListener{

	private ImageView touxiang,imgfl,shiming,vip, goDing_iv;
	private TextView credit2, credit1, name, gxqm, time,title,content,shafa,ding_number,pinglun_number,djsTime,
	xsje,lookShang,weizi ,look_quanbu;	
	private Button btn_tiwen,btn_canyu;
	private RelativeLayout fanhui,pinlun_write;
	private RelativeLayout rl4,ll_wangluo;
	private LinearLayout ll_quanbu,ding_ll,ll_fengxiang,youcany,  lxfbz , shang , dongTaiImg;
	private MyGridView gv_images,gv_images9;
	private NoScrollListView commentList;
	private ScrollView mScrollView;
	private ConfirmShangDialog confirmDialog;// 弹出框
	/**
	 * Index into list of the comment being replied to; handlerPL sets it from msg.obj, and goHuiFU
	 * reads it later to pick the target comment and its nickname.
	 */
	private int position ;
	private Context context;
	/**
	 * Stays null until getData's success branch has parsed a response; the handler cases and
	 * rewardCount check it before touching views that need it.
	 */
	private Recreationandentertainment post;//第二级界面的列表对象
	private Intent intent = null;
	/**
	 * dbid comes from the launching intent, while msgdbid and typedbid are copied from the detail
	 * response; detaile holds the text of a new top-level comment until goPingLun sends it.
	 */
	private String dbid, detaile, msgdbid,typedbid;
	/**
	 * The same list instance is handed to CommentAdapter in init, so getData and onActivityResult
	 * clear and refill it in place rather than replacing it; that way notifyDataSetChanged shows
	 * the new contents.
	 */
	private List<CommentBean>list;
	private BaseActivity activity;
	private CommentAdapter adapter;
	private CommentBean bean_p;
	/**
	 * Set from rewardCount's recordCount, and raised by one when the payment screen returns result
	 * 1; dashang hides the reward link while it is 0.
	 */
	int numberD = 0;//打赏人数
	private static final String TAG = "Recreationandentertainment";
	private FinishProjectPopupWindows mFinishProjectPopupWindow;
	/**
	 * Decides what the popup's send button does: true after handlerPL opens the popup for a reply,
	 * false after doPinLunWrite opens it for a new comment.
	 */
	private boolean isReply ;
	/**
	 * Message codes: 1 redraws the header from post and then queues 3; 2 switches the like icon to
	 * filled; 3 creates or refreshes the comment adapter. Sending 3 as a separate message means
	 * the list work runs on a later pass of the main looper, after the header is filled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 is sent only after post is built, but the guard keeps updateView from
				// running on a null post.
				if(post != null){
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

	/**
	 * Reads dbid and index from the extras, binds the views and listeners, then starts two
	 * separate requests: getData for the message and rewardCount for the reward total. Either may
	 * finish first, which is why rewardCount calls dashang only when post exists, and updateView
	 * calls dashang itself.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recreation2);
		context = this;
		activity = this;
		intent = this.getIntent();
		Bundle bundle = intent.getExtras();//获取intent里面的bundle对象
		dbid = bundle.getString("dbid");//获取Bundle里面的字符串
		// getInt yields 0 when the caller sent no index; the value is only echoed back in the
		// result intent.
		currentIndex = bundle.getInt("index");
		Log.d(TAG, "接受的dbid: " + dbid);
		initView();
		initViewPinglun();
		initViewCanyu();
		initOnClick();
		getData();
		rewardCount();
		// The popup is built last, but it is only shown later from handlerPL or doPinLunWrite,
		// both of which need mFinishProjectPopupWindow to exist.
		popupWindows();
	}


	

	/**
	 * Must run after initView so the fields are non-null. Sharing gets its own listener, which
	 * reads post's title and text at click time and passes them with dbid and the module name to
	 * BaseActivity.fenXiang.
	 */
	private void initOnClick() {
		btn_canyu.setOnClickListener(this);
		ding_ll.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		pinlun_write.setOnClickListener(this);
		lxfbz.setOnClickListener(this);
		touxiang.setOnClickListener(this);
		shang.setOnClickListener(this);
		ll_fengxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.fenXiang(
						post.getTitle(),/* 信息的标题 */
						post.getDetaile(),/* 信息的内容 */
						dbid,/* 信息的id */
						getResources().getString(R.string.className_xxyl));/* 模块名称 */
			}
		});
	}

	/**
	 * look_quanbu opens the full comment list with request code 5 for a logged-in user; when any
	 * child screen returns result code 5, onActivityResult clears the list and reloads everything.
	 */
	private void initViewCanyu() {
		xsje = (TextView) findViewById(R.id.xsje);
		gv_images = (MyGridView) findViewById(R.id.gv_images);
		look_quanbu = (TextView) findViewById(R.id.look_quanbu);//查看全部
		look_quanbu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(activity.app.getUser_2() != null){
					Intent intent = new Intent(context,QBPLActivity.class);
					intent.putExtra("msgDbid", dbid);
					startActivityForResult(intent, 5);
				}else{
					startActivity(new Intent(context,LoginActivity.class));
				}
			}
		});
	}

	private void popupWindows() {
		mFinishProjectPopupWindow = new FinishProjectPopupWindows(this,
				itemsOnClick);
	}

	private void initViewPinglun() {
		commentList = (NoScrollListView) findViewById(R.id.commentList);

	}

	/**
	 * Only looks up views by id; listeners are attached separately in initOnClick and
	 * initViewCanyu.
	 */
	private void initView() {
		ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
		ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
		djsTime = (TextView) findViewById(R.id.djsTime);//倒计时
		lookShang = (TextView) findViewById(R.id.lookShang);//看有谁打赏
		weizi = (TextView) findViewById(R.id.weizi);//位置
		ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);
		gv_images9 = (MyGridView) findViewById(R.id.gv_images9);//动态第一张大图片
		rl4 = (RelativeLayout) findViewById(R.id.rl4);//动态图片区域
		imgfl = (ImageView) findViewById(R.id.imgfl);//上方大标签
		shiming = (ImageView) findViewById(R.id.shiming);// 实名认证
		credit1 = (TextView) findViewById(R.id.credit1);//信用度
		credit2 = (TextView) findViewById(R.id.credit2);//共xxx单，后面数
		goDing_iv = (ImageView)findViewById(R.id.iv_ding);//点赞图片
		shafa = (TextView) findViewById(R.id.shafa);
		pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);//点击评论，写评论
		fanhui = (RelativeLayout) findViewById(R.id.fanhui);//返回按钮
		lxfbz = (LinearLayout) findViewById(R.id.lxfbz);//联系发布者
		ding_ll = (LinearLayout) findViewById(R.id.ding_ll);//点赞功能
		mScrollView = (ScrollView) findViewById(R.id.ScrollView);//ScrollView
		// 图片
		touxiang = (ImageView) findViewById(R.id.touxiang);//用户头像
		shang = (LinearLayout) findViewById(R.id.shang);//点打赏
		name = (TextView) findViewById(R.id.home_help_Address);// 名字
		vip = (ImageView) findViewById(R.id.home_help_vip);// vip图标
		time = (TextView) findViewById(R.id.time);//时间
		gxqm = (TextView) findViewById(R.id.qianming);//个性签名
		title = (TextView) findViewById(R.id.info_tv_content);//标题
		
		content = (TextView) findViewById(R.id.Content);//内容
		dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);//动态图片
		
		ding_number = (TextView) findViewById(R.id.ding_number);// 多少顶			
		pinglun_number = (TextView) findViewById(R.id.pinglun_number);// 多少评论
		
		btn_canyu = (Button) findViewById(R.id.btn_canyu);
	}

	/**
	 * Copies post and its User into the header views. It runs through handler message 1 after
	 * getData, and again after goPingLun raises the review count. Praise and review counts are
	 * formatted by PublicGo.dingNumber before display.
	 */
	public void updateView(){
		// Called first so the reward link reflects numberD even when rewardCount finished before
		// post existed and so skipped dashang.
		dashang();
		User user = post.getUser();
		Log.d(TAG, "updateView: "+user);
		// 处理头像
		PublicGo.setImageNew(touxiang, user.getUrlImg());
		Log.d(TAG, "updateView: " + "头像");
		// 网名
		name.setText(user.getNickname());
		Log.d(TAG, "网名 " + user.getNickname());
		// VIP
		vip.setImageResource(PublicGo.imgVIP(user.getGrade()));

		credit1.setText(" | " + user.getCredit());
		credit2.setText(user.getCredit2() + "单");
		Log.d(TAG, "等级 " + user.getGrade());
		// 时间
		time.setText(PublicGo.createDate(post.getCreateDate()));//createdate时间戳--格式化
		// 标题
		title.setText(post.getTitle());
		// 内容
		content.setText(post.getDetaile());
		//顶数
		String s = PublicGo.dingNumber(post.getPraise());
		ding_number.setText(s);
		Log.d(TAG, "显示顶: "+s);
		String s1 = PublicGo.dingNumber(post.getReviewNum());
		pinglun_number.setText(s1);
		Log.d(TAG, "显示留言: "+s1);
		// 是否实名
		if (user.getIsReal() == 0) {
			shiming.setVisibility(View.GONE);
		} else {
			shiming.setVisibility(View.VISIBLE);
			shiming.setImageResource(R.mipmap.newrz);
		}
		//上面的大标签图片
		imgfl.setImageResource(R.mipmap.newxxyl);
		//动态图片
		if(post.getMainImg()==null || post.getMainImg().equals("")){
			rl4.setVisibility(View.GONE);
		}else{
			rl4.setVisibility(View.VISIBLE);
			new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();//大图片动态
		}
		int msgStatus = post.getMsgStatus();//消息状态
		int disabled = post.getIsInvalid();//是否无效
		Log.d("顶顶顶--初始数据--决定什么图标===", "" + post.getFlag());
		// flag 0 shows the empty icon and flag 1 the filled one; any other value leaves the icon
		// as it was.
		if (post.getFlag() == 0) {
			goDing_iv.setImageResource(R.drawable.no);
			Log.d("顶顶顶--初始数据（空心）:", "" + post.getFlag());
		}else if (post.getFlag() == 1) {
			goDing_iv.setImageResource(R.drawable.yes);
			Log.d("顶顶顶--初始数据（实心）:", "" + post.getFlag());
		}
		// A tmpTotal of 0 shows "免费"; otherwise, for example, 20 shows "20元".
		if(post.getTmpTotal()==0){
			xsje.setText("免费");
		}else{
			xsje.setText(post.getTmpTotal() + "元");
		}
		//位置
		weizi.setText(post.getDetailedAddress());
		// The djsTime text is derived from createDate by PublicGo.timeDJS.
		djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));
		// The view-all row appears only when there are more than five reviews: reviewNum 6 shows
		// it, while 5 leaves it in its layout state. It is never hidden again here.
		if(post.getReviewNum() > 5){
			ll_quanbu.setVisibility(View.VISIBLE);
		}
		
	}
	
//参加页面头部 初始数据：
	private void getData() {
		// Fetches the message detail. The loading indicator shown here is dismissed in onSuccess,
		// onError, onCancelled and onFinished, so it closes whichever way the request ends.
		activity.showLoad("正在加载");
		Log.d("环境保护详情-进行..", "initData");
		RequestParams params = new RequestParams(Constants.URL
				+ "/app/xxylInterface/xxylxq");//2级页面接口
		Log.d("环境保护详情-连接借口？？？", "" + params);
		// One timestamp string feeds both the timestamp parameter and the sign, which is the MD5
		// of TYPE, timestamp, APP_ID and APP_SECRET joined in that order; the other requests here
		// sign the same way.
		String timestamp = "" + System.currentTimeMillis();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addParameter("type", Constants.TYPE);
		params.addParameter("app_id", Constants.APP_ID);
		params.addParameter("timestamp", timestamp);
		params.addParameter(
				"sign",
				MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
						+ Constants.APP_SECRET));

		params.addParameter("msgdbid", dbid);
		// A logged-out user sends an empty userdbid; otherwise the current user's dbid is sent
		// with the message id.
		if(activity.app.getUser_2() == null ){
			params.addParameter("userdbid","" );
		}else {
			params.addParameter("userdbid", activity.app.getUser_2().getDbid());
		}

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("环境保护详情详情-成功请求的结果", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws if resp_code is missing; the catch below then shows a toast
					// and closes the screen.
					String respCode = jsonObject.getString("resp_code");

					// 如果成功解析出resp_code为000000 要进行的操作：
					if (respCode.equals("000000")) {
						String str;
						str = jsonObject.getString("resp_message");
						Log.d("环境保护详情-查看--是否为000", respCode);
						Log.d("环境保护详情-查看--是否成功", str);
						
						JSONObject job1 = jsonObject.getJSONObject("rows");
						post = new Recreationandentertainment();
						User user = new User();
						// 解析外层user，放到实体star对象的user
						JSONObject user1 = job1.getJSONObject("user");
						user.setNickname(user1.getString("nickname"));// 解析1级网名
						user.setUsername(user1.getString("username"));// 解析用户名
						post.setTmpTotal(job1.getInt("tmpTotal"));// 解析1级赏多少钱
						user.setGrade(user1.getInt("grade"));// 解析1级user里面的等级
						user.setUrlImg(user1.getString("urlImg"));// 解析1级user头像
						user.setSign(user1.getString("sign"));// 传出签名

						// Optional keys use has() with defaults: isReal and partNum fall back to
						// 0, and credit to R.integer.credit. Required keys such as nickname use
						// plain getters, so one missing key aborts the whole parse.
						user.setIsReal(user1.has("isReal") ? user1
								.getInt("isReal") : 0);// 实名
						user.setCredit(user1.has("credit") ? user1
								.getInt("credit") : getResources().getInteger(R.integer.credit));// 信用
						user.setCredit2(user1.has("partNum") ? user1
								.getInt("partNum") : 0);// 显示共xxx单
						user.setDbid(user1.getString("dbid"));// 解析用户dbid
						user.setUsername(user1.has("username") ? user1.getString("username") : "7975333");// 解析用户username

						post.setRange(job1.has("range") ? job1.getLong("range") : 0);// 解析距离
						// A missing detailedAddress shows "无位置" in the header.
						post.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");// 解析详细位置地址

						Log.d(TAG, "网名: " + user1.getString("nickname"));
						post.setCreateDate(job1.getLong("createDate"));// 解析时间

						post.setDetaile(job1.getString("detaile"));// 解析内容

						post.setHelporshare(job1.getInt("helporshare"));// 解析二级信息
						post.setMsgStatus(job1.getInt("msgStatus"));// 解析消息状态
						post.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);// 解析是否有效
						Log.d(TAG, "2级页面新数据（2017-1-3）：");
						Log.d(TAG, "2级页面新数据（2017-1-3）：");
						Log.d(TAG, "2级页面新数据（2017-1-3）：");
						post.setTmpTotal(job1.getInt("tmpTotal"));// 当前赏了多少钱
						post.setIsReward(job1.getInt("isReward"));
						post.setFlag(job1.getInt("flag"));         //是否点赞过
						Log.d("顶顶顶--进来页面解析的数据====", "" + job1.getInt("flag"));
						post.setReviewNum(job1.getInt("reviewNum"));   //解析评论数
						post.setPraise(job1.getInt("praise"));      //解析顶数
						Log.d(TAG, "解析顶数: "+job1.getInt("praise"));
						Log.d(TAG, "解析留言: "+job1.getInt("reviewNum"));
						// msgdbid and typedbid are saved from the response; goPingLun and goZan
						// send these values rather than the intent's dbid.
						post.setDbid(job1.getString("dbid"));       //解析dbid--这个dbid是消息的dbid
						msgdbid = job1.getString("dbid");
						post.setRaeType(job1.getString("raeType"));// 解析二级分类
						typedbid = job1.getString("raeType");
						post.setTitle(job1.getString("title"));// 解析标题
						// When mainImg is absent it stays null, which updateView treats as "no
						// image".
						if(job1.has("mainImg")){
								post.setMainImg(job1.getString("mainImg"));
						}
						JSONArray listComm = job1.getJSONArray("listComm");// 解析所有的评论数据
						Log.d(TAG, "所有的评论: listComm:"+listComm);
						// The list is created on the first load and cleared on later loads, so the
						// adapter keeps pointing at the same instance.
						if (list == null) list = new ArrayList<CommentBean>();//2级页面所有的二级评论
						else list.clear();
						for (int i = 0; i < listComm.length(); i++) {// 所有的评论
							JSONObject pingLunThis = listComm.getJSONObject(i);// 当前第i条的评论
							// Each comment must carry a user object and a listRe array; if either
							// is missing, the exception ends the parse and closes the screen.
							JSONObject userPingLun2 = pingLunThis.getJSONObject("user");//解析当前这条评论里面的用户2
							
							Log.d(TAG, "当前显示第" + i + "的评论"+pingLunThis);
							Log.d(TAG, "当前评论的用户: listComm---user2:"+userPingLun2);
							CommentBean commentBean = new CommentBean();// 二级界面 评论对象
							commentBean.setUrlImg(userPingLun2.getString("urlImg"));//解析一条评论用户的头像
							commentBean.setCommentNickname(userPingLun2.getString("nickname"));//解析一条评论用户的网名 
							commentBean.setCommentContent(pingLunThis.getString("detaile"));//内容
							commentBean.setCommentTime(pingLunThis.getLong("createDate"));//日期
							commentBean.setDbid(pingLunThis.getString("dbid"));
							Log.d(TAG, "请求服务器解析评论的（一条评论用户的网名）: "+userPingLun2.getString("nickname"));
							Log.d(TAG, "请求服务器解析评论的（一条评论的dbid）: "+pingLunThis.getString("dbid"));
							commentBean.setCreateBy(pingLunThis.getString("createBy"));
							commentBean.setCredit(userPingLun2.getInt("credit"));
							commentBean.setPartNum(userPingLun2.getInt("partNum"));
							commentBean.setIsReal(userPingLun2.getInt("isReal"));
							Log.d(TAG, "评论人的信用: "+ userPingLun2.getInt("credit"));
							// 解析listRe，所有的回复
							JSONArray listRe = pingLunThis
									.getJSONArray("listRe");
							// Replies are collected into a fresh list for each comment and
							// attached to its CommentBean after the inner loop.
							List<ReplyBean> replyList = new ArrayList<ReplyBean>();
							for (int j = 0; j < listRe.length(); j++ ) {// 一条评论的所有回复
								JSONObject huiFuThis = listRe.getJSONObject(j);
								Log.d(TAG, "当前显示第" + i+ "的回复回复GGGGGGGG："+pingLunThis);
								// 解析user
								JSONObject userlistRe = huiFuThis.getJSONObject("user");
								// 解析其他字段
								ReplyBean replyBean = new ReplyBean();
								//第j条回复内容
								replyBean.setReplyContent(huiFuThis.getString("detaile"));
								//设置回复用户的dbid, 根据这个跳转到用户2
								replyBean.setReplydbid(userlistRe.getString("dbid"));
								//设置第j条回复的名字
								replyBean.setReplyNickname(userlistRe.getString("nickname"));
								//被回复的评论人的网名
								replyBean.setCommentNickname(userPingLun2.getString("nickname"));
								Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名："+userlistRe.getString("nickname"));
								replyBean.setDbid(pingLunThis.getString("dbid"));
								// 添加到listRe
								replyList.add(replyBean);
							}
							// 设置一条评论回复
							commentBean.setReplyList(replyList);
							// listComm里面加一行评论
							list.add(commentBean);
							
						}
						// PublicGo.shaFaImg gets the finished comment list together with
						// ll_wangluo once every comment has been parsed.
						PublicGo.shaFaImg(activity, list, ll_wangluo);
								// The user is attached to post just before message 1 is sent, so
								// the handler always sees a fully built post.
								post.setUser(user);
								handler.sendEmptyMessage(1); 
					} else {
						ToastUtils.showShortToast(context, "网络错误稍后再试!");
						activity.finish();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showShortToast(context, "网络错误稍后再试!");
					activity.finish();
				}
				activity.dismissLoad();
			}

			// 如果失败，进入第二个方法
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("环境保护详情-第二个", "" + ex);
				ex.printStackTrace();
				activity.dismissLoad();
				ToastUtils.showShortToast(context, "网络错误稍后再试!");
				activity.finish();
			}

			// 取消
			@Override
			public void onCancelled(CancelledException cex) {
				Log.d("环境保护详情-第三个", "" + cex);
				activity.dismissLoad();
				ToastUtils.showShortToast(context, "网络错误稍后再试!");
				activity.finish();
			}

			// 请求结束
			@Override
			public void onFinished() {
				Log.d("环境保护详情-第四个", "onFinished");
				activity.dismissLoad();
			}

		});
	}
	

	/**
	 * Creates the adapter only once, passing the shared list and handlerPL; later calls just
	 * notify it, because the list was refilled in place.
	 */
	private void init() {
		// adapter只创建一次，之后只刷新数据
		if (adapter == null) {
			adapter = new CommentAdapter(activity, this, getCommentData(), 
					R.layout.comment_item, handlerPL);
			commentList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 评论数据
	 * 
	 * @return
	 */
	private List<CommentBean> getCommentData() {

		// Returns the shared field itself, not a copy, so the adapter and this activity change the
		// same list.
		return list;
		
	}


	/**
	 * Given only to CommentAdapter in init. A message with what 10 carries a comment index in obj;
	 * the handler opens the input popup at the bottom, sets the hint to "@" plus that commenter's
	 * nickname, and raises the keyboard.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerPL = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10) {
				isReply = true;
				// obj must be an Integer that is a valid index into list, because
				// list.get(position) runs right away and again in goHuiFU.
				position = (Integer) msg.obj;
				mFinishProjectPopupWindow.showAtLocation(
						(View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				FinishProjectPopupWindows.commentEdit.setHint("@"
						+ list.get(position).getCommentNickname());
				onFocusChange(true);
			}
		};
	};



	/**
	 * 获取焦点
	 * 
	 * @param hasFocus
	 */
	private void onFocusChange(final boolean hasFocus) {
		(new Handler()).postDelayed(new Runnable() {
			// Runs 100 ms after the call, giving the popup time to appear before focus changes.
			// true toggles the soft keyboard and focuses commentEdit; false hides the keyboard
			// using commentEdit's window token.
			public void run() {
				InputMethodManager imm = (InputMethodManager) FinishProjectPopupWindows.commentEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					FinishProjectPopupWindows.commentEdit.setFocusable(true);
					FinishProjectPopupWindows.commentEdit.requestFocus();
				} else {
					imm.hideSoftInputFromWindow(
							FinishProjectPopupWindows.commentEdit
									.getWindowToken(), 0);
				}
			}
		}, 100);
	}
	/**
	 * goHuiFU reads the text straight from the popup and the target comment from position, so
	 * nothing is copied here.
	 */
	private void replyComment() {
		goHuiFU();
	}
	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {
		// The popup is dismissed before the id check, so any tap on it closes it. For
		// commentButton with input, isReply sends a reply; otherwise the text goes into detaile
		// and a new comment is posted. Both paths then hide the keyboard, and empty input shows a
		// toast.
		public void onClick(View v) {
			mFinishProjectPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.commentButton:
				if (FinishProjectPopupWindows.hasInput()) {
					if(isReply) {
						replyComment();
					} else {
						detaile = FinishProjectPopupWindows.inputText();
						goPingLun();
						// This refresh runs before the request returns; the new comment appears
						// only when goPingLun's callback inserts it.
						adapter.notifyDataSetChanged();
					}
					onFocusChange(false);
					
				} else {
					Toast.makeText(getApplicationContext(), "输入内容有误", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	/**
	 * 点击评论
	 */
	public void doPinLunWrite() {
		// Resets isReply so the send button posts a top-level comment instead of replying to the
		// last chosen one.
		isReply = false;
		onFocusChange(true);
		mFinishProjectPopupWindow.showAtLocation(
				(View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 点击事件
	@Override
	public void onClick(View v) {

		// Dispatches header clicks by view id; most branches send a logged-out user to
		// LoginActivity before doing anything else.
		switch (v.getId()) {
		case R.id.fanhui:
			// A null post means the detail load has not finished, so the screen closes without
			// setting a result.
			if (post == null) {
				finish();
				break;
			}
			// Returns the caller's index together with the latest praise count, review count and
			// flag under result code 2, the same extras onKeyDown sends.
			intent.putExtra("index", currentIndex);
			intent.putExtra("dingNum", post.getPraise());
			intent.putExtra("pingNum", post.getReviewNum());
			intent.putExtra("flag", post.getFlag());
			setResult(2,intent);
			finish();
			break;
			
			
		case R.id.btn_canyu://点击参与
			if(app.getUser_2()==null){

				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);

			}else{

				// Joining your own message only shows the mydan toast.
				if(post.getUser().getDbid().equals(app.getUser_2().getDbid())){
					ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
				}else{
					// helporshare 1 calls JieDan directly; 2 opens AaddressGXJDActivity with
					// request code 6, and its result code 6 closes this screen in
					// onActivityResult. Other values do nothing.
					if(post.getHelporshare()==1){//1普通需求
						new JieDan(1, activity.app.getUser_2()
						.getDbid(),msgdbid,typedbid,"","","",context,activity).goJieKou();/* 参加 */
					}else if(post.getHelporshare()==2){//2信息提供
						Intent intent = new Intent(context, AaddressGXJDActivity.class);
						intent.putExtra("xiaoxiDbid", post.getDbid());
						intent.putExtra("twoType", post.getRaeType());
						startActivityForResult(intent,6);
					}
				}

			}
			break;

		case R.id.ding_ll:

			// 点赞功能

			if (app.getUser_2() == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", "" + post.getFlag());
				// flag 0 sends a like through goZan; flag 1 shows PublicGo.noDing's message
				// instead of sending another like.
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

		


		case R.id.lxfbz://聊天功能
			if(app.getUser_2() == null){

				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);

			}else{	
				// Chatting with yourself shows the mydan2 toast; otherwise LiaoTian is given the
				// poster's username, not their dbid.
				if(post.getUser().getDbid().equals(app.getUser_2().getDbid())){
					ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
				}else{
					new LiaoTian(activity , context,post.getUser().getUsername()).liaotian();
				}
			} 
			break;
			
		case R.id.touxiang:
			
			if (activity.app.getUser_2() != null) {
				// Tapping your own avatar does nothing; any other poster's avatar opens Personage
				// with that poster's dbid.
				if(!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())){
					Intent intent = new Intent(context, Personage.class);
					intent.putExtra("dbid", post.getUser().getDbid());
					startActivity(intent);
				}
			}else{
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			
			break;
			
		case R.id.shang://点击打赏
			if (activity.app.getUser_2() != null) {
				// The dialog's positive listener receives the entered amount as text and opens
				// PayActivity with it as a double, the message's dbid and raeType, and payType
				// "5".
				ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(
						context);
				customBuilder
				.setOkBtn("去 打 赏")
				.setPositiveListener(
						new ConfirmShangDialog.Builder.ClickListener() {
							@Override
							public void click(String  money) {
								// 跳转到支付界面
								Intent intent = new Intent(context, PayActivity.class);
								intent.putExtra("totle", Double.parseDouble(money)); // 钱
								Log.d(TAG, "打赏的钱: " + money);
								intent.putExtra("rrbMoney", 0);
								intent.putExtra("rmbMoney", 0);

								intent.putExtra("dbid", dbid);
								intent.putExtra("twotype", post.getRaeType());
								intent.putExtra("payType", "5");
								intent.putExtra("subject",
										getResources().getString(R.string.dd3_shang));

								// Request code 1 lets onActivityResult count one more reward when
								// the payment screen returns result code 1.
								startActivityForResult(intent, 1);
								confirmDialog.dismiss();
							}

						});
				customBuilder.setNegativeListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				// The dialog is kept in a field so both button listeners can dismiss the same
				// instance.
				confirmDialog = customBuilder.create();
				confirmDialog.show();

			}else{
				
				startActivity(new Intent( context,LoginActivity.class));
			}
			break;
		}
	}

	/**
	 * 提交评论
	 */
	private void goPingLun() {
		// Posts the text in detaile as a new comment on msgdbid, under typedbid, for the current
		// user.
		if (app.getUser_2() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams(Constants.URL
					+ "/app/commonInterface/savecomment");
			Log.d("环境保护详情-连接借口？？？", "" + params);
			String timestamp = "" + System.currentTimeMillis();
			params.addHeader("Content-Type",
					"application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp
					+ Constants.APP_ID + Constants.APP_SECRET));

			params.addParameter("msgdbid", msgdbid);
			params.addParameter("commentdetaile", detaile);
			params.addParameter("typedbid", typedbid);
			params.addParameter("userdbid", app.getUser_2().getDbid());
			Log.d(TAG, "消息的dbid: "+msgdbid);
			Log.d(TAG, "评论内容: "+detaile);
			Log.d(TAG, "消息的二级分类: "+typedbid);
			Log.d(TAG, "用户的dbid: "+PublicGo.userdbid);
			// 进入连接队列
			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Log.d("环境保护2级-成功请求的结果", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String respCode = jsonObject.getString("resp_code");

						// 如果成功解析出resp_code为000000 要进行的操作：
						if (respCode.equals("000000")) {
							String str = jsonObject.getString("resp_message");
							Log.d("环境保护2级-查看--是否为000", respCode);
							Log.d("环境保护2级-查看--是否成功", str);

							JSONObject job1 = jsonObject.getJSONObject("data");
							bean_p = new CommentBean();
							// 首先保存一下评论的dbid
							String dbid = job1.getString("dbid");
							bean_p.setDbid(dbid);// 获取dbid

							Log.d(TAG, "刚刚写的评论dbid: ");

							JSONObject user1 = job1.getJSONObject("user");
							bean_p.setCredit(user1
									.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));// 信用
							bean_p.setPartNum(user1
									.has("partNum") ? user1.getInt("partNum") : 0);// 共单
							bean_p.setIsReal(user1
									.has("isReal") ? user1.getInt("isReal") : 0);// 实名

							bean_p.setCommentNickname(user1.getString("nickname"));// 保存网名到bean_p对象
							bean_p.setUrlImg(user1.getString("urlImg"));// 保存头像地址到bean_p对象

							Log.d(TAG, "头像地址: "+user1.getString("urlImg"));

							bean_p.setCreateBy(user1.getString("dbid"));// 用户dbid
							bean_p.setCommentTime(job1.getLong("createDate"));// 刚评论的时间
							bean_p.setCommentContent(job1.getString("detaile"));// 刚评论的内容
							// The review count is raised by one locally rather than fetched again;
							// message 1 redraws the header and then, through message 3, the
							// adapter.
							post.setReviewNum(post.getReviewNum() + 1);// 评论一次加一次
							handler.sendEmptyMessage(1);//刷新上面的
							//----------新评论在第一个位置------
							list.add(0, bean_p);
							PublicGo.shaFaImg(activity, list, ll_wangluo);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.dismissLoad();
				}

				// 如果失败，进入第二个方法
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("环境保护详情-第二个", "" + ex);
					ex.printStackTrace();
					activity.dismissLoad();
				}

				// 取消
				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("环境保护详情-第三个", "" + cex);
					activity.dismissLoad();
				}

				// 请求结束
				@Override
				public void onFinished() {
					Log.d("环境保护详情-第四个", "onFinished");
					activity.dismissLoad();
				}

			});
		}
	}
	/**
	 * 提交回复
	 */
	private void goHuiFU() {
		// The target comment is list.get(position), so position must still point at the comment
		// chosen when the reply popup opened.
		if (app.getUser_2() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams(Constants.URL
					+ "/app/replyInterface/insertReply");
			Log.d("环境保护详情-连接借口？？？", "" + params);
			String timestamp = "" + System.currentTimeMillis();
			params.addHeader("Content-Type",
					"application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp
					+ Constants.APP_ID + Constants.APP_SECRET));

			params.addParameter("comdbid", list.get(position).getDbid());
			params.addParameter("detaile",
					FinishProjectPopupWindows.inputText());
			params.addParameter("userdbid", app.getUser_2().getDbid());
			Log.d(TAG, "被评论的dbid: "+list.get(position).getDbid());
			Log.d(TAG, "回复内容: "+FinishProjectPopupWindows.inputText());
			Log.d(TAG, "用户的dbid=回复人的dbid: "+PublicGo.userdbid);
			// 进入连接队列
			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Log.d("回复-成功请求的结果", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String respCode = jsonObject.getString("resp_code");

						// 如果成功解析出resp_code为000000 要进行的操作：
						if (respCode.equals("000000")) {
							String str = jsonObject.getString("resp_message");
							JSONObject job1 = jsonObject.getJSONObject("reply");
							// Built locally: the replier is shown as "我" and the parent is the
							// chosen commenter. Only the text comes from the response's reply
							// object, and no dbid is set on it.
							ReplyBean rb = new ReplyBean();
							rb.setCommentNickname(list.get(position).getCommentNickname());
							rb.setReplyNickname("我");
							rb.setReplyContent(job1.getString("detaile"));
							// Adds the reply under the comment at position and then redraws the
							// list.
							adapter.addReply(rb, position);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.dismissLoad();
				}

				// 如果失败，进入第二个方法
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("回复-第二个", "" + ex);
					ex.printStackTrace();
					activity.dismissLoad();
				}

				// 取消
				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("回复-第三个", "" + cex);
					activity.dismissLoad();
				}

				// 请求结束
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
		// Sends a like for msgdbid under typedbid. Unlike the other requests, this one shows no
		// loading indicator, and failures are only logged.
		if (app.getUser_2() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
			Log.d("环境保护详情点赞/顶-连接借口？？？", "" + params);
			String timestamp = ""+System.currentTimeMillis();
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp+Constants.APP_ID+Constants.APP_SECRET));
			if(activity.app.getUser_2() == null ){
				startActivity(new Intent(this,LoginActivity.class));
			}else {
				params.addParameter("userdbid", activity.app.getUser_2().getDbid());
			}
			
			params.addParameter("msgdbid", msgdbid);
			params.addParameter("msgtype", typedbid);
			Log.d(TAG, "消息的dbid: "+msgdbid);
			Log.d(TAG, "消息的二级分类: "+typedbid);
			//进入连接队列
			x.http().post(params, new CommonCallback<String>() {
				
				@Override
				public void onSuccess(String result) {
					Log.d("环境保护2级点赞/顶-成功请求的结果", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String respCode = jsonObject.getString("resp_code");

						// 如果成功解析出resp_code为000000 要进行的操作：
						if (respCode.equals("000000")) {
							String str ;
							str = jsonObject.getString("resp_message");
							Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
							Log.d("环境保护2级点赞/顶-查看--是否成功", str);

							// data is the new praise count, reward is added to the stored user's
							// rrb, and flag is the new like state. For example, rrb 10 with reward
							// 2 becomes 12 and shows timex's message; reward 0 shows time0's
							// message instead.
							int data = jsonObject.getInt("data");
							int reward = jsonObject.getInt("reward");
							Log.d(TAG, "解析reward: "+reward);
							if(reward!=0){
								Log.d(TAG, "QQQQ目前仁民: "+app.getUser_2().getRrb());
								app.getUser_2().setRrb( app.getUser_2().getRrb()+reward);
								Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " +app.getUser_2().getRrb());
								// 弹框提示仁爱币xx+
								PublicGo.timex(context);
							}else{
								//0仁爱币，弹框提示
								PublicGo.time0(context);
							}
							int f = jsonObject.getInt("flag");
							ding_number.setText(data + "");// 最新点赞数量
							post.setPraise(data);
							post.setFlag(f);
							// Message 2 switches the icon to filled; post's praise count and flag
							// were already updated above, so the result extras carry them.
							handler.sendEmptyMessage(2);//刷新顶
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 如果失败，进入第二个方法
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("环境保护详情-第二个", "" + ex);
					ex.printStackTrace();
				}

				// 取消
				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("环境保护详情-第三个", "" + cex);
				}

				// 请求结束
				@Override
				public void onFinished() {
					Log.d("环境保护详情-第四个", "onFinished");
				}
			});
		}

	}
	/**
	 * Holds the index sent by the caller and echoed back unchanged in every result intent.
	 */
	private int currentIndex = 0;//getintent返回的数据
	/**
	 * The back key returns the same extras and result code 2 as the fanhui button, or closes
	 * without a result when post is still null. It returns false for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (post == null) {
				finish();
				return false;
			}
			this.intent.putExtra("index", currentIndex);
			this.intent.putExtra("dingNum", post.getPraise());
			this.intent.putExtra("pingNum", post.getReviewNum());
			this.intent.putExtra("flag", post.getFlag());
			setResult(2,this.intent);
			finish();
			Log.d(TAG, "里面点击--发送");
		}
		
		
		return false;
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 5 from any child clears the shared list and redraws it empty, then reloads
		// the detail and comments from the server.
		if(resultCode==5){
			list.clear();
			adapter.notifyDataSetChanged();
			getData();
		}
		// Only a payment started with request code 1 and returning result code 1 adds a reward;
		// the count is raised locally, not fetched again.
		if(requestCode==1 && resultCode ==1){
			numberD++;
			dashang();
		}
		// Result code 6 passes the same extras on to the caller under code 6 and closes this
		// screen.
		if(resultCode == 6 ){
			this.intent.putExtra("index", currentIndex);
			this.intent.putExtra("dingNum", post.getPraise());
			this.intent.putExtra("pingNum", post.getReviewNum());
			this.intent.putExtra("flag", post.getFlag());
			setResult(6,this.intent);
			finish();//关闭本页面
		}
	}
	
	/**
	 * A numberD of 0 hides the reward link. For example, 3 shows "3" followed by the dsrds string;
	 * tapping it opens LookDaShangActivity with post's id, poster name, avatar, title and time,
	 * which are read at click time.
	 */
	public void dashang(){
		Log.d(TAG, "回来的number: "+numberD);
		if(numberD != 0){
			lookShang.setVisibility(View.VISIBLE);
			lookShang.setText(numberD+ getResources().getString(R.string.dsrds));
			lookShang.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					Intent look = new Intent(context, LookDaShangActivity.class);
					look.putExtra("msgdbid", post.getDbid());
					look.putExtra("username", post.getUser().getNickname());
					look.putExtra("urlimg", post.getUser().getUrlImg());
					look.putExtra("title", post.getTitle());
					look.putExtra("time", post.getCreateDate());
					look.putExtra("className", getResources().getString(R.string.className_xxyl));
					startActivity(look);
				}
			});
		}else{
			lookShang.setVisibility(View.GONE);
		}
    }
	
	/**
	 * Fetches the reward total for the intent's dbid into numberD. A parse failure, error or
	 * cancellation closes the screen without a toast, while a resp_code other than "000000" leaves
	 * numberD unchanged.
	 */
	public void rewardCount() {
		Log.d("(总打赏人数)-进行..", "initData");
		RequestParams params = new RequestParams(Constants.URL
				+ "/app/reward/rewardCount");
		Log.d("(总打赏人数)-连接借口？？？", "" + params);
		String timestamp = "" + System.currentTimeMillis();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addParameter("type", Constants.TYPE);
		params.addParameter("app_id", Constants.APP_ID);
		params.addParameter("timestamp", timestamp);
		params.addParameter(
				"sign",
				MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
						+ Constants.APP_SECRET));

		params.addParameter("msgdbid", dbid);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("(总打赏人数)详情-成功请求的结果", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String respCode = jsonObject.getString("resp_code");

					// 如果成功解析出resp_code为000000 要进行的操作：
					if (respCode.equals("000000")) {
						
						numberD = jsonObject.getInt("recordCount");
						// When post is still null, getData has not finished; updateView will call
						// dashang once it runs.
						if (post != null) {
							dashang();
						}

					}
					Log.d("(总打赏人数)详情-number", numberD+"");
				} catch (Exception e) {
					e.printStackTrace();
					activity.finish();
				}
				activity.dismissLoad();
			}

			// 如果失败，进入第二个方法
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("(总打赏人数)-第二个", "" + ex);
				ex.printStackTrace();
				activity.finish();
			}

			// 取消
			@Override
			public void onCancelled(CancelledException cex) {
				Log.d("(总打赏人数)-第三个", "" + cex);
				activity.finish();
			}

			// 请求结束
			@Override
			public void onFinished() {
				Log.d("(总打赏人数)-第四个", "onFinished");
			}

		});
	}
}
