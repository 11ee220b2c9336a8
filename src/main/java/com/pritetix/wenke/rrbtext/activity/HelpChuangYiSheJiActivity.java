/*
 * Lets a signed-in user compose and publish a help or share post with a title, content, cycle,
 * optional reward amount, address and file attachments, sent as one signed multipart request.
 * Attachment paths live in the static list UploadFile.filenames. Camera and recorded-video results
 * are appended in onActivityResult, while the other pickers' results only trigger a grid refresh.
 * GridAdapter draws that list with a trailing add tile, and onDestroy empties it. Address fields
 * are seeded in initView, replaced by the map screen's result, and read again at submit time. A
 * successful publish opens the class named in a string resource and closes this screen.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.Test.VideoTest;
import com.pritetix.wenke.rrbtext.activity_public.MapSelectActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.entity.FILEINFO;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.utils.UploadFile;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;
import com.pritetix.wenke.rrbtext.view.FileUtils;
import com.pritetix.wenke.rrbtext.view.NoScrollGridView;
import com.pritetix.wenke.rrbtext.wight.ClearEditText;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 发布帮助
* */
public class HelpChuangYiSheJiActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Button btn_ok;
    /**
     * Stays false until the first onItemSelected call for spin_one, so that call, which a Spinner
     * makes when it is first laid out, shows no toast.
     */
    private boolean one_selected = false;
    private Context mContext;

    /**
     * Bottom sheet offering camera, image, video and file sources; it is built once in init and
     * shown again each time the grid's add tile is tapped.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private View parentView;
    /**
     * Timestamp base name of the last camera capture, set in photo() and turned back into SDPATH +
     * fileName + ".JPEG" when TAKE_PICTURE returns.
     */
    String fileName;
    /**
     * Shared by every dialog on this screen; each builder's listeners dismiss whatever dialog this
     * field holds, so it is assigned right after create() and before show().
     */
    ConfirmDialog confirmDialog;
    LinearLayout ll_address;

    private int day=60;   //周期 单位 天
    private int hour=0;   //单位 小时
    private int minute=0; //单位 分钟
    private int type=0;   //帮助 或 分享
    private int tongCheng=0;   //是否点击同城委托:0否;1是
    /**
     * Both are reset to 0 on every submit, in the free branch and the paid branch alike, so
     * rmbMoney and rrbMoney go out as 0 and the amount travels in tmpTotal.
     */
    private int xianjin=0;   //悬赏现金
    private int rrb=0;   //悬赏人人币
    private ClearEditText et_title;;
    private ClearEditText et_message ;
    private ClearEditText et_zq;
    private RadioGroup rg_fabu;
    private EditText et_rrb;
    private EditText et_xianjin;
    private CheckBox ck_tongcheng;
    private CheckBox cb_mianfei;
    /**
     * Replaced in onCreate by the launching intent's "dbid" extra, which is null if the extra is
     * absent, and sent as cdType; the literal here only applies before onCreate runs.
     */
    private String dbid="ead541e9-19bc-4437-b829-f10b206293f3";
    private double totle=0;//悬赏总金额
    private LinearLayout ll_xuanshang;
    private LinearLayout linearlayout_help_TF;
    private ImageView iv_help_issue;
    private TextView tv_address;
    private EditText et_totle;

    //发布后需要支付时弹出支付提示
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    Bundle bundle = msg.getData();
                    // Missing keys fall back to 0, 0.0 or the empty string, so a bundle without
                    // totle takes the zero-total path and finishes.
                    final double totle = bundle.getDouble("totle", 0.0);
                    final int rrbMoney = bundle.getInt("rrbMoney", 0);
                    final double rmbMoney = bundle.getDouble("rmbMoney", 0.0);
                    final String dbid = bundle.getString("dbid", "");
                    final String twotype = bundle.getString("twotype", "");
                    Log.d("@@@@", dbid + "=" + twotype + "=" + totle + "=" + rmbMoney + "=" + rrbMoney);
                    if (totle == 0.0) {
                        finish();
                        break;
                    }
                    ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(HelpChuangYiSheJiActivity.this);
                    customBuilder.setMessage("您发布的悬赏,需要支付").setOkBtn("去 支 付").setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Forwards every bundle value unchanged, plus a fixed subject, so
                            // PayActivity sees the same total and split as the message.
                            Intent intent = new Intent(HelpChuangYiSheJiActivity.this, PayActivity.class);
                            intent.putExtra("totle", totle);
                            intent.putExtra("rrbMoney", rrbMoney);
                            intent.putExtra("rmbMoney", rmbMoney);
                            intent.putExtra("dbid", dbid);
                            intent.putExtra("twotype", twotype);
                            intent.putExtra("subject", "悬赏发布支付");
                            startActivity(intent);
                            confirmDialog.dismiss();
                            finish();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            finish();
                        }
                    });
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept in parentView because the attachment popup is anchored to it in
        // showAtLocation.
        parentView = this.getLayoutInflater().inflate(R.layout.activity_help_chuangyisheji, null);
        setContentView(parentView);
        mContext = this;

        dbid=this.getIntent().getStringExtra("dbid");

        // Order matters: initView wires the form fields, bindViews the submit button, and init
        // builds the popup and the attachment grid whose adapter onActivityResult later refreshes.
        initView();
        bindViews();
        init();
    }
    public void initView() {
        et_title=(ClearEditText)findViewById(R.id.et_title);
        et_message=(ClearEditText)findViewById(R.id.et_message);
        et_zq=(ClearEditText)findViewById(R.id.et_zq);

        rg_fabu=(RadioGroup)findViewById(R.id.rg_fabu);
        // The help option is checked before the change listener is attached, so the listener does
        // not run for it; child 0 is highlighted by hand instead, and type keeps its default 0 to
        // match.
        rg_fabu.check(R.id.rb_bangzhu);
        rg_fabu.getChildAt(0).setBackgroundResource(R.drawable.selt_bg2);

        tv_address=(TextView)findViewById(R.id.tv_address);

        // Provisional text only; the address block further down overwrites it with addressDetail.
        tv_address.setText(app.getProvince()+app.getCity());

        rg_fabu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Clears every child's background, then highlights the checked one and stores its
                // index in type; submit sends type+1, so the first option sends 1 and the second
                // sends 2.
                for (int j = 0; j < rg_fabu.getChildCount(); j++) {
                    rg_fabu.getChildAt(j).setBackground(null);
                    if(rg_fabu.getChildAt(j).getId()==checkedId){
                        type=j;
                        rg_fabu.getChildAt(j).setBackgroundResource(R.drawable.selt_bg2);
                    }
                }
            }
        });

        ck_tongcheng=(CheckBox)findViewById(R.id.cb_tongcheng);
        // Same-city delegation and free (no reward) both start checked, so a post is free unless
        // the user opts into a reward.
        ck_tongcheng.setChecked(true);
        cb_mianfei=(CheckBox)findViewById(R.id.cb_mianfei);
        cb_mianfei.setChecked(true);


        ll_xuanshang=(LinearLayout)findViewById(R.id.ll_xuanshang);
        linearlayout_help_TF=(LinearLayout)findViewById(R.id.linearlayout_help_TF);
        iv_help_issue=(ImageView) findViewById(R.id.iv_help_issue);
        ll_xuanshang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the reward panel and keeps cb_mianfei consistent with it: collapsing
                // marks the post free, expanding clears free so that the amount field is read on
                // submit.
                if(linearlayout_help_TF.getVisibility()==View.VISIBLE){
                    linearlayout_help_TF.setVisibility(View.GONE);
                    iv_help_issue.setImageResource(R.mipmap.help_xia);
                    cb_mianfei.setChecked(true);
                }else{
                    linearlayout_help_TF.setVisibility(View.VISIBLE);
                    iv_help_issue.setImageResource(R.mipmap.help_shang);
                    cb_mianfei.setChecked(false);
                }
            }
        });
        cb_mianfei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs after the click has already flipped the box, so isChecked() is the new
                // state: checked hides the reward panel, unchecked shows it.
                if(cb_mianfei.isChecked()) {
                    linearlayout_help_TF.setVisibility(View.GONE);
                    iv_help_issue.setImageResource(R.mipmap.help_xia);
                }else{
                    linearlayout_help_TF.setVisibility(View.VISIBLE);
                    iv_help_issue.setImageResource(R.mipmap.help_shang);
                }
            }
        });

        et_totle=(EditText) findViewById(R.id.et_totle);

        //获取地址
        tv_address=(TextView)findViewById(R.id.tv_address);
        // With no detail string, one is built by joining the non-null parts in order, e.g.
        // province "A", city "B", county null, street "C" gives "ABC".
        if (addressDetail == null || addressDetail.equals("")) {
            addressDetail = (province != null ? province : "") +
                    (city != null ? city : "") +
                    (county != null ? county : "") +
                    (street != null ? street : "");
        }
        tv_address.setText(addressDetail);

        //选择地址
        ll_address=(LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current address parts and coordinates so the map screen can start from
                // them; its answer comes back under TAKE_ADDRESS.
                Intent intent1 = new Intent(HelpChuangYiSheJiActivity.this, MapSelectActivity.class);
                intent1.putExtra("province", province);
                intent1.putExtra("city", city);
                intent1.putExtra("county", county);
                intent1.putExtra("street", street);
                intent1.putExtra("streetNum", streetNum);
                intent1.putExtra("addressDetail", addressDetail);
                intent1.putExtra("lat", lat);
                intent1.putExtra("lng", lng);

                startActivityForResult(intent1, TAKE_ADDRESS);

            }
        });
    }

    /**
     * Returns the strings "0" through "29", one per day value.
     */
    private ArrayList<String> getDayData(){
        ArrayList<String> list=new ArrayList<>();
        for (int i=0;i<30;i++){
            list.add(i+"");
        }
        return list;
    }
    /**
     * Returns the strings "0" through "23", one per hour value.
     */
    private ArrayList<String> getHourData(){
        ArrayList<String> list=new ArrayList<>();
        for (int i=0;i<24;i++){
            list.add(i+"");
        }
        return list;
    }
    /**
     * Returns "0" up to and including the argument, so getMinuteData(3) yields "0","1","2","3" and
     * a negative argument yields an empty list.
     */
    private ArrayList<String> getMinuteData(int hour){
        ArrayList<String> list=new ArrayList<>();
        for (int i=0;i<=hour;i++){
            list.add(i+"");
        }
        return list;
    }

    private void init() {
        pop = new PopupWindow(this);

        View view = this.getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LayoutParams.FILL_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touch enabled, a tap outside the
        // popup dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);

        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_camvideo);
        Button bt4 = (Button) view
                .findViewById(R.id.item_popupwindows_video);
        Button bt5 = (Button) view
                .findViewById(R.id.item_popupwindows_other);
        Button bt6 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);

        // Tapping the area around the sheet closes it the same way the cancel button does.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        //拍照
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // photo() runs first; it either shows the permission dialog or launches the
                // camera, and the popup is closed in both cases.
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pop.dismiss();
                ll_popup.clearAnimation();

                // From Android 6 on, camera and storage permission must already be granted;
                // otherwise the dialog sends the user to this app's settings page rather than
                // requesting them here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (HelpChuangYiSheJiActivity.this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(HelpChuangYiSheJiActivity.this);
                        customBuilder.setMessage("需要相机、存储权限").setOkBtn("去 设 置").setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent localIntent = new Intent();
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Inside the Android 6 check the first branch is the one taken,
                                // opening the app-details settings screen for this package; the
                                // other branch targets the older settings component.
                                if (Build.VERSION.SDK_INT >= 9) {

                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= 8) {
                                    localIntent.setAction(Intent.ACTION_VIEW);
                                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                }
                                startActivityForResult(localIntent, 10);
                                confirmDialog.dismiss();
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog = customBuilder.create();
                        confirmDialog.show();
                    } else {
                        Intent intent = new Intent(HelpChuangYiSheJiActivity.this, ImageSelectActivity.class);
                        startActivityForResult(intent, TAKE_PHOTO);
                    }
                } else {
                    Intent intent = new Intent(HelpChuangYiSheJiActivity.this,
                            ImageSelectActivity.class);
                    startActivityForResult(intent, TAKE_PHOTO);
                }
            }
        });
        //拍摄视频
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();

                // The recorder is expected to return the video path in the "fileName" extra, which
                // onActivityResult reads for CREATE_VIDEO.
                Intent intent = new Intent(HelpChuangYiSheJiActivity.this,
                        VideoTest.class);
                startActivityForResult(intent, CREATE_VIDEO);
            }
        });
        //相册视频
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                Intent intent = new Intent(HelpChuangYiSheJiActivity.this,
                        VideoSelectActivity.class);
                startActivityForResult(intent, TAKE_VIDEO);
            }
        });
        //文件
        bt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                Intent intent = new Intent(HelpChuangYiSheJiActivity.this,
                        FileShowActivity.class);
                startActivityForResult(intent, TAKE_OTHER);
            }
        });
        //取消
        bt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Only the trailing add tile reacts, since its position equals the current number
                // of attachments; taps on existing attachments do nothing here.
                if (position == UploadFile.filenames.size()) {
                    Log.i("ddddddd", "----------");
                    // The limit is checked again here so that a full list shows a toast instead of
                    // opening the popup.
                    if (UploadFile.filenames.size() >= UploadFile.max) {
                        Toast.makeText(HelpChuangYiSheJiActivity.this,
                                "附件最多不超过" + UploadFile.max + "张",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(
                                HelpChuangYiSheJiActivity.this, R.anim.activity_translate_in));
                        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        noScrollgridview
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> av, View v,
                                                   int index, long id) {
                        // A long press on an attachment removes that path and redraws; on the add
                        // tile it returns false so the press is not consumed.
                        if (index < UploadFile.filenames.size()) {
                            UploadFile.filenames.remove(index);
                            adapter.notifyDataSetChanged();
                            return true;
                        }

                        return false;
                    }
                });
    }

    private void bindViews() {
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signed-in user the form is left as it is and the login screen opens;
                // the post has to be submitted again after login.
                if(app.getUser_2()==null){
                    Intent intent=new Intent(HelpChuangYiSheJiActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else{
                    //信息判断
                    if(et_title.getText()==null||et_title.getText().toString().trim().equals("")){
                        Toast.makeText(HelpChuangYiSheJiActivity.this, "请输入标题后提交", Toast.LENGTH_SHORT).show();
                        et_title.setFocusable(true);
                        et_title.setFocusableInTouchMode(true);
                        et_title.requestFocus();
                        return;
                    }
                    //内容数据
                    if(et_message.getText()==null||et_message.getText().toString().trim().equals("")){
                        Toast.makeText(HelpChuangYiSheJiActivity.this, "请输入内容后提交", Toast.LENGTH_SHORT).show();
                        et_message.setFocusable(true);
                        et_message.setFocusableInTouchMode(true);
                        et_message.requestFocus();
                        return;
                    }
                    //周期数据
                    if(et_zq.getText()==null||et_zq.getText().toString().trim().equals("")){
                        Toast.makeText(HelpChuangYiSheJiActivity.this, "请输入周期后提交", Toast.LENGTH_SHORT).show();
                        et_zq.setFocusable(true);
                        et_zq.setFocusableInTouchMode(true);
                        et_zq.requestFocus();
                        return;
                    }
                    // A free post zeroes the amount; otherwise the amount text must parse as a
                    // number, e.g. "12.5" gives totle 12.5, which is later sent as tmpTotal.
                    if(cb_mianfei.isChecked()){
                        totle=0;
                        xianjin=0;
                        rrb=0;
                    }else{
                        // Only the exact text "0" is rejected here. Text parseDouble cannot read
                        // gets the same toast.
                        if(et_totle.getText()==null||"".equals(et_totle.getText().toString().trim())||"0".equals(et_totle.getText().toString().trim())){
                            Toast.makeText(HelpChuangYiSheJiActivity.this, getResources().getString(R.string.toastMoney), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            totle=Double.parseDouble(et_totle.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(HelpChuangYiSheJiActivity.this, getResources().getString(R.string.toastMoney), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        xianjin=0;
                        rrb=0;
                    }

                    for (int i = 0; i < UploadFile.filenames.size(); i++) {
                        Log.d("Bimp-----", UploadFile.filenames.get(i));
                    }

                    // The request is signed with the MD5 of TYPE, timestamp, APP_ID and APP_SECRET
                    // concatenated in that order, and the same timestamp is sent alongside so the
                    // sign can be rebuilt from the request.
                    String timestamp=System.currentTimeMillis()+"";
                    RequestParams params = new RequestParams(Constants.URL + "/fbInterface/cysjfb");
                    params.setMultipart(true);
                    params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                    params.addParameter("type", Constants.TYPE);
                    params.addParameter("app_id",Constants.APP_ID);
                    params.addParameter("timestamp",timestamp);
                    params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
                    params.addParameter("title", et_title.getText().toString());
                    params.addParameter("detaile", et_message.getText().toString());
                    params.addParameter("cycTime", et_zq.getText().toString());
                    params.addParameter("cdType",dbid);
                    // isAgency and isReward are 1/0 flags; isReward is the inverse of the free
                    // box.
                    params.addParameter("isAgency", ck_tongcheng.isChecked()?1:0);
                    params.addParameter("isReward", !cb_mianfei.isChecked()?1:0);
                    params.addParameter("rrbMoney", rrb);
                    params.addParameter("rmbMoney", xianjin);
                    params.addParameter("helporshare", type+1);
                    params.addParameter("createBy",app.getUser_2().getDbid());
                    // validTime is in seconds: with the defaults day 60, hour 0, minute 0 it is
                    // (60*1440 + 0 + 0)*60 = 5,184,000.
                    params.addParameter("validTime", (day*24*60+hour*60+minute)*60);
                    params.addParameter("province",province);
                    // The city is sent under the key address, while the full address text goes in
                    // detailedAddress.
                    params.addParameter("address", city);
                    params.addParameter("county", county);
                    params.addParameter("street", street);
                    params.addParameter("tmpTotal",totle);
                    params.addParameter("addressNum", streetNum);
                    // AOI can still be null when no map result has arrived, in which case an empty
                    // string is sent.
                    params.addParameter("addressTaste", AOI==null?"":AOI);
                    params.addParameter("detailedAddress",addressDetail);
                    params.addParameter("longitude",lng);
                    params.addParameter("latitude",lat);

                    // Each attachment becomes a file part named imagename0, imagename1 and so on,
                    // in list order, each declared as image/jpg.
                    for (int i = 0; i < UploadFile.filenames.size(); i++) {
                        params.addBodyParameter("imagename"+i, new File(UploadFile.filenames.get(i)), "image/jpg");
                    }

                    // The loading indicator shown here is dismissed in every callback, and
                    // onFinished runs after the others, so it also covers the success path that
                    // returns early.
                    showLoad("正在上传附件发布");
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("ImageActivity",result);
                            try {
                                JSONObject jsonObject=new JSONObject(result);
                                // Only resp_code "000000" counts as success; any other code, or a
                                // body that is not valid JSON, shows the retry toast and keeps the
                                // form filled.
                                if("000000".equals(jsonObject.getString("resp_code"))){
                                    Toast.makeText(HelpChuangYiSheJiActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                    String msgDbid=jsonObject.getString("msgDbid");
                                    // The next screen's class is looked up by the name stored in a
                                    // string resource; if that resolves to null, the screen stays
                                    // open with only the success toast shown.
                                    Class forword=SysUtils.getClass(HelpChuangYiSheJiActivity.this.getResources().getString(R.string.className_cysj));
                                    if(forword==null){return;}
                                    Intent intent = new Intent(HelpChuangYiSheJiActivity.this, forword);
                                    intent.putExtra("dbid",msgDbid);
                                    intent.putExtra("index",0);
                                    // The new post's id from msgDbid is passed on with index 0,
                                    // and this screen then finishes.
                                    startActivityForResult(intent, TAKE_PHOTO);

                                    finish();
                                    return;
                                }else{
                                    Toast.makeText(HelpChuangYiSheJiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(HelpChuangYiSheJiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                            dismissLoad();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.d("ImageActivity","onError");
                            ex.printStackTrace();
                            Toast.makeText(HelpChuangYiSheJiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                            dismissLoad();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            Log.d("ImageActivity","onCancelled");
                            Toast.makeText(HelpChuangYiSheJiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                            dismissLoad();
                        }

                        @Override
                        public void onFinished() {
                            Log.d("ImageActivity","onFinished");
                            dismissLoad();
                        }
                    });
                }
            }
        });

    }


    /**
     * Launches the system camera to write into FileUtils.SDPATH + timestamp + ".JPEG", creating
     * the directory first if it does not exist. From Android 6 on, this runs only after the
     * permission check and hands the file over through the FileProvider authority packageName +
     * ".fileprovider"; older versions pass a plain file Uri. Only the base name is kept in
     * fileName, and onActivityResult rebuilds the same path when TAKE_PICTURE returns.
     */
    public void photo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(this);
                customBuilder.setMessage("需要相机、存储权限").setOkBtn("去 设 置").setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {

                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivityForResult(localIntent, 10);
                        confirmDialog.dismiss();
                    }
                }).setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog = customBuilder.create();
                confirmDialog.show();
            } else {
                Intent getImageByCamera = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                fileName = String.valueOf(System.currentTimeMillis());
                File out = new File(FileUtils.SDPATH);
                if (!out.exists()) {
                    out.mkdirs();
                }
                out = new File(FileUtils.SDPATH + fileName + ".JPEG");
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", out);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(getImageByCamera, TAKE_PICTURE);
            }
        } else {
            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            fileName = String.valueOf(System.currentTimeMillis());
            File out = new File(FileUtils.SDPATH);
            if (!out.exists()) {
                out.mkdirs();
            }
            out = new File(FileUtils.SDPATH + fileName + ".JPEG");
            Uri uri = Uri.fromFile(out);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, TAKE_PICTURE);
        }


    }


    @Override
    protected void onDestroy() {
        // UploadFile.filenames is static, so without this clear it would carry this post's
        // attachments into the next screen that uses the list.
        UploadFile.filenames.clear();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // Only the spinner with id spin_one is handled; its first selection just sets
        // one_selected, and later selections show a toast naming the chosen item.
        switch (parent.getId()) {
            case R.id.spin_one:
                if (one_selected) {
                    Toast.makeText(mContext, "您点击了~：" + parent.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();
                } else {
                    one_selected = true;
                }
                break;
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private GridAdapter adapter;
    private NoScrollGridView noScrollgridview;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; code 10,
     * used for the settings screen, has no case there and its result is ignored.
     */
    private final static int TAKE_PICTURE = 1;
    private final static int TAKE_PHOTO = 2;
    private final static int CREATE_VIDEO = 3;
    private final static int TAKE_VIDEO = 4;
    private final static int TAKE_OTHER = 5;
    private final static int TAKE_ADDRESS = 6;


    @Override
    public void doClick(View view) {
        // Handles clicks delivered through doClick; only iv_help_rule is acted on, opening
        // IssueRuleActivity.
        switch (view.getId()) {
            case R.id.iv_help_rule:
                startActivity(new Intent(this,IssueRuleActivity.class));
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // The photo is added only when the list has room and
                // fileName is set. fileName is not kept across recreation of the activity, so
                // after one the picture is not added.
                if (UploadFile.filenames.size() < UploadFile.max && resultCode == RESULT_OK) {
                    if (fileName != null) {
                        UploadFile.filenames.add(FileUtils.SDPATH + fileName + ".JPEG");
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case TAKE_PHOTO:
                // The returned intent is not read; the grid is simply redrawn from whatever
                // UploadFile.filenames now holds.
                adapter.notifyDataSetChanged();
                break;
            case CREATE_VIDEO:
                // A recorded video is read back from its path: the first frame is taken as a
                // thumbnail before the retriever is released, and the path is appended to the
                // attachment list.
                if (resultCode == RESULT_OK) {
                    String fileName = data.getStringExtra("fileName");
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(fileName);
                    Bitmap bitmap = mmr.getFrameAtTime();
                    System.out.println("" + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE));
                    System.out.println("" + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
                    try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); } // API 29 起 release 可抛 IOException
                    FILEINFO fILEINFO = new FILEINFO();
                    fILEINFO.setFilePath(fileName);
                    fILEINFO.setThumbnail(bitmap);
                    UploadFile.filenames.add(fileName);
                    adapter.notifyDataSetChanged();
                }
                adapter.notifyDataSetChanged();
                break;
            case TAKE_VIDEO:
                adapter.notifyDataSetChanged();
                break;
            case TAKE_OTHER:
                adapter.notifyDataSetChanged();
                break;
            case TAKE_ADDRESS:
                // The map screen signals a pick with result code 1 rather than RESULT_OK; any
                // other code keeps the current address.
                if (resultCode == 1) {
                     province = data.getStringExtra("province");
                     city = data.getStringExtra("city");
                     county = data.getStringExtra("county");
                     street = data.getStringExtra("street");
                     streetNum = data.getStringExtra("streetNum");
                     AOI = data.getStringExtra("AOI");
                     addressDetail = data.getStringExtra("addressDetail");
                     // The coordinates keep their current values when the extras are missing.
                     lng = data.getDoubleExtra("lng", lng);
                     lat = data.getDoubleExtra("lat", lat);

                    // Same fallback as in initView, so a pick without a detail string still shows
                    // the joined address parts.
                    if (addressDetail == null || addressDetail.equals("")) {
                        addressDetail = (province != null ? province : "") +
                                (city != null ? city : "") +
                                (county != null ? county : "") +
                                (street != null ? street : "");
                    }
                    tv_address.setText(addressDetail);
                }
                break;
        }
    }


    /**
     * Draws one cell per attachment path plus a trailing add tile while the list has room. It
     * keeps no list of its own and reads UploadFile.filenames on every call, so changes made
     * elsewhere appear after notifyDataSetChanged.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        /**
         * shape and selectedPosition are only stored and returned by the accessors below; getView
         * does not read them.
         */
        private boolean shape;
        private int selectedPosition = -1;
        /**
         * Message 1 redraws the activity's grid through the outer adapter field.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public int getCount() {
            Log.d("@@@@@@@@@@@@@@@@", UploadFile.filenames.size() + 1 + "");
            // A full list gets no add tile: with a limit of 9, for example, 3 files give 4 cells
            // and 9 files give 9 cells.
            if (UploadFile.filenames.size() == UploadFile.max) {
                return UploadFile.max;
            }
            return (UploadFile.filenames.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are reused through ViewHolder, so findViewById runs only when a cell is first
            // inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell just past the last attachment is the add tile, loaded from the app's
            // assets; every other cell loads the file at its list position as a bitmap.
            if (position == UploadFile.filenames.size()) {
                Log.d("@@@", position + "");
                Glide.with(HelpChuangYiSheJiActivity.this).load("file:///android_asset/icon_addpic_unfocused.png").asBitmap().into(holder.image);

                if (position == UploadFile.max) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                Log.d("####", position + "$$$" + UploadFile.filenames.get(position));
                Glide.with(HelpChuangYiSheJiActivity.this).load(new File(UploadFile.filenames.get(position))).asBitmap().into(holder.image);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }
}
