/*
 * Binds a list of Rentalcarhouse posts to feed rows for a list view, inflating item_list_grid_9_2
 * once per recycled row and caching its child views in a ViewHolder. Each bind fills the row from
 * the item and its User, and re-attaches click handlers. A tap on the avatar opens the poster's
 * Personage page. A tap on the praise area sends a signed POST, writes the returned flag and
 * praise count back into the item, and calls notifyDataSetChanged so every row is redrawn from the
 * updated list. Image paths are split into at most three thumbnails, and tapping one opens
 * ImagePagerActivity. The list object is shared with callers through getList and setList, and the
 * static data field keeps the most recent praise count across all instances.
 */
package com.pritetix.wenke.rrbtext.activity9_2;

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
 * Row adapter whose rows are all drawn from the list field, which may be replaced at any time
 * through setList.
 */
public class TestListViewAdapter9_2 extends BaseAdapter {
    private LayoutInflater mInflater;

    private TestGridViewAdapter imagesAdapter;
    private List<Rentalcarhouse> list;
    private BaseActivity context;
    private ConfirmDialog confirmDialog;
    private FinalBitmap finalImageLoader;
    /**
     * Thumbnail side length in pixels, computed once in the constructor from the screen width.
     */
    private int wh;
    /**
     * Static, so it is shared by every instance and overwritten by each successful praise
     * response.
     */
    public static int data = 0;
    public static String string;
    public static String stringType;
    private Rentalcarhouse rentalcarhouse;

