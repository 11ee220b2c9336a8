/*
 * Binds a list of Petplant posts into inflated item rows and wires each row's avatar, praise and
 * comment areas to actions. getView builds or reuses a ViewHolder, attaches click listeners, and
 * then copies the item's and its User's fields into the views. The praise listener posts a signed
 * form request; its callback updates the item's flag and praise count, adds any reward to the
 * logged-in user's Rrb value, and calls notifyDataSetChanged so the row is redrawn. initInfoImages
 * fills the nested image grid with at most three URLs, and imageBrower opens ImagePagerActivity at
 * the tapped index.
 */
package com.pritetix.wenke.rrbtext.activity10_8;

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

/**
 * Rows come from the shared list field, which setList can swap; getCount, getItem and every click
 * handler read that field rather than a copy.
 */
public class TestListViewAdapter10_8 extends BaseAdapter {
    private LayoutInflater mInflater;
    private BaseActivity context;
    private FinalBitmap finalImageLoader;
    private List<Petplant> list;
    /**
     * Width left after subtracting 99dp from the screen width, divided into three equal parts; the
     * constructor computes it once.
     */
    private int wh;
    private ConfirmDialog confirmDialog;
    /**
     * Set to the tapped item just before PetActivity2 is started, so it holds the most recently
     * opened post.
     */
    private Petplant openedItem;
    /**
     * Static, so the last praise count returned by the server is shared by all instances and
     * outlives this adapter.
     */
    public static int data;//查询的点赞/点踩，数量
    public static String string,stringType;

    public TestListViewAdapter10_8(BaseActivity context, List<Petplant> list) {
        mInflater = LayoutInflater.from(context);
        this.context=context;
        // For example, on a 1080px-wide screen where Dp2Px returns 297 for 99dp, wh = (1080 - 297)
        // / 3 = 261.
        wh=(SysUtils.getScreenWidth(context)-SysUtils.Dp2Px(context, 99))/3;
        this.list = list;
        finalImageLoader = FinalBitmap.create(context);
        // Images loaded through finalImageLoader show the fengche placeholder while they download.
        finalImageLoader.configLoadingImage(R.mipmap.fengche);
    }

    public List<Petplant> getList() {
        return list;
    }

    /**
     * Only the reference is replaced; the caller must call notifyDataSetChanged for the ListView
     * to pick up the new rows.
     */
    public void setList(List<Petplant> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();//先判空，在取他的值，不然会报空指针，闪退
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list has been set; otherwise position must lie inside 0..size-1.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? null : position;
    }

    /**
     * Replaced on every initInfoImages call, so after a scroll it refers to the grid adapter of
     * the most recently bound row.
     */
    private TestGridViewAdapter imagesAdapter;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The listeners below capture currentIndex and call list.get(currentIndex) only when clicked. They read whatever
        // list holds at that index at click time, not at bind time.
        final int currentIndex = position;
        Log.d("$$$$$$$$$$@@@@@@@@@@@@",""+list.size());
        // An empty list yields no row view at all; getCount is 0 in that case, so the ListView
        // normally does not ask.
        if (list.size() == 0) {
            return null;
        }
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params come from the ListView when
            // the row is attached.
            convertView = mInflater.inflate(R.layout.item_list_grid_10_8, null);
            holder = new ViewHolder();

            holder.content = (TextView) convertView.findViewById(R.id.info_tv_content);

            holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);
            holder.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images);

            holder.wangming = (TextView) convertView.findViewById(R.id.home_help_Address);
            holder.vip = (ImageView) convertView.findViewById(R.id.home_help_vip);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
            holder.weizi = (TextView) convertView.findViewById(R.id.weizi);

            holder.zan = (TextView) convertView.findViewById(R.id.praise);//赞
            holder.pinglun = (TextView) convertView.findViewById(R.id.reviewNum);//评论

            holder.xsje = (TextView) convertView.findViewById(R.id.xsje);
            holder.goDing = (LinearLayout) convertView.findViewById(R.id.goDing);
            holder.goPing = (LinearLayout) convertView.findViewById(R.id.goPing);

            holder.neirong = (TextView) convertView.findViewById(R.id.neirong);//详情内容

            //实名认证
            holder.shiming = (ImageView) convertView.findViewById(R.id.shiming);
            holder.imgClass = (ImageView) convertView.findViewById(R.id.imgClass);//分类
            holder.goDing_iv = (ImageView) convertView.findViewById(R.id.goDing_iv);//红心

            holder.credit = (TextView) convertView.findViewById(R.id.credit);
            holder.credit2 = (TextView) convertView.findViewById(R.id.credit2);
            // The holder is stored on the row so a recycled convertView can skip every
            // findViewById call.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //跳转至个人主页
        holder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to LoginActivity; a logged-in user opens Personage only
                // when the post's author dbid differs from their own, so tapping one's own avatar
                // does nothing.
                if (context.app.getUser_2()!=null){
                    if (!context.app.getUser_2().getDbid().equals(list.get(currentIndex).getUser().getDbid())){
                        Intent intent = new Intent(context, Personage.class);
                        intent.putExtra("dbid", list.get(currentIndex).getUser().getDbid());
                        context.startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context. startActivity(intent);
                }
            }
        });

        holder.goDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context.app.getUser_2()==null){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else {
                    // A flag of 1 means the current user has already praised this post, so
                    // PublicGo.noDing runs and no request is sent.
                    if (list.get(currentIndex).getFlag()==1){
                        PublicGo.noDing(context);
                    }else {
                        Log.d(TAG, "测试一共几个: "+ list.size());
                        Log.d(TAG, "测试当前第几个: "+ currentIndex);
                        Log.d(TAG, "测试这条的DBID: "+ list.get(currentIndex).getDbid());
                        // The item object is captured here so the async callback updates that
                        // object, even if the list is changed or the row is recycled before the
                        // reply arrives.
                        final Petplant item = list.get(currentIndex);
                        RequestParams params = new RequestParams(Constants.URL+"/app/commonInterface/newgetpraise");
                        Log.d("测试环境保护详情点赞/顶-连接借口？？？",params+"");
                        // Millisecond epoch time as a string; it is sent as a parameter and is
                        // also part of the signed text, so both must use the same value.
                        String timestamp=System.currentTimeMillis()+"";
                        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        params.addParameter("type", Constants.TYPE);
                        params.addParameter("app_id", Constants.APP_ID);
                        params.addParameter("timestamp", timestamp);
                        // The signature is an MD5 of TYPE, timestamp, APP_ID and APP_SECRET
                        // concatenated in that order; the server can only match it if it uses the
                        // same order.
                        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

                        params.addParameter("msgdbid", list.get(currentIndex).getDbid());
                        params.addParameter("msgtype", list.get(currentIndex).getPpType());//通用接口必传参数：信息分类
                        if (context.app.getUser_2()==null){
                            context.startActivity(new Intent(context,LoginActivity.class));
                        }else {
                            params.addParameter("userdbid", context.app.getUser_2().getDbid());
                        }
                        // The request is asynchronous, so onClick returns at once and all item and
                        // view updates happen in the callbacks.
                        x.http().post(params,new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("环境保护2级点赞/顶-成功请求的结果", result);

                                try {
                                    JSONObject jsonObject=new JSONObject(result);
                                    String respCode =jsonObject.getString("resp_code");

                                    // Only the "000000" response code updates state; any other
                                    // code is ignored without feedback.
                                    if (respCode.equals("000000")){
                                        String str =jsonObject.getString("resp_message");
                                        int flag =jsonObject.getInt("flag");
                                        // Storing the server's flag on the item makes the next
                                        // bind of this row show the matching heart and makes later
                                        // taps take the noDing branch.
                                        item.setFlag(flag);
                                        holder.goDing_iv.setImageResource(R.drawable.yes);

                                        //返现仁民币
                                        int reward=jsonObject.getInt("reward");
                                        Log.d(TAG, "解析reward: " +reward);
                                        if (reward!=0){
                                            Log.d(TAG, "QQQQ目前仁民: " +context.app.getUser_2().getRrb());
                                            context.app.getUser_2().setRrb(context.app.getUser_2().getRrb()+reward);
                                            Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " +context.app.getUser_2().getRrb());
                                            PublicGo.timex(context);
                                        }else {
                                            PublicGo.time0(context);
                                        }


                                        Log.d("环境保护2级点赞/顶-查看--是否为000",respCode);
                                        Log.d("环境保护2级点赞/顶-查看--是否成功",str);

                                        data=jsonObject.getInt("data");
                                        Log.d("测试===请求新数据===",data+"");
                                        Log.d("测试===请求新数据=的位置==",currentIndex+"");
                                        Log.d("测试===请求新数据=的位置=的网名=",""+item.getUser().getNickname());
                                        // The new count goes into the captured item;
                                        // notifyDataSetChanged then rebinds the visible rows so
                                        // the praise text shows it.
                                        item.setPraise(data);
                                        notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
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

        // Opens PetActivity2 with the post's dbid, whether or not a user is logged in.
        holder.goPing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openedItem=list.get(currentIndex);
                Intent intent = new Intent(context, PetActivity2.class);
                intent.putExtra("dbid", list.get(currentIndex).getDbid());
                Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID: " + list.get(currentIndex).getDbid());
                Log.d(TAG, "aaaaaaaaaaaaaaaa发送DBID位置: " + currentIndex);
                context. startActivity(intent);
            }
        });

        //获取列表中的项
        User user = list.get(position).getUser();

        //信息内容
        String contentimage = null;
        String title=null;
        String urlTouxiang=null;
        String wangming=null;

        String detaile=null;
        int flag=0;
        int grade=0;
        long isReal=0;
        String detailedAddress=null;
        long createDate=0;
        int tmpTotal=0;
        int praise=0;
        int reviewNum=0;
        int credit=0;
        int credit2=0;
        long range=0;

        // Every value below keeps its 0 or null default when the item is null.
        if (list.get(position)!=null){

            detaile=list.get(position).getDetaile();
            title=list.get(position).getTitle();
            contentimage=list.get(position).getMainImg();//获取图片的网址和数量

            grade=user.getGrade();//VIP

            isReal=user.getIsReal();//实名认证
            credit=user.getCredit();//诚信
            credit2=user.getCredit2();//土豪

            detailedAddress=list.get(position).getDetailedAddress();//详细地址
            tmpTotal=list.get(position).getTmpTotal();//售价
            praise=list.get(position).getPraise();//点赞-赞
            reviewNum=list.get(position).getReviewNum();//评论数
            createDate=list.get(position).getCreateDate();//发帖时间

            //当前用户是否已点赞
            flag=list.get(position).getFlag();
            Log.d(TAG, "!!!!!!flag: " +flag+"");
            urlTouxiang = user.getUrlImg();
            range =list.get(position).getRange();
            wangming = user.getNickname();
        }
        //求赞
        if (flag==0){
            holder.goDing_iv.setImageResource(R.mipmap.no);
        }else {
            holder.goDing_iv.setImageResource(R.mipmap.yes);
        }
        //售价
        if (tmpTotal==0){
            holder.xsje.setText("免费");
        }else {
            holder.xsje.setText(tmpTotal+"元");
        }
        //详情内容
        holder.neirong.setText(detaile);


        //VIP
        holder.vip.setImageResource(PublicGo.imgVIP(grade));
        //地址
        if (detailedAddress.equals(context.getResources().getString(R.string.weizikong))){
            holder.weizi.setText(detailedAddress);
        }else {
            holder.weizi.setText(detailedAddress+"\n"+PublicGo.juLi(range));
        }
        //赞和评论
        holder.zan.setText(praise+"");
        holder.pinglun.setText(reviewNum+"");
        //分类
        holder.imgClass.setImageResource(PublicGo.imgCalss("宠物植物"));
        //标题
        holder.content.setText(title);
         //网名
        holder.wangming.setText(wangming);

        // =======================九宫格列表型===========================
        if (contentimage == null || contentimage.equals("")) {
            holder.rl4.setVisibility(View.GONE);
        } else {
            holder.rl4.setVisibility(View.VISIBLE);
            initInfoImages(holder.gv_images, contentimage);
        }

        //头像
        PublicGo.setImageNew(holder.touxiang,urlTouxiang);


        //时间
        holder.time.setText(PublicGo.createDate(createDate));

        // A " | " separator is put before the credit value, e.g. 8 is shown as " | 8".
        holder.credit.setText(" | "+credit);//诚信
        holder.credit2.setText(credit2+"单");//土豪

        // The shiming badge is hidden when isReal is 0 and shown with the newrz icon for any other
        // value.
        if (isReal==0){
            holder.shiming.setVisibility(View.GONE);
        }else {
            holder.shiming.setVisibility(View.VISIBLE);
            holder.shiming.setImageResource(R.mipmap.newrz);
        }

        return convertView;
    }

    /**
     * imgspath is a '|'-separated URL list; only the first three entries are shown, e.g. "a|b|c|d"
     * gives [a, b, c] and "a|b" gives [a, b].
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@",imgspath);
        if (imgspath != null && !imgspath.equals("")) {
            // The separator is escaped because split takes a regex, where a bare | would match the
            // empty string.
            String[] imgs = imgspath.split("\\|");
            final ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@",imgs.length+"");
            if (imgs.length > 3) {
                for (int i = 0; i < 3; i++) {
                    imageUrls.add(imgs[i]);
                }
            } else {
                for (int i = 0; i < imgs.length; i++) {
                    imageUrls.add(imgs[i]);
                }
            }

            //九宫格布局参数：宽度铺满，高度自适应
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);
            // Each call builds a new TestGridViewAdapter, so the grid always shows the current
            // row's URLs and never those of a row this view showed earlier.
            imagesAdapter = new TestGridViewAdapter(context, imageUrls);
            gv_images.setAdapter(imagesAdapter);
            // The tapped position indexes the same trimmed imageUrls list that backs the grid, so
            // ImagePagerActivity opens on the picture that was tapped.
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    imageBrower(position, imageUrls);
                    Log.d("传过去的网址", "GG"+String.valueOf(imageUrls));
                }
            });
        }
    }
    // 打开图片查看器
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // The viewer receives the full URL list and a start index, so the user can page through
        // every picture of the post from there.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Holds one row's view references, found once at inflation and reused each time that row view
     * is recycled.
     */
    static class ViewHolder {
        MyGridView gv_images;//九宫格图片
        RelativeLayout rl4;
        TextView content;//标题

        //新-网名、VIP、实名认证
        TextView wangming;
        ImageView vip,touxiang,shiming;
        TextView weizi,xsje,neirong,time;
        TextView zan,pinglun;//点赞的赞和评论
        ImageView imgClass,goDing_iv;
        LinearLayout goDing,goPing;

        //信用
        TextView credit,credit2;
    }

}
