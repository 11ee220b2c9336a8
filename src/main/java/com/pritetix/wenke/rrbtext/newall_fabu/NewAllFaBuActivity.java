/*
 * Builds and submits a publish form for one category, whose name arrives in the "className" intent
 * extra. The user fills the fields that category needs, picks a category, location and time, and
 * attaches media; the form is then posted as one multipart request. onCreate runs its steps in a
 * fixed order. NewFBType is built from className first, because initView, initDataPopWindow and
 * initData read it. initView finds the views before initClick attaches listeners to them.
 * initPopup comes last because it reads firstList.get(0). Attached file paths live in the static
 * UploadFile.filenames list, which the grid adapter, onActivityResult, tiJiao and onDestroy all
 * share.
 */
package com.pritetix.wenke.rrbtext.newall_fabu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.Test.VideoTest;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.FileShowActivity;
import com.pritetix.wenke.rrbtext.activity.ImageSelectActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.VideoSelectActivity;
import com.pritetix.wenke.rrbtext.activity_public.MapSelectActivity;
import com.pritetix.wenke.rrbtext.adaper.FirstClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.SecondClassAdapter;
import com.pritetix.wenke.rrbtext.dialog.SelectDateDialog;
import com.pritetix.wenke.rrbtext.entity.FILEINFO;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;
import com.pritetix.wenke.rrbtext.entity.SecondClassItem;
import com.pritetix.wenke.rrbtext.newall_fabu_popupwindow.CascadingMenuViewOnSelectListener;
import com.pritetix.wenke.rrbtext.newall_fabu_popupwindow.MenuItem;
import com.pritetix.wenke.rrbtext.public_class.CheckPermission;
import com.pritetix.wenke.rrbtext.public_class.PermissionActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.utils.UploadFile;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;
import com.pritetix.wenke.rrbtext.view.FileUtils;
import com.pritetix.wenke.rrbtext.view.NoScrollGridView;
import com.pritetix.wenke.rrbtext.view.WheelView;
import com.pritetix.wenke.rrbtext.wight.ClearEditText;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * Location values (province, city, county, street, streetNum, AOI, addressDetail, lat, lng) and
 * app are not declared here, so they come from the BaseActivity hierarchy. This class reads them
 * for the address picker and the request, and writes them from the picker's result.
 */
public class NewAllFaBuActivity extends BaseActivity {

    private static final String TAG = "NewAllFaBuActivity";

    /**
     * Camera plus storage permissions. This array is passed to checkPermission.permissionSet
     * before the camera or the image picker opens; when that call returns true, PermissionActivity
     * is started with it instead.
     */
    static final String[] PERMISSION = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Location permission set, handed to PermissionActivity by startPermissionActivity2.
     */
    static final String[] PERMISSION2 = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Two-column category chooser built in initPopup: leftLV lists firstList, and rightLV lists
     * the second-level items of the chosen row.
     */
    private PopupWindow popupWindow;
    private ListView leftLV;
    private ListView rightLV;

    private Context context;
    private View parentView;
    private Animation animIn;//底部弹出
    private Animation animOut;//底部撤出
    private View darkView;//变暗
    private TextView tv_address;
    /**
     * Dbid and name of the last first-level row chosen in the category chooser. handleResult
     * receives them as the parent of the selection. The dismiss listener resets both to
     * firstList's first entry each time the chooser closes.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";
    /**
     * Holds the latest category selection. handleResult creates it on first use and then
     * overwrites it on every later choice.
     */
    private SecondClassItem currentItem;
    /**
     * Filled by initDataPopWindow2 with one entry per name that NewFBType supplies. initPopup and
     * the chooser's dismiss listener read index 0, so this list must be non-empty before initPopup
     * runs.
     */
    private List<FirstClassItem> firstList = new ArrayList<>();
    /**
     * Backing list of the right-hand SecondClassAdapter. updateSecondListView refills it in place,
     * so the adapter keeps seeing the same list object.
     */
    private List<SecondClassItem> secondList;
    private Button btn_ok;

    //弹出界面_new
    private RadioGroup rg_fabu;//类型选求助和共享
    /**
     * Each row X has a partner layout X0, and every pair is handed to publishType.fabuLinearLayout
     * in onCreate. The time-limit row ll_shixian also opens popTime when tapped.
     */
    private LinearLayout ll_shixian, ll_shixian0;//时限
    private LinearLayout cfd, cfd0;//出发地
    private LinearLayout mdd, mdd0;//目的地
    private LinearLayout cfrq, cfrq0;
    private LinearLayout leixing, leixing0;
    private LinearLayout fabu_work, fabu_work0;//需多少天
    private LinearLayout fabu_jiage, fabu_jiage0;//需多少人民币
    private LinearLayout yaoqiu, yaoqiu0;

    /**
     * et_xmlx, et_xmyq and et_work are only checked for some categories, yet tiJiao always sends
     * their text, which is empty where the category does not use them.
     */
    private EditText et_xmlx, et_xmyq, et_work;
    private EditText et_totle;

    private LinearLayout cws, cws0;//车位数
    private TextView cfdname;//出发地改名
    private EditText et_cfd;
    private EditText et_mdd;
    private TextView tv_shixian;
    private TextView tv_work;
    private LinearLayout gongl;//攻略
    /**
     * Media chooser sheet built in init and shown from the grid's add cell. ll_popup is its
     * animated content.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    /**
     * Set by rg_fabu: 0 for the rb_bangzhu choice and 1 for rb_gongxiang. tiJiao sends type + 1,
     * so the server sees 1 or 2.
     */
    private int type = 0;//类型
    /**
     * Id of the chosen category. It stays empty until handleResult or
     * NMCascadingMenuViewOnSelectListener sets it, and an empty value blocks submission. It is
     * sent under the key returned by publishType.go2JFL02.
     */
    private String dbid2 = "";
    private EditText et_cws;
    private ClearEditText et_title;
    private ClearEditText et_message;

    private NoScrollGridView noScrollgridview;
    private GridAdapter adapter;
    private ImageView img_class;
    private TextView text_class;

    private LinearLayout menuViewPopWindow;