    public TestListViewAdapter9_2(BaseActivity context, List<Rentalcarhouse> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // Takes the screen width minus 99dp and splits it into three equal columns. For example,
        // on a 1080px screen at density 3, 99dp is 297px, so (1080 - 297) / 3 = 261.
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99.0F)) / 3;

        this.list = list;
        finalImageLoader = FinalBitmap.create(context);
        // R.mipmap.fengche is the placeholder this loader shows while an image is loading.
        finalImageLoader.configLoadingImage(R.mipmap.fengche);
    }

    public List<Rentalcarhouse> getList() {
        return list;
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged afterwards for the rows
     * to show the new list.
     */
    public void setList(List<Rentalcarhouse> list) {
        this.list = list;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list view asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {

        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return list == null ? null : Integer.valueOf(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("$$$$$$$$$$@@@@@@@@@@@@", list.size() + "");
        if (list.size() == 0) {
            return null;
        }
        ViewHolder holder;
        // The position is copied into a final local because the anonymous listeners below read it
        // when they fire. Handlers are reattached on every bind, so a recycled row always acts on
        // the position it currently shows.
        final int currentIndex = position;
        // A null convertView means no row is free for reuse, so one is inflated and its views are
        // looked up once. A recycled row brings its ViewHolder back through the view tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_grid_9_2, null);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.info_tv_content); //标题
            holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4); //九宫格容器
            holder.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images); //九宫格
            holder.wangming = (TextView) convertView.findViewById(R.id.home_help_Address); //网名
            holder.vip = (ImageView) convertView.findViewById(R.id.home_help_vip);//VIP等级
            holder.time = (TextView) convertView.findViewById(R.id.time);// 时间
            holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);//头像
            holder.weizi = (TextView) convertView.findViewById(R.id.weizi);//位置
            holder.zan = (TextView) convertView.findViewById(R.id.praise);//赞
            holder.pinglun = (TextView) convertView.findViewById(R.id.reviewNum);//评论
            holder.xsje = (TextView) convertView.findViewById(R.id.xsje);//金额
            holder.goDing = (LinearLayout) convertView.findViewById(R.id.goDing);//顶
            holder.goPing = (LinearLayout) convertView.findViewById(R.id.goPing);//评论
            holder.neirong = (TextView) convertView.findViewById(R.id.neirong);//内容
            holder.shiming = (ImageView) convertView.findViewById(R.id.shiming);//是否实名
            holder.imgClass = (ImageView) convertView.findViewById(R.id.imgClass);
            holder.goDing_iv = (ImageView) convertView.findViewById(R.id.goDing_iv);
            holder.credit = (TextView) convertView.findViewById(R.id.credit);
            holder.credit2 = (TextView) convertView.findViewById(R.id.credit2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //去个人主页
        holder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user the tap goes to LoginActivity. When the poster's dbid
                // equals the current user's dbid, the tap does nothing; any other poster opens
                // Personage with that dbid.
                if (context.app.getUser_2() != null) {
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
        // A final copy of the holder, so the network callback can reach this row's praise icon.
        final ViewHolder holderCopy = holder;
        //点赞(顶)界面
        holder.goDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context.app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // A flag of 1 means the current user has already praised this post, so
                    // PublicGo.noDing is shown and no request is sent.
                    if (list.get(currentIndex).getFlag() == 1) {
                        PublicGo.noDing(context);
                    } else {
                        Log.d("ContentValues", "测试一共几个: " + list.size());
                        Log.d("ContentValues", "测试当前第几个: " + currentIndex);
                        Log.d("ContentValues", "测试这条的DBID: " + list.get(currentIndex).getDbid());
                        // The item is captured here so the callback updates the same object even
                        // if the list reference changes before the response arrives.
                        final Rentalcarhouse item = list.get(currentIndex);
                        RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
                        Log.d("测试环境保护详情点赞/顶-连接借口？？？", params + "");
                        String timestamp = System.currentTimeMillis() + "";
                        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        params.addParameter("type", Constants.TYPE);
                        params.addParameter("app_id", Constants.APP_ID);
                        params.addParameter("timestamp", timestamp);
                        // The signature is the MD5 of TYPE, then timestamp, then APP_ID, then
                        // APP_SECRET, joined with no separator. The same timestamp string is also
                        // sent as its own parameter.
                        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                        params.addParameter("msgdbid", list.get(currentIndex).getDbid());
                        params.addParameter("msgtype", list.get(currentIndex).getRchType());
                        if (context.app.getUser_2() == null) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            params.addParameter("userdbid", context.app.getUser_2().getDbid());
                        }

                        // The POST is asynchronous, so this click handler returns at once and all
                        // state changes happen in onSuccess.
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String respCode = jsonObject.getString("resp_code");
                                    // Only resp_code "000000" counts as success; any other code
                                    // leaves the item unchanged. A missing or mistyped JSON field
                                    // throws, and the catch below logs it.
                                    if (respCode.equals("000000")) {
                                        String str = jsonObject.getString("resp_message");
                                        int flag = jsonObject.getInt("flag");
                                        item.setFlag(flag);
                                        holderCopy.goDing_iv.setImageResource(R.drawable.yes);
                                        int reward = jsonObject.getInt("reward");
                                        Log.d("ContentValues", "解析reward: " + reward);
                                        // A non-zero reward is added to the user's cached rrb
                                        // balance and PublicGo.timex is shown; for example, 50
                                        // plus a reward of 5 gives 55. A zero reward shows
                                        // PublicGo.time0 instead.
                                        if (reward != 0) {
                                            Log.d("ContentValues", "QQQQ目前仁民: " + context.app.getUser_2().getRrb());
                                            context.app.getUser_2().setRrb(context.app.getUser_2().getRrb() + reward);
                                            Log.d("ContentValues", "QQQQ点赞完-存入本地的最新仁民: " + context.app.getUser_2().getRrb());
                                            PublicGo.timex(context);
                                        } else {
                                            PublicGo.time0(context);
                                        }
                                        Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                                        Log.d("环境保护2级点赞/顶-查看--是否成功", str);
                                        //获取新数据
                                        data = jsonObject.getInt("data");
                                        Log.d("测试===请求新数据===", data + "");
                                        Log.d("测试===请求新数据=的位置==", currentIndex + "");
                                        Log.d("测试===请求新数据=的位置=的网名=", item.getUser().getNickname() + "");
                                        //根据返回的新点赞数量，重置list的数量，刷新显示
                                        item.setPraise(data);
                                        // Redraws every visible row from the list, so the praise
                                        // count and the flag-based icon come from the updated
                                        // item.
                                        notifyDataSetChanged();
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


        //评论界面
        holder.goPing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped item in the rentalcarhouse field before opening CarActivity2
                // with the post's dbid.
                rentalcarhouse = list.get(currentIndex);
                Intent intent = new Intent(context, CarActivity2.class);
                intent.putExtra("dbid", list.get(currentIndex).getDbid());
                Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID: " + list.get(currentIndex).getDbid());
                Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID位置: " + currentIndex);
                context.startActivity(intent);

            }
        });

        // The poster is read before the item null check below, and its fields fill several of the
        // locals that follow.
        User user = list.get(currentIndex).getUser();

        //网名
        String wangming2 = null;
        //内容
        String neirong2 = null;
        //标题
        String content2 = null;
        //动态照片
        String contentimage2 = null;
        //查看评论-查看赞
        int zan2 = 0;
        int pinglun2 = 0;
        //顶
        int flag = 0;
        //VIP等级
        int vip2 = 0;
        //时间
        long time2 = 0;
        //用户头像
        String urlTouxiang2 = null;
        //位置
        String weizi2 = null;
        //距离
        long range2 = 0;
        //显示金额-没有几元的时间
        int xsje2 = 0;
        //实名
        long isReal = 0;
        //信用
        int credit2 = 0;
        int credit3 = 0;

        // When the item is null, every local keeps its default: null strings and zero numbers.
        if (list.get(currentIndex) != null) {
            //内容
            neirong2 = list.get(currentIndex).getDetaile();
            //标题
            content2 = list.get(currentIndex).getTitle();
            //动态图片
            contentimage2 = list.get(currentIndex).getMainImg();
            //点赞
            zan2 = list.get(currentIndex).getPraise();
            //评论
            pinglun2 = list.get(currentIndex).getReviewNum();
            //时间
            time2 = list.get(currentIndex).getCreateDate();
            //金额
            xsje2 = list.get(currentIndex).getTmpTotal();
            //头像
            urlTouxiang2 = user.getUrlImg();
            //位置
            weizi2 = list.get(currentIndex).getDetailedAddress();
            //距离
            range2 = list.get(currentIndex).getRange();
            //用户网名
            wangming2 = user.getNickname();
            //VIP等级
            vip2 = user.getGrade();
            //是否实名
            isReal = user.getIsReal();
            //信用
            credit2 = user.getCredit();
            credit3 = user.getCredit2();
            //判断是否顶
            flag = list.get(currentIndex).getFlag();
            Log.d("ContentValues", "!!!!!!flag: " + flag);
        }

        // Only a flag of 0 shows the "no" icon; any other value shows "yes". The icon is set in
        // both branches because a recycled row still carries the last row's icon.
        if (flag == 0) {
            //没顶
            holder.goDing_iv.setImageResource(R.mipmap.no);
        } else {
            //顶
            holder.goDing_iv.setImageResource(R.mipmap.yes);
        }
        // A tmpTotal of 0 shows the literal "免费" text. Any other amount gets the "元" suffix, so 30
        // becomes "30元".
        if (xsje2 == 0) {
            holder.xsje.setText("免费");
        } else {
            holder.xsje.setText(xsje2 + "元");
        }
        //内容
        holder.neirong.setText(neirong2);
        //VIP等级
        holder.vip.setImageResource(PublicGo.imgVIP(vip2));
        //位置
        if (weizi2.equals(context.getResources().getString(R.string.weizikong))) {
            // When the address equals the R.string.weizikong text, it is shown on its own with no
            // distance line.
            holder.weizi.setText(weizi2);
        } else {
            // Any other address gets a second line holding range2 as formatted by PublicGo.juLi.
            holder.weizi.setText(weizi2 + "\n" + PublicGo.juLi(range2));
        }
        //点赞
        holder.zan.setText(zan2 + "");
        //评论
        holder.pinglun.setText(pinglun2 + "");
        //类别
        holder.imgClass.setImageResource(PublicGo.imgCalss("房屋出租"));
        //标题
        holder.content.setText(content2);
        //网名
        holder.wangming.setText(wangming2);

        // Visibility of rl4 is set in both branches, because a recycled row might otherwise keep
        // the previous row's image grid.
        if (contentimage2 == null || contentimage2.equals("")) {
            holder.rl4.setVisibility(View.GONE);
        } else {
            holder.rl4.setVisibility(View.VISIBLE);
            initInfoImages(holder.gv_images, contentimage2);
        }

        PublicGo.setImageNew(holder.touxiang, urlTouxiang2);

        // createDate is a long passed to PublicGo.createDate, which formats it for display.
        holder.time.setText(PublicGo.createDate(time2));

        // For example, a credit of 12 and a credit2 of 7 show " | 12" and "7单".
        holder.credit.setText(" | " + credit2);
        holder.credit2.setText(credit3 + "单");

        // An isReal of 0 hides the verification badge. Any other value shows it with
        // R.mipmap.newrz; both branches are needed because the row is reused.
        if (isReal == 0) {
            holder.shiming.setVisibility(View.GONE);
        } else {
            holder.shiming.setVisibility(View.VISIBLE);
            holder.shiming.setImageResource(R.mipmap.newrz);
        }

        return convertView;
    }


    /**
     * Holds the row's child views so a recycled row needs no new findViewById lookups. It is
     * stored as the row's view tag.
     */
    static class ViewHolder {
        LinearLayout goDing, goPing;
        MyGridView gv_images;
        RelativeLayout rl4;
        ImageView touxiang;
        ImageView vip;
        ImageView imgClass;
        ImageView shiming;
        ImageView goDing_iv;
        TextView content, wangming, time, neirong,
                zan, pinglun, weizi, xsje,
                credit,
                credit2;
    }

    /**
     * Builds the thumbnail grid for one row from a pipe-separated path string and returns at once
     * for null or empty input.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@", imgspath);
        if (imgspath == null || imgspath.equals(""))
            return;

        // The pipe is escaped because split takes a regex. For example, "a|b|c|d" gives four
        // parts, of which only a, b and c are kept below, and trailing empty parts are dropped by
        // split.
        final String[] imgs = imgspath.split("\\|");
        final ArrayList<String> imageUrls = new ArrayList<String>();
        Log.d("@@@@@@@@@", imgs.length + "");
        if (imgs.length > 3) {
            for (int i = 0; i < 3; i++) {
                imageUrls.add(imgs[i]);
            }
        } else {
            for (int i = 0; i < imgs.length; i++) {
                imageUrls.add(imgs[i]);
            }
        }
        // The grid fills the parent's width and takes only the height its rows need.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gv_images.setLayoutParams(lp);
        // A new grid adapter is made on every bind and stored in the imagesAdapter field, so that
        // field always holds the adapter of the row bound last.
        imagesAdapter = new TestGridViewAdapter(context, imageUrls);
        gv_images.setAdapter(imagesAdapter);
        // The tapped position indexes into the capped list of at most three URLs, which is the
        // same list the viewer receives.
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageBrower(position, imageUrls);
                Log.d("传过去的网址", "GG" + String.valueOf(imageUrls));
            }
        });
    }

    /**
     * 打开图片查看器
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // Passes the URL list and the start index to ImagePagerActivity under the keys
        // "image_urls" and "image_index".
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
