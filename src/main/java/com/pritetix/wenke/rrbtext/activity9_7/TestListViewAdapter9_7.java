/*
 * Binds a list of Productdeal records to rows of a list view, reusing row views through a
 * ViewHolder kept as each view's tag. Each row shows the poster's avatar, nickname, grade badge,
 * time, address with distance, price, praise and review counts, and up to three images in a nested
 * grid. A click on the avatar opens the poster's Personage page. A click on the praise area posts
 * a signed request to the newgetpraise endpoint and, on success, writes the returned flag and
 * count back into the item before refreshing. A click on the review area opens ProductActivity2
 * for the item. Each click path that needs a user first checks context.app.getUser_2() and sends
 * the user to LoginActivity when it is null.
 */
package com.pritetix.wenke.rrbtext.activity9_7;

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

public class TestListViewAdapter9_7 extends BaseAdapter {
    /**
     * Backing data read directly by every adapter method; the constructor and setList store the
     * caller's reference, so edits made to that list show up after notifyDataSetChanged.
     */
    private List<Productdeal> list ;
    /**
     * Holds the item whose review page was last opened from a row's review area.
     */
    private Productdeal openedItem;

    private LayoutInflater mInflater;
    private BaseActivity context;
    private int wh;
    private FinalBitmap finalImageLoader;
    /** 信息图片适配器 */
    private TestGridViewAdapter imagesAdapter;
    private ConfirmDialog confirmDialog;//确认框
    /**
     * Praise count from the most recent successful praise response; static, so every adapter
     * instance shares one value.
     */
    public static int data=0;
    public static String stringType=null;
    public static String string=null;

