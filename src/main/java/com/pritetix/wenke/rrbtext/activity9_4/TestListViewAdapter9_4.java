/*
 * Binds a list of Reservehotel records to recycled rows of the item_list_grid_9_4 layout, showing
 * poster details, price, praise and review counts, an address with distance, and up to three
 * thumbnail images. Each getView call fills a cached ViewHolder and re-attaches click handlers for
 * the avatar, the praise button and the comment button, all of which read the item by the row's
 * position in the shared list. The praise handler posts a signed request and, on success, writes
 * the new flag and praise count back into the item and the logged-in user's rrb before calling
 * notifyDataSetChanged so the rows re-bind. Tapping a thumbnail opens ImagePagerActivity at that
 * image's index.
 */
package com.pritetix.wenke.rrbtext.activity9_4;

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

public class TestListViewAdapter9_4 extends BaseAdapter {

    /**
     * Backing list shared by getView and the praise callback; items are changed in place by the
     * callback, and setList swaps it without notifying, so callers must call notifyDataSetChanged
     * themselves.
     */
    private List<Reservehotel> list;

    private FinalBitmap finalImageLoader;
    private BaseActivity context;
    /**
     * Derived as (screen width minus 99dp in pixels) divided by 3 with integer division; for
     * example a 1080 px screen where Dp2Px returns 297 gives (1080 - 297) / 3 = 261.
     */
    private int wh;// 每个图像的宽高

    /**
     * Replaced on every initInfoImages call, so it only ever refers to the grid adapter of the
     * most recently bound row.
     */
    private TestGridViewAdapter imagesAdapter;// gridview的数据适配器

    private LayoutInflater mInflater;
    /**
     * Static, so it is shared by every instance and overwritten by each successful praise response
     * with the server's new praise count.
     */
    public static int data;
    public static String string;
    public static String stringType;

    private ConfirmDialog confirmDialog;
    private Reservehotel openedItem;

