/*
 * Shows the buyer's side of one order, named by the "dealCode" extra: it fetches the order from
 * the server, stores it in msgOrder and draws it with the action buttons that fit its status.
 * onCreate runs initView, then bindEvent, then getJSON. Each network callback changes msgOrder and
 * then posts message 1 to handler, whose handleMessage calls updateView. Buttons either send
 * signed POSTs (ask to cancel, remind to ship, confirm receipt) or open the payment, review, chat
 * or login screens. Results from the payment and review screens come back through
 * onActivityResult, which changes the status locally or reloads, and returns "index" to the caller
 * through setResult.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.entity.MsgOrder;
import com.pritetix.wenke.rrbtext.jmessage.chatting.ChatActivity;
import com.pritetix.wenke.rrbtext.newrrb.PingJia_QGActivity;
import com.pritetix.wenke.rrbtext.newrrb.PingJia_QG_Look_Activity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyBuyDetailActivity extends BaseActivity {

	public static String TAG = "MyBuyDetailActivity";
	/**
	 * Order key read from the launching intent. Only getJSON uses it; the action requests send
	 * msgOrder's dealCode from the server reply.
	 */
	String dealCode;
	private View parentView;
	private TextView tv_showstatus;
	private TextView tv_sjr;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_content;
	private TextView tv_money;
	private TextView tv_date;
	private ImageView iv_photo;
	private TextView tv_dbid;
	private TextView tv_type;
	private TextView tv_company;
	private TextView tv_companynumber;
	private LinearLayout ll_company;
	private TextView btn_cancel,btn_tixing;
	private TextView btn_request;
	private TextView btn_gopay;
	private TextView btn_receiver;
	private TextView btn_comment;
	private TextView btn_look;
	private LinearLayout ll_right;
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it; receiver_order assigns
	 * it before show, so it is set by the time a button is clicked.
	 */
	private ConfirmDialog confirmDialog;
	/**
	 * Null until getJSON parses a successful reply. updateView checks for null, but the button
	 * handlers read it directly and rely on the hidden layout to keep them unreachable before
	 * load.
	 */
	private MsgOrder msgOrder;
	/**
	 * Written only by pay_order as a copy of index; nothing shown here reads it.
	 */
	private int currentIndex = 0;
	/**
	 * Position passed in by the caller, 0 if absent, and handed back unchanged in every setResult.
	 */
	int index;
	/**
	 * The launching intent, reused as the result data so the caller gets its own extras back plus
	 * "index".
	 */
	public Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout stays GONE until updateView first runs, so the user never sees empty fields
		// or buttons bound to a null msgOrder.
		parentView = getLayoutInflater().inflate(R.layout.activity_mybuydetail, null);
		setContentView(parentView);
		parentView.setVisibility(View.GONE);
		intent = getIntent();
		dealCode = intent.getStringExtra("dealCode");
		index = intent.getIntExtra("index", 0);
		// Without a dealCode nothing can be fetched. finish() does not return early, so the else
		// branch is what keeps the setup calls from running.
		if (dealCode == null) {
			finish();
		}else {
			initView();
			bindEvent();
			getJSON();
		}
	}
	
	 /**
	  * Must run after initView, because every button field is null until findViewById fills it.
	  */
	 public void bindEvent() {
		 btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel_order();		
			}
		});
		 
		 btn_tixing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tixing_order();		
				}
			});
		 
		 btn_request.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					request_order();	
				}
			});
		
		 btn_gopay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pay_order();	
			}
		});
		 
		 btn_receiver.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					receiver_order();	
				}
			});
		 
		 btn_comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					comment_order();	
				}
			});

		 btn_look.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					look_order();		
				}
			});
		 
		 ll_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				link_other();	
			}
		});
	 }
   //发送取消订单的请求
	 public void sendRequestOrder() {
		 showLoad("正在取消订单");

			RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/applyCloseDeal");
			String timestamp = System.currentTimeMillis() + "";
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter(
					"sign",
					MD5Util.md5(Constants.TYPE + timestamp
							+ Constants.APP_ID + Constants.APP_SECRET));
			// Needs a logged-in user; getUser_2() returning null would throw here before the
			// request is sent.
			params.addParameter("userDbid", app.getUser_2().getDbid());
			params.addParameter("dealCode", msgOrder.getDealCode());
			Log.d(TAG, params.toString());
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {

					Log.d(TAG, result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("resp_code");
						if (code.equals("000000")) {
							// Setting cancelStatus to 5 locally makes updateView show the
							// waiting-for-refund text for status 5 and hide the request and remind
							// buttons, without a new fetch.
							msgOrder.setCancelStatus(5);
							handler.sendEmptyMessage(1);
						}else {
							ToastUtils.showShortToast(MyBuyDetailActivity.this, jsonObject.optString("resp_message", "操作失败"));
						
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The loader is dismissed on every path, success or failure. onFinished
					// dismisses it again after any outcome.
					dismissLoad();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("助学-第二个", "onError");
					ex.printStackTrace();
					dismissLoad();
				}

				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("助学-第三个", "onCancelled");
					dismissLoad();
				}

				@Override
				public void onFinished() {
					Log.d("助学-第四个", "onFinished");
					dismissLoad();
				}
			});
	 }

	//申请取消订单
	public void request_order() {
		sendRequestOrder();
	}
	//发送提醒发货的请求
	 public void sendTixingOrder() {
		 showLoad("正在取消订单");

			RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/remandSendDoods");
			String timestamp = System.currentTimeMillis() + "";
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter(
					"sign",
					MD5Util.md5(Constants.TYPE + timestamp
							+ Constants.APP_ID + Constants.APP_SECRET));
			params.addParameter("userDbid", app.getUser_2().getDbid());
			params.addParameter("dealCode", msgOrder.getDealCode());
			Log.d(TAG, params.toString());
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {

					Log.d(TAG, result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("resp_code");
						if (code.equals("000000")) {
							// No local field changes here, so message 1 only redraws the same
							// state; success is not reported to the user in any other way.
							handler.sendEmptyMessage(1);
						}else {
							ToastUtils.showShortToast(MyBuyDetailActivity.this, jsonObject.optString("resp_message", "操作失败"));
						
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					dismissLoad();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("助学-第二个", "onError");
					ex.printStackTrace();
					dismissLoad();
				}

				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("助学-第三个", "onCancelled");
					dismissLoad();
				}

				@Override
				public void onFinished() {
					Log.d("助学-第四个", "onFinished");
					dismissLoad();
				}
			});
	 }
	//提醒发货
	public void tixing_order() {
		sendTixingOrder();
	}

	//跳转到支付页面
	public void pay_order() {
		// The index copy is stored before leaving, although onActivityResult returns the original
		// index field.
		currentIndex = index;
		Intent intent = new Intent(this,PayActivity.class);
		// The total is stored as an int, so the cast makes PayActivity receive a double extra,
		// e.g. 120 becomes 120.0.
		intent.putExtra("totle", (double) msgOrder.getTotle());
		intent.putExtra("rrbMoney", msgOrder.getRrbMoney());
		intent.putExtra("rmbMoney", msgOrder.getRmbMoney());
		intent.putExtra("dbid", msgOrder.getDealCode());
		intent.putExtra("twotype", "");
		intent.putExtra("payType", "6");
		intent.putExtra("subject", getResources().getString(R.string.dd3_juan));
		// Request code 3 is the one onActivityResult checks for a result code of 1, which it
		// treats as a finished payment.
		startActivityForResult(intent, 3);
	}
	//聊天
	public void link_other() {
		// Three outcomes: with no user, open LoginActivity; with a user but app.isReg false, only
		// show a toast; otherwise open the chat.
		if (app.getUser_2() != null) {
			Log.d(TAG, "用户已登录: ");
		if (app.isReg) {
			Log.d(TAG, "极光已登陆: ");
			Intent chatIntent = new Intent(this,ChatActivity.class);
			
			// The chat target is the seller phone from the order; if that is null the fixed id
			// "rrb" is used instead.
			if (msgOrder.getUserPhone() != null) {
				chatIntent.putExtra("targetId",msgOrder.getUserPhone());
				Log.d(TAG, "对方的名字: "+msgOrder.getUserPhone());
			}else{
				chatIntent.putExtra("targetId","rrb");
			}
			chatIntent.putExtra("targetAppKey","YOUR_JPUSH_APP_KEY");
			chatIntent.putExtra("fromGroup", false);
			// CLEAR_TOP means an existing ChatActivity in the task is reused rather than stacked
			// again.
			chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(chatIntent);
		}else{
			Log.d(TAG, "极光未登陆: ");
			ToastUtils.showShortToast(this, "联系商家中...");
		}
}else{
	Log.d(TAG, "用户未登录: ");
	Intent intents = new Intent(this,LoginActivity.class);
	startActivity(intents);
}
	}
	//评论
	public void comment_order() {
		Intent intent = new Intent(this,PingJia_QGActivity.class);
		intent.putExtra("dealCode", msgOrder.getDealCode());
		// Both review screens use request code 2, but onActivityResult only looks at result code
		// 2, so any screen that returns 2 starts a reload.
		startActivityForResult(intent, 2);
	}
	//查看评论
	public void look_order() {
		Intent intent = new Intent(this,PingJia_QG_Look_Activity.class);
		intent.putExtra("dealCode", msgOrder.getDealCode());
		startActivityForResult(intent, 2);
	}
	
	//收货完成
	 public void sendReceiverOrder() {
		 showLoad("正在取消订单");

			RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/confirm");
			String timestamp = System.currentTimeMillis() + "";
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter(
					"sign",
					MD5Util.md5(Constants.TYPE + timestamp
							+ Constants.APP_ID + Constants.APP_SECRET));
			params.addParameter("userDbid", app.getUser_2().getDbid());
			params.addParameter("dealCode", msgOrder.getDealCode());
			Log.d(TAG, params.toString());
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {

					Log.d(TAG, result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("resp_code");
						if (code.equals("000000")) {
							// Status 15 is the completed case in updateView, so after the redraw
							// the confirm button is gone and the comment button shows.
							msgOrder.setStatus(15);
							handler.sendEmptyMessage(1);
						}else {
							ToastUtils.showShortToast(MyBuyDetailActivity.this, jsonObject.optString("resp_message", "操作失败"));
						
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					dismissLoad();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("助学-第二个", "onError");
					ex.printStackTrace();
					dismissLoad();
				}

				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("助学-第三个", "onCancelled");
					dismissLoad();
				}

				@Override
				public void onFinished() {
					Log.d("助学-第四个", "onFinished");
					dismissLoad();
				}
			});
	 }
	public void receiver_order() {
		// The request is only sent from the positive button; the negative button just closes the
		// dialog.
		ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(this);
		customBuilder
				.setMessage("是否确认完成")
				.setOkBtn("确定").setPositiveListener(new View.OnClickListener() {
					public void onClick(View v) {
						confirmDialog.dismiss();
						sendReceiverOrder();

					}
				}).setNegativeListener(new View.OnClickListener() {
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog = customBuilder.create();
		confirmDialog.show();
	}
	 /**
	  * Only what == 1 does anything (a full redraw from msgOrder); other message codes are
	  * ignored.
	  */
	 private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					updateView();
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}

		};
		
	 /**
	  * Same signed request shape as the other actions; on success it sets status 25, which
	  * updateView shows as cancelled with every action button hidden.
	  */
	 public void sendCancelOrder(String resourn) {
		 showLoad("正在取消订单");
			RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/cancelMsgOrders");
			String timestamp = System.currentTimeMillis() + "";
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter(
					"sign",
					MD5Util.md5(Constants.TYPE + timestamp
							+ Constants.APP_ID + Constants.APP_SECRET));
			params.addParameter("userDbid", app.getUser_2().getDbid());
			params.addParameter("dealCode", msgOrder.getDealCode());
			Log.d(TAG, params.toString());
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {

					Log.d(TAG, result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("resp_code");
						if (code.equals("000000")) {
							msgOrder.setStatus(25);
							handler.sendEmptyMessage(1);
						}else {
							ToastUtils.showShortToast(MyBuyDetailActivity.this, jsonObject.optString("resp_message", "操作失败"));
						
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					dismissLoad();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("助学-第二个", "onError");
					ex.printStackTrace();
					dismissLoad();
				}

				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("助学-第三个", "onCancelled");
					dismissLoad();
				}

				@Override
				public void onFinished() {
					Log.d("助学-第四个", "onFinished");
					dismissLoad();
				}
			});
	 }
	
	//取消订单
	public void cancel_order() {
		Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Binds every view field; it must run before bindEvent and before any updateView.
	 */
	public void initView() {
		tv_showstatus = (TextView) findViewById(R.id.tv_showstatus);
		tv_sjr = (TextView) findViewById(R.id.tv_sjr);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_date = (TextView) findViewById(R.id.tv_date);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		tv_dbid = (TextView) findViewById(R.id.tv_dbid);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_companynumber = (TextView) findViewById(R.id.tv_companynumber);
		ll_company = (LinearLayout) findViewById(R.id.ll_company);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		btn_tixing = (TextView)findViewById(R.id.btn_tixing);
		btn_request = (TextView) findViewById(R.id.btn_request);
		btn_gopay = (TextView) findViewById(R.id.btn_gopay);
		btn_receiver = (TextView) findViewById(R.id.btn_receiver);
		btn_comment = (TextView) findViewById(R.id.btn_comment);
		btn_look = (TextView) findViewById(R.id.btn_look);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
	}
	
	/**
	 * Redraws everything from msgOrder, so it can be called again after any local status change.
	 */
	public void updateView() {
			if (msgOrder != null) {
				parentView.setVisibility(View.VISIBLE);
				tv_sjr.setText(msgOrder.getSjr());
				tv_phone.setText(msgOrder.getPhone());
				tv_address.setText(msgOrder.getAddress());
				tv_content.setText(msgOrder.getTitle());
				tv_money.setText(msgOrder.getTotle()+"");
				tv_dbid.setText(msgOrder.getDealCode());
				// sendType 2 hides the courier row; every other value shows it with the company
				// and tracking number.
				if (msgOrder.getSendType() == 2) {
					ll_company.setVisibility(View.GONE);
					tv_type.setText("面对面交易");
				}else{
					ll_company.setVisibility(View.VISIBLE);
					tv_type.setText("快递");
					tv_company.setText(msgOrder.getExpressCompany());
					tv_companynumber.setText(msgOrder.getTrackNumber());
				}
				// The image field may hold several names split by '|'; only the first is shown,
				// e.g. "a.jpg|b.jpg" shows a.jpg.
				if (msgOrder.getMainImage() != null && !msgOrder.getMainImage().equals("")) {
					String[] imgs = msgOrder.getMainImage().split("\\|");
					// split drops trailing empty strings, so a field of just "|" gives length 0
					// and the image is hidden.
					if (imgs.length == 0) {
						iv_photo.setVisibility(View.GONE);
					}else{
						iv_photo.setVisibility(View.VISIBLE);
						PublicGo.setImageNew(iv_photo, imgs[0]);
					}
				}else{
					iv_photo.setVisibility(View.GONE);
				}
				// Every action button is hidden first so only those for the current status show;
				// otherwise buttons from an earlier status, such as pay after status moves from 3
				// to 5, would remain.
				btn_cancel.setVisibility(View.GONE);
				btn_gopay .setVisibility(View.GONE);
				btn_receiver .setVisibility(View.GONE);
				btn_comment .setVisibility(View.GONE);
				btn_look .setVisibility(View.GONE);
				btn_request.setVisibility(View.GONE);
				btn_tixing.setVisibility(View.GONE);
				switch (msgOrder.getStatus()) {
				case 3:
					tv_showstatus.setText("待付款");
					btn_cancel.setVisibility(View.VISIBLE);
					btn_gopay.setVisibility(View.VISIBLE);
					break;
               // Status 5 splits on cancelStatus: a value of 5 means a cancel request is pending,
               // so both buttons stay hidden; any other value offers the cancel request and
               // shipping reminder.
               case 5:
            	   if (msgOrder.getCancelStatus()==5) {
           			tv_showstatus.setText("等待对方确认退款");
           			btn_request.setVisibility(View.GONE);
        			btn_tixing.setVisibility(View.GONE);

				}else{
           			tv_showstatus.setText("等待对方发货");
           			btn_request.setVisibility(View.VISIBLE);
        			btn_tixing.setVisibility(View.VISIBLE);
				}
					break;
				case 10:
					tv_showstatus.setText("待收货");
					btn_receiver .setVisibility(View.VISIBLE);
					break;	
				case 15:
					tv_showstatus.setText("已完成");
					btn_comment .setVisibility(View.VISIBLE);
					break;		
				case 18:
					// isBuyerEvaluate equal to 1 shows the comment button; any other value shows
					// the waiting-for-the-other-side text with no button.
					if (msgOrder.getIsBuyerEvaluate()==1) {
						tv_showstatus.setText("待评价");
	     				btn_comment .setVisibility(View.VISIBLE);
					}else{
						tv_showstatus.setText("已经评价，等待对方评价");
	     				btn_comment .setVisibility(View.GONE);
					}
					break;	
				case 20:
					tv_showstatus.setText("已评价");
					btn_look .setVisibility(View.VISIBLE);
					break;
				case 25:
					tv_showstatus.setText("订单已经取消");
					break;
				// Unknown statuses leave the status text as it was and show no action buttons.
				default:
					break;
				}
				// createDate is milliseconds since the epoch. MONTH is zero-based, hence the +1.
				// Fields are not zero-padded, so 9:02:05 is shown as "9:2:5".
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(msgOrder.getCreateDate()));
				tv_date.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+
				calendar.get(Calendar.SECOND));
			}
	 
	 }
	 public void getJSON() {
			showLoad("正在加载");

			RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/getOrderMsgXq");
			String timestamp = System.currentTimeMillis() + "";
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addParameter("type", Constants.TYPE);
			params.addParameter("app_id", Constants.APP_ID);
			params.addParameter("timestamp", timestamp);
			params.addParameter(
					"sign",
					MD5Util.md5(Constants.TYPE + timestamp
							+ Constants.APP_ID + Constants.APP_SECRET));
			// Unlike the action requests, this one sends no userDbid, so loading the order needs
			// no logged-in user.
			params.addParameter("dealCode", dealCode);
	
			Log.d(TAG, params.toString());
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {

					Log.d(TAG, result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("resp_code");
						if (code.equals("000000")) {
							String str = jsonObject.getString("resp_message");
							Log.d("助学-查看--是否为000", code);
							Log.d("助学-查看--是否成功", str);
							JSONObject job1 = jsonObject.getJSONObject("data");
							// A new MsgOrder replaces the old one, so a reload discards local
							// changes such as the status 5 set after payment and keeps what the
							// server reports.
							msgOrder = new MsgOrder();
							JSONObject	msgJSON = job1.getJSONObject("msg");
							msgOrder.setTitle(msgJSON.getString("title"));
							msgOrder.setMainImage(msgJSON.getString("mainImg"));
							JSONObject	orderJson = job1.getJSONObject("order_msg");
							msgOrder.setDbid(orderJson.getString("dbid"));
							// getInt/getString throw when a key is missing or has the wrong type,
							// which sends control to the catch below: a failure toast and
							// finish().
							msgOrder.setTotle(orderJson.getInt("tmpTotal"));
							msgOrder.setUserPhone(orderJson.getString("sellerPhone"));
							msgOrder.setStatus(orderJson.getInt("status"));
							msgOrder.setCancelStatus(orderJson.getInt("cancel"));
							msgOrder.setAddress(orderJson.getString("buyerDetailedAddress"));
							msgOrder.setSjr(orderJson.getString("buyerName"));
							msgOrder.setPhone(orderJson.getString("buyerPhone"));
							msgOrder.setRmbMoney(orderJson.getDouble("rmbMoney"));
							msgOrder.setRrbMoney(orderJson.getInt("rrbMoney"));
							msgOrder.setFreight(orderJson.getDouble("freight"));
							msgOrder.setExpressCompany(orderJson.getString("expressCompany"));
							msgOrder.setSendType(orderJson.getInt("sendType"));
							msgOrder.setTrackNumber(orderJson.getString("trackNumber"));
							// createDate is the only optional key; without it the current time is
							// shown.
							msgOrder.setCreateDate(orderJson.has("createDate")?orderJson.getLong("createDate"):System.currentTimeMillis());
							msgOrder.setDealCode(orderJson.getString("dealCode"));
							msgOrder.setIsBuyerEvaluate(orderJson.getInt("isBuyerEvaluate"));
							msgOrder .setIsSellerEvaluate(orderJson.getInt("isSellerEvaluate"));
							handler.sendEmptyMessage(1);
						}else {
							Toast.makeText(MyBuyDetailActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
							// Any resp_code other than "000000" closes the screen, because there
							// is no order to show.
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MyBuyDetailActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
						finish();
					}
					dismissLoad();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("助学-第二个", "onError");
					ex.printStackTrace();
					dismissLoad();
					Toast.makeText(MyBuyDetailActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
					finish();
				}

				@Override
				public void onCancelled(CancelledException cex) {
					// A cancelled load only hides the loader and does not finish, so the screen
					// stays blank with its layout still hidden.
					Log.d("助学-第三个", "onCancelled");
					dismissLoad();
				}

				@Override
				public void onFinished() {
					Log.d("助学-第四个", "onFinished");
					dismissLoad();
				}
			});
	 }
	 
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Result 1 from the payment screen moves the order to status 5 locally, redraws, and
			// returns 31 with "index" so the caller can update its list entry.
			if (requestCode == 3) {
				if (resultCode == 1) {
					msgOrder.setStatus(5);
					handler.sendEmptyMessage(1);
					intent.putExtra("index", index);
					setResult(31,intent);
				}
			}
			// Result 2 from any child starts a full reload and returns 1 with "index" to the
			// caller.
			if (resultCode == 2) {
				getJSON();
				intent.putExtra("index", index);
				setResult(1,intent);
			}
		}
}
