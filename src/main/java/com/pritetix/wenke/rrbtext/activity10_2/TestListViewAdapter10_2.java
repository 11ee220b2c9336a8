/*
 * Binds a list of Environmentpro posts to list rows and shows each post's poster avatar, name,
 * grade, verification badge, credits, title, text, up to three images, time, address with
 * distance, and praise and review counts. getView fills a ViewHolder cached in the row's tag,
 * attaches fresh click handlers on every bind and reads all values from the entry at that
 * position. Tapping praise sends a signed form POST through xUtils. A success response updates
 * that entry's flag and praise count, adds any reward to the signed-in user's local balance and
 * refreshes the list. The avatar, comment and image taps each start another activity, and the
 * avatar and praise taps first send the visitor to login when no user is signed in.
 */
package com.pritetix.wenke.rrbtext.activity10_2;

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

/**
 * BaseAdapter over a replaceable list of posts; the praise and comment handlers index into the
 * list when they are clicked, not when they are attached.
 */
public class TestListViewAdapter10_2 extends BaseAdapter {

	private LayoutInflater mInflater;
	private BaseActivity context;
	private FinalBitmap finalImageLoader;
	private int wh;
	/**
	 * Backing data. Every adapter method and click handler reads entries from here by position, so
	 * edits to it must be followed by notifyDataSetChanged to keep shown rows and clicks in step.
	 */
	private List<Environmentpro> list;
	private TestGridViewAdapter imagesAdapter;
	private Environmentpro openedItem;
	private ConfirmDialog confirmDialog;
    /**
     * Static, so it is shared by every instance of this adapter; it holds the praise count parsed
     * from the last successful praise response.
     */
    public static int data;
	public static String string;
	public static String stringType;
    public List<Environmentpro> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setList(
			List<Environmentpro> list) {
		this.list = list;
	}

