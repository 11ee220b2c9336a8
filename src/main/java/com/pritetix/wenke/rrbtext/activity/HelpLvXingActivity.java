/*
 * Screen for composing and publishing a post with a title, body text, start place, destination,
 * departure time, map location and file attachments. Attachment paths live in the static list
 * UploadFile.filenames. The picker screens started from the bottom popup, the grid adapter, the
 * long-press removal and the submit request all read or change that list, and onDestroy empties
 * it. onActivityResult either adds a captured file path to the list or just redraws the grid, and
 * it takes the location chosen on the map screen. The submit button checks each required field in
 * turn and then posts a signed multipart request; on success it opens a detail screen with the new
 * id.
 */
package com.pritetix.wenke.rrbtext.activity;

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
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Listens for spinner selections and clicks; the actual submit, date and address handlers are
 * attached as anonymous listeners in initView, init and bindViews.
 */
public class HelpLvXingActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	private Button btn_ok;
	private Context mContext;
	private ClearEditText et_title;//标题
	private ClearEditText et_message;//内容
	private ClearEditText et_mdd;//目的地
	private ClearEditText et_cfd;//出发地
	private TextView tv_cfqi;//出发日期

	private RadioGroup rg_fabu;//选择是求助还是分享

	private TextView tv_address;

	/**
	 * Kept in fields so that the dialogs' own button listeners, which are created before create()
	 * returns, can dismiss them later.
	 */
	SelectDateDialog selectDateDialog;
	ConfirmDialog confirmDialog;

	/**
	 * Stays false until the first onItemSelected call, so the selection a Spinner reports when it
	 * is first laid out does not show a toast.
	 */
	private boolean one_selected = false;

	private View parentView;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;

	private NoScrollGridView noScrollgridview;
	private GridAdapter adapter;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide how to
	 * handle each returned result.
	 */
	private static final int TAKE_PICTURE = 0x000001;
	private static final int TAKE_PHOTO = 0x000002;
	private static final int CREATE_VIDEO = 0x000003;
	private static final int TAKE_VIDEO = 0x000004;
	private static final int TAKE_OTHER = 0x000005;
	private static final int TAKE_ADDRESS = 0x000006;

	LinearLayout ll_address;

	/**
	 * Together with hour and minute this gives validTime: (60*24*60 + 0*60 + 0)*60 = 5,184,000
	 * with the initial values. Nothing in this class changes any of the three.
	 */
	private int day = 0 + 60;
	private int hour = 0;
	private int minute = 0;
	/**
	 * Index of the checked child in rg_fabu; it is sent as helporshare = type + 1, so the first
	 * option sends 1.
	 */
	private int type = 0;
	/**
	 * Amounts sent as rmbMoney and rrbMoney; nothing in this class assigns them after declaration,
	 * so both are sent as 0.
	 */
	private int xianjin = 0;
	private int rrb = 0;

	/**
	 * These initial values are overwritten in onCreate by the "dbid" and "pardbid" intent extras,
	 * and they become null if the extras are absent.
	 */
	private String dbid = "ead541e9-19bc-4437-b829-f10b206293f3";
	private String pardbid = "334afa38-6825-49ff-9c91-65c60f0517ee";

	/**
	 * Sent as tmpTotal and never reassigned here; the payment handler below reads its own local
	 * totle from the message bundle instead.
	 */
	private double totle = 0.00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_help_liuxing, null);
		setContentView(parentView);
		mContext = this;
		Intent intent = getIntent();
		// Both ids are later sent unchanged in the publish request, as threeType and tfType.
		dbid = intent.getStringExtra("dbid");
		pardbid = intent.getStringExtra("pardbid");
		// The order matters: init creates the grid adapter, and onActivityResult relies on it
		// existing when any picker returns.
		initView();
		bindViews();
		init();
	}

	public void initView() {

		et_title = (ClearEditText) findViewById(R.id.et_title);
		et_cfd = (ClearEditText) findViewById(R.id.et_cfd);
		et_message = (ClearEditText) findViewById(R.id.et_message);
		et_mdd = (ClearEditText) findViewById(R.id.et_mdd);
		tv_cfqi = (TextView) findViewById(R.id.tv_cfqi);

		rg_fabu = (RadioGroup) findViewById(R.id.rg_fabu);
		// The check is made before the change listener is attached, so it does not fire; type
		// keeps 0 and child 0 is highlighted by hand on the next line.
		rg_fabu.check(R.id.rb_bangzhu);
		rg_fabu.getChildAt(0).setBackgroundResource(R.drawable.selt_bg2);

		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_address.setText(app.getProvince() + app.getCity());

		rg_fabu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Clears every child's background and highlights only the checked one, recording
				// its index in type.
				for (int j = 0; j < rg_fabu.getChildCount(); j++) {
					rg_fabu.getChildAt(j).setBackground(null);
					if (rg_fabu.getChildAt(j).getId() == i) {
						type = j;
						rg_fabu.getChildAt(j).setBackgroundResource(R.drawable.selt_bg2);
					}
				}
			}
		});

		tv_address = (TextView) findViewById(R.id.tv_address);

		// When there is no detailed address, the four parts are joined with nulls skipped; e.g.
		// province "P", city null, county "C", street null gives "PC".
		if (addressDetail == null || "".equals(addressDetail)) {
			addressDetail = (province != null ? province : "") + (city != null ? city : "") + (county != null ? county : "") + (street != null ? street : "");
		}

		tv_address.setText(addressDetail);

		ll_address = (LinearLayout) findViewById(R.id.ll_address);

		ll_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(HelpLvXingActivity.this, MapSelectActivity.class);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("county", county);
				intent.putExtra("street", street);
				intent.putExtra("streetNum", streetNum);
				intent.putExtra("addressDetail", addressDetail);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				// The map screen reports back under TAKE_ADDRESS, and only resultCode 1 is applied
				// in onActivityResult.
				startActivityForResult(intent, TAKE_ADDRESS);
			}
		});

		tv_cfqi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(System.currentTimeMillis()));
				SelectDateDialog.Builder customBuilder = new SelectDateDialog.Builder(HelpLvXingActivity.this);
				// Calendar.MONTH is zero-based, and the day of month is passed minus one; e.g. on
				// the 15th the dialog gets 14, which appear to be the indexes the dialog expects.
				customBuilder.setCurrentYear(calendar.get(Calendar.YEAR))
						.setCurrentMoth(calendar.get(Calendar.MONTH))
						.setCurrentDay(calendar.get(Calendar.DAY_OF_MONTH) - 1)
						.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY))
						.setCurrentMin(calendar.get(Calendar.MINUTE))
						.setListener(new SelectDateDialog.Builder.ClickListener() {
							@Override
							public void click(String year, String moth, String day, String hour, String min) {
								// The chosen values are joined as year-month-day hour:min into
								// tv_cfqi, which is sent as startTime and must be non-empty before
								// submitting.
								selectDateDialog.dismiss();
								tv_cfqi.setText(year + "" + "-" + moth + "-" + day + " " + hour + ":" + min);
							}
						});
				selectDateDialog = customBuilder.create();
				selectDateDialog.show();
			}
		});

	}

	/**
	 * Builds the strings "0" through "29", 30 entries in all.
	 */
	private ArrayList<String> getDayData() {
		ArrayList<String> days = new ArrayList<>();
		for (int i = 0; i < 30; i++) {
			days.add(i + "");
		}
		return days;
	}

	private ArrayList<String> getHourData() {
		ArrayList<String> hours = new ArrayList<>();
		for (int i = 0; i < 24; i++) {
			hours.add(i + "");
		}
		return hours;
	}

	/**
	 * The bound is inclusive, so dayy + 1 entries are returned; e.g. dayy 5 gives "0" to "5".
	 */
	private ArrayList<String> getMinuteData(int dayy) {
		ArrayList<String> minutes = new ArrayList<>();
		for (int i = 0; i <= dayy; i++) {
			minutes.add(i + "");
		}
		return minutes;
	}

	/**
	 * Builds the bottom attachment popup and its six buttons, then wires up the attachment grid;
	 * each button dismisses the popup and clears the slide-in animation that the grid's add cell
	 * starts.
	 */
	private void init() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with focusable and outside-touchable so that a
		// touch outside the popup dismisses it.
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
		// The popup's root layout fills the area around the buttons, so tapping it acts as cancel.
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// Camera capture; photo() does its own permission check and starts TAKE_PICTURE.
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				// Runtime permissions exist from API 23, so only there are camera and storage
				// checked before opening the image picker; below that the picker opens directly.
				if (android.os.Build.VERSION.SDK_INT >= 23) {
					if (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
							&& checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						Intent intent = new Intent(HelpLvXingActivity.this, ImageSelectActivity.class);
						startActivityForResult(intent, TAKE_PHOTO);
					} else {
						ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(HelpLvXingActivity.this);
						customBuilder.setMessage("需要相机、存储权限")
								.setOkBtn("去 设 置")
								.setPositiveListener(new View.OnClickListener() {
									public void onClick(View v) {
										Intent localIntent = new Intent();
										localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										// From API 9 the app's details page is opened via its
										// package URI; older versions use the legacy settings
										// component and extra.
										if (Build.VERSION.SDK_INT >= 9) {
											localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
											localIntent.setData(Uri.fromParts("package", getPackageName(), null));
										} else if (Build.VERSION.SDK_INT <= 8) {
											localIntent.setAction(Intent.ACTION_VIEW);
											localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
											localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
										}
										// Request code 10 has no case in onActivityResult, so
										// returning from settings changes nothing here.
										startActivityForResult(localIntent, 10);
										confirmDialog.dismiss();
									}
								}).setNegativeListener(new View.OnClickListener() {

							public void onClick(View v) {
								confirmDialog.dismiss();
							}
						});
						confirmDialog = customBuilder.create();
						confirmDialog.show();

					}
				} else {
					Intent intent = new Intent(HelpLvXingActivity.this, ImageSelectActivity.class);
					startActivityForResult(intent, TAKE_PHOTO);
				}
			}
		});
		// 视频
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				// A recorded video comes back under CREATE_VIDEO with its path in the "fileName"
				// extra.
				Intent intent = new Intent(HelpLvXingActivity.this, VideoTest.class);
				startActivityForResult(intent, CREATE_VIDEO);
			}
		});
		//选择视频
		bt4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				Intent intent = new Intent(HelpLvXingActivity.this, VideoSelectActivity.class);
				startActivityForResult(intent, TAKE_VIDEO);
			}
		});
		bt5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				Intent intent = new Intent(HelpLvXingActivity.this, FileShowActivity.class);
				startActivityForResult(intent, TAKE_OTHER);
			}
		});
		bt6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// The grid shows one cell per attachment path plus, while there is room, a trailing add
		// cell.
		noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			                        long arg3) {
				// Only the trailing add cell, whose index equals the list size, reacts to taps;
				// e.g. with 3 files the cell at position 3 opens the popup.
				if(arg2 == UploadFile.filenames.size()) {
					Log.i("ddddddd", "----------");
					// With the list already at UploadFile.max, a toast is shown instead of the
					// popup.
					if (UploadFile.filenames.size() >= UploadFile.max) {
						Toast.makeText(HelpLvXingActivity.this, "附件最多不超过" + UploadFile.max + "张", Toast.LENGTH_SHORT).show();
					} else {
						ll_popup.startAnimation(AnimationUtils.loadAnimation(HelpLvXingActivity.this, R.anim.activity_translate_in));
						pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
					}
				}
			}
		});

		// Long-pressing a file cell removes that path from the shared list; positions past the
		// list, i.e. the add cell, are ignored.
		noScrollgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < UploadFile.filenames.size()) {
					UploadFile.filenames.remove(position);
					adapter.notifyDataSetChanged();
					// Returning true consumes the gesture, so no item click follows the removal.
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
				// With no logged-in user the login screen opens and nothing is validated or sent.
				if (app.getUser_2() == null) {
					Intent intent = new Intent(HelpLvXingActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					// Fields are checked in the order title, content, start place, destination,
					// departure date; the first empty one (whitespace-only counts as empty) shows
					// a toast and gets focus, except the date, which only toasts.
					if (et_title.getText() == null || et_title.getText().toString().trim().equals("")) {
						Toast.makeText(HelpLvXingActivity.this, "请输入标题后提交", Toast.LENGTH_SHORT).show();
						et_title.setFocusable(true);
						et_title.setFocusableInTouchMode(true);
						et_title.requestFocus();
					} else {
						if (et_message.getText() == null || et_message.getText().toString().trim().equals("")) {
							Toast.makeText(HelpLvXingActivity.this, "请输入内容后提交", Toast.LENGTH_SHORT).show();
							et_message.setFocusable(true);
							et_message.setFocusableInTouchMode(true);
							et_message.requestFocus();
						} else {
							if (et_cfd.getText() == null || et_cfd.getText().toString().trim().equals("")) {
								Toast.makeText(HelpLvXingActivity.this, "请输入出发地后提交", Toast.LENGTH_SHORT).show();
								et_cfd.setFocusable(true);
								et_cfd.setFocusableInTouchMode(true);
								et_cfd.requestFocus();
							} else {
								if (et_mdd.getText() == null || et_mdd.getText().toString().trim().equals("")) {
									Toast.makeText(HelpLvXingActivity.this, "请输入目的地后提交", Toast.LENGTH_SHORT).show();
									et_mdd.setFocusable(true);
									et_mdd.setFocusableInTouchMode(true);
									et_mdd.requestFocus();
								} else {
									if (tv_cfqi.getText() == null || tv_cfqi.getText().toString().trim().equals("")) {
										Toast.makeText(HelpLvXingActivity.this, "请选择出发日期后提交", Toast.LENGTH_SHORT).show();
									} else {
										for (int i = 0; i < UploadFile.filenames.size(); i++) {
											Log.d("Bimp-----", UploadFile.filenames.get(i));
										}

										// The same timestamp string goes into both the timestamp
										// parameter and the signature, so they must come from this
										// one value.
										final String timestamp = System.currentTimeMillis() + "";
										RequestParams params = new RequestParams(Constants.URL + "/fbInterface/jylxfb");
										params.setMultipart(true);
										params.addHeader("Content-Type", "application/x-www-form-urlencoded");
										params.addParameter("type", Constants.TYPE);
										params.addParameter("app_id", Constants.APP_ID);
										params.addParameter("timestamp", timestamp);
										// The signature is the MD5 of TYPE, timestamp, APP_ID and
										// APP_SECRET concatenated in that order; changing the
										// order changes the hash.
										params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

										params.addParameter("title", et_title.getText().toString());//标题
										params.addParameter("detaile", et_message.getText().toString());//内容
										params.addParameter("startPlace", et_cfd.getText().toString());//出发地
										params.addParameter("termini", et_mdd.getText().toString());//目的地
										params.addParameter("startTime", tv_cfqi.getText().toString());//出发时间
										params.addParameter("gooutType", 0);//出行方式
										params.addParameter("ask", "");//具体需求
										// The category ids received from the launching intent are
										// forwarded as they are.
										params.addParameter("tfType", pardbid);
										params.addParameter("threeType", dbid);

										params.addParameter("isAgency", 0);//默认传0
										params.addParameter("isReward", 0);//是否有悬赏，默认传0
										params.addParameter("rrbMoney", rrb);
										params.addParameter("rmbMoney", xianjin);//人民币金额
										// Maps radio index 0 to 1, 1 to 2, and so on.
										params.addParameter("helporshare", type + 1);//是否分享
										params.addParameter("createBy", app.getUser_2().getDbid());//发布人ID
										// The minute total multiplied by 60; with the defaults
										// this is 86,400 minutes, giving 5,184,000.
										params.addParameter("validTime", (day * 24 * 60 + hour * 60 + minute) * 60);//悬赏有效时间

										params.addParameter("province", province);
										params.addParameter("address", city);
										params.addParameter("county", county);
										params.addParameter("street", street);

										params.addParameter("tmpTotal", totle);

										params.addParameter("addressNum", streetNum);
										params.addParameter("addressTaste", AOI == null ? "" : AOI);
										params.addParameter("detailedAddress", addressDetail);
										params.addParameter("longitude", lng);//经度
										params.addParameter("latitude", lat);//纬度

										// Each path in the shared list becomes a file part named
										// imagename0, imagename1, and so on, in list order.
										for (int i = 0; i < UploadFile.filenames.size(); i++) {
											params.addBodyParameter("imagename" + i, new File(UploadFile.filenames.get(i)), "image/jpg");
										}

										showLoad("正在上传附件发布");

										// The callbacks run on the main thread under xUtils, which
										// is why they can show toasts and start activities
										// directly.
										x.http().post(params, new Callback.CommonCallback<String>() {
											@Override
											public void onSuccess(String result) {
												Log.d("ImageActivity", result);
												try {
													JSONObject jsonObject = new JSONObject(result);
													// Only resp_code "000000" counts as success; any
													// other code, or JSON without the expected keys,
													// leads to the failure toast.
													if ("000000".equals(jsonObject.getString("resp_code"))) {
														Toast.makeText(HelpLvXingActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
														String msgDbid = jsonObject.getString("msgDbid");

														// The detail screen's class is looked up by a name
														// held in a string resource; if that lookup gives
														// null, the method returns and the screen stays
														// open.
														Class clazz = SysUtils.getClass(getResources().getString(R.string.className_jylx));
														if (clazz == null) return;
														Intent intent = new Intent(HelpLvXingActivity.this, clazz);
														intent.putExtra("dbid", msgDbid);
														intent.putExtra("index", 0);
														// The new post's id is passed as "dbid" with index
														// 0, and this screen finishes right after starting
														// it.
														startActivityForResult(intent, 2);
														finish();
														return;
													} else {
														Toast.makeText(HelpLvXingActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
													Toast.makeText(HelpLvXingActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
												}
												dismissLoad();
											}

											@Override
											public void onError(Throwable ex, boolean isOnCallback) {
												Log.d("ImageActivity", "onError");
												ex.printStackTrace();
												Toast.makeText(HelpLvXingActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
												dismissLoad();
											}

											@Override
											public void onCancelled(Callback.CancelledException cex) {
												Log.d("ImageActivity", "onCancelled");
												Toast.makeText(HelpLvXingActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
												dismissLoad();
											}

											// xUtils calls onFinished after the other callbacks,
											// so the loading dialog is dismissed here on every
											// path, including the early return above.
											@Override
											public void onFinished() {
												Log.d("ImageActivity", "onFinished");
												dismissLoad();
											}
										});

									}

								}
							}

						}
					}
				}
			}
		});
	}

	/**
	 * Opens the camera to write a JPEG at FileUtils.SDPATH + timestamp + ".JPEG", creating the
	 * folder first; the timestamp is kept in fileName so onActivityResult can rebuild the same
	 * path.
	 */
	public void photo() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// A millisecond timestamp, so each capture gets its own file name.
				fileName = String.valueOf(System.currentTimeMillis());
				File file = new File(FileUtils.SDPATH);
				if (!file.exists()) {
					file.mkdirs();
				}
				// From API 23 a FileProvider content URI is passed with authority packageName +
				// ".fileprovider"; getUriForFile throws if no provider with that authority covers
				// the path.
				Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(FileUtils.SDPATH + fileName + ".JPEG"));
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			} else {
				ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(HelpLvXingActivity.this);
				customBuilder.setMessage("需要相机、存储权限")
						.setOkBtn("去 设 置")
						.setPositiveListener(new View.OnClickListener() {
							public void onClick(View v) {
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
								// As in the popup's gallery button, the settings result under code
								// 10 is not handled.
								startActivityForResult(localIntent, 10);
								confirmDialog.dismiss();
							}
						}).setNegativeListener(new View.OnClickListener() {
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog = customBuilder.create();
				confirmDialog.show();

			}
		} else {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			fileName = String.valueOf(System.currentTimeMillis());
			File file = new File(FileUtils.SDPATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			// Below API 23 a plain file URI is passed to the camera app instead.
			Uri imageUri = Uri.fromFile(new File(FileUtils.SDPATH + fileName + ".JPEG"));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}
	}

	/**
	 * The timestamp part of the last camera file's name; it is null until photo() has opened the
	 * camera.
	 */
	String fileName;

	@Override
	protected void onDestroy() {
		// The attachment list is static, so it is emptied here to keep a later screen from
		// starting with these files.
		UploadFile.filenames.clear();
		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int posttion, long id) {
		switch (parent.getId()) {
			case R.id.spin_one:
				// The first call only sets the flag; later selections on spin_one show the chosen
				// item's text.
				if (one_selected) {
					Toast.makeText(mContext, "您点击了~：" + parent.getItemAtPosition(posttion).toString(), Toast.LENGTH_SHORT).show();
				} else one_selected = true;
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	/**
	 * Handler for views that route clicks through the base activity; only the rule icon is
	 * handled, and it opens the rules screen.
	 */
	@Override
	public void doClick(View view) {
		switch (view.getId()) {
			case R.id.iv_help_rule:
				startActivity(new Intent(this, IssueRuleActivity.class));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TAKE_PICTURE:
				// The camera path is added only if the camera reported RESULT_OK, there is still
				// room, and photo() set a name; e.g. with max 9 and 9 files the capture is
				// dropped.
				if (UploadFile.filenames.size() < UploadFile.max && resultCode == RESULT_OK) {
					if (fileName != null) {
						UploadFile.filenames.add(FileUtils.SDPATH + fileName + ".JPEG");
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case TAKE_PHOTO:
				// The image picker's result data is not read; the grid is simply redrawn from the
				// shared path list, as it is for TAKE_VIDEO and TAKE_OTHER.
				adapter.notifyDataSetChanged();
				break;
			case CREATE_VIDEO:
				if (resultCode == RESULT_OK) {
					// This local shadows the fileName field; it holds the recorded video's path
					// taken from the returned intent.
					String fileName = data.getStringExtra("fileName");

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
				adapter.notifyDataSetChanged();
				break;
			case TAKE_VIDEO:
				adapter.notifyDataSetChanged();
				break;
			case TAKE_OTHER:
				adapter.notifyDataSetChanged();
				break;
			case TAKE_ADDRESS:
				// Only resultCode 1, not RESULT_OK, applies the map screen's choice; any other
				// code keeps the current location.
				if (resultCode == 1) {
					province = data.getStringExtra("province");
					city = data.getStringExtra("city");
					county = data.getStringExtra("county");
					street = data.getStringExtra("street");
					streetNum = data.getStringExtra("streetNum");
					AOI = data.getStringExtra("AOI");
					addressDetail = data.getStringExtra("addressDetail");
					// If the map screen sends no coordinates, the current lng and lat are kept as
					// defaults.
					lng = data.getDoubleExtra("lng", lng);
					lat = data.getDoubleExtra("lat", lat);

					// Same fallback as in initView: the address parts are joined, with nulls
					// skipped, when no detailed address came back.
					if (addressDetail == null || "".equals(addressDetail)) {
						addressDetail = (province != null ? province : "") + (city != null ? city : "") + (county != null ? county : "") + (street != null ? street : "");
					}

					tv_address.setText(addressDetail);
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Grid adapter driven only by UploadFile.filenames: getCount and getView index straight into
	 * that list, so any change to the list must be followed by notifyDataSetChanged.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;

		private boolean shape;


		public GridAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public int getCount() {
			Log.d("@@@@@@@@@@@@@@@@", "" + (UploadFile.filenames.size() + 1));
			// Adds one cell for the add button until the list is full; e.g. with max 9, 3 files
			// give 4 cells and 9 files give 9 cells with no add cell.
			return (UploadFile.filenames.size() == UploadFile.max) ? UploadFile.max : UploadFile.filenames.size() + 1;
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



		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			// The cell at index size is the add button, loaded from an asset; every lower index
			// shows the file at that path.
			if (position == UploadFile.filenames.size()) {
				Log.d("@@@", "" + position);

				Glide.with(HelpLvXingActivity.this).load("file:///android_asset/icon_addpic_unfocused.png").asBitmap().into(holder.image);
				if (position == UploadFile.max) {
					holder.image.setVisibility(View.GONE);
				}
			} else {

				Log.d("####", position + "$$$" + UploadFile.filenames.get(position));
				// Glide loads the file at this path as a bitmap into the recycled holder's image
				// view.
				Glide.with(HelpLvXingActivity.this).load(new File(UploadFile.filenames.get(position))).asBitmap().into(holder.image);

			}

			return convertView;
		}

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
	 * Handles message 2, which carries payment totals and ids in its bundle; a zero total closes
	 * the screen, and anything else asks the user to pay first.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					Bundle bundle = msg.getData();

					final double totle = bundle.getDouble("totle", 0.00);
					final int rrbMoney = bundle.getInt("rrbMoney", 0);
					final double rmbMoney = bundle.getDouble("rmbMoney", 0.00);
					final String dbid = bundle.getString("dbid", "");
					final String twotype = bundle.getString("twotype", "");
					Log.d("@@@@", dbid + "=" + twotype + "=" + totle + "=" + rmbMoney + "=" + rrbMoney);
					// A zero total means there is nothing to pay, so the screen closes without a
					// dialog.
					if (totle == 0.00) {
						finish();
					} else {
						ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(HelpLvXingActivity.this);
						customBuilder.setMessage("您发布的悬赏,需要支付")
								.setOkBtn("去 支 付")
								.setPositiveListener(new View.OnClickListener() {
									public void onClick(View v) {

										// The bundle values are forwarded to the payment screen
										// with a fixed subject, and this screen finishes whichever
										// button is chosen.
										Intent intent = new Intent(HelpLvXingActivity.this, PayActivity.class);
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

							public void onClick(View v) {
								confirmDialog.dismiss();
								finish();
							}
						});
						confirmDialog = customBuilder.create();
						confirmDialog.show();

					}
					break;


			}
			super.handleMessage(msg);
		}
	};


}
