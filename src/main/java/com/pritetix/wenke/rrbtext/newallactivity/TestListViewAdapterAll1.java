/*
 * Binds a list of AllClass posts to ListView rows, inflating item_list_grid_10_3 only when no
 * recycled row is given and caching its child views in a ViewHolder stored as the row's tag.
 * getView fills each row from the post and its publishing User and wires three taps: the avatar
 * opens another user's profile or the login screen, the like bar sends a signed POST and on
 * success updates the post's flag and praise count before redrawing, and the comment bar opens the
 * detail screen. initInfoImages splits the post's '|'-separated image string into at most three
 * URLs for a nested grid, and imageBrower opens the full-screen pager at the tapped one. The
 * hosting BaseActivity supplies both the Context and app.getUser_2(), which is null when nobody is
 * logged in.
 */
package com.pritetix.wenke.rrbtext.newallactivity;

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
import com.pritetix.wenke.rrbtext.activity10_3.MedicalActivity2;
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

public class TestListViewAdapterAll1 extends BaseAdapter {

    /**
     * Backing data for every row; getCount and getItem treat a null list as empty.
     */
    private List<AllClass> list;
    /**
     * Created and given the fengche placeholder image in the constructor.
     */
    private FinalBitmap finalImageLoader;
    private LayoutInflater mInflater;
    private BaseActivity context;
    /**
     * Set in the constructor to a third of the screen width minus 99dp.
     */
    private int wh;//填充图片自适应根据屏幕宽度
    /**
     * Reassigned on every initInfoImages call, so it holds the adapter of the most recently bound
     * image grid only.
     */
    private TestGridViewAdapter imagesAdapter;
    /**
     * Records the post whose comment bar was tapped last.
     */
    private AllClass openedItem;
    private ConfirmDialog confirmDialog;
    /**
     * Static, so it is shared by every instance of this adapter; it holds the praise count from
     * the latest successful like response.
     */
    public static int data;
    public static String string;
    public static String stringType;

