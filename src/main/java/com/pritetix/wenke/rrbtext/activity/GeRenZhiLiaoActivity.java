/*
 * Shows and edits the signed-in user's profile screen: avatar, nickname, birthday, signature,
 * personal and organisation verification, address and bank-card entries. onCreate finds the views,
 * wires click listeners and fills the rows from the user object held by `app`. Edits either open
 * other screens via startActivityForResult, whose RESULT_OK replies are routed through
 * onActivityResult, or post signed form requests with xUtils. Every successful change ends by
 * sending message 1 to `handler`, which re-runs updateView so the rows reflect the shared user
 * object. Avatar changes go camera/gallery → CropImageActivity → upload to the server plus a
 * separate JMessage avatar update.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.circleimageview.CircleImageView;
import com.pritetix.wenke.rrbtext.dialog.SelectBirthdayDialog;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.face_select.SelectDialog;
import com.pritetix.wenke.rrbtext.face_select.UIUtil;
import com.pritetix.wenke.rrbtext.jmessage.chatting.utils.HandleResponseCode;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.FileHelper;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GeRenZhiLiaoActivity extends BaseActivity {

    private static String TAG = "GeRenZhiLiaoActivity";

    private CircleImageView img_user_face;//用户头像
    private RelativeLayout rl_line2;//昵称
    private RelativeLayout rl_line3;//生日
    private RelativeLayout rl_line4;//个性签名
    private RelativeLayout rl_line5;//实名认证
    private RelativeLayout rl_line55;//实名认证(机构)
    private RelativeLayout rl_line6;//地址管理
    private RelativeLayout rl_line7;//绑定银行卡
    private TextView tv_nickname;
    private TextView tv_birth;
    private TextView tv_sign;
    private TextView tv_shiming;
    private TextView tv_shiming5;

    /**
     * Set to `this` in onCreate; closeClick, onKeyDown and upUser reach the activity and its `app`
     * through this field.
     */
    BaseActivity activity;
    /**
     * Request codes 1, 2, 3, 4, 5, 6 and 55 are all distinct, because onActivityResult tells the
     * replies apart only by this number; a new code must not reuse one of them.
     */
    private final int PHOTO_PICKED_FROM_CAMERA = 1;// 用户选择了从照相机获取

    /**
     * Source image handed to the system crop action in doCrop; it must be set before doCrop runs
     * or the crop intent carries a null data Uri.
     */
    private Uri imgUri;
    private SelectBirthdayDialog birthdayDialog;
    private final int PHOTO_PICKED_FROM_FILE = 2;//用户选择了从本地获取
    /**
     * Path of the file the camera is asked to write to; set in getIconFromCamera and read back in
     * onActivityResult when the camera returns, so both steps depend on this field surviving in
     * between.
     */
    private String filepath;
    private final int CROP_FROM_CAMERA = 3;//裁剪
    private final int EDIT_NICKNAME = 4;
    private final int EDIT_SIGN = 5;
    private final int SHIMINGRENZHENG = 6;
    private final int SHIMINGRENZHENG55 = 55;

    /**
     * The Intent that launched this screen, kept so closeClick and onKeyDown can return it as
     * result data.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenzhiliao);
        // The activity registers itself with `app` here and removes itself in onDestroy, so the
        // two calls must stay paired.
        app.addActivity(this);
        intent = getIntent();
        // The user data is loaded before initView and updateView, which read app.getUser_2() right
        // away.
        app.loadUser();
        activity = this;
        initView();
        bindEvent();
        // updateView needs the views from initView, so this order must be kept.
        updateView();
    }

    /**
     * Copies the shared user object into the rows; it runs at startup and whenever `handler`
     * receives message 1.
     */
    public void updateView() {
        tv_nickname.setText(app.getUser_2().getNickname());
        // A null signature is shown as an empty row rather than the text "null".
        tv_sign.setText(app.getUser_2().getSign() == null ? "" : app.getUser_2().getSign());

        Calendar calendar = Calendar.getInstance();
        // The birthday is stored as epoch milliseconds; Calendar splits it into the local date
        // parts.
        calendar.setTime(new Date(app.getUser_2().getBirthday()));

        // Calendar.MONTH counts from 0, so 1 is added: a birthday in March gives MONTH 2 and is
        // shown as e.g. "1990-3-15".
        tv_birth.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));

        //加载图片设置
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadfaild)
                .setFailureDrawableId(R.drawable.loadfaild)
                .build();
        // xUtils loads the avatar by prefixing the stored relative path with Constants.imgURL;
        // loadfaild is shown while loading and on failure.
        x.image().bind(img_user_face, Constants.imgURL + app.getUser_2().getUrlImg(), options);

        // isReal 1 shows the real name; any other value shows the "not verified" text.
        if (app.getUser_2().getIsReal() == 1) {
            tv_shiming.setVisibility(View.VISIBLE);
            tv_shiming.setText(app.getUser_2().getRealname());
        }else{
            tv_shiming.setVisibility(View.VISIBLE);
            tv_shiming.setText("未实名");
        }
        if (app.getUser_2()!=null){
            Log.d(TAG, "！.getIsOrg(): "+app.getUser_2().getIsOrg());
            Log.d(TAG, "！.getIdCard(): "+app.getUser_2().getIdCard());
            // Organisation state is read from isOrg plus orgCardId: 1 verified (shows org name), 0
            // with a card id under review, 0 with an empty card id not verified, 2 rejected; other
            // values leave the row as it is.
            if (app.getUser_2().getIsOrg() == 1){
                tv_shiming5.setVisibility(View.VISIBLE);
                tv_shiming5.setText(app.getUser_2().getOrgName()+"");
            }else if (app.getUser_2().getIsOrg() == 0 && !app.getUser_2().getOrgCardId().equals("")){
                tv_shiming5.setVisibility(View.VISIBLE);
                tv_shiming5.setText("审核中");
            }else if (app.getUser_2().getIsOrg() == 0 && app.getUser_2().getOrgCardId().equals("")){
                tv_shiming5.setVisibility(View.VISIBLE);
                tv_shiming5.setText("未认证");
            }else if (app.getUser_2().getIsOrg() == 2){
                tv_shiming5.setVisibility(View.VISIBLE);
                tv_shiming5.setText("认证审核未通过");
            }
        }


    }

    public void initView() {
        this.img_user_face = (CircleImageView) findViewById(R.id.img_user_face);
        this.rl_line2 = (RelativeLayout) findViewById(R.id.rl_line2);
        this.rl_line3 = (RelativeLayout) findViewById(R.id.rl_line3);
        this.rl_line4 = (RelativeLayout) findViewById(R.id.rl_line4);
        this.rl_line5 = (RelativeLayout) findViewById(R.id.rl_line5);
        this.rl_line55 = (RelativeLayout) findViewById(R.id.rl_line55);
        this.rl_line6 = (RelativeLayout) findViewById(R.id.rl_line6);
        this.rl_line7 = (RelativeLayout) findViewById(R.id.rl_line7);
        this.tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        this.tv_birth = (TextView) findViewById(R.id.tv_birth);
        this.tv_sign = (TextView) findViewById(R.id.tv_sign);
        this.tv_shiming = (TextView) findViewById(R.id.tv_shiming);
        this.tv_shiming5 = (TextView) findViewById(R.id.tv_shiming5);
    }

    // 修改生日
    public void updateBirthday(String birthday) {
        final String timestamp = System.currentTimeMillis()+"";
        RequestParams params = new RequestParams(Constants.URL + "/app/user/updatebirthday");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // Every request in this class signs itself the same way: MD5 of TYPE, timestamp, APP_ID
        // and APP_SECRET concatenated in that order, with the same timestamp also sent as its own
        // parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("birthday", birthday);

        showLoad("正在上传请稍后");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "000000" is the success code; any other code shows the server's resp_message
                    // and changes nothing locally.
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        app.getUser_2().setBirthday(jsonObject.getLong("data"));
                        // The refresh goes through `handler` so updateView runs as a handler
                        // message rather than inline in the callback.
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(GeRenZhiLiaoActivity.this, jsonObject.getString("resp_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(GeRenZhiLiaoActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(GeRenZhiLiaoActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }


    /**
     * Attaches one click listener per row; each either opens another screen or blocks the action
     * with a toast, based on the current user flags.
     */
    public void bindEvent() {
        //选择图片
        img_user_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });

        // 昵称
        rl_line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeRenZhiLiaoActivity.this, XiuGaiNiChengActivity.class);
                // Returns under EDIT_NICKNAME, which only triggers a view refresh; the edit screen
                // itself must have updated the shared user object.
                startActivityForResult(intent, EDIT_NICKNAME);
            }
        });

        // 个性签名
        rl_line4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeRenZhiLiaoActivity.this, GeXingQianMingActivity.class);
                startActivityForResult(intent, EDIT_SIGN);
            }
        });

        // 生日
        rl_line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Lower bound for the dialog's starting date; Calendar months count from 0, so
                // month 1 here is February 1900.
                calendar.set(1900, 1, 1);
                long time = calendar.getTimeInMillis();


                // Picks the dialog's starting date: a stored birthday before the 1900 bound starts
                // at the bound, one in the future starts at today, otherwise the stored birthday
                // is used; e.g. a birthday of 0 (1970-01-01) falls in the middle case.
                if (app.getUser_2().getBirthday() < time) {
                    calendar.setTime(new Date(time));
                } else if (app.getUser_2().getBirthday() < System.currentTimeMillis()) {
                    calendar.setTime(new Date(app.getUser_2().getBirthday()));
                }else{
                    calendar.setTime(new Date(System.currentTimeMillis()));
                }
                SelectBirthdayDialog.Builder customBuilder = new SelectBirthdayDialog.Builder(GeRenZhiLiaoActivity.this);
                customBuilder.setCurrentYear(calendar.get(Calendar.YEAR)).setCurrentMoth(calendar.get(Calendar.MONTH))
                        .setCurrentDay(calendar.get(Calendar.DAY_OF_MONTH) - 1).setListener(new SelectBirthdayDialog.Builder.ClickListener() {
                    @Override
                    public void click(String selectYear, String selectMonth, String selectDay) {
                        birthdayDialog.dismiss();
                        // The row shows the picked date before the upload finishes; on failure it
                        // keeps showing it until the next updateView.
                        tv_birth.setText(selectYear + "-" + selectMonth + "-" + selectDay);
                        updateBirthday(selectYear + "-" + selectMonth + "-" + selectDay);
                    }
                });
                // Kept in a field so the click listener above can dismiss it.
                birthdayDialog = customBuilder.create();
                birthdayDialog.show();
            }
        });

        //地址管理
        rl_line6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeRenZhiLiaoActivity.this, DiZhiGuanLiActivity.class);
                // The "DD" extra tells the address screen it was opened from the profile page.
                intent.putExtra("DD", "默认个人资料");
                startActivity(intent);
            }
        });

        //实名认证
        rl_line5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Personal verification can only be started while isReal is 0; any other value
                // counts as already verified.
                if (app.getUser_2().getIsReal()==0) {
                    Intent intent = new Intent(GeRenZhiLiaoActivity.this, ShiMingRenZhengActivity.class);
                    startActivityForResult(intent, SHIMINGRENZHENG);
                } else {
                    Toast.makeText(GeRenZhiLiaoActivity.this, "您已通过认证！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //实名认证(机构)
        rl_line55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the states in updateView: verified and under-review block the click with
                // a toast, while not-verified and rejected both open the organisation form.
                if (app.getUser_2().getIsOrg()==1) {
                    Toast.makeText(GeRenZhiLiaoActivity.this, "您已通过认证！", Toast.LENGTH_SHORT).show();
                } else if (app.getUser_2().getIsOrg()==0 && !app.getUser_2().getOrgCardId().equals("")){
                    Toast.makeText(GeRenZhiLiaoActivity.this, "审核中,请耐心等待！", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(GeRenZhiLiaoActivity.this, ShiMingRenZhengJiGouActivity.class);
                    startActivityForResult(intent, SHIMINGRENZHENG55);
                }
            }
        });

        //绑定银行卡
        rl_line7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding a bank card requires personal verification first, with isReal 0 meaning
                // not verified.
                if (app.getUser_2().getIsReal()==0){
                    Toast.makeText(GeRenZhiLiaoActivity.this, "请先实名认证后，在绑定银行卡", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(GeRenZhiLiaoActivity.this, BindBankActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 从本地选取图片
     */
    private void getIconFromPhoto() {
        // Below API 19 a generic image GET_CONTENT chooser is used; from 19 the picker opens
        // directly on external MediaStore images. Both return under PHOTO_PICKED_FROM_FILE.
        if (FileHelper.isSdCardExist()) {
            Intent i;
            if (Build.VERSION.SDK_INT < 19) {
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
            } else {
                i = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(i, PHOTO_PICKED_FROM_FILE);
        } else {
            Toast.makeText(this, "暂无外部存储器", Toast.LENGTH_SHORT).show();
        }
    }

    // 弹出选择图片的框
    private void selectPhoto() {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");
        // The dialog position maps to the list order above: 0 is camera, 1 is gallery; any other
        // position does nothing.
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        //拍照
                        getIconFromCamera();
                        break;
                    case 1:
                        //选择照片
                        getIconFromPhoto();
                        break;
                }
            }
        }, list);
    }


    /**
     * 从照相机获取图片
     */
    private void getIconFromCamera() {

        if (FileHelper.isSdCardExist()) {
            // The output file path is built from the user's phone number and kept in `filepath`
            // for onActivityResult.
            filepath = FileHelper.createAvatarPath(app.getUser_2().getPhone());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filepath))
                            : Uri.fromFile(new File(filepath)));
            try {
                startActivityForResult(intent, PHOTO_PICKED_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "暂无外部存储器", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(this, "暂无外部存储器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the transparent-styled choice dialog and returns it; selectPhoto does not keep the
     * returned instance.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        dialog.show();
        return dialog;
    }

    /**
     * 裁剪图片方法实现
     */
    private void doCrop() {

        new ArrayList<>();

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        // Asks the package manager which activities can handle the system crop action; with none
        // found the user gets a toast and nothing is launched.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                intent, 0);

        int size = list.size();
        if (size == 0) {
            UIUtil.showToast(this, "当前不支持裁剪图片!");
        } else {
            intent.setData(imgUri);

            // Requests a square 1:1 crop scaled to 300×300, returned as data in the result Intent
            // rather than written to a file.
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            // The copy gets an explicit component pointing at the first matching crop activity, so
            // no chooser is shown.
            Intent i = new Intent(intent);// 复制intent内容
            ResolveInfo res = list.get(0);

            i.setComponent(new ComponentName(
                    res.activityInfo.packageName, res.activityInfo.name));

            startActivityForResult(i, CROP_FROM_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick or crop, is ignored for every
        // request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_FROM_CAMERA:// 如果是直接从相机获取
                    // The camera reply carries no data; the photo is found through the path saved
                    // before launch and only used if the file really exists.
                    if (filepath != null) {
                        File f = new File(filepath);
                        if (f.isFile()) {
                            Uri mUri = Uri.fromFile(f);
                            Intent intent = new Intent();
                            intent.putExtra("filePath", mUri.getPath());
                            intent.setClass(this, CropImageActivity.class);
                            // The cropper is started under CROP_FROM_CAMERA with a "filePath"
                            // extra, and its reply is handled in the CROP_FROM_CAMERA case below.
                            startActivityForResult(intent, CROP_FROM_CAMERA);
                        }
                    }


                    break;
                case PHOTO_PICKED_FROM_FILE:
                    // 如果是从相册选择的图片
                    if (data != null) {
                        Uri selectedImg = data.getData();
                        if (selectedImg != null) {
                            // The picked content Uri is resolved to a file path through the
                            // MediaStore DATA column.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            Cursor cursor = getContentResolver().query(selectedImg,
                                    filePathColumn, null, null, null);

                            // When the resolver returns no cursor, the Uri's own path is tried as
                            // a file path, and the method returns at once.
                            if (cursor == null) {
                                // 查询不到时直接按路径读取
                                String imagePath = selectedImg.getPath();
                                File file = new File(imagePath);
                                if (file.isFile()) {

                                    copyAndCrop(file);

                                } else {
                                    Toast.makeText(this, "未找到您要的图片", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }

                            // An empty cursor or a missing file gives the "image not found" toast;
                            // a null path in the DATA column closes the cursor without a toast.
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String imagePath = cursor.getString(columnIndex);
                                if (imagePath != null) {
                                    File file = new File(imagePath);
                                    if (file.isFile()) {
                                        copyAndCrop(file);
                                        cursor.close();
                                    } else {
                                        Toast.makeText(this, "未找到您要的图片", Toast.LENGTH_SHORT).show();
                                        cursor.close();
                                        return;
                                    }
                                } else {
                                    cursor.close();
                                }

                            } else {
                                Toast.makeText(this, "未找到您要的图片", Toast.LENGTH_SHORT).show();
                                cursor.close();
                            }
                        }
                    }
                    break;

                case CROP_FROM_CAMERA:

                        // The cropper is expected to return the cropped file path in the
                        // "filePath" extra; that file is uploaded to the server and also set as
                        // the JMessage avatar.
                        String filePath = data.getStringExtra("filePath");
                        setCropImg(filePath);
                        saveJmessageFace(filePath);

                    break;

                // The edit screens return no data; these four cases only refresh the rows from the
                // shared user object.
                case EDIT_NICKNAME:
                    handler.sendEmptyMessage(1);
                    break;
                case EDIT_SIGN:
                    handler.sendEmptyMessage(1);
                    break;
                case SHIMINGRENZHENG:
                    handler.sendEmptyMessage(1);
                    break;
                case SHIMINGRENZHENG55:
                    handler.sendEmptyMessage(1);
                    break;
            }
        }

    }

    // 设置用户头像
    private void setCropImg(String filepath) {
        final String timestamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams(Constants.URL + "/app/user/updateheadimg");
        params.setMultipart(true); // xUtils 3.8 只在 multipart 请求体里发送文件
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("img", app.getUser_2().getUrlImg());

        File file = new File(filepath);

        // The file part is named "imagename" and sent with type image/png.
        params.addBodyParameter("imagename", file, "image/png");

        showLoad("正在上传请稍后");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("000000".equals(jsonObject.getString("resp_code"))) {

                        // The reply's "data" field holds the new relative image path that
                        // updateView appends to Constants.imgURL.
                        app.getUser_2().setUrlImg(jsonObject.getString("data"));

                        handler.sendEmptyMessage(1);

                    } else {
                        Toast.makeText(GeRenZhiLiaoActivity.this, jsonObject.getString("resp_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(GeRenZhiLiaoActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(GeRenZhiLiaoActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * Created with no Looper, this Handler is bound to the thread that builds the activity, so
     * updateView runs on the UI thread; message 1 is the only code it acts on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateView();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Sets the chat avatar from the same local file, independently of the server upload; status 0
     * is success and any other status is passed to HandleResponseCode.onHandle.
     */
    public void saveJmessageFace(String picturePath) {
        JMessageClient.updateUserAvatar(new File(picturePath), new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status == 0) {
                    Log.i(TAG, "Update avatar succeed path ");
                } else {
                    HandleResponseCode.onHandle(GeRenZhiLiaoActivity.this, status, false);
                }
            }
        });
    }

    /**
     * Writes the bitmap to the named file as PNG at quality 100; the success toast is shown in the
     * finally block once the stream is closed.
     */
    private void saveBitmap(String fileName, Bitmap bitmap) {
        File file = new File(fileName);
        FileOutputStream fout = null;
        try {
            file.createNewFile();
            fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
                UIUtil.showToast(this, "保存成功！");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void copyAndCrop(File file) {

        // FileHelper copies the picked file and calls back with the copy's Uri; the copy, not the
        // original, is sent to the cropper under CROP_FROM_CAMERA.
        FileHelper.getInstance().copyAndCrop(file, this, new FileHelper.CopyFileCallback() {


            @Override
            public void copyCallback(Uri mUri) {

                Intent intent = new Intent();
                intent.putExtra("filePath", mUri.getPath());
                intent.setClass(GeRenZhiLiaoActivity.this, CropImageActivity.class);
                startActivityForResult(intent, CROP_FROM_CAMERA);
            }
        });
    }

    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void closeClick(View view) {
        // Result code 1 is returned with the launching Intent before the screen closes.
        activity.setResult(1, intent);
        activity.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key returns the same result as closeClick before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.setResult(1, intent);
            activity.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads the full user record from the server into the shared user object, then refreshes
     * only the two verification rows.
     */
    public void upUser(){
        Log.d("Myapplication", "loadUser");
        Log.d("Myapplication", "getUser");
        final String timestamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams(Constants.URL + "/app/getuserInterface");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // dbid selects whose record the server returns.
        params.addParameter("dbid", activity.app.getUser_2().getDbid());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("@@@@@@loadUser", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("000000".equals(jsonObject.getString("resp_code"))) {

                        JSONObject userJo = jsonObject.getJSONObject("data");

                        // Fields are written into the existing user object, so every other screen
                        // holding it sees the new values.
                        User user = app.getUser_2();
                        user.setDbid(userJo.getString("dbid"));
                        user.setCreateDate(userJo.getLong("createDate"));
                        user.setPhone(userJo.getString("phone"));
                        user.setUsername(userJo.getString("username"));
                        user.setUrlImg(userJo.getString("urlImg"));
                        user.setAge(userJo.getInt("age"));
                        user.setBirthday(userJo.getLong("birthday"));
                        user.setSex(userJo.getInt("sex"));
                        user.setStatus(userJo.getInt("status"));
                        // realname, idCard, orgName, rmb, credit and partNum may be absent and
                        // fall back to "" or 0; every other key is read as required.
                        user.setRealname(userJo.has("realname") ? userJo.getString("realname") : ""); // 真实姓名
                        user.setIdCard(userJo.has("idCard") ? userJo.getString("idCard") : ""); // 身份证号
                        user.setOrgName(userJo.has("orgName") ? userJo.getString("orgName") : ""); // 机构名称
                        user.setQrCode(userJo.getString("qrCode"));
                        user.setRrb(userJo.getInt("rrb"));
                        user.setNickname(userJo.getString("nickname"));
                        user.setIsPay(userJo.getInt("isPaypassword"));
                        user.setGrade(userJo.getInt("grade"));
                        user.setSign(userJo.getString("sign"));
                        user.setIsReal(userJo.getInt("isReal")); // 实名认证
                        user.setIsOrg(userJo.getInt("isOrg")); // 机构认证
                        user.setOrgCardId(userJo.getString("orgCardId")); // 营业执照
                        user.setSignIn(userJo.getString("isSign")); //签到
                        user.setContinueTime(userJo.getString("continueTime"));
                        user.setRmb(userJo.has("rmb")?userJo.getDouble("rmb"):0.0);
                        user.setCredit(userJo.has("credit")?userJo.getInt("credit"):0);
                        // partNum from the server is stored as credit2.
                        user.setCredit2(userJo.has("partNum")?userJo.getInt("partNum"):0);

                        // Same verification display rules as updateView, applied straight from the
                        // callback.
                        if (app.getUser_2().getIsReal() == 1) {
                            tv_shiming.setVisibility(View.VISIBLE);
                            tv_shiming.setText(app.getUser_2().getRealname());
                        }else{
                            tv_shiming.setVisibility(View.VISIBLE);
                            tv_shiming.setText("未实名");
                        }

                        if (app.getUser_2()!=null){
                            Log.d(TAG, "！.getIsOrg(): "+app.getUser_2().getIsOrg());
                            Log.d(TAG, "！.getIdCard(): "+app.getUser_2().getIdCard());
                            if (app.getUser_2().getIsOrg() == 1){
                                tv_shiming5.setVisibility(View.VISIBLE);
                                tv_shiming5.setText(app.getUser_2().getOrgName()+"");
                            }else if (app.getUser_2().getIsOrg() == 0 && !app.getUser_2().getOrgCardId().equals("")){
                                tv_shiming5.setVisibility(View.VISIBLE);
                                tv_shiming5.setText("审核中");
                            }else if (app.getUser_2().getIsOrg() == 0 && app.getUser_2().getOrgCardId().equals("")){
                                tv_shiming5.setVisibility(View.VISIBLE);
                                tv_shiming5.setText("未认证");
                            }else if (app.getUser_2().getIsOrg() == 2){
                                tv_shiming5.setVisibility(View.VISIBLE);
                                tv_shiming5.setText("认证审核未通过");
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Log.d("@@@@@@@@@loadUser", "onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("@@@@@@@@@loadUser", "onCancelled");
            }

            @Override
            public void onFinished() {
                Log.d("@@@@@@@@@loadUser", "onFinished");
            }
        });
    }
}
