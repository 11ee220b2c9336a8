/*
 * Binds a list of CSGY records into list rows, reusing inflated rows through a ViewHolder kept in
 * each row's tag. getView fills a row from its record and the record's User, and attaches click
 * handlers. The avatar opens Personage or login. The praise button posts a signed request and
 * writes the returned flag and count back into the record before notifyDataSetChanged redraws. The
 * comment button opens CiShanGongYiActivity2 with the record's dbid. The record's image string
 * feeds a nested grid of up to three pictures whose taps open ImagePagerActivity, and the hosting
 * BaseActivity's app field supplies the logged-in user, read at tap time rather than at bind time.
 */
package com.pritetix.wenke.rrbtext.activity10_1new;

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

public class TestListViewAdapter10_1 extends BaseAdapter {

    /**
     * Built from the constructor's activity and used to inflate every new row.
     */
    private LayoutInflater mInflater;
    /**
     * Created in the constructor and given the fengche mipmap as its loading image.
     */
    private FinalBitmap finalImageLoader;
    /**
     * Backing data; setList only swaps this reference, so callers need notifyDataSetChanged
     * afterwards for the list view to redraw.
     */
    private List<CSGY> list;
    private BaseActivity context;
    private int wh;
    private ConfirmDialog confirmDialog;
    /**
     * Remembers the record whose comment button was tapped most recently.
     */
    private CSGY openedItem;
    public static String string;
    /**
     * Praise count from the latest successful praise response; static, so it is shared by every
     * instance of this adapter.
     */
    public static int data;
    public static String stringType;
    /**
     * Replaced on every initInfoImages call, so it only refers to the grid adapter of the last row
     * that had images.
     */
    private TestGridViewAdapter imagesAdapter;