    /**
     * Time-limit wheel sheet built by initTime. day, hour and minute hold the wheel values, all
     * starting at 0. For the tckd category, submission is refused while all three are 0.
     */
    private PopupWindow popTime = null;
    private int day = 0;
    private int hour = 0;
    private int minute = 0;

    private LinearLayout ll_popupTime;

    private LinearLayout ll_address;//选择地址

    /**
     * Built in onCreate from className. It supplies the request URL, the category key name, the
     * icon, the chooser entries and the row visibility for this form.
     */
    private NewFBType publishType;

    /**
     * Price entered in et_totle, parsed at submit time, or forced to 0 for the hjbh category.
     * tiJiao sends it as tmpTotal, needing and proReward, and uses it to decide isReward.
     */
    int totle = 0;

    private String str_title;
    private String str_message;

    private String className;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in parentView because both bottom sheets are later shown with
        // showAtLocation anchored to it.
        parentView = getLayoutInflater().inflate(R.layout.activity_new_all_fa_bu, null);
        setContentView(parentView);

        context = this;
        // activity, checkPermission and intent are fields declared lower in the class.
        // checkPermission must exist before any media button is tapped.
        activity = this;
        checkPermission = new CheckPermission(this);

        intent = getIntent();

        // The caller must supply this extra: className is compared with .equals in validation,
        // initData and tiJiao, and it is passed to SysUtils.getClass after a successful post.
        className = intent.getStringExtra("className");

        Log.d(TAG, "进入的哪个分类" + className);

        // Created before initView and the later init steps, because all of them ask this object
        // for category-specific values.
        publishType = new NewFBType(className, this);

        initView();
        // Runs after initView, since every layout passed here must already have been found.
        publishType.fabuLinearLayout(fabu_jiage, fabu_jiage0,
                fabu_work, fabu_work0,
                leixing, leixing0,
                yaoqiu, yaoqiu0,
                cfd, cfd0, mdd, mdd0,
                cfrq, cfrq0, cws, cws0,
                ll_shixian, ll_shixian0);

