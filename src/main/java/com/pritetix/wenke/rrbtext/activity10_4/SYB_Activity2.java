/*
 * Shows one item's detail screen for the dbid passed in the launching intent, then lets a
 * logged-in user comment, reply, praise, reward, join or contact the poster. onCreate finds the
 * views, wires the clicks and starts two independent POST requests: getData parses the item into
 * post, its User and the list of CommentBean, and rewardCount fills numberD. After parsing,
 * handler message 1 fills the views and queues message 3, which builds or refreshes the comment
 * adapter. The comment adapter can raise message 10 on handlerPL, which sets isReply and position
 * so that the popup's submit button posts a reply instead of a new comment. Leaving by back, by
 * the back button or by the join flow puts index, dingNum, pingNum and flag into the launching
 * intent and returns it as the result.
 */
package com.pritetix.wenke.rrbtext.activity10_4;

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
 * Handles most view clicks itself through onClick. The share row uses its own listener. Most
 * actions first check app.getUser_2() and open LoginActivity when nobody is logged in.
 */
public class SYB_Activity2 extends BaseActivity implements View.OnClickListener{
    private static final String TAG ="Syb" ;
    private Context context;
    private RelativeLayout fanhui;
    /**
     * Number of rewards shown by dashang. rewardCount sets it from recordCount, and it goes up by
     * one when PayActivity returns result code 1 for request code 1.
     */
    int numberD = 0;
    private BaseActivity activity;
    private ImageView touxiang;
    private TextView name;
    private ImageView vip;
    /**
     * Item dbid as the detail response returns it. It stays null until getData succeeds, and
     * goPingLun and goZan send it as msgdbid.
     */
    private String msgdbid;
    /**
     * Second-level type taken from the response's bpType. It is sent as typedbid by goPingLun and
     * as msgtype by goZan.
     */
    private String typedbid;
    private TextView shafa;
    private TextView credit2;
    private ImageView goDing_iv;
    private TextView credit1;
    private TextView time;
    private TextView weizi;
    private TextView djsTime;
    private TextView lookShang;
    private TextView gxqm;
    private TextView title, content;
    private LinearLayout ding_ll, shang, dongTaiImg, ll_1, ll_2, ll_3, ll_4;
    private ImageView imgfl, shiming;
    private LinearLayout  lxfbz, youcany;
    private ScrollView mScrollView;
    private RelativeLayout ll_wangluo;
    private RelativeLayout rl4;
    private LinearLayout ll_quanbu;
    private Button btn_canyu, btn_tiwen;

    private TextView ding_number, pinglun_number;
    private RelativeLayout pinlun_write;
    private NoScrollListView commentList;
    private LinearLayout ll_fengxiang;
    private List<CommentBean> list;
    private CommentAdapter adapter;
    private FinishProjectPopupWindows mFinishProjectPopupWindow;

    private ConfirmShangDialog confirmDialog;
    /**
     * True while the popup is open for a reply to an existing comment, false for a new comment.
     * handlerPL sets it to true and doPinLunWrite resets it to false.
     */
    private boolean isReply;
    /**
     * Index into list of the comment being replied to. It is set from message 10 on handlerPL and
     * read by goHuiFU, both to build the request and to attach the reply.
     */
    private int position;
    /**
     * Comment built from the savecomment response. It is inserted at the head of list.
     */
    private CommentBean bean_p;
    /**
     * Launching intent. It is reused as the result intent, so the extras added on exit travel
     * alongside the original extras.
     */
    private Intent intent = null;

    private String pp;
    /**
     * New comment text copied from the popup just before goPingLun runs, which sends it as
     * commentdetaile.
     */
    private String detaile;
    /**
     * Item id taken from the launching extras. It keys the detail and reward-count requests, the
     * share call and the reward payment.
     */
    private String dbid;
    private MyGridView gv_images, gv_images9;
    private TextView shitu_yq1, shitu_yq2, shitu_yq3, shitu_yq4,
            shitu_yq11, shitu_yq22, shitu_yq33, shitu_yq44;
    private TextView xsje;
    private TextView look_quanbu;
    /**
     * Position the caller passed as index. It is echoed back unchanged in every result so that the
     * caller can tell which entry changed.
     */
    private int currentIndex=0;
    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity. Message 1 redraws the item, message 2 shows the filled praise icon, and message 3
     * sets up the comment list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The post check lets a stray message 1 do nothing before any details are
                    // parsed.
                    if(post!=null) {
                        updateView();
                        // Message 3 is queued rather than init being called directly, so the
                        // adapter is touched only after updateView has finished on this pass.
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 2:
                    goDing_iv.setImageResource(R.drawable.yes);
                    break;
                case 3:
                    if(post!=null) {
                        init();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Parsed item with its poster. It is null until the first successful getData, and most click
     * branches read it.
     */
    private Syb post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_syb_2);
        context = this;
        activity = this;
        intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // Requires the launching intent to carry extras, and getExtras returns null otherwise.
        // getInt returns 0 when no index was put.
        dbid = bundle.getString("dbid");
        currentIndex = bundle.getInt("index");
        Log.d(TAG, "接受的dbid: " + dbid);
        initView();// 初始化控件
        initViewPinglun();
        initViewCanyu();
        initOnClick();
        getData();
        rewardCount();
        // itemsOnClick is a field, so it already exists here, because field initializers run
        // before onCreate.
        popupWindows();
    }

