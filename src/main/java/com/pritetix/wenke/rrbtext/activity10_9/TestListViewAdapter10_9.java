/*
 * Binds a list of Travelfriends records to rows of the item_list_grid_10_9 layout, reusing
 * inflated rows through a ViewHolder kept as the view tag. getView fills each row from the record
 * and its User, and sets up three click paths. The avatar opens Personage, or LoginActivity when
 * nobody is logged in. The praise area posts a signed request and, on a "000000" reply, updates
 * the record's flag and praise count and then calls notifyDataSetChanged. The review area opens
 * TravelActivity2 with the record's dbid, while up to three images from a pipe-separated string go
 * into a MyGridView whose taps open ImagePagerActivity.
 */
package com.pritetix.wenke.rrbtext.activity10_9;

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

public class TestListViewAdapter10_9 extends BaseAdapter {
    //声明自定义适配器
    private LayoutInflater mInflater;
    /**
     * Typed as BaseActivity because the listeners read its app field to get the logged-in user
     * through getUser_2(), and they launch every activity from it.
     */
    private BaseActivity context;
    private List<Travelfriends> list;
    /**
     * Set when the review area is tapped, so it holds the record whose detail page was opened most
     * recently.
     */
    private Travelfriends openedItem;
    private int wh;
    private FinalBitmap finalImageLoader;
    /**
     * Replaced on every initInfoImages call, so it only refers to the image grid bound most
     * recently.
     */
    private TestGridViewAdapter imagesAdapter;//部分图片界面上的扩展适配器
    private ConfirmDialog confirmDialog;
    public TestListViewAdapter10_9(BaseActivity context, List<Travelfriends> list) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        // Screen width minus the Dp2Px value for 99, split three ways; for a 1080 px screen where
        // that value is 297, this gives (1080 - 297) / 3 = 261.
        this.wh = (SysUtils.getScreenWidth(context)-SysUtils.Dp2Px(context, 99))/3;
        this.list = list;