        // initClick needs the views from initView and popTime from initTime. initData then checks
        // the radio buttons, which fires the listeners registered here.
        initClick();
        initDataPopWindow();
        initData();
        init();
        // Runs last because it reads firstList, which initDataPopWindow fills, and it needs the
        // list to be non-empty.
        initPopup();
    }


    private void initDataPopWindow() {
        initDataPopWindow2();
    }

    /**
     * Turns NewFBType's parallel name and dbid arrays into first-level chooser rows; the dbid
     * array must be at least as long as the name array. Each row gets a fresh empty sub-list. As a
     * result, a tap in the left list takes the no-sub-category branch and selects at once.
     * Example: names {A, B} with ids {1, 2} give two rows, and tapping B sets dbid2 to "2".
     */
    private void initDataPopWindow2() {
        String[] go2PopWindowName = publishType.go2PopWindowName();
        String[] go2PopWindowDbid = publishType.go2PopWindowDbid();

        for (int i = 0; i < go2PopWindowName.length; i++) {
            List<SecondClassItem> scis = new ArrayList<>();
            FirstClassItem fci = new FirstClassItem(go2PopWindowDbid[i], go2PopWindowName[i], scis);
            firstList.add(fci);
        }
    }

    private void initClick() {
        // Slides the time-limit wheel sheet up from the bottom of parentView. The chosen values
        // reach day, hour and minute through the wheel listeners in initTime.
        ll_shixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_popupTime.startAnimation(AnimationUtils
                        .loadAnimation(NewAllFaBuActivity.this, R.anim.activity_translate_in));
                popTime.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        });

        // Opens a date-time dialog preset to the current moment. Calendar's month is already
        // zero-based and the day is passed as day-of-month minus one, so both reach the builder as
        // zero-based indexes.
        tv_cfsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(System.currentTimeMillis()));

                SelectDateDialog.Builder customBuilder = new SelectDateDialog.Builder(NewAllFaBuActivity.this);
                customBuilder
                        .setCurrentYear(calendar.get(Calendar.YEAR))
                        .setCurrentMoth(calendar.get(Calendar.MONTH))
                        .setCurrentDay(calendar.get(Calendar.DAY_OF_MONTH) - 1)
                        .setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY))
                        .setCurrentMin(calendar.get(Calendar.MINUTE))
                        .setListener(new SelectDateDialog.Builder.ClickListener() {
                            @Override
                            public void click(String year, String month, String day, String hour, String min) {
                                selectDateDialog.dismiss();

                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(new Date(System.currentTimeMillis()));
                                //判断：大于当前时间则通过，否则提示时间不正确
                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                try {
                                    // The parts are joined without padding. SimpleDateFormat still
                                    // parses single-digit fields, because numeric fields are read
                                    // regardless of width.
                                    Date date = sdf.parse(year + "-" + month + "-" + day + " " + hour + ":" + min);
                                    Calendar calendar2 = Calendar.getInstance();
                                    calendar2.setTime(date);

                                    Log.d("@@@", calendar.getTimeInMillis() + "===" + calendar2.getTimeInMillis());
                                    // The current time carries seconds and milliseconds while the
                                    // parsed time starts at second zero. Choosing the current
                                    // minute therefore counts as past and is refused; only later
                                    // minutes pass.
                                    if (calendar.compareTo(calendar2) > 0) {
                                        Toast.makeText(NewAllFaBuActivity.this, "出发时间不能小于当前时间", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Only hour and minute are zero-padded. For example, hour
                                        // "9" and min "5" become "09:05", while month and day stay
                                        // as given, so tv_cfsj may read like "...-3-7 09:05".
                                        int intHour = Integer.parseInt(hour);
                                        int intmin = Integer.parseInt(min);


                                        if (intHour >= 0 && intHour < 10) {
                                            hour = "0" + hour;
                                        }
                                        if (intmin >= 0 && intmin < 10) {
                                            min = "0" + min;
                                        }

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

        gongl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, GongLueActivity.class));
            }
        });
        // Toggles the category chooser, dropping it down below the category row.
        menuViewPopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(findViewById(R.id.menuViewPopWindow));
                }
            }

        });

        // Switches between the two publish kinds. It updates type and swaps the title and price
        // hints to match. initData's call to check(R.id.rb_bangzhu) fires this listener once at
        // start-up.
        rg_fabu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_bangzhu:
                        type = 0;
                        et_title.setHint(getResources().getString(R.string.allFB_QZ1));
                        et_totle.setHint("输入支付的报酬（元）");
                        break;
                    case R.id.rb_gongxiang:
                        type = 1;
                        et_title.setHint(getResources().getString(R.string.allFB_GX1));
                        et_totle.setHint("输入服务的价格（元）");
                        break;
                }
            }
        });


        // isAgency follows the scope buttons (1 for rg_fbfw01, 0 for rg_fbfw02). initData checks
        // rg_fbfw01, so the default is 1.
        rg_fbfw.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rg_fbfw01:
                        Log.d(TAG, "同城");
                        isAgency = 1;
                        break;
                    case R.id.rg_fbfw02:
                        Log.d(TAG, "全国");
                        isAgency = 0;
                        break;
                }
            }
        });

        // Submission checks run in a fixed order: login, title, message, category, price, then the
        // category-specific fields, then address. The first failure shows a toast, usually focuses
        // the related field, and stops. Only when everything passes does tiJiao send the request.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交
                if (app.getUser_2() == null) {
                    // With no logged-in user, nothing is validated; the login screen opens and the
                    // form keeps its contents.
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {

                    if (et_title.getText() == null ||
                            et_title.getText().toString().trim().equals("")) {
                        Toast.makeText(context, "请输入标题后提交", Toast.LENGTH_SHORT).show();
                        et_title.setFocusable(true);
                        et_title.setFocusableInTouchMode(true);
                        et_title.requestFocus();
                    } else if (et_message.getText() == null ||
                            et_message.getText().toString().trim().equals("")) {
                        Toast.makeText(context, "请输入内容后提交", Toast.LENGTH_SHORT).show();
                        et_message.setFocusable(true);
                        et_message.setFocusableInTouchMode(true);
                        et_message.requestFocus();
                    } else if (dbid2.equals("")) {
                        Toast.makeText(context, "请选择分类后提交", Toast.LENGTH_SHORT).show();
                        et_message.setFocusable(true);
                        et_message.setFocusableInTouchMode(true);
                        et_message.requestFocus();
                    } else {
                        // The hjbh category has no price field to check, so the price is fixed at
                        // 0, which later sends isReward 0.
                        if (className.equals(getResources().getString(R.string.className_hjbh))) {
                            totle = 0;
                        } else {
                            if (et_totle.getText() == null ||
                                    et_totle.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "请填写价格后提交\n填0为免费", Toast.LENGTH_SHORT).show();
                                et_message.setFocusable(true);
                                et_message.setFocusableInTouchMode(true);
                                et_message.requestFocus();
                                return;
                            } else {
                                // The field must hold a plain integer. The text is trimmed before
                                // parsing, and anything else, such as "1.5", is refused with a toast.
                                try {
                                    totle = Integer.parseInt(et_totle.getText().toString().trim());
                                } catch (NumberFormatException e) {
                                    Toast.makeText(context, "请填写正确的价格后提交", Toast.LENGTH_SHORT).show();
                                    et_totle.requestFocus();
                                    return;
                                }
                            }
                        }

                        // The cybf category additionally needs et_work as a whole number from 1 to
                        // 9999, plus non-empty type and requirement fields.
                        if (className.equals(getResources().getString(R.string.className_cybf))) {
                            if (et_work.getText() == null ||
                                    et_work.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "请输入周期后提交", Toast.LENGTH_SHORT).show();
                                et_work.setFocusable(true);
                                et_work.setFocusableInTouchMode(true);
                                et_work.requestFocus();
                                return;
                            } else {
                                int period = Integer.parseInt(et_work.getText().toString().trim());
                                // Range check with inclusive ends: "1" and "9999" pass, while "0"
                                // and "10000" show the range toast.
                                if (period < 1 || period > 9999) {
                                    Toast.makeText(context, "周期范围(1~9999)", Toast.LENGTH_SHORT).show();
                                    et_work.setFocusable(true);
                                    et_work.setFocusableInTouchMode(true);
                                    et_work.requestFocus();
                                    return;
                                }
                            }

                            if (et_xmlx.getText() == null ||
                                    et_xmlx.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "请输入类型后提交", Toast.LENGTH_SHORT).show();
                                et_xmlx.setFocusable(true);
                                et_xmlx.setFocusableInTouchMode(true);
                                et_xmlx.requestFocus();
                                return;
                            }

                            if (et_xmyq.getText() == null ||
                                    et_xmyq.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "请输入要求后提交", Toast.LENGTH_SHORT).show();
                                et_xmyq.setFocusable(true);
                                et_xmyq.setFocusableInTouchMode(true);
                                et_xmyq.requestFocus();
                                return;
                            }
                        }

                        // The cysj, cpcz and fwcz categories need et_work as a term of 1 to 9999,
                        // using the same inclusive range as the cybf check.
                        if (className.equals(getResources().getString(R.string.className_cysj)) ||
                                className.equals(getResources().getString(R.string.className_cpcz)) ||
                                className.equals(getResources().getString(R.string.className_fwcz))) {
                            if (et_work.getText() == null ||
                                    et_work.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "请输入租赁期限后提交", Toast.LENGTH_SHORT).show();
                                et_message.setFocusable(true);
                                et_message.setFocusableInTouchMode(true);
                                et_message.requestFocus();
                                return;
                            } else {
                                int period = Integer.parseInt(et_work.getText().toString().trim());
                                if (period < 1 || period > 9999) {
                                    Toast.makeText(context, "租赁期限范围(1~9999)", Toast.LENGTH_SHORT).show();
                                    et_work.setFocusable(true);
                                    et_work.setFocusableInTouchMode(true);
                                    et_work.requestFocus();
                                    return;
                                }
                            }
                        }

                        // The sfpc category needs start place, destination, departure time and
                        // seat count. tv_cfsj only gets text from the date dialog, so the dialog
                        // must have accepted a future time.
                        if (className.equals(getResources().getString(R.string.className_sfpc))) {
                            if (et_cfd.getText() == null ||
                                    et_cfd.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "请输入出发地后提交", Toast.LENGTH_SHORT).show();
                                et_cfd.setFocusable(true);
                                et_cfd.setFocusableInTouchMode(true);
                                et_cfd.requestFocus();
                                return;
                            }

                            if (et_mdd.getText() == null ||
                                    et_mdd.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "请输入目的地后提交", Toast.LENGTH_SHORT).show();
                                et_mdd.setFocusable(true);
                                et_mdd.setFocusableInTouchMode(true);
                                et_mdd.requestFocus();
                                return;
                            }

                            if (tv_cfsj.getText() == null ||
                                    tv_cfsj.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "请输入出发时间后提交", Toast.LENGTH_SHORT).show();
                                tv_cfsj.setFocusable(true);
                                tv_cfsj.setFocusableInTouchMode(true);
                                tv_cfsj.requestFocus();
                                return;
                            }

                            if (et_cws.getText() == null ||
                                    et_cws.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "请输入车位数后提交", Toast.LENGTH_SHORT).show();
                                et_cws.setFocusable(true);
                                et_cws.setFocusableInTouchMode(true);
                                et_cws.requestFocus();
                                return;
                            }
                        }


                        // The tckd category needs start place and destination, plus a time limit
                        // from the wheels. Any non-zero value passes; for example 0 days 0 hours 5
                        // minutes is accepted.
                        if (className.equals(getResources().getString(R.string.className_tckd))) {
                            if (et_cfd.getText() == null ||
                                    et_cfd.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "请输入出发地后提交", Toast.LENGTH_SHORT).show();
                                et_cfd.setFocusable(true);
                                et_cfd.setFocusableInTouchMode(true);
                                et_cfd.requestFocus();
                                return;
                            }

                            if (et_mdd.getText() == null ||
                                    et_mdd.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "请输入目的地后提交", Toast.LENGTH_SHORT).show();
                                et_mdd.setFocusable(true);
                                et_mdd.setFocusableInTouchMode(true);
                                et_mdd.requestFocus();
                                return;
                            }

                            // Zero in all three wheels means no limit was chosen, since the wheels
                            // start at 0 and nothing else changes them.
                            if (day == 0 && hour == 0 && minute == 0) {
                                Toast.makeText(context, "请选择时限后提交", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        }

                        // initData replaces an empty address with the weizidingwei placeholder, so
                        // this check refuses submission until MapSelectActivity returns a real
                        // address or the inherited value already held one.
                        if (addressDetail == null || "".equals(addressDetail)
                                || addressDetail.equals(getResources().getString(R.string.weizidingwei))) {
                            Toast.makeText(context, getResources().getString(R.string.weizishouquan), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        tiJiao();
                    }
                }
            }
        });

        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current location values to the map picker so it can start from them.
                // The chosen address comes back under TAKE_ADDRESS.
                Intent intent = new Intent(context, MapSelectActivity.class);

                intent.putExtra("province", province);//省份
                intent.putExtra("city", city);//城市
                intent.putExtra("county", county);//县/区
                intent.putExtra("street", street);//街道
                intent.putExtra("streetNum", streetNum);//门牌号
                intent.putExtra("addressDetail", addressDetail);//详细的地址描述
                intent.putExtra("lat", lat);//纬度
                intent.putExtra("lng", lng);//经度

                startActivityForResult(intent, TAKE_ADDRESS);

            }
        });

        // The grid shows one cell per attached file and then an add cell at index
        // filenames.size(). Only the add cell reacts: it opens the media sheet, or shows a limit
        // toast when the list is full. init() later sets a new adapter and new listeners on this
        // same grid, and those replace these.
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (arg2 == UploadFile.filenames.size()) {
                    Log.i("ddddddd", "----------");
                    if (UploadFile.filenames.size() >= UploadFile.max) {
                        Toast.makeText(context, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
                        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        // Long-pressing a file cell removes that path from the shared list and redraws the grid.
        // Returning false leaves the event unconsumed.
        noScrollgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                           long arg3) {
                if (arg2 < UploadFile.filenames.size()) {
                    UploadFile.filenames.remove(arg2);
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    private void initView() {

        // Builds popTime and its wheels before the views are looked up, so the time-limit row
        // already has a sheet to open.
        initTime();

        et_cfd = (EditText) findViewById(R.id.et_cfd);
        et_mdd = (EditText) findViewById(R.id.et_mdd);
        tv_work = (TextView) findViewById(R.id.tv_work);
        tv_shixian = (TextView) findViewById(R.id.tv_shixian);
        tv_cfsj = (TextView) findViewById(R.id.tv_cfsj);
        cfdname = (TextView) findViewById(R.id.cfdname);
        et_cws = (EditText) findViewById(R.id.et_cws);
        et_xmlx = (EditText) findViewById(R.id.et_xmlx);
        et_xmyq = (EditText) findViewById(R.id.et_xmyq);
        et_work = (EditText) findViewById(R.id.et_work);
        et_totle = (EditText) findViewById(R.id.et_totle);

        ll_shixian = (LinearLayout) findViewById(R.id.ll_shixian);
        ll_shixian0 = (LinearLayout) findViewById(R.id.ll_shixian0);

        cfd = (LinearLayout) findViewById(R.id.cfd);
        mdd = (LinearLayout) findViewById(R.id.mdd);
        cfrq = (LinearLayout) findViewById(R.id.cfrq);
        cws = (LinearLayout) findViewById(R.id.cws);
        cfd0 = (LinearLayout) findViewById(R.id.cfd0);
        mdd0 = (LinearLayout) findViewById(R.id.mdd0);
        cfrq0 = (LinearLayout) findViewById(R.id.cfrq0);
        cws0 = (LinearLayout) findViewById(R.id.cws0);

        yaoqiu = (LinearLayout) findViewById(R.id.yaoqiu);
        yaoqiu0 = (LinearLayout) findViewById(R.id.yaoqiu0);

        leixing = (LinearLayout) findViewById(R.id.leixing);
        leixing0 = (LinearLayout) findViewById(R.id.leixing0);

        fabu_work = (LinearLayout) findViewById(R.id.fabu_work);
        fabu_work0 = (LinearLayout) findViewById(R.id.fabu_work0);
        fabu_jiage = (LinearLayout) findViewById(R.id.fabu_jiage);
        fabu_jiage0 = (LinearLayout) findViewById(R.id.fabu_jiage0);
        //攻略
        gongl = (LinearLayout) findViewById(R.id.gongl);
        menuViewPopWindow = (LinearLayout) findViewById(R.id.menuViewPopWindow);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);


        rg_fabu = (RadioGroup) findViewById(R.id.rg_fabu);
        rg_fbfw = (RadioGroup) findViewById(R.id.rg_fbfw);
        et_title = (ClearEditText) findViewById(R.id.et_title);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        img_class = (ImageView) findViewById(R.id.img_class);
        text_class = (TextView) findViewById(R.id.text_class);

        // A transparent selector hides the default highlight on grid cells.
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        noScrollgridview.setAdapter(adapter);
    }

    private void initData() {
        // These check calls fire the listeners registered in initClick, which sets type to 0 and
        // isAgency to 1 as the starting state.
        rg_fabu.check(R.id.rb_bangzhu);//选中求助
        rg_fbfw.check(R.id.rg_fbfw01);//选中同城
        et_title.setHint(getResources().getString(R.string.allFB_QZ1));
        et_message.setHint(getResources().getString(R.string.allFB_QZ2));

        // With no known address, the placeholder text is stored in addressDetail itself and shown
        // in red. The submit check and tiJiao both compare against that same placeholder.
        if (addressDetail == null || "".equals(addressDetail) ||
                addressDetail.equals(getResources().getString(R.string.weizidingwei))) {

            addressDetail = getResources().getString(R.string.weizidingwei);
            tv_address.setTextColor(getResources().getColor(R.color.red));
            tv_address.setText(addressDetail);
        } else {
            tv_address.setText(addressDetail);
        }

        img_class.setImageResource(publishType.goImg());
        Log.d(TAG, "图标：" + publishType.goImg());

        // Only some categories relabel shared rows. The same fields serve several categories and
        // differ only in their captions.
        if (className.equals(getResources().getString(R.string.className_tckd))) {
            cfdname.setText("出发地");
        }

        if (className.equals(getResources().getString(R.string.className_cpcz)) ||
                className.equals(getResources().getString(R.string.className_fwcz))) {
            tv_work.setText("租赁期限");
        }
    }

    /**
     * Collects every form value into one multipart body and posts it to Constants.URL plus the
     * path from publishType. Fields a category does not use are still sent, with empty text or 0.
     * The caller, btn_ok, has already checked that a user is logged in.
     */
    private void tiJiao() {
        Log.d(TAG, "请求接口");
        String url = publishType.goURL();
        Log.d(TAG, "url：" + publishType.goURL());

        String jfl02 = publishType.go2JFL02();
        Log.d(TAG, "jfl02：" + publishType.go2JFL02());

        // Both stay 0, so rrbMoney and rmbMoney are always sent as 0.
        int rrb = 0;
        int xianjin = 0;

        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order.
        // The timestamp is also sent, so the server can rebuild the same string.
        String timestamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams(Constants.URL + url);
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("type", Constants.TYPE));
        list.add(new KeyValue("app_id", Constants.APP_ID));
        list.add(new KeyValue("timestamp", timestamp));
        list.add(new KeyValue("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET)));
        list.add(new KeyValue("title", et_title.getText().toString()));
        list.add(new KeyValue("introduction", ""));
        list.add(new KeyValue("detaile", et_message.getText().toString()));
        // The category id goes under a key chosen per category by publishType, not under a fixed
        // name.
        list.add(new KeyValue(jfl02, dbid2));
        list.add(new KeyValue("isAgency", isAgency));
        //是否有人民币_没有传 0  有传 1
        if (totle == 0) {
            list.add(new KeyValue("isReward", 0));//是否有人民币 totle默认就是0
        } else {
            list.add(new KeyValue("isReward", 1));//是否有人民币  totle默认就是0
        }
        list.add(new KeyValue("rrbMoney", rrb));//人人币  默认没有就传 0
        list.add(new KeyValue("rmbMoney", xianjin));//现金  默认没有就传 0
        list.add(new KeyValue("helporshare", type + 1));//求助或者共享，客户端控制加1

        // getUser_2() cannot be null here, because btn_ok only calls tiJiao from its logged-in
        // branch.
        list.add(new KeyValue("createBy", app.getUser_2().getDbid()));

        list.add(new KeyValue("province", province));//省份
        list.add(new KeyValue("address", city));//城市
        list.add(new KeyValue("county", county));//县/区
        list.add(new KeyValue("street", street));//街道
        list.add(new KeyValue("tmpTotal", totle));
        list.add(new KeyValue("needing", totle));


        list.add(new KeyValue("addressNum", streetNum));//门牌号
        list.add(new KeyValue("addressTaste", AOI == null ? "" : AOI));//广义地址描述
        // If the address is still the placeholder, the weizikong string is sent instead of the
        // placeholder text.
        if (addressDetail == null || addressDetail.equals("")
                || addressDetail.equals(getResources().getString(R.string.weizidingwei))) {
            list.add(new KeyValue("detailedAddress", getResources().getString(R.string.weizikong)));//经纬度标记位置描述
        } else {
            list.add(new KeyValue("detailedAddress", addressDetail));//经纬度标记位置描述
        }

        list.add(new KeyValue("longitude", lng));//经度
        list.add(new KeyValue("latitude", lat));//纬度

        Log.d(TAG, "经纬度: " + lng);
        Log.d(TAG, "经纬度: " + lat);

        // The same et_work text is sent under proCyc, goinDate, cycTime and buyDate, so whichever
        // key the category's endpoint reads receives the period.
        list.add(new KeyValue("proAsk", et_xmyq.getText().toString()));
        list.add(new KeyValue("proCyc", et_work.getText().toString()));
        list.add(new KeyValue("goinDate", et_work.getText().toString()));
        list.add(new KeyValue("cycTime", et_work.getText().toString()));
        list.add(new KeyValue("buyDate", et_work.getText().toString()));
        list.add(new KeyValue("proReward", totle));

        list.add(new KeyValue("proType", et_xmlx.getText().toString()));

        list.add(new KeyValue("startPlace", et_cfd.getText().toString()));
        list.add(new KeyValue("termini", et_mdd.getText().toString()));
        list.add(new KeyValue("carSeatNum", et_cws.getText().toString()));
        list.add(new KeyValue("startTime", tv_cfsj.getText().toString()));
        list.add(new KeyValue("endPlace", et_mdd.getText().toString()));

        if (className.equals(getResources().getString(R.string.className_tckd))) {
            // The limit is converted to seconds. For example, 1 day 2 hours 3 minutes gives (1440
            // + 120 + 3) * 60 = 93780. The largest wheel values, 29 days 23 hours 59 minutes, give
            // 2591940, well within int range.
            list.add(new KeyValue("validTime", (day * 24 * 60 + hour * 60 + minute) * 60));
            Log.d(TAG, "validTime: " + ((day * 24 * 60 + hour * 60 + minute) * 60));
        } else {
            list.add(new KeyValue("validTime", 0));
        }

        // Each attached path becomes a file part named imagename0, imagename1 and so on, in list
        // order. Video paths added under CREATE_VIDEO are sent the same way.
        for (int i = 0; i < UploadFile.filenames.size(); i++) {
            list.add(new KeyValue("imagename" + i, new File(UploadFile.filenames.get(i))));
        }


        params.setRequestBody(new MultipartBody(list, "UTF-8"));
        showLoad("正在发布请稍等");
        // showLoad runs before posting. dismissLoad runs again in onFinished, which follows each
        // of the other callbacks.
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                Log.d("第一个", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "000000" in resp_code marks success. The new message's msgDbid is then
                    // passed to the detail screen for this category, and this form is finished.
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        String msgDbid = jsonObject.getString("msgDbid");
                        Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                        Class forword = SysUtils.getClass(className);
                        // When SysUtils.getClass knows no screen for className, the method returns
                        // before navigating. The form stays open, and onFinished still dismisses
                        // the loading view.
                        if (forword == null) return;
                        Intent intent = new Intent(context, forword);
                        intent.putExtra("dbid", msgDbid);
                        intent.putExtra("index", 0);
                        startActivityForResult(intent, TAKE_PHOTO);
                        finish();
                        return;
                    } else {
                        Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                }
                dismissLoad();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("第二个", "onError");
                ex.printStackTrace();
                Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("ImageActivity333", "onCancelled");
                Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity444", "onFinished");
                dismissLoad();
            }
        });
    }


    /**
     * Adapter for the attachment grid. It reads the static UploadFile.filenames directly and holds
     * no copy of it, so a refresh through notifyDataSetChanged picks up any change to that list.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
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

        /**
         * Refreshes the outer adapter field when it receives message 1.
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

        /**
         * One cell per file plus an add cell, until the list reaches max. With 3 files the grid
         * has 4 cells; with max files it has exactly max cells and no add cell.
         */
        public int getCount() {
            Log.d("@@@@@@@@@@@@@@@@", UploadFile.filenames.size() + 1 + "");
            if (UploadFile.filenames.size() == UploadFile.max) {
                return UploadFile.max;
            }
            return (UploadFile.filenames.size() + 1);
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Standard holder pattern: a recycled cell reuses its ImageView from the tag, and only a
         * new cell inflates the layout.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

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
            //最后一格显示添加图标
            if (position == UploadFile.filenames.size()) {
                Log.d("@@@", position + "");
                Glide.with(context)
                        .load("file:///android_asset/" + "icon_addpic_unfocused" + ".png")
                        .asBitmap()
                        .into(holder.image);
                if (position == UploadFile.max) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                Log.d("####", position + "$$$" + UploadFile.filenames.get(position));
                // Other cells show the file at the same index in the shared list, decoded by Glide
                // as a bitmap.
                Glide.with(context)
                        .load(new File(UploadFile.filenames.get(position)))
                        .asBitmap()
                        .into(holder.image);
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case TAKE_PICTURE:
                // The camera wrote to SDPATH + fileName + ".JPEG", the path photo() chose, so the
                // same path is rebuilt here. It is added only when the capture succeeded and the
                // list still has room.
                if (UploadFile.filenames.size() < UploadFile.max && resultCode == RESULT_OK && fileName != null) {
                    UploadFile.filenames.add(FileUtils.SDPATH + fileName + ".JPEG");
                    adapter.notifyDataSetChanged();
                }
                break;
            // The picker screens return here only to trigger a redraw. The grid then shows
            // whatever the shared list now holds.
            case TAKE_PHOTO:
                //选择图片后返回到此会执行此段代码,查看时数据同步
                adapter.notifyDataSetChanged();
                break;
            case CREATE_VIDEO:
                //录制视频，录制完返回，执行此条语句
                if (resultCode == RESULT_OK) {
                    // 获得视频路径
                    String fileName = data
                            .getStringExtra("fileName");
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(fileName);
                    Bitmap bitmap = mmr.getFrameAtTime();
                    System.out.println("" + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE));
                    System.out.println("" + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
                    try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); } // API 29 起 release 可抛 IOException
                    FILEINFO fileinfo = new FILEINFO();
                    fileinfo.setFilePath(fileName);
                    fileinfo.setThumbnail(bitmap);
                    UploadFile.filenames.add(fileName);
                    adapter.notifyDataSetChanged();
                }
                //录制完视频，刷新界面数据
                adapter.notifyDataSetChanged();
                break;
            case TAKE_VIDEO:
                adapter.notifyDataSetChanged();
                break;
            case TAKE_OTHER:
                adapter.notifyDataSetChanged();
                break;

            // The map picker signals a chosen address with result code 1, not RESULT_OK. lng and
            // lat keep their previous values when the extras are absent.
            case TAKE_ADDRESS:

                if (resultCode == 1) {
                    province = data.getStringExtra("province");//省份
                    city = data.getStringExtra("city");//城市
                    county = data.getStringExtra("county");//县/区
                    street = data.getStringExtra("street");//街道
                    streetNum = data.getStringExtra("streetNum");//门牌号
                    AOI = data.getStringExtra("AOI");//广义地址描述
                    addressDetail = data.getStringExtra("addressDetail");//详细的地址描述
                    lng = data.getDoubleExtra("lng", lng);//经度
                    lat = data.getDoubleExtra("lat", lat);//纬度
                    // An empty description falls back to the first non-null of province, city,
                    // county and street. For example, null province and city "X" give "X"; if all
                    // four are null it becomes "".
                    if (addressDetail == null || "".equals(addressDetail)) {
                        addressDetail =
                                province != null ? province :
                                        city != null ? city :
                                        county != null ? county :
                                                street != null ? street : "";
                    }
                    // Only the text changes here, so a label turned red by initData's placeholder
                    // stays red.
                    tv_address.setText(addressDetail);
                }

                break;
        }
    }

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. REQUEST_CODE goes to
     * PermissionActivity, and TAKE_PHOTO is also used when opening the detail screen after a
     * successful post.
     */
    private static final int REQUEST_CODE = 0;
    private static final int TAKE_PICTURE = 1;
    private static final int TAKE_PHOTO = 2;
    private static final int CREATE_VIDEO = 3;
    private static final int TAKE_VIDEO = 4;
    private static final int TAKE_OTHER = 5;
    private static final int TAKE_ADDRESS = 6;
    /**
     * Base name, made from a millisecond timestamp, of the photo being captured. photo() sets it,
     * and the TAKE_PICTURE result reads it back.
     */
    String fileName;
    private BaseActivity activity;
    private CheckPermission checkPermission;
    private Intent intent;
    ConfirmDialog confirmDialog;
    private TextView tv_cfsj;
    SelectDateDialog selectDateDialog;
    private RadioGroup rg_fbfw;
    private int isAgency = 1;//1 同城,0 全国


    /**
     * Builds the media sheet and wires its six buttons: camera, image picker, video recorder,
     * video picker, other files, and cancel. Each button first dismisses the sheet and clears its
     * animation. The method then re-creates the grid adapter and replaces the grid listeners set
     * in initClick.
     */
    private void init() {
        //发布
        pop = new PopupWindow(context);//下拉式弹出式窗口
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with outside-touchable, a touch outside
        // the sheet dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);


        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);//照相
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);//插入照片(从图片库中)
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_camvideo);//摄像
        Button bt4 = (Button) view.findViewById(R.id.item_popupwindows_video);//插入视频(从视频库中)
        Button bt5 = (Button) view.findViewById(R.id.item_popupwindows_other);//其他选择
        Button bt6 = (Button) view.findViewById(R.id.item_popupwindows_cancel);//取消选择

        // The root of the sheet covers the area around the buttons, so tapping it closes the sheet
        // like cancel.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {//照相
            public void onClick(View v) {
                photo();
                pop.dismiss();

                ll_popup.clearAnimation();

            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {//插入照片(从图片库中)

            @Override
            public void onClick(View view) {
                pop.dismiss();
                ll_popup.clearAnimation();

                // From Android M on, permissionSet decides whether the permission screen opens
                // instead of ImageSelectActivity; on older versions the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermission.permissionSet(PERMISSION)) {
                        startPermissionActivity();
                    } else {
                        Intent intent = new Intent(context, ImageSelectActivity.class);
                        startActivityForResult(intent, TAKE_PHOTO);
                    }
                } else {
                    Intent intent = new Intent(context, ImageSelectActivity.class);
                    startActivityForResult(intent, TAKE_PHOTO);
                }

            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {//摄像

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                // VideoTest returns under CREATE_VIDEO, where the recorded path is read from the
                // "fileName" extra.
                Intent intent = new Intent(context, VideoTest.class);
                startActivityForResult(intent, CREATE_VIDEO);
            }
        });
        bt4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pop.dismiss();
                ll_popup.clearAnimation();
                Intent intent = new Intent(context, VideoSelectActivity.class);
                startActivityForResult(intent, TAKE_VIDEO);
            }
        });
        bt5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pop.dismiss();
                ll_popup.clearAnimation();
                Intent intent = new Intent(context, FileShowActivity.class);
                startActivityForResult(intent, TAKE_OTHER);
            }
        });
        bt6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (arg2 == UploadFile.filenames.size()) {
                    Log.i("ddddddd", "----------");
                    if (UploadFile.filenames.size() >= UploadFile.max) {
                        Toast.makeText(context, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        // The soft keyboard is hidden before the sheet slides up, so it does not
                        // cover the sheet when a text field has focus.
                        if (getCurrentFocus() != null) {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
                        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        noScrollgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                           long arg3) {
                // Here, unlike the listener in initClick, a removal returns true to consume the
                // long press.
                if (arg2 < UploadFile.filenames.size()) {
                    UploadFile.filenames.remove(arg2);
                    adapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 添加图片弹出式窗口选择拍照后执行此操作
     */
    public void photo() {
        // Both branches write the photo to SDPATH + fileName + ".JPEG", which onActivityResult
        // rebuilds from the same fileName. From M on, the target goes through FileProvider as a
        // content URI, because Android N and later reject file URIs passed to other apps. This
        // needs a provider registered under the package name plus ".fileprovider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission.permissionSet(PERMISSION)) {
                startPermissionActivity();
            } else {
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                fileName = String.valueOf(System.currentTimeMillis());
                File dir = new File(FileUtils.SDPATH);
                // The camera app cannot create the target folder, so it is made here first.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(FileUtils.SDPATH + fileName + ".JPEG")));
                getImageByCamera.putExtra("android.intent.extra.videoQuality", 1);
                startActivityForResult(getImageByCamera, TAKE_PICTURE);
            }
        } else {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            fileName = String.valueOf(System.currentTimeMillis());
            File dir = new File(FileUtils.SDPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(FileUtils.SDPATH + fileName + ".JPEG")));
            getImageByCamera.putExtra("android.intent.extra.videoQuality", 1);
            startActivityForResult(getImageByCamera, TAKE_PICTURE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Builds the bottom sheet holding three wheels: days 0 to 29, hours 0 to 23 and minutes 0 to
     * 59. While a wheel scrolls, its field updates continuously. When it stops, message 1 asks
     * handler to rewrite tv_shixian.
     */
    private void initTime() {
        popTime = new PopupWindow(this);//下拉式弹出式窗口
        View view = getLayoutInflater().inflate(R.layout.item_popuptime, null);
        ll_popupTime = (LinearLayout) view.findViewById(R.id.ll_popup);

        popTime.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popTime.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popTime.setBackgroundDrawable(new BitmapDrawable());
        popTime.setFocusable(true);
        popTime.setOutsideTouchable(true);
        popTime.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTime.dismiss();
                ll_popupTime.clearAnimation();
            }
        });

        WheelView to_day = (WheelView) view.findViewById(R.id.to_day);
        WheelView to_hour = (WheelView) view.findViewById(R.id.to_hour);
        WheelView to_minute = (WheelView) view.findViewById(R.id.to_minute);

        to_day.setData(getDayData());
        to_hour.setData(getHourData());
        to_minute.setData(getMinuteData(59));

        to_day.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Wheel entries are plain digit strings from the get*Data helpers, so parseInt
                // always gets a whole number here.
                day = Integer.parseInt(text);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void selecting(int id, String text) {
                day = Integer.parseInt(text);
            }
        });
        to_hour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                hour = Integer.parseInt(text);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void selecting(int id, String text) {
                hour = Integer.parseInt(text);
            }
        });
        to_minute.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                minute = Integer.parseInt(text);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void selecting(int id, String text) {
                minute = Integer.parseInt(text);
            }
        });


    }

    /**
     * Message 1 rewrites the time-limit label from day, hour and minute, for example "1 天 2 时 3 分
     * ". Message 2, sent by the category chooser, has no case here and changes nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tv_shixian.setText(day + " 天 " + hour + " 时 " + minute + " 分 ");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Days 0 to 29, which is 30 entries.
     */
    private ArrayList<String> getDayData() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 30; i++) {
            list.add("" + i);
        }
        return list;
    }

    /**
     * Hours 0 to 23, which is 24 entries.
     */
    private ArrayList<String> getHourData() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            list.add("" + i);
        }
        return list;
    }

    /**
     * Includes max itself, so getMinuteData(59) gives 60 entries, from 0 to 59.
     */
    private ArrayList<String> getMinuteData(int max) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i <= max; i++) {
            list.add("" + i);
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        className = "";
        // UploadFile.filenames is static and outlives this screen, so it is emptied here so that
        // the next form starts with no attachments.
        UploadFile.filenames.clear();
        super.onDestroy();
    }

    /**
     * Builds the two-column category chooser from firstList. The left column always has rows; the
     * right column is shown only when the first row has sub-items. A choice is passed to
     * handleResult, which sets dbid2 and the category label.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Closing the chooser scrolls both lists back to the top and resets the remembered
        // first-level row to firstList's first entry, which must exist.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//popupwindow消失的时候恢复一级列表到初始状态
                leftLV.setSelection(0);
                rightLV.setSelection(0);
                currentItem2_left_dbid = firstList.get(0).getDbid();
                currentItem2_left_name = firstList.get(0).getName();
            }
        });


        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        secondList = new ArrayList<SecondClassItem>();
        // The right list starts with the first row's sub-items. With the empty sub-lists from
        // initDataPopWindow2 it is hidden, leaving a single column.
        secondList.addAll(firstList.get(0).getSecondList());
        if (secondList.size() == 0) {
            rightLV.setVisibility(View.GONE);
        } else {
            rightLV.setVisibility(View.VISIBLE);
        }
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);

        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SecondClassItem> list2 = firstList.get(position).getSecondList();
                // A row without sub-items is a complete choice: the chooser closes, the row is
                // highlighted, and handleResult gets null as secondId.
                if (list2 == null || list2.size() == 0) {
                    //一级没有子分类时直接选中
                    popupWindow.dismiss();
                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();
                    currentItem2_left_dbid = firstList.get(position).getDbid();
                    currentItem2_left_name = firstList.get(position).getName();
                    firstAdapter.setSelectedPosition(position);
                    firstAdapter.notifyDataSetChanged();
                    handleResult(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);
                } else {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    // A row with sub-items only refills the right list, and only when it differs
                    // from the current highlight, so tapping the same row again does nothing.
                    if (adapter.getSelectedPosition() != position) {
                        //更新各自ListView的选中位置并更新其适配器

                        currentItem2_left_dbid = firstList.get(position).getDbid();
                        currentItem2_left_name = firstList.get(position).getName();
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list2, secondAdapter);
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        });
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //将消失的时机放在选择二级的时候，一级的时候只改变页面中选中的效果
                popupWindow.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                //获取已选择分类
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName, currentItem2_left_dbid, currentItem2_left_name);
            }
        });
    }

    /**
     * Refills the existing list object instead of replacing it, so secondAdapter, which holds the
     * same reference, sees the new rows.
     */
    private void updateSecondListView(List<SecondClassItem> list2, SecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list2);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Both branches fill currentItem the same way except for its dbid: the first-level id when
     * secondId is null, otherwise the sub-item id. That dbid becomes dbid2, the value tiJiao
     * sends. Example: picking first-level row "A" with id "10" sets dbid2 to "10" and the label to
     * "A".
     */
    private void handleResult(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
        if (secondId == null) {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(firstId);
            currentItem.setName(selectedName);
            currentItem.setName_left(currentItem2_left_name);
            currentItem.setDbid_left(currentItem2_left_dbid);
        } else {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(secondId);
            currentItem.setName(selectedName);
            //一级分类
            currentItem.setName_left(currentItem2_left_name);
            currentItem.setDbid_left(currentItem2_left_dbid);
        }
        text_class.setText(selectedName);
        dbid2 = currentItem.getDbid();
        Log.d(TAG, "左母: " + currentItem.getName_left());
        Log.d(TAG, "右子: " + currentItem.getName());
    }


    /**
     * Opens PermissionActivity for the camera and storage set with request code 0. No case in
     * onActivityResult matches that code.
     */
    private void startPermissionActivity() {
        PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSION);
    }

    private void startPermissionActivity2() {
        PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSION2);
    }

    /**
     * Alternative category callback: it copies a MenuItem's dbid and name straight into dbid2 and
     * the label, with no parent bookkeeping.
     */
    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {

        @Override
        public void getValue(MenuItem menuItem) {
            dbid2 = menuItem.getDbid();
            text_class.setText(menuItem.getName());
            Log.d(TAG, "选择: " + menuItem.getDbid());
            Log.d(TAG, "选择: " + menuItem.getName());
            Log.d(TAG, "选择: " + menuItem.toString());
        }
    }

}
