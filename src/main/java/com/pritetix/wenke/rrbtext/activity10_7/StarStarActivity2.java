/*
 * Shows the detail screen for one post, lets a signed-in user like it, comment on it, reply to
 * comments, reward its author, join it and contact the author, and hands updated counts back to
 * the screen that opened it. onCreate reads the post id from the intent, then fires the detail
 * request and the reward-count request side by side. The detail response is parsed into star and
 * list, and handler message 1 then fills the views and message 3 builds or refreshes the comment
 * adapter. Comment, reply and like requests change star and list in place and refresh the same
 * views, while results from other screens either reload everything, raise the reward count or
 * close this screen.
 */
package com.pritetix.wenke.rrbtext.activity10_7;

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
 * One Activity serves as its own click listener for the fixed header views. Every server call
 * posts a form carrying type, app_id, timestamp and an MD5 sign built the same way.
 */
public class StarStarActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Post id taken from the launching intent. It is used for the detail request, the reward
     * count, sharing, the "all comments" screen and payment.
     */
    private String dbid;
    private BaseActivity activity;
    private Button btn_tiwen;
    private TextView shafa;
    private TextView ding_number;
    private TextView pinglun_number;

    private Button btn_canyu;
    private Context context;
    /**
     * Parsed detail of the post. It stays null until the detail request succeeds, and the handler
     * messages check for that before touching views.
     */
    private Starnumerology star;

    private LinearLayout dongTaiImg;//动态图片父部局的有无显示

    private static final String TAG = "Starnumerology";

    private String detaile;  //评论或者回复的内容
    /**
     * Post id as echoed back in the detail response. The comment and like requests send this value
     * rather than dbid.
     */
    private String msgdbid;//消息的dbid
    /**
     * Filled from the response's snType field and sent as typedbid when commenting and as msgtype
     * when liking.
     */
    private String typedbid;//消息的二级分类
    private CommentAdapter adapter;
    private NoScrollListView commentList;

    private FinishProjectPopupWindows mFinishProjectPopupWindow;

    private LinearLayout ding_ll;
    private ScrollView mScrollView;
    private RelativeLayout fanhui;  //返回键
    private LinearLayout lxfbz;  //联系发布者
    private ImageView touxiang;  //头像
    private LinearLayout shang;   //打赏标志
    private String pp;
    private TextView name; //网名
    private ImageView vip; //vip等级
    private TextView time; //时间
    private TextView gxqm; //个性签名
    private TextView title; //标题
    private TextView content; //内容
    private RelativeLayout pinlun_write; //填写评论的框
    private RelativeLayout rl4;
    private RelativeLayout ll_wangluo;
    private MyGridView gv_images9;

    private ImageView imgfl;
    private ImageView shiming;
    private TextView credit1;
    private TextView credit2;
    private ImageView goDing_iv;


    /**
     * Reward count shown by dashang. rewardCount sets it from the server, and a successful payment
     * result adds one to it.
     */
    int numberD=0;


    /**
     * Comments parsed from the detail response. The list is created once and after that cleared
     * and refilled in place. New comments are inserted at index 0, and getCommentData hands this
     * same list to the adapter.
     */
    private List<CommentBean> list;//所有的评论的集合
    /**
     * Index into list of the comment being replied to. It is set from handlerPL message 10 and
     * read by goHuiFU and its callback.
     */
    private int position;//给谁回复的position
    /**
     * Chooses what the popup's submit button does. It is true after a reply request from the
     * adapter and false after the header's write-comment box.
     */
    private boolean isReply;//是否回复

    /**
     * Comment built from a successful savecomment response and inserted at the top of list.
     */
    private CommentBean bean_p;
    private LinearLayout ll_fengxiang;

    /**
     * Launching intent, reused as the result intent so the caller gets back index, dingNum,
     * pingNum and flag on the same object.
     */
    private Intent intent=null;

    private TextView xsje;
    private MyGridView gv_images;
    private LinearLayout youcany;
    private TextView djsTime;
    private TextView look_quanbu;
    private LinearLayout ll_quanbu;
    private TextView weizi;
    private TextView lookShang;
    /**
     * Position passed in as "index" and returned unchanged with every result, so the caller can
     * match the result to its own item.
     */
    private int currentIndex = 0;//视图的所在pos位置；
    private ConfirmShangDialog confirmDialog;

    /**
     * Runs on the main looper because the field is created with the Activity. Message 1 redraws
     * the header and then queues message 3. Message 2 switches the like icon to filled. Message 3
     * builds or refreshes the comment list.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://刷新界面数据
                    if(star != null) {
                        updateView();
                        // Queuing message 3 instead of calling init directly means the adapter is
                        // built only after updateView has finished with the same data.
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 2:
                    goDing_iv.setImageResource(R.drawable.yes);
                    break;
                case 3:
                    if(star != null) {
                        init();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView; Android requires window
        // features to be set before content is added.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_star_star2);
        context = this;
        activity = this;
        intent=getIntent();
        // The intent must carry extras with "dbid". "index" falls back to 0 when absent, as
        // Bundle.getInt does.
        Bundle bundle = intent.getExtras();
        dbid = bundle.getString("dbid");
        currentIndex = bundle.getInt("index");

        Log.d(TAG, "接受的dbid: " + dbid);
        // initView and initViewCanyu must run before initOnClick, because it attaches listeners to
        // the fields they look up.
        initView();
        initViewPinglun();
        initViewCanyu();
        initOnClick();
        // getData and rewardCount run at the same time, and either may answer first. If the count
        // arrives before star exists, dashang is skipped there but still runs at the start of
        // updateView, so the count appears either way.
        getData();
        rewardCount();
        // The popup is created after the detail request has been sent, but before any click can
        // open it.
        popupWindows();
    }


    /**
     * Sends each header click to this Activity's onClick, except sharing. Sharing reads the title
     * and text from star, so it only has content once the detail has loaded.
     */
    private void initOnClick(){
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
                // Shares the loaded title and body, the post id and the R.string.className_xxml
                // string through the base Activity's fenXiang.
                activity.fenXiang(star.getTitle(),star.getDetaile(),dbid,getResources().getString(R.string.className_xxml));
            }
        });

    }





    /**
     * Finds the amount label and image grid and wires the "see all" link. Signed-out users are
     * sent to login instead.
     */
    private void initViewCanyu(){
        xsje= (TextView) findViewById(R.id.xsje);
        gv_images= (MyGridView) findViewById(R.id.gv_images);
        //查看全部
        look_quanbu= (TextView) findViewById(R.id.look_quanbu);
        look_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity.app.getUser_2()!=null){
                    Intent intent=new Intent(context, QBPLActivity.class);
                    intent.putExtra("msgDbid",dbid);
                    // Request code 5. onActivityResult reloads the whole page on result code 5,
                    // whichever request it came from.
                    startActivityForResult(intent,5);
                }else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    //评论输入的弹出框
    private void popupWindows(){
        // itemsOnClick handles the popup's submit button, for both new comments and replies.
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
    }


    private void initViewPinglun(){
        commentList= (NoScrollListView) findViewById(R.id.commentList);
    }

    /**
     * Only looks up views. Nothing here is filled until updateView runs after the detail arrives.
     */
    private void initView() {
        ll_fengxiang= (LinearLayout) findViewById(R.id.ll_fengxiang);
        ll_wangluo= (RelativeLayout) findViewById(R.id.ll_wangluo);
        djsTime= (TextView) findViewById(R.id.djsTime);
        lookShang= (TextView) findViewById(R.id.lookShang);
        weizi= (TextView) findViewById(R.id.weizi);
        ll_quanbu= (LinearLayout) findViewById(R.id.ll_quanbu);
        gv_images9= (MyGridView) findViewById(R.id.gv_images9);
        rl4= (RelativeLayout) findViewById(R.id.rl4);
        imgfl= (ImageView) findViewById(R.id.imgfl);
        shiming= (ImageView) findViewById(R.id.shiming);
        credit1= (TextView) findViewById(R.id.credit1);
        credit2= (TextView) findViewById(R.id.credit2);
       goDing_iv= (ImageView) findViewById(R.id.iv_ding);
        shafa= (TextView) findViewById(R.id.shafa);
        pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);  //返回键
        lxfbz = (LinearLayout) findViewById(R.id.lxfbz);  //联系发布者
        ding_ll = (LinearLayout) findViewById(R.id.ding_ll);
        mScrollView= (ScrollView) findViewById(R.id.ScrollView);
        touxiang = (ImageView) findViewById(R.id.touxiang);  //头像
        shang = (LinearLayout) findViewById(R.id.shang);   //打赏标志
        name = (TextView) findViewById(R.id.home_help_Address); //网名
        vip = (ImageView) findViewById(R.id.home_help_vip); //vip等级
        time = (TextView) findViewById(R.id.time); //时间
        gxqm = (TextView) findViewById(R.id.qianming); //个性签名
        title = (TextView) findViewById(R.id.info_tv_content); //标题
        content = (TextView) findViewById(R.id.Content); //内容
        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);
        ding_number = (TextView) findViewById(R.id.ding_number);
        pinglun_number = (TextView) findViewById(R.id.pinglun_number);
        btn_canyu = (Button) findViewById(R.id.btn_canyu);

    }

    //初始化界面数据
    public void updateView(){
        // dashang runs first so that a reward count that arrived before the detail is shown now.
        // The method assumes star and its user are set, which message 1 checks before calling it.
        dashang();
        User user = star.getUser();
        Log.d(TAG, "updateView: "+user);
        PublicGo.setImageNew(touxiang, user.getUrlImg());
        Log.d(TAG, "updateView: 头像");
        name.setText(user.getNickname());
        Log.d(TAG, "网名 " +user.getNickname());
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));
        // For example, a credit of 80 shows as " | 80", and a partNum of 3 shows as "3单".
        credit1.setText(" | "+user.getCredit());
        credit2.setText(user.getCredit2()+"单");
        Log.d(TAG, "等级 " +user.getGrade());
        time.setText(PublicGo.createDate(star.getCreateDate()));
        //目标描述
        title.setText(star.getTitle());
        //目标
        content.setText(star.getDetaile());
        //点个赞

        String dingText = PublicGo.dingNumber(star.getPraise());
        // The praise count goes through PublicGo.dingNumber before it is shown. The review count
        // below is formatted the same way.
        ding_number.setText(dingText);
        Log.d(TAG, "显示顶: " + dingText);
        //评论
        String pinglunText = PublicGo.dingNumber(star.getReviewNum());
        pinglun_number.setText(pinglunText);
        Log.d(TAG, "显示留言: " + pinglunText);

        // An isReal of 0, which is also the parsing default when the field is missing, hides the
        // badge. Any other value shows it.
        if (user.getIsReal()==0){
            shiming.setVisibility(View.GONE);
        }else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }

        imgfl.setImageResource(R.mipmap.newxxml);
        // The image row is hidden when mainImg was absent from the response or is empty. Otherwise
        // AUTO_GridView lays the images into gv_images9.
        if(star.getMainImg()==null||star.getMainImg().isEmpty()){
            rl4.setVisibility(View.GONE);
        }else {
            rl4.setVisibility(View.VISIBLE);

            new AUTO_GridView(activity, gv_images9, star.getMainImg()).initInfoImagesG();

        }

        star.getMsgStatus();
        star.getIsInvalid();

        Log.d("顶顶顶--初始数据--决定什么图标===", ""+star.getFlag());
        // flag 0 shows the hollow like icon and flag 1 the filled one. Any other value leaves the
        // icon as it was.
        if(star.getFlag() == 0){
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:",""+star.getFlag() );
        }else if(star.getFlag() == 1){
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:",""+star.getFlag() );
        }

        // A tmpTotal of 0 shows "免费". Otherwise the amount is followed by 元, so 15 shows "15元".
        if(star.getTmpTotal() == 0){
            xsje.setText("免费");
        }else {
            xsje.setText(star.getTmpTotal()+"元");
        }

        weizi.setText(star.getDetailedAddress());
        // The countdown text is derived from createDate alone, through PublicGo.timeDJS.
        djsTime.setText(PublicGo.timeDJS(star.getCreateDate()));

        // The "see all" row appears only above five reviews, so 6 shows it and 5 does not. This
        // method never hides it again.
        if(star.getReviewNum()>5){
            ll_quanbu.setVisibility(View.VISIBLE);
        }

    }

    //目标详情
    private void getData(){
        // Loads the post and all its comments, and rebuilds star and list from the response. Any
        // failure, a non-success code or a missing required field shows a toast and closes the
        // screen.
        activity.showLoad("正在加载");
        Log.d("环境保护详情-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/xxmlInterface/xxmlxq");
        Log.d("环境保护详情-连接借口？？？", "" + params);
        // The timestamp is sent as-is and is also the second part of the MD5 sign input: TYPE,
        // then timestamp, then APP_ID, then APP_SECRET, joined with no separators.
        final String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid",dbid);
        // When no user is signed in, userdbid is still sent, just with an empty value. A signed-in
        // user's id lets the response carry that user's like flag.
        if(activity.app.getUser_2()==null){
            params.addParameter("userdbid","");
        }else {
            params.addParameter("userdbid",activity.app.getUser_2().getDbid());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only an exact resp_code of "000000" counts as success. Any other code goes
                    // to the else branch, which closes the screen.
                    if(respCode.equals("000000")){
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", respMessage);

                        JSONObject job1 = jsonObject.getJSONObject("rows");

                        // A fresh star is built on every load. The getString and getInt calls
                        // without a has() check throw on a missing key, and the catch below then
                        // closes the screen.
                        star = new Starnumerology();
                        User user = new User();
                        JSONObject user1 = job1.getJSONObject("user");

                        user.setNickname(user1.getString("nickname"));
                        user.setUsername(user1.getString("username"));
                        star.setTmpTotal(job1.getInt("tmpTotal"));
                        user.setGrade(user1.getInt("grade"));

                        user.setUrlImg(user1.getString("urlImg"));
                        user.setSign(user1.getString("sign"));
                        // Optional user fields fall back to defaults: isReal 0, credit the
                        // R.integer.credit resource, and partNum 0.
                        user.setIsReal(user1.has("isReal")?user1.getInt("isReal"):0);
                        user.setCredit(user1.has("credit")?user1.getInt("credit"):getResources().getInteger(R.integer.credit));
                        user.setCredit2(user1.has("partNum")?user1.getInt("partNum"):0);
                        user.setDbid(user1.getString("dbid"));
                        // Overwrites the username set a few lines above. The "1234567" fallback is
                        // only reached when the key is absent.
                        user.setUsername(user1.has("username")?user1.getString("username"):"1234567");

                        // range falls back to 0 and detailedAddress to "无位置" when the response
                        // omits them.
                        star.setRange(job1.has("range")?job1.getLong("range"):0);
                        star.setDetailedAddress(job1.has("detailedAddress")?job1.getString("detailedAddress"):"无位置");

                        Log.d(TAG, "网名: "+user1.getString("nickname"));
                        star.setCreateDate(job1.getLong("createDate"));
                        star.setDetaile(job1.getString("detaile"));
                        star.setHelporshare(job1.getInt("helporshare"));
                        star.setMsgStatus(job1.getInt("msgStatus"));
                        star.setIsInvalid(job1.has("isInvalid")?job1.getInt("isInvalid"):0);
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");

                        star.setTmpTotal(job1.getInt("tmpTotal"));
                        star.setIsReward(job1.getInt("isReward"));
                        star.setFlag(job1.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====",""+job1.getInt("flag"));
                        star.setReviewNum(job1.getInt("reviewNum"));
                        star.setPraise(job1.getInt("praise"));
                        Log.d(TAG, "解析顶数: "+job1.getInt("praise"));
                        Log.d(TAG, "解析留言: "+job1.getInt("reviewNum"));
                        star.setDbid(job1.getString("dbid"));
                        // msgdbid and typedbid are copied out of the response here. Commenting and
                        // liking cannot build their requests until a load has succeeded.
                        msgdbid = job1.getString("dbid");
                        star.setSnType(job1.getString("snType"));
                        typedbid = job1.getString("snType");
                        star.setTitle(job1.getString("title"));
                        // mainImg is optional, so on a post without images it stays at whatever a
                        // new Starnumerology holds.
                        if(job1.has("mainImg")){
                            star.setMainImg(job1.getString("mainImg"));
                        }
                        JSONArray listComm = job1.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: listComm:"+listComm);
                        // Clearing instead of replacing keeps the same list object that was handed
                        // to the adapter on an earlier load.
                        if (list == null) {
                            list = new ArrayList<>();
                        } else {
                            list.clear();
                        }

                        // Every comment must have user urlImg, nickname, credit, partNum and
                        // isReal, plus detaile, createDate, dbid, createBy and listRe. One missing
                        // key aborts the whole load through the catch.
                        for (int i = 0; i < listComm.length(); i++) {
                            JSONObject pingLunThis = listComm.getJSONObject(i);
                            JSONObject userPingLun2 = pingLunThis.getJSONObject("user");
                            Log.d(TAG, "当前显示第"+i+"的评论"+ pingLunThis);
                            Log.d(TAG, "当前评论的用户: listComm---user2:"+userPingLun2);

                            CommentBean commentBean=new CommentBean();
                            commentBean.setUrlImg(userPingLun2.getString("urlImg"));
                            commentBean.setCommentNickname(userPingLun2.getString("nickname"));
                            commentBean.setCommentContent(pingLunThis.getString("detaile"));
                            commentBean.setCommentTime(pingLunThis.getLong("createDate"));
                            commentBean.setDbid(pingLunThis.getString("dbid"));
                            commentBean.setCreateBy(pingLunThis.getString("createBy"));//评论人的dbid
                            commentBean.setCredit(userPingLun2.getInt("credit"));
                            commentBean.setPartNum(userPingLun2.getInt("partNum"));
                            commentBean.setIsReal(userPingLun2.getInt("isReal"));
                            Log.d(TAG, "评论人的信用: "+userPingLun2.getInt("credit"));
                            //在解析回复，先得到所有的回复
                            JSONArray listRe = pingLunThis.getJSONArray("listRe");
                            // Each reply records the replier's dbid and nickname. It also records
                            // the parent comment's author nickname and the parent comment's dbid,
                            // not an id of its own.
                            List<ReplyBean> replyList = new ArrayList<>();
                            for (int j = 0; j < listRe.length(); j++) {

                                JSONObject huiFuThis = listRe.getJSONObject(j);
                                Log.d(TAG, "当前显示第"+i+"的回复回复GGGGGGGG："+ pingLunThis);

                                JSONObject userlistRe = huiFuThis.getJSONObject("user");

                                ReplyBean replyBean=new ReplyBean();
                                replyBean.setReplyContent(huiFuThis.getString("detaile"));
                                replyBean.setReplydbid(userlistRe.getString("dbid"));
                                replyBean.setReplyNickname(userlistRe.getString("nickname"));
                                replyBean.setCommentNickname(userPingLun2.getString("nickname"));
                                Log.d(TAG, "当前显示第"+i+"的回复回复GGGG（我是回复人）GGGG回复人的网名："+userlistRe.getString("nickname"));
                                replyBean.setDbid(pingLunThis.getString("dbid"));
                                replyList.add(replyBean);

                            }
                            commentBean.setReplyList(replyList);
                            list.add(commentBean);
                        }
                        // This runs after list is fully rebuilt, so PublicGo.shaFaImg sees the
                        // final comment count together with ll_wangluo.
                        PublicGo.shaFaImg(activity,list,ll_wangluo);
                       star.setUser(user);
                        // The user is attached before message 1 is sent, because updateView reads
                        // star.getUser() right away.
                        handler.sendEmptyMessage(1);
                    }else {
                        ToastUtils.showShortToast(context, "网络错误稍后再试!");
                        activity.finish();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }

                // Loading is dismissed here and again in onFinished, so the indicator closes
                // whichever path the callback took.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("环境保护详情-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("环境保护详情-第三个", cex + "");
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
     * On the first call the adapter is built over list, with handlerPL used for reply requests.
     * Later calls only notify it, so list must already hold the new data.
     */
    private void init(){
        if (adapter == null) {
            adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item, handlerPL);
            commentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    //获取评论的数据
    private List<CommentBean> getCommentData() {
        // Returns the shared list itself, not a copy, so later changes to list are the adapter's
        // data.
        return list;
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                isReply = true;
                position = (int) msg.obj;
                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // commentEdit is reached through the class, so the hint lands on that shared field
                // whichever popup instance is showing.
                FinishProjectPopupWindows.commentEdit
                        .setHint("@" + list.get(position).getCommentNickname());
                onFocusChange(true);
            }

        }

    };

    /**
     * The keyboard work is posted 100 ms later. In doPinLunWrite the popup is shown after this
     * call, so the delay lets it appear before its edit field takes focus.
     */
    private void onFocusChange(boolean hasFocus) {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mFinishProjectPopupWindow.commentEdit
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // toggleSoftInput flips the keyboard's current state rather than forcing it
                    // open. The false branch instead hides it for the edit field's window.
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mFinishProjectPopupWindow.commentEdit.setFocusable(true);
                    mFinishProjectPopupWindow.commentEdit.requestFocus();
                } else {
                    imm.hideSoftInputFromWindow(
                            mFinishProjectPopupWindow.commentEdit.getWindowToken(), 0); // 强制隐藏键盘
                }
            }
        }, 100);
    }

    /**
     * 添加回复
     */
    private void replyComment() {
        // Replies are sent by goHuiFU, which reads the target from position and the text straight
        // from the popup.
        goHuiFU();
    }


    /**
     * Opens the popup in new-comment mode. isReply is cleared first, so a submit from here never
     * goes to the reply path.
     */
    public void doPinLunWrite() {
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }



    //评论弹出框的点击事件，楼中楼回复也使用这个
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // The popup is dismissed before the input is checked, so empty input closes it and only
        // shows a toast.
        public void onClick(View v) {
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton://提交评论
                    if (FinishProjectPopupWindows.hasInput()) {
                        // For a new comment the text is copied into detaile before goPingLun,
                        // because that request reads the field. Replies read the popup directly.
                        if (isReply) {
                            replyComment();
                        } else {
                            detaile = FinishProjectPopupWindows.inputText();
                            goPingLun();
                            adapter.notifyDataSetChanged();
                        }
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



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Result code 2 returns the current praise and review counts and the like flag, but
            // only after the detail has loaded. Otherwise the screen just closes.
            case R.id.fanhui:
                if (star != null) {
                    intent.putExtra("index", currentIndex);
                    intent.putExtra("dingNum", star.getPraise());
                    intent.putExtra("pingNum", star.getReviewNum());
                    intent.putExtra("flag", star.getFlag());
                    setResult(2, intent);
                }
                finish();
                break;

            case R.id.btn_canyu:
                //参与/帮
                if (app.getUser_2() == null) {
                    //没有登录的话，先去登陆
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    startActivity(intent1);
                }else if(star.getUser().getDbid().equals(app.getUser_2().getDbid())){
                    ToastUtils.showShortToast(context,getResources().getString(R.string.mydan));
                }else {
                    // helporshare 1 goes straight to JieDan.goJieKou. A value of 2 opens the
                    // address screen with request code 6, whose result code 6 is relayed in
                    // onActivityResult. Other values do nothing.
                    if(star.getHelporshare()==1){
                        //索取
                        new JieDan(1,activity.app.getUser_2().getDbid(),msgdbid,typedbid,""   ,"","",context,activity).goJieKou();
                    }else if(star.getHelporshare()==2){
                        //广泛
                        Intent intent1 = new Intent(context, AaddressGXJDActivity.class);
                        intent1.putExtra("xiaoxiDbid", star.getDbid());
                        intent1.putExtra("twoType", star.getSnType());
                        startActivityForResult(intent1, 6);
                    }
                }
                break;
            case R.id.touxiang:
                //查看发布者主页
                if(activity.app.getUser_2()!=null){
                    // Tapping your own avatar does nothing. Any other signed-in user is taken to
                    // the author's Personage page.
                    if(!activity.app.getUser_2().getDbid().equals(star.getUser().getDbid())){
                        Intent intent1=new Intent(context,Personage.class);
                        intent1.putExtra("dbid",star.getUser().getDbid());
                        startActivity(intent1);
                    }
                }else {
                    Intent intent1=new Intent(context,LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.shang:
                //打赏
                if(activity.app.getUser_2()!=null){
                    // The dialog hands back the entered amount as text. PayActivity is started
                    // with request code 1, payType "5" and both rrbMoney and rmbMoney set to 0.
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
                    customBuilder.setOkBtn("去 打 赏").setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
                        @Override
                        public void click(String money) {
                            Intent intent=new Intent(context, PayActivity.class);
                            // The amount must parse with Double.parseDouble, so "5" becomes 5.0.
                            intent.putExtra("totle",Double.parseDouble(money));
                            Log.d(TAG, "打赏的钱: "+money);
                            intent.putExtra("rrbMoney",0);
                            intent.putExtra("rmbMoney",0);
                            intent.putExtra("dbid",dbid);
                            intent.putExtra("twotype",star.getSnType());
                            intent.putExtra("payType", "5");
                            intent.putExtra("subject",getResources().getString(R.string.dd3_shang));
                            startActivityForResult(intent, 1);
                            confirmDialog.dismiss();//销毁
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();//销毁
                        }
                    });
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                }else{
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.ding_ll:{//赞
                if(app.getUser_2()==null){
                    //到登陆页面
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);

                }else{
                        Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", ""+star.getFlag());
                        // Only a flag of 0 sends a like. A flag of 1 shows PublicGo.noDing
                        // instead, so a user cannot like twice from this screen.
                        if(star.getFlag() == 0){
                            //点赞
                            goZan();
                        }else if(star.getFlag() == 1){
                            PublicGo.noDing(getApplicationContext());
                        }
                }
                break;}
            case R.id.pinlun_write:{
                //评论
                if(app.getUser_2()==null){
                    //到登陆页面
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);

                }else{//开始评论
                    doPinLunWrite();
                }
                break;}
            case R.id.lxfbz:{
                //联系发布者
                if(app.getUser_2()==null){
                    Intent intent1=new Intent(context,LoginActivity.class);
                    startActivity(intent1);
                }else{
                    // The author contacting themselves gets R.string.mydan2. Anyone else opens a
                    // chat with the author's username through LiaoTian.
                    if(star.getUser().getDbid().equals(app.getUser_2().getDbid())){
                        ToastUtils.showShortToast(context,getResources().getString(R.string.mydan2));
                    }else
                        new LiaoTian(activity,context,star.getUser().getUsername()).liaotian();
                    break;

                }
                break;
            }
        }

    }


    /* *
     * 提交评论
     * */
    private void  goPingLun(){
        // Posts detaile as a new comment on msgdbid. On success the comment is placed at the top
        // of list and the review count goes up by one.
        if(app.getUser_2()==null){
            //到登陆页面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else{
            RequestParams params = new RequestParams(Constants.URL+"/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            final String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            //目标的DBDI
            params.addParameter("msgdbid", msgdbid);
            // detaile holds the text captured in itemsOnClick just before this call.
            params.addParameter("commentdetaile", detaile);
            //消息的二级分类
            params.addParameter("typedbid", typedbid);
            //登录者的dbid
            params.addParameter("userdbid", app.getUser_2().getDbid());

            Log.d(TAG, "消息的dbid: "+msgdbid);
            Log.d(TAG, "评论内容: "+detaile);
            Log.d(TAG, "消息的二级分类: "+typedbid);
            Log.d(TAG, "用户的dbid: "+PublicGo.userdbid);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result);
                    try{
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if(respCode.equals("000000")){
                            String respMessage = jsonObject.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", respMessage);
                            JSONObject job1 = jsonObject.getJSONObject("data");
                            // The new comment uses the same defaults as the detail load for
                            // missing credit, partNum and isReal.
                            bean_p = new CommentBean();

                            bean_p.setDbid(job1.getString("dbid"));
                            Log.d(TAG, "刚刚写的评论dbid: ");

                            JSONObject user1 = job1.getJSONObject("user");
                            bean_p.setCredit(user1.has("credit")?user1.getInt("credit"):getResources().getInteger(R.integer.credit));
                            bean_p.setPartNum(user1.has("partNum")?user1.getInt("partNum"):0);
                            bean_p.setIsReal(user1.has("isReal")?user1.getInt("isReal"):0);
                            bean_p.setCommentNickname(user1.getString("nickname"));
                            bean_p.setUrlImg(user1.getString("urlImg"));
                            Log.d(TAG, "头像地址: "+user1.getString("urlImg"));
                            bean_p.setCreateBy(user1.getString("dbid"));

                            bean_p.setCommentTime(job1.getLong("createDate"));
                            bean_p.setCommentContent(job1.getString("detaile"));

                            //评论数加一并刷新界面
                            star.setReviewNum(star.getReviewNum()+1);
                            // The redraw is queued, so it runs after this callback returns. By
                            // then the new comment has been inserted below and review count 7
                            // already reads 8.
                            handler.sendEmptyMessage(1);
                            list.add(0, bean_p);
                        }

                        // These two run on a non-success code too, which just redraws the
                        // unchanged list.
                        PublicGo.shaFaImg(activity,list,ll_wangluo);
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    }
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("环境保护详情-第二个", ex + "");
                    ex.printStackTrace();
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.d("环境保护详情-第三个", cex + "");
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
     * Posts the popup's text as a reply to the comment at position. On success it appends the
     * reply locally, without reloading the page.
     */
    private void goHuiFU(){
        if(app.getUser_2()==null){
            //到登陆页面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else {
            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            final String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            //被回复评论的dbid
            params.addParameter("comdbid", list.get(position).getDbid());
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());
            //登录者的dbid
            params.addParameter("userdbid", app.getUser_2().getDbid());

            Log.d(TAG, "被评论的dbid: "+list.get(position).getDbid());
            Log.d(TAG, "回复内容: "+FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: "+PublicGo.userdbid);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if(respCode.equals("000000")){
                            String respMessage = jsonObject.getString("resp_message");
                            JSONObject job1 = jsonObject.getJSONObject("reply");
                            ReplyBean rb=new ReplyBean();
                            rb.setCommentNickname(list.get(position).getCommentNickname());
                            // The local reply shows "我" as the replier, not the user's nickname,
                            // until the next full reload.
                            rb.setReplyNickname("我");
                            rb.setReplyContent(job1.getString("detaile"));
                            adapter.addReply(rb, position);
                            adapter.notifyDataSetChanged();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    }
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("回复-第二个", ex + "");
                    ex.printStackTrace();
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.d("回复-第三个", cex + "");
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

    /**
     * Sends one like for msgdbid. The response carries the new total in data, a reward amount and
     * the new flag, and these update the count, the like state and the user's local balance.
     */
    public void goZan(){
        if(app.getUser_2()==null){
            //到登陆页面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else{
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", "" + params);
            final String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            //userdbid	登录者的dbid
            if (activity.app.getUser_2() == null) {
                // Only reachable if the user signs out between the check above and this line. The
                // request is still sent afterwards, without a userdbid.
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }
            //目标dbid
            params.addParameter("msgdbid", msgdbid);
            // typedbid is sent under the name msgtype here, while the comment request sends it as
            // typedbid.
            params.addParameter("msgtype", typedbid);
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);



            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                    try{
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if(respCode.equals("000000")){
                            String respMessage = jsonObject.getString("resp_message");
                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", respMessage);

                            // data is taken as the new praise total and shown directly, so a count
                            // of 12 becomes 13 only if the server returns 13.
                            int data = jsonObject.getInt("data");
                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: "+reward);
                            if(reward != 0){
                                Log.d(TAG, "QQQQ目前仁民: "+app.getUser_2().getRrb());
                                // A non-zero reward is added to the signed-in user's cached Rrb.
                                // For example, 50 plus a reward of 2 gives 52. PublicGo.timex or
                                // PublicGo.time0 then runs depending on whether there was a
                                // reward.
                                app.getUser_2().setRrb(app.getUser_2().getRrb()+reward);  //点赞加仁民
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: "+app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            }else {
                                PublicGo.time0(context);
                            }
                            int flag = jsonObject.getInt("flag");
                            ding_number.setText(""+data);
                            star.setPraise(data);
                            star.setFlag(flag);
                            // Message 2 always shows the filled icon, while star.flag takes the
                            // server's flag for the next tap.
                            handler.sendEmptyMessage(2);
                            adapter.notifyDataSetChanged();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("环境保护详情-第二个", ex + "");
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.d("环境保护详情-第三个", cex + "");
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
            if (star != null) {
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", star.getPraise());
                intent.putExtra("pingNum", star.getReviewNum());
                intent.putExtra("flag", star.getFlag());
                setResult(2, intent);
            }
            finish();
            Log.d(TAG, "里面点击--发送");
        }
        // false is returned for every key, including back after finish().
        return false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==5){
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }//1是从付费页面支付成功时候过来的.
        // Only a payment started from the reward dialog (request 1) that returns 1 counts. It
        // raises the shown count by one locally, for example from 4 to 5, without asking the
        // server.
        if(requestCode==1&&resultCode==1){
            //打赏人数加一
           numberD++;
            dashang();
        }
        if(resultCode==6){
            intent.putExtra("index", currentIndex);
            intent.putExtra("dingNum", star.getPraise());
            intent.putExtra("pingNum", star.getReviewNum());
            intent.putExtra("flag", star.getFlag());
            setResult(6, intent);
            finish();
        }
    }
    /**
     * Shows the reward line only for a non-zero count. For example, 3 shows "3" followed by
     * R.string.dsrds, and tapping it opens LookDaShangActivity with the post's id, author, avatar,
     * title and date.
     */
    public void dashang(){
        Log.d(TAG, "回来的number: "+numberD);
        if(numberD!=0){
            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText(numberD + getResources().getString(R.string.dsrds));
            lookShang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent look = new Intent(context, LookDaShangActivity.class);
                    look.putExtra("msgdbid",star.getDbid());
                    look.putExtra("username",star.getUser().getNickname());
                    look.putExtra("urlimg",star.getUser().getUrlImg());
                    look.putExtra("title",star.getTitle());
                    look.putExtra("time",star.getCreateDate());
                    look.putExtra("className",getResources().getString(R.string.className_xxml));
                    startActivity(look);
                }
            });
        }else {
            lookShang.setVisibility(View.GONE);
        }
    }

    /*
 打赏次数
 */
    public void rewardCount(){
        // Fetches the reward total for dbid into numberD. A success code with recordCount updates
        // the view once star exists, while an error, a cancel or an unparsable response closes the
        // screen.
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", "" + params);
        final String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid",dbid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if(respCode.equals("000000")){
                        numberD=jsonObject.getInt("recordCount");
                        // Before the detail has loaded, the count is only stored, and updateView
                        // shows it later through dashang.
                        if (star != null) {
                            dashang();
                        }
                    }
                    Log.d("(总打赏人数)详情-number", ""+numberD);
                }catch (Exception e){
                    e.printStackTrace();
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("(总打赏人数)-第二个", ex + "");
                ex.printStackTrace();
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("(总打赏人数)-第三个", cex + "");
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
            }
        });

    }

}
