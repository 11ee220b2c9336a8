/*
 * Turns a list of F1_xia posts into rows of the item_shouye_xia_new layout for a list view,
 * reusing row views through a tag-stored ViewHolder. getView picks one of three row layouts from
 * each item's oneType (紧急发布, 慈善公益, or any other), fills in author, amount, credit and address
 * fields, and for items with images hands a pipe-separated image string to initInfoImages. That
 * method builds a small grid of at most three images, and tapping one calls imageBrower to open
 * ImagePagerActivity. The list is held by reference and setList only swaps it, so the caller must
 * call notifyDataSetChanged for a bound view to redraw.
 */
package com.pritetix.wenke.rrbtext.frament1_adaper;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.fragment.BlankFragment1New;
import com.pritetix.wenke.rrbtext.photoview2.ImagePagerActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;
import com.pritetix.wenke.rrbtext.view.GradFailDialog;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class F1_adaperNew extends BaseAdapter {

    private LayoutInflater mInflater;
    private FinalBitmap finalImageLoader;
    private BaseActivity activity;
    private BlankFragment1New fragment;
    private List<F1_xia> list;
    private F1_xia openedItem;
    private int wh;
    private TestGridViewAdapter imagesAdapter;
    public static int data;
    public static String string;
    public static String stringType;
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    private ConfirmDialog confirmDialog;
    private GradFailDialog gradFailDialog;

    /**
     * Caches the inflater and host activity, works out wh, and creates a FinalBitmap loader that
     * shows the fengche mipmap while loading; avatars in getView go through PublicGo.setImageNew
     * instead of this loader.
     */
    public F1_adaperNew(final BaseActivity activity, BlankFragment1New fragment, List<F1_xia> list) {
        this.mInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.fragment = fragment;
        // wh is the screen width minus the 99 dp value converted by SysUtils.Dp2Px, split into
        // three equal columns with integer division, so any remainder pixels are dropped.
        wh = (SysUtils.getScreenWidth(activity) - SysUtils.Dp2Px(activity, 99)) / 3;
        this.list = list;
        finalImageLoader = FinalBitmap.create(activity);
        finalImageLoader.configLoadingImage(R.mipmap.fengche);
    }

    /**
     * Returns the same list object the adapter reads, so changes made through it show up at the
     * next bind without a copy.
     */
    public List<F1_xia> getList() {
        return list;
    }

    /**
     * Replaces the backing list without notifying observers; the view keeps showing old rows until
     * notifyDataSetChanged is called.
     */
    public void setList(List<F1_xia> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows at all.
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
        //统计列表
        Log.d("$$$$$$$$$$@@@@@@@@@@@@", list.size() + "");
        // With an empty list no row is built; in practice getCount already reports zero here, so
        // this is rarely reached.
        if (list.size() == 0) {
            return null;
        }
        ViewHolder holder = null;
        final int currentIndex = position;
        // Child views are found once, when a row is first inflated; recycled rows take them back
        // from the tag instead.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_shouye_xia_new, null);

            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.info_tv_content);
            holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);
            holder.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images);
            holder.wangming = (TextView) convertView.findViewById(R.id.home_help_Address);
            holder.vip = (ImageView) convertView.findViewById(R.id.home_help_vip);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
            holder.weizi = (TextView) convertView.findViewById(R.id.weizi);
            holder.weizis = (TextView) convertView.findViewById(R.id.weizis);
            holder.juli = (TextView) convertView.findViewById(R.id.juli);
            holder.xsje = (TextView) convertView.findViewById(R.id.xsje);
            holder.iv_ywc = (ImageView) convertView.findViewById(R.id.iv_ywc);
            holder.iv_ysx = (ImageView) convertView.findViewById(R.id.iv_ysx);
            holder.iv_yqx = (ImageView) convertView.findViewById(R.id.iv_yqx);
            holder.isRun2 = (RelativeLayout) convertView.findViewById(R.id.isRun2);
            holder.isRun1 = (RelativeLayout) convertView.findViewById(R.id.isRun1);
            holder.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
            holder.credit = (TextView) convertView.findViewById(R.id.credit);
            holder.credit2 = (TextView) convertView.findViewById(R.id.credit2);
            holder.leibie = (TextView) convertView.findViewById(R.id.leibie);
            holder.neirong = (TextView) convertView.findViewById(R.id.neirong);
            holder.shiming = (ImageView) convertView.findViewById(R.id.shiming);
            holder.imgClass = (ImageView) convertView.findViewById(R.id.imgClass);
            convertView.setTag(holder);
        } else {
            // A recycled row still holds the previous item's text and visibility, which is why
            // every branch below sets visibility explicitly rather than relying on layout
            // defaults.
            holder = (ViewHolder) convertView.getTag();
        }
        //头像的点击事件
        holder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to LoginActivity; logged-in users go to the author's
                // Personage page by dbid, and tapping one's own avatar does nothing.
                if(activity.app.getUser_2()!=null){//判断登陆
                    if(!activity.app.getUser_2().getDbid().equals(list.get(currentIndex).getUser().getDbid())){
                        Intent intent = new Intent(activity, Personage.class);
                        intent.putExtra("dbid",  list.get(currentIndex).getUser().getDbid());
                        activity.startActivity(intent);
                    }
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }

            }
        });

        User user = list.get(currentIndex).getUser();
        String content = null;
        String contentimage = null;
        String urlTouxiang = null;
        String wangming = null;
        String leibie = null;
        String detaile = null;
        String oneType = null;
        int vip = 0;
        long time = 0;
        long range = 0;
        long isReal = 0;
        String weizi = null;
        int xsjes = 0;
        int credit = 0;
        int credit2 = 0;
        String weizis = null;
        String juli = null;
        // Copies the item's and author's fields into locals so that the layout branches below read
        // plain values.
        if (list.get(currentIndex) != null) {
            content = list.get(currentIndex).getTitle();
            detaile = list.get(currentIndex).getDetaile();
            list.get(currentIndex).getNeirong();
            leibie = list.get(currentIndex).getOneType();
            contentimage = list.get(currentIndex).getMainImg();
            time = list.get(currentIndex).getCreateDate();
            xsjes = list.get(currentIndex).getTmpTotal();
            urlTouxiang = user.getUrlImg();
            weizi = list.get(currentIndex).getDetailedAddress();
            range = list.get(currentIndex).getRange();
            oneType = list.get(currentIndex).getOneType();
            weizis = list.get(currentIndex).getDetailedAddress();
            juli = PublicGo.juLi(list.get(currentIndex).getRange());
            wangming = user.getNickname();
            isReal = user.getIsReal();
            vip = user.getGrade();
            credit = user.getCredit();
            credit2 = user.getCredit2();
            int flag = list.get(currentIndex).getFlag();
            Log.d("ContentValues", "!!!!!!flag: " + flag);
        }
        // Any non-zero isReal shows the newrz badge; only zero hides it.
        if (isReal == 0) {
            holder.shiming.setVisibility(View.GONE);
        } else {
            holder.shiming.setVisibility(View.VISIBLE);
            holder.shiming.setImageResource(R.mipmap.newrz);
        }
        holder.imgClass.setImageResource(PublicGo.imgCalss(list.get(currentIndex).getOneType()));
        String forword = list.get(currentIndex).getOneType();
        String twotype = list.get(currentIndex).getFdType();

        // Default amount label: a tmpTotal of 0 shows 免费, and 5 shows 5元; the 慈善公益 branch
        // overrides the zero case.
        holder.xsje.setVisibility(View.VISIBLE);
        if (xsjes == 0) {
            holder.xsje.setText("免费");
        } else {
            holder.xsje.setText(xsjes + "元");
        }
        // 紧急发布 rows use the isRun1 block, put the detail text in the content view, hide neirong
        // and btn_ok, and show the address and distance in weizis and juli.
        if (forword.equals("紧急发布")) {
            Log.d("ContentValues", "紧急发布紧急发布紧急发布紧急发布: ");
            Log.d("ContentValues", "紧急发布紧急发布紧急发布紧急发布: " + forword);
            holder.weizis.setText(weizis);
            holder.juli.setText(juli);
            holder.content.setText(detaile);
            holder.neirong.setVisibility(View.GONE);
            holder.isRun1.setVisibility(View.VISIBLE);
            holder.isRun2.setVisibility(View.GONE);
            holder.btn_ok.setVisibility(View.GONE);
            holder.xsje.setVisibility(View.VISIBLE);

        } else if (forword.equals("慈善公益")) {
            holder.neirong.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(content);
            holder.neirong.setText(detaile);
            holder.weizis.setText(weizis);
            holder.juli.setText(juli);
            holder.isRun1.setVisibility(View.VISIBLE);
            holder.isRun2.setVisibility(View.GONE);
            holder.xsje.setVisibility(View.VISIBLE);
            if (xsjes == 0) {
                holder.xsje.setText("");
            } else {
                holder.xsje.setText(xsjes + "元");
            }
        } else {
            holder.xsje.setVisibility(View.VISIBLE);
            holder.content.setText(content);
            holder.neirong.setText(detaile);
            // When the address equals the weizikong string resource it is shown alone; otherwise
            // the distance from PublicGo.juLi(range) is put on a second line under it.
            if (weizi.equals(activity.getResources().getString(R.string.weizikong))) {
                holder.weizi.setText(weizi);
            } else {
                holder.weizi.setText(weizi + "\n" + PublicGo.juLi(range));
            }
            holder.isRun1.setVisibility(View.GONE);
            holder.isRun2.setVisibility(View.VISIBLE);
            holder.neirong.setVisibility(View.VISIBLE);
        }
        // The amount label is hidden for the hjbh category name or for this one fdType id,
        // overriding the visibility set in the branches above.
        if (forword.equals(activity.getResources().getString(R.string.className_hjbh)) || twotype.equals("334afa38-6825-49ff-9c91-65c60f0517ee")) {
            holder.xsje.setVisibility(View.GONE);
        }
        holder.vip.setImageResource(PublicGo.imgVIP(vip));
        holder.wangming.setText(wangming);
        // The image row is shown only when mainImg is non-null and non-empty; otherwise it is
        // hidden so that a recycled row does not keep the previous item's images.
        if (contentimage != null && !contentimage.equals("")) {
            holder.rl4.setVisibility(View.VISIBLE);
            initInfoImages(holder.gv_images, contentimage);
        } else {
            holder.rl4.setVisibility(View.GONE);
        }
        PublicGo.setImageNew(holder.touxiang, urlTouxiang);

        holder.time.setText(PublicGo.createDate(time));
        holder.imgClass.setImageResource(PublicGo.imgCalss(oneType));
        // credit shows as " | 12" after the name, and credit2 as a count such as 7单.
        holder.credit.setText(" | " + credit );
        holder.credit2.setText(credit2 + "单");
        // Adds a full-width colon after the category name, for example 紧急发布：.
        holder.leibie.setText(leibie + "：");
        return convertView;
    }

    /*
     * 添加图片
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        // The image string is split on a literal pipe, escaped because split takes a regex, and
        // only the first three parts are kept: "a|b|c|d" gives [a, b, c] and "a" gives [a].
        Log.d("@@@@@@@@@", imgspath);
        if (imgspath == null || imgspath.equals("")) {
            return;
        }
        String[] imgs = imgspath.split("\\|");
        ArrayList<String> imageUrls = new ArrayList<String>();
        Log.d("@@@@@@@@@", "" + imgs.length);
        if (imgs.length > 3) {
            for (int i = 0; i < 3; i++) {
                imageUrls.add(imgs[i]);
            }
        } else {
            for (int i = 0; i < imgs.length; i++) {
                imageUrls.add(imgs[i]);
            }
        }
// 设置布局
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The grid's layout params are reset on each bind to full width and content height, so its
        // height follows the number of images.
        gv_images.setLayoutParams(lp);
        // A new TestGridViewAdapter is made for every bind; the imagesAdapter field is overwritten
        // each time and only refers to the grid bound last.
        imagesAdapter = new TestGridViewAdapter(activity, imageUrls);
        gv_images.setAdapter(imagesAdapter);
        gv_images.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Only the three kept URLs go to the pager, so images past the third cannot be
                // opened from here.
                imageBrower(position, imageUrls);
                Log.d("传过去的网址", "GG" + String.valueOf(imageUrls));
            }
        });
    }


    /**
     * 跳转浏览图片
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // The URL list goes in as a Serializable extra under image_urls and the tapped index under
        // image_index, so the index is relative to the trimmed list.
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        activity.startActivity(intent);
    }

    /**
     * Holds each row's child views so that findViewById runs only when a row is first inflated;
     * getView stores it with setTag and reads it back with getTag.
     */
    static class ViewHolder {
        TextView neirong, syshij;
        ImageView imgClass;
        RelativeLayout rl4, isRun2, isRun1;
        TextView wangming, time, leibie, credit, credit2, weizi, juli, weizis, content, xsje;
        MyGridView gv_images;
        ImageView touxiang, vip, iv_ywc, iv_ysx, iv_yqx, shiming;
        Button btn_ok;

    }
}
