/*
 * Binds a list of Jobhunting posts to ListView rows for a BaseActivity, reusing each row's
 * inflated views through a ViewHolder kept in the view's tag. For each row, getView fills in the
 * title, summary, price, poster details, counts and an image strip, and attaches click handlers
 * for the avatar, the praise button and the comment button. The praise handler posts a signed form
 * request. On a success code it writes the returned flag and count back into the same Jobhunting
 * object, adds any reward to the logged-in user's balance, and calls notifyDataSetChanged so rows
 * redraw from that state. Image strings are split into at most three URLs for a grid whose taps
 * open ImagePagerActivity. Login state is read from context.app.getUser_2() each time a click is
 * handled.
 */
package com.pritetix.wenke.rrbtext.activity9_5;

import static android.content.ContentValues.TAG;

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

public class TestListViewAdapter9_5 extends BaseAdapter {
    public static String string;
    /**
     * Static, so it is shared by every instance of this adapter; the praise callback overwrites it
     * with the count returned for whichever row was praised last.
     */
    public static int data;
    public static String stringType;
    /**
     * Backing rows; may be null, in which case getCount reports 0 and getItem returns null.
     */
    private List<Jobhunting> list;
    private FinalBitmap finalImageLoader;//加载图片1
    private BaseActivity context;
    private LayoutInflater mInflater;
    private int wh;
    /**
     * Holds the last row whose comment button was tapped; it is set just before JobActivity2
     * starts.
     */
    private Jobhunting openedItem;

    /**
     * Replaced on every initInfoImages call, so it holds only the grid adapter of the most
     * recently bound row that has images.
     */
    private TestGridViewAdapter imagesAdapter;//前台（图片gv）适配器

    private ConfirmDialog confirmDialog;


