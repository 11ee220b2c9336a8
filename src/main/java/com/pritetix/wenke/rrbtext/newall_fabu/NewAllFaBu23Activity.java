/*
 * Lets a logged-in user compose and publish a post with a title, content, price, a two-level
 * category, a location, class-specific fields and attached files. onCreate reads className from
 * the launching Intent and builds NewFBType from it; that helper decides which rows are visible
 * and later supplies the endpoint and one parameter name. For four classes, onCreate also fills
 * firstList from TypeDbid, then builds the category popup, the time-limit wheel popup and the
 * attachment popup. Attachments live in the static UploadFile.filenames list: the grid adapter
 * draws it, activity results append to it, long presses remove from it, and onDestroy clears it.
 * The confirm button runs per-class validation and then tiJiao, which sends everything as one
 * multipart POST and opens the published item on success.
 */
package com.pritetix.wenke.rrbtext.newall_fabu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.pritetix.wenke.rrbtext.public_class.CheckPermission;
import com.pritetix.wenke.rrbtext.public_class.PermissionActivity;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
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

public class NewAllFaBu23Activity extends BaseActivity {

	private static final String TAG = "NewAllFaBu23Activity";
	private View parentView;
	private Context context;
	private BaseActivity activity;

	private NoScrollGridView noScrollgridview;
	private GridAdapter adapter;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them. TAKE_PHOTO is
	 * used both for the album picker and for opening the published item after a successful post.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int TAKE_PHOTO = 2;
	private static final int TAKE_VIDEO = 4;
	/**
	 * Passed to PermissionActivity together with PERMISSION when the permission helper diverts the
	 * camera or album buttons.
	 */
	private static final int REQUEST_CODE = 0;
	private static final int TAKE_OTHER = 5;
	private static final int TAKE_ADDRESS = 6;
	private static final int CREATE_VIDEO = 3;
	/**
	 * Millisecond timestamp set by photo() just before the camera starts. onActivityResult
	 * rebuilds the same SDPATH + fileName + ".JPEG" path from it, so it must not change between
	 * the two calls.
	 */
	String fileName;

	private Intent intent;
	private String className;
	private TextView text_class;
	private ImageView img_class;

	private RadioGroup rg_fabu;
	private RadioGroup rg_fbfw;

