/*
 * Binds search-result messages to item_list_grid_sou_suo rows showing title, author, place, time,
 * praise and review counts, reward and an image grid. getView inflates each row once, caches its
 * children in ViewHolder, and re-tags the praise and review buttons with the current position on
 * every bind. That way the listeners created at inflation act on whichever item a recycled row now
 * shows. Praising posts a signed request and writes the returned count back into the item, and the
 * review button opens JobActivity2. initInfoImages sizes the grid from the image count and the
 * constructor's wh, and grid taps open ImagePagerActivity.
 */
package com.pritetix.wenke.rrbtext.sousuo;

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
import com.pritetix.wenke.rrbtext.activity9_5.JobActivity2;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.photoview2.ImagePagerActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TestListViewAdapterSou_Suo extends BaseAdapter {

    private BaseActivity context;

    private LayoutInflater mInflater;
    private List<Sousuo> list;
    private FinalBitmap finalImageLoader;
    private TestGridViewAdapter imagesAdapter;
    private int wh;
    /**
     * Last praise count returned by any instance's praise request; being static, it is shared by
     * every adapter.
     */
    public static int data;
    public static String string;
    public static String stringType;

    public TestListViewAdapterSou_Suo(BaseActivity context, List<Sousuo> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // wh is one grid cell's side: screen width minus Dp2Px(99), divided by three with integer
        // division; e.g. values of 1080 and 297 give 783/3 = 261.
        wh=(SysUtils.getScreenWidth(context)-SysUtils.Dp2Px(context,99))/3;
        this.list=list;
        finalImageLoader = FinalBitmap.create(context);
        finalImageLoader.configLoadingImage(R.mipmap.fengche);
    }

    public List<Sousuo> getList() {
        return list;
    }

    public void setList(List<Sousuo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list==null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list==null?null:position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The click listeners below are attached only when a new view is inflated; they read the
        // row position from the tag of the clicked view.
        final int currentIndex=position;
        Log.d("$$$$$$$$$$@@@@@@@@@@@@",""+list.size());
        if(list.size()==0){
            return null;
        }
        ViewHolder holder = null;

        // New views are inflated, looked up and wired once; recycled ones reuse the ViewHolder
        // stored in their tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_list_grid_sou_suo, null);
            holder = new ViewHolder();

            holder.content = (TextView) convertView
                    .findViewById(R.id.info_tv_content);
            holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);
            holder.gv_images = (MyGridView) convertView
                    .findViewById(R.id.gv_images);
            holder.wangming = (TextView) convertView.findViewById(R.id.home_help_Address);
            holder.qianming = (TextView) convertView.findViewById(R.id.qianming);
            holder.vip = (ImageView) convertView.findViewById(R.id.home_help_vip);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
            holder.weizi = (TextView) convertView.findViewById(R.id.weizi);
            holder.zan = (TextView) convertView.findViewById(R.id.praise);
            holder.pinglun = (TextView) convertView.findViewById(R.id.reviewNum);
            holder.goDing=(LinearLayout)convertView.findViewById(R.id.goDing);
            holder.goPing=(LinearLayout)convertView.findViewById(R.id.goPing);
            holder.xsje=(TextView) convertView.findViewById(R.id.xsje);

            //点赞事件
            holder.goDing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a logged-in user (getUser_2 returns null) the tap opens
                    // LoginActivity and no request is sent.
                    if (context.app.getUser_2() == null) {
                        Intent intent = new Intent(context,
                                LoginActivity.class);
                        context.startActivity(intent);

                    } else {
                            // The tag was set at bind time, so idx matches the row currently on
                            // screen.
                            final int idx = (Integer) view.getTag();

                            Log.d("ContentValues", "这条的: "+list.get(idx).getDbid());
                            Log.d("ContentValues", "顶一下: "+data+"**");
                            //访问http
                            final Sousuo item = list.get(idx);
                            RequestParams params = new RequestParams( Constants.URL+"/app/commonInterface/getpraise");

                            Log.d("环境保护详情点赞/顶-连接借口？？？", "" + params);
                            String timestamp = "" + System.currentTimeMillis();
                            //添加头文件
                            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                            //添加参数
                            params.addParameter("type", Constants.TYPE);
                            params.addParameter("app_id", Constants.APP_ID);
                            params.addParameter("timestamp", timestamp);
                            // Same signing as the search request: MD5 of type, timestamp, app id
                            // and app secret concatenated in that order.
                            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                            params.addParameter("msgdbid", list.get(idx).getDbid());
                            // The server identifies the message by its dbid together with its
                            // type.
                            params.addParameter("msgtype", list.get(idx).getType());


                            x.http().post(params, new Callback.CommonCallback<String>() {

                                @Override
                                public void onSuccess(String result) {


                                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String code = jsonObject.getString("resp_code");

                                        if (code.equals("000000")) {
                                            String str = jsonObject.getString("resp_message");
                                            Log.d("环境保护2级点赞/顶-查看--是否为000", code);
                                            Log.d("环境保护2级点赞/顶-查看--是否成功", str);

                                            // "data" must parse as an int. The new total replaces
                                            // the item's praise, and notifyDataSetChanged re-binds
                                            // the visible rows so the counter text updates. Other
                                            // codes and parse failures leave the screen unchanged.
                                            data=jsonObject.getInt("data");
                                            item.setPraise(data);

                                            notifyDataSetChanged();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.d("环境保护详情-第二个", "" + ex);

                                    ex.printStackTrace();
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
                                    Log.d("环境保护详情-第三个", "" + cex);
                                }

                                @Override
                                public void onFinished() {
                                    Log.d("环境保护详情-第四个", "onFinished");
                                }
                            });
                    }
                }
            });

            holder.goPing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(
                            context,
                            JobActivity2.class);

                    // Same tag lookup as the praise button, giving the dbid of the row now shown.
                    int idx = (Integer) view.getTag();
                    intent.putExtra("dbid",list.get(idx).getDbid());
                    Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID: "+list.get(idx).getDbid());
                    Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID位置: "+idx);
                    context.startActivity(intent);
                }
            });
            convertView.setTag(holder);

        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        // These tags must be set on every bind, not only at inflation, because the listeners above
        // read them and a recycled row moves to a new position.
        holder.goDing.setTag(position);
        holder.goPing.setTag(position);

            // The item's user is read without a null check below, so any non-null item needs a
            // non-null user.
            User user = list.get(position).getUser();
        // These defaults remain only when the item at this position is null: empty texts, zero
        // counts and a time of 0.
        String content=null,contentimage=null, urlTouxiang=null,wangming=null,qianming=null,weizi = null;
        long time=0;
        int vip=0, zan=0, pinglun =0,xsjes = 0;
        if (list.get(position) != null) {
            content = list.get(position).getTitle();//标题
            contentimage = list.get(position).getMainImg();//图片
            zan = list.get(position).getPraise();//点赞
            pinglun = list.get(position).getReviewNum();//评论数
            time = list.get(position).getCreateDate();//时间
            xsjes = list.get(position).getTmpTotal();//悬赏金额
            //user
            urlTouxiang = user.getUrlImg();//头像
            weizi = list.get(position).getAddress();//地点
            wangming = user.getNickname();//网名
            qianming = user.getSign();//签名
            vip = user.getGrade();//等级
        }
        holder.vip.setImageResource(PublicGo.imgVIP(vip));//vip字段显示不同的等级图片
        holder.weizi.setText(weizi);//地点
        holder.zan.setText(zan+ "");
        holder.pinglun.setText(pinglun + "");
        holder.qianming.setText(qianming);
        holder.content.setText(content);
        holder.wangming.setText(wangming);
        // The block is made visible again when images exist, because a recycled row may have
        // hidden it for an earlier item without images.
        if (contentimage == null || contentimage.equals("")) {
            holder.rl4.setVisibility(View.GONE);
        } else {
            holder.rl4.setVisibility(View.VISIBLE);
            initInfoImages(holder.gv_images, contentimage);
        }
        // A reward of 0 shows as free; any other value is appended as is, e.g. 50 gives "悬赏金额：50".
        if (xsjes == 0) {
            holder.xsje.setText("悬赏金额：免费");
        } else {
            holder.xsje.setText("悬赏金额：" + xsjes);
        }

        PublicGo.setImageNew(holder.touxiang, urlTouxiang);
        holder.time.setText(PublicGo.createDate(time));
        return convertView;
    }
    /**
     * Caches one row's child views, stored as the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {

        MyGridView gv_images;
        ImageView touxiang,vip;
        TextView pinglun,zan,time,xsje,content,wangming,qianming,weizi;
        RelativeLayout rl4;
        LinearLayout goDing,goPing;

    }
    /**
     * Lays out one row's images. The string holds URLs joined by "|", and their count picks both
     * the column count and the grid's pixel width.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@",imgspath);
        if (imgspath == null || imgspath.equals("")) {
            return;
        }
        // The pipe is escaped because split takes a regex and a bare "|" matches the empty string.
        // Trailing empty pieces are dropped, so "a|b|" yields two URLs.
        String[] imgs = imgspath.split("\\|");
        final ArrayList<String> imageUrls = new ArrayList<String>();
        Log.d("@@@@@@@@@",""+imgs.length);
        for (int i = 0; i < imgs.length; i++) {
            Log.d("@@@@@@@@@",""+imgs[i]);
            imageUrls.add(imgs[i]);
        }
        int w=0;

        // With wh = 261 and Dp2Px(2) returning 6: one image gives width 261 in one column, two or
        // four give 528 in two, three, five or six give 795 in three. Seven or more match no case,
        // leaving w at 0 and the column count unchanged.
        switch (imgs.length) {
            case 1:
                w=wh;
                gv_images.setNumColumns(1); // 图形显示的格子数
                break;
            case 2:
            case 4:
                w=wh*2+SysUtils.Dp2Px(context,2);
                gv_images.setNumColumns(2); // 图形显示的格子数
                break;
            case 3:
            case 5:
            case 6:
                w=wh*3+SysUtils.Dp2Px(context,2)*2;
                gv_images.setNumColumns(3); // 图形显示的格子数
                break;
        }
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);

        gv_images.setLayoutParams(lp);
        // A new adapter is created on each call; the imagesAdapter field keeps only the last
        // row's.
        imagesAdapter = new TestGridViewAdapter(context,imageUrls);
        gv_images.setAdapter(imagesAdapter);
        // imageUrls is captured per call, so each row's listener opens that row's own URL list at
        // the tapped index.
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                imageBrower(position, imageUrls);
                Log.d("传过去的网址","GG"+String.valueOf(imageUrls));
            }

        });
    }
    /**
     * 打开图片查看器
     *
     * @param position
     * @param imageUrls
     */
    protected void imageBrower(int position, ArrayList<String> imageUrls) {
        // The viewer gets the row's whole URL list plus the tapped index, so it can page through
        // every image of that row.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

}
