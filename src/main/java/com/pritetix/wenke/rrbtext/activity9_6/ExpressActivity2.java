/*
 * Shows the detail screen for one posted item named by the "dbid" extra, with its author, route,
 * price, like and comment counts, comments and replies, and lets the user like, comment, reply,
 * reward, take the order or contact the poster. onCreate finds the views, wires the listeners and
 * starts two signed POST requests at once: getData for the item and rewardCount for the number of
 * rewards. When getData succeeds it fills `post` and `list` and sends message 1 to `handler`; that
 * runs updateView and then queues message 3 to build the comment list. Both the reward callback
 * and updateView call dashang, which reads the shared `numberD`, so the label is right whichever
 * request finishes last. On leaving, the like count, review count and like flag go back to the
 * caller in the starting intent under result code 2 or 6.
 */
package com.pritetix.wenke.rrbtext.activity9_6;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity_public.LookDaShangActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.dialog.ConfirmShangDialog;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.newrrb.AaddressGXJDActivity;
import com.pritetix.wenke.rrbtext.newrrb.JieDan;
import com.pritetix.wenke.rrbtext.newrrb.LiaoTian;
import com.pritetix.wenke.rrbtext.newrrb.QBPLActivity;
import com.pritetix.wenke.rrbtext.pinglun.CommentAdapter;
import com.pritetix.wenke.rrbtext.pinglun.CommentBean;
import com.pritetix.wenke.rrbtext.pinglun.FinishProjectPopupWindows;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.pinglun.ReplyBean;
import com.pritetix.wenke.rrbtext.public_class.AUTO_GridView;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every action button here first checks `app.getUser_2()` and opens LoginActivity when no user is
 * logged in. Most click paths read `post` and assume the item has already loaded.
 */