    public TestListViewAdapterAll1(BaseActivity context, List<AllClass> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // Worked example: a 1080 px wide screen at density 3 gives 99dp = 297 px, so wh = (1080 -
        // 297) / 3 = 261 with integer division.
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(
                context, 99)) / 3;
        this.list = list;
        finalImageLoader = FinalBitmap.create(context);
        finalImageLoader.configLoadingImage(R.mipmap.fengche);

    }

    public List<AllClass> getList() {
        return list;
    }

    /**
     * Only the reference is replaced; as with any BaseAdapter, the caller must call
     * notifyDataSetChanged for the ListView to redraw.
     */
    public void setList(List<AllClass> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // An index outside the list is passed straight to List.get, which throws.
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return list == null ? null : i;
    }

    @Override
    public View getView(final int currentIndex, View view, ViewGroup viewGroup) {

        Log.d("$$$$$$$$$$@@@@@@@@@@@@",list.size()+"");

        if (list.size() == 0) {
            return null;
        } else {
            // Rows are recycled: a non-null view already carries its ViewHolder as tag, so
            // inflation and findViewById run only for new rows.
            ViewHolder holder = null;
            if (view == null) {
                // Inflated with a null parent, so the row's root layout parameters from XML are
                // not applied against the ListView.
                view = mInflater.inflate(R.layout.item_list_grid_10_3, null);
                holder = new ViewHolder();
                holder.content = (TextView) view
                        .findViewById(R.id.info_tv_content);//标题

                holder.rl4 = (RelativeLayout) view
                        .findViewById(R.id.rl4);//item的图片
                holder.gv_images = (MyGridView) view
                        .findViewById(R.id.gv_images);//item的图片
                holder.wangming = (TextView) view
                        .findViewById(R.id.home_help_Address);//网名
                holder.vip = (ImageView) view
                        .findViewById(R.id.home_help_vip);//vip
                holder.time = (TextView) view
                        .findViewById(R.id.time);//发布时间
                holder.touxiang = (ImageView) view
                        .findViewById(R.id.touxiang);//头像
                holder.weizi = (TextView) view
                        .findViewById(R.id.weizi);//距离和位置
                holder.zan = (TextView) view
                        .findViewById(R.id.praise);//点赞
                holder.pinglun = (TextView) view
                        .findViewById(R.id.reviewNum);//评论数
                holder.xsje = (TextView) view
                        .findViewById(R.id.xsje);//线上金额
                holder.goDing = (LinearLayout) view
                        .findViewById(R.id.goDing);//点赞
                holder.goPing = (LinearLayout) view
                        .findViewById(R.id.goPing);//评论
                holder.neirong = (TextView) view
                        .findViewById(R.id.neirong);//内容
                holder.shiming = (ImageView) view
                        .findViewById(R.id.shiming);//是否实名
                holder.goDing_iv = (ImageView) view
                        .findViewById(R.id.goDing_iv);//是否点赞图片

                //匠客活动
                holder.credit = (TextView) view.findViewById(R.id.credit);//信誉
                holder.credit2 = (TextView) view.findViewById(R.id.credit2);//活动数
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Listeners are set on every bind, not only at inflation, so a recycled row's handlers
            // capture the current currentIndex instead of the index it was first created for.
            holder.touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user tapping their own avatar gets no action; only a different
                    // dbid opens Personage.
                    if (context.app.getUser_2() != null) {
                        if (!context.app.getUser_2().getDbid().equals(list.get(currentIndex).getUser().getDbid())) {
                            //别人的主页
                            Intent intent = new Intent(context, Personage.class);
                            intent.putExtra("dbid", list.get(currentIndex).getUser().getDbid());
                            context.startActivity(intent);
                        }

                    } else {
                        //前去登陆
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            //点赞规则 要判断是否登陆-----------------------------------------------------------------------------
            final TestListViewAdapterAll1.ViewHolder finalHolder = holder;


            // Liking requires a login; a post whose flag is 1 has already been liked, so
            // PublicGo.noDing is shown instead of sending a request.
            finalHolder.goDing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String timestamp;
                    if (context.app.getUser_2() == null) {
                        //前去登陆
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else if (list.get(currentIndex).getFlag() == 1) {
                        PublicGo.noDing(context);
                    } else {
                        Log.d(TAG, "测试一共几个: " + list.size());
                        Log.d(TAG, "测试当前第几个: " + currentIndex);
                        Log.d(TAG, "测试这条的DBID: " + list.get(currentIndex).getDbid());
                        // The post is captured now because the response arrives later, after this
                        // row may have been rebound to another position.
                        final AllClass item = list.get(currentIndex);
                        RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");

                        Log.d("测试环境保护详情点赞/顶-连接借口？？？", "" + params);
                        // One currentTimeMillis reading is used both as the timestamp parameter
                        // and inside the signature.
                        timestamp = System.currentTimeMillis() + "";
                        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        params.addParameter("type", Constants.TYPE);
                        params.addParameter("app_id", Constants.APP_ID);
                        params.addParameter("timestamp", timestamp);
                        // The signature is the MD5 of type, timestamp, app id and secret
                        // concatenated in exactly that order.
                        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                        params.addParameter("msgdbid", list.get(currentIndex).getDbid());
                        params.addParameter("msgtype", list.get(currentIndex).getHcType());
                        if (context.app.getUser_2() == null) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            params.addParameter("userdbid", context.app.getUser_2().getDbid());//点赞人的DBID
                        }

                        // Asynchronous POST; the onClick returns at once and the result is handled
                        // in the callbacks below.
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                                String respMessage = null;
                                String respCode = null;
                                try {
                                    /**
                                     *  resp_code——000000
                                     resp_message

                                     */
                                    JSONObject jsonObject = new JSONObject(result);

                                    respCode = jsonObject.getString("resp_code");

                                    // Only resp_code "000000" updates anything; any other code is
                                    // dropped without a message to the user.
                                    if (respCode.equals("000000")) {
                                        respMessage = jsonObject.getString("resp_message");
                                        // Keys are read in order inside one try, so if "reward"
                                        // were missing the flag would already be set while praise
                                        // stays unchanged.
                                        int flag = jsonObject.getInt("flag");
                                        item.setFlag(flag);
                                        finalHolder.goDing_iv.setImageResource(R.drawable.yes);

                                        int reward = jsonObject.getInt("reward");
                                        Log.d(TAG, "解析reward: " + reward);
                                        // A non-zero reward is added to the local user's balance,
                                        // e.g. rrb 10 with reward 5 becomes 15, and PublicGo.timex
                                        // is shown; a zero reward shows PublicGo.time0.
                                        if (reward != 0) {
                                            Log.d(TAG, "QQQQ目前仁民: " + context.app.getUser_2().getRrb());
                                            context.app.getUser_2().setRrb(context.app.getUser_2().getRrb() + reward);
                                            Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + context.app.getUser_2().getRrb());
                                            PublicGo.timex(context);

                                        } else {
                                            PublicGo.time0(context);
                                        }
                                        Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                                        Log.d("环境保护2级点赞/顶-查看--是否成功", respMessage);

                                        //请求新数据
                                        data = jsonObject.getInt("data");
                                        Log.d("测试===请求新数据===", data + "");
                                        Log.d("测试===请求新数据=的位置==", currentIndex + "");
                                        Log.d("测试===请求新数据=的位置=的网名=", item.getUser().getNickname() + "");

                                        // The server's new praise count replaces the local one;
                                        // notifyDataSetChanged then rebinds the visible rows, so
                                        // the count text and like icon are redrawn from each
                                        // post's stored flag and praise.
                                        item.setPraise(data);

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
            });

            //评论
            finalHolder.goPing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Kept so the adapter knows which post's detail screen was opened; the detail
                    // screen receives only the dbid.
                    openedItem = list.get(currentIndex);
                    Intent intent = new Intent(context, MedicalActivity2.class);

                    intent.putExtra("dbid", list.get(currentIndex).getDbid());
                    Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID: " + list.get(currentIndex).getDbid());
                    Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID位置: " + currentIndex);
                    context.startActivity(intent);
                }
            });

            //发布人的信息
            User user = list.get(currentIndex).getUser();
            // These defaults are what gets bound when the post at currentIndex is null.
            String neirong = null;
            String contentimage = null;
            int zan = 0;
            int pinglun = 0;
            long time = 0;
            int xsjes = 0;
            String urlTouxiang = null;
            String weizi = null;
            String wangming = null;
            long range = 0;
            int vip = 0;
            long isReal = 0;
            int credit = 0;
            int credit2 = 0;
            String content = null;
            int flag = 0;//点赞
            if (list.get(currentIndex) != null) {
                neirong = list.get(currentIndex).getDetaile();
                content = list.get(currentIndex).getTitle();

                contentimage = list.get(currentIndex).getMainImg();
                zan = list.get(currentIndex).getPraise();//点赞
                pinglun = list.get(currentIndex).getReviewNum();
                time = list.get(currentIndex).getCreateDate();
                xsjes = list.get(currentIndex).getTmpTotal();
                urlTouxiang = user.getUrlImg();
                weizi = list.get(currentIndex).getDetailedAddress();
                range = list.get(currentIndex).getRange();
                wangming = user.getNickname();
                vip = user.getGrade();
                isReal = user.getIsReal();
                credit = user.getCredit();
                credit2 = user.getCredit2();
                flag = list.get(currentIndex).getFlag();
                Log.d(TAG, "!!!!!!flag: " + flag);
            }

            // Flag 0 shows the not-liked icon; any other value shows the liked icon.
            if (flag == 0) {
                holder.goDing_iv.setImageResource(R.mipmap.no);
            } else {
                holder.goDing_iv.setImageResource(R.mipmap.yes);
            }
            //把view和对象的值绑定在一起
            if (xsjes == 0) {
                holder.xsje.setText("免费");
            } else {
                holder.xsje.setText(xsjes + "元");
            }
            holder.neirong.setText("内容：" + neirong);
            holder.vip.setImageResource(PublicGo.imgVIP(vip));
            // Address on the first line and the distance, formatted by PublicGo.juLi from range,
            // on the second.
            holder.weizi.setText(weizi + "\n" + PublicGo.juLi(range));
            holder.zan.setText(zan + "");
            holder.pinglun.setText(pinglun + "");
            holder.content.setText("标题：" + content);
            holder.wangming.setText(wangming);

            //相册等于空的时候
            if (contentimage == null || contentimage.equals("")) {
                holder.rl4.setVisibility(View.GONE);
            } else {
                holder.rl4.setVisibility(View.VISIBLE);
                initInfoImages(holder.gv_images, contentimage);
            }

            PublicGo.setImageNew(holder.touxiang, urlTouxiang);
            holder.time.setText(PublicGo.createDate(time));
            // Worked example: credit 80 shows " | 80" and credit2 3 shows "3单".
            holder.credit.setText(" | " + credit);
            holder.credit2.setText(credit2 + "单");

            // isReal 0 hides the verification badge; any other value shows the newrz image.
            if (isReal == 0) {
                holder.shiming.setVisibility(View.GONE);
            } else {
                holder.shiming.setVisibility(View.VISIBLE);
                holder.shiming.setImageResource(R.mipmap.newrz);
            }
        }

        return view;
    }

    /**
     * Holds one row's child views so rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        RelativeLayout rl4; //每个条目中的图片

        public TextView time;
        public TextView weizi;
        public ImageView vip;
        public TextView wangming;
        public ImageView touxiang;
        public TextView content;
        //最下面的view
        public TextView zan;
        public TextView pinglun;
        //活动
        public TextView xsje;
        public LinearLayout goDing;
        public LinearLayout goPing;
        public TextView neirong;
        public ImageView shiming;
        public MyGridView gv_images;
        public ImageView goDing_iv;
        TextView credit;
        TextView credit2;
    }

    //图片,最多显示3张
    public void initInfoImages(MyGridView gv_images, String imgspath) {

        Log.d("@@@@@@@@@", imgspath);
        if (imgspath != null && !imgspath.equals("")) {

            // The pipe is escaped because split takes a regex, where a bare | is alternation;
            // "a.jpg|b.jpg" yields two entries, and trailing empty pieces are dropped by split.
            String[] imgs = imgspath.split("\\|");
            final ArrayList<String> imageUrls = new ArrayList<>();
            Log.d("@@@@@@@@@", imgs.length + "");

            // Caps the grid at three images: four or more URLs keep only the first three, fewer
            // are all kept.
            if (imgs.length > 3) {
                for (int i = 0; i < 3; i++) {
                    imageUrls.add(imgs[i]);
                }
            } else {
                for (int i = 0; i < imgs.length; i++) {
                    imageUrls.add(imgs[i]);
                }
            }

            //设置宽高
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Width fills the parent and height wraps the grid content; RelativeLayout params are
            // used because the grid sits in the rl4 RelativeLayout.
            gv_images.setLayoutParams(lp);
            imagesAdapter = new TestGridViewAdapter(context,
                    imageUrls);
            gv_images.setAdapter(imagesAdapter);

            // Each row's listener captures that row's own URL list, so taps open the images of the
            // post that was tapped.
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    imageBrower(position, imageUrls);
                    Log.d("传过去的网址", "GG" + String.valueOf(imageUrls));
                }
            });

        }

    }

    // 点击图片查看大图
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // image_index is the position within the capped list of at most three URLs passed as
        // image_urls, so the pager opens at the tapped image.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
