/*
 * Shows one posted item, fetched by the dbid in the launching intent, and lets a signed-in user
 * like it, comment, reply to comments, tip, share, chat with the poster or take part. onCreate
 * binds the views and starts two independent POSTs. getData fills post and list, then sends
 * handler message 1, which redraws the header and queues message 3 to bind the comment adapter.
 * rewardCount fills numberD, and dashang shows it. Every request carries an MD5 sign over type,
 * timestamp, app id and app secret. Comment and reply text comes from the
 * FinishProjectPopupWindows popup, and isReply together with position decides which endpoint
 * receives it. Leaving the page returns the praise count, review count and flag to the caller,
 * keyed by the original list index.
 */
package com.pritetix.wenke.rrbtext.activity9_4;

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
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GrogshopActivity2 extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "Reservehotel";
	private TextView shafa, xsje, name, time, gxqm, title, content, ding_number, pinglun_number, djsTime, look_quanbu,
			credit1, credit2,weizi,lookShang,yq1,yq11;
	private LinearLayout shang, dongTaiImg, ding_ll, lxfbz, ll_quanbu, ll_1,ll_fengxiang;
	private RelativeLayout fanhui, pinlun_write,rl4,ll_wangluo;
	/**
	 * Holds the item parsed by getData and stays null until the first successful response, which
	 * is why the handler, the share click and the back handling test it before use.
	 */
	private Reservehotel post;
	private ImageView vip, touxiang, goDing_iv,imgfl,shiming;
	private Intent intent;
	private Button btn_canyu;
	private MyGridView gv_images,gv_images9;
	/**
	 * dbid comes from the launching intent and keys getData and rewardCount; msgdbid and typedbid
	 * are copied from the response's dbid and rhType and key the comment, like and take-part
	 * requests; detaile carries comment text from the popup into goPingLun.
	 */
	private String dbid, msgdbid, typedbid, detaile;
	private NoScrollListView commentList;
	/**
	 * The same list instance is handed to the adapter in init, so getData clears and refills it
	 * rather than replacing it, and goPingLun inserts new comments at index 0 of it.
	 */
	private List<CommentBean> list;
	private CommentAdapter adapter;
	private CommentBean bean_p;
	private ScrollView mScrollView;
	/**
	 * isReply and position are written by doPinLunWrite (false) or by handlerPL (true plus a row
	 * index) and read when the popup's send button is pressed; position indexes list in goHuiFU.
	 */
	private boolean isReply;
	private int position;
	private FinishProjectPopupWindows mFinishProjectPopupWindow;
	private Context context;
	private BaseActivity activity;
	private ConfirmShangDialog confirmDialog;
	/**
	 * Tip count: set from recordCount by rewardCount, then raised by one for each successful
	 * return from PayActivity; dashang hides the tip line while it is 0.
	 */
	int numberD = 0;
	/**
	 * Message 1 redraws the header and queues message 3, so the comment list is bound or refreshed
	 * in a later pass after the header views are filled; message 2 switches the like icon to its
	 * filled image. Messages 1 and 3 do nothing while post is null.
	 */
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
	/**
	 * Read from the intent's "index" extra (Bundle.getInt gives 0 when it is absent) and only
	 * echoed back in the result intent so the caller can find the row it opened.
	 */
	private int currentIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_grogshop2);
		context = this;
		activity = this;
		intent = getIntent();
		// The launcher must supply extras with "dbid" and "index"; dbid is the key for both
		// startup requests.
		Bundle bundle = intent.getExtras();
		dbid = bundle.getString("dbid");
		currentIndex = bundle.getInt("index");
		Log.d(TAG, "接受的dbid: " + dbid);
		// Views are looked up and listeners attached before the requests start, because the
		// network callbacks write into these views.
		initView();
		initViewPinglun();
		initViewCanyu();
		initOnClick();
		getData();
		rewardCount();

		// The popup is built here but is only shown later, from doPinLunWrite or handlerPL.
		popupWindows();
	}

	private void initOnClick() {
		btn_canyu.setOnClickListener(this);
		ding_ll.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		pinlun_write.setOnClickListener(this);
		lxfbz.setOnClickListener(this);
		touxiang.setOnClickListener(this);
		shang.setOnClickListener(this);
		// Sharing is ignored until post is loaded; it passes the title, the detail text and the
		// intent's dbid.
		ll_fengxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (post != null) {
					activity.fenXiang(post.getTitle(), post.getDetaile(), dbid,getResources().getString(R.string.className_cpcz));
				}
			}
		});
	}

	private void initViewCanyu() {
		xsje = (TextView) findViewById(R.id.xsje);
		gv_images = (MyGridView) findViewById(R.id.gv_images);
		look_quanbu = (TextView) findViewById(R.id.look_quanbu);// 查看全部
		// Signed-in users open QBPLActivity with request code 5; onActivityResult reloads the
		// whole page when result code 5 comes back. Anyone else is sent to login.
		look_quanbu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (activity.app.getUser_2() != null) {
					Intent intent = new Intent(context, QBPLActivity.class);
					intent.putExtra("msgDbid", dbid);
					startActivityForResult(intent,5);
				} else {
					startActivity(new Intent(context, LoginActivity.class));
				}
			}
		});
	}

	private void popupWindows() {
		// The popup receives itemsOnClick, so its send button is routed through that listener.
		mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
	}

	private void initViewPinglun() {
		commentList = (NoScrollListView) findViewById(R.id.commentList);
	}

	private void initView() {
		ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
		ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
		djsTime = (TextView) findViewById(R.id.djsTime);// 倒计时
		lookShang = (TextView) findViewById(R.id.lookShang);// 查看打赏人数显示和查看
		weizi = (TextView) findViewById(R.id.weizi);// 地区显示
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);// 空房居住时间显示隐藏
		yq1 = (TextView) findViewById(R.id.yq1);
		yq11 = (TextView) findViewById(R.id.yq11);

		ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);
		gv_images9 = (MyGridView) findViewById(R.id.gv_images9);
		rl4 = (RelativeLayout) findViewById(R.id.rl4);
		imgfl = (ImageView) findViewById(R.id.imgfl);//分类图标
		shiming = (ImageView) findViewById(R.id.shiming);//实名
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
	 * Reached only through handler message 1 after post is set, and it reads post.getUser, which
	 * is why getData attaches the user before sending the message. It calls dashang first so a tip
	 * count that rewardCount delivered earlier is shown.
	 */
	public void updateView() {
		dashang();
		User user = post.getUser();
		Log.d(TAG, "updateView: " + user);
		PublicGo.setImageNew(touxiang, user.getUrlImg());
		Log.d(TAG, "updateView: " + "头像");
		name.setText(user.getNickname());
		Log.d(TAG, "网名 " + user.getNickname());
		vip.setImageResource(PublicGo.imgVIP(user.getGrade()));
		credit1.setText(" | " + user.getCredit());// 信用
		credit2.setText(user.getCredit2() + "单");
		Log.d(TAG, "等级 " + user.getGrade());
		time.setText(PublicGo.createDate(post.getCreateDate()));
		title.setText(post.getTitle());
		content.setText(post.getDetaile());
		String s = PublicGo.dingNumber(post.getPraise());
		ding_number.setText(s);
		Log.d(TAG, "显示顶: " + s);
		String s1 = PublicGo.dingNumber(post.getReviewNum());
		pinglun_number.setText(s1);
		Log.d(TAG, "显示留言: " + s1);
		// An isReal of 0 hides the verified badge; any other value shows it.
		if (user.getIsReal() == 0) {
			shiming.setVisibility(View.GONE);
		} else {
			shiming.setVisibility(View.VISIBLE);
			shiming.setImageResource(R.mipmap.newrz);// 显示
		}
		imgfl.setImageResource(R.mipmap.newcpcz);
		//图片显示
		if(post.getMainImg() == null || post.getMainImg().equals("")) {
			rl4.setVisibility(View.GONE);
		}else{
			rl4.setVisibility(View.VISIBLE);
			new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
		}
		int s2=post.getMsgStatus();//状态
		int shid =post.getIsInvalid();//订单状态
		Log.d("顶顶顶--初始数据--决定什么图标===", post.getFlag()+ "");
		// Flag 0 shows the hollow like icon and 1 the filled one; any other value leaves the icon
		// as it was.
		if (post.getFlag() == 0) {// 初始数据--判断是否点赞
			goDing_iv.setImageResource(R.drawable.no);
			Log.d("顶顶顶--初始数据（空心）:", post.getFlag() + "");
		} else if (post.getFlag() == 1) {
			goDing_iv.setImageResource(R.drawable.yes);
			Log.d("顶顶顶--初始数据（实心）:", post.getFlag() + "");
		}
		// A tmpTotal of 0 shows the free label; otherwise the number gets a unit suffix, so 30 is
		// shown as 30 followed by that unit.
		if (post.getTmpTotal() == 0) {
			xsje.setText("免费");
		} else {
			xsje.setText(post.getTmpTotal() + "元");
		}

		// The rental-period row is always shown here, with goinDate followed by a days suffix, or
		// the response's placeholder when goinDate is absent.
		ll_1.setVisibility(View.VISIBLE);
		yq1.setText("租赁期限：");
		yq11.setText(post.getGoinDate() + " 天");

		weizi.setText(post.getDetailedAddress());// 地区
		djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));// 时间显示

		// The view-all row appears only when there are more than five reviews, for example 6;
		// nothing here hides it again, so a later refresh with fewer reviews leaves it visible.
		if (post.getReviewNum() > 5) {
			ll_quanbu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 从网络加载数据
	 */
	private void getData() {
		// The loading indicator is dismissed in onSuccess, onError, onCancelled and onFinished.
		activity.showLoad("正在加载");
		Log.d("环境保护详情-进行..", "initData");
		org.xutils.http.RequestParams params;
		params = new org.xutils.http.RequestParams(Constants.URL + "/app/jdydInterface/jdydxq");
		Log.d("环境保护详情-连接借口？？？", "" + params);
		String timestamp = "" + System.currentTimeMillis();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addParameter("type", Constants.TYPE);
		params.addParameter("app_id", Constants.APP_ID);
		params.addParameter("timestamp", timestamp);
		params.addParameter("sign",
				MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
		params.addParameter("msgdbid", dbid); // 消息的dbid
		// When nobody is signed in, userdbid is sent as an empty string rather than being left
		// out.
		if (activity.app.getUser_2() == null) {
			params.addParameter("userdbid", "");
		} else {
			params.addParameter("userdbid", activity.app.getUser_2().getDbid());
		}
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("环境保护详情详情-成功请求的结果", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String respCode = jsonObject.getString("resp_code");
					// Only resp_code "000000" is parsed; any other code sends no refresh message,
					// so post keeps its previous value.
					if (respCode.equals("000000")) {
						String str = jsonObject.getString("resp_message");
						Log.d("环境保护详情-查看--是否为000", respCode);
						Log.d("环境保护详情-查看--是否成功", str);
						// Fields read with getString or getInt throw when missing, and the catch
						// below then closes the page; fields guarded with has() fall back to
						// defaults instead, for example 0 for isInvalid or a placeholder text for
						// detailedAddress.
						JSONObject job1 = jsonObject.getJSONObject("rows");
						post = new Reservehotel();
						User user = new User();
						JSONObject user2 = job1.getJSONObject("user");
						user.setNickname(user2.getString("nickname"));
						user.setUsername(user2.getString("username"));
						post.setTmpTotal(job1.getInt("tmpTotal"));
						user.setGrade(user2.getInt("grade"));
						user.setUrlImg(user2.getString("urlImg"));
						user.setSign(user2.getString("sign"));
						user.setIsReal(user2.has("isReal") ? user2.getInt("isReal") : 0);
						// When credit is absent, the value of the integer resource
						// R.integer.credit is used.
						user.setCredit(user2.has("credit") ? user2.getInt("credit")
								: getResources().getInteger(R.integer.credit));
						user.setCredit2(user2.has("partNum") ? user2.getInt("partNum") : 0);
						user.setDbid(user2.getString("dbid"));
						user.setUsername(user2.has("username") ? user2.getString("username") : "7975333");
						post.setRange(job1.has("range") ? job1.getLong("range") : 0);
						post.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
						Log.d(TAG, "网名: " + user2.getString("nickname"));

						post.setCreateDate(job1.getLong("createDate"));
						post.setDetaile(job1.getString("detaile"));
						post.setGoinDate(job1.has("goinDate") ? job1.getString("goinDate") : "无");
						post.setHelporshare(job1.getInt("helporshare"));
						post.setMsgStatus(job1.getInt("msgStatus"));
						post.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
						Log.d(TAG, "2级页面新数据（2017-1-3）：");
						Log.d(TAG, "2级页面新数据（2017-1-3）："+"");
						Log.d(TAG, "2级页面新数据（2017-1-3）："+"");
						post.setTmpTotal(job1.getInt("tmpTotal"));
						post.setIsReward(job1.getInt("isReward"));
						post.setFlag(job1.getInt("flag"));
						Log.d("顶顶顶--进来页面解析的数据====", job1.getInt("flag")+ "");
						post.setReviewNum(job1.getInt("reviewNum"));
						post.setPraise(job1.getInt("praise"));
						Log.d(TAG, "解析顶数: " + job1.getInt("praise"));
						Log.d(TAG, "解析留言: " + job1.getInt("reviewNum"));
						post.setDbid(job1.getString("dbid"));
						// msgdbid and typedbid are kept in fields because the comment, like and
						// take-part requests send them later.
						msgdbid = job1.getString("dbid");
						post.setRhType(job1.getString("rhType"));
						typedbid = job1.getString("rhType");
						post.setTitle(job1.getString("title"));

						// mainImg is set only when present, so getMainImg can be null; updateView
						// treats null and empty the same.
						if (job1.has("mainImg")) {
							post.setMainImg(job1.getString("mainImg"));
						}

						// 评论

						JSONArray listComm = job1.getJSONArray("listComm");
						Log.d(TAG, "所有的评论: listComm:" + listComm);
						// The list is cleared in place so an adapter that already exists keeps
						// pointing at current data.
						if (list == null) {
							list = new ArrayList<>();
						} else {
							list.clear();
						}
						// Each comment carries its own user object and a listRe array of replies.
						// Each ReplyBean takes the comment's dbid and the comment author's
						// nickname, so a reply is tied to its parent comment, not to its own
						// record.
						for (int i = 0; i < listComm.length(); i++) {
							JSONObject pingLunThis = listComm.getJSONObject(i);
							JSONObject userPingLun2 = pingLunThis.getJSONObject("user");
							Log.d(TAG, "当前显示第" + i + "的评论" + pingLunThis);
							Log.d(TAG, "当前评论的用户: listComm---user2:" + userPingLun2);
							CommentBean commentBean = new CommentBean();
							commentBean.setUrlImg(userPingLun2.getString("urlImg"));
							commentBean.setCommentNickname(userPingLun2.getString("nickname"));
							commentBean.setCommentContent(pingLunThis.getString("detaile"));
							commentBean.setCommentTime(pingLunThis.getLong("createDate"));
							commentBean.setDbid(pingLunThis.getString("dbid"));
							commentBean.setCreateBy(pingLunThis.getString("createBy"));
							// 评论人的信用显示
							commentBean.setCredit(userPingLun2.getInt("credit"));// 头部显示等级
							commentBean.setPartNum(userPingLun2.getInt("partNum"));// 头部显示单
							commentBean.setIsReal(userPingLun2.getInt("isReal"));
							Log.d(TAG, "评论人的信用: " + userPingLun2.getInt("credit"));

							JSONArray listRe = pingLunThis.getJSONArray("listRe");
							List<ReplyBean> replyList = new ArrayList<>();
							for (int j = 0; j < listRe.length(); j++) {
								JSONObject huiFuThis = listRe.getJSONObject(j);
								Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + pingLunThis);
								// 回复人的信息
								JSONObject userlistRe = huiFuThis.getJSONObject("user");
								ReplyBean replyBean = new ReplyBean();
								replyBean.setReplyContent(huiFuThis.getString("detaile"));
								replyBean.setReplydbid(userlistRe.getString("dbid"));
								replyBean.setReplyNickname(userlistRe.getString("nickname"));
								replyBean.setCommentNickname(userPingLun2.getString("nickname"));
								Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + userlistRe.getString("nickname"));
								replyBean.setDbid(pingLunThis.getString("dbid"));
								replyList.add(replyBean);
							}
							commentBean.setReplyList(replyList);

							list.add(commentBean);
						}
						// Called again after every change to list, here and in goPingLun, with the
						// current list and ll_wangluo.
						PublicGo.shaFaImg(activity, list, ll_wangluo);// 沙发图片显示
						// The user is attached just before message 1 because updateView reads
						// post.getUser.
						post.setUser(user);
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showShortToast(context,"网络错误稍后再试!");
					activity.finish();
				}
				activity.dismissLoad();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("环境保护详情-第二个", "" + ex);
				ex.printStackTrace();
				activity.dismissLoad();
				ToastUtils.showShortToast(context,"网络错误稍后再试!");
				activity.finish();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				Log.d("环境保护详情-第三个", "" + cex);
				activity.dismissLoad();
				ToastUtils.showShortToast(context,"网络错误稍后再试!");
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
	 * The adapter is created once, over the list returned by getCommentData and with handlerPL for
	 * reply taps; later calls only notify it, which works because list is refilled in place.
	 */
	private void init() {
		if (adapter == null) {
			adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item, handlerPL);
			commentList.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}

	private List<CommentBean> getCommentData() {
		return list;
	}

	/**
	 * 软键盘显示
	 * @param hasFocus
	 */
	private void onFocusChange(final boolean hasFocus) {
		// The keyboard change is posted 100 ms later instead of running now. True toggles the soft
		// input and focuses the popup's commentEdit; false hides the keyboard using that field's
		// window token.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mFinishProjectPopupWindow.commentEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
				if (hasFocus) {//显示
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					mFinishProjectPopupWindow.commentEdit.setFocusable(true);
					mFinishProjectPopupWindow.commentEdit.requestFocus();//获取焦点
				} else {//隐藏
					imm.hideSoftInputFromWindow(mFinishProjectPopupWindow.commentEdit.getWindowToken(), 0);
				}
			}
		}, 100);
	}

	private void replyComment() {// 回复
		// The reply text is not passed here; goHuiFU reads it from the popup itself.
		goHuiFU();
	}

	/**评论*/
	public void doPinLunWrite() {
		// Clearing isReply makes the popup's send button post a new comment instead of a reply.
		// The popup is anchored to bottomLinear at the bottom centre.
		isReply = false;// 不是回复，是评论
		onFocusChange(true);// 显示键盘
		mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**按钮监听事件*/
	private android.view.View.OnClickListener itemsOnClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before its text is read; the text is still reached through
			// the static FinishProjectPopupWindows methods.
			mFinishProjectPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.commentButton:// 监听软键盘里面的发送按钮
				if (FinishProjectPopupWindows.hasInput()) {
					if (isReply) {// 回复
						replyComment();
					} else {
						// detaile must be set before goPingLun, which sends it. The notify here
						// runs before the request returns; the new comment is only added to the
						// list in its callback.
						detaile = FinishProjectPopupWindows.inputText();// 评论
						goPingLun();
						adapter.notifyDataSetChanged();
					}
					onFocusChange(false);// 隐藏键盘
				} else {
					// Shown when the popup reports no input, and nothing is sent.
					Toast.makeText(getApplicationContext(), "输入内容有误", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * The adapter sends message 10 with the tapped row index boxed in obj. The handler flags a
	 * reply, remembers the row, opens the popup with an @ hint naming that comment's author and
	 * raises the keyboard.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerPL = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10) {
				isReply = true;
				position = (int) msg.obj;
				mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
				onFocusChange(true);// 键盘显示
			}
		}
	};


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fanhui:// 返回按钮
			// The counts are returned with result code 2 only once post is loaded; before that the
			// page just closes without setting a result.
			if (post != null) {
				intent.putExtra("index", currentIndex);
				intent.putExtra("dingNum", post.getPraise());
				intent.putExtra("pingNum", post.getReviewNum());
				intent.putExtra("flag", post.getFlag());
				setResult(2, intent);
			}
			finish();
			break;
		case R.id.btn_canyu:
			// Taking part requires a signed-in user who is not the poster. helporshare 1 calls
			// JieDan with this user's dbid, msgdbid and typedbid; 2 opens AaddressGXJDActivity
			// with request code 6, whose result 6 closes this page as well; other values do
			// nothing.
			if(app.getUser_2() == null) {
				Intent loginIntent = new Intent(context, LoginActivity.class);
				startActivity(loginIntent);
				return;
			}
			if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
				ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
				return;
			}
			if (post.getHelporshare() == 1) {// 1.抢单
				new JieDan(1,activity.app.getUser_2().getDbid(),msgdbid,typedbid,"","","",context,activity).goJieKou();
			} else if (post.getHelporshare() == 2) {// 2.共享
				Intent tuIntent = new Intent(context, AaddressGXJDActivity.class);
				tuIntent.putExtra("xiaoxiDbid", post.getDbid());
				tuIntent.putExtra("twoType", post.getRhType());
				startActivityForResult(tuIntent, 6);
			}


			break;


		case R.id.touxiang: // 点击头像
			if (activity.app.getUser_2() != null) {
				// Tapping your own avatar does nothing; any other user's avatar opens Personage
				// with the poster's dbid.
				if(activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {
					return;//自己是不能点击自己头像查看自己资料的
				}
				Intent intent = new Intent(context, Personage.class);
				intent.putExtra("dbid", post.getUser().getDbid());
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.shang:// 打赏
			if (activity.app.getUser_2() != null) {
				// The listeners reach the dialog through the confirmDialog field, which create()
				// assigns below before show(), so it is set by the time either button fires.
				ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
				customBuilder.setOkBtn("去 打 赏")
						.setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
							@Override
							public void click(String money) {
								Intent goshaing = new Intent(context, PayActivity.class);
								// The chosen amount goes to PayActivity as a double, with payType
								// "5", zero rrbMoney and rmbMoney, and request code 1; a result of
								// 1 for that request raises numberD in onActivityResult.
								goshaing.putExtra("totle",Double.parseDouble(money));
								Log.d(TAG, "打赏的钱: " + money);
								goshaing.putExtra("rrbMoney",0);
								goshaing.putExtra("rmbMoney",0);
								goshaing.putExtra("dbid",dbid);
								goshaing.putExtra("twotype",post.getRhType());
								goshaing.putExtra("payType","5");//打赏
								goshaing.putExtra("subject",getResources().getString(R.string.dd3_shang));
								startActivityForResult(goshaing,1);
								confirmDialog.dismiss();
							}
						})
						.setNegativeListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View view) {
								confirmDialog.dismiss();
							}
						});
				confirmDialog = customBuilder.create();
				confirmDialog.show();
			} else {
				Intent loginIntent = new Intent(context, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.ding_ll:// 点赞
			if(app.getUser_2() == null) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
				return;
			}
			Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", post.getFlag() + "");
			// Flag 0 sends a like through goZan; flag 1 only shows the already-liked notice, so a
			// like cannot be removed from here.
			if (post.getFlag() == 0) {
				goZan();
			} else if (post.getFlag() == 1) {
				PublicGo.noDing(getApplicationContext());// 不可以点赞提示
			}
			break;
		case R.id.pinlun_write:
			//写评论
			if(app.getUser_2() == null) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
				return;
			}
			doPinLunWrite();
			break;
		case R.id.lxfbz:
			if (app.getUser_2() == null) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				return;
			}
			// Chatting with yourself is refused with a toast; otherwise LiaoTian opens a chat
			// keyed by the poster's username.
			if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
				ToastUtils.showShortToast(context,getResources().getString(R.string.mydan2));
				return;
			}
			new LiaoTian(activity,context,post.getUser().getUsername()).liaotian();
			break;
		default:
			break;
		}
	}


	/** 我来评论 */

	private void goPingLun() {
		// Posts the text in detaile to savecomment with msgdbid, typedbid and the user's dbid. On
		// success it builds a CommentBean from the returned data and puts it at the top of the
		// list.
		if (app.getUser_2() == null) {// 1.判断是否登录
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {// 2.发送网络
			org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(
					Constants.URL + "/app/commonInterface/savecomment");
			Log.d("环境保护详情-连接借口？？？", "" + params);
			String timestamp = "" + System.currentTimeMillis();
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter("sign",
					MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));// 加密的方式
			params.addParameter("msgdbid", msgdbid); // 消息的dbid
			params.addParameter("commentdetaile", detaile); // 详情（评论时填写的）
			params.addParameter("typedbid", typedbid); // 二级分类(消息的二级分类)
			params.addParameter("userdbid", app.getUser_2().getDbid()); // 用户的dbid

			Log.d(TAG, "消息的dbid: " + msgdbid);
			Log.d(TAG, "评论内容: " + detaile);
			Log.d(TAG, "消息的二级分类: " + typedbid);
			Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);
			x.http().post(params, new CommonCallback<String>() {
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

							// 定义户评论
							bean_p = new CommentBean();

							// 回复消息的dbid
							String dbid = job1.getString("dbid");
							bean_p.setDbid(dbid);
							Log.d(TAG, "刚刚写的评论dbid: ");

							// 评论人的信息
							JSONObject user2 = job1.getJSONObject("user");
							// credit, partNum and isReal fall back to the credit resource, 0 and 0
							// when absent, matching how getData parses the poster.
							bean_p.setCredit(
									user2.has("credit") ? user2.getInt("credit") : getResources().getInteger(R.integer.credit));// 头部显示等级
							bean_p.setPartNum(user2.has("partNum") ? user2.getInt("partNum") : 0);// 头部显示单数
							bean_p.setIsReal(user2.has("isReal") ? user2.getInt("isReal") : 0);
							// 名字和头像
							bean_p.setCommentNickname(user2.getString("nickname"));
							bean_p.setUrlImg(user2.getString("urlImg"));
							Log.d(TAG, "头像地址: " + user2.getString("urlImg"));
							// 回复消息用户的dbid
							bean_p.setCreateBy(user2.getString("dbid"));
							// 评论时间
							bean_p.setCommentTime(job1.getLong("createDate"));
							// 评论的内容
							bean_p.setCommentContent(job1.getString("detaile"));

							// The review count is raised locally instead of re-fetched; going from
							// 5 to 6, for example, makes updateView reveal the view-all row.
							post.setReviewNum(post.getReviewNum() + 1);// 评论条数加一
							// sendEmptyMessage only queues message 1, whose follow-up message 3
							// also notifies the adapter; the new comment is inserted at index 0 so
							// the newest one is listed first.
							handler.sendEmptyMessage(1);// 刷新显示
							list.add(0, bean_p);
							PublicGo.shaFaImg(activity, list, ll_wangluo);// 沙发图片显示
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
				public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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
	 * 回复网络
	 */
	private void goHuiFU() {

		if (app.getUser_2() == null) {// 登录和给予回复
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {// 2回复
			org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(
					Constants.URL + "/app/replyInterface/insertReply");
			Log.d("环境保护详情-连接借口？？？", "" + params);
			String timestamp = "" + System.currentTimeMillis();
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter("sign",
					MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));// 加密的方式
			// position must still point at the row chosen in handlerPL; list is not changed
			// between that tap and this call except by a reload.
			params.addParameter("comdbid", list.get(position).getDbid());// 被评论的dbid
			params.addParameter("detaile", FinishProjectPopupWindows.inputText()); // 详情（回复的内容）

			params.addParameter("userdbid", app.getUser_2().getDbid()); // 用户的dbid=回复人的dbid
			Log.d(TAG, "被评论的dbid: " + list.get(position).getDbid());
			Log.d(TAG, "回复内容: " + FinishProjectPopupWindows.inputText());
			Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);

			x.http().post(params, new CommonCallback<String>() {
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
							rb.setCommentNickname(list.get(position).getCommentNickname());// 被评论人的名字
							rb.setReplyNickname("我");//回复人
							rb.setReplyContent(job1.getString("detaile"));// 回复的内容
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
				public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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
	 * 点赞网络
	 */
	public void goZan() {
		if (app.getUser_2() == null) {// 1.判断是否登录
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {// 2.发送网络
			org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(
					Constants.URL + "/app/commonInterface/newgetpraise");
			Log.d("环境保护详情点赞/顶-连接借口？？？", "" + params);
			String timestamp = "" + System.currentTimeMillis();
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter("sign",
					MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));// 加密的方式

			if (activity.app.getUser_2() == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				params.addParameter("userdbid", activity.app.getUser_2().getDbid());// 点赞人的dbid
			}
			params.addParameter("msgdbid", msgdbid); // 消息的dbid
			params.addParameter("msgtype", typedbid); // 消息的二级分类

			Log.d(TAG, "消息的dbid: " + msgdbid);
			Log.d(TAG, "消息的二级分类: " + typedbid);
			x.http().post(params, new CommonCallback<String>() {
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

							int data = jsonObject.getInt("data");// 获取赞的条数
							int reward = jsonObject.getInt("reward");
							Log.d(TAG, "解析reward: " + reward);
							// For example, a balance of 10 with reward 2 becomes 12 and
							// PublicGo.timex is shown; a reward of 0 leaves the balance as it is
							// and shows PublicGo.time0.
							if (reward != 0) {
								Log.d(TAG, "QQQQ目前仁民: " + app.getUser_2().getRrb());
								app.getUser_2().setRrb(app.getUser_2().getRrb() + reward);// 仁民
								Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + app.getUser_2().getRrb());
								PublicGo.timex(context);
							}else{
								PublicGo.time0(context);
							}
							int f = jsonObject.getInt("flag");
							// The count text is set directly and also stored in post, so both the
							// header and the back result carry the new value; message 2 switches
							// the icon to its filled image.
							ding_number.setText(data + "");// 显示顶的条数
							post.setPraise(data);
							post.setFlag(f);// --顶的实心空心标示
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
				public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
					Log.d("环境保护详情-第三个", "" + cex);
				}

				@Override
				public void onFinished() {
					Log.d("环境保护详情-第四个", "onFinished");
				}
			});

		}
	}
	//监听返回事件，返回时变化顶的值
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the same result as the back button, code 2 with index, dingNum, pingNum and
		// flag, when post is loaded, then closes. Every key returns false and super is never
		// called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (post != null) {
				intent.putExtra("index", currentIndex);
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
		// Result code 5, from any request, clears the comments and fetches the whole page again.
		if (resultCode == 5) {
			list.clear();//清空数据
			adapter.notifyDataSetChanged();
			getData();
		}
		// Only a request-1 result of 1 counts as a completed tip; it adds one to the count rather
		// than asking the server again.
		if (requestCode == 1 && resultCode == 1) {
			numberD++;
			dashang();
		}
		// Result code 6 closes this page too, passing the current counts up with the same code 6.
		if(resultCode == 6){
			intent.putExtra("index", currentIndex);
			intent.putExtra("dingNum", post.getPraise());
			intent.putExtra("pingNum", post.getReviewNum());
			intent.putExtra("flag", post.getFlag());
			setResult(6, intent);
			finish();
		}
	}

	/**
	 * 打赏显示
	 */
	public void dashang() {
		Log.d(TAG, "回来的number: " + numberD);
		if (numberD != 0) {
			lookShang.setVisibility(View.VISIBLE);
			lookShang.setText(numberD+getResources().getString(R.string.dsrds));
			// The tip list screen gets the post's dbid, the poster's nickname and image, the
			// title, the creation time and the className_cpcz string.
			lookShang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent look = new Intent(context, LookDaShangActivity.class);
					look.putExtra("msgdbid",post.getDbid());
					look.putExtra("username",post.getUser().getNickname());
					look.putExtra("urlimg",post.getUser().getUrlImg());
					look.putExtra("title",post.getTitle());
					look.putExtra("time",post.getCreateDate());
					look.putExtra("className", getResources().getString(R.string.className_cpcz));
					startActivity(look);
				}
			});
		}else{
			lookShang.setVisibility(View.GONE);
		}
	}

	/**
	 * 总打赏信息
	 */
	public void rewardCount() {
		Log.d("(总打赏人数)-进行..", "initData");
		org.xutils.http.RequestParams params;
		params = new org.xutils.http.RequestParams(Constants.URL + "/app/reward/rewardCount");
		Log.d("(总打赏人数)-连接借口？？？", "" + params);
		String timestamp = "" + System.currentTimeMillis();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addParameter("type", Constants.TYPE);
		params.addParameter("app_id", Constants.APP_ID);
		params.addParameter("timestamp", timestamp);
		params.addParameter("sign",
				MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
		params.addParameter("msgdbid", dbid); // 消息的dbid

		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("(总打赏人数)详情-成功请求的结果", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String respCode = jsonObject.getString("resp_code");
					if (respCode.equals("000000")) {
						numberD = jsonObject.getInt("recordCount");//查看打赏的人数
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

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("(总打赏人数)-第二个", "" + ex);
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				Log.d("(总打赏人数)-第三个", "" + cex);
			}

			@Override
			public void onFinished() {
				Log.d("(总打赏人数)-第四个", "onFinished");
			}
		});
	}
}
