/*
 * Binds a list of Recreationandentertainment posts to list rows, filling a recycled holder of
 * views with the author's avatar, nickname, grade, credit and verification badge and the post's
 * text, address, price, praise and review counts and up to three thumbnails. Each getView call
 * also attaches click handlers. The avatar opens the author's Personage page, the praise button
 * sends a signed request and updates the item on success, and the review button opens
 * RecreationActivity2 with the post's dbid. Thumbnail taps go from initInfoImages to imageBrower,
 * which opens ImagePagerActivity. Actions needing a signed-in user open LoginActivity when
 * context.app.getUser_2() returns null.
 */
package com.pritetix.wenke.rrbtext.activity9_8;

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

import static android.content.ContentValues.TAG;

/**
 * Rows come only from list, which setList swaps without calling notifyDataSetChanged, so the
 * screen changes only after that call is made.
 */
public class TestListViewAdapter9_8 extends BaseAdapter {

    private BaseActivity context;
    private int wh;
    /**
     * Holds the praise count from the last successful praise reply; being public static, every
     * instance of this adapter shares one value.
     */
    public static int data;
    public static String string;
    private ConfirmDialog confirmDialog;
    private FinalBitmap finalImageLoader;
    private List<Recreationandentertainment> list;
    private LayoutInflater mInflater;
    public static String stringType;