public class ExpressActivity2 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Express";
    private RelativeLayout fanhui;
    /**
     * Number of rewards. rewardCount sets it from "recordCount", and onActivityResult adds one
     * after a reward payment succeeds. dashang hides the label while it is zero.
     */
    int numberD = 0;
    private BaseActivity activity;
    private Context context;
    private ScrollView mScrollView;

    /**
     * Stays null until getData parses a successful reply. The share listener and both handler
     * cases check for null; the other click handlers do not.
     */
    private Express post;

    /**
     * `detaile` receives the popup text just before goPingLun sends it. `msgdbid` and `typedbid`
     * are copied from the reply's "dbid" and "exType" and are used by goPingLun, goZan and JieDan.
     */
    private String detaile, typedbid, msgdbid;
    private ConfirmShangDialog confirmDialog;//打赏弹框

    private NoScrollListView commentList;
    /**
     * Parsed comments, newest first after a local insert. The list is created once and then
     * cleared and refilled on each reload, so the adapter built over it in init keeps working
     * through notifyDataSetChanged.
     */
    private List<CommentBean> list;
    private CommentAdapter adapter;

    /**
     * The comment rebuilt from a successful savecomment reply; it is inserted at index 0 of
     * `list`.
     */
    private CommentBean bean_p;

    private ImageView touxiang;

    private TextView name;

    private ImageView vip;

    private TextView time;

    private TextView gxqm;

    private TextView title;//标题

    private TextView content;//内容

    private LinearLayout dongTaiImg;

    private TextView weizi;

    private TextView djsTime;

    private TextView lookShang;

    private LinearLayout shang;

    //ding
    private LinearLayout ding_ll;
    private ImageView goDing_iv;
    //分享
    private LinearLayout ll_fengxiang;
    /**
     * The Intent that started this screen. The back and return paths reuse it to carry result
     * extras to setResult.
     */
    private Intent intent = null;
    /**
     * Index into `list` of the comment being replied to. Message 10 on handlerPL sets it, and
     * goHuiFU and its callback read it.
     */
    private int position;

    /**
     * Decides what the send button does. doPinLunWrite sets it to false, which posts a new
     * comment; message 10 sets it to true, which replies to the comment at `position`.
     */
    private boolean isReply; //判断是回复留言还是写留言
    private TextView ding_number;
    private TextView pinglun_number;

    private TextView credit1;//信用分
    private TextView shafa;//沙发
    private TextView credit2;//金额单位
    private RelativeLayout pinlun_write;

    private MyGridView gv_images9;

    private LinearLayout lxfbz;

    /**
     * Item id taken from the extras. It is sent as "msgdbid" to the detail and reward-count
     * requests and passed to share, QBPLActivity and PayActivity.
     */
    private String dbid;

    private ImageView imgfl, shiming;
    private RelativeLayout rl4;
    private TextView yq1;
    private TextView yq11;
    private TextView yq2;
    private TextView yq22;
    private TextView yq3;
    private TextView yq33;
    private TextView yq4;
    private TextView yq44;
    private LinearLayout ll_3;
    private LinearLayout ll_4;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private TextView xsje;
    private LinearLayout ll_quanbu;
    private RelativeLayout ll_wangluo;
    private MyGridView gv_images;
    private Button btn_canyu;
    private Button btn_tiwen;
    private LinearLayout youcany;
    private TextView look_quanbu;

    /**
     * Created while the activity is being constructed, so it uses the main looper and its cases
     * may touch views. Case 1 follows a load or a new comment, case 2 follows a successful like,
     * and case 3 builds or refreshes the comment list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (post != null) {
                        updateView();
                        // Message 3 is queued rather than calling init directly, so the list is
                        // built only after the header has been filled in for this message.
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 2://点赞/顶
                    goDing_iv.setImageResource(R.drawable.yes);
                    break;

                case 3://评论
                    if (post != null) {
                        init();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The row index the caller passed under "index" (0 when absent). Every result intent sends it
     * back unchanged.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_express2);
        context = this;
        activity = this;
        intent = getIntent();
        // The starting intent must carry extras holding "dbid"; `getExtras()` gives no bundle when
        // there are none.
        Bundle bundle = intent.getExtras();
        dbid = bundle.getString("dbid");
        currentIndex = bundle.getInt("index");
        Log.d(TAG, "接受的dbid: " + dbid);
        // Views must be found before listeners are attached and before any request callback writes
        // to them, so these four calls come before the requests.
        initView();
        initViewPinglun();
        initViewCanyu();
        initOnClick();
        getData();//初始化数据
        // Runs at the same time as getData. If this reply arrives first, `post` is still null and
        // dashang is skipped; updateView calls it later with the stored count.
        rewardCount();
        // Needs `itemsOnClick`, which is a field initialiser and therefore already set by this
        // point.
        popupWindows();//写评论弹窗
    }

    private void initOnClick() {
        btn_canyu.setOnClickListener(this);
        ding_ll.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        pinlun_write.setOnClickListener(this);
        lxfbz.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        shang.setOnClickListener(this);

        ll_fengxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share row can be tapped before the detail reply arrives, so a null `post`
                // simply ignores the tap.
                if (post == null) {
                    return;
                }
                activity.fenXiang(post.getTitle(), post.getDetaile(), dbid, getResources().getString(R.string.className_tckd));

            }
        });
    }

    private void initViewCanyu() {
        xsje = (TextView) findViewById(R.id.xsje);
        gv_images = (MyGridView) findViewById(R.id.gv_images);

        look_quanbu = (TextView) findViewById(R.id.look_quanbu);
        // Opens the full comment screen with request code 5. onActivityResult reloads everything
        // whenever result code 5 comes back, whatever the request code.
        look_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.app.getUser_2() != null) {
                    Intent intent2 = new Intent(context, QBPLActivity.class);
                    intent2.putExtra("msgDbid", dbid);
                    startActivityForResult(intent2, 5);
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

    }

    private FinishProjectPopupWindows mFinishProjectPopupWindow;  //写评论弹窗

    private void popupWindows() {
        // The popup gets `itemsOnClick`, so its send button lands in the listener defined below.
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(ExpressActivity2.this, itemsOnClick);
    }

    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }

    private void initView() {
        ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        djsTime = (TextView) findViewById(R.id.djsTime);
        lookShang = (TextView) findViewById(R.id.lookShang);
        weizi = (TextView) findViewById(R.id.weizi);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        ll_4 = (LinearLayout) findViewById(R.id.ll_4);
        yq1 = (TextView) findViewById(R.id.yq1);
        yq11 = (TextView) findViewById(R.id.yq11);
        yq2 = (TextView) findViewById(R.id.yq2);
        yq22 = (TextView) findViewById(R.id.yq22);
        yq3 = (TextView) findViewById(R.id.yq3);
        yq33 = (TextView) findViewById(R.id.yq33);
        yq4 = (TextView) findViewById(R.id.yq4);
        yq44 = (TextView) findViewById(R.id.yq44);
        ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);
        gv_images9 = (MyGridView) findViewById(R.id.gv_images9);


        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        imgfl = (ImageView) findViewById(R.id.imgfl);
        shiming = (ImageView) findViewById(R.id.shiming);
        credit1 = (TextView) findViewById(R.id.credit1);//信用分
        credit2 = (TextView) findViewById(R.id.credit2);//金额单位
        goDing_iv = (ImageView) findViewById(R.id.iv_ding);
        shafa = (TextView) findViewById(R.id.shafa);
        pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);
        lxfbz = (LinearLayout) findViewById(R.id.lxfbz);
        ding_ll = (LinearLayout) findViewById(R.id.ding_ll);

        mScrollView = (ScrollView) findViewById(R.id.ScrollView);
        touxiang = (ImageView) findViewById(R.id.touxiang);
        shang = (LinearLayout) findViewById(R.id.shang);
        name = (TextView) findViewById(R.id.home_help_Address);
        vip = (ImageView) findViewById(R.id.home_help_vip);
        time = (TextView) findViewById(R.id.time);
        gxqm = (TextView) findViewById(R.id.qianming);
        title = (TextView) findViewById(R.id.info_tv_content);
        content = (TextView) findViewById(R.id.Content);
        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);
        ding_number = (TextView) findViewById(R.id.ding_number);
        pinglun_number = (TextView) findViewById(R.id.pinglun_number);
        btn_canyu = (Button) findViewById(R.id.btn_canyu);

    }

    /**
     * Requires `post` with its user set. It runs on every message 1, both after the first load and
     * after each new comment, so it rewrites every header view each time; it starts by refreshing
     * the reward label through dashang.
     */
    public void updateView() {

        dashang();
        User user = post.getUser();
        Log.d(TAG, "updateView: " + user);
        PublicGo.setImageNew(touxiang, user.getUrlImg());
        Log.d(TAG, "updateView: 头像");
        name.setText(user.getNickname());
        Log.d(TAG, "网名 " + user.getNickname());
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));
        // The credit score is shown after " | ", and the "partNum" count is shown with the unit 单;
        // for example credit 100 and partNum 3 give " | 100" and "3单".
        credit1.setText(" | " + user.getCredit());
        credit2.setText(user.getCredit2() + "单");
        Log.d(TAG, "等级 " + user.getGrade());
        time.setText(PublicGo.createDate(post.getCreateDate()));//转换时间格式
        title.setText(post.getTitle());
        content.setText(post.getDetaile());

        String s = PublicGo.dingNumber(post.getPraise());
        ding_number.setText(s);
        Log.d(TAG, "显示顶: " + s);

        String s1 = PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(s1);
        Log.d(TAG, "显示留言: " + s1);
        // An isReal value of 0 hides the verified badge; any other value shows it.
        if (user.getIsReal() == 0) {
            shiming.setVisibility(View.GONE);
        } else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }
        imgfl.setImageResource(R.mipmap.newtckd);
        // A null or empty "mainImg" hides the image block rl4. Otherwise AUTO_GridView fills
        // gv_images9 from that string.
        if (post.getMainImg() == null || "".equals(post.getMainImg())) {
            rl4.setVisibility(View.GONE);
        } else {
            rl4.setVisibility(View.VISIBLE);
            //动态图片

            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();

        }

        post.getMsgStatus();
        post.getIsInvalid();
        Log.d("顶顶顶--初始数据--决定什么图标===", "" + post.getFlag());
        // Flag 0 shows the hollow like icon and flag 1 the filled one; any other value leaves the
        // icon as it was.
        if (post.getFlag() == 0) {
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", "" + post.getFlag());
        } else if (post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", "" + post.getFlag());
        }
        // A price of 0 shows 免费 ("free"); any other value gets the unit 元, so 12 shows "12元".
        if (post.getTmpTotal() == 0) {
            xsje.setText("免费");
        } else {
            xsje.setText(post.getTmpTotal() + "元");
        }

        // Only the first two label rows are used here, for start place and destination. Rows 3 and
        // 4 are hidden.
        ll_1.setVisibility(View.VISIBLE);
        ll_2.setVisibility(View.VISIBLE);
        ll_3.setVisibility(View.GONE);
        ll_4.setVisibility(View.GONE);
        yq1.setText("发件地：");
        yq11.setText(post.getCfd());

        yq2.setText("目的地：");
        yq22.setText(post.getMdd());

        weizi.setText(post.getDetailedAddress());//定位地址

        // The countdown text is built from the creation time and "validTime"; getData sets
        // validTime to 0 when the reply lacks it.
        djsTime.setText(PublicGo.timeDJStxkd(post.getCreateDate(), post.getValidTime()));//时间

        // The "view all" row appears only for more than five reviews: 6 shows it and 5 does not.
        // Nothing here hides it again.
        if (post.getReviewNum() > 5) {
            ll_quanbu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the loading indicator and posts the signed detail request. On success it fills `post`
     * and `list` and sends message 1. A non-success code, a parse error, a network error or a
     * cancel shows a toast and closes the screen.
     */
    private void getData() {

        activity.showLoad("正在加载");
        Log.d("环境保护详情-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/tckdInterface/tckdxq");
        Log.d("环境保护详情-连接借口？？？", params + "");
        // The same timestamp string goes into the "timestamp" field and into the signature input.
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        params.addParameter("msgdbid", dbid);
        // With no logged-in user, the request sends an empty "userdbid".
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only "000000" counts as success; any other code closes the screen.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");//成功
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", str);
                        JSONObject job1 = jsonObject.getJSONObject("rows");
                        // Each successful load builds a new item object, so a reload after result
                        // code 5 replaces all earlier item state.
                        post = new Express();

                        User user = new User();
                        JSONObject user1 = job1.getJSONObject("user");
                        user.setNickname(user1.getString("nickname"));
                        user.setUsername(user1.getString("username"));
                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        user.setGrade(user1.getInt("grade"));
                        user.setUrlImg(user1.getString("urlImg"));
                        user.setSign(user1.getString("sign"));
                        // Optional author fields get defaults: isReal becomes 0, credit becomes
                        // the R.integer.credit resource and partNum becomes 0. A missing required
                        // key such as "nickname" throws and closes the screen.
                        user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);
                        user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                        user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                        user.setDbid(user1.getString("dbid"));
                        user.setUsername(user1.has("username") ? user1.getString("username") : "7975333");
                        // When absent, "range" becomes 0 and "detailedAddress" becomes 无位置.
                        post.setRange(job1.has("range") ? job1.getLong("range") : 0L);//定位距离
                        post.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                        Log.d(TAG, "网名: " + user1.getString("nickname"));


                        post.setCreateDate(job1.getLong("createDate"));
                        post.setValidTime(job1.has("validTime") ? job1.getLong("validTime") : 0L);
                        post.setDetaile(job1.getString("detaile"));
                        // A missing start place or end place is shown as 无.
                        post.setCfd(job1.has("startPlace") ? job1.getString("startPlace") : "无");
                        post.setMdd(job1.has("endPlace") ? job1.getString("endPlace") : "无");
                        // "helporshare" decides what the take-order button does in onClick: 1
                        // takes the order directly and 2 opens the address screen.
                        post.setHelporshare(job1.getInt("helporshare"));
                        post.setMsgStatus(job1.getInt("msgStatus"));
                        post.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);//是否过期

                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        post.setIsReward(job1.getInt("isReward"));//是否打赏

                        // The like flag the server returns for this user. updateView and the like
                        // button both branch on it being 0 or 1.
                        post.setFlag(job1.getInt("flag"));//点赞标记

                        Log.d("顶顶顶--进来页面解析的数据====", job1.getInt("flag") + "");

                        post.setReviewNum(job1.getInt("reviewNum"));//留言
                        post.setPraise(job1.getInt("praise"));//顶数
                        Log.d(TAG, "解析顶数: " + job1.getInt("praise"));
                        Log.d(TAG, "解析留言: " + job1.getInt("reviewNum"));

                        post.setDbid(job1.getString("dbid"));
                        // The item id and type are also kept in their own fields, because the
                        // comment and like requests read those fields rather than `post`.
                        msgdbid = job1.getString("dbid");
                        post.setExType(job1.getString("exType"));
                        typedbid = job1.getString("exType");
                        post.setTitle(job1.getString("title"));
                        // "mainImg" is optional. When absent it stays unset, and updateView then
                        // hides the image block.
                        if (job1.has("mainImg")) {
                            post.setMainImg(job1.getString("mainImg"));
                        }


                        // "listComm" is required. The list is reused rather than replaced, so the
                        // adapter built over it stays attached after a reload.
                        JSONArray listComm = job1.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: listComm:" + listComm);
                        if (list == null) {
                            list = new ArrayList<>();
                        } else {
                            list.clear();
                        }
                        for (int i = 0; i < listComm.length(); i++) {
                            JSONObject pingLunThis = listComm.getJSONObject(i);
                            JSONObject userPingLun2 = pingLunThis.getJSONObject("user");
                            Log.d(TAG, "当前显示第" + i + "的评论" + pingLunThis);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + userPingLun2);
                            CommentBean commentBean = new CommentBean();

                            commentBean.setUrlImg(userPingLun2.getString("urlImg"));
                            commentBean.setCommentNickname(userPingLun2.getString("nickname"));
                            commentBean.setCommentContent(pingLunThis.getString("detaile"));
                            commentBean.setCommentTime(pingLunThis.getLong("createDate"));
                            commentBean.setDbid(pingLunThis.getString("dbid"));
                            commentBean.setCreateBy(pingLunThis.getString("createBy"));//用来比较回复
                            // These three author fields are read without a presence check. One
                            // comment lacking any of them makes the whole parse throw, and the
                            // screen closes.
                            commentBean.setCredit(userPingLun2.getInt("credit"));//信用分
                            commentBean.setPartNum(userPingLun2.getInt("partNum"));
                            commentBean.setIsReal(userPingLun2.getInt("isReal"));
                            Log.d(TAG, "评论人的信用: " + userPingLun2.getInt("credit"));

                            // Each entry in "listRe" becomes a ReplyBean. It takes its author's
                            // nickname as the reply name and the parent comment's author nickname
                            // as the comment name.
                            JSONArray listRe = pingLunThis.getJSONArray("listRe");
                            List<ReplyBean> replyList = new ArrayList<>();
                            for (int j = 0; j < listRe.length(); j++) {
                                JSONObject huiFuThis = listRe.getJSONObject(j);
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + pingLunThis);
                                JSONObject userlistRe = huiFuThis.getJSONObject("user");

                                ReplyBean replyBean = new ReplyBean();
                                replyBean.setReplyContent(huiFuThis.getString("detaile"));
                                replyBean.setReplydbid(userlistRe.getString("dbid"));//回复人
                                replyBean.setReplyNickname(userlistRe.getString("nickname"));//回复
                                replyBean.setCommentNickname(userPingLun2.getString("nickname"));//评论
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + userlistRe.getString("nickname"));

                                // The reply gets the parent comment's dbid, not an id of its own.
                                replyBean.setDbid(pingLunThis.getString("dbid"));
                                replyList.add(replyBean);
                            }

                            commentBean.setReplyList(replyList);
                            list.add(commentBean);
                        }
                        // Runs after the comment list is fully rebuilt. goPingLun repeats the call
                        // after inserting a new comment.
                        PublicGo.shaFaImg(activity, list, ll_wangluo);
                        // The author is attached last and just before message 1, because
                        // updateView reads `post.getUser()` right away.
                        post.setUser(user);
                        handler.sendEmptyMessage(1);

                    } else {
                        ToastUtils.showShortToast(context, "网络错误稍后再试!");
                        activity.finish();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("环境保护详情-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("环境保护详情-第三个", "" + cex);
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("环境保护详情-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    // 评论列表
    private void init() {
        // The first call builds the adapter over `list`, using the comment_item layout and
        // `handlerPL`, so reply taps come back as message 10. Later calls only refresh the rows.
        if (adapter == null) {
            adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item, handlerPL);
            commentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    // 评论数据
    private List<CommentBean> getCommentData() {

        return list;
    }

    /**
     * 键盘输入法
     *
     * @param isFocus
     */
    private void onFocusChange(final boolean isFocus) {
        // Work is posted 100 ms later, so in doPinLunWrite it runs after `showAtLocation`, even
        // though that call comes after this one in the same click.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager) mFinishProjectPopupWindow.commentEdit
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    // toggleSoftInput flips the keyboard's current state rather than forcing it
                    // open, and then the edit box takes focus.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mFinishProjectPopupWindow.commentEdit.setFocusable(true);
                    mFinishProjectPopupWindow.commentEdit.requestFocus();
                } else {
                    // Hides the keyboard using the window token of the popup's edit box.
                    imm.hideSoftInputFromWindow(mFinishProjectPopupWindow.commentEdit.getWindowToken(), 0);
                }
            }
        }, 100);

    }

    // 回复
    private void replyComment() {
        goHuiFU();

    }

    /**
     * Resets `isReply` so the next send posts a new comment rather than a reply. The popup is
     * anchored at the bottom centre of bottomLinear.
     */
    public void doPinLunWrite() {
        isReply = false;// 点击的是留言按钮
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The popup is dismissed for any click, before the id is checked. Only the send button does
     * anything more, and only when the box has text.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton:

                    if (FinishProjectPopupWindows.hasInput()) {
                        if (isReply) {
                            replyComment();
                        } else {
                            // The text must be copied into `detaile` before goPingLun runs,
                            // because the request reads that field.
                            detaile = FinishProjectPopupWindows.inputText();//点击发送按钮之后--获取留言编辑框的内容
                            goPingLun();// 评论
                            adapter.notifyDataSetChanged();
                        }
                        // Hides the keyboard after either kind of send has been started.
                        onFocusChange(false);
                    } else {
                        // Empty input shows 输入内容有误 ("invalid input") and sends nothing.
                        Toast.makeText(getApplicationContext(), "输入内容有误", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:// 点击的回复按钮
                    isReply = true;
                    position = (int) msg.obj;
                    mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    FinishProjectPopupWindows.commentEdit
                            .setHint("@" + list.get(position).getCommentNickname());
                    onFocusChange(true);
                    break;
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_canyu://参与

                if (app.getUser_2() == null) {
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    startActivity(intent2);
                    return;
                }
                // A user cannot take their own order; comparing the publisher's dbid with the
                // current user's shows the mydan text and stops.
                if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                    ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
                    return;
                }
                // helporshare 1 calls JieDan at once with the item and type ids. 2 opens the
                // address screen with request code 6. Any other value does nothing.
                if (post.getHelporshare() == 1) {
                    //直接接单的点击立刻接单，
                    new JieDan(1, activity.app.getUser_2().getDbid(), msgdbid, typedbid, "", "", "", context, activity).goJieKou();
                } else if (post.getHelporshare() == 2) {

                    Intent intent = new Intent(context, AaddressGXJDActivity.class);
                    intent.putExtra("xiaoxiDbid", post.getDbid());//消息dbid
                    intent.putExtra("twoType", post.getExType());//类型dbid
                    // When that screen returns result code 6, onActivityResult closes this screen
                    // too and passes code 6 back.
                    startActivityForResult(intent, 6);
                }


                break;
            case R.id.touxiang://头像
                // A logged-in user who taps someone else's avatar opens Personage for the author.
                // Tapping their own avatar does nothing, and a logged-out user goes to login.
                if (activity.app.getUser_2() != null) {
                    if (!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {
                        Intent intent1 = new Intent(context, Personage.class);
                        intent1.putExtra("dbid", post.getUser().getDbid());
                        startActivity(intent1);
                    }
                    return;
                }
                Intent intent2 = new Intent(context, LoginActivity.class);
                startActivity(intent2);

                break;
            case R.id.shang://shang
                if (activity.app.getUser_2() != null) {
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
                    customBuilder
                            .setOkBtn("去 打 赏")
                            .setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {

                                @Override
                                public void click(String money) {
                                    //转到支付页面

                                    Intent intent3 = new Intent(context, PayActivity.class);
                                    // The chosen amount must parse as a double. It is sent as
                                    // "totle", with both other money fields set to 0 and payType
                                    // "5".
                                    intent3.putExtra("totle", Double.parseDouble(money));//金额
                                    Log.d(TAG, "打赏的钱: " + money);
                                    intent3.putExtra("rrbMoney", 0);
                                    intent3.putExtra("rmbMoney", 0);
                                    intent3.putExtra("dbid", dbid);
                                    intent3.putExtra("twotype", post.getExType());
                                    intent3.putExtra("payType", "5");//类型
                                    intent3.putExtra("subject", getResources().getString(R.string.dd3_shang));//说明--
                                    // Request code 1 matters: onActivityResult adds to the reward
                                    // count only when request 1 returns result 1.
                                    startActivityForResult(intent3, 1);

                                    confirmDialog.dismiss();
                                }
                            })
                            .setNegativeListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                    // The dialog is stored in `confirmDialog` before it is shown, because both
                    // button listeners dismiss it through that field.
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();

                    return;
                }
                Intent intent2s = new Intent(context, LoginActivity.class);
                startActivity(intent2s);

                break;

            case R.id.ding_ll://顶
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", "" + post.getFlag());
                // Flag 0 sends the like request. Flag 1 only shows PublicGo.noDing's notice, so a
                // like cannot be repeated or removed here.
                if (post.getFlag() == 0) {
                    goZan();// 点赞
                } else if (post.getFlag() == 1) {

                    PublicGo.noDing(getApplicationContext());
                }

                break;
            case R.id.fanhui:

                // Result code 2 with the current counts is set only once the item has loaded.
                // Before that the screen closes with "index" added to the intent but no result
                // set.
                intent.putExtra("index", currentIndex);
                if (post != null) {
                    intent.putExtra("dingNum", post.getPraise());
                    intent.putExtra("pingNum", post.getReviewNum());
                    intent.putExtra("flag", post.getFlag());
                    setResult(2, intent);
                }

                finish();
                break;
            case R.id.lxfbz://联系发布人

                if (app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {

                    // Contacting yourself is refused with the mydan2 text. Otherwise LiaoTian
                    // opens a chat using the author's username, not the dbid.
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
                        return;
                    }
                    new LiaoTian(activity, context, post.getUser().getUsername()).liaotian();
                }

                break;

            case R.id.pinlun_write://评论
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    doPinLunWrite();
                }
                break;

            default:
                break;
        }

    }

    /**
     * 添加评论
     */
    private void goPingLun() {

        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {

            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", params + "");
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            params.addParameter("msgdbid", msgdbid);
            params.addParameter("commentdetaile", detaile);
            params.addParameter("typedbid", typedbid);
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "评论内容: " + detaile);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);


            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");//成功
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", str);
                            JSONObject job1 = jsonObject.getJSONObject("data");
                            bean_p = new CommentBean();

                            String dbid = job1.getString("dbid");
                            bean_p.setDbid(dbid);//评论的dbid
                            Log.d(TAG, "刚刚写的评论dbid: ");
                            JSONObject user1 = job1.getJSONObject("user");
                            // The same defaults as getData apply here: missing credit uses
                            // R.integer.credit, and missing partNum or isReal becomes 0.
                            bean_p.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));//信用分
                            bean_p.setPartNum(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            bean_p.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);
                            bean_p.setCommentNickname(user1.getString("nickname"));//网名
                            bean_p.setUrlImg(user1.getString("urlImg"));//头像
                            Log.d(TAG, "头像地址: " + user1.getString("urlImg"));
                            bean_p.setCreateBy(user1.getString("dbid"));
                            bean_p.setCommentTime(job1.getLong("createDate"));//时间
                            bean_p.setCommentContent(job1.getString("detaile"));//评论内容

                            // The count changes only locally; for example 5 becomes 6, and
                            // updateView then also shows the "view all" row because 6 is greater
                            // than 5.
                            post.setReviewNum(post.getReviewNum() + 1);//评论数量加一
                            handler.sendEmptyMessage(1);
                            // 将新的评论放到列表最前面
                            list.add(0, bean_p);
                            PublicGo.shaFaImg(activity, list, ll_wangluo);

                            adapter.notifyDataSetChanged();
                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("环境保护详情-第二个", "" + ex);
                    ex.printStackTrace();
                    activity.dismissLoad();
                }


                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.d("环境保护详情-第三个", "" + cex);
                    activity.dismissLoad();
                }

                @Override
                public void onFinished() {
                    Log.d("环境保护详情-第四个", "onFinished");
                    activity.dismissLoad();
                }
            });

        }
    }

    // 回复
    private void goHuiFU() {

        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {

            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", params + "");
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

            // The "comdbid" field carries the target comment's own dbid, not the item id.
            params.addParameter("comdbid", list.get(position).getDbid());
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "被评论的dbid: " + list.get(position).getDbid());
            Log.d(TAG, "回复内容: " + FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);


            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");//成功
                            JSONObject job1 = jsonObject.getJSONObject("reply");

                            ReplyBean rb = new ReplyBean();
                            rb.setCommentNickname(list.get(position).getCommentNickname());//被评论人的网名
                            rb.setReplyNickname("我");
                            rb.setReplyContent(job1.getString("detaile"));

                            //刷新数据,更新viewholder中的数据
                            adapter.addReply(rb, position);//获得回复人的网名,被回复人的网名,将数据的值放进listview里面
                            adapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("回复-第二个", "" + ex);
                    ex.printStackTrace();
                    activity.dismissLoad();
                }


                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.d("回复-第三个", "" + cex);
                    activity.dismissLoad();
                }

                @Override
                public void onFinished() {
                    Log.d("回复-第四个", "onFinished");
                    activity.dismissLoad();
                }
            });

        }
    }

    //点赞/顶
    public void goZan() {

        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", params + "");
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

            if (activity.app.getUser_2() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }
            params.addParameter("msgdbid", msgdbid);
            params.addParameter("msgtype", typedbid);
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");//成功
                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", str);

                            int data = jsonObject.getInt("data");//点赞数量
                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: " + reward);
                            if (reward != 0) {
                                Log.d(TAG, "QQQQ目前仁民: " + activity.app.getUser_2().getRrb());
                                // The balance is updated only in the app's in-memory user; for
                                // example rrb 10 with reward 2 becomes 12.
                                activity.app.getUser_2().setRrb(activity.app.getUser_2().getRrb() + reward);
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + activity.app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            } else {
                                PublicGo.time0(context);
                            }
                            int f = jsonObject.getInt("flag");//点赞标记

                            // The count text is set directly here, while message 2 separately sets
                            // the filled icon whatever value "flag" returned.
                            ding_number.setText(data + "");


                            post.setPraise(data);

                            post.setFlag(f);//点赞图标1--有,0没有

                            handler.sendEmptyMessage(2);
                            // Calls notifyDataSetChanged on the comment adapter, which therefore
                            // must already exist when a like completes.
                            adapter.notifyDataSetChanged();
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent.putExtra("index", currentIndex);
            if (post != null) {
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag", post.getFlag());
                setResult(2, intent);
            }
            finish();
            Log.d(TAG, "里面点击--发送");
        }
        return false;
    }


    /**
     * 返回之前页面刷新数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 5 from any request clears the comments and reloads the whole item. The
        // reload also rebuilds `post` and can close the screen if it fails.
        if (resultCode == 5) {
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
        // A successful reward payment raises the count locally, for example from 3 to 4, and
        // redraws the label without asking the server again.
        if (requestCode == 1 && resultCode == 1) {
            numberD++;
            dashang();
        }
        // Result code 6 closes this screen and passes code 6 up with the current counts. This path
        // reads `post` without a null check.
        if (resultCode == 6) {
            intent.putExtra("index", currentIndex);
            intent.putExtra("dingNum", post.getPraise());
            intent.putExtra("pingNum", post.getReviewNum());
            intent.putExtra("flag", post.getFlag());
            setResult(6, intent);
            finish();
        }
    }

    //打赏

    public void dashang() {
        Log.d(TAG, "回来的number: " + numberD);
        if (numberD != 0) {
            //显示布局
            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText(numberD + getResources().getString(R.string.dsrds));
            lookShang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(context, LookDaShangActivity.class);
                    intent1.putExtra("msgdbid", post.getDbid());                //消息dbid
                    intent1.putExtra("username", post.getUser().getNickname());//用户的网名
                    intent1.putExtra("urlimg", post.getUser().getUrlImg());    //用户的头像
                    intent1.putExtra("title", post.getTitle());                //标题
                    intent1.putExtra("time", post.getCreateDate());            //时间
                    intent1.putExtra("className", getResources().getString(R.string.className_tckd));
                    startActivity(intent1);
                }
            });


        } else {
            lookShang.setVisibility(View.GONE);
        }
    }

    //总的打赏人数
    public void rewardCount() {

        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", params + "");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);//各自dbid

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        // Any count added locally after a payment is overwritten if this reply
                        // arrives later.
                        numberD = jsonObject.getInt("recordCount");
                        if (post != null) {
                            dashang();
                        }
                    }
                    Log.d("(总打赏人数)详情-number", numberD + "");


                } catch (Exception e) {

                    e.printStackTrace();
                    activity.finish();
                }
                // Dismisses the indicator that getData showed, since both requests run at the same
                // time.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("(总打赏人数)-第二个", "" + ex);
                ex.printStackTrace();
                activity.finish();

            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("(总打赏人数)-第三个", "" + cex);
                activity.finish();

            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");

            }
        });
    }


}
