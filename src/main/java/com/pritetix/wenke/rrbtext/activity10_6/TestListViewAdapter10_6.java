/*
 * Binds a list of Customandrites posts to recycled ListView rows through a ViewHolder, showing
 * author, text, price, address, counters and up to three thumbnails. Each bind also wires three
 * click handlers. The avatar opens the author's Personage page or login. The praise button posts a
 * signed request and, on success, updates the item's flag and praise count and refreshes the list.
 * The comment button opens CultureActivity2 with the post's dbid. Thumbnails open
 * ImagePagerActivity, and the adapter state that these paths write is the list, the static data
 * field, openedItem and imagesAdapter.
 */
package com.pritetix.wenke.rrbtext.activity10_6;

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

public class TestListViewAdapter10_6 extends BaseAdapter {
	private static final String TAG = "ContentValues";
	public static String string ;
	public static String stringType;
	/**
	 * Static, so it is shared by every instance; it holds the praise count from the most recent
	 * successful praise response.
	 */
	public static int data ;
	private LayoutInflater mInflater; // 用来填充item的视图
	private BaseActivity context; // 上下文
	private int wh;

	private List<Customandrites> list; // 列表数据

	private ConfirmDialog confirmDialog;
	private FinalBitmap finalImageLoader;
    private TestGridViewAdapter imagesAdapter;
	/**
	 * Records the post whose detail page was last opened from a row's comment button.
	 */
	private Customandrites openedItem;