    public TestListViewAdapter10_1(BaseActivity context, List<CSGY> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;

        // One third of the screen width left after a 99dp margin; for example a 1080px screen
        // where 99dp converts to 297px gives (1080 - 297) / 3 = 261.
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99)) / 3;
        this.list = list;
        finalImageLoader = FinalBitmap.create(context);
        finalImageLoader.configLoadingImage(R.mipmap.fengche);
    }

    public List<CSGY> getList() {
        return list;
    }

    public void setList(List<CSGY> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so ids do not stay with a record when the list
        // changes.
        return list == null ? null : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Final copy of the position so the anonymous listeners below can read it; they are
        // reattached on every bind, so a recycled row never keeps a listener pointing at its old
        // position.
        final int currentIndex = position;
        Log.d("$$$$$$$$$$@@@@@@@@@@@@","" + list.size());
        if(list.size() == 0){
            return null;
        }
        if (convertView == null) {
            // Inflated without a parent; the holder lookups below run once per new row, not once
            // per bind.
            convertView = mInflater.inflate(R.layout.item_list_grid_10_3, null);
            holder = new ViewHolder();
            holder.content = convertView.findViewById(R.id.info_tv_content);
            holder.rl4 = convertView.findViewById(R.id.rl4);
            holder.gv_images = convertView.findViewById(R.id.gv_images);
            holder.wangming = convertView.findViewById(R.id.home_help_Address);
            holder.vip = convertView.findViewById(R.id.home_help_vip);
            holder.time = convertView.findViewById(R.id.time);
            holder.touxiang = convertView.findViewById(R.id.touxiang);
            holder.weizi = convertView.findViewById(R.id.weizi);
            holder.zan = convertView.findViewById(R.id.praise);
            holder.pinglun = convertView.findViewById(R.id.reviewNum);
            holder.xsje = convertView.findViewById(R.id.xsje);
            holder.goDing = convertView.findViewById(R.id.goDing);
            holder.goPing = convertView.findViewById(R.id.goPing);
            holder.neirong = convertView.findViewById(R.id.neirong);
            holder.shiming = convertView.findViewById(R.id.shiming);
            holder.imgClass = convertView.findViewById(R.id.imgClass);
            holder.goDing_iv = convertView.findViewById(R.id.goDing_iv);
            holder.credit = convertView.findViewById(R.id.credit);
            holder.credit2 = convertView.findViewById(R.id.credit2);

            // Storing the holder in the tag lets recycled rows skip findViewById in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //未登录时跳转到登录
                if (context.app.getUser_2() != null) {
                    // Tapping your own avatar does nothing; only another user's dbid opens their
                    // Personage screen.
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

        holder.goDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (context.app.getUser_2() == null) {

                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                } else {
                    // A flag of 1 marks a record already praised, so PublicGo.noDing runs and no
                    // request is sent.
                    if (list.get(currentIndex).getFlag() == 1) {
                        PublicGo.noDing(context);
                    } else {
                        Log.d("ContentValues", "测试一共几个: " + list.size());
                        Log.d("ContentValues", "测试当前第几个: " + currentIndex);
                        Log.d("ContentValues", "测试这条的DBID: " + list.get(currentIndex).getDbid());
                        // Captured before the asynchronous post so the callback updates this
                        // record object even if the list is replaced or reordered while the
                        // request runs.
                        final CSGY item = list.get(currentIndex);
                        RequestParams rp = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");

                        Log.d("测试环境保护详情点赞/顶-连接借口？？？", rp + "");
                        // The same timestamp string goes into both the timestamp parameter and the
                        // sign, which is the MD5 of type, timestamp, app id and secret
                        // concatenated in that order.
                        String timestamp = System.currentTimeMillis() + "";
                        rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        rp.addParameter("type", Constants.TYPE);
                        rp.addParameter("app_id", Constants.APP_ID);
                        rp.addParameter("timestamp", timestamp);
                        rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                        rp.addParameter("msgdbid", list.get(currentIndex).getDbid());
                        rp.addParameter("msgtype", list.get(currentIndex).getHcType());
                        // Repeats the login test made above; when a user is present its dbid is
                        // sent as userdbid.
                        if (context.app.getUser_2() == null) {

                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            rp.addParameter("userdbid", context.app.getUser_2().getDbid());
                        }
                        // The post is asynchronous, so these callbacks run after getView has
                        // returned and may find the holder rebound to another row.
                        x.http().post(rp, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {

                                Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    String code = object.getString("resp_code");
                                    // Only the "000000" code changes anything; any other code
                                    // leaves the record and row as they were.
                                    if (code.equals("000000")) {
                                        String msg = object.getString("resp_message");


                                        int flag = object.getInt("flag");

                                        //记录是否已点赞
                                        item.setFlag(flag);


                                        // This icon is short-lived: notifyDataSetChanged below
                                        // rebinds the row, and the rebind picks the icon from the
                                        // stored flag.
                                        holder.goDing_iv.setImageResource(R.drawable.yes);
                                        //点赞奖励
                                        int reward = object.getInt("reward");
                                        Log.d("ContentValues", "解析reward: " + reward);
                                        // A non-zero reward is added to the cached user's Rrb, for
                                        // example 50 plus a reward of 5 stores 55, then timex
                                        // runs; a zero reward runs time0 instead.
                                        if (reward != 0) {
                                            Log.d("ContentValues", "QQQQ目前仁民: " + context.app.getUser_2().getRrb());
                                            context.app.getUser_2().setRrb(context.app.getUser_2().getRrb() + reward);

                                            Log.d("ContentValues", "QQQQ点赞完-存入本地的最新仁民: " + context.app.getUser_2().getRrb());
                                            PublicGo.timex(context);
                                        } else {
                                            PublicGo.time0(context);
                                        }

                                        Log.d("环境保护2级点赞/顶-查看--是否为000", code);
                                        Log.d("环境保护2级点赞/顶-查看--是否成功", msg);
                                        // The new total is kept in the static field and in the
                                        // record, so a returned 12 shows as "12" after the redraw.
                                        data = object.getInt("data");
                                        Log.d("测试===请求新数据===", data + "");
                                        Log.d("测试===请求新数据=的位置==", currentIndex + "");
                                        Log.d("测试===请求新数据=的位置=的网名=", "" + item.getUser().getNickname());
                                        item.setPraise(data);
                                        // Triggers getView for the visible rows, which redraws the
                                        // praise count and icon from the updated record.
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
            public void onClick(View view) {

                openedItem = list.get(currentIndex);
                Intent intent = new Intent(context, CiShanGongYiActivity2.class);
                intent.putExtra("dbid", list.get(currentIndex).getDbid());
                Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID: " + list.get(currentIndex).getDbid());
                Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID位置: " + currentIndex);
                context.startActivity(intent);
            }
        });

        // Read before the record null check below, and its fields are read inside that check
        // without a check of their own.
        User user = list.get(currentIndex).getUser();
        String content = null;
        String contentimage = null;
        String urlTouxiang = null;
        String wangming = null;
        String neirong = null;
        int vip = 0;
        long time = 0;
        String weizi = null;
        int zan = 0;
        int pinglun = 0;
        int flag = 0;
        int xsjes = 0;
        int credit = 0, credit2 = 0;
        long range = 0;
        long isReal = 0;
        // When the record is null every displayed value keeps the zero or null default set above.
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
        // 0未点赞
        if (flag == 0) {
            holder.goDing_iv.setImageResource(R.mipmap.no);
        } else {
            holder.goDing_iv.setImageResource(R.mipmap.yes);
        }
        // A zero amount sets the text "免费" but hides the view, while 20 shows as "20元" and is
        // visible.
        if (xsjes == 0) {
            //金额是0显示免费
            holder.xsje.setText("免费");
            holder.xsje.setVisibility(View.GONE);

        } else {
            holder.xsje.setText(String.valueOf(xsjes) + "元");
            holder.xsje.setVisibility(View.VISIBLE);
        }
        holder.neirong.setText(neirong);
        holder.vip.setImageResource(PublicGo.imgVIP(vip));
        // When the address equals the weizikong string resource it is shown alone; otherwise a
        // newline and PublicGo.juLi of the range are appended.
        if (weizi.equals((context.getResources().getString(R.string.weizikong)))) {
            holder.weizi.setText(weizi);
        } else {
            holder.weizi.setText(String.valueOf(weizi) + "\n" + PublicGo.juLi(range));
        }
        holder.zan.setText(zan + "");
        holder.pinglun.setText(pinglun + "");
        // Every row gets the same category icon, because imgCalss always receives the same fixed
        // string.
        holder.imgClass.setImageResource(PublicGo.imgCalss("慈善公益"));
        holder.content.setText(content);
        holder.wangming.setText(wangming);
        // Rows without an image string hide the whole rl4 container, so no grid is built for them.
        if (contentimage == null || contentimage.equals("")) {
            holder.rl4.setVisibility(View.GONE);
        } else {
            holder.rl4.setVisibility(View.VISIBLE);
            initInfoImages(holder.gv_images, contentimage);
        }

        PublicGo.setImageNew(holder.touxiang, urlTouxiang);
        holder.time.setText(PublicGo.createDate(time));

        // A credit of 8 renders as " | 8" and a credit2 of 5 as "5单".
        holder.credit.setText(" | " + credit);
        holder.credit2.setText(credit2 + "单");

        // An isReal of 0 hides the verification badge; any other value shows newrz.
        if (isReal == 0) {
            holder.shiming.setVisibility(View.GONE);
        } else {
            holder.shiming.setVisibility(View.VISIBLE);
            holder.shiming.setImageResource(R.mipmap.newrz);
        }


        return convertView;
    }

    /**
     * Builds a fresh grid adapter every time a row is bound, so a recycled grid always shows the
     * current record's pictures.
     */
    public void initInfoImages(MyGridView gridView, String imgspath) {
        Log.d("@@@@@@@@@", imgspath);
        if (imgspath == null || imgspath.equals("")) {
            return;
        }
        // The pipe is escaped because split takes a regex; "a|b|c|d" gives four parts of which the
        // first three are kept, and trailing empty parts such as in "a|b|" are dropped.
        String[] imgs = imgspath.split("\\|");
        final ArrayList<String> imageUrls = new ArrayList<String>();
        Log.d("@@@@@@@@@", imgs.length + "");
        // 最多显示三张图片
        if (imgs.length > 3) {
            for (int i = 0; i < 3; i++) {
                imageUrls.add(imgs[i]);
            }
        } else {
            for (int i = 0; i < imgs.length; i++) {
                imageUrls.add(imgs[i]);
            }
        }

        // Resets the grid to full width and content height on each bind, whatever layout params
        // the recycled grid had before.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(lp);
        imagesAdapter = new TestGridViewAdapter(context, imageUrls);
        gridView.setAdapter(imagesAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes straight into imageUrls, so tapping the second picture
                // starts the pager at index 1.
                imageBrower(position, imageUrls);
                Log.d("传过去的网址", "GG" + imageUrls);
            }
        });
    }

    /**
     * Sends the URL list under "image_urls" and the start index under "image_index", so the pager
     * must read these same keys.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and reused whenever the
     * row is recycled.
     */
    static class ViewHolder {
        TextView content;
        TextView wangming;
        TextView time;
        TextView weizi;
        TextView xsje;
        TextView zan;
        TextView pinglun;
        TextView neirong;
        LinearLayout goDing;
        LinearLayout goPing;
        MyGridView gv_images;
        RelativeLayout rl4;
        ImageView vip;
        ImageView touxiang;
        ImageView shiming;
        ImageView imgClass;
        ImageView goDing_iv;
        TextView credit;
        TextView credit2;

    }

}
