/*
 * Lets the user compose a post with a title, body text, a category index, an optional reward
 * amount, a chosen location and file attachments, then sends it as one signed multipart request.
 * Attachment paths live in the static list UploadFile.filenames: onActivityResult appends to it or
 * refreshes the grid after the picker screens return, GridAdapter draws one cell per path plus an
 * add cell, a long press removes a path, and onDestroy empties it. Location fields are read from
 * and written back by MapSelectActivity. On a successful reply the screen opens the activity whose
 * class name is held in a string resource and then finishes.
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

public class HelpXingXiangMingLiActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	private View parentView;

	private boolean one_selected = false;

	private Context mContext;

	private GridAdapter adapter;

	private NoScrollGridView noScrollgridview;

	private LinearLayout ll_popup;

	private PopupWindow pop = null;

	private EditText et_totle;

	private int day = 60, hour = 0, minute=0;


	private RadioGroup rg_fabu;

	private Button btn_ok;

	/**
	 * Index of the checked child of rg_fabu, kept up to date by its change listener and sent as
	 * helporshare after adding one.
	 */
	private int type = 0;

	private CheckBox ck_tongcheng;

	private CheckBox cb_mianfei;

	private int tongCheng = 0;

	/**
	 * Both cash and points fields are reset to 0 on every submit and sent as rmbMoney and
	 * rrbMoney; only totle carries the entered amount.
	 */
	private int xianjin = 0;

	private int rrb = 0;

	/**
	 * Replaced in onCreate by the "dbid" intent extra, which is null when the extra is absent;
	 * sent as snTwotype.
	 */
	private String dbid = "ead541e9-19bc-4437-b829-f10b206293f3";
	/**
	 * Replaced in onCreate by the "pardbid" extra and sent as snType.
	 */
	private String pardbid = "efcc0373-3b30-4990-8628-bb626316ccba";
	/**
	 * 标题
	 */
	private ClearEditText et_title;
	/**
	 * 内容
	 */
	private ClearEditText et_message;

	private TextView tv_address;

	LinearLayout ll_address;


	// 确定提示数据框
	ConfirmDialog confirmDialog;

	private LinearLayout ll_xuanshang;
	private LinearLayout linearlayout_help_TF;
	private ImageView iv_help_issue;

	/**
	 * Reward amount parsed from et_totle on submit, 0 when the free box is checked; sent as
	 * tmpTotal.
	 */
	private double totle = 0;

	// 拍照，选取照片等
	private static final int TAKE_PICTURE = 1;
	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult, together with
	 * TAKE_PICTURE just above.
	 */
	private static final int TAKE_PHOTO = 2;
	private static final int CREATE_VIDEO = 3;
	private static final int TAKE_VIDEO = 4;
	private static final int TAKE_OTHER = 5;
	private static final int TAKE_ADDRESS = 6 ;

	/**
	 * Timestamp-based base name of the last camera capture, kept so the TAKE_PICTURE result can
	 * rebuild the same path under FileUtils.SDPATH.
	 */
	String fileName;


	/**
	 * 悬赏发布后提示去支付
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 2 is handled; its bundle carries the amounts and ids to forward to
			// PayActivity.
			switch (msg.what) {
				case 2: {
					Bundle bundle = msg.getData();
					final double totle = bundle.getDouble("totle", 0);
					final int rrbMoney = bundle.getInt("rrbMoney", 0);
					final double rmbMoney = bundle.getDouble("rmbMoney", 0);
					// This local dbid shadows the field, so the id forwarded to payment comes from
					// the message, not from the intent.
					final String dbid = bundle.getString("dbid", "");
					final String twotype = bundle.getString("twotype", "");
					Log.d("@@@@", dbid + "=" + twotype + "=" + totle + "=" + rmbMoney + "=" + rrbMoney);
					// A zero total means nothing is owed, so the screen closes without asking to
					// pay.
					if (totle == 0) {
						finish();
						break;
					}
					// Both buttons dismiss the dialog and finish this screen; the positive one
					// first starts PayActivity with the same values read from the bundle.
					ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(HelpXingXiangMingLiActivity.this);
					customBuilder
							.setMessage("您发布的悬赏,需要支付")
							.setOkBtn("去 支 付").setPositiveListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HelpXingXiangMingLiActivity.this, PayActivity.class);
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
						public void onClick(View v) {
							confirmDialog.dismiss();
							finish();
						}
					});
					confirmDialog = customBuilder.create();
					confirmDialog.show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept in parentView because the attachment popup is shown anchored
		// to it.
		parentView = getLayoutInflater().inflate(R.layout.activity_help_xingxiangliyi, null);
		setContentView(parentView);
		mContext = this;
		Intent intent = getIntent();
		dbid = intent.getStringExtra("dbid");
		pardbid = intent.getStringExtra("pardbid");
		// initView must run before bindViews and init, since the listeners set up there read the
		// views and location fields found here.
		initView();
		bindViews();
		init();
	}

	public void initView(){
		et_title = (ClearEditText) findViewById(R.id.et_title);
		et_message = (ClearEditText) findViewById(R.id.et_message);

		rg_fabu = (RadioGroup) findViewById(R.id.rg_fabu);
		// The first child gets the highlight by hand here because the change listener only
		// restyles children on later changes.
		rg_fabu.check(R.id.rb_bangzhu);
		rg_fabu.getChildAt(0).setBackgroundResource(R.drawable.selt_bg2);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// This text is replaced later in this method by addressDetail.
		tv_address.setText(app.getProvince() + app.getCity());

		rg_fabu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every child loses its background, then the one whose id matches gets the
				// highlight and its index; for example checking the third button gives type 2,
				// which is sent as helporshare 3.
				for (int j = 0; j < rg_fabu.getChildCount(); j++) {
					rg_fabu.getChildAt(j).setBackground(null);
					if (rg_fabu.getChildAt(j).getId() == checkedId) {
						type = j;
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
		linearlayout_help_TF = (LinearLayout) findViewById(R.id.linearlayout_help_TF);
		iv_help_issue = (ImageView) findViewById(R.id.iv_help_issue);
		ll_xuanshang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header toggles the reward panel and sets the free checkbox to the opposite
				// state, so an open panel always means a paid reward.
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
			public void onClick(View v) {
				// Ticking free hides the reward panel and unticking shows it, keeping the checkbox
				// and the panel in step from this side too.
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
		// With no detailed address, the inherited province, city, county and street fields are
		// joined, treating null as empty; province "A", city null and county "C" give "AC".
		if(addressDetail == null || "".equals(addressDetail)){
			addressDetail = (province != null ? province : "") + (city != null ? city : "") + (county != null ? county : "") + (street != null ? street : "") ;
		}
		tv_address.setText(addressDetail);
		ll_address= (LinearLayout) findViewById(R.id.ll_address);
		ll_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpXingXiangMingLiActivity.this, MapSelectActivity.class );
				intent.putExtra("province",province);
				intent.putExtra("city",city);
				intent.putExtra("county",county);
				intent.putExtra("street",street);
				intent.putExtra("streetNum",streetNum);
				intent.putExtra("addressDetail",addressDetail);
				intent.putExtra("lat",lat);
				intent.putExtra("lng",lng);
				// The map screen's answer comes back under TAKE_ADDRESS and is applied only when
				// its result code is 1.
				startActivityForResult(intent,TAKE_ADDRESS);
			}
		});
	}
	//获取day的数据
	private ArrayList<String> getDayData() {
		ArrayList<String> dayData = new ArrayList<String>();
		// Produces the strings "0" to "29", 30 entries.
		for (int i = 0; i < 30; i++) {
			dayData.add(i + "");
		}
		return dayData;
	}

	//获取小时的数据
	private ArrayList<String> getHourData() {
		ArrayList<String> hourData = new ArrayList<String>();
		// Produces the strings "0" to "23", 24 entries.
		for (int i = 0; i < 24; i++) {
			hourData.add(i + "");
		}
		return hourData;
	}


	/**
	 * 获取分钟数据
	 */
	private ArrayList<String> getMinuteData(int max) {
		ArrayList<String> minuteData = new ArrayList<String>();
		// The bound is inclusive, so max 59 yields "0" to "59", 60 entries.
		for (int i = 0; i <= max; i++) {
			minuteData.add(i + "");
		}
		return minuteData;
	}

	private void init() {

		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets taps outside the popup
		// dismiss it.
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
		Button bt6 = (Button) view
				.findViewById(R.id.item_popupwindows_other);
		Button bt7 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the dimmed area around the buttons closes the popup, as the cancel button does.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// photo() does its own permission check and may show a settings dialog instead of
				// opening the camera.
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();

				// Runtime permissions exist from API 23; below that the picker opens directly.
				if(Build.VERSION.SDK_INT >= 23) {
					if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
							&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED) {
						Intent intent = new Intent(HelpXingXiangMingLiActivity.this,ImageSelectActivity.class);
						startActivityForResult(intent, TAKE_PHOTO);
					} else {
						ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(HelpXingXiangMingLiActivity.this);
						customBuilder.setMessage("需要相机、存储权限").setOkBtn("去 设 置")
								.setPositiveListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent localIntent = new Intent();
										localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										// From API 9 the app details screen is opened through its
										// settings action; older releases use the explicit
										// settings component and package extra.
										if (Build.VERSION.SDK_INT >= 9) {
											localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
											localIntent.setData(Uri.fromParts("package", getPackageName(), null));
										} else if (Build.VERSION.SDK_INT <= 8) {
											localIntent.setAction(Intent.ACTION_VIEW);
											localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
											localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
										}
										// Request code 10 matches no case in onActivityResult, so
										// returning from settings changes nothing here.
										startActivityForResult(localIntent, 10);
										confirmDialog.dismiss();
									}
								}).setNegativeListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmDialog.dismiss();
							}
						});
						confirmDialog = customBuilder.create();
						confirmDialog.show();
					}
				}else{
					Intent intent = new Intent(HelpXingXiangMingLiActivity.this,ImageSelectActivity.class);
					startActivityForResult(intent, TAKE_PHOTO);
				}

			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				Intent mIntent = new Intent(HelpXingXiangMingLiActivity.this, VideoTest.class);
				startActivityForResult(mIntent, CREATE_VIDEO);
			}
		});
		bt4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				Intent mIntent = new Intent(HelpXingXiangMingLiActivity.this, VideoSelectActivity.class);
				startActivityForResult(mIntent, TAKE_VIDEO);
			}
		});


		bt6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				Intent mIntent = new Intent(HelpXingXiangMingLiActivity.this, FileShowActivity.class);
				startActivityForResult(mIntent, TAKE_OTHER);
			}
		});

		bt7.setOnClickListener(new View.OnClickListener() {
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Only the trailing add cell, whose position equals the number of paths, opens the
				// popup; image cells ignore taps.
				if (arg2 == UploadFile.filenames.size()) {
					Log.i("ddddddd", "----------");
					// When the list already holds UploadFile.max or more paths, a toast refuses
					// instead of showing the popup.
					if(UploadFile.filenames.size() >= UploadFile.max){
						Toast.makeText(HelpXingXiangMingLiActivity.this, "附件最多不超过"+UploadFile.max+"张", Toast.LENGTH_SHORT).show();
					}else {
						ll_popup.startAnimation(AnimationUtils.loadAnimation(HelpXingXiangMingLiActivity.this, R.anim.activity_translate_in));
						pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
					}
				}
			}
		});
		noScrollgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
				// A long press on an image cell removes that attachment and consumes the event;
				// the guard skips the add cell, whose event is left unconsumed.
				if(i < UploadFile.filenames.size()) {
					UploadFile.filenames.remove(i);
					adapter.notifyDataSetChanged();
					return true;
				}
				return false;
			}
		});
	}

	private void bindViews() {
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without a logged-in user the login screen opens and nothing is sent.
				if (app.getUser_2() == null) {
					Intent intent = new Intent(HelpXingXiangMingLiActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					// A title and a body that are not blank after trimming are both required,
					// checked in that order; each failure shows a toast and moves focus to that
					// field.
					if (et_title.getText() != null && !et_title.getText().toString().trim().equals("")) {
						if (et_message.getText()!=null&& !et_message.getText().toString().trim().equals("")) {
							if (!cb_mianfei.isChecked()) {
								// A blank amount, exactly "0" or text that is not a number is
								// refused with a toast; anything else is the reward total.
								if (et_totle.getText() == null || "".equals(et_totle.getText().toString().trim()) || "0".equals(et_totle.getText().toString().trim())) {
									Toast.makeText(HelpXingXiangMingLiActivity.this, getResources().getString(R.string.toastMoney), Toast.LENGTH_SHORT).show();
									return;
								}
								try {
									totle = Double.parseDouble(et_totle.getText().toString().trim());
								} catch (NumberFormatException e) {
									Toast.makeText(HelpXingXiangMingLiActivity.this, getResources().getString(R.string.toastMoney), Toast.LENGTH_SHORT).show();
									return;
								}
								// With a reward, the whole amount goes in totle and the cash and
								// points fields stay 0.
								xianjin = 0;
								rrb = 0;

							} else {
								totle = 0;
								xianjin = 0;
								rrb = 0;
							}
							for (int i = 0; i < UploadFile.filenames.size(); i++) {
								Log.d("Bimp-----", UploadFile.filenames.get(i));
							}
							// The same timestamp string goes into both the timestamp parameter and
							// the signature, so they must be built from this one value.
							String timestamp = "" + System.currentTimeMillis();
							RequestParams params = new RequestParams(Constants.URL + "/fbInterface/xxmlfb");
							params.setMultipart(true);
							params.addHeader("Content-Type", "application/x-www-form-urlencoded");
							params.addParameter("type", Constants.TYPE);
							params.addParameter("app_id", Constants.APP_ID);
							params.addParameter("timestamp", timestamp);
							// The signature is the MD5 of type, timestamp, app id and secret
							// concatenated in that order.
							params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

							params.addParameter("title", et_title.getText().toString());
							params.addParameter("needing","");
							params.addParameter("detaile", et_message.getText().toString());
							params.addParameter("snType", pardbid);
							params.addParameter("snTwotype", dbid);
							// isAgency is 1 when the local box is checked; isReward is 1 only when
							// the free box is unchecked.
							params.addParameter("isAgency", ck_tongcheng.isChecked() ? 1 : 0);
							params.addParameter("isReward",cb_mianfei.isChecked() ? 0 : 1);
							params.addParameter("rrbMoney",rrb);
							params.addParameter("rmbMoney",xianjin);
							params.addParameter("helporshare",type + 1);
							params.addParameter("createBy", app.getUser_2().getDbid());
							params.addParameter("validTime", 0);

							params.addParameter("province",province);
							// The city is sent under the key address, and a null AOI becomes an
							// empty string.
							params.addParameter("address",city);
							params.addParameter("county",county);
							params.addParameter("street",street);
							params.addParameter("tmpTotal",totle);
							params.addParameter("addressNum",streetNum);
							params.addParameter("addressTaste",AOI == null? "" : AOI );
							params.addParameter("detailedAddress",addressDetail);
							params.addParameter("longitude",lng);
							params.addParameter("latitude",lat);


							// Each path becomes a file part named imagename plus its index, such
							// as imagename0 and imagename1, in list order.
							for (int i = 0; i < UploadFile.filenames.size(); i++) {
								params.addBodyParameter("imagename" + i, new File(UploadFile.filenames.get(i)), "image/jpg");
							}
							showLoad("正在上传附件发布");
							x.http().post(params, new Callback.CommonCallback<String>() {
								@Override
								public void onSuccess(String result) {
									Log.d("ImageActivity", result);
									JSONObject jsonObject = null;
									try {
										jsonObject = new JSONObject(result);
										// Only resp_code "000000" counts as success; any other
										// code or unparseable JSON shows the failure toast.
										if ("000000".equals(jsonObject.getString("resp_code"))) {
											Toast.makeText(HelpXingXiangMingLiActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
											String msgDbid = jsonObject.getString("msgDbid");
											// The next screen is found by a class name stored in a
											// string resource; if it cannot be resolved the method
											// returns, and onFinished still closes the loading
											// dialog.
											Class forword = SysUtils.getClass(HelpXingXiangMingLiActivity.this.getResources().getString(R.string.className_xxml));
											if (forword == null) {
												return;
											}
											Intent intent = new Intent(HelpXingXiangMingLiActivity.this, forword);
											intent.putExtra("dbid", msgDbid);
											intent.putExtra("index", 0);
											// The new post's msgDbid and index 0 are passed on,
											// and this screen finishes right after starting it.
											startActivityForResult(intent, TAKE_PHOTO);
											finish();
											return;
										} else {
											Toast.makeText(HelpXingXiangMingLiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(HelpXingXiangMingLiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
									}
									dismissLoad();
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
									Log.d("ImageActivity", "onError");
									ex.printStackTrace();
									Toast.makeText(HelpXingXiangMingLiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
									dismissLoad();
								}

								@Override
								public void onCancelled(Callback.CancelledException cex) {
									Log.d("ImageActivity", "onCancelled");
									Toast.makeText(HelpXingXiangMingLiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
									dismissLoad();
								}

								@Override
								public void onFinished() {
									Log.d("ImageActivity", "onFinished");
									// xUtils calls onFinished after success, error or cancel, so
									// the loading dialog is closed on every path, including the
									// early returns above.
									dismissLoad();
								}
							});
						} else {
							Toast.makeText(HelpXingXiangMingLiActivity.this, "请输入内容后提交", Toast.LENGTH_SHORT).show();
							et_message.setFocusable(true);
							et_message.setFocusableInTouchMode(true);
							et_message.requestFocus();
						}
					} else {
						Toast.makeText(HelpXingXiangMingLiActivity.this, "请输入标题后提交", Toast.LENGTH_SHORT).show();
						et_title.setFocusable(true);
						et_title.setFocusableInTouchMode(true);
						et_title.requestFocus();
					}
				}
			}
		});


	}

	/**
	 * On API 23 and above the camera opens only with camera and storage permission, otherwise a
	 * dialog offers the settings screen.
	 */
	public void photo() {
		if(Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

				// The current millisecond count names the file, so each capture gets a new path;
				// the folder is created first if missing.
				fileName = String.valueOf(System.currentTimeMillis());
				File out = new File(FileUtils.SDPATH);
				if (!out.exists()) {
					out.mkdirs();
				}
				out = new File(FileUtils.SDPATH + fileName + ".JPEG");
				// On API 23 and above the output file is handed to the camera as a content URI
				// from FileProvider with authority package name plus ".fileprovider"; below that a
				// plain file URI is used.
				Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", out);
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(getImageByCamera, TAKE_PICTURE);
			} else {
				ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(this);
				customBuilder
						.setMessage("需要相机、存储权限").setOkBtn("去 设 置").setPositiveListener(new View.OnClickListener() {
					@Override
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
						startActivityForResult(localIntent, 10);
						confirmDialog.dismiss();
					}
				}).setNegativeListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog = customBuilder.create();
				confirmDialog.show();
			}
		}else{
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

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
		// The list is static, so clearing it keeps this screen's attachments from showing up on
		// the next screen that uses it.
		UploadFile.filenames.clear();
		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		switch (adapterView.getId()) {

			case R.id.spin_one:
				// The first call only sets the flag, so the selection a Spinner reports on its
				// first layout does not show a toast; later selections do.
				if (one_selected) {
					Toast.makeText(mContext, "您点击了~：" + adapterView.getItemAtPosition(i).toString(), Toast.LENGTH_SHORT).show();
				} else {
					one_selected = true;
				}
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * 编辑发布规则图片点击监听
	 * @param v
	 */
	@Override
	public void doClick(View v){
		switch (v.getId()){
			case R.id.iv_help_rule:
				startActivity(new Intent(this, IssueRuleActivity.class));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TAKE_PICTURE: {
				// The captured path is added only if the list is below UploadFile.max, the camera
				// returned RESULT_OK and a file name was recorded.
				if (UploadFile.filenames.size() < UploadFile.max) {
					if (resultCode == Activity.RESULT_OK && fileName != null) {
						UploadFile.filenames.add(FileUtils.SDPATH + fileName
								+ ".JPEG");
						adapter.notifyDataSetChanged();
					}

				}
				break;
			}
			// These results only redraw the grid from the current contents of
			// UploadFile.filenames.
			case TAKE_PHOTO: { //获取返回的图片列表
				adapter.notifyDataSetChanged();
				break;
			}
			case CREATE_VIDEO: {
				if (resultCode == Activity.RESULT_OK) {
					// The recorder returns its file path in the "fileName" extra; a frame from it
					// is read as a thumbnail before the retriever is released.
					String mPath = data.getStringExtra("fileName");
					MediaMetadataRetriever mmr = new MediaMetadataRetriever();
					mmr.setDataSource(mPath);
					Bitmap mPhoto = mmr.getFrameAtTime();
					System.out.println("" + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE));
					System.out.println("" + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
					try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); } // API 29 起 release 可抛 IOException
					FILEINFO fileinfo = new FILEINFO();
					fileinfo.setFilePath(mPath);
					fileinfo.setThumbnail(mPhoto);
					// Only the path goes into the upload list; the FILEINFO with its thumbnail is
					// not stored anywhere.
					UploadFile.filenames.add(mPath);

					adapter.notifyDataSetChanged();
				}
				adapter.notifyDataSetChanged();
				break;
			}
			case TAKE_VIDEO: {
				adapter.notifyDataSetChanged();
				break;
			}
			case TAKE_OTHER: {
				adapter.notifyDataSetChanged();
				break;
			}
			case TAKE_ADDRESS:{
				// Result code 1 means a place was chosen; lng and lat keep their current values
				// when the extras are missing.
				if (resultCode == 1) {
					province = data.getStringExtra("province");
					city = data.getStringExtra("city");
					county = data.getStringExtra("county");
					street = data.getStringExtra("street");
					streetNum =data.getStringExtra("streetNum");
					AOI =data.getStringExtra("AOI");
					addressDetail = data.getStringExtra("addressDetail");
					lng = data.getDoubleExtra("lng",lng);
					lat = data.getDoubleExtra("lat",lat);
					// Same fallback as in initView: a missing detailed address is rebuilt from the
					// parts just received.
					if(addressDetail == null || "".equals(addressDetail)){
						addressDetail = (province != null ? province : "") + (city != null ? city : "") + (county != null ? county : "") + (street != null ? street : "") ;
					}
					tv_address.setText(addressDetail);
				}
			}
		}
	}


	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;
		private int selectedPosition = -1;

		public boolean isShape() {
			return shape;
		}

		public GridAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public int getCount() {
			Log.d("@@@@@@@@@@@@@@@@",""+(UploadFile.filenames.size() + 1));
			// One cell per attached path plus a trailing "add" cell, except at UploadFile.max paths, when no
			// add cell is shown. For example, 3 paths give 4 cells: positions 0 to 2 are images
			// and 3 is the add icon.
			return (UploadFile.filenames.size() == UploadFile.max ) ? UploadFile.max : (UploadFile.filenames.size() + 1);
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
			// Standard view-holder reuse: a new cell is inflated only when no recycled view is
			// given, and its ImageView is cached in the tag.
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

			// The position just past the last path is the add cell, drawn from the bundled asset
			// icon.
			if (position == UploadFile.filenames.size()) {

				Log.d("@@@", "" + position);
				Glide.with(HelpXingXiangMingLiActivity.this)
						.load("file:///android_asset/icon_addpic_unfocused.png")
						.asBitmap()
						.into(holder.image);
				// The icon is hidden if the add cell would be a cell past UploadFile.max.
				if (position == UploadFile.max) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				// Other positions load the attached file at that index through Glide.
				Log.d("####",position+"$$$"+UploadFile.filenames.get(position));
				Glide.with(HelpXingXiangMingLiActivity.this)
						.load(new File(UploadFile.filenames.get(position)))
						.asBitmap()
						.into(holder.image);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// Message what 1 redraws the grid through the activity's adapter.
				switch (msg.what) {
					case 1:
						adapter.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}
}
