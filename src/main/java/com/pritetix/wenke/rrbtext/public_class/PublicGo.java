/*
 * Groups static helpers for screens. They map level codes, category names and status codes to
 * drawables or labels, and turn millisecond timestamps into relative-age, date and countdown
 * strings. Image helpers bind remote pictures through xUtils with a shared loading and failure
 * placeholder. Placeholder helpers toggle an empty-comment view by list size. The only shared
 * mutable state is isExit, which exitBy2Click sets and a Timer thread clears. The two image-list
 * helpers split a '|' joined path string and pass each piece to setImageNew, which prefixes
 * Constants.imgURL.
 */
package com.pritetix.wenke.rrbtext.public_class;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.pinglun.CommentBean;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 各种工具类的汇总
 */
public class PublicGo {

    private static final String TAG = "PublicGo";
    public static String userdbid = "dd05c55f-8f78-48ab-a0ed-e8c42c166624";
    /**
     * True means a first exitBy2Click call happened less than 2000 ms ago. It is set on the
     * caller's thread and reset to false on the Timer's background thread.
     */
    private static Boolean isExit = false;

    /**
     * The first call arms a single 2-second reset. A second call while isExit is still true ends
     * the process, as Welcome02Activity's back key does.
     */
    public static void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            // A new Timer is created each time the flag is armed. Calling cancel inside its own
            // task lets that Timer's thread end once the reset has run.
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            System.exit(0);
        }
    }

    public static void timex(Context context) {
    }

    public static void time0(Context context) {
    }

    /**
     * The frame is hidden 1000 ms after the animation starts, whatever the animation's own
     * duration is.
     */
    public static void DingAnimation(final FrameLayout ding_FrameLayout,
                                     Animation animation) {
        // 显示一个 动画+1
        ding_FrameLayout.setVisibility(View.VISIBLE);
        ding_FrameLayout.startAnimation(animation);
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ding_FrameLayout.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Any level outside 1 to 5 returns 0, which Android treats as no resource.
     */
    public static int imgVIP(int vip) {
        int imgID = 0;
        if (vip == 1) {
            imgID = R.drawable.v1;
        } else if (vip == 2) {
            imgID = R.drawable.v2;
        } else if (vip == 3) {
            imgID = R.drawable.v3;
        } else if (vip == 4) {
            imgID = R.drawable.v4;
        } else if (vip == 5) {
            imgID = R.drawable.v5;
        }
        return imgID;
    }

    public static void yesDing(Context context) {
    }

    /**
     * When the argument is statically an Activity, Java picks this more specific overload. Both
     * overloads show the same toast.
     */
    public static void noDing(Activity context) {
        ToastUtils.showShortToast(context, "已经点赞！");
    }

    public static void noDing(Context context) {
        ToastUtils.showShortToast(context, "已经点赞！");
    }

    /**
     * Labels are compared exactly with equals, so a null className throws NullPointerException.
     * Any unrecognised label gets the launcher icon.
     */
    public static int imgCalss(String className) {
        int id = 0;
        if (className.equals("慈善公益")) {
            id = R.mipmap.newcs;
        } else if (className.equals("环境保护")) {
            id = R.mipmap.newhj;
        } else if (className.equals("医疗健康")) {
            id = R.mipmap.newyl;
        } else if (className.equals("交友旅行")) {
            id = R.mipmap.newjy;
        } else if (className.equals("创业帮扶")) {
            id = R.mipmap.newcy;
        } else if (className.equals("教育培训")) {
            id = R.mipmap.newjypx;
        } else if (className.equals("文化礼仪")) {
            id = R.mipmap.newwhly;
        } else if (className.equals("星相命理")) {
            id = R.mipmap.newxxml;
        } else if (className.equals("宠物植物")) {
            id = R.mipmap.newcwzw;
        } else if (className.equals("创意设计")) {
            id = R.mipmap.newcysj;
        } else if (className.equals("寻人找物")) {
            id = R.mipmap.newxrzw;
        } else if (className.equals("顺风拼车")) {
            id = R.mipmap.newsfpc;
        } else if (className.equals("钟点兼职")) {
            id = R.mipmap.newzdjz;
        } else if (className.equals("产品买卖")) {
            id = R.mipmap.newcpmm;
        } else if (className.equals("同城代办")) {
            id = R.mipmap.newtcdb;
        } else if (className.equals("同城快递")) {
            id = R.mipmap.newtckd;
        } else if (className.equals("房屋出租")) {
            id = R.mipmap.newfwcz;
        } else if (className.equals("产品出租")) {
            id = R.mipmap.newcpcz;
        } else if (className.equals("休闲娱乐")) {
            id = R.mipmap.newxxyl;
        } else if (className.equals("紧急发布")) {
            id = R.mipmap.sos78;
        } else {
            id = R.mipmap.ic_launcher;
        }
        return id;
    }

    public static void doScrollView(final ScrollView scrollView) {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * An empty list shows the placeholder and hides the 'all' row. The row is made visible only
     * when the list holds exactly 5 items; with 1 to 4 or more than 5 items its visibility is left
     * as it was.
     */
    public static void shaFa2(List<CommentBean> list, TextView shafa,
                              LinearLayout ll_quanbu) {
        if (list.size() == 0) {
            shafa.setVisibility(View.VISIBLE);
            ll_quanbu.setVisibility(View.GONE);
        } else {
            shafa.setVisibility(View.GONE);
            if (list.size() == 5) {
                ll_quanbu.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void shaFa(List<CommentBean> list, TextView shafa) {
        if (list.size() == 0) {
            shafa.setVisibility(View.VISIBLE);
        } else {
            shafa.setVisibility(View.GONE);
        }
    }

    /**
     * The placeholder is sized with LinearLayout params, so its parent is expected to be a
     * LinearLayout.
     */
    public static void shaFaImg(BaseActivity activity, List<CommentBean> list,
                                RelativeLayout shafa) {
        WindowManager wm = activity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // The display width is used for both sides, giving a square: a 1080 px wide display yields
        // a 1080 × 1080 placeholder.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        shafa.setLayoutParams(params);
        if (list.size() == 0) {
            shafa.setVisibility(View.VISIBLE);
        } else {
            shafa.setVisibility(View.GONE);
        }
    }

    //根据时间戳：创建于多久之前
    public static String createDate(long time) {
        // Integer division truncates toward zero, so anything under 60000 ms either side of now
        // gives CT 0 and the just-posted text. For example, 150 minutes shows 2 hours and 2000
        // minutes shows 1 day. Beyond 525600 minutes (365 days), or further in the future, no
        // relative branch matches and the date is printed instead.
        long CT = (System.currentTimeMillis() - time) / 60000;//分钟
        String str = "";
        if (0 == CT) {
            str = "刚刚发布";
        } else if (0 < CT && CT <= 60) {
            str = "" + CT + "分钟前发布";
        } else if (60 < CT && CT <= 1440) {
            str = "" + (CT / 60) + "小时前发布";
        } else if (1440 < CT && CT <= 525600) {
            str = "" + (CT / 1440) + "天前发布";
        } else {
            Date date = new Date();
            date.setTime(time);
            // SimpleDateFormat is built per call and uses the device's default locale and time
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            str = sdf.format(date);
        }
        return str;
    }

    /**
     * Uses the default time zone. Calendar.MONTH is zero-based, hence the +1. Fields are not
     * zero-padded, so minute 5 prints as 5, not 05.
     */
    public static String cjTimeNYR(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new java.util.Date(time));
        return "参与时间：" + calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH) + " "
                + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                + calendar.get(Calendar.MINUTE) + ":"
                + calendar.get(Calendar.SECOND);
    }

    /**
     * Same fields and format as cjTimeNYR, without the label prefix.
     */
    public static String cjTimeNYR_PJ(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new java.util.Date(time));
        return calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH) + " "
                + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                + calendar.get(Calendar.MINUTE) + ":"
                + calendar.get(Calendar.SECOND);
    }

    //根据毫秒时长：格式化为分钟/小时/天
    public static String createDateNYR(long time) {
        // Takes a duration in milliseconds, not a timestamp. Durations of -60000 ms or less print
        // 0 minutes. There is no yearly cut-off, so 4320 minutes prints 3 days.
        long CT = time / 60000;//分钟
        String str = "";
        if (CT < 0) {
            str = "0分钟";
        } else if (0 <= CT && CT <= 60) {
            str = "" + CT + "分钟";
        } else if (60 < CT && CT <= 1440) {
            str = "" + (CT / 60) + "小时";
        } else {
            str = "" + (CT / 1440) + "天";
        }
        return str;
    }

    /**
     * Measures elapsed time since a timestamp, with the same thresholds but no date fallback. A
     * future timestamp makes CT negative and lands in the day branch, e.g. CT -2000 gives -1 day.
     */
    public static String createDateNYR1(long time) {
        long CT = (System.currentTimeMillis() - time) / 60000;//分钟
        String str = "";

        if (0 <= CT && CT <= 60) {
            str = "" + CT + "分钟";
        } else if (60 < CT && CT <= 1440) {
            str = "" + (CT / 60) + "小时";
        } else {
            str = "" + (CT / 1440) + "天";
        }
        return str;
    }

    /**
     * vTime is a validity length in seconds and cTime a start timestamp in ms. The remaining
     * seconds are turned back into ms for the one-argument overload. Example: vTime 7200 started
     * 1800 s ago gives 5400 s, which is 5400000 ms, 90 minutes, then 1 hour. An expired period
     * prints 0 minutes.
     */
    public static String createDateNYR(long vTime, long cTime) {

        long STime = vTime - ((System.currentTimeMillis() - cTime) / 1000); //秒

        STime = STime * 1000;
        return createDateNYR(STime);
    }

    /**
     * 距离
     */
    public static String juLi(long juli) {
        // juli is in metres. Below 100 gives the within-100 m text, 100 to 1000 inclusive prints
        // exact metres, and above 1000 prints km with exactly two decimals. For example, 1234
        // becomes 1.23Km.
        DecimalFormat df = new DecimalFormat("######0.00");
        String jl = "";
        if (juli < 100) {
            jl = "(距您所在位置100m内)";
        } else if (juli >= 100 && juli <= 1000) {
            jl = "(距您所在位置约" + juli + "m)";
        } else {
            jl = "(距您所在位置约" + df.format(juli / 1000.0) + "Km)";
        }
        return jl;
    }

    /**
     * 点赞数目
     *
     * @param number
     */
    public static String dingNumber(long number) {
        String numString = "";
        // The cut-off is 100, so 99 prints as 99 and 100 or more as 99+. Negative counts print
        // unchanged.
        if (number >= 100) {
            numString = "99+";
        } else {
            numString = "" + number;
        }
        return numString;
    }

    /**
     * 设置图片
     *
     * @param view
     * @param url
     */
    public static void setImage(final ImageView view, String url) {

        // Loads asynchronously through xUtils, showing loadfaild both while loading and on
        // failure. FIT_XY stretches the image to the view, and dip2px(0) is 0 px, so corners stay
        // square. The url is used exactly as given.
        ImageOptions options = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(0)).setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.loadfaild).setFailureDrawableId(R.drawable.loadfaild)
                .build();
        x.image().bind(view, url, options);

    }

    /**
     * 设置图片
     *
     * @param view
     * @param url
     */
    public static void setImageNew(final ImageView view, String url) {

        ImageOptions options = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(0)).setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.loadfaild).setFailureDrawableId(R.drawable.loadfaild)
                .build();
        // Plain concatenation: the path is appended directly to Constants.imgURL with no separator
        // added.
        x.image().bind(view, Constants.imgURL +url, options);

    }
    /**
     * 设置图片
     *
     * @param view
     * @param url
     */
    public static void setImagebj(final ImageView view, String url) {

        // No scale type or radius is set, so xUtils' ImageOptions defaults apply. The url is used
        // as given.
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadfaild).setFailureDrawableId(R.drawable.loadfaild)
                .build();
        x.image().bind(view, url, options);

    }

    /**
     * 设置图片
     *
     * @param view
     * @param url
     */
    public static void setImagebjNew(final ImageView view, String url) {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadfaild).setFailureDrawableId(R.drawable.loadfaild)
                .build();
        // Counterpart of setImagebj that treats url as a path under Constants.imgURL.
        x.image().bind(view, Constants.imgURL + url, options);

    }

    /**
     * 转换状态
     */
    public static String setZhuangTai(int i) {
        String string = "";
        // Codes 0 to 4 map in order to pending review, awaiting help, in progress, completed and
        // expired. Any other value gets the unknown label.
        if (i == 0) {
            string = "待审核";
        } else if (i == 1) {
            string = "待帮助";
        } else if (i == 2) {
            string = "进行中";
        } else if (i == 3) {
            string = "已完成";
        } else if (i == 4) {
            string = "已失效";
        } else {
            string = "未知";
        }
        return string;
    }

    /**
     * 设置图片的方法 按 | 分割，几张显示几张
     */
    public static void initInfoImages2(ViewGroup group, String imgspath,
                                       Activity context) {
        Log.d("@@@@@@@@@", imgspath + "什么东西");
        // A null or empty path leaves the group's current children untouched. Otherwise they are
        // all removed and rebuilt.
        if (imgspath == null || imgspath.equals("")) {

        } else {
            // group must really be a LinearLayout, because each new view is added after a cast to
            // that type.
            group.removeAllViews();
            // 取消当前视图中的控件
            String[] imgs = imgspath.split("\\|");
            Log.d("截取后的个数：", "" + imgs.length);
            // split takes a regex, hence the escaped pipe. 'a|b' gives two views. Trailing empty
            // pieces are dropped, but 'a||b' still makes a view bound to the bare Constants.imgURL
            // prefix.
            for (int i = 0; i < imgs.length; i++) {
                Log.d("@@@@@@@@@", "" + imgs[i]);
                // 逐个添加新的子视图
                ImageView imageView = new ImageView(context);
                // Each image is full width and a fixed 1080 raw pixels tall, not scaled by screen
                // density.
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1080);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(layoutParams);
                setImageNew(imageView, imgs[i]);//设置图片
                ((LinearLayout) group).addView(imageView);
            }
        }
    }

    /**
     * 设置图片的方法 按 | 分割，几张显示几张
     */
    public static void initInfoImages(ViewGroup group, String imgspath,
                                      Activity context) {
        Log.d("@@@@@@@@@", imgspath + "什么东西");
        if (imgspath == null || imgspath.equals("")) {

        } else {
            group.removeAllViews();
            // 取消当前视图中的控件
            String[] imgs = imgspath.split("\\|");
            Log.d("截取后的个数：", "" + imgs.length);
            for (int i = 0; i < imgs.length; i++) {
                Log.d("@@@@@@@@@", "" + imgs[i]);
                // 逐个添加新的子视图
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1080);
                LinearLayout.LayoutParams layoutParams02 =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
                // The only layout difference from initInfoImages2 is that each image is centred
                // horizontally.
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams02.gravity = Gravity.CENTER_HORIZONTAL;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(layoutParams);
                setImageNew(imageView, imgs[i]);//设置图片
                ((LinearLayout) group).addView(imageView);
            }
        }
    }

    /**
     * 检测字符串中是否含有表情等特殊字符
     */
    public static boolean containsEmoji(String source) {
        // Checks UTF-16 char units one at a time; a null source throws NullPointerException.
        // Returns true as soon as any unit falls outside the ordinary ranges.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isOrdinaryCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    // 返回 true 表示是普通字符（不是表情）
    private static boolean isOrdinaryCharacter(char codePoint) {
        // Surrogate halves 0xD800–0xDFFF, which encode characters beyond the Basic Multilingual
        // Plane such as most emoji, match no range and so count as special. So do controls other
        // than NUL, tab, LF and CR, and 0xFFFE and 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * 计算倒计时时间 - 30天
     * time 创建时间
     */
    public static String timeDJS(final long time) {
        // time is a creation timestamp in ms, and the window is 30 days, 2592000 s. Example:
        // created 1.5 days ago leaves 2462400 s, which splits into 28 days, 12 hours and 0
        // minutes.
        long day30 = 30 * 24 * 60 * 60;//30天
        long dangqian = System.currentTimeMillis() / 1000; //秒
        long s = day30 - (dangqian - time / 1000); //秒
        Log.d(TAG, "**s: " + s);
        // Java's / and % truncate toward zero, so past the deadline every part turns negative or
        // zero, e.g. s = -90 gives 0 days, 0 hours, -1 minutes.
        long days = s / (24 * 60 * 60); //天
        long hours = s % (24 * 60 * 60) / 3600; //小时
        long minutes = s % 3600 / 60;//分钟
        Log.d(TAG, "**创建：" + time);
        Log.d(TAG, "**当前：" + dangqian);
        Log.d(TAG, "**30天：" + day30);
        return "距离需求截止时间还有：" + days + "日" + hours + "小时" + minutes + "分钟";
    }

    /**
     * 计算倒计时时间 - 指定有效期
     * time 创建时间
     * validTime 有效期/秒
     */
    public static String timeDJStxkd(final long time,long validTime) {
        // Same arithmetic as timeDJS, with validTime seconds in place of the fixed 30 days.
        long dangqian = System.currentTimeMillis() / 1000; //秒
        long s = validTime - (dangqian - time / 1000); //秒
        Log.d(TAG, "**s: " + s);
        long days = s / (24 * 60 * 60); //天
        long hours = s % (24 * 60 * 60) / 3600; //小时
        long minutes = s % 3600 / 60;//分钟
        Log.d(TAG, "**创建：" + time);
        Log.d(TAG, "**当前：" + dangqian);
        Log.d(TAG, "**30天：" + validTime);
        return "距离需求截止时间还有：" + days + "日" + hours + "小时" + minutes + "分钟";
    }
    /**
     * 计算倒计时时间 - 到出发日期为止
     * time 创建时间
     * sDt 出发日期
     */
    public static String timeDJSTS(final long time, String sDt) {
        Log.d(TAG, "创建时间/秒: " + time / 1000);
        Log.d(TAG, "出发日期: " + sDt);
        long lTime;//出发日期转化后/毫秒
        //继续计算
        // sDt must match yyyy-MM-dd HH:mm and is read in the default time zone. The time argument
        // is only logged; the countdown runs from now to sDt.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt2 = null;
        try {
            // An sDt that fails to parse makes the method return an empty string instead of a
            // countdown.
            dt2 = sdf.parse(sDt);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        lTime = dt2.getTime(); //long型
        Log.d(TAG, "出发日期转成long型: " + lTime);
        Log.d(TAG, "出发日期转成long型/秒: " + lTime / 1000);
        Log.d(TAG, "创创创创long建时间/秒: " + time / 1000);
        long dangqian = System.currentTimeMillis() / 1000; //秒
        // Example: a departure 2 hours 30 minutes ahead gives s = 9000, which prints 0 days, 2
        // hours and 30 minutes. A past departure gives negative parts.
        long s = lTime / 1000 - dangqian; //秒
        Log.d(TAG, "**被计算的秒: " + s);
        long days = s / (24 * 60 * 60); //天
        long hours = s % (24 * 60 * 60) / 3600; //小时
        long minutes = s % 3600 / 60;//分钟
        Log.d(TAG, "**创建：" + time);
        Log.d(TAG, "**当前：" + dangqian);
        Log.d(TAG, "**30天：" + (30 * 24 * 60 * 60));
        return "距离需求截止时间还有：" + days + "日" + hours + "小时" + minutes + "分钟";


    }

    /**
     * 计算倒计时时间 - 到截止时间为止
     * time 创建时间
     * lTime 截止时间/秒
     */
    public static String timeDJSCS(final long time, long lTime) {
        //继续计算
        long dangqian = System.currentTimeMillis() / 1000; //秒
        // lTime is already an absolute deadline in epoch seconds, so nothing is parsed, and time
        // only appears in the log.
        long s = lTime - dangqian; //秒

        Log.d(TAG, "截止时间/秒: " + lTime);
        Log.d(TAG, "当前时间/秒: " + dangqian);

        Log.d(TAG, "**被计算的秒: " + s);
        long days = s / (24 * 60 * 60); //天
        long hours = s % (24 * 60 * 60) / 3600; //小时
        long minutes = s % 3600 / 60;//分钟
        Log.d(TAG, "**创建：" + time);
        Log.d(TAG, "**当前：" + dangqian);
        Log.d(TAG, "**30天：" + (30 * 24 * 60 * 60));
        return "距离需求截止时间还有：" + days + "日" + hours + "小时" + minutes + "分钟";
    }

    /**
     * 计算倒计时时间 -紧急发布
     * time 创建时间
     */
    public static String timeDJSTSOS(final long time, long validTime) {
        // Whole seconds elapsed since time (in ms) are compared with validTime in seconds.
        long CT = (System.currentTimeMillis() - time) / 1000;//秒
        String str = "";


        // The remaining seconds are floored to minutes, so 119 s left shows 1 minute. A request
        // exactly due or past its time shows 0.
        if (validTime > CT) {
            long seconds = validTime - CT;
            str = "距离需求截止时间还有：" + seconds / 60 + "分钟";
        } else {
            str = "距离需求截止时间还有：" + 0 + "分钟";
        }

        return str;

    }


}
