/*
 * Binds a list of Finding records into ListView rows for a BaseActivity, reusing inflated rows
 * through a ViewHolder kept as the view tag. getView fills text, badges and an image grid from
 * each item and its User, and attaches three row actions: opening the author's Personage screen,
 * posting a praise request over xUtils HTTP, and opening FindingActivity2 for the item. A
 * successful praise reply edits the tapped item and the app's logged-in user, then calls
 * notifyDataSetChanged so rows are rebound from the updated list. initInfoImages splits an item's
 * image string into at most three URLs, and tapping one opens ImagePagerActivity at that index.
 */
package com.pritetix.wenke.rrbtext.activity9_1;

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

public class TestListViewAdapter9_1 extends BaseAdapter {
	private LayoutInflater mInflater;
	private BaseActivity context;
	/**
	 * Pixel width for a three-column image layout, computed once in the constructor and fixed for
	 * the adapter's life.
	 */
	private int wh;
	private List<Finding> list;
	private TestGridViewAdapter imagesAdapter;
	private FinalBitmap finalImageLoader;
	/**
	 * The item whose FindingActivity2 screen was last opened from a row; replaced on each such
	 * tap.
	 */
	private Finding openedItem;
	private ConfirmDialog confirmDialog;
	public static String stringType;
    public static String string;
    /**
     * Static, so shared by every adapter instance: the count read from the "data" field of the
     * most recent successful praise reply.
     */
    public static int data;

