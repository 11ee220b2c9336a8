/*
 * Shows the detail screen for one post named by the dbid and index extras. It fetches the post and
 * its comments from the server and renders them, then lets a logged-in user comment, reply,
 * praise, pay a reward, take part or contact the author. Every server call adds the same type,
 * app_id, timestamp and MD5Util-derived sign parameters, and acts only when resp_code is "000000".
 * Results reach the views through handler: message 1 redraws via updateView and then queues
 * message 3, which builds or refreshes the CommentAdapter in init. The fields post, list, msgdbid,
 * typedbid, numberD, isReply and position carry state between the loader, the click handlers and
 * the comment popup.
 */
package com.pritetix.wenke.rrbtext.activity10_10;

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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Also serves as the OnClickListener for the views wired in initOnClick, and each case in onClick
 * matches one of those ids.
 */
public class OriginalityActivity2 extends BaseActivity implements View.OnClickListener{
    private TextView xsje,look_quanbu,name,time,gxqm,title,content,ding_number,pinglun_number,djsTime,lookShang,weizi;
    private MyGridView gv_images,gv_images9;
    private Button btn_canyu;
    private Context context;
    private ImageView shiming,goDing_iv,imgfl,touxiang,vip;
    /**
     * Log tag for most diagnostics here; several calls log under their own literal tags instead.
     */
    private static final String TAG ="Creativedesign" ;
    private TextView yq1,yq11,yq2,yq22,yq3,yq33,yq4,yq44,zhouqi;
    private LinearLayout ll_1,ll_2,ll_3,ll_4,dongTaiImg,ding_ll,lxfbz,shang,ll_fengxiang,ll_quanbu;
    private RelativeLayout rl4,pinlun_write,fanhui,ll_wangluo;
    private NoScrollListView commentList;
    private CommentAdapter adapter;
    private List<CommentBean> list;
    private ScrollView mScrollView;
    private String dbid;
    private TextView credit1,credit2,shafa;
    private CommentBean bean_p;
    private BaseActivity activity;
    /**
     * The parsed post, which stays null until getData's first successful parse. That is why
     * handler cases 1 and 3, the share click, fanhui, the back key and the ding click check it
     * before use.
     */
    private Creativedesign post;
    private String msgdbid;
    /**
     * Reward count shown by dashang. It is set from recordCount in rewardCount and raised by one
     * when PayActivity returns resultCode 1 for request code 1.
     */
    int numberD=0;
    /**
     * Holds the launching intent. The back paths put extras on this same object and pass it to
     * setResult, so the caller gets back its original extras plus index, dingNum, pingNum and
     * flag.
     */
    private Intent intent = null;
    /**
     * Read from the index extra and echoed back unchanged under the same key in every result this
     * screen sets.
     */
    private int currentIndex=0;
    private String pp;
    private String typedbid;//消息对应的二级分类
    private boolean isReply;//是否是回复评论
    private int position;//被点击回复按钮的位置
    private String detaile;//评论的内容
    private ConfirmShangDialog confirmDialog;
    /**
     * Main-thread handler that orders the redraws after network results. Message 1 renders post
     * and chains message 3, message 2 only switches the ding icon, and message 3 attaches or
     * refreshes the comment adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (post!=null){
                    updateView();
                    // Queued rather than called directly, so the adapter step runs on a later loop
                    // pass after updateView has finished. init is guarded by the same null check.
                    handler.sendEmptyMessage(3);
                    }
                    break;
                case 2:
                    // Sent by goZan after a successful praise call; it sets the filled icon
                    // without rerunning updateView.
                    goDing_iv.setImageResource(R.drawable.yes);
                    break;
                case 3:
                    if(post!=null){
                    init();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //弹出评论部分
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before the button id is checked, so it closes even when the
            // input is rejected below.
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton:
                    // Empty input shows the toast and sends nothing, leaving isReply and position
                    // as they were.
                    if (mFinishProjectPopupWindow.hasInput()) {
                        // handlerPL sets isReply to true when an adapter row asks to reply, and
                        // doPinLunWrite sets it to false. This lets one popup serve both new
                        // comments and replies.
                        if (isReply){
                            replyComment();
                        }else {
                            // The text is copied into detaile because goPingLun reads that field
                            // when it builds the savecomment request.
                            detaile = mFinishProjectPopupWindow.inputText();
                            goPingLun();
                            // This refresh happens before the network reply arrives. The new
                            // comment only appears when goPingLun's onSuccess inserts it and
                            // notifies again.
                            adapter.notifyDataSetChanged();
                        }
                        // Hides the soft keyboard after a send, 100 ms later through
                        // onFocusChange.
                        onFocusChange(false);
                    } else {
                        Toast.makeText(getApplicationContext(),"输入内容有误",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_originality2);
        context=this;
        activity=this;
        // intent keeps the launching intent so it can be reused as the result. getExtras is
        // dereferenced directly, so this screen expects to be started with a Bundle holding dbid
        // and index.
        intent=this.getIntent();
        Bundle bundle=intent.getExtras();
        dbid=bundle.getString("dbid");
        currentIndex =bundle.getInt("index");
        Log.d(TAG,"接受的dbid: "+dbid);

        // Views must be found before initOnClick attaches listeners and before any network
        // callback reaches updateView, so these lookups come first.
        initView();

        initViewPinglun();

        initViewCanyu();

        initOnClick();

        // getData and rewardCount run at the same time. Whichever finishes last decides what
        // dashang shows, because getData's redraw calls dashang and rewardCount also calls it once
        // post exists.
        getData(); //加载数据

        rewardCount();//总打赏人数

        // The popup is created after the requests start. It is only touched from click handlers
        // and handlerPL, which both need user action on the shown screen.
        popupWindows();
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
                // Sharing needs the loaded title and detail, so the click does nothing until
                // getData has parsed post.
                if (post == null) return;
                activity.fenXiang(post.getTitle(),post.getDetaile(),dbid,getResources().getString(R.string.className_cysj));
            }
        });
    }



    //参与内容初始化
    private void initViewCanyu() {
        xsje=(TextView) findViewById(R.id.xsje);
        gv_images=(MyGridView) findViewById(R.id.gv_images);

        look_quanbu=(TextView) findViewById(R.id.look_quanbu);
        look_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only logged-in users open QBPLActivity, using request code 5. A resultCode of 5
                // on return makes onActivityResult clear the list and reload the post.
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(context, QBPLActivity.class);
                    intent.putExtra("msgDbid", dbid);
                    startActivityForResult(intent, 5);
                }else{
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    //弹出评论
    private void popupWindows() {
        // itemsOnClick becomes the popup's click handler, so the popup's send button routes back
        // into this activity.
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
    }


    //评论初始化
    private void initViewPinglun() {
        commentList=(NoScrollListView) findViewById(R.id.commentList);

    }

    //原创组件初始化
    private void initView(){

        // Binds each widget of the layout to a field; updateView and the listeners assume these
        // lookups have already run.
        ll_fengxiang=(LinearLayout) findViewById(R.id.ll_fengxiang);
        ll_wangluo=(RelativeLayout) findViewById(R.id.ll_wangluo);
        djsTime=(TextView) findViewById(R.id.djsTime);
        lookShang=(TextView) findViewById(R.id.lookShang);
        weizi=(TextView) findViewById(R.id.weizi);
        ll_1=(LinearLayout) findViewById(R.id.ll_1);
        ll_2=(LinearLayout) findViewById(R.id.ll_2);
        ll_3=(LinearLayout) findViewById(R.id.ll_3);
        ll_4=(LinearLayout) findViewById(R.id.ll_4);
        yq1=(TextView) findViewById(R.id.yq1);
        yq11=(TextView) findViewById(R.id.yq11);
        yq2=(TextView) findViewById(R.id.yq2);
        yq22=(TextView) findViewById(R.id.yq22);
        yq3=(TextView) findViewById(R.id.yq3);
        yq33=(TextView) findViewById(R.id.yq33);
        yq4=(TextView) findViewById(R.id.yq4);
        yq44=(TextView) findViewById(R.id.yq44);
        ll_quanbu=(LinearLayout) findViewById(R.id.ll_quanbu);
        gv_images9=(MyGridView) findViewById(R.id.gv_images9);//图片
        rl4=(RelativeLayout) findViewById(R.id.rl4);

        imgfl=(ImageView) findViewById(R.id.imgfl);
        shiming=(ImageView) findViewById(R.id.shiming);
        credit1=(TextView) findViewById(R.id.credit1);
        credit2=(TextView) findViewById(R.id.credit2);
        goDing_iv=(ImageView) findViewById(R.id.iv_ding);
        shafa=(TextView) findViewById(R.id.shafa);
        pinlun_write=(RelativeLayout) findViewById(R.id.pinlun_write);
        fanhui=(RelativeLayout) findViewById(R.id.fanhui);
        lxfbz=(LinearLayout) findViewById(R.id.lxfbz);
        ding_ll=(LinearLayout) findViewById(R.id.ding_ll);
        mScrollView= (ScrollView) findViewById(R.id.ScrollView);
        touxiang=(ImageView) findViewById(R.id.touxiang);
        shang=(LinearLayout) findViewById(R.id.shang);
        name=(TextView) findViewById(R.id.home_help_Address);//发布的网名
        vip=(ImageView) findViewById(R.id.home_help_vip);
        time=(TextView) findViewById(R.id.time);
        gxqm=(TextView) findViewById(R.id.qianming);
        title=(TextView) findViewById(R.id.info_tv_content);
        content=(TextView) findViewById(R.id.Content);
        dongTaiImg=(LinearLayout) findViewById(R.id.dongTaiImg);//图（废弃）
        ding_number=(TextView) findViewById(R.id.ding_number);
        pinglun_number=(TextView) findViewById(R.id.pinglun_number);
        btn_canyu=(Button) findViewById(R.id.btn_canyu);

    }

    //更新数据
    public void updateView(){
        // Called from handler message 1 after a null check on post. It redraws the reward line
        // first, then the author block, the counts, the images, the status-dependent button and
        // the commission details.
        dashang();
        //用户实例
        User user0 = post.getUser();
        Log.d(TAG, "updateView: " + user0);
        // user0 is attached by post.setUser in getData just before message 1 is sent, so it is set
        // whenever this runs.
        PublicGo.setImageNew(touxiang,user0.getUrlImg());
        Log.d(TAG, "updateView: 头像");
        name.setText(user0.getNickname());
        Log.d(TAG, "网名 " + user0.getNickname());
        //等级
        vip.setImageResource(PublicGo.imgVIP(user0.getGrade()));
        // credit and credit2 fall back to R.integer.credit and to 0 in getData when the server
        // leaves out credit or partNum.
        credit1.setText(" | "+user0.getCredit());
        credit2.setText(user0.getCredit2()+"单");
        Log.d(TAG, "等级 "+user0.getGrade());
        //时间
        time.setText(PublicGo.createDate(post.getCreateDate()));
        //发布的内容
        title.setText(post.getTitle());
        content.setText(post.getDetaile());

        //顶
        String s=PublicGo.dingNumber(post.getPraise());
        // Counts are formatted by PublicGo.dingNumber before display, and reviewNum is formatted
        // the same way below.
        ding_number.setText(s);
        Log.d(TAG, "显示顶: "+s);

        //评论
        String s2=PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(s2);
        Log.d(TAG, "显示留言: "+s2);

        // isReal is 0 when the server left it out, which hides the badge; any other value shows
        // newrz.
        if (user0.getIsReal()==0){
            shiming.setVisibility(View.GONE);
        }else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }
        imgfl.setImageResource(R.mipmap.newcysj);

        //图片

        if(post.getMainImg()==null||post.getMainImg().isEmpty()){
            // A null or empty mainImg hides the image row; otherwise AUTO_GridView fills
            // gv_images9 from the mainImg string.
            rl4.setVisibility(View.GONE);
        }else{
            rl4.setVisibility(View.VISIBLE);
            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
        }

        // btn_canyu is hidden when msgStatus is 20 or 25, or when msgStatus is 8 and isInvalid is
        // 5. isInvalid defaults to 0, so status 8 on its own keeps the button. Nothing here makes
        // the button visible again, so a hide lasts across redraws.
        int msgStatus=post.getMsgStatus();
        int isInvalid=post.getIsInvalid();
//        拒单 是否没人接单 发布状态是在（再次）接单中
        if(msgStatus==20||msgStatus==25||(msgStatus==8 && isInvalid==5)){
            //不能参与
            btn_canyu.setVisibility(View.GONE);
        }

        Log.d("顶顶顶--初始数据--决定什么图标===", "" + post.getFlag());
        // flag 0 shows the hollow icon and flag 1 the filled one; any other value leaves the icon
        // unchanged.
        if(post.getFlag()==0){
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", "" + post.getFlag());
        }else if(post.getFlag()==1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", "" + post.getFlag());
        }

        //下边小部分
        if (post.getTmpTotal()==0){
            // A tmpTotal of 0 shows the fixed free label; a value such as 30 renders as 30元.
            xsje.setText("免费");
        }else {
            xsje.setText(post.getTmpTotal()+"元");
        }

        // Only the first requirement row is used, and it holds cycTime plus a day suffix, so
        // cycTime 7 shows 7天. When cycTime was absent, getData stores a fixed placeholder, and the
        // suffix is still appended to it.
        ll_1.setVisibility(View.VISIBLE);
        ll_2.setVisibility(View.GONE);
        ll_3.setVisibility(View.GONE);
        ll_4.setVisibility(View.GONE);

        yq1.setText("周期：");
        yq11.setText(post.getCycTime()+"天");

        weizi.setText(post.getDetailedAddress());

        //倒计时
        djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));

//        评论显示
        if (post.getReviewNum()>5){
            // The view-all row is shown only when there are more than five reviews. reviewNum 6
            // shows it, while 5 leaves it at its layout visibility, and nothing here hides it
            // again.
            ll_quanbu.setVisibility(View.VISIBLE);
        }


    }

    //获取发布的消息
    private void getData() {
        // Shows a loading indicator that the callbacks dismiss, then requests the post and all its
        // comments for dbid.
        activity.showLoad("正在加载");

        Log.d("环境保护详情-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL+"/app/cysjInterface/cysjxq");
        Log.d("环境保护详情-连接借口？？？", params+"");


        // One timestamp string feeds both the timestamp parameter and the sign, so the two always
        // match.
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // sign is MD5Util.md5 over TYPE, timestamp, APP_ID and APP_SECRET joined in that order,
        // and every request in this class uses the same recipe.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);
        // An anonymous visitor sends an empty userdbid; otherwise the logged-in user's dbid is
        // sent.
        if(activity.app.getUser_2()==null){
        	params.addParameter("userdbid", "");
        }else{
        	params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");

                    // For any other resp_code nothing is parsed and no message is sent; only the
                    // loading indicator is dismissed.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", str);

                        // getString, getInt and getLong throw JSONException on absent keys. A
                        // missing required field such as nickname, tmpTotal, createDate or
                        // listComm therefore aborts the whole parse into the catch, which toasts
                        // and finishes the activity. Optional fields are checked with has and
                        // given defaults.
                        JSONObject job1 = jsonObject.getJSONObject("rows");

                        // A fresh post object replaces the old one on each reload, so local
                        // changes such as an incremented review count are replaced by the server's
                        // values.
                        post =new Creativedesign();
                        User user=new User();

                            JSONObject user1 = job1.getJSONObject("user");
                            user.setNickname(user1.getString("nickname"));
                            user.setUsername(user1.getString("username"));

                            post.setTmpTotal(job1.getInt("tmpTotal"));

                            user.setGrade(user1.getInt("grade"));
                            user.setUrlImg(user1.getString("urlImg"));
                            user.setSign(user1.getString("sign"));
                        if(user1.has("isReal")){
                            user.setIsReal(user1.getInt("isReal"));
                        }else{
                            user.setIsReal(0);
                        }

                        if (user1.has("credit")) {
                            user.setCredit(user1.getInt("credit"));
                        } else {
                            // A missing credit falls back to the app resource R.integer.credit
                            // rather than to zero.
                            user.setCredit(getResources().getInteger(R.integer.credit));
                        }

                        if (user1.has("partNum")){
                            user.setCredit2(user1.getInt("partNum"));
                        }else{
                            user.setCredit2(0);
                        }

                            user.setDbid(user1.getString("dbid"));
                        // username is what lxfbz passes to LiaoTian to open a chat with the
                        // author.
                        if (user1.has("username")){
                            user.setUsername(user1.getString("username"));
                        }else {
                            user.setUsername("1234567");
                        }

                            // range defaults to 0L when the key is absent.
                            if (job1.has("range")){
                                post.setRange(job1.getLong("range"));
                            }else{
                                post.setRange(0L);
                            }
                            if (job1.has("detailedAddress")) {
                                post.setDetailedAddress(job1.getString("detailedAddress"));
                            } else {
                                post.setDetailedAddress("无位置");
                            }

                            Log.d(TAG, "网名: "+user1.getString("nickname"));
                            post.setCreateDate(job1.getLong("createDate"));
                            post.setDetaile(job1.getString("detaile"));
                        if (job1.has("cycTime")){
                            post.setCycTime(job1.getString("cycTime"));
                        }else{
                            post.setCycTime("无");
                        }


                            // helporshare picks the btn_canyu path in onClick: 1 calls JieDan, 2
                            // opens AaddressGXJDActivity, and other values do nothing.
                            post.setHelporshare(job1.getInt("helporshare"));
                            post.setMsgStatus(job1.getInt("msgStatus"));
                        if (job1.has("isInvalid")){
                            post.setIsInvalid(job1.getInt("isInvalid"));
                        }else{
                            post.setIsInvalid(0);
                        }
                    Log.d(TAG,"2级页面新数据（2017-1-3）：");
                    Log.d(TAG,"2级页面新数据（2017-1-3）：");
                    Log.d(TAG,"2级页面新数据（2017-1-3）：");

                    post.setTmpTotal(job1.getInt("tmpTotal"));
                    post.setIsReward(job1.getInt("isReward"));
                            post.setFlag(job1.getInt("flag"));
                    Log.d("顶顶顶--进来页面解析的数据====", "" + job1.getInt("flag"));

                    post.setReviewNum(job1.getInt("reviewNum"));
                            post.setPraise(job1.getInt("praise"));
                    Log.d(TAG,"解析顶数: "+job1.getInt("praise"));
                    Log.d(TAG,"解析留言: "+job1.getInt("reviewNum"));

                            post.setDbid(job1.getString("dbid"));
                            // msgdbid and typedbid copy the post's dbid and cdType so that
                            // goPingLun and goZan can send them without reading post.
                            msgdbid=job1.getString("dbid");
                    //存入消息的二级分类
                            post.setCdType(job1.getString("cdType"));
                            typedbid=job1.getString("cdType");

                            post.setTitle(job1.getString("title"));
                        // mainImg stays unset when absent; updateView treats null and empty the
                        // same way and hides the image row.
                        if(job1.has("mainImg")){
                            post.setMainImg(job1.getString("mainImg"));
                        }

                        JSONArray listComm = job1.getJSONArray("listComm");
                        Log.d(TAG,"所有的评论: listComm:"+listComm);

                        //评论
                        CommentBean one_ping;
                        JSONArray listRe;
                        // The list object is kept across reloads and only cleared. init hands this
                        // object to CommentAdapter once and afterwards only calls
                        // notifyDataSetChanged.
                        if (list == null) {
                            list = new ArrayList<>();
                        } else {
                            list.clear();
                        }
                        // Each entry of listComm becomes one CommentBean holding its author's
                        // image, nickname, credit, partNum and isReal. These comment-author fields
                        // have no fallbacks, so one comment missing any of them fails the whole
                        // load.
                        for (int i=0;i<listComm.length();i++){
                            //对评论的内容进行解析
                            JSONObject pingLunThis = listComm.getJSONObject(i);

                            JSONObject userPingLun2 =pingLunThis.getJSONObject("user");

                            Log.d(TAG, "当前显示第" + i + "的评论"+pingLunThis);
                            Log.d(TAG,"当前评论的用户: listComm---user2:" + userPingLun2);
                            one_ping = new CommentBean();
                            one_ping.setUrlImg(userPingLun2.getString("urlImg"));
                            one_ping.setCommentNickname(userPingLun2.getString("nickname"));
                            one_ping.setCommentContent(pingLunThis.getString("detaile"));

                            one_ping.setCommentTime(pingLunThis.getLong("createDate"));

                            one_ping.setDbid(pingLunThis.getString("dbid"));

                            one_ping.setCreateBy(pingLunThis.getString("createBy"));
                            one_ping.setCredit(userPingLun2.getInt("credit"));
                            one_ping.setPartNum(userPingLun2.getInt("partNum"));
                            one_ping.setIsReal(userPingLun2.getInt("isReal"));
                            Log.d(TAG,"评论人的信用: "+userPingLun2.getInt("credit"));
                            //回复
                            listRe = pingLunThis.getJSONArray("listRe");


                            // Each comment gets its own reply list, which stays empty when listRe
                            // is empty.
                            List<ReplyBean> replyList = new ArrayList<>();

                            for(int j=0;j<listRe.length();j++){
                                JSONObject huiFuThis = listRe.getJSONObject(j);
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG："+pingLunThis);
                                JSONObject userlistRe=huiFuThis.getJSONObject("user");
                                ReplyBean one_hui = new ReplyBean();

                                one_hui.setReplyContent(huiFuThis.getString("detaile"));

                                // replydbid holds the replying user's dbid, while dbid holds the
                                // parent comment's dbid. commentNickname is the parent comment
                                // author's nickname, so every reply names that author as its
                                // target.
                                one_hui.setReplydbid(userlistRe.getString("dbid"));
                                one_hui.setReplyNickname(userlistRe.getString("nickname"));
                                one_hui.setCommentNickname(userPingLun2.getString("nickname"));
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + userlistRe.getString("nickname"));
                                one_hui.setDbid(pingLunThis.getString("dbid"));
                                replyList.add(one_hui);
                            }

                            one_ping.setReplyList(replyList);
                            list.add(one_ping);
                        }
                        // Called with the rebuilt list and ll_wangluo, and goPingLun calls it
                        // again after inserting a comment.
                        PublicGo.shaFaImg(activity,list,ll_wangluo);

                        // The user is attached last, just before message 1 is sent, so updateView
                        // always finds the author on post.
                        post.setUser(user);

                        handler.sendEmptyMessage(1);

                    }
                } catch (Exception e) {
                    // Any parse failure lands here: the user sees a network error toast, the
                    // screen closes, and the redraw message is not sent.
                    e.printStackTrace();
                    ToastUtils.showShortToast(context,"网络错误稍后再试!");
                            activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("环境保护详情-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context,"网络错误稍后再试!");
                // Transport errors and cancellation both close the screen after the toast, because
                // nothing can be shown without post.
                activity.finish();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("环境保护详情-第三个", "" + cex);
                activity.dismissLoad();
                ToastUtils.showShortToast(context,"网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("环境保护详情-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }


    private void init() {

        // Runs only on handler message 3, after a successful load. The first call creates the
        // adapter with handlerPL so that rows can ask for replies; later calls only refresh it.
        if (adapter == null) {
            adapter = new CommentAdapter(activity, this, getCommentData(),R.layout.comment_item,handlerPL);
            commentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns the shared list field itself, so the adapter and this activity start from the same
     * object.
     */
    private List<CommentBean> getCommentData() {

        return list;
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10, with a row position as obj, starts a reply. It sets isReply, stores
            // position for goHuiFU, shows the popup over bottomLinear, and sets the hint to @
            // followed by that comment author's nickname.
            if(msg.what==10){
                isReply=true;
                // position indexes list, so it only stays meaningful while list keeps the same
                // order; a reload in between clears and refills the list.
                position=(int) msg.obj;
                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                mFinishProjectPopupWindow.commentEdit.setHint("@"+list.get(position).getCommentNickname());
                onFocusChange(true);
            }
        }
    };

    private void onFocusChange(final boolean hasFocus) {
        // The 100 ms delay makes the keyboard change run after the current click handler returns.
        // In doPinLunWrite, this means the popup shown right after this call already exists when
        // the keyboard is toggled.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                InputMethodManager imm = (InputMethodManager) mFinishProjectPopupWindow.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // The keyboard is toggled on and then the edit field is given focus, so typing
                    // goes into the popup.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mFinishProjectPopupWindow.commentEdit.setFocusable(true);
                    mFinishProjectPopupWindow.commentEdit.requestFocus();
                } else {
                    imm.hideSoftInputFromWindow(mFinishProjectPopupWindow.commentEdit.getWindowToken(), 0);
                }

            }

        }, 100);
    }
    /**
     * Created in popupWindows from onCreate. itemsOnClick, handlerPL, doPinLunWrite, onFocusChange
     * and goHuiFU all use it, and commentEdit is read from it directly.
     */
    private FinishProjectPopupWindows mFinishProjectPopupWindow;
    /**
     * 回复评论
     */
    private void replyComment() {

        // Replies use position and the popup text directly; detaile is not touched.
        goHuiFU();
    }

    public void doPinLunWrite(){
        // Clears isReply so the next send posts a new comment even if the previous popup was a
        // reply.
        isReply=false;
            onFocusChange(true);
            mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fanhui://返回
                // Without post, no result is set, so the caller receives RESULT_CANCELED when this
                // screen finishes.
                if (post != null) {
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag",post.getFlag());

                // Result code 2 carries index, praise count, review count and flag on the reused
                // launching intent. onKeyDown sends the same result for the back key.
                setResult(2,intent);
                }
                finish();
                break;

            case R.id.btn_canyu:
                if(app.getUser_2()==null){
                    Intent intent=new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }else{
                // When the post author's dbid matches the logged-in user's, the mydan toast is
                // shown instead of taking part.
                if(post.getUser().getDbid().equals(app.getUser_2().getDbid())){
                    ToastUtils.showShortToast(context,getResources().getString(R.string.mydan));
                }else{
                    // helporshare 1 submits at once through JieDan with the user, msgdbid and
                    // typedbid. Value 2 opens AaddressGXJDActivity with request code 6, and a
                    // resultCode of 6 from it makes onActivityResult return result 6 and close
                    // this screen.
                    if(post.getHelporshare()==1){
                        //接口--接口---求助
                        //你接的单
                        new JieDan(1, activity.app.getUser_2().getDbid(),msgdbid,typedbid,"","","", context,
                                activity).goJieKou();
                    }else if(post.getHelporshare()==2){
                        Intent intent = new Intent(context, AaddressGXJDActivity.class);
                        intent.putExtra("xiaoxiDbid", post.getDbid());
                        intent.putExtra("twoType", post.getCdType());
                        startActivityForResult(intent, 6);
                    }
                }
                }
            break;
            case R.id.touxiang://头像
                //判断用户是否登陆
                if(activity.app.getUser_2()!=null){
                    //判断是否是自己
                    if (!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {
                            // The avatar opens Personage only when the post belongs to another
                            // user; on one's own post the tap does nothing.
                            Intent intent3=new Intent(context, Personage.class);
                            intent3.putExtra("dbid", post.getUser().getDbid());
                            startActivity(intent3);
                    }
                }else{
                    Intent intent2=new Intent(context,LoginActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.shang://打赏
                if (activity.app.getUser_2() != null) {

                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(
                            context);
                    customBuilder.setOkBtn("去 打 赏").setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
                        @Override
                        public void click(String money) {
                            Intent intent=new Intent(context,PayActivity.class);
                            // money goes through Double.parseDouble, so a non-numeric string from
                            // the dialog throws NumberFormatException here.
                            intent.putExtra("totle", Double.parseDouble(money));
                            Log.d(TAG, "打赏的钱: "+money);
                            // rrbMoney and rmbMoney are sent as 0, along with payType 5 and the
                            // post's dbid and cdType. Request code 1 lets onActivityResult raise
                            // numberD when PayActivity returns resultCode 1.
                            intent.putExtra("rrbMoney", 0);
                            intent.putExtra("rmbMoney", 0);
                            intent.putExtra("dbid", dbid);
                            intent.putExtra("twotype", post.getCdType());
                            intent.putExtra("payType", "5");
                            intent.putExtra("subject", getResources().getString(R.string.dd3_shang));
                            startActivityForResult(intent,1);

                            confirmDialog.dismiss();
                        }
                    })
                            .setNegativeListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                    // confirmDialog is assigned before show, so both listeners can dismiss the
                    // dialog through this field.
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.ding_ll://顶一下
                // Anonymous users go to login. Otherwise only flag 0 calls goZan, while flag 1
                // shows PublicGo.noDing instead of sending another praise.
                if(app.getUser_2()==null){
                    Intent intent=new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return ;
                }else if (post != null) {
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", "" + post.getFlag());
                    if (post.getFlag() == 0) {
                        goZan();

                    } else if (post.getFlag() == 1) {
                        PublicGo.noDing(getApplicationContext());
                    }
                }

                break;

            case R.id.pinlun_write://写评论
                // Logged-in users get the popup in new-comment mode.
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    doPinLunWrite();
                }
                break;
            case R.id.lxfbz://联系发布者
                if (app.getUser_2()==null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context,getResources().getString(R.string.mydan2));
                    } else {
                        // The chat is opened with the author's username, which getData always
                        // sets.
                        new LiaoTian(activity,context,post.getUser().getUsername()).liaotian();
                    }
                }
                break;

        }
    }


    /**
     * Posts a new comment built from msgdbid, typedbid and detaile for the logged-in user, then
     * inserts the returned comment at the top of the list.
     */
    private void goPingLun() {
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", params + "");

            String timestamp = "" + System.currentTimeMillis();
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
            params.addParameter("msgdbid", msgdbid);

            // detaile must already hold the popup text; itemsOnClick sets it just before calling
            // this method.
            params.addParameter("commentdetaile", detaile);
            params.addParameter("typedbid", typedbid);
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG,"消息的dbid: "+msgdbid);
            Log.d(TAG,"评论内容: "+detaile);
            Log.d(TAG,"消息的二级分类: "+typedbid);
            Log.d(TAG,"用户的dbid: "+ PublicGo.userdbid);

            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");

                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", str);

                            JSONObject job1 = jsonObject.getJSONObject("data");
                            bean_p = new CommentBean();
                            bean_p.setDbid(job1.getString("dbid"));

                            Log.d(TAG,"刚刚写的评论dbid: ");
                            JSONObject user1 = job1.getJSONObject("user");
                            // The returned user gets the same fallbacks as the post author in
                            // getData: the resource credit, partNum 0 and isReal 0.
                            if (user1.has("credit")) {
                                bean_p.setCredit(user1.getInt("credit"));
                            } else {
                                bean_p.setCredit(getResources().getInteger(R.integer.credit));
                            }
                            if (user1.has("partNum")){
                                bean_p.setPartNum(user1.getInt("partNum"));
                            }else{
                                bean_p.setPartNum(0);
                            }
                            if(user1.has("isReal")){
                                bean_p.setIsReal(user1.getInt("isReal"));
                            }else{
                                bean_p.setIsReal(0);
                            }
                            bean_p.setCommentNickname(user1.getString("nickname"));
                            bean_p.setUrlImg(user1.getString("urlImg"));
                            Log.d(TAG, "头像地址: "+user1.getString("urlImg"));
                            bean_p.setCreateBy(user1.getString("dbid"));

                            bean_p.setCommentTime(job1.getLong("createDate"));

                            bean_p.setCommentContent(job1.getString("detaile"));
                            //评论数加一
                            post.setReviewNum(post.getReviewNum()+1);
                            // Incrementing reviewNum and sending message 1 redraws the counts. For
                            // example, 5 becomes 6, which also shows the view-all row, and the
                            // chained message 3 refreshes the adapter.
                            handler.sendEmptyMessage(1);

                            // Index 0 puts the new comment first. The add runs before the queued
                            // message is handled, so that refresh already includes it.
                            list.add(0,bean_p);

                            PublicGo.shaFaImg(activity,list,ll_wangluo);
                            // 更新adapter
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
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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
    /*
* 回复功能
* */
    private void goHuiFU() {
        // Sends the popup text as a reply to the comment at position, then adds a local ReplyBean
        // to that row through the adapter.
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", params + "");

            String timestamp = "" + System.currentTimeMillis();
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
            // position must still point at the row that opened the popup; it is read here and
            // again when the response arrives.
            params.addParameter("comdbid", list.get(position).getDbid());

            params.addParameter("detaile", mFinishProjectPopupWindow.inputText());
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG,"被评论的dbid: "+list.get(position).getDbid());
            Log.d(TAG,"回复内容: "+mFinishProjectPopupWindow.inputText());
            Log.d(TAG,"用户的dbid=回复人的dbid: "+ PublicGo.userdbid);

            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");

                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            JSONObject job1 = jsonObject.getJSONObject("reply");
                            ReplyBean rb=new ReplyBean();
                            // The local reply shows the replier under a fixed label rather than
                            // the user's nickname, and targets the parent comment's author.
                            rb.setCommentNickname(list.get(position).getCommentNickname());
                            rb.setReplyNickname("我");
                            rb.setReplyContent(job1.getString("detaile"));
                            // Only the adapter is updated here, and list is not touched. A later
                            // reload replaces both from the server.
                            adapter.addReply(rb,position);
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
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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

    //点赞功能// 顶
    public void goZan(){
        // Sends a praise for msgdbid. On success it updates the count, flag and icon, and the
        // user's in-memory Rrb, from the response.
        if(app.getUser_2()==null){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", params + "");

            String timestamp = "" + System.currentTimeMillis();
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
            if (activity.app.getUser_2() == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }
            params.addParameter("msgdbid", msgdbid);
            params.addParameter("msgtype", typedbid);

            Log.d(TAG,"消息的dbid: "+msgdbid);
            Log.d(TAG,"消息的二级分类: "+typedbid);

            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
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

                            // data is the new praise count from the server, and it replaces the
                            // local count instead of adding one to it.
                            int data = jsonObject.getInt("data");


                            //判断是否获得了仁币
                            int reward=jsonObject.getInt("reward");
                            Log.d(TAG,"解析reward: "+reward);
                            // A non-zero reward is added to the in-memory user's Rrb and followed
                            // by PublicGo.timex; for example, a balance of 10 with reward 2 gives
                            // 12. A zero reward calls PublicGo.time0.
                            if(reward!=0){
                                Log.d(TAG,"QQQQ目前仁民: "+activity.app.getUser_2().getRrb());
                                activity.app.getUser_2().setRrb(activity.app.getUser_2().getRrb()+reward);
                                Log.d(TAG,"QQQQ点赞完-存入本地的最新仁民: "+activity.app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            }else{
                                PublicGo.time0(context);
                            }

                         /*flag     操作标识；状态的意思（1则已赞（已顶），0则取消赞（未顶））*/
                        int f=jsonObject.getInt("flag");

                            // The count is written to the view directly and into post, so the back
                            // paths return the new praise count and flag to the caller.
                            ding_number.setText(data+"");
                            post.setPraise(data);
                            post.setFlag(f);
                            handler.sendEmptyMessage(2);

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
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    Log.d("环境保护详情-第三个", "" + cex);
                }

                @Override
                public void onFinished() {
                    Log.d("环境保护详情-第四个", "onFinished");
                }
            });

        }

    }




    /*
* 判断返回
* */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//点击后退当前页面
        // Back with post loaded returns result 2 just like fanhui; without post, the screen
        // finishes without setting a result.
        if (keyCode==KeyEvent.KEYCODE_BACK){//点击返回按钮发送顶和评论数据
            if (post != null) {
            intent.putExtra("index", currentIndex);
            intent.putExtra("dingNum", post.getPraise());
            intent.putExtra("pingNum", post.getReviewNum());
            intent.putExtra("flag",post.getFlag());

            setResult(2,intent);
            }
            finish();

            Log.d(TAG,"里面点击--发送");
        }
        // Returns false for every key, after finish has been requested for back.
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 5 from QBPLActivity empties the list and refreshes the adapter before
        // reloading, so the old comments disappear while getData runs.
        if(resultCode==5){
            list.clear();
            adapter.notifyDataSetChanged();

            getData();
        }
        //打赏
        if(requestCode==1&&resultCode==1){
            // A completed payment raises the count locally instead of calling rewardCount again,
            // so 3 becomes 4 and dashang shows 4.
            numberD++;
            dashang();
        }
        if(resultCode==6){
            // resultCode 6 from AaddressGXJDActivity forwards the same extras under result 6 and
            // closes this screen too.
            intent.putExtra("index", currentIndex);
            intent.putExtra("dingNum", post.getPraise());
            intent.putExtra("pingNum", post.getReviewNum());
            intent.putExtra("flag",post.getFlag());

            setResult(6,intent);
            finish();
        }
    }

    //判断是否打赏
    public void dashang(){
        Log.d(TAG,"回来的number: "+numberD);
        // A count of 0 hides the line. Any other count shows the count followed by the dsrds
        // string, and a click on it opens LookDaShangActivity with the post's dbid, author, title
        // and time.
        if(numberD!=0){
            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText(numberD+getResources().getString(R.string.dsrds));
            // The listener is replaced on each call and reads post at click time, so it always
            // uses the latest parsed post.
            lookShang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent look=new Intent(context,LookDaShangActivity.class);
                    look.putExtra("msgdbid",post.getDbid());
                    look.putExtra("username",post.getUser().getNickname());
                    look.putExtra("urlimg",post.getUser().getUrlImg());
                    look.putExtra("title",post.getTitle());
                    look.putExtra("time",post.getCreateDate());
                    look.putExtra("className",getResources().getString(R.string.className_cysj));
                    startActivity(look);
                }
            });
        }else{
            lookShang.setVisibility(View.GONE);
        }
    }
    //总打赏人数
    public void rewardCount(){
        // Fetches the total reward count for dbid into numberD; the same sign recipe as getData
        // applies.
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", params + "");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");

                    if (respCode.equals("000000")) {
                        numberD=jsonObject.getInt("recordCount");
                        // If post is not parsed yet, dashang is skipped here; updateView calls it
                        // later with the stored count.
                        if (post != null) {
                            dashang();
                        }
                    }
                    Log.d("(总打赏人数)详情-number",numberD+"");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed response closes the whole screen, just as a failed getData parse
                    // does.
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors here are only logged, so numberD keeps its value and the reward
                // line stays as it was.
                Log.d("(总打赏人数)-第二个", "" + ex);
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("(总打赏人数)-第三个", "" + cex);
            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
            }
        });
    }
}
