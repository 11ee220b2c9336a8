/*
 * Gives list and grid adapters one reusable row holder. bind either inflates a new row and tags it
 * with a fresh holder, or pulls the holder back out of a recycled view's tag, and it updates the
 * position each time. getView caches each findViewById result in a SparseArray keyed by view id,
 * so a row's children are looked up once. The setters return this and can be chained after bind.
 * The image setters load through xUtils' x.image() with placeholder drawables; the "New" variants
 * prefix Constants.imgURL to a relative path, and the "Zhu" variants show only the first of
 * several '|'-separated images.
 */
package com.pritetix.wenke.rrbtext.adaper;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.view.RoundProgressBar;
import com.pritetix.wenke.rrbtext.view.SpringProgressView;

import java.io.File;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 用于listview、gridview的adapter的通用ViewHolder
 */

public class ViewHolder {

    public Context context;  //上下文
    /**
     * Lives as long as the holder, which stays attached to its row view, so the cache survives
     * recycling.
     */
    private SparseArray<View> mView;  //key-value的映射存放各类控件
    private int position; // item的position
    private View convertView; //item的view
    /**
     * Set to the inflated view in the constructor. bind reassigns it to the recycled view whose
     * tag holds this holder.
     */
    private View item;    // item的view


    /**
     * Private, so holders are created only through bind.
     */
    private ViewHolder(Context context, int LayoutId, int position) {
        this.context = context;

        mView = new SparseArray<View>();

        this.position = position;
        convertView = LayoutInflater.from(context).inflate(LayoutId, null);
        // Tagging the view with its holder is what lets bind recover the holder when the view is
        // recycled.
        convertView.setTag(this);
        item = convertView;
    }