	public TestListViewAdapter9_1(BaseActivity context,
			List<Finding> list) {

		// 根据context上下文加载布局
		this.mInflater = LayoutInflater.from(context);

		this.context = context;
		// 调用系统功能 获得屏幕宽度，然后相减等会分三份 ，平局分成3分，自适应宽度（图片）
		wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99)) / 3;
		this.list = list;
		// The loader is created per adapter and shows R.mipmap.fengche while an image is still
		// loading.
		finalImageLoader = FinalBitmap.create(context);
		finalImageLoader.configLoadingImage(R.mipmap.fengche);

	}

	public List<Finding> getList() {
		return list;
	}

	public void setList(List<Finding> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Position must be within 0 to size-1; list.get throws outside that range.
		return list == null ? null : list.get(arg0);
	}

	@Override
	public long getItemId(final int arg0) {
		return list == null ? null : arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		Log.d("$$$$$$$$$$@@@@@@@@@@@@", "" + list.size());

		// With an empty list the method returns null and neither inflates nor binds a row.
		if (list.size() == 0) {
			convertView = null;

		} else {
			// Captured as final for the click listeners below, which index into list when tapped;
			// the praise callback keeps the tapped item itself.
			final int currentIndex = position;

			// A fresh row has every child view looked up once and stored in a ViewHolder; a
			// recycled row reads the same holder back from its tag.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.item_list_grid_9_1,
						null);
				holder = new ViewHolder();

				holder.content = (TextView) convertView
						.findViewById(R.id.info_tv_content);

				holder.rl4 = (RelativeLayout) convertView
						.findViewById(R.id.rl4);
				holder.gv_images = (MyGridView) convertView
						.findViewById(R.id.gv_images);
				holder.wangming = (TextView) convertView
						.findViewById(R.id.home_help_Address);
				holder.vip = (ImageView) convertView
						.findViewById(R.id.home_help_vip);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.touxiang = (ImageView) convertView
						.findViewById(R.id.touxiang);
				holder.weizi = (TextView) convertView.findViewById(R.id.weizi);
				holder.zan = (TextView) convertView.findViewById(R.id.praise);
				holder.pinglun = (TextView) convertView
						.findViewById(R.id.reviewNum);
				holder.xsje = (TextView) convertView.findViewById(R.id.xsje);
				holder.goDing = (LinearLayout) convertView
						.findViewById(R.id.goDing);
				holder.goPing = (LinearLayout) convertView
						.findViewById(R.id.goPing);
				holder.neirong = (TextView) convertView
						.findViewById(R.id.neirong);
				holder.shiming = (ImageView) convertView
						.findViewById(R.id.shiming);
				holder.imgClass = (ImageView) convertView
						.findViewById(R.id.imgClass);
				holder.goDing_iv = (ImageView) convertView
						.findViewById(R.id.goDing_iv);

				holder.credit = (TextView) convertView.findViewById(R.id.credit);
				holder.credit2 = (TextView) convertView.findViewById(R.id.credit2);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Listeners are reattached on every bind, so a recycled row acts on the position it is
			// now showing rather than the one it was built for.
			holder.touxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context.app.getUser_2() != null) {
						
						
						// Tapping one's own avatar does nothing; another author's avatar opens
						// Personage with that author's dbid, and with no logged-in user the login
						// screen opens.
						if (!context.app.getUser_2().getDbid()
								.equals(list.get(currentIndex).getUser().getDbid())) {
							//跳转到个人中心

							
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
			holder.goDing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context.app.getUser_2() == null) {
						
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
						
					} else {

						// When the item's flag is 1 only PublicGo.noDing runs and no request is
						// sent; any other flag value sends the praise request.
						if (list.get(currentIndex).getFlag() == 1) {
							
							PublicGo.noDing(context);
							
						} else {
							
							
							Log.d("ContentValues", "测试一共几个: "+list.size());
							Log.d("ContentValues", "测试当前第几个: "+currentIndex);
							
							
							Log.d("ContentValues", "测试这条的DBID: "+list.get(currentIndex).getDbid());
							
							// The item is captured now so the reply updates this record even if
							// the list is edited while the request is in flight.
							final Finding item = list.get(currentIndex);
							 RequestParams params = new RequestParams(Constants.URL+"/app/commonInterface/newgetpraise");
							    Log.d("测试环境保护详情点赞/顶-连接借口？？？",params+"");
							    
								String time = System.currentTimeMillis()+"";
								params.addHeader ("Content-Type", "application/x-www-form-urlencoded");
								params.addParameter("type", Constants.TYPE);
								params.addParameter("app_id", Constants.APP_ID);
								params.addParameter("timestamp", time);
								// The signature is the MD5 of TYPE, the millisecond timestamp,
								// APP_ID and APP_SECRET concatenated in that order, and the same
								// timestamp string is sent beside it.
								params.addParameter("sign", MD5Util.md5(Constants.TYPE+time+Constants.APP_ID+Constants.APP_SECRET));
								params.addParameter("msgdbid", list.get(currentIndex).getDbid());
								params.addParameter("msgtype", list.get(currentIndex).getFdType());
								if(context.app.getUser_2()==null){
									
									context.startActivity(new Intent(context,
											LoginActivity.class));
									
								}else{
									params.addParameter("userdbid", context.app.getUser_2().getDbid());
								}
								
								// The reply arrives asynchronously; it updates the tapped item
								// and the holder captured at bind time.
								x.http().post(params, new Callback.CommonCallback<String>(){
									@Override
									public void onSuccess(String result) {
										Log.d("环境保护2级点赞/顶-成功请求的结果", result);
										
										try {
											JSONObject jsonObject=new JSONObject(result);
											String respCode =jsonObject.getString("resp_code");
											
											// Only a resp_code of "000000" changes any state; any
											// other code leaves the item, the user and the view
											// untouched.
											if(respCode.equals("000000")){
												
												String message = jsonObject.getString("resp_message");
												
												int flag=jsonObject.getInt("flag");	
												// The server's flag replaces the local one, so the
												// next bind picks the icon from it.
												item.setFlag(flag);
												holder.goDing_iv.setImageResource(R.drawable.yes);
												
												
												// 点赞奖励计入本地仁人币
												int reward=jsonObject.getInt("reward");
												Log.d("ContentValues", "解析reward: "+reward);
												// A non-zero reward is added to the logged-in user's
												// in-memory rrb balance, e.g. 10 plus a reward of 5
												// gives 15, followed by PublicGo.timex; a zero
												// reward calls PublicGo.time0 instead.
												if(reward!=0){
													
													Log.d("ContentValues", "QQQQ目前仁民: "+context.app.getUser_2().getRrb());
													context.app.getUser_2().setRrb(context.app.getUser_2().getRrb()+reward);
													Log.d("ContentValues", "QQQQ点赞完-存入本地的最新仁民: "+context.app.getUser_2().getRrb());
													
													//有赏金
													PublicGo.timex(context);
													
												}else{
													PublicGo.time0(context);
												}
												
												
												Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
												Log.d("环境保护2级点赞/顶-查看--是否成功", message);
												data=jsonObject.getInt("data");
												Log.d("测试===请求新数据===", ""+data);
												Log.d("测试===请求新数据=的位置==", ""+currentIndex);
												Log.d("测试===请求新数据=的位置=的网名=", ""+item.getUser().getNickname());
												// The praise count shown is the server's number, not
												// a local increment of the old count.
												item.setPraise(data);
												// Rebinding every row redraws the count and the flag
												// icon from the updated item.
												notifyDataSetChanged();

												
											}
											
										} catch (Exception e) {
											e.printStackTrace();
										}
						
										
									}
									@Override
									public void onError(Throwable ex, boolean isOnCallback) {
										Log.d("测试环境保护详情-第二个", ex+"");
										ex.printStackTrace();
									}
									@Override
									public void onCancelled(Callback.CancelledException cex) {
										Log.d("测试环境保护详情-第三个", cex+"");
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
					// Records the tapped item, then opens FindingActivity2 keyed only by the
					// item's dbid.
					openedItem =list.get(currentIndex);
					Intent intent = new Intent(context,FindingActivity2.class);
					
					
					intent.putExtra("dbid", list.get(currentIndex).getDbid());

					Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID: "+list.get(currentIndex).getDbid());
					Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID位置: "+currentIndex);
					context.startActivity(intent);
				}
			});
			
            
			// Defaults used when the item at this position is null: empty text, zero counts and
			// the flag-0 icon.
			String contentimage = null;
			String  content = null;
			String urlTouxiang=null;
			String weizi=null;
			String wangming=null;
			String neirong=null;
			int flag=0;
			
			
			int vip=0;
			int zan=0;
			int pinglun=0;
			int xsje=0;
			int credit=0;
			int credit2=0;
			
			long time=0;
			long range=0;
			long isReal=0;
			// The author's User is read before the item's null check, and every author field below
			// comes from it.
			User user = list.get(currentIndex).getUser();
			if (list.get(currentIndex) != null) {

				       neirong=list.get(currentIndex).getDetaile();
					   content = list.get(currentIndex).getTitle();
					   contentimage = list.get(currentIndex).getMainImg();
					   zan=list.get(currentIndex).getPraise();
					   pinglun=list.get(currentIndex).getReviewNum();
					   time=list.get(currentIndex).getCreateDate();
					   xsje=list.get(currentIndex).getTmpTotal();
					   urlTouxiang=user.getUrlImg();
					   weizi=list.get(currentIndex).getDetailedAddress();
					   range=list.get(currentIndex).getRange();
					   wangming=user.getNickname();
					   vip=user.getGrade();
					   isReal=user.getIsReal();
					   credit=user.getCredit();
					   credit2=user.getCredit2();
					flag=list.get(currentIndex).getFlag();
					
					Log.d("ContentValues", "!!!!!!flag: "+flag);

			}
			// Flag 0 shows R.mipmap.no; any other value shows R.mipmap.yes.
			if(flag==0){
				holder.goDing_iv.setImageResource(R.mipmap.no);
			}else{
				holder.goDing_iv.setImageResource(R.mipmap.yes);
			}
			// A total of 0 shows the fixed free label; any other value is shown with the 元 suffix,
			// e.g. 25 becomes "25元".
			if(xsje==0){
				holder.xsje.setText("免费");
			}else{
				holder.xsje.setText(xsje+"元");
			}
			holder.neirong.setText(neirong);
			holder.vip.setImageResource(PublicGo.imgVIP(vip));
			
			// When the address equals the R.string.weizikong text it is shown alone; otherwise the
			// line gains a newline and the distance that PublicGo.juLi formats from range.
			if(weizi.equals(context.getResources().getString(R.string.weizikong))){
				holder.weizi.setText(weizi);
			}else{
			holder.weizi.setText(weizi+"\n"+PublicGo.juLi(range));
			}
			holder.zan.setText(zan+"");
			holder.pinglun.setText(pinglun+"");
			
			// Every row gets the icon for the same fixed category label, whatever the item holds.
			holder.imgClass.setImageResource(PublicGo.imgCalss("寻人找物"));

			holder.content.setText(content);

			holder.wangming.setText(wangming);

			// The image area is shown only for a non-null, non-empty image string and hidden
			// otherwise, so a recycled row does not keep the previous item's grid.
			if (contentimage != null && !contentimage.equals("")) {
				holder.rl4.setVisibility(View.VISIBLE);

				initInfoImages(holder.gv_images, contentimage);

			} else {
				holder.rl4.setVisibility(View.GONE);
			}
			

			PublicGo.setImageNew(holder.touxiang,
					urlTouxiang);

			
			holder.time.setText(PublicGo.createDate(time));

			
			// Credit values are written as " | 12" and "3单" for credit 12 and credit2 3.
			holder.credit.setText(" | " +  credit);
			holder.credit2.setText( credit2  + "单");
			// An isReal of 0 hides the badge; any other value shows R.mipmap.newrz.
			if(isReal==0){
				holder.shiming.setVisibility(View.GONE);
			}else{
				holder.shiming.setVisibility(View.VISIBLE);
				holder.shiming.setImageResource(R.mipmap.newrz);
			}
			
			
		}
		return convertView;
	}
	/**
	 * Builds a grid of at most three image URLs from a "|"-separated string and makes each cell
	 * open the full-size pager; a null or empty string leaves the grid unchanged.
	 */
	public void initInfoImages(MyGridView gv_images, String imgspath) {
		Log.d("@@@@@@@@@", imgspath);
		if (imgspath != null && !imgspath.equals("")) {
			// The pipe is escaped because split takes a regex, e.g. "a.jpg|b.jpg" gives two
			// entries; trailing empty pieces are dropped but inner ones such as the middle of
			// "a||b" are kept.
			String[] imgs = imgspath.split("\\|");
			final ArrayList<String> imageUrls = new ArrayList<String>();
			Log.d("@@@@@@@@@", imgs.length + "");
			// Only the first three pieces are used, e.g. "a|b|c|d" yields a, b and c.
			if (imgs.length > 3) {
				for (int i = 0; i < 3; i++) {
					imageUrls.add(imgs[i]);
				}
			} else {
				for (int i = 0; i < imgs.length; i++) {
					imageUrls.add(imgs[i]);
				}

			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			gv_images.setLayoutParams(lp);

			// GridView的适配器
			imagesAdapter = new TestGridViewAdapter(context, imageUrls);
			gv_images.setAdapter(imagesAdapter);

			gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The tapped position indexes the same capped URL list, so the pager opens on
					// the image that was tapped.
					imageBrower(position, imageUrls);
					Log.d("传过去的网址", "GG" + imageUrls);

				}

			});

		}

	}

	// 查看大图
	protected void imageBrower(int position, ArrayList<String> urls2) {
		// Passes the URL list and the start index as the "image_urls" and "image_index" extras of
		// ImagePagerActivity.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Holds one row's child views, found once per inflated row and reused on every later bind of
	 * that row.
	 */
	static class ViewHolder {
		TextView weizi;
		TextView zan;
		TextView pinglun;
		TextView xsje;
		TextView wangming;
		TextView time;
		TextView content;
		RelativeLayout rl4;
		ImageView touxiang;
		ImageView imgClass;
		ImageView vip;
		ImageView shiming;
		ImageView goDing_iv;

		MyGridView gv_images;
		
		TextView credit;
		TextView credit2;
		LinearLayout goDing;
		LinearLayout goPing;
		TextView neirong;
	}

}