    public TestListViewAdapter9_8(BaseActivity context, List<Recreationandentertainment> list) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        // Worked example: a 1080px-wide screen at density 3 gives 99dp = 297px, so wh = (1080 -
        // 297) / 3 = 261 pixels.
        this.wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99f)) / 3;
        this.list = list;
        // The loader is created once per adapter and shows R.mipmap.fengche while an image is
        // loading.
        this.finalImageLoader = FinalBitmap.create(context);
        this.finalImageLoader.configLoadingImage(R.mipmap.fengche);

    }

    public List<Recreationandentertainment> getList() {
        return list;
    }

    public void setList(List<Recreationandentertainment> list) {
        this.list = list;
    }

    /**
     * A null list counts as zero rows rather than failing.
     */
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    public long getItemId(int position) {
        return list == null ? null : position;
    }

    /**
     * Reassigned by every initInfoImages call, so it refers to the grid adapter of the most
     * recently bound row with images.
     */
    private TestGridViewAdapter imagesAdapter;
    /**
     * Set to the post whose review button was tapped last.
     */
    private Recreationandentertainment openedItem;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("$$$$$$$$$$@@@@@@@@@@@@", list.size()+"");
        // getCount already reports zero rows in this case.
        if (list.size() == 0) {
            return null;
        }
        final ViewHolder holder;
        // A new row is inflated and its views looked up once, then stored as the tag. Recycled
        // rows reuse the tag and skip all findViewById calls.
        if (convertView == null) {
            // With a null parent, the layout params on the row layout's root element are not
            // applied by the inflater.
            convertView = mInflater.inflate(R.layout.item_list_grid_10_3, null);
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
            holder.credit = (TextView) convertView.findViewById(R.id.credit);
            holder.credit2 = (TextView) convertView.findViewById(R.id.credit2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are reattached on every bind because a recycled row would otherwise keep a
        // closure over the position it was first bound to.
        holder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context.app.getUser_2() != null) {
                    // Tapping your own avatar does nothing; only another user's dbid opens the
                    // Personage page.
                    if (!context.app.getUser_2().getDbid().equals(list.get(position).getUser().getDbid())) {
                        Intent intent = new Intent(context, Personage.class);
                        intent.putExtra("dbid", list.get(position).getUser().getDbid());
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
                    // A flag of 1 marks a post already praised, so PublicGo.noDing is shown
                    // instead of sending another request.
                    if (list.get(position).getFlag() == 1) {
                        PublicGo.noDing(context);
                    } else {
                        Log.d(TAG, "测试一共几个: " + list.size());
                        Log.d(TAG, "测试当前第几个: " + position);
                        Log.d(TAG, "测试这条的DBID: " + list.get(position).getDbid());
                        // The item object is captured so the reply updates the same post even if
                        // the list is replaced before the response arrives.
                        final Recreationandentertainment item = list.get(position);
                        RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
                        Log.d("测试环境保护详情点赞/顶-连接借口？？？", "" + params);
                        // The timestamp is sent as a parameter and also goes into the sign, which
                        // is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that
                        // order, so both must use the same value.
                        final String timestamp = System.currentTimeMillis() + "";
                        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        params.addParameter("type", Constants.TYPE);
                        params.addParameter("app_id", Constants.APP_ID);
                        params.addParameter("timestamp", timestamp);
                        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

                        // msgdbid and msgtype together identify which post is being praised.
                        params.addParameter("msgdbid", list.get(position).getDbid());
                        params.addParameter("msgtype", list.get(position).getRaeType());

                        if (context.app.getUser_2() == null) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            params.addParameter("userdbid", context.app.getUser_2().getDbid());
                        }

                        // The request runs asynchronously. Only onSuccess changes any state; the
                        // other callbacks just log.
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String respCode = jsonObject.getString("resp_code");
                                    // Any resp_code other than "000000" is ignored silently, so
                                    // the item and icon stay unchanged.
                                    if (respCode.equals("000000")) {
                                        String respMessage = jsonObject.getString("resp_message");

                                            // getInt throws if the key is missing, and the catch
                                            // below then skips every later step. For example, a
                                            // reply without "reward" still sets the flag but never
                                            // updates the praise count.
                                            int flag = jsonObject.getInt("flag");
                                            item.setFlag(flag);
                                            // The icon changes at once; the notifyDataSetChanged
                                            // call below also rebinds it from the item's new flag.
                                            holder.goDing_iv.setImageResource(R.drawable.yes);

                                        //点赞可以获得奖励
                                        int reward = jsonObject.getInt("reward");
                                        Log.d(TAG, "解析reward: "+reward);
                                        // A nonzero reward is added to the locally cached balance.
                                        // For example, rrb 100 with reward 5 becomes 105, and
                                        // PublicGo.timex is shown; a zero reward shows
                                        // PublicGo.time0 instead.
                                        if(reward != 0){//点赞有赏
                                            Log.d(TAG, "QQQQ目前仁民: "+context.app.getUser_2().getRrb());
                                            context.app.getUser_2().setRrb(context.app.getUser_2().getRrb()+reward);
                                            Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: "+context.app.getUser_2().getRrb());
                                           PublicGo.timex(context);

                                        }else{//点赞无赏
                                            PublicGo.time0(context);
                                        }

                                        Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                                        Log.d("环境保护2级点赞/顶-查看--是否成功", respMessage);

                                        // The server returns the new praise total, which replaces
                                        // the item's count rather than incrementing it locally.
                                        data = jsonObject.getInt("data");
                                        Log.d("测试===请求新数据===", data + "");
                                        Log.d("测试===请求新数据=的位置==", position + "");
                                        Log.d("测试===请求新数据=的位置=的网名=", item.getUser().getNickname() + "");
                                            item.setPraise(data);

                                        // Redraws every visible row so the new count and flag
                                        // appear from the item's data.
                                        notifyDataSetChanged();
                                        }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // On a network error nothing on the item changes, so the user can
                                // tap again.
                                Log.d("测试环境保护详情-第二个", ex + "");
                                ex.printStackTrace();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {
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
                openedItem = list.get(position);
                // The detail screen receives only the post's dbid, not the object itself.
                Intent intent = new Intent(context, RecreationActivity2.class);
                intent.putExtra("dbid", list.get(position).getDbid());
                Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID: " + list.get(position).getDbid());
                Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID位置: " + position);
                context.startActivity(intent);
            }
        });

        User user = list.get(position).getUser();

        String title = null;
        String contentimage = null;
        String urlTouxiang = null;
        String wangming = null;
        String neirong = null;
        int vip = 0;
        long createDate = 0;
        String weizi = null;
        int zan = 0;
        int pinglun = 0;
        int flag = 0;
        int xsjes = 0;
        int credit = 0;
        int credit2 = 0;
        long range = 0;
        long isReal = 0;

        // When the item is null, the defaults above stay in place: zero counts, flag 0 and null
        // strings.
        if (list.get(position) != null) {
            neirong = list.get(position).getDetaile();
            title = list.get(position).getTitle();
            contentimage = list.get(position).getMainImg();
            zan = list.get(position).getPraise();
            pinglun = list.get(position).getReviewNum();
            createDate = list.get(position).getCreateDate();
            xsjes = list.get(position).getTmpTotal();
            urlTouxiang = user.getUrlImg();
            weizi = list.get(position).getDetailedAddress();
            range = list.get(position).getRange();
            wangming = user.getNickname();
            vip = user.getGrade();
            isReal = user.getIsReal();

            credit = user.getCredit();
            credit2 = user.getCredit2();

            flag = list.get(position).getFlag();
            Log.d(TAG, "!!!!!!flag: " + flag);
        }

        // Flag 0 shows the "no" icon; any other value shows "yes".
        if (flag == 0) {
            holder.goDing_iv.setImageResource(R.mipmap.no);
        } else {
            holder.goDing_iv.setImageResource(R.mipmap.yes);
        }

        // A zero total shows the free label; otherwise the amount gets a yuan suffix, so 15 shows
        // as "15元".
        if (xsjes == 0) {
            holder.xsje.setText("免费");
        } else {
            holder.xsje.setText(xsjes + "元");
        }
        holder.neirong.setText(neirong);
        //会员等级
        holder.vip.setImageResource(PublicGo.imgVIP(vip));
        //地址与距离
        if (weizi.equals(context.getResources().getString(R.string.weizikong))) {
            holder.weizi.setText(weizi);
        } else {
            holder.weizi.setText(weizi + "\n" + PublicGo.juLi(range));
        }
        holder.zan.setText(zan+"" + "");
        holder.pinglun.setText(pinglun + "" + "");
        //打标签

        holder.imgClass.setImageResource(PublicGo.imgCalss("休闲娱乐"));

        holder.content.setText(title);
        holder.wangming.setText(wangming);
        // The image block is hidden when the post has no main image, so an empty grid takes no
        // space.
        if (contentimage == null || contentimage.equals("")) {
            holder.rl4.setVisibility(View.GONE);
        } else {
            holder.rl4.setVisibility(View.VISIBLE);
            initInfoImages(holder.gv_images, contentimage);
        }
        PublicGo.setImageNew(holder.touxiang, urlTouxiang);
        holder.time.setText(PublicGo.createDate(createDate));
        //信用
        holder.credit.setText(" | " + credit);
        //单数
        holder.credit2.setText(credit2 + "单");

        // Any nonzero isReal shows the verification badge; zero hides it.
        if (isReal == 0) {
            holder.shiming.setVisibility(View.GONE);
        } else {
            holder.shiming.setVisibility(View.VISIBLE);
            holder.shiming.setImageResource(R.mipmap.newrz);
        }
        return convertView;
    }

    /**
     * The viewer gets the full URL list plus the index to open at, so paging starts at the tapped
     * image.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Caches each row's child views so rebinding a recycled row needs no lookups.
     */
    static class ViewHolder {
        TextView content;
        ImageView goDing_iv;
        TextView weizi;
        TextView zan;
        TextView wangming;
        LinearLayout goDing;
        LinearLayout goPing;
        TextView pinglun;
        TextView xsje;
        MyGridView gv_images;
        TextView neirong;
        TextView time;
        ImageView touxiang;
        ImageView shiming;
        ImageView imgClass;
        ImageView vip;
        TextView credit;
        TextView credit2;
        RelativeLayout rl4;
    }

    public void initInfoImages(MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@", imgspath);
        if (imgspath == null || imgspath.equals("")) {
            return;
        }
        // The pipe is escaped because split takes a regex. Trailing empty pieces are dropped, so
        // "a.jpg|b.jpg|" yields two URLs.
        String[] imgs = imgspath.split("\\|");
        final ArrayList<String> imageUrls = new ArrayList<String>();
        Log.d("@@@@@@@@@", imgs.length + "");
        // 最多显示3张图片
        if (imgs.length > 3) {
            for (int i = 0; i < 3; i++) {
                imageUrls.add(imgs[i]);
            }
        } else {
            for (int i = 0; i < imgs.length; i++) {
                imageUrls.add(imgs[i]);
            }
        }

        RelativeLayout.LayoutParams lp;
        // The grid spans the row's width and grows in height to fit its thumbnails.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gv_images.setLayoutParams(lp);
        // A new grid adapter is built on every bind, since the recycled grid may still show
        // another post's images.
        imagesAdapter = new TestGridViewAdapter(context, imageUrls);
        gv_images.setAdapter(imagesAdapter);

        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid position indexes directly into imageUrls, which holds at most the first
                // three URLs, so the viewer never pages past them.
                imageBrower(position, imageUrls);
                Log.d("传过去的网址", "GG" + imageUrls + "");

            }
        });
    }
}