        finalImageLoader = FinalBitmap.create(context);
        // The fengche mipmap is the placeholder this loader shows while an image loads.
        finalImageLoader.configLoadingImage(R.mipmap.fengche);
    }
    public List<Travelfriends> getList() {
        return list;
    }

    /**
     * Only swaps the reference and does not notify, so the caller has to call notifyDataSetChanged
     * for rows to redraw.
     */
    public void setList(List<Travelfriends> list) {
        this.list = list;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView asks for no views at all.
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
    /**
     * Caches the findViewById lookups for one inflated row; being a static nested class, it holds
     * no reference to the adapter.
     */
    static class ViewHolder{
        private TextView content;
        private MyGridView gv_images;//部分图片gridView
        private TextView wangming;
        private ImageView vip;//vip用户标示
        private TextView time;
        private ImageView touxiang;
        private TextView weizi;//对应的活动地点
        private TextView zan;//赞赞赞
        private TextView pinglun;//评论
        private TextView xsje;//项目金额 现在我们叫它实际总金额
        private LinearLayout goDing;//点赞！！！！
        private LinearLayout goPing;//跳转评论页面
        private TextView neirong;// 说
        private ImageView shiming;
        private ImageView goDing_iv;
        private TextView credit;
        private TextView credit2;
        private ImageView imgClass;
        private RelativeLayout rl4;
    }
    public static String stringType;
    public static String string;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A final copy of position that the three click listeners capture; each bind sets new
        // listeners, so a recycled row always acts on the position it now shows.
        final int currentIndex = position;
        Log.d("$$$$$$$$$$@@@@@@@@@@@@", list.size()+"");
        if (list.size() == 0) {
            return null;
        }
        final ViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_grid_10_9, null);
            holder = new ViewHolder();
            //对应的文字信息
            holder.content = (TextView) convertView.findViewById(R.id.info_tv_content);
            //底部图片部分
            holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);
            holder.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images);
            //用户名头像，用户相关
            holder.wangming= (TextView)convertView.findViewById(R.id.home_help_Address);
            holder.vip=(ImageView)convertView.findViewById(R.id.home_help_vip);
            //时间
            holder.time=(TextView)convertView.findViewById(R.id.time);
            //用户头像
            holder.touxiang = (ImageView)convertView.findViewById(R.id.touxiang);
            //地点与距离
            holder.weizi = (TextView) convertView.findViewById(R.id.weizi);
            //点赞
            holder.zan = (TextView) convertView.findViewById(R.id.praise);
            //评论
            holder.pinglun = (TextView) convertView.findViewById(R.id.reviewNum);
            //活动金额
            holder.xsje = (TextView) convertView.findViewById(R.id.xsje);
            //点赞
            holder.goDing = (LinearLayout)convertView.findViewById(R.id.goDing);
            //评论
            holder.goPing = (LinearLayout)convertView.findViewById(R.id.goPing);
            //文字内容
            holder.neirong= (TextView)convertView.findViewById(R.id.neirong);
            //实名
            holder.shiming = (ImageView)convertView.findViewById(R.id.shiming);
            //点赞图标
            holder.goDing_iv = (ImageView)convertView.findViewById(R.id.goDing_iv);
            holder.credit = (TextView)convertView.findViewById(R.id.credit);
            holder.credit2 = (TextView)convertView.findViewById(R.id.credit2);

            holder.imgClass = (ImageView)convertView.findViewById(R.id.imgClass);
            // Storing the holder in the tag lets a recycled convertView skip every lookup through
            // the else branch below.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        //点击头像跳转用户页的方法
        holder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context.app.getUser_2() != null) {
                    // Opens the profile only when the logged-in user's dbid differs from the
                    // author's, so tapping your own avatar does nothing.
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
        //创建临时点赞变量
        final ViewHolder uniqueViewHolder = holder;
        //点赞事件
        holder.goDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context.app.getUser_2()==null){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else{
                    // A flag of 1 marks the record as already praised by this user, so only the
                    // noDing notice is shown and no request is sent.
                    if(list.get(currentIndex).getFlag()==1){
                        PublicGo.noDing(context);//只能赞一次
                    }else{
                        Log.d("ContentValues", "测试一共几个: "+list.size());
                        Log.d("ContentValues", "测试当前第几个: "+currentIndex);
                        Log.d("ContentValues", "测试这条的DBID: "+list.get(currentIndex).getDbid());
                        //请求接口 Constants.URL
                        final Travelfriends item = list.get(currentIndex);
                        RequestParams requestParams = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
                        Log.d("测试环境保护详情点赞/顶-连接借口？？？",""+requestParams);
                        // Milliseconds as a string; the same value is sent as a parameter and used
                        // inside the sign, so both must come from this one variable.
                        String timestamp = ""+System.currentTimeMillis();
                        requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        requestParams.addParameter("type",Constants.TYPE);
                        requestParams.addParameter("app_id", Constants.APP_ID);
                        requestParams.addParameter("timestamp", timestamp);
                        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in
                        // that order; the secret itself is never sent, only the hash.
                        requestParams.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
                        //唯一标识
                        requestParams.addParameter("msgdbid",list.get(currentIndex).getDbid());
                        requestParams.addParameter("msgtype",list.get(currentIndex).getTfType());
                        //记录点赞用户
                        if(context.app.getUser_2()==null){
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }else{
                            // userdbid tells the server which user gave the praise.
                            requestParams.addParameter("userdbid",context.app.getUser_2().getDbid());
                        }
                        x.http().post(requestParams, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                Log.d("环境保护2级点赞/顶-成功请求的结果",s);
                                // A missing key or malformed JSON jumps to the catch, which only
                                // prints the trace, so the row stays as it was.
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String respCode = jsonObject.getString("resp_code");
                                    // Only the "000000" reply code applies any change; any other
                                    // code is dropped without notice.
                                    if(respCode.equals("000000")){
                                        String respMessage = jsonObject.getString("resp_message");
                                        int flag = jsonObject.getInt("flag");
                                        // Writes to the record captured at click time, not to
                                        // whatever is now at currentIndex.
                                        item.setFlag(flag);
                                        // Changes the icon on the holder captured at click time;
                                        // the notifyDataSetChanged below rebinds the row from the
                                        // record's flag anyway.
                                        uniqueViewHolder.goDing_iv.setImageResource(R.drawable.yes);
                                        int reward = jsonObject.getInt("reward");
                                        Log.d("ContentValues", "解析reward: "+reward);
                                        // A nonzero reward is added to the local user's rrb, so an
                                        // rrb of 10 with a reward of 2 becomes 12 and the timex
                                        // notice is shown; a zero reward shows time0 instead.
                                        if (reward !=0){
                                            Log.d("ContentValues", "QQQQ目前仁民: " + context.app.getUser_2().getRrb());
                                            context.app.getUser_2().setRrb(context.app.getUser_2().getRrb()+reward);
                                            Log.d("ContentValues", "QQQQ点赞完-存入本地的最新仁民: "+context.app.getUser_2().getRrb());
                                            PublicGo.timex(context);
                                        }else {
                                            PublicGo.time0(context);
                                        }
                                        Log.d("环境保护2级点赞/顶-查看--是否为000",respCode);
                                        Log.d("环境保护2级点赞/顶-查看--是否成功",respMessage);
                                        // The praise count from the reply goes into a static
                                        // field, so its last value is shared by every instance of
                                        // this adapter.
                                        data = jsonObject.getInt("data");
                                        Log.d("测试===请求新数据===",data+"");
                                        Log.d("测试===请求新数据=的位置==",currentIndex+"");
                                        Log.d("测试===请求新数据=的位置=的网名=",""+item.getUser().getNickname());
                                        item.setPraise(data);
                                        // Rebinds the visible rows so the praise text and icon are
                                        // redrawn from the updated record.
                                        notifyDataSetChanged();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                // Network failures are only logged; the flag stays unchanged, so
                                // the user can tap again.
                                Log.d("测试环境保护详情-第二个",throwable+"");
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onCancelled(CancelledException e) {
                                Log.d("测试环境保护详情-第三个",e+"");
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
        //点击跳转评论页
        holder.goPing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    openedItem = list.get(currentIndex);
                    Intent intent = new Intent(context, TravelActivity2.class);
                    // The detail page receives the record's dbid under the key "dbid".
                    intent.putExtra("dbid", list.get(currentIndex).getDbid());
                Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID: "+list.get(currentIndex).getDbid());
                Log.d("ContentValues", "aaaaaaaaaaaaaaaa发送DBID位置: "+currentIndex);
                    context.startActivity(intent);

            }
        });
        //对应的构建标识信息
        User user = list.get(position).getUser();
        String content = null;//标题
        String contentimage=null;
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
        int credit = 0;
        int credit2 = 0;
        long range = 0;
        long isReal = 0;
        //记录类型
        String tfType = null;
        // Copies the record's fields and its user's fields into locals; the defaults above stay in
        // place when the record is null.
        if (list.get(position)!= null) {
            neirong=list.get(position).getDetaile();
            content = list.get(position).getTitle();//文字内容-标题
            contentimage = list.get(position).getMainImg();//部分图地址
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
            // currentIndex equals position here, so this reads the same record as the lines above.
            tfType = list.get(currentIndex).getTfType();
            Log.d("ContentValues", "!!!!!!flag: "+flag);
        }
        //判断是否点赞-图标flag
        if(flag==0){
            // A flag of 0 shows the "no" icon, and any other value shows "yes".
            holder.goDing_iv.setImageResource(R.mipmap.no);
        }else{
            holder.goDing_iv.setImageResource(R.mipmap.yes);
        }
        //判断项目金额
        if(xsjes==0){
            // An amount of 0 shows 免费; otherwise the amount gets the 元 suffix, so 50 becomes
            // "50元".
            holder.xsje.setText("免费");
        }else{
            holder.xsje.setText(xsjes+"元");
        }
        //该类型不显示金额
        if(tfType.equals("334afa38-6825-49ff-9c91-65c60f0517ee")){
            // For this one tfType value the amount view is hidden whatever the amount is; every
            // other type shows it.
            holder.xsje.setVisibility(View.GONE);
        }else{
            holder.xsje.setVisibility(View.VISIBLE);
        }
        holder.neirong.setText(neirong);
        // The user's grade goes to PublicGo.imgVIP, and the resource id it returns becomes the
        // badge.
        holder.vip.setImageResource(PublicGo.imgVIP(vip));
        //地点为空提示时不显示距离
        if(weizi.equals(context.getResources().getString(R.string.weizikong))){
            // When the address equals the weizikong string resource, only that text is shown;
            // otherwise the distance from PublicGo.juLi(range) goes on a second line.
            holder.weizi.setText(weizi);
        }else{
            holder.weizi.setText(weizi+"\n"+PublicGo.juLi(range)+"");
        }
        holder.zan.setText(zan+"");
        holder.pinglun.setText(pinglun+"");
        holder.content.setText(content);
        holder.wangming.setText(wangming);
        // The category icon always comes from the fixed label 交友旅行, never from the record.
        holder.imgClass.setImageResource(PublicGo.imgCalss("交友旅行"));
        if(contentimage==null||contentimage.equals("")){
            // A null or empty mainImg hides the whole rl4 image section; otherwise the grid is
            // rebuilt on every bind.
            holder.rl4.setVisibility(View.GONE);
        }else{
            holder.rl4.setVisibility(View.VISIBLE);
            initInfoImages(holder.gv_images,contentimage);
        }
        PublicGo.setImageNew(holder.touxiang,urlTouxiang);
        holder.time.setText(PublicGo.createDate(time));
        // Credit gets a " | " prefix and credit2 a 单 suffix, so 5 and 3 become " | 5" and "3单".
        holder.credit.setText(" | "+credit);
        holder.credit2.setText(credit2+"单");
        //判断是否实名
        if(isReal==0){
            // An isReal of 0 hides the real-name badge; any other value shows the newrz image.
            holder.shiming.setVisibility(View.GONE);
        }else{
            holder.shiming.setVisibility(View.VISIBLE);
            holder.shiming.setImageResource(R.mipmap.newrz);
        }

        return convertView;
    }

    /**
     * Written by the praise callback and shared across all adapter instances because it is static.
     */
    public static int data;
    /**
     * Description : 处理部分图片显示的方法
     * @param gv_images 部分图
     * @param imgspath 部分图路径，多个路径是用|分隔的
     */
    public void initInfoImages(MyGridView gv_images, String imgspath){
        Log.d("@@@@@@@@@", imgspath);
        if(imgspath!=null&&!imgspath.equals("")){
            // The pipe is escaped because split takes a regex in which | means alternation;
            // trailing empty pieces are dropped, so "a|b|" gives 2 entries.
            String[] imgs = imgspath.split("\\|");
            final ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@", imgs.length+"");
            //对图片显示数量进行限制，最大为3
            if(imgs.length>3){
                for (int i=0;i<3;i++){
                    imageUrls.add(imgs[i]);
                }
            }else{
                for (int i=0;i<imgs.length;i++){
                    imageUrls.add(imgs[i]);
                }
            }


            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Sets full width and content height on the grid every time it is bound.
            gv_images.setLayoutParams(lp);
            // A new TestGridViewAdapter is made per bind, fed with the trimmed list of at most
            // three URLs.
            imagesAdapter = new TestGridViewAdapter(context, imageUrls);
            gv_images.setAdapter(imagesAdapter);
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is the tapped cell's index into imageUrls, passed along with the
                    // whole list so the pager can start at that image.
                    imageBrower(position, imageUrls);
                    Log.d("传过去的网址","GG"+String.valueOf(imageUrls));

                }
            });
        }
    }
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The list goes in as a Serializable extra under "image_urls", and the start index goes
        // under "image_index".
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