    public TestListViewAdapter9_5(BaseActivity context, List<Jobhunting> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // Screen width minus the pixel value for 99 dp, divided into three; e.g. if SysUtils.Dp2Px
        // returns 297 for 99 on a 1080 px wide screen, wh is (1080 - 297) / 3 = 261.
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99)) / 3;
        this.list = list;
        // Each adapter gets its own FinalBitmap loader, configured with fengche as the image shown
        // while loading.
        finalImageLoader = FinalBitmap.create(context);//加载图片2
        finalImageLoader.configLoadingImage(R.mipmap.fengche);//加载图片3
    }

    public List<Jobhunting> getList() {
        return list;
    }

    /**
     * Only swaps the reference; callers must call notifyDataSetChanged themselves for the ListView
     * to redraw.
     */
    public void setList(List<Jobhunting> list) {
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
    public long getItemId(final int position) {
        return list == null ? null : position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Log.d("$$$$$$$$$$@@@@@@@@@@@@", "" + list.size());
        // With an empty list no row view is built and null is returned; getCount already reports 0
        // in that case.
        if (list.size() == 0) {
            return null;
        } else {
            final ViewHolder holder;
            // Views are inflated and looked up only for a fresh row; a recycled convertView
            // already carries its ViewHolder in the tag set below, which saves the findViewById
            // calls.
            if (convertView == null) {
                // Inflated with a null parent, so the inflater does not apply the layout params
                // declared on the layout's root element.
                convertView = mInflater.inflate(R.layout.item_list_grid_9_5,
                        null);
                holder = new ViewHolder();

                holder.content = (TextView) convertView
                        .findViewById(R.id.info_tv_content);// 标题
                holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);// 图片区域
                holder.gv_images = (MyGridView) convertView
                        .findViewById(R.id.gv_images);
                holder.wangming = (TextView) convertView
                        .findViewById(R.id.home_help_Address); //用户名
                holder.vip = (ImageView) convertView
                        .findViewById(R.id.home_help_vip);//vip
                holder.time = (TextView) convertView
                        .findViewById(R.id.time);//时间
                holder.touxiang = (ImageView) convertView
                        .findViewById(R.id.touxiang);//头像
                holder.weizi = (TextView) convertView
                        .findViewById(R.id.weizi);//位置
                holder.zan = (TextView) convertView
                        .findViewById(R.id.praise);//点赞数
                holder.pinglun = (TextView) convertView
                        .findViewById(R.id.reviewNum);//评论数
                holder.xsje = (TextView) convertView.findViewById(R.id.xsje);//价格
                holder.goDing = (LinearLayout) convertView.findViewById(R.id.goDing);//点赞边框//按钮
                holder.goPing = (LinearLayout) convertView.findViewById(R.id.goPing);//评论边框//按钮
                holder.neirong = (TextView) convertView.findViewById(R.id.neirong);//简介内容
                holder.shiming = (ImageView) convertView
                        .findViewById(R.id.shiming);//实名
                holder.imgClass = (ImageView) convertView
                        .findViewById(R.id.imgClass);//金额旁边的图标
                holder.goDing_iv = (ImageView) convertView.findViewById(R.id.goDing_iv);//点赞可调控的图片

                holder.credit = (TextView) convertView.findViewById(R.id.credit);//工作合格率
                holder.credit2 = (TextView) convertView.findViewById(R.id.credit2);//订单量

                // The else branch reads this tag back; without it a recycled view would give a
                // null holder and the first holder access would fail.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            /*
                          头像的点击事件

             */
            holder.touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are reattached on every bind so they capture this call's position
                    // and holder rather than those of the row the view was first built for. A
                    // logged-in user tapping someone else's avatar opens Personage with that
                    // poster's dbid, tapping one's own avatar does nothing, and a guest is sent to
                    // LoginActivity.
                    if (context.app.getUser_2() != null) {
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


            /*

            点赞
             */
            holder.goDing.setOnClickListener(new View.OnClickListener() {
                // Each listener instance has its own reward value, written only by the success
                // callback below.
                int reward;

                @Override
                public void onClick(View v) {
                    // There are three outcomes: guests go to LoginActivity, rows whose flag is 1
                    // go to PublicGo.noDing with no request sent, and any other flag sends the
                    // praise request.
                    if (context.app.getUser_2() == null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);

                    } else if (list.get(position).getFlag() == 1) {
                        PublicGo.noDing(context);


                    } else {
                        Log.d(TAG, "测试一共几个: " + list.size());
                        Log.d(TAG, "测试当前第几个: " + position);
                        Log.d(TAG, "测试这条的DBID: " + list.get(position).getDbid());
                        // Captured before the asynchronous call, so the result is written into
                        // this exact Jobhunting object even if the list or the row's position
                        // changes before the response arrives.
                        final Jobhunting item = list.get(position);
                        RequestParams requestParams = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
                        Log.d("测试环境保护详情点赞/顶-连接借口？？？", "" + requestParams);

                        // 为请求加上签名，向服务器证明身份
                        String timestamp = System.currentTimeMillis() + "";
                        // The form is signed with an MD5 digest of TYPE, the millisecond
                        // timestamp, APP_ID and APP_SECRET joined in that order. The secret is not
                        // sent as a parameter; only the digest and the timestamp it was built from
                        // are, so the timestamp parameter must be the same string used in the
                        // digest.
                        requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        requestParams.addParameter("type", Constants.TYPE);
                        requestParams.addParameter("app_id", Constants.APP_ID);
                        requestParams.addParameter("timestamp", timestamp);
                        requestParams.addParameter("sign", MD5Util.md5(Constants.TYPE
                                + timestamp + Constants.APP_ID
                                + Constants.APP_SECRET));


                        // msgdbid and msgtype identify the praised post by its dbid and its
                        // second-level type.
                        requestParams.addParameter("msgdbid", list.get(position).getDbid());
                        requestParams.addParameter("msgtype", list.get(position).getSecondType());

                        if (context.app.getUser_2() == null) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            requestParams.addParameter("userdbid", context.app.getUser_2().getDbid());
                        }


                        // The request runs in the background through xUtils3, which delivers these
                        // callbacks on the main thread; that is what lets them change views and
                        // call notifyDataSetChanged directly.
                        x.http().post(requestParams, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {

                                Log.d("环境保护2级点赞/顶-成功请求的结果", result);

                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String respcode = jsonObject.getString("resp_code");
                                    // Any other resp_code leaves the row untouched. A missing key
                                    // or a body that is not JSON throws, is caught below, and also
                                    // leaves it untouched.
                                    if (respcode.equals("000000")) {

                                        String respMessage = jsonObject.getString("resp_message");

                                        /**
                                         * 判断该条点赞过没
                                         */

                                        int flag = jsonObject.getInt("flag");
                                        // Storing the returned flag on the item lets the next bind
                                        // choose the icon from it, and a second tap with flag 1
                                        // takes the PublicGo.noDing path instead of posting again.
                                        item.setFlag(flag);
                                        holder.goDing_iv.setImageResource(R.drawable.yes);

                                        // 当点赞的时候并且点赞成功之后
                                        reward = jsonObject.getInt("reward");
                                        Log.d(TAG, "解析reward: " + reward);
                                        // A nonzero reward is added to the user's Rrb before
                                        // PublicGo.timex runs, e.g. a balance of 20 plus a reward
                                        // of 5 stores 25; a zero reward calls PublicGo.time0 and
                                        // leaves the balance as it is.
                                        if (reward != 0) {
                                            Log.d(TAG, "QQQQ目前仁民: " + context.app.getUser_2().getRrb());
                                            context.app.getUser_2().setRrb(context.app.getUser_2().getRrb() + reward);
                                            Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + context.app.getUser_2().getRrb());
                                            PublicGo.timex(context);

                                        } else {
                                            PublicGo.time0(context);
                                        }

                                        Log.d("环境保护2级点赞/顶-查看--是否为000", respcode);
                                        Log.d("环境保护2级点赞/顶-查看--是否成功", respMessage);
                                        data = jsonObject.getInt("data");
                                        Log.d("测试===请求新数据===", data + "");
                                        Log.d("测试===请求新数据=的位置==", position + "");
                                        Log.d("测试===请求新数据=的位置=的网名=", "" + item.getUser().getNickname());

                                        // The item gets the server's praise count rather than a
                                        // local increment, so the counter redrawn by
                                        // notifyDataSetChanged matches the server's value.
                                        item.setPraise(data);

                                        // Rebinding the visible rows is what applies the new flag
                                        // and count everywhere; the direct icon change above
                                        // affects only the holder captured when this row was
                                        // bound.
                                        TestListViewAdapter9_5.this.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    // Parse failures are only printed; the item keeps its old flag
                                    // and count.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                // Network errors are only logged; nothing on the row changes, so
                                // the user can tap again.
                                Log.d("测试环境保护详情-第二个", "" + throwable);
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onCancelled(CancelledException e) {
                                Log.d("测试环境保护详情-第三个", "" + e);
                            }

                            @Override
                            public void onFinished() {
                                Log.d("测试环境保护详情-第四个", "onFinished");
                            }
                        });

                    }

                }
            });

            /*
            评论
             */
            holder.goPing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped post in openedItem, then opens JobActivity2 with that
                    // post's dbid as the extra.
                    openedItem = list.get(position);
                    Intent intent = new Intent(context, JobActivity2.class);
                    intent.putExtra("dbid", list.get(position).getDbid());
                    Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID: " + list.get(position).getDbid());
                    Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID位置: " + position);
                    context.startActivity(intent);
                }
            });

            // Everything the row shows is read into locals first, with zero or null defaults, and
            // only then written to the views below.
            User user = list.get(position).getUser();// 用户
            String wangming = null, urlTouxiang = null, weizi = null, content = null, neirong = null, contentimage = null; // 详情
            int xsje = 0, zan = 0, reviewNum = 0, vip = 0,flag=0,credit=0,credit2=0; // 赞及评论数
            long time = 0; // 时间
            long range = 0; // 距离
            long isReal = 0; //实名认证
            if (list.get(position) != null) { // 用户信息
                neirong = list.get(position).getDetaile();
                content = list.get(position).getTitle();
                contentimage = list.get(position).getMainImg();
                // 赞数
                zan = list.get(position).getPraise();
                // 评论数
                reviewNum = list.get(position).getReviewNum();
                time = list.get(position).getCreateDate();
                // 价钱
                xsje = list.get(position).getTmpTotal();

                urlTouxiang = user.getUrlImg();
                weizi = list.get(position).getDetailedAddress();
                range = list.get(position).getRange();
                wangming = user.getNickname();
                // 等级
                vip = user.getGrade();
                // 是否实名认证
                isReal = user.getIsReal();
                // 工作合格率
                credit=user.getCredit();
                //订单量
                credit2=user.getCredit2();
                flag= list.get(position).getFlag();
                Log.d(TAG, "!!!!!!flag: " + flag);

            }

            // 判断该条是否被点过
            if (flag==0){
                // Flag 0 shows the unpraised icon and any other value the praised one. Both
                // branches set an image, so a recycled row never keeps the previous row's icon.
                holder.goDing_iv.setImageResource(R.mipmap.no);
            }else {
                holder.goDing_iv.setImageResource(R.mipmap.yes);
            }
            // 价格
            if (xsje == 0) {
                // A price of 0 shows 免费, and any other amount shows the number followed by 元, e.g.
                // 30 becomes 30元.
                holder.xsje.setText("免费");
            } else {
                holder.xsje.setText(xsje + "元");
            }

            // 简介
            holder.neirong.setText(neirong);

            // PublicGo.imgVIP maps the poster's grade to a badge drawable; the class icon below is
            // looked up with the fixed label 钟点兼职 for every row.
            holder.vip.setImageResource(PublicGo.imgVIP(vip));

            // 判断地址返回
            if (weizi.equals(context.getResources().getString(R.string.weizikong))) {
                // An address equal to the weizikong string resource is shown alone; any other
                // address gets PublicGo.juLi(range) appended on a second line.
                holder.weizi.setText(weizi);
            } else {
                holder.weizi.setText(weizi + "\n" + PublicGo.juLi(range));
            }

            // 赞
            holder.zan.setText(zan + "");
            // 评论
            holder.pinglun.setText(reviewNum + "");

            // 判断钟点
            holder.imgClass.setImageResource(PublicGo.imgCalss("钟点兼职"));

            //内容
            holder.content.setText(content);

            //网名
            holder.wangming.setText(wangming);


            // A null or empty image string hides the whole image area; otherwise the area is shown
            // and its grid rebuilt. Both branches set the visibility, so a recycled row never
            // keeps a stale state.
            if (contentimage == null || contentimage.equals("")) {
                holder.rl4.setVisibility(View.GONE);
            } else {
                holder.rl4.setVisibility(View.VISIBLE);
                initInfoImages(holder.gv_images, contentimage);

            }

            // 头像
            PublicGo.setImageNew(holder.touxiang, urlTouxiang);

            //时间
            holder.time.setText(PublicGo.createDate(time));

            //工作合格率
            holder.credit.setText(" | "+credit);

            //订单量
            holder.credit2.setText(credit2+"单");

            //实名认证
            if (isReal == 0) {//未认证
                // An isReal of 0 hides the verification badge; any other value shows it with the
                // newrz image, so recycled rows are reset either way.
                holder.shiming.setVisibility(View.GONE);
            } else {//已认证

                holder.shiming.setVisibility(View.VISIBLE);
                holder.shiming.setImageResource(R.mipmap.newrz);
            }

            return convertView;
        }
    }


    /**
     * Caches a row's child views so that rebinding a recycled row skips findViewById; each
     * inflated row gets one instance, stored in its tag.
     */
    static class ViewHolder {
        TextView time,neirong;
        TextView zan,pinglun,xsje;
        TextView weizi,wangming;
        ImageView touxiang,vip,imgClass,shiming,goDing_iv;
        TextView content;
        MyGridView gv_images;
        RelativeLayout rl4;
        LinearLayout goDing,goPing;

        TextView credit,credit2;
    }


    /**
     * @param gv_nearby_infos_images
     * @param imgPathList            要显示的图片路径，以"|"分隔，最多显示3张
     */
    public void initInfoImages(MyGridView gv_nearby_infos_images,
                               final String imgPathList) {
        Log.d("@@@@@@@@@", imgPathList);
        // Null and empty strings return without touching the grid; getView only calls this with a
        // non-empty string, so these checks matter only for other callers.
        if (imgPathList == null) {
            return;
        }
        if (imgPathList.equals("")){
            return;
        }
        // The pipe is escaped because split takes a regular expression. Trailing empty pieces are
        // dropped, so "a|b|" yields two entries, while an empty piece in the middle is kept.
        String[] imgs1 = imgPathList.split("\\|");
        final ArrayList<String> imageUrls = new ArrayList<String>();

        Log.d("@@@@@@@@@", imgs1.length + "");
        // At most three URLs are kept: "a|b|c|d" keeps a, b and c, while "a|b" keeps both.
        if (imgs1.length > 3) {
            for (int i = 0; i < 3; i++) {
                imageUrls.add(imgs1[i]);
            }
        } else {
            for (int i = 0; i < imgs1.length; i++) {
                imageUrls.add(imgs1[i]);
            }
        }

        // The grid's layout params are replaced on each call with full width and wrapped height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        gv_nearby_infos_images.setLayoutParams(lp);
        // A new grid adapter is built on each bind, so a recycled row's grid never shows the
        // previous row's images.
        imagesAdapter = new TestGridViewAdapter(
                context, imageUrls);
        gv_nearby_infos_images.setAdapter(imagesAdapter);
        gv_nearby_infos_images
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int index, long id) {
                        // The tapped cell's index and the whole URL list are passed on, so the
                        // viewer can open at that image and page through the rest.
                        imageBrower(index, imageUrls);
                        Log.d("传过去的网址", "GG" + String.valueOf(imageUrls));
                    }
                });
    }


    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // The URL list travels as a Serializable extra under image_urls, with the start index
        // under image_index; ImagePagerActivity has to read these same keys.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

}
