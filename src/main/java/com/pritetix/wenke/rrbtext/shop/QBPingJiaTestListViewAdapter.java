/*
 * Binds each Shop_QBPJ in the list handed over by the activity to a shop_quanbupingjia row. A row
 * shows the text fields, the avatar, a VIP icon from PublicGo, the time formatted by
 * PublicGo.createDate, and a reply block only when a reply is present. The list is held as a
 * reference, not copied, so the activity's appends and clears appear once it calls
 * notifyDataSetChanged. When an entry has an img string, initInfoImages splits it on '|' into URLs
 * and sizes an image grid by their count. A tap on an image opens ImagePagerActivity at that index
 * through imageBrower.
 */
package com.pritetix.wenke.rrbtext.shop;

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
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.photoview2.ImagePagerActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class QBPingJiaTestListViewAdapter extends BaseAdapter {

    public static String string;
    private TestGridViewAdapter imagesAdapter;
    private BaseActivity context;
    private List<Shop_QBPJ> list;
    private LayoutInflater mInflater;
    private FinalBitmap finalImageLoader;

    private int wh;
    public static int data;

    public static String stringType;
    private ConfirmDialog confirmDialog;

    public QBPingJiaTestListViewAdapter(BaseActivity context, List<Shop_QBPJ> list) {


        mInflater = LayoutInflater.from(context);
        this.context = context;
        // Width of one image cell: the screen width from SysUtils less Dp2Px of 99, divided by
        // three. For example, with a width of 1080 and a Dp2Px result of 297, wh is 261.
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context,
                99.0F)) / 3;
        this.list = list;
        finalImageLoader = FinalBitmap.create(context);
        //设置处于请求状态时显示的图片
        finalImageLoader.configLoadingImage(R.mipmap.fengche);

    }

    public List<Shop_QBPJ> getList() {
        return list;
    }

    public void setList(List<Shop_QBPJ> list) {
        this.list = list;
    }

    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return (list == null ? null : list.get(arg0));
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is the row's position.
        return (list == null ? null : Integer.valueOf(arg0)).intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int currentIndex = position;
        Log.d("$$$$$$$$$$@@@@@@@@@@@@", list.size() + "");
        // With no entries, no row view is built and null is returned.
        if (list.size() == 0) {
            convertView = null;
        } else {


            ViewHolder dh = null;
            // Each inflated row looks up its views once and stores them in a ViewHolder on its
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shop_quanbupingjia,
                        null);
                dh = new ViewHolder();
                dh.content = (TextView) convertView.findViewById(R.id.info_tv_content); // 文字内容
                dh.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);
                dh.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images); // 图片内容
                dh.wangming = (TextView) convertView.findViewById(R.id.home_help_Address); // 网名
                dh.qianming = (TextView) convertView.findViewById(R.id.qianming); // 签名
                dh.vip = (ImageView) convertView.findViewById(R.id.home_help_vip); // vip 等级
                dh.time = (TextView) convertView.findViewById(R.id.time); // 时间
                dh.touxiang = (ImageView) convertView.findViewById(R.id.touxiang); // 头像
                dh.huifu = (TextView) convertView.findViewById(R.id.huifu);
                dh.ll_lbhf = (LinearLayout) convertView.findViewById(R.id.ll_lbhf);
                dh.shuliang = (TextView) convertView.findViewById(R.id.shuliang);
                dh.credit1 = (TextView) convertView.findViewById(R.id.credit1); // 信用
                dh.credit2 = (TextView) convertView.findViewById(R.id.credit2); // 成单数


                convertView.setTag(dh);
            } else {
                dh = (ViewHolder) convertView.getTag();
            }


            String content = null;
            String contentimage = null;
            long time = 0;

            String urlTouxiang = null;
            int vip = 0;
            String wangming = null;
            String huifu = null;
            int shuliang = 0;
            int credit1 = 0;
            int credit2 = 0;

            // A null entry leaves the defaults above in place, so the row is bound with zeros and
            // nulls.
            if (list.get(currentIndex) != null) {
                content = list.get(currentIndex).getContent();
                contentimage = list.get(currentIndex).getImg();

                time = list.get(currentIndex).getTime();

                urlTouxiang = list.get(currentIndex).getuImg(); // 头像
                huifu = list.get(currentIndex).getLbhf(); // 回复列表回复
                shuliang = list.get(currentIndex).getNumber(); // 数量
                credit1 = list.get(currentIndex).getCredit(); // 信誉
                credit2 = list.get(currentIndex).getCredit2(); // 单数
                wangming = list.get(currentIndex).getuWm(); // 网名
                vip = list.get(currentIndex).getuVip(); // Vip 等级

            }


            // Both branches set visibility because a recycled row keeps the state of the entry it
            // showed before.
            if (huifu != null && !huifu.equals("")) {
                dh.ll_lbhf.setVisibility(View.VISIBLE);
                dh.huifu.setText(huifu + "");
            } else {
                dh.ll_lbhf.setVisibility(View.GONE);
            }

            dh.vip.setImageResource(PublicGo.imgVIP(vip)); // Vip 等级

            dh.content.setText(content + "");
            dh.shuliang.setText("数量：" + shuliang + "");
            dh.wangming.setText(wangming); // 网名
            Log.d("ContentValues", "加载全部评价的网名: " + wangming);
            dh.credit1.setText("信用 " + credit1);
            dh.credit2.setText(credit2 + " 单");


            // As with the reply block, the image area is explicitly shown or hidden on every bind.
            if (contentimage != null && !contentimage.equals("")) {
                dh.rl4.setVisibility(View.VISIBLE);

                initInfoImages(dh.gv_images, contentimage);
            } else {
                dh.rl4.setVisibility(View.GONE);
            }


            PublicGo.setImageNew(dh.touxiang, urlTouxiang);

            dh.time.setText(PublicGo.createDate(time));

        }
        return convertView;
    }


    /**
     * Caches the views of one inflated row so that getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        TextView content; // 文字内容
        TextView qianming;
        MyGridView gv_images; // 图片内容
        TextView wangming; // 网名
        ImageView vip; // vip
        TextView time; // 时间
        ImageView touxiang; // 头像
        TextView huifu; // 回复列表中的回复
        RelativeLayout rl4;
        LinearLayout ll_lbhf;
        TextView shuliang; // 数量
        TextView credit1; // 信誉
        TextView credit2; // 单
    }


    private Shop_QBPJ rentalcarhouse;

    /**
     * 展现现场图
     */
    public void initInfoImages(MyGridView gv_images, final String imgspath) {

        Log.d("@@@@@@@@@", imgspath);
        if (imgspath != null && !imgspath.equals("")) {
            // The pipe is escaped because split takes a regex. "a|b|c" gives three URLs, and
            // trailing empty pieces are dropped, so "a|" gives one.
            String[] imgs = imgspath.split("\\|");
            // 图片容器
            final ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@", imgs.length + "");
            for (int i = 0; i < imgs.length; i++) {
                Log.d("@@@@@@@@@", imgs[i] + "");
                imageUrls.add(imgs[i]);
            }

            int w = 0;
            // The image count picks the grid shape. With wh 261, one image gives one column 261
            // wide; two or four give two columns 522 plus one 2-unit gap; three, five or six give
            // three columns 783 plus two gaps. Any other count leaves w at 0 and keeps the grid's
            // previous column count.
            switch (imgs.length) {
                case 1: // 一张
                    w = wh;
                    gv_images.setNumColumns(1);
                    break;
                case 2:
                case 4: // 两列
                    w = wh * 2
                            + SysUtils
                            .Dp2Px(context,
                                    2.0F);
                    gv_images.setNumColumns(2);
                    break;
                case 3:
                case 5:
                case 6: // 三列
                    w = wh * 3
                            + SysUtils
                            .Dp2Px(context,
                                    2.0F) * 2;
                    gv_images.setNumColumns(3);
                    break;

            }
            // The grid gets width w and wraps its height.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);

            // A new adapter is built on every bind, because a recycled grid may have shown a
            // different entry's images.
            imagesAdapter = new TestGridViewAdapter(
                    context, imageUrls);
            gv_images.setAdapter(imagesAdapter);

            gv_images
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long arg3) {
                            // The tapped cell's position is also its index in imageUrls, which is
                            // passed on whole.
                            imageBrower(position, imageUrls);
                            Log.d("传过去的网址", "GG" + String.valueOf(imageUrls));
                        }
                    });
        }
    }

    /**
     * Hands the full URL list and the starting index to ImagePagerActivity as the extras
     * "image_urls" and "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }


}