    /**
     * <p>
     * 将ViewHolder绑定至convertView中，从而每个convertView都有与之对应的ViewHolder，
     * 简化调用步骤，优化已用convertView的绘制过程
     */
    public static ViewHolder bind(Context context, View convertView,
                                  ViewGroup parent, int layoutRes, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, layoutRes, position);
        } else {
            // Requires that the recycled view came from bind, since its tag is cast to ViewHolder.
            holder = (ViewHolder) convertView.getTag();
            holder.item = convertView;
        }
        // Refreshed on every bind, because a recycled view can come back at a different position.
        holder.position = position;
        return holder;
    }

    /**
     * <p>
     * 根据资源ID获取View，如果View未被创建，则创建后放至map中
     */

    public <T extends View> T getView(int viewId) {
        View view = mView.get(viewId);
        // An id absent from the layout gives null. Since get then returns null again, that lookup
        // is repeated on every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            mView.put(viewId, view);
        }
        // An unchecked cast: asking for the wrong T fails with a ClassCastException at the
        // caller's assignment, not here.
        return (T) view;
    }

    // 同上，clazz参数只用于推断返回类型
    public <T extends View> T getView(int viewId, Class<? extends View> clazz) {
        View view = mView.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            mView.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return item;
    }

    public int getItemPosition() {
        return position;
    }

    // 设置text
    public ViewHolder setText(int id, CharSequence text) {
        // Views that are not TextViews are left unchanged. Buttons and EditTexts are TextView
        // subclasses, so they do take the text.
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ViewHolder setBackGround(int id, int drawableRes) {
        View view = getView(id, View.class);
        view.setBackgroundResource(drawableRes);
        return this;
    }

    // 设置textColor
    public ViewHolder setTextColor(int id, int color) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    // 设置imageResource
    public ViewHolder setImageResource(int id, int drawableRes) {
        // An ImageView gets the drawable as its image; any other view gets it as its background.
        View view = getView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableRes);
        } else {
            view.setBackgroundResource(drawableRes);
        }
        return this;
    }

    // 设置点击监听事件
    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    // 设置view是否可见
    public ViewHolder setVisibility(int id, int visible) {
        getView(id).setVisibility(visible);
        return this;
    }


    // 设置tag
    public ViewHolder setTag(int id, Object obj) {
        getView(id).setTag(obj);
        return this;
    }
    // 显示本地文件图片
    public ViewHolder setImage1(int viewid, String url){
        ImageView view = getView(viewid, ImageView.class);
        // Treats url as a local file path and turns it into a file Uri, with no network loading.
        view.setImageURI(Uri.fromFile(new File(url)));
        return this;
    }

    //图片设置，用于设置焦点图等没有圆角的普通图片，
    public ViewHolder setImage(int viewid,String url){
        ImageView view = getView(viewid, ImageView.class);
        // The same drawable shows while loading and on failure.
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadfaild)
                .setFailureDrawableId(R.drawable.loadfaild)
                .build();

        x.image().bind(view,url,options);
        return this;
    }

    // url为相对路径，拼接图片服务器地址
    public ViewHolder setImageNew(int viewid,String url){
        // A null or empty path falls back to a fixed default icon path before the server prefix is
        // added.
        if(url==null||url.equals("")){
            url="/static/images/renrenbang.png";//这是一个图标，当没有图片参数时，显示图标
        }
        ImageView view = getView(viewid, ImageView.class);
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadfaild)
                .setFailureDrawableId(R.drawable.loadfaild)
                .build();
        x.image().bind(view,Constants.imgURL+url,options);
        return this;
    }

    public ViewHolder setImageyuan(int viewid,String url){
        ImageView view = getView(viewid, ImageView.class);
        // Rounds the corners by 4dp, converted to pixels.
        ImageOptions options = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(4))
                .setLoadingDrawableId(R.drawable.loadfaild)
                .setFailureDrawableId(R.drawable.loadfaild)
                .build();
        x.image().bind(view,url,options);
        return this;
    }
    // 设置圆角，url为相对路径
    public ViewHolder setImageyuanNew(int viewid,String url){
        // Same rounding as setImageyuan, but the path is joined onto Constants.imgURL without the
        // empty-path fallback of setImageNew.
        ImageView view = getView(viewid, ImageView.class);
        ImageOptions options = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(4))
                .setLoadingDrawableId(R.drawable.loadfaild)
                .setFailureDrawableId(R.drawable.loadfaild)
                .build();
        x.image().bind(view, Constants.imgURL+url,options);
        return this;
    }
    // 主数据图：分割后只显示第一张图片
    public ViewHolder setImageZhu(int viewid,String url){
        ImageView view=getView(viewid,ImageView.class);
        // Loads at a fixed 120 x 80dp, stretched to fill with FIT_XY, showing error_bg while
        // loading or on failure.
        ImageOptions options=new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120),DensityUtil.dip2px(80))
                .setRadius(DensityUtil.dip2px(0))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.error_bg)
                .setFailureDrawableId(R.drawable.error_bg)
                .build();
        // A null or empty url is passed to the loader unchanged.
        if(url==null||url.equals("")){
            x.image().bind(view,url,options);
        }else{
            // For example, "a.jpg|b.jpg" splits into two entries and only "a.jpg" is shown. A
            // leading bar, as in "|b.jpg", leaves an empty first entry.
            String[] imgs=url.split("\\|");
            Log.d("截取后的个数：",""+imgs.length);
            // Only logs each piece; the loop changes nothing.
            for (int i=0;i<imgs.length;i++){
                Log.d("@@@@@@@@@",""+imgs[i]);
            }
            x.image().bind(view,imgs[0],options);
        }
        return this;
    }

    // 主数据图：分割后只显示第一张图片，url为相对路径
    public ViewHolder setImageZhuNew(int viewid,String url){

        ImageView view=getView(viewid,ImageView.class);
        ImageOptions options=new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120),DensityUtil.dip2px(80))
                .setRadius(DensityUtil.dip2px(0))//里面是dp，，dp转化为PX，
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.error_bg)
                .setFailureDrawableId(R.drawable.error_bg)
                .build();
        //"" 也是非空，但是不存在图片，因此如果链接为空的话，直接设置默认图片。




        if(url==null||url.equals("")){
            x.image().bind(view,url,options);
        }else{
            String[] imgs=url.split("\\|");
            Log.d("截取后的个数：",""+imgs.length);
            for (int i=0;i<imgs.length;i++){
                Log.d("@@@@@@@@@",""+imgs[i]);
            }
            // Only the first piece gets the server prefix.
            x.image().bind(view, Constants.imgURL+imgs[0],options);
        }
        return this;
    }




    //1,springProgressview 的 带动画效果的动态数字代表进度的view
    public ViewHolder setProgress(int viewid, int progress){
        // Fixes the maximum at 100 and caps larger values, so 130 shows as 100. Smaller values,
        // including negative ones, pass through unchanged.
        View view =getView(viewid);
        if(view instanceof  SpringProgressView){
            ((SpringProgressView) view).setMaxCount(100);
            ((SpringProgressView) view).setCurrentCount(progress<100?progress:100);
        }
        return this;
    }

    //2, RoundProgressbar 的 圈形进度条，无数字动画，
    public ViewHolder setProgress0(int viewid, int progress){
        // Uses the same 100 maximum and cap for the circular bar. Views of any other type are left
        // as they are.
        View view=getView(viewid);
        if(view instanceof  RoundProgressBar){
            ((RoundProgressBar)view).setMax(100);
            ((RoundProgressBar)view).setProgress(progress<100?progress:100 );
        }
        return  this;
    }
}