	private LinearLayout fabu_work; // 服务周期
	private LinearLayout fabu_work0; // 服务周期下划线
	private LinearLayout fabu_jiage;
	private LinearLayout fabu_jiage0;
	private LinearLayout leixing; // 服务类型
	private LinearLayout leixing0;
	private LinearLayout menuViewPopWindow;
	private LinearLayout ll_shixian; // 时限
	private LinearLayout ll_shixian0;
	private TextView tv_shixian;
	private LinearLayout cfrq; // 出发日期
	private LinearLayout cfrq0;
	private TextView tv_cfsj;
	private LinearLayout cfd; // 出发地
	private LinearLayout cfd0;
	private TextView cfdname; // 出发地名称
	private LinearLayout mdd; // 目的地
	private LinearLayout mdd0;
	private LinearLayout cws; // 车位数
	private LinearLayout cws0;
	private LinearLayout yaoqiu; // 项目协作要求
	private LinearLayout yaoqiu0;
	private LinearLayout gongl; // 活动攻略
	private EditText et_cfd, et_mdd, et_work, et_xmlx, et_xmyq, et_cws;
	private EditText et_totle;
	private ClearEditText et_title; // 标题
	private ClearEditText et_message; // 内容
	private LinearLayout ll_address; // 位置
	private TextView tv_address; // 地址
	private Button btn_ok; // 确认发布
	// 三级
	private List<SecondClassItem> secondList; // 从左边ListView的触摸事件传来的数据，这里用于更新右边ListView的数据
	// 一级分类
	private ListView leftLV;
	private ListView rightLV;
	// 自定义POPUP
	private PopupWindow popupWindow;
	// 当前选中的分类
	private SecondClassItem currentItem;
	/**
	 * Left-column category picked last. tiJiao sends the dbid under the key returned by go2JFL02,
	 * and the submit checks compare the name with 交友 and 旅行. initDatas seeds both per class,
	 * left-list taps overwrite them, and closing the popup leaves them alone.
	 */
	private String currentItem2_left_name_linshi = "";
	private String currentItem2_left_dbid_linshi = "";
	/**
	 * Second copy of the left pick. It is reset to the first left item whenever the category popup
	 * closes, and handler message 2 reads the name to show or hide the price and travel rows.
	 */
	private String currentItem2_left_dbid = "";
	private String currentItem2_left_name = "";
	private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();
	private NewFBType fabuTypeHelper;
	private String name2 = "交友";
	// 权值，默认0是帮助
	private int type = 0;
	private View darkView;
	private Animation animIn;
	private Animation animOut;
	// 弹出框
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	// 是否同城分辨参数 1是 0否
	private int isAgency = 1;
	private String str_title, str_message;
	/** 交易类型判断是否显示价格 */
	private boolean jylx;
	/** 悬赏参数 */
	int totle = 0;
	private LinearLayout ll_popupTime;
	private PopupWindow popTime = null;
	/**
	 * Time limit chosen on the wheels. The tckd class refuses to submit while all three are 0, and
	 * tiJiao sends them as validTime in seconds.
	 */
	private int day = 0;
	private int hour = 0;
	private int minute = 0;
	/**
	 * Checked through checkPermission before the camera and the album open; when permissionSet
	 * returns true, this same array is passed to PermissionActivity.
	 */
	static final String[] PERMISSION = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	private CheckPermission checkPermission;
	/**
	 * Set only by a tap in the right-hand category list, which also fills currentItem through
	 * handleResult. The submit handler requires it, so tiJiao can read currentItem.getDbid().
	 */
	private boolean youce;
	ConfirmDialog confirmDialog;
	SelectDateDialog selectDateDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_new_all_fa_bu, null);


		setContentView(parentView);
		context = this;
		activity = this;

		checkPermission = new CheckPermission(this);

		intent = getIntent();
		className = intent.getStringExtra("className");
		Log.d(TAG, "进入的哪个分类" + className);
		// NewFBType is built from className and later supplies row visibility, the class icon, the
		// endpoint path and the category parameter name.
		fabuTypeHelper = new NewFBType(className, this);
		initView();

		// 处理特殊的小情况
		fabuTypeHelper.fabuLinearLayout(fabu_jiage, fabu_jiage0, fabu_work,
				fabu_work0, leixing, leixing0, yaoqiu, yaoqiu0, cfd, cfd0, mdd,
				mdd0, cfrq, cfrq0, cws, cws0, ll_shixian, ll_shixian0);
		initClick();
		// Only these four classes get a category tree here; any other className leaves firstList
		// empty.
		if (className.equals(getResources().getString(R.string.className_whly))) {
			initDataWHLY();
		} else if (className.equals(getResources().getString(
				R.string.className_xxml))) {
			initDataXXML();
		} else if (className.equals(getResources().getString(
				R.string.className_cwzw))) {
			initDataCWZW();
		} else if (className.equals(getResources().getString(
				R.string.className_jylx))) {
			initDataJYLX();
		}

		// For jylx the price starts as "0"; handler message 2 clears it again when a left item
		// other than 交友 is picked.
		if (className.equals(activity.getResources().getString(
				R.string.className_jylx))) {
			et_totle.setText("0");
		}
		initPopup();
		initDatas();
		init();
	}

	/**
	 * Wires the category, time-limit, departure-time, guide, radio, submit, address and grid
	 * controls. The handlers use popupWindow, popTime and pop, which onCreate creates through
	 * initView, initPopup and init before any tap can arrive.
	 */
	private void initClick() {

		menuViewPopWindow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The same header view toggles the category popup, so a second tap closes it.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else
					popupWindow.showAsDropDown(findViewById(R.id.menuViewPopWindow));

			}
		});
		ll_shixian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Animates the panel in and shows the time-limit popup built by initTime at the
				// bottom of the screen.
				ll_popupTime.startAnimation(AnimationUtils.loadAnimation(
						NewAllFaBu23Activity.this, R.anim.activity_translate_in));
				popTime.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
		});
		/** 时间选择器 */

		tv_cfsj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a date-time dialog seeded with the current clock. Its callback rebuilds
				// the choice in the yyyy-MM-dd HH:mm pattern, refuses times before now, and writes
				// the zero-padded text into tv_cfsj, which the submit checks later test for
				// emptiness.
				Calendar c = Calendar.getInstance();
				c.setTime(new Date(System.currentTimeMillis()));
				SelectDateDialog.Builder customBuilder = new SelectDateDialog.Builder(
						NewAllFaBu23Activity.this);
				customBuilder
						.setCurrentYear(
								c.get(Calendar.YEAR)).
						setCurrentMoth(
								c.get(Calendar.MONTH)).
						setCurrentDay(
								c.get(Calendar.DATE) - 1)
						.
								setCurrentHour(
										c.get(Calendar.HOUR_OF_DAY)).
								setCurrentMin
										(c.get(Calendar.MINUTE))
						.setListener(
								new SelectDateDialog.Builder.ClickListener() {

									@Override
									public void click(String cYear,
													  String cMonth, String cDay, String cHoue,
													  String cMin) {
										// selectDateDialog is assigned right after the builder
										// creates it and before any tap can happen, so the field
										// is set when this callback runs.
										selectDateDialog.dismiss();
										Calendar c1 = Calendar.getInstance();
										c1.setTime(new Date(System
												.currentTimeMillis()));

										SimpleDateFormat format = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm");
										Date date = null;
										try {
											date = format
													.parse(cYear
															+ "-" + cMonth + "-" + cDay
															+ " " + cHoue
															+ ":"
															+ cMin);

											Calendar c2 = Calendar
													.getInstance();
											c2.setTime(date);
											Log.d("@@@",
													c1.getTimeInMillis() + "==="
															+ c2.getTimeInMillis());
											// c1 holds the current moment. A chosen time earlier
											// than now gives compareTo > 0 and is refused with a
											// toast, leaving tv_cfsj unchanged.
											if (c1.compareTo(c2) > 0) {
												Toast.makeText(
														NewAllFaBu23Activity.this,
														"出发时间不能小于当前时间",
														Toast.LENGTH_LONG).show();
											} else {
												String sHour = cHoue;
												int intHour = Integer
														.parseInt(cHoue);
												int intmin = Integer
														.parseInt(cMin);
												// Pads single digits for display, so hour "7" and
												// minute "5" become "07:05". The year, month and day
												// are written exactly as received.
												if (intHour >= 0 && intHour < 10)
													sHour = "0" + cHoue;
												String sMin = cMin;
												if (intmin >= 0 && intmin < 10)
													sMin = "0" + cMin;
												tv_cfsj.setText(cYear + "-"
														+ cMonth + "-" + cDay
														+ " " + sHour + ":"
														+ sMin);
											}
										} catch (ParseException e1) {
											// On a parse failure the departure-time text stays as
											// it was.
											e1.printStackTrace();
										}
									}
								});
				selectDateDialog = customBuilder.create();
				selectDateDialog.show();
			}
		});
		/** 活动攻略 */
		gongl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GongLueActivity.class);
				startActivity(intent);

			}
		});
		rg_fabu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each choice updates type and the two hints: rb_bangzhu sets type 0 and
				// rb_gongxiang sets type 1.
				switch (checkedId) {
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
		rg_fbfw.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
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
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in a fixed order and stop at the first failure with a toast:
				// login, title, content, a right-list category pick, the price (skipped for hjbh),
				// class-specific fields, and finally a usable location. tiJiao is called only when
				// all of them pass.
				if (app.getUser_2() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					// A field counts as blank when it is empty after trim, so a title made only of
					// spaces is refused.
					if (et_title.getText() == null
							|| et_title.getText().toString().trim().equals("")) {
						Toast.makeText(context, "请输入标题后提交", Toast.LENGTH_SHORT)
								.show();
						et_title.setFocusable(true);
						et_title.setFocusableInTouchMode(true);
						et_title.requestFocus();
					} else if (et_message.getText() == null
							|| et_message.getText().toString().trim().equals("")) {
						Toast.makeText(context, "请输入内容后提交", Toast.LENGTH_SHORT)
								.show();
						et_message.setFocusable(true);
						et_message.setFocusableInTouchMode(true);
						et_message.requestFocus();
					} else if (!youce) {
						Toast.makeText(context, "请选择分类后提交", Toast.LENGTH_SHORT)
								.show();
						et_message.setFocusable(true);
						et_message.setFocusableInTouchMode(true);
						et_message.requestFocus();
					} else {

						// hjbh posts never carry a price, so totle is forced to 0 and isReward
						// goes out as 0.
						if (className.equals(getResources().getString(
								R.string.className_hjbh))) {
							totle = 0;
						} else {
							if (et_totle.getText() == null
									|| et_totle.getText().toString().trim()
									.equals("")) {
								Toast.makeText(context, "请填写价格后提交\n填0为免费",
										Toast.LENGTH_SHORT).show();
								et_message.setFocusable(true);
								et_message.setFocusableInTouchMode(true);
								et_message.requestFocus();
								return;
							} else {
								// The field must hold a plain int; anything else, such as a
								// number too large for an int, is refused with a toast.
								try {
									totle = Integer.parseInt(et_totle.getText()
											.toString().trim());
								} catch (NumberFormatException e) {
									Toast.makeText(context, "请填写正确的价格后提交", Toast.LENGTH_SHORT).show();
									et_totle.requestFocus();
									return;
								}
							}
						}
						// cybf needs a cycle from 1 to 9999 inclusive, a type and a requirement,
						// checked in that order; the cycle text is parsed once for each bound.
						if (className.equals(getResources().getString(
								R.string.className_cybf))) {
							Log.d(TAG, "                 *创业帮扶: ");
							/** 创业帮扶 参数 */
							if (et_work.getText() == null
									|| et_work.getText().toString().trim()
									.equals("")) {
								Toast.makeText(context, "请输入周期后提交",
										Toast.LENGTH_SHORT).show();
								et_work.setFocusable(true);
								et_work.setFocusableInTouchMode(true);
								et_work.requestFocus();
								return;
							} else if (Integer.parseInt(et_work.getText()
									.toString().trim()) < 1
									|| Integer.parseInt(et_work.getText()
									.toString().trim()) > 9999) {
								Toast.makeText(context, "周期范围(1~9999)",
										Toast.LENGTH_SHORT).show();
								et_work.setFocusable(true);
								et_work.setFocusableInTouchMode(true);
								et_work.requestFocus();
								return;
							} else if (et_xmlx.getText() == null
									|| et_xmlx.getText().toString().trim()
									.equals("")) {
								Toast.makeText(context, "请输入类型后提交",
										Toast.LENGTH_SHORT).show();
								et_xmlx.setFocusable(true);
								et_xmlx.setFocusableInTouchMode(true);
								et_xmlx.requestFocus();
								return;
							} else if (et_xmyq.getText() == null
									|| et_xmyq.getText().toString().trim()
									.equals("")) {
								Toast.makeText(context, "请输入要求后提交",
										Toast.LENGTH_SHORT).show();
								et_xmyq.setFocusable(true);
								et_xmyq.setFocusableInTouchMode(true);
								et_xmyq.requestFocus();
								return;

							}
						}
						// cysj and cpcz only need a non-empty cycle; no range is applied to it.
						if ((className.equals(getResources().getString(
								R.string.className_cysj)) || className
								.equals(getResources().getString(
										R.string.className_cpcz)))
								&& (et_work.getText() == null || et_work
								.getText().toString().trim().equals(""))) {
							Toast.makeText(context, "请输入周期后提交",
									Toast.LENGTH_SHORT).show();
							et_message.setFocusable(true);
							et_message.setFocusableInTouchMode(true);
							et_message.requestFocus();
							return;
						}
						// sfpc requires a departure place, a destination, a departure time and a
						// seat count, checked in that order.
						if (className.equals(getResources().getString(
								R.string.className_sfpc))) {
							if (et_cfd.getText() == null
									|| et_cfd.getText().toString().trim()
									.equals("")) {
								Toast.makeText(context, "请输入出发地后提交",
										Toast.LENGTH_SHORT).show();
								et_cfd.setFocusable(true);
								et_cfd.setFocusableInTouchMode(true);
								et_cfd.requestFocus();
								return;
							} else if (et_mdd.getText() == null
									|| et_mdd.getText().toString().trim()
									.equals("")) {
								Toast.makeText(context, "请输入目的地后提交",
										Toast.LENGTH_SHORT).show();
								et_mdd.setFocusable(true);
								et_mdd.setFocusableInTouchMode(true);
								et_mdd.requestFocus();
								return;
							} else if (tv_cfsj.getText() == null
									|| tv_cfsj.getText().toString().trim()
									.equals("")) {
								Toast.makeText(context, "请输入出发时间后提交",
										Toast.LENGTH_SHORT).show();
								tv_cfsj.setFocusable(true);
								tv_cfsj.setFocusableInTouchMode(true);
								tv_cfsj.requestFocus();
								return;
							} else if (et_cws.getText() == null
									|| et_cws.getText().toString().trim()
									.equals("")) {
								Toast.makeText(context, "请输入车位数后提交",
										Toast.LENGTH_SHORT).show();
								et_cws.setFocusable(true);
								et_cws.setFocusableInTouchMode(true);
								et_cws.requestFocus();
								return;
							}
						}
						// tckd requires a departure place, a destination and a time limit. The
						// limit counts as set when any one of day, hour or minute is non-zero.
						if (className.equals(getResources().getString(
								R.string.className_tckd))) {
							if (et_cfd.getText() == null
									|| et_cfd.getText().toString().trim()
									.equals("")) {
								Toast.makeText(context, "请输入出发地后提交",
										Toast.LENGTH_SHORT).show();
								et_cfd.setFocusable(true);
								et_cfd.setFocusableInTouchMode(true);
								et_cfd.requestFocus();
								return;
							} else if (et_mdd.getText() == null
									|| et_mdd.getText().toString().trim()
									.equals("")) {
								Toast.makeText(context, "请输入目的地后提交",
										Toast.LENGTH_SHORT).show();
								et_mdd.setFocusable(true);
								et_mdd.setFocusableInTouchMode(true);
								et_mdd.requestFocus();
								return;
							} else if (day == 0 && hour == 0 && minute == 0) {
								Toast.makeText(context, "请选择时限后提交",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
						/** 悬赏 进入类型判断 */
						if (className.equals(getResources().getString(
								R.string.className_jylx))) {
							Log.d(TAG,
									"交友旅行分类的钱: "
											+ et_totle.getText().toString()
											.trim());
							// jylx branches on the name of the left pick. 交友 fills an empty price
							// with 0, 旅行 requires departure, destination and time, and any other
							// name passes with no extra check.
							if (currentItem2_left_name_linshi.equals("交友")) {
								Log.d(TAG, "交友:"
										+ currentItem2_left_name_linshi);
								if (et_totle.getText() == null
										|| et_totle.getText().toString().trim()
										.equals("")) {
									et_totle.setText("0");
									totle = 0;
								}
							} else if (currentItem2_left_name_linshi
									.equals("旅行")) {
								Log.d(TAG, "旅行:"
										+ currentItem2_left_name_linshi);
								if (et_cfd.getText() == null
										|| et_cfd.getText().toString().trim()
										.equals("")) {
									Toast.makeText(context, "请输入出发地后提交",
											Toast.LENGTH_SHORT).show();
									et_cfd.setFocusable(true);
									et_cfd.setFocusableInTouchMode(true);
									et_cfd.requestFocus();
									return;
								} else if (et_mdd.getText() == null
										|| et_mdd.getText().toString().trim()
										.equals("")) {
									Toast.makeText(context, "请输入目的地后提交",
											Toast.LENGTH_SHORT).show();
									et_mdd.setFocusable(true);
									et_mdd.setFocusableInTouchMode(true);
									et_mdd.requestFocus();
									return;
								} else if (tv_cfsj.getText() == null
										|| tv_cfsj.getText().toString().trim()
										.equals("")) {
									Toast.makeText(context, "请输入出发时间后提交",
											Toast.LENGTH_SHORT).show();
									tv_cfsj.setFocusable(true);
									tv_cfsj.setFocusableInTouchMode(true);
									tv_cfsj.requestFocus();
									return;
								}

							}
						}
						// addressDetail must be non-empty and must differ from the weizidingwei
						// placeholder that initDatas stores when no location is known. Otherwise
						// the weizishouquan message is shown and nothing is sent.
						if (addressDetail != null && !"".equals(addressDetail)
								&& !addressDetail.equals(getResources().getString(R.string.weizidingwei))) {
							tiJiao();
						} else {
							Toast.makeText(context,
									getResources().getString(R.string.weizishouquan), Toast.LENGTH_SHORT).show();

						}
					}

				}

			}
		});
		// 地图
		ll_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passes the current location so the map screen can start from it; the picked
				// place comes back under TAKE_ADDRESS.
				Intent intent = new Intent(context, MapSelectActivity.class);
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
		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
											int position, long id) {
						// The cell whose index equals the file count is the add cell; taps on file
						// cells are ignored. The limit here, as in getCount, is UploadFile.max.
						if (position == UploadFile.filenames.size()) {
							Log.i("ddddddd", "----------");
							if (UploadFile.filenames.size() >= UploadFile.max) {
								Toast.makeText(context, "最多只能选择9张图片",
										Toast.LENGTH_SHORT).show();
							} else {
								ll_popup.startAnimation(AnimationUtils
										.loadAnimation(context,
												R.anim.activity_translate_in));
								pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
							}
						}
					}
				});
		noScrollgridview
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, int position, long id) {
						// A long press on a file cell removes that attachment. The add cell's
						// index equals the list size, so it is ignored. The handler returns false,
						// so the event is reported as not consumed.
						if (position < UploadFile.filenames.size()) {
							UploadFile.filenames.remove(position);

							adapter.notifyDataSetChanged();
						}
						return false;
					}
				});
	}

	/**
	 * Looks up every view the handlers use. initTime runs first so that popTime and its wheels
	 * exist before initClick attaches the time-limit click.
	 */
	private void initView() {
		initTime();
		et_cfd = (EditText) findViewById(R.id.et_cfd);
		et_mdd = (EditText) findViewById(R.id.et_mdd);
		tv_shixian = (TextView) findViewById(R.id.tv_shixian);
		tv_cfsj = (TextView) findViewById(R.id.tv_cfsj);
		cfdname = (TextView) findViewById(R.id.cfdname);
		et_cws = (EditText) findViewById(R.id.et_cws);
		et_xmlx = (EditText) findViewById(R.id.et_xmlx);
		et_xmyq = (EditText) findViewById(R.id.et_xmyq);
		et_work = (EditText) findViewById(R.id.et_work);
		et_totle = (EditText) findViewById(R.id.et_totle);

		menuViewPopWindow = (LinearLayout) this.findViewById(R.id.menuViewPopWindow);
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
		gongl = (LinearLayout) findViewById(R.id.gongl);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		rg_fabu = (RadioGroup) findViewById(R.id.rg_fabu);
		rg_fbfw = (RadioGroup) findViewById(R.id.rg_fbfw);

		et_title = (ClearEditText) findViewById(R.id.et_title);
		et_message = (ClearEditText) findViewById(R.id.et_message);
		tv_address = (TextView) findViewById(R.id.tv_address);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		img_class = (ImageView) findViewById(R.id.img_class);
		text_class = (TextView) findViewById(R.id.text_class);

		noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		// A transparent selector removes the pressed highlight from the grid cells.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);

	}

	/**
	 * Seeds the defaults: the left category pair per class, the help and same-city radio buttons,
	 * the hints, the location text and the class icon.
	 */
	private void initDatas() {
		// tiJiao sends these dbid strings under the go2JFL02 key when the user never taps a left
		// item.
		if (className
				.equals(getResources().getString(R.string.className_jylx))) {
			currentItem2_left_name_linshi = "交友";
			currentItem2_left_dbid_linshi = "334afa38-6825-49ff-9c91-65c60f0517ee";
		} else if (className.equals(getResources().getString(
				R.string.className_whly))) {
			currentItem2_left_name_linshi = "东方文化";
			currentItem2_left_dbid_linshi = "81d40a98-ed54-4b43-ac42-ef8c066395f2";
		}

		if (className
				.equals(getResources().getString(R.string.className_xxml))) {
			currentItem2_left_name_linshi = "八字命理";
			currentItem2_left_dbid_linshi = "efcc0373-3b30-4990-8628-bb626316ccba";
		}

		if (className
				.equals(getResources().getString(R.string.className_cwzw))) {
			currentItem2_left_name_linshi = "宠物";
			currentItem2_left_dbid_linshi = "0c793ed2-a2d9-4798-ae79-8b9433974539";
		}

		// type and isAgency already start at 0 and 1, which matches the buttons checked here.
		rg_fabu.check(R.id.rb_bangzhu);
		rg_fbfw.check(R.id.rg_fbfw01);
		et_title.setHint(getResources().getString(R.string.allFB_QZ1));
		et_message.setHint(getResources().getString(R.string.allFB_QZ2));

		// When no usable location is present, the placeholder string itself is stored in
		// addressDetail and shown in red. The submit check compares against that same string.
		if (addressDetail != null && !"".equals(addressDetail)
				&& !addressDetail.equals(getResources().getString(R.string.weizidingwei))) {
			tv_address.setText(addressDetail);

		} else {
			addressDetail = getResources().getString(R.string.weizidingwei);
			tv_address.setTextColor(getResources().getColor(R.color.red));
			tv_address.setText(addressDetail);
		}
		// 添加图标
		img_class.setImageResource(fabuTypeHelper.goImg());
		Log.d(TAG, "图标：" + fabuTypeHelper.goImg());

		if (className.equals(getResources().getString(R.string.className_tckd))) {
			cfdname.setText("出发地");
		}
	}

	/**
	 * Builds one multipart POST to Constants.URL plus the class endpoint. Every form field is sent
	 * whether or not the current class shows it, several of them under more than one key, and the
	 * images are appended last as file parts. It needs a logged-in user and a non-null
	 * currentItem, and the submit checks ensure both.
	 */
	private void tiJiao() {
		/** 发布请求接口 */
		Log.d(TAG, "请求接口");
		String url = fabuTypeHelper.goURL();
		Log.d(TAG, "url：" + fabuTypeHelper.goURL());
		String jfl02 = fabuTypeHelper.go2JFL02();
		Log.d(TAG, "jfl02：" + fabuTypeHelper.go2JFL02());
		int rmb = 0;
		int rrb = 0;
		String timestamp = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams(Constants.URL + url);
		List<KeyValue> list = new ArrayList<KeyValue>();

		list.add(new KeyValue("type", Constants.TYPE));
		list.add(new KeyValue("app_id", Constants.APP_ID));
		list.add(new KeyValue("timestamp", timestamp));
		// sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that order.
		// The timestamp parameter is the same string used in the hash, so both come from a single
		// clock reading.
		list.add(new KeyValue("sign", MD5Util.md5(Constants.TYPE
				+ timestamp + Constants.APP_ID + Constants.APP_SECRET)));
		list.add(new KeyValue("title", et_title.getText().toString()));
		list.add(new KeyValue("introduction", ""));
		list.add(new KeyValue("detaile", et_message.getText().toString()));
		// The parameter name comes from fabuTypeHelper, so the left category dbid reaches the
		// server under a key chosen per class.
		list.add(new KeyValue(jfl02, currentItem2_left_dbid_linshi));
		list.add(new KeyValue("isAgency", isAgency));
		// isReward is 1 for any non-zero totle: a price of 0 sends 0 and a price of 50 sends 1.
		if (totle == 0) {
			list.add(new KeyValue("isReward", 0));
		} else {
			list.add(new KeyValue("isReward", 1));
		}

		Log.d(TAG, "上传图片数住长度: " + UploadFile.filenames.size());
		// rrb and rmb are not changed anywhere above, so both money fields are sent as 0.
		list.add(new KeyValue("rrbMoney", rrb));
		list.add(new KeyValue("rmbMoney", rmb));
		// Maps the radio choice 0 or 1 to 1 or 2.
		list.add(new KeyValue("helporshare", type + 1));
		list.add(new KeyValue("createBy", app.getUser_2().getDbid()));
		list.add(new KeyValue("province", province));
		list.add(new KeyValue("address", city));
		list.add(new KeyValue("county", county));
		list.add(new KeyValue("street", street));
		list.add(new KeyValue("tmpTotal", totle));// 悬赏金额
		list.add(new KeyValue("needing", totle));
		list.add(new KeyValue("addressNum", streetNum));
		// AOI can be null before any map result has come back; an empty string is sent in that
		// case.
		list.add(new KeyValue("addressTaste", AOI == null ? "" : AOI));

		// Falls back to the weizikong string rather than the placeholder shown on screen.
		if (addressDetail != null && !addressDetail.equals("")
				&& !addressDetail.equals(getResources().getString(R.string.weizidingwei))) {
			list.add(new KeyValue("detailedAddress", addressDetail));
		} else {
			list.add(new KeyValue("detailedAddress", getResources().getString(R.string.weizikong)));
		}

		list.add(new KeyValue("longitude", lng));
		list.add(new KeyValue("latitude", lat));

		/** 创业帮扶 参数 */
		list.add(new KeyValue("proAsk", et_xmyq.getText().toString()));
		list.add(new KeyValue("ask", et_xmyq.getText().toString()));
		list.add(new KeyValue("proCyc", et_work.getText().toString()));
		list.add(new KeyValue("goinDate", et_work.getText().toString()));// 求职周期
		list.add(new KeyValue("cycTime", et_work.getText().toString()));
		list.add(new KeyValue("proReward", totle));
		list
				.add(new KeyValue("proType", et_xmlx.getText().toString()));
		list.add(new KeyValue("startPlace", et_cfd.getText().toString()));
		list.add(new KeyValue("termini", et_mdd.getText().toString()));
		list.add(new KeyValue("carSeatNum", et_cws.getText().toString()));
		list.add(new KeyValue("startTime", tv_cfsj.getText().toString()));
		list.add(new KeyValue("endPlace", et_mdd.getText().toString()));
		// currentItem holds the right-list dbid, or the left dbid when the picked left item had no
		// children. The same value is sent under four keys.
		list.add(new KeyValue("ppTwotype", currentItem.getDbid()));
		list.add(new KeyValue("snTwotype", currentItem.getDbid()));
		list.add(new KeyValue("threeType", currentItem.getDbid()));
		Log.d(TAG, "2级分类==左母: " + currentItem2_left_dbid_linshi);
		Log.d(TAG, "3级分类==右子: " + currentItem.getDbid());
		list.add(new KeyValue("carTwotype", currentItem.getDbid()));
		if (className
				.equals(getResources().getString(R.string.className_tckd))) {
			// validTime is in seconds: day 1, hour 2 and minute 30 give (1440 + 120 + 30) * 60 =
			// 95400. Every other class sends 0.
			list.add(new KeyValue("validTime", (day * 24 * 60 + hour * 60 + minute) * 60));
			Log.d(TAG, "validTime: " + (day * 24 * 60 + hour * 60 + minute) * 60);
		} else {
			list.add(new KeyValue("validTime", 0));
		}

		// Each attachment becomes a file part named imagename0, imagename1 and so on, in list
		// order. Recorded videos added through CREATE_VIDEO go out the same way.
		for (int i = 0; i < UploadFile.filenames.size(); i++) {
			list.add(new KeyValue("imagename" + i, new File(
					UploadFile.filenames.get(i))));
			Log.d(TAG, "上传图片: 第" + i + "个：" + UploadFile.filenames.get(i));
		}

		// 这个通过POST上传图片，MultipartBody是xUtils类的方法
		params.setRequestBody(new MultipartBody(list, "UTF-8"));
		Log.d(TAG, "params: " + params);
		showLoad("正在发布请稍等");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("第一个", result);

				try {
					JSONObject jsonObj = new JSONObject(result);
					// resp_code "000000" counts as success. Any other code, or a body without
					// those keys, shows the failure toast.
					if ("000000".equals(jsonObj.getString("resp_code"))) {
						String msgDbid = jsonObj.getString("msgDbid");

						Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
						// SysUtils.getClass maps className to a detail screen. If it returns null,
						// this screen stays open after the success toast; otherwise that screen
						// opens with the new msgDbid.
						Class cls = SysUtils.getClass(className);
						if (cls == null) {
							return;
						}
						Intent intent = new Intent(context, cls);
						intent.putExtra("dbid", msgDbid);
						intent.putExtra("index", 0);
						startActivityForResult(intent, TAKE_PHOTO);
						// Because finish() follows immediately, this screen does not receive the
						// result of that request.
						finish();
						return;
					} else {
						Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
				}

				// Reached only on the failure paths; onFinished also calls dismissLoad.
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
	 * Every request code redraws the attachment grid. Only camera shots, recorded videos and map
	 * results change state here. TAKE_PHOTO, TAKE_VIDEO and TAKE_OTHER just redraw from whatever
	 * UploadFile.filenames holds now.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TAKE_PICTURE:
				// The camera file is added only while the list is below UploadFile.max, with
				// RESULT_OK and a fileName set by photo(). The path matches the EXTRA_OUTPUT file
				// that photo() requested.
				if (UploadFile.filenames.size() < UploadFile.max) {
					if (resultCode == Activity.RESULT_OK && fileName != null) {
						Log.d(TAG, "回来的--准备上传: " + FileUtils.SDPATH + fileName
								+ ".JPEG");
						UploadFile.filenames.add(FileUtils.SDPATH + fileName
								+ ".JPEG");
						adapter.notifyDataSetChanged();
					}
				}

				break;
			case TAKE_PHOTO:
				adapter.notifyDataSetChanged();
				break;
			case CREATE_VIDEO:
				if (resultCode == Activity.RESULT_OK) {

					// For a recorded video, the path from the fileName extra is appended to the
					// upload list with no size check, and one frame is read from the file.
					String file_name = data.getStringExtra("fileName");
					MediaMetadataRetriever media = new MediaMetadataRetriever();
					media.setDataSource(file_name);
					Bitmap bitmap = media.getFrameAtTime();
					System.out
							.println(media
									.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE));
					System.out
							.println(media
									.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
					try { media.release(); } catch (java.io.IOException e) { e.printStackTrace(); } // API 29 起 release 可抛 IOException
					FILEINFO info = new FILEINFO();
					info.setFilePath(file_name);

					info.setThumbnail(bitmap);
					UploadFile.filenames.add(file_name);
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
				// MapSelectActivity reports a picked place with result code 1; any other code
				// leaves the location unchanged. If the lat or lng extra is absent, the current
				// value is kept.
				if (resultCode == 1) {
					province = data.getStringExtra("province");
					city = data.getStringExtra("city");
					county = data.getStringExtra("county");
					street = data.getStringExtra("street");
					streetNum = data.getStringExtra("streetNum");
					AOI = data.getStringExtra("AOI");
					addressDetail = data.getStringExtra("addressDetail");
					lng = data.getDoubleExtra("lng", lng);
					lat = data.getDoubleExtra("lat", lat);
					// The fallback takes the first non-null part. With province null and city set,
					// the city becomes the shown address; if all four are null, the result is an
					// empty string.
					if (addressDetail == null || "".equals(addressDetail)) {
						// 取第一个非空的地址部分
						addressDetail = province != null ? province
								: city != null ? city
								: county != null ? county
								: street != null ? street : "";
					}
					tv_address.setText(addressDetail);
				}
		}
	}

	/**
	 * Builds the attachment-source popup with six buttons. It then creates a new GridAdapter and
	 * sets the grid's click and long-click handlers, and the adapter field and these handlers are
	 * what the grid uses after onCreate.
	 */
	private void init() {
		pop = new PopupWindow(context);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with outside-touchable, so touches outside the
		// popup dismiss it.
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
		// The full-size parent layout acts as a scrim: tapping it closes the popup.
		parent.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// On API 23 and above the permission helper is consulted first; when permissionSet returns
		// true, PermissionActivity opens instead of the image picker.
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				pop.dismiss();
				ll_popup.clearAnimation();

				//Android6.0及以上获取该权限处理
				if (Build.VERSION.SDK_INT >=23) {
					//权限检查
					if(checkPermission.permissionSet(NewAllFaBu23Activity.PERMISSION))
						startPermissionActivity();
					else{
						Intent intent = new Intent(context,ImageSelectActivity.class);
						startActivityForResult(intent, TAKE_PHOTO);
					}
				}else{
					Intent intent = new Intent(context,ImageSelectActivity.class);
					startActivityForResult(intent, TAKE_PHOTO);
				}

			}
		});

		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				Intent intent = new Intent(context, VideoTest.class);
				startActivityForResult(intent, CREATE_VIDEO);

			}
		});
		bt4.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				pop.dismiss();
				ll_popup.clearAnimation();

				Intent intent = new Intent(context,
						VideoSelectActivity.class);
				startActivityForResult(intent, TAKE_VIDEO);

			}
		});
		bt5.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				pop.dismiss();
				ll_popup.clearAnimation();

				Intent intent = new Intent(context, FileShowActivity.class);
				startActivityForResult(intent, TAKE_OTHER);
			}
		});

		bt6.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);

		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
											int position, long id) {
						if (position == UploadFile.filenames.size()) {
							Log.i("ddddddd", "----------");
							if (UploadFile.filenames.size() >= UploadFile.max) {
								Toast.makeText(context, "最多只能选择9张图片",
										Toast.LENGTH_SHORT).show();
							} else {
								// Hides the soft keyboard before showing the popup.
								// getCurrentFocus can be null when no view has focus, hence the
								// check.
								if (getCurrentFocus() != null)
									((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
											.hideSoftInputFromWindow(
													getCurrentFocus()
															.getWindowToken(),
													InputMethodManager.HIDE_NOT_ALWAYS);

								ll_popup.startAnimation(AnimationUtils
										.loadAnimation(context,
												R.anim.activity_translate_in));
								pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

							}
						}
					}
				});
		noScrollgridview
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, int position, long id) {
						// Returns true when an attachment was removed, so the long press is
						// consumed.
						if (position < UploadFile.filenames.size()) {
							UploadFile.filenames.remove(position);

							adapter.notifyDataSetChanged();
							return true;
						}
						return false;
					}
				});
	}

	/**
	 * Shows one cell per attachment, plus a trailing add cell while the list is below
	 * UploadFile.max. Cells read UploadFile.filenames directly, so any code that changes that list
	 * must call notifyDataSetChanged afterwards.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private boolean shape;

		/**
		 * A message with what 1 makes the activity's current adapter redraw.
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

		/**
		 * With 3 files the count is 4, the last cell being the add cell. Once the size equals
		 * UploadFile.max, the add cell is dropped and the count equals the number of files.
		 */
		public int getCount() {
			Log.d("@@@@@@@@@@@@@@@@", UploadFile.filenames.size() + 1 + "");
			return (UploadFile.filenames.size() == UploadFile.max) ? UploadFile.max : UploadFile.filenames
					.size() + 1;
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		private int selectedPosition = -1;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {

			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A reused row carries its ViewHolder in the tag, so the ImageView is looked up only
			// once per row.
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

			// The index equal to the file count is the add cell, whose icon is loaded from the app
			// assets. Lower indexes load the file at that path through Glide as a bitmap.
			if (position == UploadFile.filenames.size()) {
				Log.d("@@@", position + "");
				Glide.with(NewAllFaBu23Activity.this.context)
						.load("file:///android_asset/icon_addpic_unfocused.png")
						.asBitmap().into(holder.image);
				if (position == UploadFile.max) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				Log.d("####", position + "$$$" + UploadFile.filenames.get(position));
				Glide.with(NewAllFaBu23Activity.this.context).load(
						new File(UploadFile.filenames.get(position))).asBitmap().into(holder.image);
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	/**
	 * Starts the camera so that it writes a JPEG at SDPATH plus a millisecond timestamp plus
	 * ".JPEG", creating the directory first. On API 23 and above it may divert to
	 * PermissionActivity; otherwise it passes the file as a FileProvider URI with the authority
	 * package name + ".fileprovider". Below API 23 a plain file URI is passed.
	 */
	public void photo() {
		//Android6.0及以上获取该权限处理
		if (Build.VERSION.SDK_INT >=23) {
			if(checkPermission.permissionSet(NewAllFaBu23Activity.PERMISSION))
				startPermissionActivity();
			else{
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				fileName = String.valueOf(System.currentTimeMillis());
				File appDir = new File(FileUtils.SDPATH);
				if (!appDir.exists()) {
					appDir.mkdirs();
				}

				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(FileUtils.SDPATH + fileName
								+ ".JPEG")));

				openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		}else{
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			fileName = String.valueOf(System.currentTimeMillis());
			File appDir = new File(FileUtils.SDPATH);
			if (!appDir.exists()) {
				appDir.mkdirs();
			}

			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(FileUtils.SDPATH + fileName
							+ ".JPEG")));

			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}

	}

	/**
	 * Builds the time-limit popup with three wheels: days 0 to 29, hours 0 to 23 and minutes 0 to
	 * 59. Scrolling updates day, hour and minute as it goes. Each finished selection posts message
	 * 1, which rewrites tv_shixian, so day 1, hour 2 and minute 30 show "1 天 2 时 30 分 ".
	 */
	private void initTime() {
		popTime = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popuptime, null);

		ll_popupTime = (LinearLayout) view.findViewById(R.id.ll_popup);

		popTime.setWidth(LayoutParams.MATCH_PARENT);
		popTime.setHeight(LayoutParams.WRAP_CONTENT);
		popTime.setBackgroundDrawable(new BitmapDrawable());
		popTime.setFocusable(true);
		popTime.setOutsideTouchable(true);
		popTime.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		parent.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popTime.dismiss();
				ll_popupTime.clearAnimation();
			}
		});
		WheelView day1 = (WheelView) view.findViewById(R.id.to_day);
		WheelView to_hour = (WheelView) view.findViewById(R.id.to_hour);
		WheelView to_minute = (WheelView) view.findViewById(R.id.to_minute);
		day1.setData(getDayData());
		to_hour.setData(getHourData());
		to_minute.setData(getMinuteData(59));

		day1.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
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
	 * Thirty entries, "0" through "29".
	 */
	private ArrayList<String> getDayData() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			list.add("" + i);
		}
		return list;
	}

	private ArrayList<String> getHourData() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			list.add("" + i);
		}
		return list;
	}

	/**
	 * The bound is inclusive, so a max of 59 yields 60 entries.
	 */
	private ArrayList<String> getMinuteData(int max) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i <= max; i++) {
			list.add("" + i);
		}
		return list;
	}

	/**
	 * Created on the main thread during construction, so messages are handled there. Message 1
	 * redraws the time-limit text. Message 2 is posted after a new left category pick and, for the
	 * jylx class only, shows or hides the price and travel rows.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:

					tv_shixian.setText(day + " 天 " + hour + " 时 " + minute + " 分 ");
					break;
				case 2:
					if (className.equals(getResources().getString(R.string.className_jylx))) {
						Log.d(TAG, "0左侧点击"+ currentItem2_left_name);
						// 交友 hides the price, requirement and travel rows and sets the price to 0.
						// Any other left item shows the price and travel rows, keeps the
						// requirement rows hidden and clears the price field.
						if (currentItem2_left_name.equals("交友")) {
							et_totle.setText("0");
							jylx = false;
							totle = 0;
							Log.d(TAG, "false1左侧点击"
									+ currentItem2_left_name);
							fabu_jiage.setVisibility(View.GONE);
							fabu_jiage0.setVisibility(View.GONE);
							yaoqiu0.setVisibility(View.GONE);
							yaoqiu.setVisibility(View.GONE);
							cfd.setVisibility(View.GONE);
							cfd0.setVisibility(View.GONE);
							mdd.setVisibility(View.GONE);
							mdd0.setVisibility(View.GONE);
							cfrq.setVisibility(View.GONE);
							cfrq0.setVisibility(View.GONE);
						} else {
							et_totle.setText("");
							jylx = true;
							Log.d(TAG, "true1左侧点击"
									+ currentItem2_left_name);
							fabu_jiage.setVisibility(View.VISIBLE);
							fabu_jiage0.setVisibility(View.VISIBLE);
							yaoqiu0.setVisibility(View.GONE);
							yaoqiu.setVisibility(View.GONE);
							cfd.setVisibility(View.VISIBLE);
							cfd0.setVisibility(View.VISIBLE);
							mdd.setVisibility(View.VISIBLE);
							mdd0.setVisibility(View.VISIBLE);
							cfrq.setVisibility(View.VISIBLE);
							cfrq0.setVisibility(View.VISIBLE);
						}
					}

					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// UploadFile.filenames is static and shared, so it is emptied here; otherwise the next
		// screen of this kind would start with these attachments.
		className = "";
		UploadFile.filenames.clear();
		super.onDestroy();
	}

	/** 初始化数据 start */
	public void initDataWHLY() {
		// Builds firstList from parallel TypeDbid arrays. First-level index a gets its children
		// from the name and dbid arrays numbered a + 1, read index by index, so each dbid array
		// must be at least as long as its name array. Indexes past 3 get an empty child list, so
		// tapping such a left item selects it directly.
		for (int a1 = 0; a1 < TypeDbid.A6_ONE_name.length; a1++) {
			List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
			switch (a1) {
				case 0:
					for (int b1 = 0; b1 < TypeDbid.A6_TWO_name_1.length; b1++) {
						SecondClassItem sci1 = new SecondClassItem();
						sci1.setDbid(TypeDbid.A6_TWO_dbid_1[b1]);
						sci1.setName(TypeDbid.A6_TWO_name_1[b1]);
						scis.add(sci1);
					}
					break;
				case 1:
					for (int b2 = 0; b2 < TypeDbid.A6_TWO_name_2.length; b2++) {
						SecondClassItem sci2 = new SecondClassItem();
						sci2.setDbid(TypeDbid.A6_TWO_dbid_2[b2]);
						sci2.setName(TypeDbid.A6_TWO_name_2[b2]);
						scis.add(sci2);
					}
					break;
				case 2:
					for (int b3 = 0; b3 < TypeDbid.A6_TWO_name_3.length; b3++) {
						SecondClassItem sci3 = new SecondClassItem();
						sci3.setDbid(TypeDbid.A6_TWO_dbid_3[b3]);
						sci3.setName(TypeDbid.A6_TWO_name_3[b3]);
						scis.add(sci3);
					}
					break;
				case 3:
					for (int b4 = 0; b4 < TypeDbid.A6_TWO_name_4.length; b4++) {
						SecondClassItem sci4 = new SecondClassItem();
						sci4.setDbid(TypeDbid.A6_TWO_dbid_4[b4]);
						sci4.setName(TypeDbid.A6_TWO_name_4[b4]);
						scis.add(sci4);
					}
					break;
			}
			FirstClassItem fci = new FirstClassItem(TypeDbid.A6_ONE_dbid[a1],
					TypeDbid.A6_ONE_name[a1], scis);
			firstList.add(fci);
		}
	}

	public void initDataXXML() {
		// Same scheme as initDataWHLY but with the A7 arrays; here the child arrays are also named
		// _ONE_.
		for (int a2 = 0; a2 < TypeDbid.A7_ONE_name_1234.length; a2++) {
			List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
			switch (a2) {
				case 0:
					for (int b1 = 0; b1 < TypeDbid.A7_ONE_name_1.length; b1++) {
						SecondClassItem sci1 = new SecondClassItem();
						sci1.setDbid(TypeDbid.A7_ONE_dbid_1[b1]);
						sci1.setName(TypeDbid.A7_ONE_name_1[b1]);
						scis.add(sci1);
					}
					break;
				case 1:
					for (int b2 = 0; b2 < TypeDbid.A7_ONE_name_2.length; b2++) {
						SecondClassItem sci2 = new SecondClassItem();
						sci2.setDbid(TypeDbid.A7_ONE_dbid_2[b2]);
						sci2.setName(TypeDbid.A7_ONE_name_2[b2]);
						scis.add(sci2);
					}
					break;
				case 2:
					for (int b3 = 0; b3 < TypeDbid.A7_ONE_name_3.length; b3++) {
						SecondClassItem sci3 = new SecondClassItem();
						sci3.setDbid(TypeDbid.A7_ONE_dbid_3[b3]);
						sci3.setName(TypeDbid.A7_ONE_name_3[b3]);
						scis.add(sci3);
					}
					break;
				case 3:
					for (int b4 = 0; b4 < TypeDbid.A7_ONE_name_4.length; b4++) {
						SecondClassItem sci4 = new SecondClassItem();
						sci4.setDbid(TypeDbid.A7_ONE_dbid_4[b4]);
						sci4.setName(TypeDbid.A7_ONE_name_4[b4]);
						scis.add(sci4);
					}
					break;
			}
			FirstClassItem fci = new FirstClassItem(TypeDbid.A7_ONE_dbid_1234[a2],
					TypeDbid.A7_ONE_name_1234[a2], scis);
			firstList.add(fci);
		}

	}

	public void initDataCWZW() {
		// Only indexes 0 and 1 get children; any later first-level entry gets an empty list and
		// becomes a direct pick.
		for (int a6 = 0; a6 < TypeDbid.A8_ONE_name.length; a6++) {
			List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
			switch (a6) {
				case 0:
					for (int b1 = 0; b1 < TypeDbid.A8_TWO_name_1.length; b1++) {
						SecondClassItem sci1 = new SecondClassItem();
						sci1.setDbid(TypeDbid.A8_TWO_dbid_1[b1]);
						sci1.setName(TypeDbid.A8_TWO_name_1[b1]);
						scis.add(sci1);
					}
					break;
				case 1:
					for (int b2 = 0; b2 < TypeDbid.A8_TWO_name_2.length; b2++) {
						SecondClassItem sci2 = new SecondClassItem();
						sci2.setDbid(TypeDbid.A8_TWO_dbid_2[b2]);
						sci2.setName(TypeDbid.A8_TWO_name_2[b2]);
						scis.add(sci2);
					}
					break;

			}
			FirstClassItem fci = new FirstClassItem(TypeDbid.A8_ONE_dbid[a6],
					TypeDbid.A8_ONE_name[a6], scis);
			firstList.add(fci);
		}

	}

	public void initDataJYLX() {
		// Same two-case scheme with the A9 arrays. Their left names matter, because the submit
		// checks and handler message 2 compare them with 交友 and 旅行.
		for (int a9 = 0; a9 < TypeDbid.A9_ONE_name.length; a9++) {
			List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
			switch (a9) {
				case 0:
					for (int b1 = 0; b1 < TypeDbid.A9_TWO_name_1.length; b1++) {
						SecondClassItem sci1 = new SecondClassItem();
						sci1.setDbid(TypeDbid.A9_TWO_dbid_1[b1]);
						sci1.setName(TypeDbid.A9_TWO_name_1[b1]);
						scis.add(sci1);
					}
					break;
				case 1:
					for (int b2 = 0; b2 < TypeDbid.A9_TWO_name_2.length; b2++) {
						SecondClassItem sci2 = new SecondClassItem();
						sci2.setDbid(TypeDbid.A9_TWO_dbid_2[b2]);
						sci2.setName(TypeDbid.A9_TWO_name_2[b2]);
						scis.add(sci2);
					}
					break;

			}
			FirstClassItem fci = new FirstClassItem(TypeDbid.A9_ONE_dbid[a9],
					TypeDbid.A9_ONE_name[a9], scis);
			firstList.add(fci);
		}
	}

	/** 初始化数据 end */

	private void initPopup() {
		// Builds the two-column category popup and reads firstList.get(0), so firstList must hold
		// at least one item before this runs. A left tap on an item with children swaps the right
		// list. A left tap on a childless item, or any right tap, closes the popup and records the
		// choice through handleResult.
		View layout = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		leftLV = (ListView) layout.findViewById(R.id.pop_listview_left);
		rightLV = (ListView) layout.findViewById(R.id.pop_listview_right);

		popupWindow.setContentView(layout);

		// 点击popupwindow外消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);

		// 消失时将所有数据初始化
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// Dismissal scrolls both lists to the top and resets only the non-linshi left pair to
			// the first item; the linshi pair and youce keep their values.
			@Override
			public void onDismiss() {
				// 滚动到上面
				leftLV.setSelection(0);
				rightLV.setSelection(0);

				currentItem2_left_dbid = firstList.get(0).getDbid();
				currentItem2_left_name = firstList.get(0).getName();

			}
		});

		final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);

		leftLV.setAdapter(firstAdapter);

		// 二级分类
		secondList = new ArrayList<SecondClassItem>();
		// 获得第一条数据的二级分类数据
		secondList.addAll(firstList.get(0).getSecondList());

		// Hides the right column when the first item has no children.
		if (secondList.size() == 0) {
			rightLV.setVisibility(View.GONE);
		} else {
			rightLV.setVisibility(View.VISIBLE);
		}
		// 右侧小类适配器
		final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);

		rightLV.setAdapter(secondAdapter);


		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<SecondClassItem> list2 = firstList.get(position).getSecondList();
				if (list2 != null && list2.size() != 0) {
					FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
					// 如果当前的listview被重复点击就不改变
					if (adapter.getSelectedPosition() != position) {
						// Repeated taps on the row already selected do nothing. A new row updates
						// both left pairs, the selection and the right list, then posts message 2
						// so the jylx rows follow the new left name.
						currentItem2_left_dbid = firstList.get(position).getDbid();
						currentItem2_left_name = firstList.get(position).getName();

						currentItem2_left_name_linshi = firstList.get(position)
								.getName();
						currentItem2_left_dbid_linshi = firstList.get(position).getDbid();

						adapter.setSelectedPosition(position);
						adapter.notifyDataSetChanged();
						// 刷新右侧的ListView
						updateSecondListView(list2, secondAdapter);
						handler.sendEmptyMessage(2);
					}
				} else {// 如果是空的就不显示
					// A childless item is itself the choice. It is passed with a null secondId, so
					// its own dbid becomes currentItem's. youce is not set in this branch.
					popupWindow.dismiss();
					String firstId = firstList.get(position).getDbid();
					String selectedName = firstList.get(position).getName();

					currentItem2_left_dbid = firstList.get(position).getDbid();
					currentItem2_left_name = firstList.get(position).getName();

					handleResult(firstId, null, selectedName,
							currentItem2_left_dbid, currentItem2_left_name);

				}

			}


		});

		// 右侧三级分类ListView监听
		rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only this handler sets youce to true. The right position indexes the child list
				// of the left row that firstAdapter last marked as selected.
				youce = true;
				popupWindow.dismiss();
				SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
				adapter.setSelectedPosition(position);

				int firstPosition = firstAdapter.getSelectedPosition();
				String firstId = firstList.get(firstPosition).getDbid();
				String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
				String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
				handleResult(firstId, secondId, selectedName, currentItem2_left_dbid, currentItem2_left_name);
			}
		});
	}


	/**
	 * Replaces the contents of secondList with the given children and asks the right adapter to
	 * redraw.
	 */
	private void updateSecondListView(List<SecondClassItem> list2, SecondClassAdapter secondAdapter) {
		secondList.clear();
		secondList.addAll(list2);
		secondAdapter.notifyDataSetChanged();
	}


	/**
	 * Reuses one SecondClassItem, creating it on first use. Its dbid becomes secondId, or firstId
	 * when secondId is null, and it also stores the left pair passed in. The picked name goes into
	 * text_class, and name2 takes the left name.
	 */
	private void handleResult(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {

		if (secondId == null) {
			if (currentItem == null)
				currentItem = new SecondClassItem();
			currentItem.setDbid(firstId);
			currentItem.setName(selectedName);
			currentItem.setName_left(currentItem2_left_name);
			currentItem.setDbid_left(currentItem2_left_dbid);

		} else {
			if (currentItem == null)
				currentItem = new SecondClassItem();
			currentItem.setDbid(secondId);
			currentItem.setName(selectedName);
			currentItem.setName_left(currentItem2_left_name);
			currentItem.setDbid_left(currentItem2_left_dbid);
		}

		text_class.setText(selectedName);
		name2 = currentItem.getName_left();
		Log.d(TAG, "新左母: " + currentItem2_left_name_linshi);
		Log.d(TAG, "新左母: " + currentItem2_left_dbid_linshi);
		Log.d(TAG, "右子: " + currentItem.getName());
		Log.d(TAG, "右子: " + currentItem.getDbid());
	}



	/**开启权限关注 获取信息*/
	private void startPermissionActivity() {
		// Opens PermissionActivity with REQUEST_CODE and the camera and storage permission list.
		PermissionActivity.startActivityForResult(this, REQUEST_CODE,PERMISSION);
	}

}
