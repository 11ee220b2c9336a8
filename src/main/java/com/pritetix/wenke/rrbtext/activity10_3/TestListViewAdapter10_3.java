/*
 * Binds a list of Healthcare items to recycled rows, each showing the author's avatar, nickname,
 * grade icon and credits, plus the item's title, text, price, address, praise and comment counts
 * and up to three thumbnails. A ViewHolder stored in each row's tag keeps the view lookups, and
 * every getView call rebinds all fields and the avatar, praise and comment listeners, so a reused
 * row takes on the new item and index. Tapping praise posts a signed request. A successful reply
 * changes the item in the shared list and calls notifyDataSetChanged, so the next bind redraws the
 * row from that item's new state.
 */
package com.pritetix.wenke.rrbtext.activity10_3;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.photoview2.ImagePagerActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TestListViewAdapter10_3 extends BaseAdapter {
	/**
	 * Set from the "data" field of each successful praise reply; being static, it holds the last
	 * count received by any instance of this adapter.
	 */
	public static int data;
	public static String string,stringType;
	/**
	 * Backing rows; getCount reports 0 while it is null, and setList swaps it without notifying,
	 * so callers must call notifyDataSetChanged themselves.
	 */
	private List<Healthcare> list;
	private LayoutInflater mInflater;
	private FinalBitmap finalImageLoader;
	private BaseActivity context;
	/**
	 * Replaced with a new TestGridViewAdapter on every initInfoImages call, so it only refers to
	 * the images of the most recently bound row.
	 */
	private TestGridViewAdapter imagesAdapter;
	private int wh;

	public TestListViewAdapter10_3(BaseActivity context,
									 List<Healthcare> list) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99)) / 3;
		this.list = list;
		finalImageLoader = FinalBitmap.create(context);
		finalImageLoader.configLoadingImage(R.mipmap.fengche);
	}

	private Healthcare openedItem;

	private ConfirmDialog confirmDialog;
	public List<Healthcare> getList() {
		return list;
	}

	public void setList(List<Healthcare> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? null : position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy captured by the click listeners below; since they are re-attached on every
		// bind, a recycled row's listeners always use the position it currently shows.
		final int currentIndex = position;
		Log.d("$$$$$$$$$$@@@@@@@@@@@@",""+list.size());
		if (list.size() == 0) {
			return null;
		}
		final ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_grid_10_3,
					null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.info_tv_content);//查看文案内容

			holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);
			holder.gv_images = (MyGridView) convertView
					.findViewById(R.id.gv_images);

			holder.wangming = (TextView) convertView.findViewById(R.id.home_help_Address);
			holder.vip = (ImageView) convertView.findViewById(R.id.home_help_vip);// 用户的vip图标
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
			holder.weizi = (TextView) convertView.findViewById(R.id.weizi);
			holder.zan = (TextView) convertView.findViewById(R.id.praise);
			holder.pinglun = (TextView) convertView
					.findViewById(R.id.reviewNum);
			holder.xsje = (TextView) convertView.findViewById(R.id.xsje);
			holder.goDing = (LinearLayout) convertView.findViewById(R.id.goDing);
			holder.goPing = (LinearLayout) convertView
					.findViewById(R.id.goPing);
			holder.neirong = (TextView) convertView
					.findViewById(R.id.neirong);
			holder.shiming = (ImageView) convertView.findViewById(R.id.shiming);

			holder.imgClass = (ImageView) convertView.findViewById(R.id.imgClass);
			holder.goDing_iv = (ImageView) convertView.findViewById(R.id.goDing_iv);
			holder.credit=(TextView)convertView.findViewById(R.id.credit);
			holder.credit2=(TextView)convertView.findViewById(R.id.credit2);


			// Stores the holder on the row so later binds of a recycled view skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Signed-out users are sent to LoginActivity; signed-in users open Personage with the
		// author's dbid, and tapping one's own avatar does nothing.
		holder.touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (context.app.getUser_2() != null) {
					if (!context.app.getUser_2().getDbid()
							.equals(list.get(currentIndex).getUser().getDbid())) {
						Intent i = new Intent(context, Personage.class);
						i.putExtra("dbid", list.get(currentIndex).getUser().getDbid());
						context.startActivity(i);
					}
				} else {
					Intent i = new Intent(context, LoginActivity.class);
					context.startActivity(i);
				}

			}
		});

		// Requires a signed-in user; an item whose flag is 1 sends no request and is handed to
		// PublicGo.noDing instead.
		holder.goDing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context.app.getUser_2() == null) {
					Intent intent = new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				} else {
					if (list.get(currentIndex).getFlag() == 1) {
						PublicGo.noDing(context);
					} else {
						Log.d("ContentValues", "测试一共几个: " + list.size());
						Log.d("ContentValues", "测试当前第几个: " + currentIndex);
						Log.d("ContentValues", "测试这条的DBID: " + list.get(currentIndex).getDbid());

						// Keeps a reference to the tapped object, so the reply updates that item
						// even if its position in the list changes before the request returns.
						final Healthcare item = list.get(currentIndex);
						RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
						Log.d("测试环境保护详情点赞/顶-连接借口？？？", "" + params);
						// The sign is the MD5 of type, timestamp and app id followed by the app
						// secret, concatenated in that order; the timestamp is the current time in
						// milliseconds, so each request carries a different sign.
						String timestamp = System.currentTimeMillis() + "";
						params.addHeader("Content-Type", "application/x-www-form-urlencoded");
						params.addParameter("type", Constants.TYPE);
						params.addParameter("app_id", Constants.APP_ID);
						params.addParameter("timestamp", timestamp);
						params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

						params.addParameter("msgdbid", list.get(currentIndex).getDbid());
						params.addParameter("msgtype", list.get(currentIndex).getHcType());
						if (context.app.getUser_2() == null) {
							Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);
						} else {
							params.addParameter("userdbid", context.app.getUser_2().getDbid());
						}
						x.http().post(params, new Callback.CommonCallback<String>() {
							@Override
							public void onSuccess(String result) {
								Log.d("环境保护2级点赞/顶-成功请求的结果", result);
								try {
									JSONObject jsonObject = new JSONObject(result);
									/**
									 * 判断是否为000 是就执行
									 */
									String resp_code = jsonObject.getString("resp_code");
									// Only the reply code "000000" changes any state; any other
									// code is ignored silently.
									if (resp_code.equals("000000")) {
										String resp_message = jsonObject.getString("resp_message");
										/**
										 *判断点赞后返回的flag
										 */
										int flag = jsonObject.getInt("flag");
										// The flag and icon change before "reward" and "data" are
										// read, so if either key is missing the catch below leaves
										// the item marked as praised but with its old count and no
										// list refresh.
										item.setFlag(flag);
										holder.goDing_iv.setImageResource(R.drawable.yes);

										int reward = jsonObject.getInt("reward");
										Log.d("ContentValues", "解析reward: " + reward);

										if (reward != 0) {
											Log.d("ContentValues", "QQQQ目前仁民: " + context.app.getUser_2().getRrb());
											// A non-zero reward is added to the cached user
											// balance, e.g. a balance of 50 with reward 5 becomes
											// 55, and PublicGo.timex is shown; a zero reward calls
											// PublicGo.time0 instead.
											context.app.getUser_2().setRrb(context.app.getUser_2().getRrb() + reward);
											Log.d("ContentValues", "QQQQ点赞完-存入本地的最新仁民: " + context.app.getUser_2().getRrb());
											PublicGo.timex(context);
										} else {
											PublicGo.time0(context);
										}

										Log.d("环境保护2级点赞/顶-查看--是否为000", resp_code);
										Log.d("环境保护2级点赞/顶-查看--是否成功", resp_message);
										data = jsonObject.getInt("data");
										Log.d("测试===请求新数据===", "" + data);
										Log.d("测试===请求新数据=的位置==", "" + currentIndex);
										Log.d("测试===请求新数据=的位置=的网名=", "" + item.getUser().getNickname());

										// Stores the server's new praise count on the item; the
										// refresh that follows rebinds every visible row, so the
										// count and the flag-based icon are redrawn from item
										// state.
										item.setPraise(data);
										// 刷新列表
										notifyDataSetChanged();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								Log.d("测试环境保护详情-第二个", "" + ex);
								ex.printStackTrace();
							}

							@Override
							public void onCancelled(Callback.CancelledException cex) {
								Log.d("测试环境保护详情-第三个", "" + cex);
							}

							@Override
							public void onFinished() {
								Log.d("测试环境保护详情-第四个", "onFinished");
							}
						});
					}
				}
			}
		});


		// Opens MedicalActivity2 for the tapped item, passing its dbid; this works whether or not
		// a user is signed in.
		holder.goPing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openedItem = list.get(currentIndex);
				Intent intent = new Intent(context,
						MedicalActivity2.class);
				intent.putExtra("dbid",list.get(currentIndex).getDbid());
				Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID: "+list.get(currentIndex).getDbid());
				Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID位置: "+currentIndex);
				context.startActivity(intent);
			}
		});

		// Defaults that stay in place when the list holds null at this position.
		String contentimage =null,urlTouxiang =null,wangming=null,weizi=null,neirong=null,content=null;
		long time=0,range=0,isReal =0;
		int vip=0, xsjes=0,zan=0,pinglun=0,credit=0,credit2=0;
		int flag = 0;
		// The user is read before the null check and is dereferenced inside it for avatar,
		// nickname, grade, real-name status and both credits.
		User user = list.get(position).getUser();

		if (list.get(currentIndex)!=null){
			neirong = list.get(currentIndex).getDetaile();
			content = list.get(currentIndex).getTitle();
			contentimage = list.get(currentIndex).getMainImg();
			zan = list.get(currentIndex).getPraise();
			pinglun = list.get(currentIndex).getReviewNum();
			time = list.get(currentIndex).getCreateDate();
			xsjes = list.get(currentIndex).getTmpTotal();
			urlTouxiang = user.getUrlImg();
			weizi = list.get(currentIndex).getDetailedAddress();
			range = list.get(currentIndex).getRange();
			wangming = user.getNickname();
			vip = user.getGrade();
			isReal =user.getIsReal();
			credit=user.getCredit();
			credit2=user.getCredit2();
			flag = list.get(currentIndex).getFlag();
			Log.d("ContentValues", "!!!!!!flag: "+flag);
		}

		//点赞Flag
		if (flag == 0) {
			// A flag of 0 shows the "no" icon; any other value shows "yes".
			holder.goDing_iv.setImageResource(R.mipmap.no);
		} else {
			holder.goDing_iv.setImageResource(R.mipmap.yes);
		}


		// A zero tmpTotal shows a fixed free label; otherwise the amount is shown with a currency
		// suffix, e.g. 30 becomes "30元".
		if (xsjes ==0){
			holder.xsje.setText("免费");
		}else{
			holder.xsje.setText(xsjes+"元");
		}

		holder.neirong.setText(neirong);

		holder.vip.setImageResource(PublicGo.imgVIP(vip));

		//地址
		if (weizi.equals(context.getResources().getString(R.string.weizikong))) {
			// When the address equals the weizikong string resource it is shown alone; otherwise
			// PublicGo.juLi(range) is added on a second line.
			holder.weizi.setText(weizi);

		}else{
			holder.weizi.setText(weizi + "\n" + PublicGo.juLi(range));
		}

		//点赞
		holder.zan.setText(zan + "");
		//评论
		holder.pinglun.setText(pinglun + "");
		//图标
		holder.imgClass.setImageResource(PublicGo.imgCalss("医疗健康"));
		//文案
		holder.content.setText(content);

		holder.wangming.setText(wangming);

		// The image block is hidden for a null or empty mainImg, which also leaves gv_images with
		// whatever adapter a previous bind gave it.
		if(contentimage!=null&&!contentimage.equals("")){
			holder.rl4.setVisibility(View.VISIBLE);
			initInfoImages(holder.gv_images, contentimage);
		}else{
			holder.rl4.setVisibility(View.GONE);
		}

		PublicGo.setImageNew(holder.touxiang,urlTouxiang);
		holder.time.setText(PublicGo.createDate(time));
		// For example, credit 12 shows " | 12" and credit2 3 shows "3单".
		holder.credit.setText(" | "+credit);
		holder.credit2.setText(credit2+"单");

		// The real-name badge shows only for a non-zero isReal; GONE removes it from layout, so a
		// recycled row does not keep space for it.
		if (isReal ==0){
			holder.shiming.setVisibility(View.GONE);
		}else{
			holder.shiming.setVisibility(View.VISIBLE);
			holder.shiming.setImageResource(R.mipmap.newrz);
		}

			return convertView;
	}

	/**
	 * 内部类
	 */
	static class ViewHolder {
		/**
		 * Per-row cache of child views, created once per inflation and reused for as long as the
		 * row view is recycled.
		 */
		TextView content,zan, pinglun,wangming, time, weizi;
		ImageView touxiang;
		TextView credit;
		TextView credit2;
		RelativeLayout rl4;
		LinearLayout goDing, goPing;
		ImageView shiming, imgClass,vip,goDing_iv;
		MyGridView gv_images;
		TextView xsje,neirong;
	}


	/**
	 * Splits a "|"-separated path string into at most three URLs, builds a fresh grid adapter for
	 * them and makes each thumbnail open the full-screen pager at its own index.
	 */
	public void initInfoImages(MyGridView gv_images, String imgspath) {
		Log.d("@@@@@@@@@", imgspath);
		if (imgspath != null && !imgspath.equals("")) {
			// The pipe is escaped because split takes a regex; "a||b" yields three entries
			// including an empty one, while trailing empty segments are dropped.
			String[] imgs = imgspath.split("\\|");
			final ArrayList<String> imageUrls = new ArrayList<String>();
			Log.d("@@@@@@@@@", imgs.length + "");
			// Only the first three images are kept, e.g. "a|b|c|d" gives [a, b, c]; fewer than
			// three are copied as they are.
			if (imgs.length > 3) {
				for (int i = 0; i < 3; i++) {
					imageUrls.add(imgs[i]);
				}
			} else {
				for (int i = 0; i < imgs.length; i++) {
					imageUrls.add(imgs[i]);
				}
			}

			// Resets the grid to full width and content height each time, because a recycled row
			// may carry parameters from an earlier bind.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			gv_images.setLayoutParams(lp);
			imagesAdapter = new TestGridViewAdapter(context, imageUrls);
			gv_images.setAdapter(imagesAdapter);
			gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					imageBrower(position, imageUrls);
					Log.d("传过去的网址","GG"+String.valueOf(imageUrls));
				}
			});
		}
	}

	/**
	 * Starts ImagePagerActivity with the shown URL list under "image_urls" and the tapped index
	 * under "image_index"; the index counts within the at most three URLs kept for this row.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}