    public TestListViewAdapter9_7(BaseActivity context , List<Productdeal> list){
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        // Width of one image cell: screen width minus 99dp, split into three columns; for example,
        // a 1080px screen at density 3 gives (1080 - 297) / 3 = 261px.
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99)) / 3;
        this.list = list;
        finalImageLoader = FinalBitmap.create(context);
        // The loader shows this placeholder drawable while an image is still loading.
        finalImageLoader.configLoadingImage(R.mipmap.fengche);
    }

    public List<Productdeal> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
     * redraw.
     */
    public void setList(List<Productdeal> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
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
        // Copied into a final local so that the click listeners created below can capture the row
        // index.
        final int currentIndex = position;

        Log.d("$$$$$$$$$$@@@@@@@@@@@@",""+list.size());

        if(list.size()==0){
            return null;
        }else{
            ViewHolder holder;
            if(convertView == null){

                // Inflated without a parent, so the row root gets no layout params from the list
                // view.
                convertView = mInflater.inflate(R.layout.item_list_grid_9_7, null);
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



                // Storing the holder as the tag lets a recycled view skip the findViewById lookups
                // on later binds.
                convertView.setTag(holder);

            }else {
                holder = (ViewHolder) convertView.getTag();

            }


            // Listeners are set again on every bind because a recycled view would otherwise keep
            // the listener and index of the row it showed before.
            holder.touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context.app.getUser_2() != null) {


                        // The profile opens only when the poster is not the logged-in user; a
                        // click on one's own avatar does nothing.
                        if(!context.app.getUser_2().getDbid().equals(list.get(currentIndex).getUser().getDbid())){
                            Intent intent = new Intent(context,
                                    Personage.class);
                            intent.putExtra("dbid", list.get(currentIndex).getUser().getDbid());
                            context.startActivity(intent);
                        }


                    }else {
                        Intent intent = new Intent(context,
                                LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });

            // Captured so that the network callback can change this row's praise icon directly.
            final ViewHolder finalHolder = holder;
            holder.goDing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    if (context.app.getUser_2() == null) {
                        //没登录
                        Intent intent = new Intent(context,
                                LoginActivity.class);
                        context.startActivity(intent);

                    }else {

                        // A flag of 1 marks the item as already praised, so PublicGo.noDing is
                        // called and no request is sent.
                        if (list.get(currentIndex).getFlag()==1){
                            PublicGo.noDing(context);

                        }else{

                            Log.d(TAG, "测试一共几个: " + list.size());
                            Log.d(TAG, "测试当前第几个: " + currentIndex);
                            Log.d(TAG, "测试这条的DBID: " + list.get(currentIndex).getDbid());

                            // Captured at click time so that the callback updates this same object
                            // even if the list changes later.
                            final Productdeal item = list.get(currentIndex);
                            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
                            Log.d("测试环境保护详情点赞/顶-连接借口？？？",""+params);

                            //创建时间戳字符串
                            String timestamp = System.currentTimeMillis() + "";
                            // The request authenticates with a millisecond timestamp and an MD5
                            // sign built from TYPE, timestamp, APP_ID and APP_SECRET concatenated
                            // in that order; changing the order or any part gives a different
                            // digest.
                            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                            params.addParameter("type", Constants.TYPE);
                            params.addParameter("app_id", Constants.APP_ID);
                            params.addParameter("timestamp", timestamp);
                            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
                                    + Constants.APP_SECRET));

                            params.addParameter("msgdbid", list.get(currentIndex).getDbid());
                            params.addParameter("msgtype", list.get(currentIndex).getPdType());

                            //判断是否已登陆
                            if (context.app.getUser_2() == null) {
                                //没登录
                                context.startActivity(new Intent(context,LoginActivity.class));

                            } else {
                                // The outer branch has already ensured a logged-in user, so
                                // userdbid is always added on this path.
                                params.addParameter("userdbid", context.app.getUser_2().getDbid());
                            }


                            // Sent asynchronously; the click handler returns at once and all state
                            // changes happen in onSuccess.
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                                    try {

                                        JSONObject jsonObject = new JSONObject(result);
                                        String respCode = jsonObject.getString("resp_code");

                                        // Only resp_code "000000" is handled; any other code
                                        // leaves the item and the view unchanged.
                                        if (respCode.equals("000000")) {

                                            String message = jsonObject.getString("resp_message");

                                            int flag = jsonObject.getInt("flag");
                                            // The stored flag is what getView later reads to
                                            // choose the praise icon and what the click handler
                                            // checks to block a second praise.
                                            item.setFlag(flag);



                                             finalHolder.goDing_iv.setImageResource(R.drawable.yes);

                                            int reward = jsonObject.getInt("reward");
                                            Log.d(TAG, "解析reward: "+reward);
                                            // A nonzero reward is added to the user's local rrb
                                            // balance, for example 100 plus 5 gives 105, followed
                                            // by PublicGo.timex; a reward of zero only calls
                                            // PublicGo.time0.
                                            if(reward!=0){
                                                Log.d(TAG, "QQQQ目前仁民: "+ context.app.getUser_2().getRrb());
                                                context.app.getUser_2().setRrb(context.app.getUser_2().getRrb() + reward);
                                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: "+ context.app.getUser_2().getRrb());
                                                PublicGo.timex(context);

                                            }else{


                                                PublicGo.time0(context);
                                            }
                                            Log.d("环境保护2级点赞/顶-查看--是否为000",respCode);
                                            Log.d("环境保护2级点赞/顶-查看--是否成功",message);
                                            //返回字段data为最新点赞数
                                            data = jsonObject.getInt("data");
                                            Log.d("测试===请求新数据===", data+"");
                                            Log.d("测试===请求新数据=的位置==", ""+currentIndex);
                                            Log.d("测试===请求新数据=的位置=的网名=", item.getUser().getNickname()+"");
                                            item.setPraise(data);
                                            notifyDataSetChanged();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();

                                    }
                                }
                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.d("测试环境保护详情-第二个",ex+"");
                                    ex.printStackTrace();
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
                                    Log.d("测试环境保护详情-第三个",cex+"");
                                }

                                @Override
                                public void onFinished() {
                                    Log.d("测试环境保护详情-第四个","onFinished");
                                }
                            });


                        }

                    }

                }
            });

            //跳去评论
            holder.goPing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ProductActivity2 receives the item's dbid under the "dbid" extra.
                    openedItem = list.get(currentIndex);
                    Intent intent = new Intent(context,ProductActivity2.class);

                    intent.putExtra("dbid", list.get(currentIndex).getDbid());
                    Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID: "+list.get(currentIndex).getDbid());
                    Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID位置: " + currentIndex);

                    context.startActivity(intent);
                }
            });



            // Defaults used when the item at this position is null: empty text fields, zero counts
            // and a flag of 0.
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

            int flag= 0;
            //交易金额
            int xsjes = 0;

            int credit = 0;
            int credit2 = 0;

            long range = 0;   //距离

            long isReal = 0;   //实名认证

            // The poster's User object feeds the avatar, nickname, grade, real-name status and the
            // two credit values.
            User user = list.get(position).getUser();

            if(list.get(position) != null){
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
                credit2 =user.getCredit2();
                flag=list.get(position).getFlag();
                Log.d(TAG, "!!!!!!flag: "+flag);

            }
            // A flag of 0 shows the "no" icon and any other value shows "yes".
            if(flag==0){
                holder.goDing_iv.setImageResource(R.mipmap.no);

            }else{
                holder.goDing_iv.setImageResource(R.mipmap.yes);
            }
            // A price of 0 is shown as "免费"; otherwise the number gets a currency suffix, for
            // example 25 becomes "25元".
            if(xsjes==0){
                holder.xsje.setText("免费");
            }else{
                holder.xsje.setText(xsjes + "元");
            }


            holder.neirong.setText(neirong);
            holder.vip.setImageResource(PublicGo.imgVIP(vip));

            // When the address equals the weizikong string resource it is shown alone; otherwise
            // the distance from PublicGo.juLi(range) follows on a second line.
            if(weizi.equals(context.getResources().getString(R.string.weizikong))){
                holder.weizi.setText(weizi);
            }else{
                holder.weizi.setText(weizi+"\n"+PublicGo.juLi(range));
            }

            holder.zan.setText(zan+"");
            holder.pinglun.setText(pinglun+"");

            // Every row gets the category icon for "产品买卖", whatever the item holds.
            holder.imgClass.setImageResource(PublicGo.imgCalss("产品买卖"));
            holder.content.setText(content);
            holder.wangming.setText(wangming);

            // Without a main image the image block is hidden; otherwise the grid is filled from
            // the pipe-separated path list.
            if(contentimage == null || contentimage.equals("")){
                holder.rl4.setVisibility(View.GONE);
            }else{
                holder.rl4.setVisibility(View.VISIBLE);
                initInfoImages(holder.gv_images,contentimage);
            }


            PublicGo.setImageNew(holder.touxiang,urlTouxiang);

            holder.time.setText(PublicGo.createDate(time));
            // Shown with a " | " prefix and a "单" suffix, for example credit 80 becomes " | 80"
            // and credit2 12 becomes "12单".
            holder.credit.setText(" | "+credit);
            holder.credit2.setText(credit2+"单");

            // An isReal of 0 hides the verification badge; any other value shows the newrz icon.
            if(isReal == 0){
                holder.shiming.setVisibility(View.GONE);
            }else{
                holder.shiming.setVisibility(View.VISIBLE);
                holder.shiming.setImageResource(R.mipmap.newrz);

            }


            return convertView;
        }



    }
    /**
     * Caches the child views of one row so that getView can rebind a recycled row without looking
     * the views up again.
     */
    static class ViewHolder
    {
        TextView content;

        RelativeLayout rl4;

        MyGridView gv_images;

        //头像
        ImageView touxiang;
        //网名
        TextView wangming;
        //时间
        TextView time;

       //地址
        TextView weizi;

        //交易金额
        TextView xsje;
        //点赞数
        TextView zan;
        //评论数
        TextView pinglun;

        //跳转的布局
        LinearLayout goDing;
        LinearLayout goPing;

        //内容
        TextView neirong;

        //类别
        ImageView imgClass;
        //实名认证
        ImageView shiming;

        //VIP
        ImageView vip;
        /**
         * Praise icon, set from the item's flag in getView and switched to "yes" directly by the
         * praise callback.
         */
        ImageView goDing_iv;


        //信息
        TextView credit;
        /**
         * Shows the poster's credit2 value followed by "单".
         */
        TextView credit2;





    }
    /**
     * 加载信息图片（最多3张）
     */
    public void initInfoImages(MyGridView gv_images,final String imgspath) {
        Log.d("@@@@@@@@@",imgspath);
        if (imgspath != null && !imgspath.equals("")) {

            // The pipe is escaped because split takes a regex; trailing empty parts are dropped,
            // so "a.jpg|b.jpg|" yields two paths.
            String[] imgs = imgspath.split("\\|");
            final ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@",imgs.length+"");
            // At most three paths are kept; "a|b|c|d" keeps a, b and c, while shorter lists are
            // copied whole.
            if(imgs.length>3){
                for (int i = 0; i < 3; i++) {
                    imageUrls.add(imgs[i]);
                }
            }else{
                for (int i = 0; i < imgs.length; i++) {
                    imageUrls.add(imgs[i]);
                }
            }


            // Layout params are reset on each bind to full width and content height, so the grid
            // grows with its rows.
            android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);
            // A new grid adapter is built on each bind; the field only ever points to the one
            // built most recently.
            imagesAdapter = new TestGridViewAdapter(
                    context, imageUrls);
            gv_images.setAdapter(imagesAdapter);
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The position indexes into the capped list of at most three URLs, the same
                    // list the grid displays.
                    imageBrower(position,  imageUrls);

                    Log.d("传过去的网址","GG"+String.valueOf(imageUrls));
                }
            });
        }
    }
    /**
     * 大图查看
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // ImagePagerActivity receives the URL list under "image_urls" and the tapped index under
        // "image_index".
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }




}
