/*
 * Binds a list of Educationtraining records into feed rows of a ListView and wires each row's
 * avatar, like and comment controls. getView inflates or recycles a row, caches its child views in
 * a ViewHolder, reads the record and its User, and fills text, icons and up to three thumbnails
 * through initInfoImages. Tapping the like control posts a signed request with xUtils; when the
 * response code matches, the record's flag and praise count are updated, the signed-in user's rrb
 * grows by any reward, and notifyDataSetChanged redraws the rows. Thumbnail and comment taps start
 * other activities, passing the record's data as extras.
 */
package com.pritetix.wenke.rrbtext.activity10_5;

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

public class TestListViewAdapter10_5 extends BaseAdapter {

    private List<Educationtraining> list;
    private LayoutInflater mInflater;
    /**
     * Holds the last praise count parsed from a like response; because it is static, every
     * instance of this adapter shares it.
     */
    public static int data;
    public static String string;
    public static String stringType;
    private BaseActivity context;
    /**
     * Screen width minus the Dp2Px result for 99dp, split three ways; for example a width of 1080
     * and a Dp2Px result of 297 give (1080 - 297) / 3 = 261.
     */
    private int wh;
    private FinalBitmap finalImageLoader;
    private ConfirmDialog confirmDialog;
    private TestGridViewAdapter imagesAdapter;
    /**
     * Set to the record whose comment screen was last opened from a row.
     */
    private Educationtraining openedItem;

