/*
 * Adapts a list of Syb posts for a ListView, binding each post into a recycled row through a
 * ViewHolder. Each bind re-wires three click handlers to the row's position: the avatar opens the
 * author's profile or the login screen, the praise button sends a signed POST and then updates the
 * item, the user's balance and the list, and the comment button opens SYB_Activity2 with the
 * post's dbid. When a post has a main image string, up to three of its images go into a nested
 * grid, and tapping one opens ImagePagerActivity. The adapter holds the caller's list by
 * reference, so changes made through getList or the praise callback show after
 * notifyDataSetChanged.
 */
package com.pritetix.wenke.rrbtext.activity10_4;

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

public class TestListViewAdapter10_4 extends BaseAdapter {

    private LayoutInflater mInflater;
    private FinalBitmap finalImageLoader = null;
    private List<Syb> list;
    private BaseActivity context;
    private TestGridViewAdapter imagesAdapter;
    private int itemWidth;
    private Syb openedItem;
    private ConfirmDialog confirmDialog;
    /**
     * These static fields are shared by every instance of the adapter; data is overwritten with
     * the praise count from each successful praise response.
     */
    public static String string;
    public static String stringType;
    public static int data;

    public TestListViewAdapter10_4(BaseActivity context, List<Syb> list) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        // itemWidth splits the screen width, minus 99dp, into three columns with integer division:
        // if getScreenWidth gives 1080 and Dp2Px gives 297, the result is (1080-297)/3 = 261.
        itemWidth = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99.0F)) / 3;
        this.list = list;
        finalImageLoader = FinalBitmap.create(context);
        finalImageLoader.configLoadingImage(R.mipmap.fengche);
    }

    public List<Syb> getList() {
        return list;
    }

    /**
     * Only swaps the reference; nothing redraws until notifyDataSetChanged is called.
     */
    public void setList(List<Syb> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // A null list yields null; an index outside the list throws from list.get.
        return (list == null) ? null : list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return (list == null) ? null : arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // currentIndex is final so the anonymous click listeners below can capture this row's
        // position.
        final int currentIndex = position;
        Log.d("$$$$$$$$$$@@@@@@@@@@@@", list.size()+"");
        // With an empty list no row view is built and null is returned.
        if(list.size() == 0) {
            return null;
        } else {

            final ViewHolder holder;

            // A fresh row is inflated and its child views looked up once, then the holder is
            // stored in the tag; a recycled row takes its holder back from the tag, so the lookups
            // are skipped.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_list_grid_10_4, null);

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

            // Listeners are set again on every bind because a recycled view still carries the
            // handlers of the position it showed before. Clicking your own avatar does nothing,
            // since the intent is only sent when the logged-in user's dbid differs from the
            // author's.
            holder.touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(context.app.getUser_2() != null) {
                        if(!context.app.getUser_2().getDbid().equals(list.get(currentIndex).getUser().getDbid())) {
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

            // Praise flow: a user who is not logged in is sent to login. A post whose flag is 1 is
            // already praised and only triggers PublicGo.noDing. Otherwise a praise request is
            // posted for this post.
            holder.goDing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断有木有登陆
                    if(context.app.getUser_2() == null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        //判断是否已经点赞过 0 没有  1 有了
                        if(list.get(currentIndex).getFlag() == 1) {
                            PublicGo.noDing(context);
                        } else {
                            Log.d(TAG, "测试一共几个: " + list.size());
                            Log.d(TAG, "测试当前第几个: " + currentIndex);
                            Log.d(TAG, "测试这条的DBID: " + list.get(currentIndex).getDbid());
                            // The item is captured now so the callback updates this post even if
                            // the list is changed before the response arrives.
                            final Syb item = list.get(currentIndex);
                            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
                            Log.d("测试环境保护详情点赞/顶-连接借口？？？", params + "");
                            // The same timestamp string goes into both the parameter and the sign.
                            // The sign is the MD5 of type, timestamp, app id and secret joined in
                            // that order.
                            String timestamp = System.currentTimeMillis()+"";
                            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                            params.addParameter("type", Constants.TYPE);
                            params.addParameter("app_id", Constants.APP_ID);
                            params.addParameter("timestamp", timestamp);
                            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

                            //点赞接口
                            params.addParameter("msgdbid", list.get(currentIndex).getDbid());
                            params.addParameter("msgtype", list.get(currentIndex).getBpType());
                            if (context.app.getUser_2() == null) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                params.addParameter("userdbid", context.app.getUser_2().getDbid());
                            }
                            // The post is asynchronous. Nothing in the row changes until onSuccess
                            // parses a response.
                            x.http().post(params, new Callback.CommonCallback<String>() {

                                @Override
                                public void onSuccess(String result) {
                                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);

                                    try {
                                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                                        String respCode = jsonObject.getString("resp_code");
                                        // Only resp_code "000000" updates anything. Any other code
                                        // leaves the item and the views as they were.
                                        if (respCode.equals("000000")) {
                                            String respMessage = jsonObject.getString("resp_message");
                                            // The getters run in order, so a missing key throws
                                            // into the catch after the earlier steps have already
                                            // taken effect. For example, with no "reward" the flag
                                            // and icon are set but the praise count is not.
                                            int flag = jsonObject.getInt("flag");
                                            item.setFlag(flag);
                                            holder.goDing_iv.setImageResource(R.drawable.yes);
                                            int reward = jsonObject.getInt("reward");
                                            Log.d(TAG, "解析reward: " + reward);
                                            // A nonzero reward is added to the logged-in user's
                                            // local Rrb balance before the reward message is
                                            // shown. A zero reward only shows the plain success
                                            // message.
                                            if (reward != 0) {
                                                //仁币>0           点赞完--显示仁币增加
                                                Log.d(TAG, "QQQQ目前仁民: " + context.app.getUser_2().getRrb());

                                                context.app.getUser_2().setRrb(context.app.getUser_2().getRrb() + reward);
                                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + context.app.getUser_2().getRrb());
                                                PublicGo.timex(context);
                                            } else {
                                                //仁币=0           点赞完--显示成功
                                                PublicGo.time0(context);
                                            }
                                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                                            Log.d("环境保护2级点赞/顶-查看--是否成功", respMessage);
                                            data = jsonObject.getInt("data");
                                            Log.d("测试===请求新数据===", data + "");
                                            Log.d("测试===请求新数据=的位置==", currentIndex + "");
                                            Log.d("测试===请求新数据=的位置=的网名=", "" + item.getUser().getNickname());
                                            // The server's "data" value replaces the item's praise
                                            // count. notifyDataSetChanged then rebinds the rows,
                                            // so the count and the icon are read back from the
                                            // item.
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
                }
            });

            holder.goPing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openedItem records which post's detail screen was opened last.
                    openedItem = list.get(currentIndex);
                    Intent intent = new Intent(context, SYB_Activity2.class);
                    intent.putExtra("dbid", list.get(currentIndex).getDbid());
                    Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID: " + list.get(currentIndex).getDbid());
                    Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID位置: " + currentIndex);
                    context.startActivity(intent);
                }
            });

            // The row's fields start as null or zero, so a null item leaves them at those
            // defaults.
            User user = list.get(position).getUser();

            String neirong = null, content = null, contentimage = null, urlTouxiang = null,
                    wangming = null;
            int vip = 0;
            long createDate = 0L;
            String weizi = null;
            long isReal = 0L;
            int praise = 0, reviewNum = 0, flag = 0 , xsje = 0;
            long range =0;
            int credit = 0;
            int credit2 = 0;

            if (list.get(position) != null) {
                neirong = list.get(position).getDetaile();

                content = list.get(position).getTitle();
                contentimage = list.get(position).getMainImg();
                praise = list.get(position).getPraise();
                reviewNum = list.get(position).getReviewNum();
                createDate = list.get(position).getCreateDate();
                xsje = list.get(position).getTmpTotal();
                urlTouxiang = user.getUrlImg();
                weizi = list.get(position).getDetailedAddress();
                range = list.get(position).getRange();
                wangming = user.getNickname();
                vip = user.getGrade();
                isReal = user.getIsReal();
                credit = user.getCredit();
                credit2 = user.getCredit2();

                // flag drives the praise icon: 0 shows the "no" image, and any other value shows
                // the "yes" image.
                flag = list.get(currentIndex).getFlag();
                Log.d(TAG, "!!!!!!flag: "+ flag );

            }
            if(flag == 0) {
                holder.goDing_iv.setImageResource(R.mipmap.no);
            } else {
                holder.goDing_iv.setImageResource(R.mipmap.yes);
            }
            // A tmpTotal of 0 shows a fixed text label. Any other amount is shown as the number
            // followed by a unit suffix.
            if(xsje == 0) {
                holder.xsje.setText("免费");
            } else {
                holder.xsje.setText(xsje + "元");
            }

            holder.neirong.setText(neirong);
            holder.vip.setImageResource(PublicGo.imgVIP(vip));

            // An address equal to the weizikong string resource is shown alone. Any other address
            // gets a second line with the distance formatted by PublicGo.juLi from range.
            if (weizi.equals(context.getResources().getString(R.string.weizikong))) {
                holder.weizi.setText(weizi);
            } else {
                holder.weizi.setText(weizi+"\n"+PublicGo.juLi(range));
            }
            holder.zan.setText(praise+"");
            holder.pinglun.setText(reviewNum+"");
            // The category icon comes from a fixed category string, so every row shows the same
            // class image.
            holder.imgClass.setImageResource(PublicGo.imgCalss("创业帮扶"));
            holder.content.setText(content);
            holder.wangming.setText(wangming);
            // Rows without a main image hide the whole image block. Otherwise the block is shown
            // and the grid is rebuilt for this row, because a recycled row may hold another post's
            // images.
            if (contentimage == null || contentimage.equals("")) {
                holder.rl4.setVisibility(RelativeLayout.GONE);
            } else {
                holder.rl4.setVisibility(RelativeLayout.VISIBLE);
                initInfoImages(holder.gv_images, contentimage);
            }
            PublicGo.setImageNew(holder.touxiang, urlTouxiang);
            holder.time.setText(PublicGo.createDate(createDate));
            // credit is shown after a " | " separator, and credit2 is shown with a unit suffix.
            holder.credit.setText(" | " + credit);
            holder.credit2.setText(credit2 + "单");

            // An isReal of 0 hides the verification badge. Any other value shows the newrz icon.
            if (isReal == 0) {
                holder.shiming.setVisibility(View.GONE);
            } else {
                holder.shiming.setVisibility(View.VISIBLE);
                holder.shiming.setImageResource(R.mipmap.newrz);
            }
            return convertView;
        }

    }

    /**
     * Builds the image grid from a pipe-separated list and keeps at most the first three entries:
     * "a|b|c|d" gives a, b, c, and "a" gives just a.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@", imgspath);
        if (imgspath != null && !imgspath.equals("")) {
            // The pipe is escaped because split takes a regular expression, where an unescaped
            // pipe would match the empty string and split between every character.
            String[] imgs = imgspath.split("\\|");
            final ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@", imgs.length+"");
            if (imgs.length > 3) {
                for (int i = 0; i < 3; i++) {
                    imageUrls.add(imgs[i]);
                }
            } else {
                for (int i = 0; i < imgs.length; i++) {
                    imageUrls.add(imgs[i]);
                }
            }

            // The grid is reset to full width and wrap-content height on each call, whatever
            // layout params the recycled row had.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);

            // A new grid adapter is made for each row bind, so the imagesAdapter field only holds
            // the one for the grid bound most recently.
            imagesAdapter = new TestGridViewAdapter(context, imageUrls);
            gv_images.setAdapter(imagesAdapter);
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {
                    // The grid position indexes imageUrls directly, because the grid adapter was
                    // built from that same list in the same order.
                    imageBrower(position, imageUrls);
                    Log.d("传过去的网址", "GG" + String.valueOf(imageUrls));
                }
            });

        }
    }

    /**
     * Passes the full URL list and the tapped index, so the pager can open at the tapped image and
     * page through the others.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Holds the child views of one row so getView can rebind a recycled row without calling
     * findViewById again.
     */
    static class ViewHolder {

        TextView content;
        RelativeLayout rl4;
        MyGridView gv_images;

        TextView wangming;
        ImageView vip;
        TextView time;
        TextView weizi;
        ImageView touxiang;
        TextView zan;
        TextView pinglun;
        TextView xsje;

        TextView neirong;
        ImageView shiming;
        ImageView goDing_iv;
        ImageView imgClass;
        TextView credit;
        TextView credit2;

        /**
         * goDing and goPing are the touch targets for praise and comment, and goDing_iv is the
         * icon inside goDing that shows the praise state.
         */
        LinearLayout goDing;
        LinearLayout goPing;

    } // end class ViewHolder

}