    /**
     * Must run after initView, because every view used here is looked up there.
     */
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
                if (post != null) {
                    // Shares title, detail, the item dbid and the className_cybf string through
                    // BaseActivity.fenXiang. Until post is loaded, a tap does nothing.
                    activity.fenXiang(post.getTitle(),post.getDetaile(),dbid,getResources().getString(R.string.className_cybf));
                }
            }
        });
    }

    /**
     * Binds the remaining views used by the item: the price text, the image grid and the show-all
     * link.
     */
    private void initViewCanyu() {
        xsje = (TextView) findViewById(R.id.xsje);
        gv_images = (MyGridView) findViewById(R.id.gv_images);
        look_quanbu = (TextView) findViewById(R.id.look_quanbu);
        //全部评论
        look_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity.app.getUser_2()!=null) {
                    Intent intent = new Intent(context, QBPLActivity.class);
                    intent.putExtra("msgDbid", dbid);
                    // Request code 5. onActivityResult reloads everything when any child returns
                    // result code 5, whatever the request code.
                    startActivityForResult(intent,5);
                }else{
                    startActivity(new Intent(context,LoginActivity.class));
                }
            }
        });
    }
    //评论弹窗
    private void popupWindows() {
        // 实例化评论弹窗
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);

    }

    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }

    /**
     * Looks up every view field that updateView and onClick need. It must run before them, or
     * those fields stay null.
     */
    private void initView() {

        ll_fengxiang		= (LinearLayout) findViewById(R.id.ll_fengxiang);

        ll_wangluo			= (RelativeLayout) findViewById(R.id.ll_wangluo);
        djsTime			= (TextView) findViewById(R.id.djsTime);
        lookShang			= (TextView) findViewById(R.id.lookShang);
        weizi		= (TextView) findViewById(R.id.weizi);
        ll_1			= (LinearLayout) findViewById(R.id.ll_1);
        ll_2			= (LinearLayout) findViewById(R.id.ll_2);
        ll_3			= (LinearLayout) findViewById(R.id.ll_3);
        ll_4			= (LinearLayout) findViewById(R.id.ll_4);
        shitu_yq1			= (TextView) findViewById(R.id.yq1);
        shitu_yq11			= (TextView) findViewById(R.id.yq11);
        shitu_yq2			= (TextView) findViewById(R.id.yq2);
        shitu_yq22			= (TextView) findViewById(R.id.yq22);
        shitu_yq3			= (TextView) findViewById(R.id.yq3);
        shitu_yq33			= (TextView) findViewById(R.id.yq33);
        shitu_yq4			= (TextView) findViewById(R.id.yq4);
        shitu_yq44			= (TextView) findViewById(R.id.yq44);
        ll_quanbu			= (LinearLayout) findViewById(R.id.ll_quanbu);
        gv_images9			= (MyGridView) findViewById(R.id.gv_images9);
        rl4				= (RelativeLayout) findViewById(R.id.rl4);
        imgfl			= (ImageView) findViewById(R.id.imgfl);
        shiming			= (ImageView) findViewById(R.id.shiming);
        credit1			= (TextView) findViewById(R.id.credit1);
        credit2			= (TextView) findViewById(R.id.credit2);
        goDing_iv			= (ImageView) findViewById(R.id.iv_ding);
        shafa		= (TextView) findViewById(R.id.shafa);
        pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);
        fanhui			= (RelativeLayout) findViewById(R.id.fanhui);
        lxfbz			= (LinearLayout) findViewById(R.id.lxfbz);
        ding_ll			= (LinearLayout) findViewById(R.id.ding_ll);
        mScrollView		= (ScrollView) findViewById(R.id.ScrollView);
        touxiang		= (ImageView) findViewById(R.id.touxiang);
        shang			= (LinearLayout) findViewById(R.id.shang);
        name			= (TextView) findViewById(R.id.home_help_Address);
        vip				= (ImageView) findViewById(R.id.home_help_vip);
        time			= (TextView) findViewById(R.id.time);
        gxqm			= (TextView) findViewById(R.id.qianming);
        title			= (TextView) findViewById(R.id.info_tv_content);
        content			= (TextView) findViewById(R.id.Content);
        dongTaiImg		= (LinearLayout) findViewById(R.id.dongTaiImg);
        ding_number		= (TextView) findViewById(R.id.ding_number);
        pinglun_number	= (TextView) findViewById(R.id.pinglun_number);
        btn_canyu		= (Button) findViewById(R.id.btn_canyu);

    }

    /**
     * 单条数据 更新控件
     */
    public void updateView() {
        // Called here because rewardCount may have finished before post existed. At that point
        // dashang was skipped, and numberD is shown now.
        dashang();
        //头像
        User user0=post.getUser();
        Log.d(TAG, "updateView: "+user0);
        // PublicGo.setImageNew receives the avatar view and the poster's urlImg.
        PublicGo.setImageNew(touxiang, user0.getUrlImg());
        Log.d(TAG, "updateView: 头像");
        // 用户网名
        name.setText(user0.getNickname());
        Log.d(TAG, "网名 "+user0.getNickname());
        //用户等级
        vip.setImageResource(PublicGo.imgVIP(user0.getGrade()));
        //用户信用分
        credit1.setText(" | "+user0.getCredit());
        // credit2 shows the poster's partNum, which defaults to 0 when absent. For example, 4
        // becomes "4单".
        credit2.setText(user0.getCredit2()+"单");
        Log.d(TAG, "等级 "+user0.getGrade());
        //创建时间
        time.setText(PublicGo.createDate(post.getCreateDate()));
        //标题
        title.setText(post.getTitle());
        //详细内容
        content.setText(post.getDetaile());

        //顶数
        String s = PublicGo.dingNumber(post.getPraise());
        // PublicGo.dingNumber formats the praise count, and the same formatting is applied to the
        // review count below.
        ding_number.setText(s);
        Log.d(TAG, "显示顶: "+s);
        //留言数
        String s1 = PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(s1);
        Log.d(TAG, "显示留言: "+s1);
        //实名认证
        if(user0.getIsReal()==0){
            // An isReal of 0 hides the badge, and any other value shows the newrz image.
            shiming.setVisibility(View.GONE);
        }else{
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }
        imgfl.setImageResource(R.mipmap.newcy);
        //图集
        if(post.getMainImg()==null||post.getMainImg().isEmpty()){
            // A null or empty mainImg hides the image block. Otherwise AUTO_GridView lays out the
            // image string in gv_images9.
            rl4.setVisibility(View.GONE);
        }else{
            rl4.setVisibility(View.VISIBLE);
            new AUTO_GridView(activity,gv_images9,post.getMainImg()).initInfoImagesG();
        }
        //是否过期
        post.getMsgStatus();
        post.getIsInvalid();

        Log.d("顶顶顶--初始数据--决定什么图标===", post.getFlag()+"");
        // A flag of 0 shows the hollow "no" icon and a flag of 1 shows the filled "yes" icon. Any
        // other value leaves the icon as it was.
        if(post.getFlag()==0) {
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", ""+post.getFlag() );
        }else if (post.getFlag()==1){
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", ""+post.getFlag() );
        }
        // A tmpTotal of 0 shows the free label. Otherwise the amount gets a yuan suffix, so 30
        // becomes "30元".
        if(post.getTmpTotal()==0){
            xsje		.setText("免费");
        }else{
            xsje		.setText(post.getTmpTotal()+"元");
        }
        //项目类型
        ll_1.setVisibility(View.VISIBLE);
        ll_2.setVisibility(View.VISIBLE);
        ll_3.setVisibility(View.GONE);
        ll_4.setVisibility(View.VISIBLE);

        shitu_yq1.setText("项目类型："); shitu_yq11.setText(post.getProType());
        //项目要求
        shitu_yq2.setText("项目要求："); shitu_yq22.setText(post.getProAsk());
        //项目周期
        shitu_yq4.setText("项目周期："); shitu_yq44.setText(post.getProCyc()+"天");
        //位置
        weizi.setText(post.getDetailedAddress());
        //时间
        djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));
        // The show-all block appears only when there are more than five reviews, so 6 shows it and
        // 5 does not. Nothing here hides it again once it is shown.
        if(post.getReviewNum()>5){
            ll_quanbu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求网络 并解析数据
     */
    private void getData() {
        // getData shows the loading view, and dismissLoad runs in onSuccess and again in
        // onFinished.
        activity.showLoad("正在加载");

        Log.d("环境保护详情-进行..", "initData");
        // 提交 的数据
        RequestParams params = new RequestParams(Constants.URL + "/app/cybfInterface/cybfxq");
        Log.d("环境保护详情-连接借口？？？", ""+ params);
        // 当前系统时间戳
        String timestamp = System.currentTimeMillis() + "";
        // 拼凑到http头部
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");

        // The signature is the MD5 of TYPE, the millisecond timestamp string, APP_ID and
        // APP_SECRET concatenated in that order. The same timestamp value is also sent as its own
        // parameter.
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);
        // An anonymous viewer sends an empty userdbid. A logged-in viewer sends their own dbid,
        // whose flag later selects the praise icon.
        if(activity.app.getUser_2()==null){
            params.addParameter("userdbid","");
        }else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        // 解析返回的数据
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);
                // Any exception inside this block, including a JSONException for a missing
                // required key, shows a toast and finishes the activity.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // The rows object is parsed only for code "000000". Any other code skips
                    // parsing and leaves post unchanged, with no message.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", str);
                        // Fields read with plain getX are required. Fields guarded by has() fall
                        // back to defaults such as 0, "" or "无位置".
                        JSONObject job1 = jsonObject.getJSONObject("rows");
                        //解析数据
                        post = new Syb();
                        // The poster is built separately and attached to post only after all
                        // comments are parsed.
                        User user = new User();

                        JSONObject user1 = job1.getJSONObject("user");
                        user.setNickname(user1.getString("nickname"));//昵称
                        user.setUsername(user1.getString("username"));

                        post.setTmpTotal(job1.getInt("tmpTotal"));//项目实时价格
                        user.setGrade(user1.getInt("grade"));// 等级
                        user.setUrlImg(user1.getString("urlImg"));// 头像
                        user.setSign(user1.getString("sign"));// 签名
                        //实名认证
                        user.setIsReal(user1.has("isReal")?user1.getInt("isReal"):0);
                        //信誉分数
                        user.setCredit(user1.has("credit")?user1.getInt("credit"):getResources().getInteger(R.integer.credit));
                        // The poster's partNum is stored as credit2, which is the value updateView
                        // shows with the order suffix.
                        user.setCredit2(user1.has("partNum")? user1.getInt("partNum"):0);
                        user.setDbid(user1.getString("dbid"));

                        user.setUsername(user1.has("username")?user1.getString("username"):"7975333");

                        // A missing range is stored as 0.
                        post.setRange(job1.has("range")?job1.getLong("range"):0);
                        //位置
                        post.setDetailedAddress(job1.has("detailedAddress")?job1.getString("detailedAddress"):"无位置");


                        Log.d(TAG, "网名: "+user1.getString("nickname"));

                        //信息创建时间
                        post.setCreateDate(job1.getLong("createDate"));
                        //详细内容
                        post.setDetaile(job1.getString("detaile"));
                        // helporshare chooses what the join button does: 1 calls JieDan, 2 opens
                        // AaddressGXJDActivity, and any other value does nothing.
                        post.setHelporshare(job1.getInt("helporshare"));
                        post.setMsgStatus(job1.getInt("msgStatus"));
                        //是否过期
                        post.setIsInvalid(job1.has("isInvalid")?job1.getInt("isInvalid"):0);
                        //项目要求
                        post.setProAsk(job1.has("proAsk")?job1.getString("proAsk"):"");
                        //项目类型
                        post.setProType(job1.has("proType")?job1.getString("proType"):"");
                        //项目周期
                        post.setProCyc(job1.has("proCyc")?job1.getInt("proCyc"):0);
                        //项目金额
                        post.setProReward(job1.has("proReward")?job1.getString("proReward"):"");

                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        // isReward is required, so a response without it fails the whole parse.
                        post.setIsReward(job1.getInt("isReward"));

                        // flag records whether this viewer already praised the item. updateView
                        // and the praise click both branch on 0 and 1.
                        post.setFlag(job1.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====", job1.getInt("flag")+"");

                        post.setReviewNum(job1.getInt("reviewNum"));
                        post.setPraise(job1.getInt("praise"));
                        Log.d(TAG, "解析顶数: "+job1.getInt("praise"));
                        Log.d(TAG, "解析留言: "+job1.getInt("reviewNum"));
                        post.setDbid(job1.getString("dbid"));
                        // Keeps the server's dbid and bpType in fields so that later comment and
                        // praise requests can use them without post.
                        msgdbid = job1.getString("dbid");
                        post.setBpType(job1.getString("bpType"));
                        typedbid = job1.getString("bpType");
                        post.setTitle(job1.getString("title"));
                        // mainImg is optional. When it is absent, post keeps its default and
                        // updateView treats a null or empty value as having no images.
                        if (job1.has("mainImg")) {
                            post.setMainImg(job1.getString("mainImg"));
                        }
                        JSONArray listComm = job1.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: listComm:" + listComm);
                        // Reuses the same list object on reload instead of replacing it.
                        // getCommentData hands this reference to the adapter on its first
                        // creation.
                        if (list == null) { list = new ArrayList<>(); } else { list.clear(); }
                        // Each comment needs a user object with urlImg, nickname, credit, partNum
                        // and isReal, plus detaile, createDate, dbid, createBy and a listRe array.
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
                            commentBean.setCreateBy(pingLunThis.getString("createBy"));
                            //评论人的信用
                            commentBean.setCredit(userPingLun2.getInt("credit"));
                            commentBean.setPartNum(userPingLun2.getInt("partNum"));
                            commentBean.setIsReal(userPingLun2.getInt("isReal"));
                            Log.d(TAG, "评论人的信用: " + userPingLun2.getInt("credit"));
                            JSONArray listRe = pingLunThis.getJSONArray("listRe");//那条回复
                            List<ReplyBean> replyList = new ArrayList<>();
                            for (int j = 0; j < listRe.length(); j++) {
                                JSONObject huiFuThis = listRe.getJSONObject(j);
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + pingLunThis);
                                JSONObject userlistRe = huiFuThis.getJSONObject("user");
                                ReplyBean replyBean = new ReplyBean();
                                replyBean.setReplyContent(huiFuThis.getString("detaile"));
                                // replydbid holds the replier's user dbid, while setDbid below
                                // stores the parent comment's dbid.
                                replyBean.setReplydbid(userlistRe.getString("dbid"));
                                replyBean.setReplyNickname(userlistRe.getString("nickname"));
                                // Each reply carries the parent commenter's nickname as its
                                // commentNickname, next to the replier's own nickname.
                                replyBean.setCommentNickname(userPingLun2.getString("nickname"));

                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + userlistRe.getString("nickname"));
                                replyBean.setDbid(pingLunThis.getString("dbid"));

                                replyList.add(replyBean);
                            }
                            commentBean.setReplyList(replyList);
                            list.add(commentBean);
                        }
                        // PublicGo.shaFaImg receives the parsed comments and the ll_wangluo view.
                        PublicGo.shaFaImg(activity, list, ll_wangluo);
                        post.setUser(user);

                        // Sent only after post has its user and every field set, because message 1
                        // leads straight into updateView, which dereferences them.
                        handler.sendEmptyMessage(1);

                        //解析数据完成后加载头布局
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }
                // Runs after both the success path and the catch path. onFinished calls
                // dismissLoad again.
                activity.dismissLoad();
            }

            // A network failure shows a toast and closes the screen, so the user never sees an
            // empty detail page.
            @Override
            public void onError(Throwable ex, boolean b) {
                Log.d("环境保护详情-第二个", ""+ex);
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            // Cancellation is handled the same way as an error: it shows a toast and finishes the
            // activity.
            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("环境保护详情-第三个", ""+cex);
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

    /**
     * The first call creates the adapter over list with handlerPL, and later calls, for example
     * after a reload, only notify it. It is reached only through message 3, after post is set.
     */
    private void init() {
        if (adapter == null) {

            // handlerPL goes to the adapter so that a comment row can send message 10 with its own
            // position.
            adapter = new CommentAdapter(activity, this,getCommentData(), R.layout.comment_item,
                    handlerPL);
            commentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }
    /**
     * Receives message 10 with an Integer position in obj. It switches to reply mode, opens the
     * popup at the bottom of bottomLinear, hints "@" plus that commenter's nickname and raises the
     * keyboard.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                isReply = true;
                // obj must be an Integer, because the cast unboxes it into position, which goHuiFU
                // reads later.
                position = (Integer) msg.obj;
                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // commentEdit is a static field on FinishProjectPopupWindows, so it is reached
                // without the popup instance.
                FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
               onFocusChange(true);
            }
        }
    };
    /**
     * Returns the list field itself. Before getData succeeds this is null.
     */
    private List<CommentBean> getCommentData() {
        return list;
    }

    /**
     * Waits 100 ms on a new Handler for the calling thread's looper before acting. toggleSoftInput
     * flips the keyboard state rather than forcing it open, while false hides it through the
     * edit's window token.
     */
    private void onFocusChange(boolean hasFocus) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) FinishProjectPopupWindows.commentEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    FinishProjectPopupWindows.commentEdit.setFocusable(true);
                    FinishProjectPopupWindows.commentEdit.requestFocus();
                } else {
                    imm.hideSoftInputFromWindow(FinishProjectPopupWindows.commentEdit.getWindowToken(), 0);
                }
            }
        }, 100);
    }
    /**
     * Reply text is read from the popup inside goHuiFU, so nothing is copied here, unlike the
     * new-comment path.
     */
    private void replyComment(){
        goHuiFU();
    }
    /**
     * Any click on the popup first dismisses it. Only commentButton does more: it posts when there
     * is input and toasts otherwise.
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
                            // Copied into the field before the request, because goPingLun sends
                            // detaile rather than reading the popup.
                            detaile = FinishProjectPopupWindows.inputText();
                            goPingLun();
                            // This refresh runs before the request returns. The new comment
                            // appears only when goPingLun's callback inserts it and notifies
                            // again.
                            adapter.notifyDataSetChanged();

                        }
                        // Hides the keyboard after a reply or comment is sent. When there is no
                        // input, the keyboard is left as it is.
                        onFocusChange(false);
                    } else {
                        Toast.makeText(getApplicationContext(), "输入内容有误", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }

        }
    };
    /**
     * Resets isReply so that a previous reply target is not reused when the popup submits a plain
     * comment.
     */
    public void doPinLunWrite() {
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The result extras are set only once post has loaded. Otherwise the screen just
            // finishes, and Android reports RESULT_CANCELED by default.
            case R.id.fanhui:
                //返回
                if (post != null) {
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag", post.getFlag());

                setResult(2, intent);
                }
                finish();
                break;
            case R.id.btn_canyu:
                //环保参与
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(context,LoginActivity.class);
                    startActivity(intent);
                } else {

                    // A viewer who is also the poster gets the mydan toast instead of joining.
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context,getResources().getString(R.string.mydan));
                    }else {
                        if(post.getHelporshare()==1){
                        // JieDan receives the type 1, the viewer's dbid, the item's msgdbid and
                        // typedbid, and three empty strings, and goJieKou starts it.
                        new JieDan( 1, activity.app.getUser_2().getDbid(),msgdbid,typedbid,"", "", "", context, activity).goJieKou();
                        }else if(post.getHelporshare()==2){
                            //我能提供什么
                            Intent intent = new Intent(context,AaddressGXJDActivity.class);
                            intent.putExtra("xiaoxiDbid",post.getDbid());
                            intent.putExtra("twoType",post.getBpType());
                            // Request code 6. When the child returns result code 6,
                            // onActivityResult passes it on to this screen's caller and finishes.
                            startActivityForResult(intent,6);
                        }
                    }
                }
                break;
                // Tapping your own avatar does nothing, and tapping another user's avatar opens
                // Personage with the poster's dbid.
                case R.id.touxiang:
                if (activity.app.getUser_2() != null) {
                    if (!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {

                        // 如果不是作者本人则进入用户详情界面
                        Intent intent = new Intent(context,Personage.class);
                        intent.putExtra("dbid", post.getUser().getDbid());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context,LoginActivity.class);
                    startActivity(intent);
                }
                break;

                case R.id.shang:
                // 赏钱 跳转到支付页面
                if (activity.app.getUser_2() != null) {
                    // The dialog is rebuilt on every tap and stored in confirmDialog, so its
                    // button listeners can dismiss the current one.
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(
                            context);
                    customBuilder
                            .setOkBtn("去 打 赏")
                            .setPositiveListener(
                                    new ConfirmShangDialog.Builder.ClickListener() {
                                        @Override
                                        public void click(String money) {

                                            Intent intent = new Intent(context, PayActivity.class);

                                            // The dialog's amount string is parsed to a double for
                                            // the totle extra, so "5" becomes 5.0. Both wallet
                                            // amounts are sent as 0.
                                            intent.putExtra("totle",Double.parseDouble(money));
                                            Log.d(TAG, "打赏的钱: "+money);
                                            intent.putExtra("rrbMoney", 0);
                                            intent.putExtra("rmbMoney", 0);
                                            intent.putExtra("dbid", dbid);
                                            intent.putExtra("twotype", post.getBpType());
                                            intent.putExtra("payType", "5");
                                            intent.putExtra("subject", getResources().getString(R.string.dd3_shang));
                                            // Request code 1. A result code of 1 counts as a
                                            // successful reward, adds one to numberD and redraws
                                            // the label.
                                            startActivityForResult(intent, 1);
                                            confirmDialog.dismiss();
                                        }
                                    })
                            .setNegativeListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                        }
                                    });
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                } else {
                    startActivity(new Intent(context,LoginActivity.class));
                }
                break;

            case R.id.ding_ll:
                //点赞
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                } else {

                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", ""+post.getFlag() );
                    // A flag of 0 sends the praise request. A flag of 1 only calls
                    // PublicGo.noDing, so the same viewer cannot praise twice from here.
                    if (post.getFlag()==0){
                        goZan();
                    }else if (post.getFlag()==1){
                        PublicGo.noDing(getApplicationContext()); }
                }
                break;
            case R.id.pinlun_write:
                //评论
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                } else {
                    // doPinLunWrite opens the popup in new-comment mode.
                    doPinLunWrite();

                }
                break;
            case R.id.lxfbz:
                //联系发布者
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(context,LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The poster gets the mydan2 toast. Anyone else starts a LiaoTian chat with
                    // the poster's username, not their dbid.
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context,getResources().getString(R.string.mydan2));
                    }else {
                        new LiaoTian(activity,context,post.getUser().getUsername()).liaotian();
                    }
                }

                break;
        }


    }

    /**
     * 评论请求网络
     */
    private void goPingLun() {
        // Checks the login again because goPingLun reads the user's dbid for userdbid.
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        } else {


            // 提交 的数据
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            // 当前系统时间戳
            String timestamp = System.currentTimeMillis() + "";
            // 拼凑到http头部
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");

            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            // Sends msgdbid and typedbid from the loaded item, the comment text from detaile and
            // the current user's dbid.
            params.addParameter("msgdbid", msgdbid);
            params.addParameter("commentdetaile", detaile);
            params.addParameter("typedbid", typedbid);
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "消息的dbid: "+msgdbid);
            Log.d(TAG, "评论内容: "+detaile);
            Log.d(TAG, "消息的二级分类: "+typedbid);
            Log.d(TAG, "用户的dbid: "+ PublicGo.userdbid);
            // 解析返回的数据
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        // Only code "000000" changes local state. Any other code and any parse
                        // error leave the list and counts untouched.
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", str);
                            JSONObject job1 = jsonObject.getJSONObject("data");
                            //解析数据
                            bean_p = new CommentBean();
                            bean_p.setDbid(job1.getString("dbid"));
                            Log.d(TAG, "刚刚写的评论dbid: ");

                            JSONObject user1 = job1.getJSONObject("user");
                            //信用
                            bean_p.setCredit(user1.has("credit")?user1.getInt("credit"):getResources().getInteger(R.integer.credit));
                            bean_p.setPartNum(user1.has("partNum")?user1.getInt("partNum"):0);
                            //实名认证
                            bean_p.setIsReal(user1.has("isReal")?user1.getInt("isReal"):0);
                            bean_p.setCommentNickname(user1.getString("nickname"));
                            bean_p.setUrlImg(user1.getString("urlImg"));
                            Log.d(TAG, "头像地址: "+user1.getString("urlImg"));
                            bean_p.setCreateBy(user1.getString("dbid"));
                            bean_p.setCommentTime(job1.getLong("createDate"));
                            bean_p.setCommentContent(job1.getString("detaile"));
                            //评论数加一
                            post.setReviewNum(post.getReviewNum()+1);
                            handler.sendEmptyMessage(1);
                            // 新评论只在保存成功后加入列表
                            list.add(0,bean_p);
                            PublicGo.shaFaImg(activity,list,ll_wangluo);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean b) {
                    Log.d("环境保护详情-第二个", ""+ex);
                    ex.printStackTrace();
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("环境保护详情-第三个", ""+cex);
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
    /**
     * Depends on position set by message 10 on handlerPL. comdbid is the dbid of the comment at
     * that index, and detaile is read from the popup at call time.
     */
    private void goHuiFU() {
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        } else {


            // 提交 的数据
            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            // 当前系统时间戳
            String timestamp = System.currentTimeMillis() + "";
            // 拼凑到http头部
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");

            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            params.addParameter("comdbid", list.get(position).getDbid());
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "被评论的dbid: "+list.get(position).getDbid());
            Log.d(TAG, "回复内容: "+FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: "+ PublicGo.userdbid);
            // 解析返回的数据
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            jsonObject.getString("resp_message");
                            // Only detaile is used from the reply object. The nicknames come from
                            // local data.
                            JSONObject job1 = jsonObject.getJSONObject("reply");
                            //解析数据
                            ReplyBean rb = new ReplyBean();
                            // The parent comment's nickname comes from list at the same position.
                            // The replier is shown as the fixed label "我" rather than the real
                            // nickname.
                            rb.setCommentNickname(list.get(position).getCommentNickname());
                            rb.setReplyNickname("我");
                            rb.setReplyContent(job1.getString("detaile"));
                            // adapter.addReply attaches the reply to the comment at position, and
                            // the refresh redraws the rows.
                            adapter.addReply(rb, position);
                            adapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean b) {
                    Log.d("回复-第二个", ""+ex);
                    ex.printStackTrace();
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("回复-第三个", ""+cex);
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
        // 跳转至注册或登录界面
        if (app.getUser_2() == null) {
            // The login check guards the whole request, because userdbid must identify who
            // praises.
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        } else {
            // 封装params参数
            // 提交 的数据
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", "" + params);
            // 当前系统时间戳
            String timestamp = System.currentTimeMillis() + "";
            // 拼凑到http头部
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");

            // Signed the same way as every other request here: the MD5 of TYPE, timestamp, APP_ID
            // and APP_SECRET.
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            if(activity.app.getUser_2()==null){
                startActivity(new Intent(this,LoginActivity.class));
            }else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }
            // msgdbid and typedbid come from the detail response, so praise works only after
            // getData has succeeded.
            params.addParameter("msgdbid", msgdbid);
            params.addParameter("msgtype", typedbid);

            Log.d(TAG, "消息的dbid: "+msgdbid);
            Log.d(TAG, "消息的二级分类: "+typedbid);
            // 解析返回的数据
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", str);
                            // data is the item's new praise total, which replaces the local count
                            // instead of adding to it.
                            int data = jsonObject.getInt("data");
                            //增加用户本地仁币
                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: "+reward);
                            // A nonzero reward is added to the user's local rrb balance, so 100
                            // with a reward of 2 becomes 102, followed by PublicGo.timex. A reward
                            // of 0 calls PublicGo.time0 instead.
                            if (reward!=0) {
                                Log.d(TAG, "QQQQ目前仁民: "+app.getUser_2().getRrb());
                                app.getUser_2().setRrb(app.getUser_2().getRrb() + reward);
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: "+app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            }else{
                                PublicGo.time0(context);
                            }
                            int f = jsonObject.getInt("flag");
                            // The count text is set directly, and post keeps data and the returned
                            // flag so that the exit result carries them.
                            ding_number.setText(data + "");
                            post.setPraise(data);

                            post.setFlag(f);

                            // Message 2 switches the praise icon to the filled "yes" image on the
                            // handler's thread.
                            handler.sendEmptyMessage(2);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // This request never shows the loading view, so its failure paths only log.
                @Override
                public void onError(Throwable ex, boolean b) {
                    Log.d("环境保护详情-第二个", ""+ex);
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("环境保护详情-第三个", ""+cex);
                }

                @Override
                public void onFinished() {
                    Log.d("环境保护详情-第四个", "onFinished");
                }
            });
        }

    }
    /**
     * The back key does the same as the back button: it sets result 2 with the current counts once
     * post exists, then finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //具体的操作代码
            if (post != null) {
            intent.putExtra("index", currentIndex);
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
     * Only the result code is checked for 5 and 6, while reward payment needs both request code
     * and result code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==5){
            // Clears the old comments at once so they vanish before the reload. getData then
            // refills the same list object.
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
        // 支付成功返回
        if (requestCode == 1 && resultCode == 1) {
            //打赏加一
            numberD = numberD + 1;
            // Redraws the label with the raised count. When 2 rewards become 3, the text reads 3
            // followed by dsrds.
            dashang();
        }
        // Passes a result code of 6 from the join flow on to the caller with the current counts,
        // and closes this screen too.
        if(resultCode==6){
            intent.putExtra("index", currentIndex);
            intent.putExtra("dingNum", post.getPraise());
            intent.putExtra("pingNum", post.getReviewNum());
            intent.putExtra("flag", post.getFlag());
            setResult(6, intent);
            finish();
        }

    }
    /**
     * A count of 0 hides the label. Any other value shows the count followed by the dsrds string
     * and sets a fresh click listener.
     */
    public void dashang() {
        Log.d(TAG, "回来的number: " + numberD);
        if (numberD == 0) {

            lookShang.setVisibility(View.GONE);
        } else {

            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText(numberD+getResources().getString(R.string.dsrds));
// The listener reads post when tapped, so it opens LookDaShangActivity with the item dbid, poster
// nickname, avatar, title, time and className_cybf.
lookShang.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        //查看打赏列表界面
        Intent look =new Intent(context, LookDaShangActivity.class);
        //传递主题参数
        look.putExtra("msgdbid",post.getDbid());
        //发布人名字
        look.putExtra("username",post.getUser().getNickname());
        //发布人头像
        look.putExtra("urlimg",post.getUser().getUrlImg());
        //传递发布标题
        look.putExtra("title", post.getTitle());
        //传递发布时间
        look.putExtra("time", post.getCreateDate());
        //传递发布类型
        look.putExtra("className", getResources().getString(R.string.className_cybf));
        startActivity(look);
    }
});
        }
    }
    /***
     * 总打赏人数
     */
    public void rewardCount() {
        // Runs in parallel with getData and only sets numberD, drawing it only when post is
        // already loaded.
        Log.d("(总打赏人数)-进行..", "initData");
        // 提交 的数据
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", "" + params);
        // 当前系统时间戳
        String timestamp = System.currentTimeMillis() + "";
        // 拼凑到http头部
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");

        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // Uses dbid from the intent rather than msgdbid, because this can run before the detail
        // response has filled msgdbid.
        params.addParameter("msgdbid", dbid);

        // 解析返回的数据
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        //解析数据
                        numberD = jsonObject.getInt("recordCount");
                        // If post is still null, updateView calls dashang after getData and shows
                        // this count then.
                        if (post != null) dashang();
                    }
                    Log.d("(总打赏人数)详情-number", numberD + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed reward-count response closes the screen, just as a failed detail
                    // load does.
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                Log.d("(总打赏人数)-第二个", ""+ex);
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("(总打赏人数)-第三个", ""+cex);
            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
            }
        });
    }
}
