/*
 * Shows the comments posted on one message (its id comes from the "msgDbid" intent extra) as a
 * paged list, and lets a signed-in user reply to a comment. getData posts the current page number
 * and page size, turns each returned comment and its nested replies into a CommentBean, and
 * appends it to the shared list. It then posts messages to handler, which builds or refreshes the
 * adapter and switches between the list and an empty or error page. When the adapter sends message
 * 10 to handlerPL, the reply popup opens for that row. Its button calls goHuiFU, which posts the
 * reply and appends it to that row.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.pinglun.CommentAdapter;
import com.pritetix.wenke.rrbtext.pinglun.CommentBean;
import com.pritetix.wenke.rrbtext.pinglun.FinishProjectPopupWindows;
import com.pritetix.wenke.rrbtext.pinglun.ReplyBean;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QBPLActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {
	private static final String TAG = "QBPLActivity";
	private String msgDbid;
	Intent intent;
	private ImageView ImgOnClick;
	private RelativeLayout ll_wangluo;
	private BaseActivity activity;
	private Context context;

	/**
	 * One-based page number sent as "page"; onLoad increments it and onRefresh resets it to 1.
	 */
	private int pageIndex=1;
	/**
	 * Page size sent as "rows"; a page returning fewer items than this marks the end of the data.
	 */
	private int rows=10;
	private int commentCount;
	/**
	 * Once true, onLoad stops requesting pages until onRefresh clears it.
	 */
	private boolean noMoreData = false;
	/**
	 * This same list object is handed to the adapter on first load, so clearing it or appending to
	 * it changes what the adapter shows.
	 */
	private List<CommentBean>list=new ArrayList<>();
	private LoadListView commentList;
	private CommentAdapter adapter;
	private CommentBean bean_p;
	/**
	 * Index into list of the comment being replied to; set by handlerPL and read by goHuiFU.
	 */
	private int position;

	/**
	 * Created on the main thread as a field, so its messages run UI work there after network
	 * callbacks: 1 builds or refreshes the adapter, 4 picks the empty or filled layout, 5
	 * refreshes rows.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initData();
				break;
			// An empty list hides the swipe layout and shows the placeholder with the empty image
			// instead.
			case 4: // 无数据时显示空页面
				if(list.size()==0){
					Log.d(TAG, "空空空空空空空空空空空空空空空"+list.size());
					ll_wangluo.setVisibility(View.VISIBLE);
					mSwipeRefreshLayout.setVisibility(View.GONE);
					ImgOnClick.setImageResource(R.mipmap.kong);
				}else{
					Log.d(TAG, "不是空空空空空空空空空空空空空空空"+list.size());
					ll_wangluo.setVisibility(View.GONE);
					mSwipeRefreshLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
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
		setContentView(R.layout.activity_qbpj);
		intent=getIntent();
		activity = this;
		context = this;
		// Must be read before getData, which sends it as "msgdbid".
		msgDbid=intent.getStringExtra("msgDbid");
		initView();
		getData();
		popupWindows();
	}

	private void getData() {
		activity.showLoad("正在加载");
		Log.d("环境保护详情-进行..", "initData");
		RequestParams params = new RequestParams(Constants.URL + "/app/commentService/queryAllComment");
		Log.d("环境保护详情-连接借口？？？", "" + params);
		// The same timestamp goes into both the "timestamp" parameter and the signature, so the
		// two values always match.
		String timestamp = "" + System.currentTimeMillis();

		params.addHeader("Content-Type",
				"application/x-www-form-urlencoded");
		params.addParameter("type", Constants.TYPE);
		params.addParameter("app_id", Constants.APP_ID);
		params.addParameter("timestamp", timestamp);
		// The signature is the MD5 of TYPE + timestamp + APP_ID + APP_SECRET concatenated in that
		// order.
		params.addParameter(
				"sign",
				MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
						+ Constants.APP_SECRET));
		params.addParameter("msgdbid", msgDbid);
		params.addParameter("page", pageIndex);
		params.addParameter("rows", rows);
		// A user who is not signed in still gets comments, with an empty userdbid.
		if(activity.app.getUser_2()==null){
			params.addParameter("userdbid","");
		}else{
			params.addParameter("userdbid", activity.app.getUser_2().getDbid());
		}
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("环境保护详情详情-成功请求的结果", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String respCode = jsonObject.getString("resp_code");
					if(respCode.equals("000000")){
						String str = jsonObject.getString("resp_message");
						Log.d("环境保护详情-查看--是否为000", respCode);
						Log.d("环境保护详情-查看--是否成功", str);
						JSONArray listComm=jsonObject.getJSONArray("data");
						Log.d("QBPLActivity", "所有的评论: listComm:"+listComm);
						// With rows = 10, a page of 7 comments gives commentCount 7 < 10, so
						// noMoreData becomes true and the next onLoad only shows the end state.
						commentCount=listComm.length();
						if (commentCount < rows) {
							noMoreData = true;
						}
						// Each page is added to the list the adapter shows; a refresh clears it first.
						for (int i = 0; i < listComm.length(); i++) {
							JSONObject pingLunThis=listComm.getJSONObject(i); //当前的评论
							JSONObject userPingLun2=pingLunThis.getJSONObject("user"); //当前评论的用户
							Log.d("QBPLActivity", "当前显示第"+i+"的评论"+pingLunThis);
							Log.d("QBPLActivity", "当前评论的用户: listComm---user2:"+userPingLun2);
							CommentBean commentBean=new CommentBean();
							commentBean.setUrlImg(userPingLun2.getString("urlImg"));
							commentBean.setCommentNickname(userPingLun2.getString("nickname"));
							commentBean.setCredit(userPingLun2.getInt("credit"));
							commentBean.setPartNum(userPingLun2.getInt("partNum"));
							commentBean.setCommentContent(pingLunThis.getString("detaile"));
							commentBean.setCommentTime(pingLunThis.getLong("createDate"));
							commentBean.setDbid(pingLunThis.getString("dbid"));
							commentBean.setCreateBy(pingLunThis.getString("createBy"));

							// Each reply is read from this comment's listRe array.
							JSONArray listRe=pingLunThis.getJSONArray("listRe"); //当前的回复的集合
							List<ReplyBean>replyList=new ArrayList<>();
							for (int j = 0; j < listRe.length(); j++) {
								JSONObject huiFuThis=listRe.getJSONObject(j); //当前的回复
								Log.d("QBPLActivity","当前显示第"+i+"的回复回复GGGGGGGG："+pingLunThis);
								JSONObject userlistRe=huiFuThis.getJSONObject("user"); //当前回复评论的用户
								ReplyBean replyBean=new ReplyBean();
								replyBean.setReplyContent(huiFuThis.getString("detaile"));
								replyBean.setReplydbid(userlistRe.getString("dbid")); //回复我的用户的dbid
								replyBean.setReplyNickname(userlistRe.getString("nickname")); //回复我的用户的网名
								// The reply records the nickname of the comment's author as the
								// person replied to.
								replyBean.setCommentNickname(userPingLun2.getString("nickname")); //评论者的网名
								Log.d("QBPLActivity", "当前显示第"+i+"的回复回复GGGG（我是回复人）GGGG回复人的网名："+userlistRe.getString("nickname"));

								// A reply's dbid is set to its parent comment's dbid, not to an id
								// of the reply itself.
								replyBean.setDbid(pingLunThis.getString("dbid"));
								replyList.add(replyBean);
							}
							commentBean.setReplyList(replyList);
							list.add(commentBean);
						}
						// Messages are handled in the order sent, so the adapter exists before the
						// visibility check for message 4 runs.
						handler.sendEmptyMessage(1);
						handler.sendEmptyMessage(4);
					}else if(respCode.equals("100000")) {
						noMoreData = true;
					}else{
						Log.d("QBPLActivity", "网络加载失败");
						ll_wangluo.setVisibility(View.VISIBLE);
						mSwipeRefreshLayout.setVisibility(View.GONE);
						ImgOnClick.setImageResource(R.mipmap.wangluo);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showShortToast(context, "网络错误稍后再试!");
					activity.finish();
				}
				activity.dismissLoad();
				// Sent whatever the response code was, so the rows are redrawn after every
				// successful call.
				handler.sendEmptyMessage(5);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("环境保护详情-第二个", "" + ex);
				ex.printStackTrace();
				activity.dismissLoad();
				Log.d("QBPLActivity", "网络加载失败");
				ll_wangluo.setVisibility(View.VISIBLE);
				ImgOnClick.setImageResource(R.mipmap.wangluo);
				mSwipeRefreshLayout.setVisibility(View.GONE);
			}

			@Override
			public void onCancelled(CancelledException cex) {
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

	private FinishProjectPopupWindows mFinishProjectPopupWindow;
	/**
	 * 初始化弹出窗口
	 * */
	private void popupWindows() {
		// Built once per activity; itemsOnClick receives the popup's button clicks.
		mFinishProjectPopupWindow = new FinishProjectPopupWindows(QBPLActivity.this, itemsOnClick);
	}

	/**
	 * 实现类的按钮监听
	 * */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup closes for every button, before any check on the input.
			mFinishProjectPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.commentButton:
				// Empty or invalid input keeps the reply from being sent and only shows a toast.
				if(FinishProjectPopupWindows.hasInput()) {
					replyComment();
					onFocusChange(false);
				}else {
					Toast.makeText(getApplicationContext(),"输入内容有误",Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		}
	};



	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * 控件实例化
	 */
	private void initView() {
		ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
		ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);

		commentList = (LoadListView) findViewById(R.id.commentList);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);


		ImgOnClick.setOnClickListener(this);
		commentList.setOnLoadListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);


	}

	/**
	 * 获取评论数据
	 */
	private List<CommentBean> getCommentData() {
		return list;
	}

	/**
	 * The adapter sends message 10 with the tapped row's position as an Integer in obj; the cast
	 * unboxes it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerPL = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10) {
				position = (int) msg.obj;
				mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.dingbu),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// The input hint becomes "@" plus the nickname of the comment being answered.
				FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
				onFocusChange(true);
			}
		}
	};
	/**
	 * The first call creates the adapter over list and gives it handlerPL for reply taps; later
	 * calls only redraw.
	 */
	private void initData() {
		if (adapter == null) {
			adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item,handlerPL);
			commentList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * After 100 ms, true toggles the soft keyboard and focuses the popup's input field; false
	 * hides the keyboard using the field's window token.
	 */
	private void onFocusChange(final boolean hasFocus) {
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) FinishProjectPopupWindows.commentEdit
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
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
	 * Without a signed-in user this opens LoginActivity and sends nothing; the typed text is not
	 * kept.
	 */
	private void goHuiFU() {
		if(app.getUser_2()==null){
			Intent intent=new Intent(context,LoginActivity.class);
			startActivity(intent);
		}else {
			// Signed with the same scheme as getData, using a fresh timestamp.
			RequestParams params;
			params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
			Log.d("环境保护详情-连接借口？？？", "" + params);
			String timestamp = "" + System.currentTimeMillis();
			params.addHeader("Content-Type",
					"application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter(
					"sign",
					MD5Util.md5(
							Constants.TYPE + timestamp + Constants.APP_ID
									+ Constants.APP_SECRET));
			// Reads position as set by handlerPL when the popup was opened for that row.
			params.addParameter("comdbid", list.get(position).getDbid());
			params.addParameter("detaile", FinishProjectPopupWindows.inputText());
			params.addParameter("userdbid", app.getUser_2().getDbid());
			Log.d("QBPLActivity", "被评论的dbid: " + list.get(position).getDbid());
			Log.d("QBPLActivity", "回复内容: " + FinishProjectPopupWindows.inputText());
			Log.d("QBPLActivity", "用户的dbid=回复人的dbid: " + PublicGo.userdbid);


			x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Log.d("回复-成功请求的结果", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String respCode = jsonObject.getString("resp_code");
						// Instead of reloading the page, one ReplyBean is built with "我" as the
						// replier and the text from the server's "reply" object, then added to
						// that row through the adapter.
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
				public void onCancelled(CancelledException cex) {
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

	@Override
	public void onClick(View view) {

	}

	/**
	 * Called by LoadListView when the list reaches its end; the next page is appended to list when
	 * its response arrives.
	 */
	@Override
	public void onLoad() {
		if (noMoreData) {
			commentList.liadCompleteWU();
		} else {
			pageIndex++;
			getData();
			adapter.notifyDataSetChanged();
			commentList.liadComplete();
		}
	}

	/**
	 * Pull-to-refresh is enabled only while the first row sits exactly at the top (index 0, y 0);
	 * otherwise it is disabled so the gesture scrolls the list.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem) {
		if (view.getChildAt(0) != null) {
			if (( firstVisibleItem== 0 && view.getChildAt(0).getY() == 0)) {
				mSwipeRefreshLayout.setEnabled(true);
			} else {
				mSwipeRefreshLayout.setEnabled(false);
			}
		}
	}

	/**
	 * The spinner is hidden after a fixed 2000 ms, whether or not the request has returned.
	 */
	@Override
	public void onRefresh() {
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				mSwipeRefreshLayout.setRefreshing(false);

			}

		}, 2000L);
		// Clearing the list and resetting the page and end flag make getData start again from page
		// 1.
		list.clear();
		adapter.notifyDataSetChanged();
		pageIndex=1;
		noMoreData = false;
		getData();
		adapter.notifyDataSetChanged();
		commentList.liadComplete();
	}
}