    public TestListViewAdapter10_5(BaseActivity context, List<Educationtraining> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99.0F)) / 3;
        this.list = list;
        // One FinalBitmap loader per adapter, configured to show the fengche placeholder while
        // images load.
        finalImageLoader = FinalBitmap.create(context);
        finalImageLoader.configLoadingImage(R.mipmap.fengche);
    }

    public List<Educationtraining> getList() {
        return list;
    }

    /**
     * Only swaps the reference; rows show the new data after notifyDataSetChanged is called.
     */
    public void setList(List<Educationtraining> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A final copy of the position, so the anonymous click listeners below can capture it.
        final int currentIndex = position;
        Log.d("$$$$$$$$$$@@@@@@@@@@@@", "" + list.size());
        if (list.size() == 0) {
            return null;
        }
        ViewHolder holder;
        // A row is inflated and searched with findViewById only once; recycled rows reuse the
        // views cached in the ViewHolder set as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_grid_10_5, null);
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
        // Listeners are set again on every bind, so a recycled row's old listeners are replaced
        // and each click acts on the position bound now.
        holder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //头像
                if (context.app.getUser_2() != null) {
                    // Opens the profile only for another user's avatar; tapping one's own avatar
                    // does nothing, and a signed-out user is sent to login.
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
        // A final alias of the holder, so the request callback can reach this row's like icon.
        final ViewHolder goDingHolder = holder;
        holder.goDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                if (context.app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                // 点赞调用的接口
                if (list.get(currentIndex).getFlag() == 1) {
                    PublicGo.noDing(context);
                } else {
                    Log.d("ContentValues", "测试一共几个: " + TestListViewAdapter10_5.this.list.size());
                    Log.d("ContentValues", "测试当前第几个: " + currentIndex);
                    Log.d("ContentValues", "测试这条的DBID: " + list.get(currentIndex).getDbid());

                    // The record itself is kept, so the callback updates that object even if
                    // setList swaps the list before the response arrives.
                    final Educationtraining item = list.get(currentIndex);
                    RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
                    Log.d("测试环境保护详情点赞/顶-连接借口？？？", "" + params);
                    String timestamp = System.currentTimeMillis() + "";
                    params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                    params.addParameter("type", Constants.TYPE);
                    params.addParameter("app_id", Constants.APP_ID);
                    params.addParameter("timestamp", timestamp);
                    // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in
                    // that order, using the same timestamp that is sent.
                    params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                    params.addParameter("msgdbid", list.get(currentIndex).getDbid());
                    params.addParameter("msgtype", list.get(currentIndex).getEduType());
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
                            // A missing field or bad JSON throws and skips the remaining steps;
                            // for example, if reward is absent, the flag and icon are already set
                            // but the praise count is not updated.
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String respCode = jsonObject.getString("resp_code");
                                // All updates happen only when resp_code equals this exact string;
                                // any other code leaves the record unchanged.
                                if (respCode.equals("000000")) {
                                    String str = jsonObject.getString("resp_message");
                                    int flag = jsonObject.getInt("flag");
                                    item.setFlag(flag);

                                    goDingHolder.goDing_iv.setImageResource(R.drawable.yes);
                                    int reward = jsonObject.getInt("reward");
                                    Log.d("ContentValues", "解析reward: " + reward);
                                    // A non-zero reward is added to the cached user's rrb, for
                                    // example 50 plus 5 gives 55, and PublicGo.timex runs; a zero
                                    // reward runs PublicGo.time0 instead.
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
                                    data = jsonObject.getInt("data");
                                    Log.d("测试===请求新数据===", "" + data);
                                    Log.d("测试===请求新数据=的位置==", "" + currentIndex);
                                    Log.d("测试===请求新数据=的位置=的网名=", "" + item.getUser().getNickname());
                                    // The server's data field becomes the record's new praise
                                    // count, replacing the count instead of adding to it.
                                    item.setPraise(data);
                                    // Redraws the rows from the updated record, so the count and
                                    // the like icon come from its praise and flag on rebind.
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
                        public void onCancelled(CancelledException cex) {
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
        holder.goPing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评论
                openedItem = list.get(currentIndex);
                Intent intent = new Intent(context, EducationActivity2.class);
                intent.putExtra("dbid", list.get(currentIndex).getDbid());
                Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID: " + list.get(currentIndex).getDbid());
                Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID位置: " + currentIndex);
                context.startActivity(intent);
            }
        });
        // The user is read before the null check below, and is used inside it for avatar,
        // nickname, grade, real-name flag and credits.
        User user = list.get(currentIndex).getUser();
        //内容
        String neirong = null;
        //标题
        String content = null;
        //图片
        String contentimage = null;
        //头像
        String urlTouxiang = null;
        //位置
        String weizi = null;
        //点赞
        int zan = 0;
        //评论
        int pinglun = 0;
        //交易金额
        int xsjes = 0;
        String wangming = null;
        //vip
        int vip = 0;
        //发布时间
        long time = 0;
        //距离
        long range = 0;
        //是否点过赞，0表示没有，1表示有
        int flag = 0;
        //积分
        int credit = 0;
        int credit2 = 0;
        //是否实名
        long isReal = 0;


        // The defaults above stay in place for a null record, giving flag 0, zero counts and no
        // image.
        if (list.get(currentIndex) != null) {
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
            isReal = user.getIsReal();
            credit = user.getCredit();
            credit2 = user.getCredit2();
            flag = list.get(currentIndex).getFlag();
            Log.d("ContentValues", "!!!!!!flag: " + flag);
        }
        // The like icon follows the record's flag on each bind, so a recycled row never keeps
        // another record's icon.
        if (flag == 0) {
            holder.goDing_iv.setImageResource(R.mipmap.no);
        } else {
            holder.goDing_iv.setImageResource(R.mipmap.yes);
        }
        // A zero amount shows a fixed label; any other amount shows the number with a currency
        // suffix, for example 30 becomes 30元.
        if (xsjes == 0) {
            holder.xsje.setText("免费");
        } else {
            holder.xsje.setText(xsjes + "元");
        }
        holder.neirong.setText(neirong);
        holder.vip.setImageResource(PublicGo.imgVIP(vip));
        // When the address equals the weizikong string resource it is shown alone; otherwise
        // PublicGo.juLi(range) is appended on a second line.
        if (weizi.equals(context.getResources().getString(R.string.weizikong))) {
            holder.weizi.setText(weizi);
        } else {
            holder.weizi.setText(weizi + "" + "\n" + PublicGo.juLi(range));
        }
        holder.zan.setText("" + zan + "");
        holder.pinglun.setText(pinglun + "" + "");

        holder.imgClass.setImageResource(PublicGo.imgCalss("教育培训"));
        holder.content.setText(content);
        holder.wangming.setText(wangming);
        // Rows without images hide the image block explicitly, since a recycled row may still have
        // it visible.
        if (contentimage != null && !contentimage.equals("")) {
            holder.rl4.setVisibility(View.VISIBLE);
            initInfoImages(holder.gv_images, contentimage);

        } else {
            holder.rl4.setVisibility(View.GONE);
        }
        PublicGo.setImageNew(holder.touxiang, urlTouxiang);

        holder.time.setText(PublicGo.createDate(time));

        // Credit is shown after a separator, for example 12 becomes " | 12", and credit2 gets a
        // count suffix.
        holder.credit.setText("" + " | " + credit + "");
        holder.credit2.setText(credit2 + "单");

        //实名
        if (isReal == 0) {
            holder.shiming.setVisibility(View.GONE);
        } else {
            holder.shiming.setVisibility(View.VISIBLE);
            holder.shiming.setImageResource(R.mipmap.newrz);
        }

        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag so findViewById runs only when the
     * row is first inflated.
     */
    static class ViewHolder {
        TextView time;
        TextView content;
        TextView wangming;
        TextView weizi;
        TextView xsje;
        TextView zan;
        TextView neirong;
        TextView pinglun;
        RelativeLayout rl4;
        MyGridView gv_images;
        ImageView vip;
        ImageView touxiang;
        ImageView shiming;
        ImageView imgClass;
        ImageView goDing_iv;
        LinearLayout goPing;
        LinearLayout goDing;
        TextView credit;
        TextView credit2;
    }


    /**
     * Splits a pipe-separated image string into at most three URLs, gives the row's grid a new
     * TestGridViewAdapter, and makes each cell open the image pager at its own index.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@", imgspath);
        if (imgspath == null) {
            return;
        }
        if (imgspath.equals("")) {
            return;
        }
        // The pipe is escaped because split takes a regex; "a|b|c|d" yields four parts, and
        // trailing empty parts are dropped.
        String imgs[] = imgspath.split("\\|");
        final ArrayList<String> imageUrls = new ArrayList<String>();
        Log.d("@@@@@@@@@", "" + imgs.length);
        // Caps the list at three URLs; with "a|b|c|d" only a, b and c are kept and shown.
        if (imgs.length > 3) {
            for (int i = 0; i < 3; i++) {
                imageUrls.add(imgs[i]);
            }
        } else {
            for (int i = 0; i < imgs.length; i++) {
                imageUrls.add(imgs[i]);
            }
        }
        // The grid is reset to full width and wrap-content height on every bind, so sizes left on
        // a recycled row do not carry over.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gv_images.setLayoutParams(lp);
        // The field is overwritten for each row bound, so it refers to the adapter of the most
        // recently bound row.
        imagesAdapter = new TestGridViewAdapter(context,
                imageUrls);
        gv_images.setAdapter(imagesAdapter);

        // The listener captures this row's capped list, so the pager gets the same URLs the grid
        // shows and the tapped cell's position.
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                imageBrower(position, imageUrls);
                Log.d("传过去的网址", "GG" + imageUrls);
            }
        });

    }

    /**
     * Starts ImagePagerActivity with the URL list under image_urls and the starting position under
     * image_index.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

}