	/**
	 * Gets the inflater and the image loader from the activity, so the adapter depends on that
	 * activity for its lifetime.
	 */
	public TestListViewAdapter10_2(BaseActivity context,
						   List<Environmentpro> list) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		// width of one image cell: screen width minus margins, split into three
		this.wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context,
				99)) / 3;
		this.list = list;
		// The loading image is set once here and applies to every image this loader fetches.
		finalImageLoader = FinalBitmap.create(context);
		finalImageLoader.configLoadingImage(R.mipmap.fengche);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With a list present, the position must be in range, because List.get throws otherwise.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? null : position;
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView content;
		TextView wangming;
		ImageView vip;
		ImageView touxiang;
		TextView time;
		TextView weizi;
		TextView zan;
		TextView pinglun;
		TextView neirong;
		ImageView shiming;
		ImageView goDing_iv;
		TextView credit;
		TextView credit2;
		LinearLayout goDing;
		LinearLayout goPing;
		MyGridView gv_images;
		ImageView imgNR;
		ImageView imgClass;
		RelativeLayout rl4;
	}
	/**
	 * Builds or reuses one row. Listeners are set again on every call, because a recycled row
	 * would otherwise keep handlers bound to the position it showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d("$$$$$$$$$$@@@@@@@@@@@@",list.size()+"");
		// Final copy of the position, captured by the click handlers created below.
		final int currentIndex = position;
		final ViewHolder holder;
		if(list.size()==0){
			return null;
		}
		// No recycled view: inflate the row layout and look up its children once. A recycled view
		// already carries its holder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listview_huanjing, null);
			holder = new ViewHolder();
			holder.content  = (TextView) convertView.findViewById(R.id.info_tv_content);
			holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);
			holder.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images);
			holder.wangming = (TextView) convertView.findViewById(R.id.home_help_Address);
			holder.vip = (ImageView) convertView.findViewById(R.id.home_help_vip);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
			holder.weizi = (TextView) convertView.findViewById(R.id.weizi);
			holder.zan = (TextView) convertView.findViewById(R.id.praise);
			holder.pinglun = (TextView) convertView.findViewById(R.id.reviewNum);
			holder.goDing = (LinearLayout) convertView.findViewById(R.id.goDing);
			holder.goPing = (LinearLayout) convertView.findViewById(R.id.goPing);
			holder.neirong = (TextView) convertView.findViewById(R.id.neirong);
			holder.shiming = (ImageView) convertView.findViewById(R.id.shiming);
			holder.goDing_iv = (ImageView) convertView.findViewById(R.id.goDing_iv);
			holder.credit = (TextView) convertView.findViewById(R.id.credit);
			holder.credit2 = (TextView) convertView.findViewById(R.id.credit2);
			holder.imgClass = (ImageView) convertView.findViewById(R.id.imgClass);
			// The holder is stored in the tag so the else branch can fetch it on the next reuse of
			// this view.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

				// avatar click: open the poster's profile, or log in first
				holder.touxiang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (context.app.getUser_2() != null) {
							// Compares the signed-in user's dbid with the poster's dbid, so
							// tapping the avatar on one's own post does nothing.
							if (!context.app.getUser_2().getDbid().equals(list.get(currentIndex).getUser().getDbid())) {
								Intent intent = new Intent(context, Personage.class);
								intent.putExtra("dbid", list.get(currentIndex).getUser().getDbid());
								context.startActivity(intent);
							}
						} else {
							Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);
						}
					}
				});
				// praise ("ding") click
				final ViewHolder finalHolder = holder;
				holder.goDing.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// No user signed in leads to login. Flag 1 means this user already praised
						// the post, so only PublicGo.noDing runs and no request is sent.
						if (context.app.getUser_2() == null) {
							Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);
						} else if(list.get(currentIndex).getFlag() == 1){
							// already praised
							PublicGo.noDing(context);
						}else {
							Log.d("ContentValues","\u6d4b\u8bd5\u4e00\u5171\u51e0\u4e2a: "+list.size());
							Log.d("ContentValues", "\u6d4b\u8bd5\u5f53\u524d\u7b2c\u51e0\u4e2a: "+currentIndex);
							Log.d("ContentValues", "\u6d4b\u8bd5\u8fd9\u6761\u7684DBID: "+list.get(currentIndex).getDbid());
							// The entry is captured now, so the response updates the post that was
							// tapped even if the list changes before it arrives.
							final Environmentpro item = list.get(currentIndex);
							RequestParams params = new RequestParams(Constants.URL+"/app/commonInterface/newgetpraise");
							Log.d("\u6d4b\u8bd5\u73af\u5883\u4fdd\u62a4\u8be6\u60c5\u70b9\u8d5e/\u9876-\u8fde\u63a5\u501f\u53e3\uff1f\uff1f\uff1f",params+"");
							// The millisecond timestamp is sent and also hashed into the sign, so
							// both must come from the same value.
							String timestamp = System.currentTimeMillis() + "";
							params.addHeader("Content-Type", "application/x-www-form-urlencoded");
							params.addParameter("type", Constants.TYPE);
							params.addParameter("app_id", Constants.APP_ID);
							params.addParameter("timestamp", timestamp);
							// MD5 over TYPE, timestamp, APP_ID and APP_SECRET joined in that
							// order; changing the order or any part gives a different signature.
							params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
							params.addParameter("msgdbid", list.get(currentIndex).getDbid());
							params.addParameter("msgtype", list.get(currentIndex).getEnvirproType());
							if (context.app.getUser_2() == null) {
								context.startActivity(new Intent(context, LoginActivity.class));
							} else {
								params.addParameter("userdbid", context.app.getUser_2().getDbid());
							}
							// Asynchronous POST. The row is not changed until onSuccess parses a
							// reply.
							x.http().post(params, new Callback.CommonCallback<String>() {

								@Override
								public void onSuccess(String result) {
									Log.d("\u73af\u5883\u4fdd\u62a42\u7ea7\u70b9\u8d5e/\u9876-\u6210\u529f\u8bf7\u6c42\u7684\u7ed3\u679c",result);
									try {
										// Any parse failure, including a missing key, is caught
										// below and only printed.
										JSONObject object = new JSONObject(result);
										String respCode = object.getString("resp_code");
										// Only resp_code "000000" changes state. Any other code
										// leaves the flag, the count and the balance unchanged.
										if (respCode.equals("000000")) {
											String respMessage = object.getString("resp_message");
											int flag = object.getInt("flag");
											// The flag is stored before "reward" is read. If
											// reward is absent, the exception skips the count
											// update, but the flag stays set.
											item.setFlag(flag);
											// Marks the holder captured at bind time. After
											// notifyDataSetChanged, getView sets the icon again
											// from the stored flag.
											finalHolder.goDing_iv.setImageResource(R.drawable.yes);
											// reward credited to the user for praising, 0 if none
											int reward = object.getInt("reward");

											Log.d("ContentValues","\u89e3\u6790reward: "+reward);
											// A nonzero reward is added to the cached balance, for
											// example 10 plus a reward of 5 gives 15, and then
											// timex runs. A reward of 0 runs time0 instead.
											if(reward != 0){
												Log.d("ContentValues","QQQQ\u76ee\u524d\u4ec1\u6c11: "+context.app.getUser_2().getRrb());
												context.app.getUser_2().setRrb(context.app.getUser_2().getRrb() + reward);
												Log.d("ContentValues","QQQQ\u70b9\u8d5e\u5b8c-\u5b58\u5165\u672c\u5730\u7684\u6700\u65b0\u4ec1\u6c11: "+context.app.getUser_2().getRrb());
												PublicGo.timex(context);
											}else{
												PublicGo.time0(context);
                                            }
											Log.d("\u73af\u5883\u4fdd\u62a42\u7ea7\u70b9\u8d5e/\u9876-\u67e5\u770b--\u662f\u5426\u4e3a000",respCode);
											Log.d("\u73af\u5883\u4fdd\u62a42\u7ea7\u70b9\u8d5e/\u9876-\u67e5\u770b--\u662f\u5426\u6210\u529f",respMessage);
											// new praise count
											data = object.getInt("data");
											Log.d("\u6d4b\u8bd5===\u8bf7\u6c42\u65b0\u6570\u636e===",data+"");
											Log.d("\u6d4b\u8bd5===\u8bf7\u6c42\u65b0\u6570\u636e=\u7684\u4f4d\u7f6e==",currentIndex+"");
											Log.d("\u6d4b\u8bd5===\u8bf7\u6c42\u65b0\u6570\u636e=\u7684\u4f4d\u7f6e=\u7684\u7f51\u540d=",item.getUser().getNickname()+"");
								item.setPraise(data);
								notifyDataSetChanged();
										}

								} catch (Exception e){
									e.printStackTrace();
								}
								}

								// A failed request leaves the entry, its flag and the icon
								// unchanged; the error is only logged.
								@Override
								public void onError(Throwable ex, boolean b) {
									Log.d("\u6d4b\u8bd5\u73af\u5883\u4fdd\u62a4\u8be6\u60c5-\u7b2c\u4e8c\u4e2a",ex+"");
									ex.printStackTrace();
								}

								@Override
								public void onCancelled(CancelledException e) {
									Log.d("\u6d4b\u8bd5\u73af\u5883\u4fdd\u62a4\u8be6\u60c5-\u7b2c\u4e09\u4e2a",e+"");

								}

								@Override
								public void onFinished() {
									Log.d("\u6d4b\u8bd5\u73af\u5883\u4fdd\u62a4\u8be6\u60c5-\u7b2c\u56db\u4e2a","onFinished");

                                        }

                                    });
                        }
                    }
                });
                // comment click: open the detail page
                holder.goPing.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the detail activity with the post's dbid. Unlike the avatar and
                        // praise taps, this one does not check for a signed-in user.
                        openedItem = list.get(currentIndex);
                        Intent intent = new Intent(
                                context,
                                Environment_Activity2.class);
                        intent.putExtra("dbid", list.get(currentIndex).getDbid());
                        Log.d("ContentValues","aaaaaaaaaaaaaaaa\u53d1\u9001DBID: "+list.get(currentIndex).getDbid());
                        Log.d("ContentValues","aaaaaaaaaaaaaaaa\u53d1\u9001DBID\u4f4d\u7f6e: "+currentIndex);
                            context.startActivity(intent);
                    }
                });
                // Defaults of zero and null below are what the row shows when the entry at this
                // position is null.
                final User user = list.get(position).getUser();
                String neirong = null;
                String content = null;
                String urlTouxiang = null;
                String wangming = null;
                String weizi = null;
                String contentimage = null;
                int zan, vip, pinglun,flag;
                int credit,credit2;
                long time,range,isReal;
                vip = 0;
                zan = 0;
                pinglun = 0;
                time = 0;
                range = 0;
                credit = 0;
                credit2 = 0;
                flag = 0;
                isReal = 0;
                if (list.get(currentIndex) != null) {
                    neirong = list.get(currentIndex).getNeirong();
                    content = list.get(currentIndex).getTitle();
                    contentimage = list.get(currentIndex).getMainImg();
                    zan = list.get(currentIndex).getPraise();
                    pinglun = list.get(currentIndex).getReviewNum();

                    time = list.get(currentIndex).getCreateDate();
                    urlTouxiang = user.getUrlImg();
                    weizi = list.get(currentIndex).getDetailedAddress();
                    range = list.get(currentIndex).getRange();

                    wangming = user.getNickname();
                    vip = user.getGrade();
                    isReal = user.getIsReal();
                    credit = user.getCredit();
                    credit2 = user.getCredit2();
                    // 0 = not praised yet, 1 = praised
                    flag = list.get(currentIndex).getFlag();
                    Log.d("ContentValues","!!!!!!flag: "+flag);
                }
                // Only a flag of exactly 0 shows the "no" icon; any other value shows "yes".
                if (flag==0) {
                    holder.goDing_iv.setImageResource(R.mipmap.no);
                } else {
                    holder.goDing_iv.setImageResource(R.mipmap.yes);
                }
				holder.imgClass.setImageResource(PublicGo.imgCalss("\u73af\u5883\u4fdd\u62a4"));
				holder.neirong.setText(neirong);
                holder.vip.setImageResource(PublicGo.imgVIP(vip));

                // show the distance only when an address is set
                if (weizi.equals(context.getResources().getString(R.string.weizikong))) {
                    holder.weizi.setText(weizi);
                } else {
                    holder.weizi.setText(weizi
                            + "\n"
                            + PublicGo.juLi(range));
                }
                holder.zan.setText(zan+"");
                holder.pinglun.setText(pinglun+"");
                holder.content.setText(content);
                holder.wangming.setText(wangming);
                // A null or empty main image string hides the whole image block. Otherwise the
                // grid is rebuilt with a new adapter on every bind.
                if (contentimage == null || contentimage.equals("")) {
                    holder.rl4.setVisibility(View.GONE);
                } else {
                    holder.rl4.setVisibility(View.VISIBLE);
                    initInfoImages(holder.gv_images, contentimage);
                }
                // Avatar loading goes through PublicGo rather than the FinalBitmap loader created
                // in the constructor.
                PublicGo.setImageNew(holder.touxiang, urlTouxiang);
                holder.time.setText(PublicGo.createDate(time));

                holder.credit.setText(" | "+credit);
                holder.credit2.setText(credit2+"\u5355");

                // isReal == 0: identity not verified
                if (isReal == 0) {
					// GONE rather than INVISIBLE, so the badge takes no space on unverified
					// posters.
					holder.shiming.setVisibility(View.GONE);
				}else{
					holder.shiming.setVisibility(View.VISIBLE);
					holder.shiming.setImageResource(R.mipmap.newrz);
				}
			return convertView;

	}

	/**
	 * Shows at most three images from a "|"-separated list of image paths.
	 */
	public void initInfoImages(MyGridView gv_images, String imgspath) {
		Log.d("@@@@@@@@@",imgspath);
		if (imgspath != null && !imgspath.equals("")) {
			// split takes a regex, so the pipe is escaped. A trailing separator adds no entry:
			// "a|b|" gives two paths, while "a||b" gives three with an empty middle one.
			String[] imgs = imgspath.split("\\|");
			final ArrayList<String> imageUrls = new ArrayList<>();

			Log.d("@@@@@@@@@",imgs.length+"");
			// Caps the grid at three. For "a|b|c|d", only a, b and c are kept and shown.
			if (imgs.length > 3) {
				for (int i = 0; i < 3; i++) {
					imageUrls.add(imgs[i]);
				}
			} else {
				for (int i = 0; i < imgs.length; i++) {
					imageUrls.add(imgs[i]);
				}
			}
			// These are RelativeLayout params, so the grid is expected to sit inside a
			// RelativeLayout. Full width and content height let the grid grow with its images.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			gv_images.setLayoutParams(lp);
			imagesAdapter = new TestGridViewAdapter(context,
					imageUrls);
			gv_images.setAdapter(imagesAdapter);

			// The list is final so this listener can pass the same capped list that fed the grid.
			gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped grid position is sent as the index into that same list.
					imageBrower(position, imageUrls);
					Log.d("\u4f20\u8fc7\u53bb\u7684\u7f51\u5740","GG"+imageUrls+"");
				}
			});
		}
	}

	/**
	 * Sends the URL list as "image_urls" and the starting position as "image_index" to
	 * ImagePagerActivity.
	 */
	protected void imageBrower(int i, ArrayList<String> imageUrls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageUrls2);
		intent.putExtra("image_index", i);
		context.startActivity(intent);
	}
}
