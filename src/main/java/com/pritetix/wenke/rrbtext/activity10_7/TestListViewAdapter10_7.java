/*
 * Binds a list of Starnumerology items to list-view rows. Each row shows the poster's avatar,
 * nickname, grade icon and credit counts, the location with distance, the title, detail text,
 * amount, praise and review counts, and up to three images in a grid. getView inflates or recycles
 * a row, caches its child views in a ViewHolder, sets click listeners for the current position
 * again, then fills the views from the item and its User. Tapping the praise area posts a signed
 * form request through xUtils; on success the item's flag and praise count are updated, any reward
 * is credited to the logged-in user, and notifyDataSetChanged redraws the rows. Avatar, review and
 * image taps start other activities with the user's or item's dbid or the tapped image index.
 */
package com.pritetix.wenke.rrbtext.activity10_7;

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
import android.widget.Toast;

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

public class TestListViewAdapter10_7 extends BaseAdapter {
    /**
     * Static, so one value is shared by every instance of this adapter; the praise success
     * callback stores the count returned by the server here before copying it into the item.
     */
    public static int data;
    public static String string;
    private ConfirmDialog confirmDialog;
    /**
     * Replaced each time initInfoImages runs, so it holds only the grid adapter built for the most
     * recently bound row that has images.
     */
    private TestGridViewAdapter imagesAdapter;
    private LayoutInflater mInflater;
    private List<Starnumerology> list;
    private BaseActivity context;
    /**
     * Screen width minus 99dp, split three ways; for example a 1080px screen at density 3 gives
     * (1080 - 297) / 3 = 261.
     */
    private int wh;
    private FinalBitmap finalImageLoader;
    /**
     * Set to the item whose review area was tapped most recently, just before the review activity
     * starts.
     */
    private Starnumerology openedItem;
    public static String stringType;

