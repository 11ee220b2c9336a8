/*
 * Collects a person's real name and ID number plus an organisation name and an 18-character
 * unified social credit code, lets the user capture or pick front and back images of a
 * certificate, and posts everything as one multipart request. Tapping either image sets fanzheng
 * (0 for front, 1 for back) before a camera/album chooser opens; onActivityResult later reads
 * fanzheng to decide whether the chosen path goes to zhengPath or fanPath and which ImageView
 * shows the preview. The save button validates fields in a fixed order and sends only once both
 * paths are set. A "000000" resp_code marks the organisation as awaiting review and returns
 * RESULT_OK with the launching intent; if the user is already verified, the personal fields are
 * prefilled and locked.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.face_select.SelectDialog;
import com.pritetix.wenke.rrbtext.utils.BitmapLoader;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.FileHelper;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShiMingRenZhengJiGouActivity extends BaseActivity {
    private static String TAG = "ShiMingRenZhengJiGouActivity";
    private ImageView img_fan, img_zheng;
    private Button btn_save;
    private EditText et_idcard, et_realname, et_idcard_jg, et_realname_jg;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * CROP_FROM_CAMERA has no case there, so such a result would be ignored.
     */
    private final int PHOTO_PICKED_FROM_CAMERA = 1;
    private final int PHOTO_PICKED_FROM_FILE = 2;
    private final int CROP_FROM_CAMERA = 3;
    /**
     * Which side the next picked image belongs to: 0 means front (zhengPath, img_zheng), 1 means
     * back (fanPath, img_fan). It must be set before selectPhoto, because the result arrives later
     * in onActivityResult.
     */
    private int fanzheng = 0;
    /**
     * filePath is the camera output file chosen before the camera starts and read back when it
     * returns; zhengPath and fanPath stay null until a front or back image is accepted, and the
     * save check depends on that.
     */
    String zhengPath = null, filePath = null, fanPath = null;
    private Uri imgUri;
    /**
     * Kept so setResult can hand the same intent back to the caller on success.
     */
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shi_ming_ren_zheng_ji_gou);
        intent = getIntent();
        initView();
        bindEvent();
    }

    public void updateView() {

    }

    public void initView() {
        img_fan = (ImageView) findViewById(R.id.img_fan);
        img_zheng = (ImageView) findViewById(R.id.img_zheng);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_idcard_jg = (EditText) findViewById(R.id.et_idcard_jg);
        et_realname = (EditText) findViewById(R.id.et_realname);
        et_realname_jg = (EditText) findViewById(R.id.et_realname_jg);
        btn_save = (Button) findViewById(R.id.btn_save);
        // For an already verified user (getIsReal() == 1) the stored name and ID are shown, and
        // the fields are both disabled and made unfocusable so they cannot be edited or receive
        // focus.
        if (app.getUser_2().getIsReal() == 1) {
            Log.d(TAG, "!!!!!!getIsReal: " + app.getUser_2().getIsReal());
            Log.d(TAG, "initView: " + app.getUser_2().getRealname());
            Log.d(TAG, "initView: " + app.getUser_2().getIdCard());
            et_idcard.setText(app.getUser_2().getIdCard());
            et_realname.setText(app.getUser_2().getRealname());
            et_realname.setEnabled(false);
            et_idcard.setEnabled(false);
            et_realname.setFocusable(false);
            et_realname.setFocusableInTouchMode(false);
            et_idcard.setFocusable(false);
            et_idcard.setFocusableInTouchMode(false);
        }


    }

    public void bindEvent() {
        img_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the next result as the back image before the chooser opens.
                fanzheng = 1;
                selectPhoto();
            }
        });
        img_zheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the next result as the front image.
                fanzheng = 0;
                selectPhoto();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure with its own toast;
                // whitespace-only input counts as empty because the text is trimmed before the
                // comparison.
                if (et_realname.getText() == null || et_realname.getText().toString().trim().equals("")) {
                    ToastUtils.showLongToast(ShiMingRenZhengJiGouActivity.this, "请填写真实姓名");
                    return;
                }
                if (et_idcard.getText() == null || et_idcard.getText().toString().trim().equals("")) {
                    ToastUtils.showLongToast(ShiMingRenZhengJiGouActivity.this, "请填写身份证号码");
                    return;
                }
                if (et_realname_jg.getText() == null || et_realname_jg.getText().toString().trim().equals("")) {
                    ToastUtils.showLongToast(ShiMingRenZhengJiGouActivity.this, "请填写机构名称");
                    return;
                }
                if (et_idcard_jg.getText() == null || et_idcard_jg.getText().toString().trim().equals("")) {
                    ToastUtils.showLongToast(ShiMingRenZhengJiGouActivity.this, "请填写统一社会信用代码");
                    return;
                }
                // The length is taken from the trimmed text, the same value that is sent
                // later.
                if (et_idcard_jg.getText().toString().trim().length() != 18) {
                    ToastUtils.showLongToast(ShiMingRenZhengJiGouActivity.this, "请填写18位的统一社会信用代码");
                    return;
                }
                // Both images are required; because of this check both paths are non-null by the
                // time the body parameters are added below.
                if (zhengPath == null || fanPath == null) {
                    ToastUtils.showLongToast(ShiMingRenZhengJiGouActivity.this, "请上传证件信息");
                    return;
                }
                showLoad("正在加载");
                RequestParams params = new RequestParams(Constants.URL + "/app/user/orgName");
                params.setMultipart(true); // xUtils 3.8 只在 multipart 请求体里发送文件
                // The timestamp is the current time in milliseconds as a decimal string, e.g.
                // "1700000000000", sent both as a parameter and inside the signed string.
                String timestamp = "";
                timestamp += System.currentTimeMillis();
                // The signed string joins TYPE, timestamp, APP_ID and APP_SECRET in that order;
                // the secret is sent only inside the digest, never as its own parameter.
                String str = Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET;

                //头部和配置
                params.addHeader("Content-Type", "application/x-www-form-urlencoded");

                params.addParameter("type", Constants.TYPE);
                params.addParameter("app_id", Constants.APP_ID);
                params.addParameter("timestamp", timestamp);
                params.addParameter("sign", MD5Util.md5(str));


                // All text values are trimmed, matching the values the checks above looked at.
                params.addParameter("dbid", app.getUser_2().getDbid());
                params.addParameter("realname", et_realname.getText().toString().trim());

                params.addParameter("cardType", "身份证");
                params.addParameter("idCard", et_idcard.getText().toString().trim());
                params.addParameter("orgName", et_realname_jg.getText().toString().trim());
                params.addParameter("orgCardId", et_idcard_jg.getText().toString().trim());
                // Reports whether the person's identity was already verified, which is the same
                // condition that locked the name and ID fields in initView.
                if (app.getUser_2().getIsReal() == 1) {
                    params.addParameter("isRealStatus", 1);
                } else {
                    params.addParameter("isRealStatus", 0);
                }
                // Files go in as multipart body parts named zhengPath and fanPath, each declared
                // as image/jpg whatever the picked file's real format.
                if (zhengPath != null) {
                    params.addBodyParameter("zhengPath", new File(zhengPath), "image/jpg");
                    Log.d(TAG, "正: ");
                }
                if (fanPath != null) {
                    params.addBodyParameter("fanPath", new File(fanPath), "image/jpg");
                    Log.d(TAG, "反: ");
                }

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d(TAG, s);
                        try {
                            JSONObject js = new JSONObject(s);
                            // getString throws if resp_code is missing and the JSONObject
                            // constructor throws on non-JSON text; both land in the catch and show
                            // the failure toast instead of crashing.
                            if (js.getString("resp_code").equals("000000")) {
                                // On success the cached user is updated locally (isOrg 0,
                                // orgCardId set to the "awaiting review" text) so other screens
                                // see the pending state without reloading.
                                app.getUser_2().setIsOrg(0);
                                app.getUser_2().setOrgCardId("等待审核");
                                setResult(RESULT_OK, intent);
                                finish();
                                Toast.makeText(ShiMingRenZhengJiGouActivity.this, "认证成功,等待审核", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ShiMingRenZhengJiGouActivity.this, "实名校验失败，请检查填写内容", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ShiMingRenZhengJiGouActivity.this, "实名校验失败，请稍后在试", Toast.LENGTH_SHORT).show();
                        }
                        dismissLoad();
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Log.d("助学-第二个", "onError");
                        Toast.makeText(ShiMingRenZhengJiGouActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        throwable.printStackTrace();
                        dismissLoad();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                        Log.d("助学-第三个", "onCancelled");
                        Toast.makeText(ShiMingRenZhengJiGouActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        dismissLoad();
                    }

                    @Override
                    public void onFinished() {
                        Log.d("助学-第四个", "onFinished");
                        dismissLoad();
                    }
                });
            }
        });
    }


    private void getIconFromPhoto() {
        if (FileHelper.isSdCardExist()) {
            Intent getImage;
            if (android.os.Build.VERSION.SDK_INT < 19) {
                getImage = new Intent("android.intent.action.GET_CONTENT");
                getImage.setType("image/*");
            } else {
                getImage = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(getImage, PHOTO_PICKED_FROM_FILE);
        } else {
            Toast.makeText(ShiMingRenZhengJiGouActivity.this, "暂无外部存储器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Choice position 0 opens the camera and position 1 the album, matching the order the labels
     * are added to the list; any other position does nothing.
     */
    private void selectPhoto() {

        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");

        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        getIconFromCamera();
                        break;
                    case 1:
                        getIconFromPhoto();
                        break;
                }
            }
        }, list);
    }

    /**
     * filePath is set before the camera launches because the camera writes straight to that file
     * and onActivityResult decodes it from there, so no image data comes back in the result
     * intent.
     */
    private void getIconFromCamera() {
        if (FileHelper.isSdCardExist()) {
            filePath = FileHelper.createAvatarPath(null);
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filePath))
                            : Uri.fromFile(new File(filePath)));
            try {
                startActivityForResult(openCameraIntent, PHOTO_PICKED_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(ShiMingRenZhengJiGouActivity.this, "dddd", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ShiMingRenZhengJiGouActivity.this, "eee", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the chooser in a transparent-frame style and returns it, though the caller here
     * ignores the returned dialog.
     */
    private SelectDialog showDialog(
            SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(ShiMingRenZhengJiGouActivity.this,
                R.style.transparentFrameWindowStyle,
                listener, names);

        dialog.show();
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bm;
        // Any result other than RESULT_OK, such as the user cancelling, is ignored, so a
        // previously chosen image and path stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_FROM_CAMERA:
                    // The camera file is decoded through BitmapLoader with 720 and 1280 as the
                    // size arguments only for the preview; the full file at filePath is what gets
                    // uploaded.
                    bm = BitmapLoader.getBitmapFromFile(filePath, 720, 1280);
                    if (fanzheng == 0) {
                        zhengPath = filePath;
                        Log.d(TAG, zhengPath);
                        img_zheng.setImageBitmap(bm);
                    } else {
                        fanPath = filePath;
                        Log.d(TAG, fanPath);
                        img_fan.setImageBitmap(bm);
                    }
                    break;
                case PHOTO_PICKED_FROM_FILE:
                    if (data != null) {
                        Uri selectedImg = data.getData();

                        if (selectedImg != null) {
                            // Asks the content provider for the DATA column to turn the returned
                            // content URI into a real file path that can be decoded and uploaded.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            Cursor cursor = getContentResolver().query(selectedImg,
                                    filePathColumn, null, null, null);
                            // 文件浏览器
                            if (cursor == null) {
                                String path = selectedImg.getPath();
                                File file = path == null ? null : new File(path);
                                // The path is accepted only if it names an existing regular file
                                // outside this app's private data directory; otherwise a "picture
                                // not found" toast shows and the selection stays unchanged.
                                if (file != null && file.isFile() && !isAppDataFile(file)) {
                                    bm = BitmapLoader.getBitmapFromFile(path, 720, 1280);
                                    if (fanzheng == 0) {
                                        zhengPath = path;
                                        Log.d(TAG, zhengPath);
                                        img_zheng.setImageBitmap(bm);
                                    } else {
                                        fanPath = path;
                                        Log.d(TAG, fanPath);
                                        img_fan.setImageBitmap(bm);
                                    }
                                } else {
                                    Toast.makeText(ShiMingRenZhengJiGouActivity.this,
                                            "没有找到您想要的图片", Toast.LENGTH_SHORT).show();
                                }
                                // This break leaves the whole switch, skipping the cursor handling
                                // below.
                                break;
                            }
                            // An empty cursor means the provider has no row for this URI; the
                            // cursor is closed before leaving.
                            if (!cursor.moveToFirst()) {
                                Toast.makeText(ShiMingRenZhengJiGouActivity.this,
                                        "没有找到您想要的图片", Toast.LENGTH_SHORT).show();
                                cursor.close();
                                break;
                            }
                            int cloumnIndex =
                                    cursor.getColumnIndex(filePathColumn[0]);

                            String picturePath = cursor.getString(cloumnIndex);

                            // A null DATA value closes the cursor without a toast, so the tap
                            // silently leaves the previous selection unchanged.
                            if (picturePath != null) {

                                File file = new File(picturePath);
                                // Same acceptance rule as the no-cursor branch: an existing
                                // regular file outside the app's data directory.
                                if (!file.isFile() || isAppDataFile(file)) {
                                    Toast.makeText(ShiMingRenZhengJiGouActivity.this,
                                            "没有找到您想要的图片", Toast.LENGTH_SHORT).show();
                                    cursor.close();
                                    break;
                                }

                                bm = BitmapLoader.getBitmapFromFile(picturePath, 720, 1280);
                                if (fanzheng == 0) {
                                    zhengPath = picturePath;
                                    Log.d(TAG, zhengPath);
                                    img_zheng.setImageBitmap(bm);
                                } else {
                                    fanPath = picturePath;
                                    Log.d(TAG, fanPath);
                                    img_fan.setImageBitmap(bm);
                                }
                                cursor.close();
                            } else {
                                cursor.close();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing, so a path like
     * /sdcard/../data/data/<package>/x is still recognised as inside the data directory. Equality
     * or a prefix followed by the separator is needed: with dataDir /data/data/com.a, the path
     * /data/data/com.a/f matches, but /data/data/com.ab/f does not. If either path cannot be
     * resolved, the file is treated as app data and rejected.
     */
    private boolean isAppDataFile(File file) {
        try {
            String canonical = file.getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the chosen paths as the activity is destroyed, before the superclass handles its
        // own teardown.
        fanPath = null;
        zhengPath = null;
        super.onDestroy();
        /**
         *  1.拍照－－结束拍照　　获取图片路径
         *      file-》　bitmap (decode)  bm
         *
         *  2.相册－－选择图片   获取图片路径
         *      contentProvider-》  file  -》 bitmap (decode)  bm
         */

    }
}