    public TestListViewAdapter10_6(BaseActivity context, List<Customandrites> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// One third of the screen width left after 99dp. For example, 1080px width at density 3
		// gives (1080 - 297) / 3 = 261.
		wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99.0F)) / 3;
		this.list = list;
		finalImageLoader = FinalBitmap.create(context);
		finalImageLoader.configLoadingImage(R.mipmap.fengche);
	}
	public List<Customandrites> getList() {
		return list;
	}

	public void setList(List<Customandrites> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows rather than throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Delegates to List.get, so an out-of-range position throws.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift whenever items are inserted or removed.
		return list == null ? null : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured as final so the click listeners can use it. They read the list at click time,
		// so after setList they see whatever item now sits at this index.
		final int currentIndex = position;
		Log.d("$$$$$$$$$$@@@@@@@@@@@@", list.size()+"");
		if (list.size() == 0) {
			return null;
		} else {
			ViewHolder holder;
			// Inflation and the findViewById lookups happen only when no recycled view is offered;
			// a recycled row reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list_grid_10_6, null);
				holder = new ViewHolder();
				holder.content = (TextView) convertView.findViewById(R.id.info_tv_content);
				holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);
				holder.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images);
				holder.wangming = (TextView) convertView.findViewById(R.id.home_help_Address);
				holder.vip = (ImageView) convertView.findViewById(R.id.home_help_vip);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
				holder.weizi = (TextView) convertView.findViewById(R.id.weizi);
				holder.zan = (TextView) convertView.findViewById(R.id.praise);
				holder.pinglun = (TextView) convertView.findViewById(R.id.reviewNum);
				holder.xsje = (TextView) convertView.findViewById(R.id.xsje);
				holder.goDing = (LinearLayout) convertView.findViewById(R.id.goDing);
				holder.goPing = (LinearLayout) convertView.findViewById(R.id.goPing);
				holder.neirong = (TextView) convertView.findViewById(R.id.neirong);
				holder.shiming = (ImageView) convertView.findViewById(R.id.shiming);
				holder.imgClass = (ImageView) convertView.findViewById(R.id.imgClass);
				holder.goDing_iv = (ImageView) convertView.findViewById(R.id.goDing_iv);
				holder.credit = (TextView)convertView.findViewById(R.id.credit);
				holder.credit2 = (TextView)convertView.findViewById(R.id.credit2);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Listeners are reattached on every bind because a recycled row still carries the
			// previous position's listener.
			holder.touxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				// A logged-in user tapping their own avatar gets no action, another user's avatar
				// opens Personage with that author's dbid, and with no user the login screen
				// opens.
				if (context.app.getUser_2()!=null){
					if (!context.app.getUser_2().getDbid().equals(list.get(currentIndex).getUser().getDbid())){
						Intent intent = new Intent(context,Personage.class);
						intent.putExtra("dbid",list.get(currentIndex).getUser().getDbid());
						context.startActivity(intent);
					}
				}else {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}

				}
			});

			// Final copy so the asynchronous callback can reach this row's praise icon.
			final ViewHolder holderCopy = holder;
            holder.goDing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if (context.app.getUser_2()==null)
					{
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
					else {

						// A flag of 1 marks the post as already praised, so PublicGo.noDing runs
						// and no request is sent.
						if (list.get(currentIndex).getFlag() == 1){
							PublicGo.noDing(context);
						}else {

						Log.d(TAG, "测试一共几个: " +list.size());
						Log.d(TAG, "测试当前第几个: " +(currentIndex));
						Log.d(TAG, "测试这条的DBID: " +list.get(currentIndex).getDbid());

						// Holding the item object lets the callback update that same post even if
						// the list changes before the response arrives.
						final Customandrites item = list.get(currentIndex);
						RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
						Log.d("测试环境保护详情点赞/顶-连接借口？？？",params+"");
										// The timestamp is in milliseconds, and the sign is the
										// MD5 of type, timestamp, app id and secret concatenated
										// in exactly that order, so the server can recompute it
										// from the sent fields.
										String timestamp = System.currentTimeMillis()+"";
										params.addHeader("Content-Type", "application/x-www-form-urlencoded");
										params.addParameter("type", Constants.TYPE);
										params.addParameter("app_id", Constants.APP_ID);
										params.addParameter("timestamp", timestamp);
										params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

										params.addParameter("msgdbid",list.get(currentIndex).getDbid());
										params.addParameter("msgtype",list.get(currentIndex).getCarType());

							// The outer branch already ensured a user exists, so in practice
							// userdbid is always added here.
							if (context.app.getUser_2() != null) {
										params.addParameter("userdbid", context.app.getUser_2().getDbid());
							} else {
										context.startActivity(new Intent(context, LoginActivity.class));
									}
										// The post is asynchronous, so onClick returns at once and
										// all row updates happen in onSuccess.
										x.http().post(params, new Callback.CommonCallback<String>() {
											@Override
											public void onSuccess(String result) {
												Log.d("环境保护2级点赞/顶-成功请求的结果", result);
												try {
													JSONObject jsonObject = new JSONObject(result);
													String respCode = jsonObject.getString("resp_code");
													// Only resp_code "000000" changes state; other codes
													// are ignored, and a JSON parse failure is caught
													// and printed.
													if (respCode.equals("000000")) {
														String respMessage = jsonObject.getString("resp_message");

														int flag = jsonObject.getInt("flag");
														// Storing the returned flag means the next bind
														// shows the yes icon and the next tap goes to
														// noDing.
														item.setFlag(flag);
														holderCopy.goDing_iv.setImageResource(R.drawable.yes);
														// 存入仁币
														int reward = jsonObject.getInt("reward");
														Log.d(TAG, "解析reward: " + reward);

														// A nonzero reward is added to the cached user's
														// balance (10 plus a reward of 2 gives 12) and
														// triggers PublicGo.timex; a zero reward calls
														// PublicGo.time0 instead.
														if (reward != 0) {
															Log.d(TAG, "QQQQ目前仁币: " + context.app.getUser_2().getRrb());
															context.app.getUser_2().setRrb(context.app.getUser_2().getRrb()+reward);
															Log.d(TAG, "QQQQ点赞完-存入本地的最新仁币: " + context.app.getUser_2().getRrb());
														PublicGo.timex(context);
														}else {
															PublicGo.time0(context);
														}

														Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
														Log.d("环境保护2级点赞/顶-查看--是否成功", respMessage);
														// The server's new praise count goes into the static
														// field and the item. notifyDataSetChanged then
														// rebinds the visible rows so the counter text
														// updates.
														data = jsonObject.getInt("data");
														Log.d("测试===请求新数据===", data + "");
														Log.d("测试===请求新数据=的位置==", (currentIndex) + "");
														Log.d("测试===请求新数据=的位置=的网名=", item.getUser().getNickname() + "");
														item.setPraise(data);
														TestListViewAdapter10_6.this.notifyDataSetChanged();

													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onError(Throwable ex, boolean isOnCallback) {
												Log.d("测试环境保护详情-第二个", ex + "");
												ex.printStackTrace();
											}

											@Override
											public void onCancelled(Callback.CancelledException cex) {
												Log.d("测试环境保护详情-第三个", cex + "");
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

      holder.goPing.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The clicked post is remembered before the detail activity starts.
						openedItem = list.get(currentIndex);
						Intent intent = new Intent(context, CultureActivity2.class);
						intent.putExtra("dbid",list.get(currentIndex).getDbid());
						Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID: " +list.get(currentIndex).getDbid());
						Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID位置: " +currentIndex);
						context.startActivity(intent);
				}
          });

            // The author is read before the item null check below.
            User user = list.get(position).getUser();
			String content = null;		//标题信息，text
			String contentimage = null;		//图片列表
			String urlTouxiang = null;		//头像
			String wangming = null;
			String neirong = null;		//详情
			int vip = 0;
			long time = 0;
			String weizi = null;
			int zan = 0;
			int pinglun = 0;
			int flag = 0;
			int xsjes = 0;
			int credit = 0;
			int credit2 = 0;
			long range = 0;
			long isReal = 0;		//是否实名认证，为0则未认证
			// If the item is null, the defaults above remain: null texts and zero counters.
			if (list.get(position) != null){
				neirong = list.get(position).getDetaile();		//详情
				content = list.get(position).getTitle();			//标题
				contentimage = list.get(position).getMainImg();		//图片列表 之 分解
				zan = list.get(position).getPraise();				//点赞
				pinglun = list.get(position).getReviewNum();		//评论
				time = list.get(position).getCreateDate();			//时间
				xsjes = list.get(position).getTmpTotal();			//显示计费
				urlTouxiang = user.getUrlImg();						//头像
				weizi = list.get(position).getDetailedAddress();	//地址
				range = list.get(position).getRange();				//距离
				wangming = user.getNickname();						//网名
				vip = user.getGrade();								//vip
				isReal = user.getIsReal();
				credit = user.getCredit();
				credit2 = user.getCredit2();
				flag = list.get(position).getFlag();
				Log.d(TAG, "!!!!!!flag: "+flag);
			}
			// Any flag other than 0 shows the praised icon.
			if (flag == 0){
				holder.goDing_iv.setImageResource(R.mipmap.no);
			}else {
				holder.goDing_iv.setImageResource(R.mipmap.yes);
			}
			// A total of 0 displays as free; otherwise the amount gets a yuan suffix, so 5 becomes
			// "5元".
			if (xsjes == 0){
				holder.xsje.setText("免费");
			}else{
				holder.xsje.setText(xsjes+"元");
			}
            holder.neirong.setText(neirong);
			holder.vip.setImageResource(PublicGo.imgVIP(vip));
            // When the address equals the placeholder string, only that text is shown. Otherwise a
            // second line adds the distance formatted by PublicGo.juLi.
            if (weizi.equals(context.getResources().getString(R.string.weizikong))) {	//地址为空时只显示该文字
            holder.weizi.setText(weizi);
            }else {																						//否则显示地址+距离
            holder.weizi.setText(weizi+"\n"+PublicGo.juLi(range));
            }
			holder.zan.setText(zan + "");									//点赞
			holder.pinglun.setText(pinglun + "");							//评论
			// Every row gets the same category icon, chosen by a fixed label.
			holder.imgClass.setImageResource(PublicGo.imgCalss("文化礼仪"));	//标签
			holder.content.setText(content);								//内容
			holder.wangming.setText(wangming);								//网名
			// Rows without an image string hide the whole image area so that no empty grid takes
			// up space.
			if (contentimage == null || contentimage.equals("")) {
				holder.rl4.setVisibility(View.GONE);					//图片展示
			} else {
				holder.rl4.setVisibility(View.VISIBLE);
				initInfoImages(holder.gv_images, contentimage);
			}
			PublicGo.setImageNew(holder.touxiang,urlTouxiang);				//头像
			holder.time.setText(PublicGo.createDate(time));
			// Rendered as " | 12" and "7单" for values 12 and 7.
			holder.credit.setText(" | "+credit);
			holder.credit2.setText(credit2+"单");
			// An isReal of 0 means not verified, so the badge is hidden; any other value shows it.
			if (isReal == 0){
				holder.shiming.setVisibility(View.GONE);
			}else {
				holder.shiming.setVisibility(View.VISIBLE);
				holder.shiming.setImageResource(R.mipmap.newrz);
			}
			return convertView;
		}
	}
	/**
	 * Caches a row's child views in its tag so that rebinding skips findViewById.
	 */
	static class ViewHolder {
		TextView time, content, weizi, neirong;
		TextView wangming, zan, pinglun;
		TextView xsje,credit,credit2;//显示金额
		ImageView touxiang, shiming;
		ImageView goDing_iv;//点赞后修改的图片
		LinearLayout goDing, goPing;
		MyGridView gv_images;
		RelativeLayout rl4;
		ImageView vip, imgClass;
	}
	// 填充动态图片的控件，最多显示3张
	public void initInfoImages(MyGridView gv_images, String imgspath) {
		// Does nothing when the path string is null or empty.
		Log.d("@@@@@@@@@",imgspath);
		if (imgspath == null || imgspath.equals("")) {
		} else {

			// The pipe is escaped because split takes a regex. For example, "a|b|c|d" yields four
			// parts, and only a, b and c are kept.
			String[] imgs = imgspath.split("\\|");
			final ArrayList<String> imageUrls = new ArrayList<>();

			Log.d("@@@@@@@@@",imgs.length+"");
			if (imgs.length > 3) {
				for (int i = 0; i < 3; i++) {
					imageUrls.add(imgs[i]);
				}
			} else {
				for (int i = 0; i < imgs.length; i++) {
					imageUrls.add(imgs[i]);
				}
			}
			// The grid fills the parent's width and takes the height of its content.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			gv_images.setLayoutParams(lp);
			// A fresh grid adapter is built on every call, so the field holds only the most
			// recently bound row's adapter.
			imagesAdapter = new TestGridViewAdapter(context,imageUrls);
			gv_images.setAdapter(imagesAdapter);

			// A tap opens the image viewer at the tapped index over the same list of up to three
			// URLs.
			gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					imageBrower(position, imageUrls);
					Log.d("传过去的网址","GG"+imageUrls);
				}
			});

		}
	}

	/**
	 * Passes the URL list as "image_urls" and the start position as "image_index" to
	 * ImagePagerActivity.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
}