    public TestListViewAdapter10_7(BaseActivity context,
                                   List<Starnumerology> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99)) / 3;

        this.list = list;

        // The FinalBitmap loader is created per adapter and uses R.mipmap.fengche as its loading
        // placeholder.
        finalImageLoader = FinalBitmap.create(context);
        finalImageLoader.configLoadingImage(R.mipmap.fengche);
    }

    public List<Starnumerology> getList() {
        return list;
    }

    /**
     * Stores the given list without copying it; the list view only asks getCount and getView again
     * after notifyDataSetChanged.
     */
    public void setList(List<Starnumerology> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The click listeners below capture this index and look the item up in the list field when
        // clicked, not when bound, so they see whatever list setList last stored.
        final int currentIndex = position;
        final ViewHolder holder;

        Log.d("$$$$$$$$$$@@@@@@@@@@@@", "" + list.size());
        if (list.size() == 0) {
            return null;
        } else {

            // A row is inflated only when the list view has none to recycle; its child views are
            // found once and kept in the tag, so later binds skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_list_grid_10_7, null);
                holder = new ViewHolder();
                //基本信息
                holder.content = (TextView) convertView.findViewById(R.id.info_tv_content);
                holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);
                holder.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images);
                holder.wangming = (TextView) convertView.findViewById(R.id.home_help_Address);//网名
                holder.vip = (ImageView) convertView.findViewById(R.id.home_help_vip);//VIP头像


                //点赞、评论、回复
                holder.time = (TextView) convertView.findViewById(R.id.time);//时间
                holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);//头像
                holder.weizi = (TextView) convertView.findViewById(R.id.weizi);//位置
                holder.zan = (TextView) convertView.findViewById(R.id.praise);
                holder.pinglun = (TextView) convertView.findViewById(R.id.reviewNum);//评论
                //提问底部
                holder.xsje = (TextView) convertView.findViewById(R.id.xsje);//悬赏金额
                holder.goDing = (LinearLayout) convertView.findViewById(R.id.goDing);//点赞
                holder.goPing = (LinearLayout) convertView.findViewById(R.id.goPing);//评论
                holder.neirong = (TextView) convertView.findViewById(R.id.neirong);//内容
                holder.shiming = (ImageView) convertView.findViewById(R.id.shiming);//是否实名认证
                holder.imgClass = (ImageView) convertView.findViewById(R.id.imgClass);//分类
                holder.goDing_iv = (ImageView) convertView.findViewById(R.id.goDing_iv);//点赞图标
                //信用
                holder.credit = (TextView) convertView.findViewById(R.id.credit);//仁币
                holder.credit2 = (TextView) convertView.findViewById(R.id.credit2);//接单
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are set again on every bind because a recycled row would otherwise keep
            // handlers for the position it showed before. With no logged-in user a tap opens
            // LoginActivity; a tap on one's own avatar does nothing; any other poster opens
            // Personage with that user's dbid.
            holder.touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context.app.getUser_2() == null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        if (!context.app.getUser_2().getDbid().equals(list.get(currentIndex).getUser().getDbid())) {
                            Intent intent = new Intent(context, Personage.class);
                            intent.putExtra("dbid", list.get(currentIndex).getUser().getDbid());
                            context.startActivity(intent);
                        }
                    }
                }
            });

            holder.goDing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context.app.getUser_2() == null) {//点赞--
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {//else2已经登录
                        // A flag of 1 means the current user already praised this item, so
                        // PublicGo.noDing is called and no request is sent.
                        if (list.get(currentIndex).getFlag() == 1) {//else3已经点赞
                            PublicGo.noDing(context);
                        } else {//else3未点赞
                            Log.d("ContentValues", "测试一共几个: " + list.size());
                            Log.d("ContentValues", "测试当前第几个: " + currentIndex);
                            Log.d("ContentValues", "测试这条的DBID: " + list.get(currentIndex).getDbid());
                            //添加用具体的点赞
                            final Starnumerology item = list.get(currentIndex);
                            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");

                            Log.d("测试环境保护详情点赞/顶-连接借口？？？", params + "");
                            String timestamp = System.currentTimeMillis() + "";//动态参数
                            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                            params.addParameter("type", Constants.TYPE);
                            params.addParameter("app_id", Constants.APP_ID);
                            params.addParameter("timestamp", timestamp);
                            // The sign is the MD5 of TYPE, the timestamp, APP_ID and APP_SECRET
                            // joined in that order, so the timestamp parameter must be the same
                            // string that went into the hash.
                            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                            params.addParameter("msgdbid", list.get(currentIndex).getDbid());
                            params.addParameter("msgtype", list.get(currentIndex).getSnType());
                            //登录成功后，存入本地的用户值
                            if (context.app.getUser_2() == null) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            } else {//点赞参数值
                                params.addParameter("userdbid", context.app.getUser_2().getDbid());
                            }
                            // The POST is asynchronous: the click handler returns at once, and the
                            // outcome arrives in one of the callbacks below.
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override//成功请求的结果
                                public void onSuccess(String result) {
                                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String resp_code = jsonObject.getString("resp_code");//000000
                                        // Only a resp_code equal to this literal is handled. Any
                                        // other code leaves the item and views unchanged with no
                                        // message. Malformed JSON or a missing flag, reward or
                                        // data key ends in the catch block with a failure toast.
                                        if (resp_code.equals("000000")) {
                                            String resp_message = jsonObject.getString("resp_message");
                                            int flag = jsonObject.getInt("flag");//是否成功1
                                            int reward = jsonObject.getInt("reward");
                                            int newPraise = jsonObject.getInt("data");
                                            item.setFlag(flag);//1已经点赞了
                                            holder.goDing_iv.setImageResource(R.drawable.yes);
                                            Log.d("ContentValues", "解析reward: " + reward);
                                            // A nonzero reward is added to the cached user's Rrb
                                            // and PublicGo.timex is called; for example 20 plus a
                                            // reward of 5 becomes 25. A zero reward calls
                                            // PublicGo.time0 instead.
                                            if (reward != 0) {
                                                Log.d("ContentValues", "QQQQ目前仁民: " + context.app.getUser_2().getRrb());
                                                context.app.getUser_2().setRrb(context.app.getUser_2().getRrb() + reward);
                                                Log.d("ContentValues", "QQQQ点赞完-存入本地的最新仁民: " + context.app.getUser_2().getRrb());
                                                PublicGo.timex(context);

                                            } else {
                                                PublicGo.time0(context);
                                            }

                                            Log.d("环境保护2级点赞/顶-查看--是否为000", resp_code);
                                            Log.d("环境保护2级点赞/顶-查看--是否成功", resp_message);

                                            //重新请求的新数据
                                            data = newPraise;
                                            Log.d("测试===请求新数据===", data + "");
                                            Log.d("测试===请求新数据=的位置==", currentIndex + "");
                                            Log.d("测试===请求新数据=的位置=的网名=", item.getUser().getNickname() + "");
                                            item.setPraise(data);
                                            // Rebinds the visible rows from the list, so the
                                            // praise count and icon come from the updated item
                                            // rather than from the holder captured at click time.
                                            notifyDataSetChanged();

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.d("测试环境保护详情-第二个", ex + "");
                                    ex.printStackTrace();
                                    Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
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
                    }//else2已经登录
                }// listener
            });

            holder.goPing.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Remembers the tapped item, then opens StarStarActivity2 with its dbid;
                    // unlike the avatar and praise taps, this one does not check for a logged-in
                    // user.
                    openedItem = list.get(currentIndex);
                    Intent intent = new Intent(context, StarStarActivity2.class);
                    intent.putExtra("dbid", list.get(currentIndex).getDbid());
                    Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID: " + list.get(currentIndex).getDbid());
                    Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID位置: " + currentIndex);
                    context.startActivity(intent);
                }
            });

            User user = list.get(position).getUser();
            // Each value starts at an empty or zero default and is overwritten from the item and
            // its User when the item is present.
            String neirong = null;//内容
            String content = null;//标题
            String contentimage = null;//图片
            int zan = 0;//点赞
            int pinglun = 0;//评论数
            long time = 0;//时间
            int xsjes = 0;//悬赏金额
            String urlTouxiang = null;//头像网址
            String weizi = null;//位置
            long range = 0;//距离
            String wangming = null;//网名
            int vip = 0;
            long isReal = 0;
            int credit = 0;
            int credit2 = 0;
            int flag = 0;//是否点赞

            if (list.get(position) != null) {
                neirong = list.get(position).getDetaile();
                content = list.get(position).getTitle();
                contentimage = list.get(position).getMainImg();
                zan = list.get(position).getPraise();
                pinglun = list.get(position).getReviewNum();
                time = list.get(position).getCreateDate();
                xsjes = list.get(position).getTmpTotal();
                urlTouxiang = user.getUrlImg();
                weizi = list.get(position).getDetailedAddress();
                range = list.get(position).getRange();
                wangming = user.getNickname();
                vip = user.getGrade();
                isReal = user.getIsReal();
                credit = user.getCredit();
                credit2 = user.getCredit2();
                flag = list.get(position).getFlag();//是否点赞
                Log.d("ContentValues", "!!!!!!flag: " + flag);
            }

            // Any nonzero flag shows the praised icon, so values other than 0 and 1 also count as
            // praised here.
            if (flag == 0) {
                holder.goDing_iv.setImageResource(R.mipmap.no);//没有点赞
            } else {
                holder.goDing_iv.setImageResource(R.mipmap.yes);
            }

            // A zero amount shows the free label; otherwise the number gets the unit suffix, so 5
            // becomes "5元".
            if (xsjes == 0) {
                holder.xsje.setText("免费");
            } else {
                holder.xsje.setText(xsjes + "元");
            }

            holder.neirong.setText(neirong);
            holder.vip.setImageResource(PublicGo.imgVIP(vip));

            // A location equal to the weizikong string resource is shown alone; any other location
            // gets a newline and the distance text from PublicGo.juLi(range).
            if (weizi.equals(context.getResources().getString(R.string.weizikong))) {
                holder.weizi.setText(weizi);
            } else {
                holder.weizi.setText(weizi + "\n" + PublicGo.juLi(range));
            }

            holder.zan.setText(zan + "");
            holder.pinglun.setText(pinglun + "");

            holder.imgClass.setImageResource(PublicGo.imgCalss("星相命理"));//分类
            holder.content.setText(content);
            holder.wangming.setText(wangming);

            // Rows without a main image hide the whole image block; otherwise the grid is rebuilt
            // from the pipe-separated image string.
            if (contentimage == null || contentimage.equals("")) {
                holder.rl4.setVisibility(View.GONE);
            } else {
                holder.rl4.setVisibility(View.VISIBLE);
                initInfoImages(holder.gv_images, contentimage);
            }
            PublicGo.setImageNew(holder.touxiang, urlTouxiang);
            holder.time.setText(PublicGo.createDate(time));
            holder.credit.setText(" | " + credit);//仁币
            holder.credit2.setText(credit2 + "单");//抢单
            // The badge is hidden when isReal is 0 and shown with R.mipmap.newrz for any other
            // value; both branches set visibility, so a recycled row never keeps the previous
            // row's state.
            if (isReal == 0) {//是否实名认证才显示
                holder.shiming.setVisibility(View.GONE);
            } else {
                holder.shiming.setVisibility(View.VISIBLE);
                holder.shiming.setImageResource(R.mipmap.newrz);
            }

            return convertView;
        }
    }

    /**
     * Fills a row's grid with at most the first three URLs from a pipe-separated string and makes
     * each cell open the image viewer. String.split takes a regex, so the bar is escaped:
     * "a|b|c|d" yields a, b and c, and "a|b" yields a and b. An empty string leaves the grid
     * untouched.
     */
    public void initInfoImages(final MyGridView gv_images, final String imgspath) {
        Log.d("@@@@@@@@@", imgspath);
        if (imgspath != null && !imgspath.equals("")) {//if2
            String[] imgs = imgspath.split("\\|");
            final ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@", imgs.length + "");
            if (imgs.length > 3) {//if3
                for (int i = 0; i < 3; i++) {//for1
                    imageUrls.add(imgs[i]);
                }//for1
            } else {//if3else
                for (int i = 0; i < imgs.length; i++) {//for2
                    imageUrls.add(imgs[i]);
                }//for2
            }//if3
            // Each call resets the grid to full parent width and wrapped height and attaches a new
            // grid adapter. The click listener captures this call's URL list, so a tap indexes the
            // images of this row.
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);
            imagesAdapter = new TestGridViewAdapter(context, imageUrls);
            gv_images.setAdapter(imagesAdapter);
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    imageBrower(position, imageUrls);
                    Log.d("传过去的网址", "GG" + imageUrls + "");
                }
            });
        }//if2
    }

    /**
     * Passes the whole URL list and the tapped index as the image_urls and image_index extras;
     * from the grid the index is 0 to 2.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {//imageBrower
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Holds a row's child views; it is set as the row's tag when the row is inflated and read back
     * when the row is recycled.
     */
    static class ViewHolder {//ViewHolder
        TextView time;
        TextView content;
        RelativeLayout rl4;
        MyGridView gv_images;
        ImageView touxiang;
        TextView wangming;
        //下面
        TextView credit;
        TextView credit2;
        ImageView shiming;
        TextView weizi;
        TextView zan;
        ImageView vip;
        LinearLayout goPing;
        LinearLayout goDing;
        TextView neirong;
        TextView pinglun;
        TextView xsje;
        ImageView imgClass;
        ImageView goDing_iv;

    }
}
