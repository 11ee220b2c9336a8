/*
 * Drives a form for posting a ride offer or request. The user enters a title, text, start place,
 * destination, departure time, seat count and an optional reward, attaches files, and picks a
 * location on a map; all of it goes out as one signed multipart POST. Attachments are kept in the
 * static list UploadFile.filenames. The grid adapter draws from that list, and the bottom popup
 * starts the picker screens. Their results come back through onActivityResult, which either adds a
 * path itself or only refreshes the grid. On a success code the screen opens a detail activity
 * resolved by class name and closes, and onDestroy empties the shared list.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.WindowManager;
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
import com.pritetix.wenke.rrbtext.dialog.SelectDateDialog;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Listens for spinner selection through onItemSelected, but only for the view with id spin_one.
 * The class-level onClick only reads the view id, and clicks on the rule icon are handled in the
 * doClick override.
 */
public class HelpFaBuCheActivity extends BaseActivity implements  AdapterView.OnItemSelectedListener, View.OnClickListener{
    private ClearEditText et_title, et_message, et_cfd, et_mdd, et_cws;
    private ImageView iv_help_issue;
    private RadioGroup rg_fabu;
    private CheckBox ck_tongcheng, cb_mianfei;
    /**
     * Index of the checked child of rg_fabu, sent as helporshare = type + 1, so the first button
     * gives 1. It stays 0 until the user changes the selection, because the change listener is
     * attached after the initial check.
     */
    private int type = 0;
    /**
     * Not changed anywhere in this class, so rType is always sent as 0 + 1 = 1.
     */
    private int zhushou = 0;
    /**
     * Holds the confirm dialog shown last. Button listeners dismiss through this field, so it is
     * assigned from create() before show() makes the dialog clickable.
     */
    ConfirmDialog confirmDialog;

    /**
     * Request codes that onActivityResult dispatches on. TAKE_PICTURE comes back from the system
     * camera and TAKE_ADDRESS from the map screen; the others come from this app's picker screens.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int TAKE_PHOTO = 2;
    private static final int CREATE_VIDEO = 3;
    private static final int TAKE_VIDEO = 4;
    private static final int TAKE_OTHER = 5;
    private static final int TAKE_ADDRESS = 6;

    private TextView tv_cfsj;
    private EditText et_totle;
    LinearLayout ll_address;
    private TextView tv_address;
    private LinearLayout linearlayout_help_TF, ll_xuanshang;

    private NoScrollGridView noScrollgridview;

    private GridAdapter  adapter;

    private View parentView;
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private Button btn_ok;
    private Context mContext;
    /**
     * Lets onItemSelected skip its first call, which a Spinner makes for its initial selection
     * without any user action.
     */
    private boolean one_selected = false;
    SelectDateDialog selectDateDialog;
    private int tongCheng = 0;
    /**
     * Replaced in onCreate by the "dbid" intent extra, so this initial value never reaches the
     * request; if the extra is absent the field becomes null. It is sent as mafType.
     */
    private String dbid = "ead541e9-19bc-4437-b829-f10b206293f3";
    /**
     * Reward amount: parsed from et_totle when the free box is unchecked, otherwise set to 0. It
     * is sent as tmpTotal.
     */
    private double totle = 0;
    private int xianjin = 0;//现金 暂不设置
    private int rrb = 0;//人人币 暂不设置