    /**
     * Stores the activity both as the inflater source and as the context whose app object supplies
     * the logged-in user for the click handlers.
     */
    public TestListViewAdapter9_4(BaseActivity activity, List<Reservehotel> list) {
        mInflater = LayoutInflater.from(activity);
        this.context = activity;
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99.0F))
                / 3;
        this.list = list;

        // The loader is created per adapter and given a placeholder image that shows while images
        // load.
        finalImageLoader = FinalBitmap.create(activity);
        finalImageLoader.configLoadingImage(R.mipmap.fengche);

    }

    public List<Reservehotel> getList() {
        return list;
    }

    public void setList(List<Reservehotel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the host list shows no rows rather than failing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.d("$$$$$$$$$$@@@@@@@@@@@@", "" + list.size());
        if (list.size() == 0) {
            return null;
        }
        final ViewHolder holder;
        // Inflation and findViewById run only for new rows; recycled rows reuse the holder from
        // the tag, which is why every view below is set again for each position instead of only
        // when created.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_grid_9_4, null);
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

        //点头像进个人
        holder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logged out leads to LoginActivity; logged in opens Personage with the poster's
                // dbid, except when the poster is the current user, in which case the tap does
                // nothing.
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
        //点顶
        holder.goDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context.app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {

                    // A flag of 1 means the item is already praised, so PublicGo.noDing is shown
                    // and no request is sent.
                    if (list.get(position).getFlag() == 1) {
                        PublicGo.noDing(context);

                    } else {

                        Log.d("ContentValues","测试一共几个: " + list.size());
                        Log.d("ContentValues","测试当前第几个: " + position);
                        Log.d("ContentValues","测试这条的DBID: " + list.get(position).getDbid());
                        // The item is captured at click time so the callback updates that same
                        // object even if the position later refers to something else.
                        final Reservehotel item = list.get(position);
                        RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
                        Log.d("测试环境保护详情点赞/顶-连接借口？？？", "" + params);


                        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET
                        // concatenated in that order; the timestamp and other parts except the
                        // secret are also sent so the server can rebuild it.
                        String timestamp = System.currentTimeMillis() + "";
                        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        params.addParameter("type", Constants.TYPE);
                        params.addParameter("app_id", Constants.APP_ID);
                        params.addParameter("timestamp", timestamp);
                        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

                        params.addParameter("msgdbid", list.get(position).getDbid());
                        params.addParameter("msgtype", list.get(position).getRhType());
                        if (context.app.getUser_2() == null) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            params.addParameter("userdbid", context.app.getUser_2().getDbid());
                        }

                        //请求网络
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(final String result) {
                                Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                                //成功请求时, 对result解析
                                try {
                                    JSONObject jsonObject = new JSONObject(result);

                                    String respCode = jsonObject.getString("resp_code");
                                    // Only resp_code "000000" is acted on; any other code, or a
                                    // missing field throwing inside the try, leaves the item and
                                    // the counters unchanged apart from the logged stack trace.
                                    if (respCode.equals("000000")) {
                                        String str = jsonObject.getString("resp_message");

                                        // The icon is switched at once, and the later
                                        // notifyDataSetChanged re-binds the row from the stored
                                        // flag anyway.
                                        int flag = jsonObject.getInt("flag");
                                        item.setFlag(flag);
                                        holder.goDing_iv.setImageResource(R.drawable.yes);

                                        int reward = jsonObject.getInt("reward");
                                        Log.d("ContentValues","解析reward: " + reward);
                                        // A nonzero reward is added to the user's local rrb, e.g.
                                        // 50 plus a reward of 5 stores 55, followed by
                                        // PublicGo.timex; a zero reward only calls PublicGo.time0.
                                        if (reward != 0) {
                                            Log.d("ContentValues","QQQQ目前仁民: " + context.app.getUser_2().getRrb());
                                            context.app.getUser_2().setRrb(context.app.getUser_2().getRrb() + reward);
                                            Log.d("ContentValues","QQQQ点赞完-存入本地的最新仁民: " + context.app.getUser_2().getRrb());
                                            PublicGo.timex(context);
                                        } else {
                                            PublicGo.time0(context);
                                        }


                                        Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                                        Log.d("环境保护2级点赞/顶-查看--是否成功", str);


                                        // The returned count goes both into the static field and
                                        // into the item, and notifyDataSetChanged makes getView
                                        // redraw holder.zan from the item.
                                        data = jsonObject.getInt("data");
                                        Log.d("测试===请求新数据===", data + "");
                                        Log.d("测试===请求新数据=的位置==", position + "");
                                        Log.d("测试===请求新数据=的位置=的网名=", item.getUser().getNickname() + "");
                                        item.setPraise(data);
                                        TestListViewAdapter9_4.this.notifyDataSetChanged();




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
        //点评论
        holder.goPing.setOnClickListener(new View.OnClickListener() {
            // Opens GrogshopActivity2 for the tapped item by its dbid, with no login check.
            @Override
            public void onClick(View view) {
                // openedItem keeps the most recently clicked item.
                openedItem = list.get(position);

                Intent intent2 = new Intent(context, GrogshopActivity2.class);
                intent2.putExtra("dbid", list.get(position).getDbid());
                Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID: " + list.get(position).getDbid());
                Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID位置: " + position);
                context.startActivity(intent2);


            }
        });
        // Each display value starts at null or zero and is filled from the item and its user only
        // when the item is non-null.
        User user = list.get(position).getUser();
        String weizi = null;
        String contentimage = null;
        String urlTouxiang = null;
        String wangming = null;
        String neirong = null;
        String content = null;
        int vip = 0;
        long time = 0;
        int zan = 0;
        int pinglun = 0;
        int flag = 0;
        int xsjes = 0;
        int credit = 0;
        int credit2 = 0;
        long range = 0;
        long isReal = 0;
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

            flag = list.get(position).getFlag();
            Log.d("ContentValues","!!!!!!flag: " + flag);


        }
        //点赞有无
        if (flag == 0) {
            holder.goDing_iv.setImageResource(R.mipmap.no);
        } else {
            holder.goDing_iv.setImageResource(R.mipmap.yes);
        }

        // A total of 0 shows "免费"; otherwise the number is followed by "元", e.g. 30 becomes "30元".
        if (xsjes == 0) {
            holder.xsje.setText("免费");
        } else {
            holder.xsje.setText(xsjes + "元");
        }


        holder.neirong.setText(neirong);
        holder.vip.setImageResource(PublicGo.imgVIP(vip));
        // When the address equals the weizikong string resource it is shown alone; otherwise
        // PublicGo.juLi(range) is appended on a new line.
        if (weizi.equals(context.getResources().getString(R.string.weizikong))) {
            holder.weizi.setText(weizi);
        } else {
            holder.weizi.setText(weizi + "\n" + PublicGo.juLi(range));
        }

        holder.zan.setText(zan + "");
        holder.pinglun.setText(pinglun + "");
        // The class icon always comes from the fixed label "产品出租", whatever the item holds.
        holder.imgClass.setImageResource(PublicGo.imgCalss("产品出租"));
        holder.content.setText(content);

        //网名
        holder.wangming.setText(wangming);


        // The image row is hidden when mainImg is null or empty, which also clears thumbnails a
        // recycled view showed for another item.
        if (contentimage != null && !contentimage.equals("")) {
            holder.rl4.setVisibility(View.VISIBLE);
            initInfoImages(holder.gv_images, contentimage);
        } else {
            holder.rl4.setVisibility(View.GONE);
        }
        {
            PublicGo.setImageNew(holder.touxiang, urlTouxiang);
        }

        holder.time.setText(PublicGo.createDate(time));


        //诚信度
        holder.credit.setText(" | "+credit);
        holder.credit2.setText(credit2+"单");

        // Zero hides the verification badge and any other value shows newrz; setting both states
        // keeps recycled rows from keeping a badge.
        if (isReal == 0) {
            holder.shiming.setVisibility(View.GONE);
        } else {
            holder.shiming.setVisibility(View.VISIBLE);
            holder.shiming.setImageResource(R.mipmap.newrz);
        }

        return convertView;

    }

    /**
     * Caches one row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {

        ImageView shiming, imgClass, goDing_iv;
        TextView content, wangming, time, weizi, zan, pinglun, neirong, xsje, credit, credit2;
        ImageView touxiang, vip;
        RelativeLayout rl4;
        LinearLayout goDing, goPing;

        MyGridView gv_images;
    }

    /**
     * Opens the pager on the tapped image, passing the full URL list and the starting index.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {

        Intent intent = new Intent(context, ImagePagerActivity.class);

        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Builds up to three thumbnails from a '|'-separated path string and wires each tap to
     * imageBrower; a null or empty string leaves the grid untouched.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@", imgspath);

        if (null != imgspath && !imgspath.equals("")) {
            // The bar is escaped because split takes a regex; trailing empty pieces are dropped,
            // and only the first three are kept, so "a|b|c|d" yields [a, b, c] and "a|b" yields
            // [a, b].
            String[] imgs = imgspath.split("\\|");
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

            // Layout params are set again on every bind, so the grid always fills the width and
            // wraps its height, whatever it held before.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);

            // A new grid adapter is made for each bind, so a recycled grid shows only the current
            // item's URLs.
            imagesAdapter = new TestGridViewAdapter(context, imageUrls);
            gv_images.setAdapter(imagesAdapter);
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked index is within the trimmed list, so it is always below three
                    // and matches the URLs passed along.
                    imageBrower(i, imageUrls);
                    Log.d("传过去的网址", "GG" + String.valueOf(imageUrls));
                }
            });

        }

    }

}