    //发布后需要支付悬赏时弹出支付提示
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For what == 2, reads total, amounts, id and type from the message bundle. A total of
            // exactly 0.0 finishes the activity at once; this includes the default when the key is
            // missing. Otherwise a payment prompt appears. Both of its buttons dismiss it and
            // finish the activity, and the positive one first forwards the same five values, plus
            // a fixed subject, to PayActivity. Any other what value does nothing here.
            switch (msg.what) {
                case 2: {
                    Bundle bundle = msg.getData();
                    final double totle = bundle.getDouble("totle", 0.0);
                    final int rrbMoney = bundle.getInt("rrbMoney", 0);
                    final double rmbMoney = bundle.getDouble("rmbMoney", 0.0);
                    final String dbid = bundle.getString("dbid", "");
                    final String twotype = bundle.getString("twotype", "");
                    Log.d("@@@@", dbid + "=" + twotype + "=" + totle + "=" + rmbMoney + "=" + rrbMoney);
                    if (totle == 0) {
                        finish();
                        break;
                    }
                    ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(HelpFaBuCheActivity.this);
                    customBuilder.setMessage("您发布的悬赏,需要支付").setOkBtn("去 支 付").setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(HelpFaBuCheActivity.this, PayActivity.class);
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

    /**
     * The layout view is kept in parentView because the attachment popup is later shown anchored
     * to it. dbid is read from the intent before the views are wired. initView sets up the form
     * fields, bindViews the submit button, and init the popup and attachment grid.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.activity_help_fabuche, null);
        setContentView(parentView);
        mContext = this;
        dbid = getIntent().getStringExtra("dbid") ;
        initView();
        bindViews();
        init();


    }

    /**
     * Finds the form views, sets their defaults, and attaches listeners for radio selection,
     * reward-panel toggling, map location picking and departure-time picking. Both check boxes
     * start checked, so the reward panel starts closed and isReward would be sent as 0.
     */
    public void initView() {
        et_title = (ClearEditText) findViewById(R.id.et_title);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        et_cfd = (ClearEditText) findViewById(R.id.et_cfd);
        et_mdd = (ClearEditText) findViewById(R.id.et_mdd);
        tv_cfsj = (TextView) findViewById(R.id.tv_cfsj);
        et_cws = (ClearEditText) findViewById(R.id.et_cws);
        rg_fabu = (RadioGroup) findViewById(R.id.rg_fabu);
        // check() runs before the change listener exists, so the listener does not fire here: type
        // keeps 0, and the first child's highlight has to be set by hand on the next line.
        rg_fabu.check(R.id.rb_bangzhu);
        //初始化设置背景颜色，选中背景颜色
        rg_fabu.getChildAt(0).setBackgroundResource(R.drawable.selt_bg2);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // The province-plus-city text set here is replaced further down, when tv_address is set to
        // addressDetail.
        tv_address.setText(app.getProvince()+app.getCity());
        rg_fabu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Clears the background of every child, then highlights the checked one and
                // records its index. Checking the third button, for example, sets type to 2, which
                // is sent as helporshare 3.
                for (int j = 0; j < rg_fabu.getChildCount(); j++) {
                    rg_fabu.getChildAt(j).setBackground(null);
                    if (rg_fabu.getChildAt(j).getId() == checkedId) {
                        type =j;
                        rg_fabu.getChildAt(j).setBackgroundResource(R.drawable.selt_bg2);
                    }
                }
            }
        });
        ck_tongcheng = (CheckBox) findViewById(R.id.cb_tongcheng);
        ck_tongcheng.setChecked(true);
        cb_mianfei = (CheckBox) findViewById(R.id.cb_mianfei);
        cb_mianfei.setChecked(true);
        ll_xuanshang = (LinearLayout) findViewById(R.id.ll_xuanshang);
        //悬赏框状态
        linearlayout_help_TF = (LinearLayout) findViewById(R.id.linearlayout_help_TF);
        iv_help_issue = (ImageView) findViewById(R.id.iv_help_issue);
        ll_xuanshang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the panel in step with cb_mianfei. Opening the panel unchecks the box, so
                // a reward amount is required; closing it checks the box again. The panel is
                // visible exactly when the box is unchecked.
                if (linearlayout_help_TF.getVisibility() == View.VISIBLE) {
                    linearlayout_help_TF.setVisibility(View.GONE);
                    iv_help_issue.setImageResource(R.mipmap.help_xia);
                    cb_mianfei.setChecked(true);
                } else {
                    linearlayout_help_TF.setVisibility(View.VISIBLE);
                    iv_help_issue.setImageResource(R.mipmap.help_shang);
                    cb_mianfei.setChecked(false);
                }
            }
        });
        cb_mianfei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click listener runs after the box has already toggled, so isChecked() gives
                // the new state, and the panel is shown or hidden to match it.
                if (cb_mianfei.isChecked()) {
                    linearlayout_help_TF.setVisibility(View.GONE);
                    iv_help_issue.setImageResource(R.mipmap.help_xia);
                } else {
                    linearlayout_help_TF.setVisibility(View.VISIBLE);
                    iv_help_issue.setImageResource(R.mipmap.help_shang);
                }
            }
        });
        et_totle = (EditText) findViewById(R.id.et_totle);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // When no full address is set, one is built by joining province, city, county and street,
        // with null parts treated as empty. With only province and city set, the result is those
        // two strings run together.
        if(addressDetail==null||"".equals(addressDetail)){
         addressDetail =(province!=null?province:"")+(city!=null?city:"")+(county!=null?county:"")+(street!=null?street:"");

        }
        tv_address.setText(addressDetail);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current address parts and coordinates to the map screen so it can
                // start from them. The chosen place comes back under request code TAKE_ADDRESS
                // with result code 1.
                Intent intent = new Intent(HelpFaBuCheActivity.this, MapSelectActivity.class);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("county", county);
                intent.putExtra("street", street);
                intent.putExtra("streetNum", streetNum);
                intent.putExtra("addressDetail", addressDetail);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivityForResult(intent, TAKE_ADDRESS);
            }
        });
        tv_cfsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seeds the picker with the current date and time. Calendar.MONTH is zero-based,
                // so January is passed as 0. The day is passed as day of month minus one, so the
                // 15th is passed as 14.
                Calendar calendar = Calendar.getInstance();
                long currentTime = System.currentTimeMillis();
                calendar.setTime(new Date(currentTime));

                SelectDateDialog.Builder customBuilder = new SelectDateDialog.Builder(HelpFaBuCheActivity.this);
                customBuilder.setCurrentYear(calendar.get(Calendar.YEAR))
                        .setCurrentMoth(calendar.get(Calendar.MONTH))
                        .setCurrentDay(calendar.get(Calendar.DATE) - 1)
                        .setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY))
                        .setCurrentMin(calendar.get(Calendar.MINUTE))
                        .setListener(new SelectDateDialog.Builder.ClickListener() {
                            @Override
                            public void click(String year, String month, String day, String hour, String min) {
                                // Dismisses the picker, parses the choice as yyyy-MM-dd HH:mm and
                                // compares it with the current moment in milliseconds. An earlier
                                // time is rejected with a toast; a later one is written into
                                // tv_cfsj exactly as chosen. Because the parsed time has zero
                                // seconds, picking the current minute is rejected once any seconds
                                // of it have passed. A string that fails to parse only logs the
                                // error and leaves the old text.
                                selectDateDialog.dismiss();
                                Calendar calendar = Calendar.getInstance();

                                long currentTime = System.currentTimeMillis();
                                calendar.setTime(new Date(currentTime));
                                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                Date selectDate = null;
                                try {
                                    selectDate = dateFormat.parse(year + "-" + month + "-" + day + " " + hour + ":" + min);
                                    Calendar canshu = Calendar.getInstance();
                                    canshu.setTime(selectDate);
                                    Log.d("@@@", calendar.getTimeInMillis() + "===" + canshu.getTimeInMillis());
                                    if (calendar.compareTo(canshu) > 0) {
                                        Toast.makeText(HelpFaBuCheActivity.this, "出发时间不能小于当前时间", Toast.LENGTH_LONG).show();
                                    } else {
                                        tv_cfsj.setText(year + "-" + month + "-" + day + " " + hour + ":" + min);
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                selectDateDialog = customBuilder.create();
                selectDateDialog.show();
            }
        });
    }

    /**
     * Returns the strings "0" through "29", thirty entries in order.
     */
    private ArrayList<String> getDayData() {
        ArrayList<String> days = new ArrayList<String>();
        for (int i = 0; i < 30; i++) {
            days.add(i + "");
        }
        return days;
    }

    /**
     * Returns the strings "0" through "23", one entry per hour of the day.
     */
    private ArrayList<String> getHourData() {
        ArrayList<String> days = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            days.add(i + "");
        }
        return days;
    }

    /**
     * The bound is inclusive, so getMinuteData(5) returns six entries, "0" through "5".
     */
    private ArrayList<String> getMinuteData(int minutes) {
        ArrayList<String> days = new ArrayList<String>();
        for (int i = 0; i <= minutes; i++) {
            days.add(i + "");
        }
        return days;
    }


    /**
     * Builds the bottom popup with six actions (camera, gallery, record video, pick video, other
     * file, cancel) and wires the attachment grid. The popup content is created once here and
     * reused every time the add cell is tapped.
     */
    private void init() {
        pop = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background together with focusable and outside-touchable lets a touch outside the
        // popup, or the back key, dismiss it.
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
        // Tapping the popup's backdrop closes it, just like the cancel button.
        parent.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // photo() does its own permission check and starts the camera. The popup is closed
        // afterwards in either case.
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                pop.dismiss();
                ll_popup.clearAnimation();
                // On Android 6 and later, both camera and storage-write permissions must already
                // be granted before the image picker opens. This code never requests them; when
                // either is missing, a dialog sends the user to the system settings instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //判断是否具有权限
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        Intent intent1 = new Intent(HelpFaBuCheActivity.this, ImageSelectActivity.class);
                        startActivityForResult(intent1, TAKE_PHOTO);
                    } else {
                        ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(HelpFaBuCheActivity.this);
                        customBuilder.setMessage("需要相机、存储权限").setOkBtn("去 设 置").setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Builds an intent for this app's detail page in system settings,
                                // addressed with a package URI made from getPackageName(). The
                                // new-task flag starts that page as a separate task.
                                Intent localIntent = new Intent(); //跳转到权限设置界面
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= 9) {
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= 8) {
                                    localIntent.setAction(Intent.ACTION_VIEW);
                                    localIntent.setClassName("com.android.settings",
                                            "com.android.settings.InstalledAppDetails");
                                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                }
                                // onActivityResult has no case for request code 10, so returning
                                // from settings opens nothing. The user must tap the gallery
                                // button again.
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

                    }
                } else {
                    Intent intent1 = new Intent(HelpFaBuCheActivity.this, ImageSelectActivity.class);
                    startActivityForResult(intent1, TAKE_PHOTO);
                }


            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                // The recorder's result is handled under CREATE_VIDEO, which reads the video path
                // from the "fileName" extra.
                Intent intent2 = new Intent(HelpFaBuCheActivity.this, VideoTest.class);
                startActivityForResult(intent2, CREATE_VIDEO);
            }
        });
        bt4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pop.dismiss();
                ll_popup.clearAnimation();

                Intent intent3 = new Intent(HelpFaBuCheActivity.this, VideoSelectActivity.class);
                startActivityForResult(intent3, TAKE_VIDEO);
            }
        });

        bt5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pop.dismiss();
                ll_popup.clearAnimation();
                Intent intent3 = new Intent(HelpFaBuCheActivity.this, FileShowActivity.class);
                startActivityForResult(intent3, TAKE_OTHER);
            }
        });
        bt6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // The grid shows one cell per attachment plus a trailing add cell; a transparent selector
        // hides the default press highlight.
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Only the add cell, whose position equals the list size, responds; tapping an
                    // existing attachment does nothing. When the list has reached UploadFile.max,
                    // a toast appears instead of the popup.
                    if (position == UploadFile.filenames.size()) {
                        Log.i("ddddddd","----------");
                        if (UploadFile.filenames.size() >= UploadFile.max) {
                            Toast.makeText(HelpFaBuCheActivity.this, "附件最多不超过"+ UploadFile.max +"张", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(HelpFaBuCheActivity.this, R.anim.activity_translate_in));
                        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    }

            }
        });
        noScrollgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press on an attachment removes it from the shared list and redraws the
                // grid. On the add cell the method returns false, so the event is not consumed.
                if(i<UploadFile.filenames.size()) {
                    UploadFile.filenames.remove(i);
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
            public void onClick(View view) {
                // Checks run in a fixed order: login, title, content, start place, destination,
                // departure time, seat count. Only the first failure is reported, with a toast and
                // focus on that field, and nothing is sent. A missing user opens LoginActivity
                // instead.
                if (app.getUser_2()==null) {
                    Intent intent = new Intent(HelpFaBuCheActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if(et_title.getText() == null || "".equals(et_title.getText().toString().trim())){
                    Toast.makeText(HelpFaBuCheActivity.this, "请输入标题后提交", Toast.LENGTH_SHORT).show();
                    et_title.setFocusable(true);
                    et_title.setFocusableInTouchMode(true);
                    et_title.requestFocus();
                }else if(et_message.getText() == null || "".equals(et_message.getText().toString().trim())){
                    Toast.makeText(HelpFaBuCheActivity.this, "请输入内容后提交", Toast.LENGTH_SHORT).show();
                    et_message.setFocusable(true);
                    et_message.setFocusableInTouchMode(true);
                    et_message.requestFocus();
                }else if(et_cfd.getText()==null||"".equals(et_cfd.getText().toString().trim())){
                    Toast.makeText(HelpFaBuCheActivity.this, "请输入出发地后提交", Toast.LENGTH_SHORT).show();
                    et_cfd.setFocusable(true);
                    et_cfd.setFocusableInTouchMode(true);
                    et_cfd.requestFocus();
                }else if(et_mdd.getText()==null||"".equals(et_mdd.getText().toString().trim())){
                    Toast.makeText(HelpFaBuCheActivity.this, "请输入目的地后提交", Toast.LENGTH_SHORT).show();
                    et_mdd.setFocusable(true);
                    et_mdd.setFocusableInTouchMode(true);
                    et_mdd.requestFocus();
                }else if(tv_cfsj.getText()==null||"".equals(tv_cfsj.getText().toString().trim())){
                    Toast.makeText(HelpFaBuCheActivity.this, "请输入出发时间后提交", Toast.LENGTH_SHORT).show();
                    tv_cfsj.setFocusable(true);
                    tv_cfsj.setFocusableInTouchMode(true);
                    tv_cfsj.requestFocus();
                }else if(et_cws.getText()==null||"".equals(et_cws.getText().toString().trim())){
                    Toast.makeText(HelpFaBuCheActivity.this, "请输入车位数后提交", Toast.LENGTH_SHORT).show();
                    et_cws.setFocusable(true);
                    et_cws.setFocusableInTouchMode(true);
                    et_cws.requestFocus();
                }else{

                    // With a reward required, the amount must be non-empty, must not be the
                    // literal "0", and must parse as a double. Either failure shows the same toast
                    // and returns before any request is built. Both branches reset xianjin and
                    // rrb, so rrbMoney and rmbMoney are always sent as 0.
                    if (!cb_mianfei.isChecked()){
                        if (et_totle.getText()==null
                                ||"".equals(et_totle.getText().toString().trim())
                                ||"0".equals(et_totle.getText().toString().trim())) {
                            Toast.makeText(HelpFaBuCheActivity.this,getResources().getString(R.string.toastMoney),Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        try {
                            totle = Double.parseDouble(et_totle.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(HelpFaBuCheActivity.this,getResources().getString(R.string.toastMoney),Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        xianjin = 0;
                        rrb = 0;
                    }else {
                        totle = 0;
                        xianjin = 0;
                        rrb = 0;
                    }
                    for(int i=0;i<UploadFile.filenames.size();i++){
                        Log.d("Bimp-----",UploadFile.filenames.get(i));
                    }
                    // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated
                    // in that order. The same millisecond string is also sent as the timestamp
                    // parameter, so both sides hash identical input.
                    String timestamp =""+System.currentTimeMillis();
                    RequestParams params = new RequestParams(Constants.URL+"/fbInterface/sfcfb");
                    // Multipart mode is needed because the attachments are added below as file
                    // body parameters next to these form fields.
                    params.setMultipart(true);
                    params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                    params.addParameter("type", Constants.TYPE);
                    params.addParameter("app_id", Constants.APP_ID);
                    params.addParameter("timestamp", timestamp);
                    params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+ Constants.APP_SECRET));
                    params.addParameter("title",et_title.getText().toString());
                    params.addParameter("detaile",et_message.getText().toString());
                    params.addParameter("rType",zhushou+1);
                    params.addParameter("startPlace",et_cfd.getText().toString());
                    params.addParameter("termini",et_mdd.getText().toString());
                    params.addParameter("carSeatNum",et_cws.getText().toString());
                    params.addParameter("startTime",tv_cfsj.getText().toString());
                    params.addParameter("mafType",dbid);
                    // carorhouse is fixed at 1 and validTime at 0. isAgency and isReward are 1/0
                    // flags taken from the two check boxes, with isReward inverted from
                    // cb_mianfei.
                    params.addParameter("carorhouse",1);
                    params.addParameter("isAgency",ck_tongcheng.isChecked()?1:0);
                    params.addParameter("isReward",cb_mianfei.isChecked()?0:1);
                    params.addParameter("rrbMoney",rrb);
                    params.addParameter("rmbMoney",xianjin);
                    params.addParameter("helporshare",type+1);
                    params.addParameter("createBy",app.getUser_2().getDbid());
                    params.addParameter("validTime",0);
                    params.addParameter("province",province);
                    // The city value is sent under the key "address", and AOI is sent as an empty
                    // string when it is null.
                    params.addParameter("address",city);
                    params.addParameter("county",county);
                    params.addParameter("street",street);
                    params.addParameter("tmpTotal",totle);
                    params.addParameter("addressNum",streetNum);
                    params.addParameter("addressTaste",AOI==null?"":AOI);
                    params.addParameter("detailedAddress",addressDetail);
                    params.addParameter("longitude",lng);
                    params.addParameter("latitude",lat);


                    // Each path in the shared list is attached in grid order as imagename0,
                    // imagename1 and so on, all with the type image/jpg.
                    for (int i=0;i<UploadFile.filenames.size();i++) {
                        params.addBodyParameter("imagename"+i, new File(UploadFile.filenames.get(i)), "image/jpg");
                    }
                    // The loading indicator stays up until one of the callbacks below calls
                    // dismissLoad.
                    showLoad(  "正在上传附件发布");
                    // The POST runs asynchronously. onFinished runs after success, error or
                    // cancellation, so the loading indicator is always dismissed there, even when
                    // onSuccess returns early.
                    x.http().post(params, new Callback.CommonCallback<String>(){
                        @Override
                        public void onSuccess(String result) {
                            Log.d("ImageActivity",result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Success means resp_code equals "000000". A missing key or a body
                                // that is not JSON raises JSONException, which shows the failure
                                // toast.
                                if ("000000".equals(jsonObject.getString("resp_code"))){
                                    Toast.makeText(HelpFaBuCheActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                                    String msgDbid = jsonObject.getString("msgDbid");
                                    // The detail screen class is looked up by a name stored in a
                                    // string resource. If the lookup gives null, the method
                                    // returns, leaving this form open after the success toast.
                                    Class detailClass = SysUtils.getClass(getResources().getString(R.string.className_sfpc));
                                    if(detailClass==null){
                                        return ;
                                    }
                                    Intent intent = new Intent(HelpFaBuCheActivity.this,detailClass);
                                    intent.putExtra("dbid",msgDbid);
                                    intent.putExtra("index",0);
                                    startActivityForResult(intent,2);
                                    // Finishing right after starting the detail screen takes the
                                    // form off the back stack, so Back does not return to a form
                                    // that was already submitted.
                                    finish();
                                    return;
                                }else{
                                    Toast.makeText(HelpFaBuCheActivity.this,"发布失败，请重试",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(HelpFaBuCheActivity.this,"发布失败，请重试",Toast.LENGTH_SHORT).show();
                            }
                            dismissLoad();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.d("ImageActivity","onError");
                            ex.printStackTrace();
                            Toast.makeText(HelpFaBuCheActivity.this,"发布失败，请重试",Toast.LENGTH_SHORT).show();
                            dismissLoad();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            Log.d("ImageActivity","onCancelled");
                            Toast.makeText(HelpFaBuCheActivity.this,"发布失败，请重试",Toast.LENGTH_SHORT).show();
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
     * Renders UploadFile.filenames as image cells, plus a trailing add cell while the list is
     * below UploadFile.max. getItem returns null and getItemId returns 0, so click handling relies
     * only on the position.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * selectedPosition and shape are only stored and returned for callers; getView does not
         * read them.
         */
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            Log.d("@@@@@@@@@@@@@@@@",""+(UploadFile.filenames.size() + 1));
            // With three paths and a larger max, the count is 4: three files plus the add cell.
            // Once the size equals max, the count is max and the add cell disappears.
            return (UploadFile.filenames.size() == UploadFile.max) ? UploadFile.max : UploadFile.filenames.size() + 1;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells reuse the ImageView cached in the tag, so findViewById runs only when
            // a cell is first inflated.
            ViewHolder holder = null;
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
            // The cell at the list size is the add cell, which loads a fixed icon from the app's
            // assets. Every other position loads the file at that path as a bitmap.
            if (position == UploadFile.filenames.size()) {
                Log.d("@@@",""+position);
                Glide.with(HelpFaBuCheActivity.this).load("file:///android_asset/"+"icon_addpic_unfocused.png").asBitmap().into(holder.image);
                if (position == UploadFile.max) {
                    holder.image.setVisibility(View.GONE);
                }
            }else{
                Log.d("####",position+"$$$"+ UploadFile.filenames.get(position));
                Glide.with(HelpFaBuCheActivity.this).load(new File(UploadFile.filenames.get(position))).asBitmap().into(holder.image);
            }

            return convertView;
        }

        /**
         * A message with what == 1 redraws the outer grid adapter; any other what value is
         * ignored.
         */
        @SuppressLint("HandlerLeak")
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

        public class ViewHolder {
            public ImageView image;
        }

    }

    /**
     * UploadFile.filenames is static and outlives this activity. Clearing it here keeps the next
     * form from starting with this form's attachments.
     */
    @Override
    protected void onDestroy() {
        UploadFile.filenames.clear();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reacts only to the spinner with id spin_one. After the skipped initial callback, each
        // selection shows a toast with the chosen item's text.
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

    /**
     * Millisecond name of the last camera capture, set in photo() and read when the TAKE_PICTURE
     * result arrives. The full path is rebuilt as SDPATH + fileName + ".JPEG".
     */
    String fileName;

    /**
     * Starts the system camera with a fixed output file under FileUtils.SDPATH, named from the
     * current milliseconds with a .JPEG suffix. The directory is created first if it is missing.
     * On Android 6 and later, both permissions must already be granted, and the output location is
     * a content URI from the FileProvider authority packageName + ".fileprovider". Older versions
     * pass a plain file URI. When permissions are missing, the same go-to-settings dialog as the
     * gallery button is shown.
     */
    public  void  photo(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否具有权限
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                Intent getImageByCamera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                //用时间生成照片的文件名
                fileName = String.valueOf(System.currentTimeMillis());
                //在指定存储区域存储文件
                File dir = new  File(FileUtils.SDPATH);
                if (!dir.exists()){
                    dir.mkdirs();
                }
                getImageByCamera.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(FileUtils.SDPATH  +fileName+".JPEG")));
                //限制视频的画质
                getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);

                startActivityForResult(getImageByCamera,TAKE_PICTURE);
            } else {
                ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(HelpFaBuCheActivity.this);
                customBuilder.setMessage("需要相机、存储权限").setOkBtn("去 设 置").setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent localIntent = new Intent(); //跳转到权限设置界面
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings",
                                    "com.android.settings.InstalledAppDetails");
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

            }
        }else{
            Intent getImageByCamera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            //用时间生成照片的文件名
            fileName = String.valueOf(System.currentTimeMillis());
            //在指定存储区域存储文件
            File dir = new  File(FileUtils.SDPATH);
            if (!dir.exists()){
                dir.mkdirs();
            }
            getImageByCamera.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(FileUtils.SDPATH  +fileName+".JPEG")));
            //限制视频的画质
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);

            startActivityForResult(getImageByCamera,TAKE_PICTURE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_help_rule:
                startActivity(new Intent(this, IssueRuleActivity.class));
                break;
        }
    }


    /**
     * Dispatches on the request code. Some cases add a path to the shared list themselves; the
     * picker cases only redraw the grid from whatever the list now holds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case TAKE_PICTURE:
                //拍照
                if(UploadFile.filenames.size()<UploadFile.max&&resultCode== Activity.RESULT_OK){
                    if(fileName!=null){
                        UploadFile.filenames.add(FileUtils.SDPATH  +fileName+ ".JPEG");
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case TAKE_PHOTO:
                //接收到的图片信息
                adapter.notifyDataSetChanged();
                break;
            case CREATE_VIDEO:
                // On an OK result, reads the recorded video's path and opens it with
                // MediaMetadataRetriever. It grabs a frame as a thumbnail, prints the date and
                // MIME metadata, and releases the retriever. It then wraps the path and thumbnail
                // in a FILEINFO and adds the path to the shared list.
                if(resultCode== Activity.RESULT_OK){
                    //接受到的视频文件路径 或者拍摄视频的本地地址
                    String fileName = data.getStringExtra("fileName");

                    //设置路径-本地视频存在的路径
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(fileName);
                    //获得第一帧图片
                    Bitmap bitmap = mmr.getFrameAtTime();

                    //开始解析
                    System.out.println("" + mmr.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DATE));
                    System.out.println("" + mmr.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_MIMETYPE));

                    try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); } // API 29 起 release 可抛 IOException
                    FILEINFO fileinfo = new FILEINFO();
                    //设置视频的本地地址
                    fileinfo.setFilePath(fileName);
                    //设置第一帧图片
                    fileinfo.setThumbnail(bitmap);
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
            case  TAKE_ADDRESS:
                // The map screen reports a choice with result code 1 rather than RESULT_OK; any
                // other code leaves the address untouched. Coordinates fall back to their current
                // values when the extras are missing.
                if (resultCode==1) {
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    county = data.getStringExtra("county");
                    street = data.getStringExtra("street");
                    streetNum = data.getStringExtra("streetNum");
                    AOI = data.getStringExtra("AOI");
                    addressDetail = data.getStringExtra("addressDetail");
                    lng = data.getDoubleExtra("lng", lng);
                    lat = data.getDoubleExtra("lat", lat);
                    // An empty returned detail address is rebuilt from the parts, the same way
                    // initView does it, before it is shown.
                    if (addressDetail == null || "".equals(addressDetail)) {
                        addressDetail =(province != null ? province : "")
                                + (city != null ? city : "")
                                + (county != null ? county : "")
                                + (street != null ? street : "");
                    }
                    tv_address.setText(addressDetail);
                }
                break;

        }
    }

}
