/*
 * Collects a real name, an ID-card number and up to two ID-card photos (front and back), then
 * posts them as one signed multipart request. Tapping either image sets fanzheng to choose the
 * slot, and a dialog then offers the camera or the gallery. onActivityResult reads the chosen
 * file, stores its path in zhengPath or fanPath, and shows the image. The slot, the pending camera
 * path and both chosen paths survive recreation through onSaveInstanceState and onCreate. On
 * response code "000000" the cached user is updated and the screen finishes with RESULT_OK.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShiMingRenZhengActivity extends BaseActivity {
    private static String TAG="ShiMingRenZhengActivity";
    private Intent intent;
    private ImageView img_zheng;
    private ImageView img_fan;
    private EditText et_idcard,et_realname;
    private Button btn_save;
    /**
     * These are request codes for startActivityForResult, and onActivityResult switches on the
     * first two.
     */
    private final int PHOTO_PICKED_FROM_CAMERA = 1;
    private final int PHOTO_PICKED_FROM_FILE = 2;
    private final int CROP_FROM_CAMERA = 3;
    private Uri imgUri;
    /**
     * Holds which slot the next photo fills: 0 for the front (img_zheng, zhengPath), 1 for the
     * back (img_fan, fanPath). It is set by the image tap before the picker opens and is read only
     * when the result comes back, so it has to survive recreation.
     */
    private int fanzheng = 0;
    /**
     * Holds the local file paths of the chosen front and back photos. Each is null until a photo
     * is picked, and a null path means that photo is left out of the upload.
     */
    String zhengPath = null;
    /**
     * Holds the file the camera app is told to write to. It is set before the capture intent
     * starts and is read in onActivityResult, so if it were lost during recreation the camera
     * result could not be found.
     */
    String filePath =null;
    String fanPath = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shimingrenzheng);
        intent=getIntent();
        initView();
        // The activity can be destroyed while the camera or gallery is in front. Restoring here
        // keeps the pending slot and camera path valid for onActivityResult.
        if (savedInstanceState != null) {
            fanzheng = savedInstanceState.getInt("fanzheng", 0);
            filePath = savedInstanceState.getString("filePath");
            zhengPath = savedInstanceState.getString("zhengPath");
            fanPath = savedInstanceState.getString("fanPath");
            // Photos already chosen are redrawn from their files, passing 720 and 1280 to the
            // loader; a slot with no path keeps its layout image.
            if (zhengPath != null) {
                img_zheng.setImageBitmap(BitmapLoader.getBitmapFromFile(zhengPath,720,1280));
            }
            if (fanPath != null) {
                img_fan.setImageBitmap(BitmapLoader.getBitmapFromFile(fanPath,720,1280));
            }
        }
        bindEvent();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("fanzheng", fanzheng);
        outState.putString("filePath", filePath);
        outState.putString("zhengPath", zhengPath);
        outState.putString("fanPath", fanPath);
    }

    public void updateView() {

    }

    public void initView(){
        img_fan = (ImageView) findViewById(R.id.img_fan);
        img_zheng = (ImageView) findViewById(R.id.img_zheng);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_realname = (EditText) findViewById(R.id.et_realname);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    public void bindEvent(){
        img_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is recorded before the picker opens, because the result arrives later
                // in onActivityResult and is routed by this value.
                fanzheng=1;
                selectPhoto();
            }
        });

        img_zheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A front tap resets the slot to 0, so a back pick cannot leak into the next front
                // pick.
                fanzheng=0;
                selectPhoto();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 网络操作
                 */
                showLoad("正在加载");
                // The request URL is built from Constants.URL. The form fields come from the two
                // EditTexts, trimmed, with the card type fixed.
                RequestParams requestParams = new RequestParams(Constants.URL+"/app/user/realname");
                requestParams.setMultipart(true); // xUtils 3.8 只在 multipart 请求体里发送文件
                // The same millisecond timestamp string is sent as a parameter and also folded
                // into the sign, so the server can recompute the hash.
                String time = System.currentTimeMillis()+"";
                requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded");
                requestParams.addParameter("type", Constants.TYPE);
                requestParams.addParameter("app_id",Constants.APP_ID);
                requestParams.addParameter("timestamp",time);
                // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that
                // order with no separator; the secret itself is not sent.
                requestParams.addParameter("sign", MD5Util.md5(Constants.TYPE+time+Constants.APP_ID+Constants.APP_SECRET));
                // dbid comes from the cached user held by app, and the success path later updates
                // that same object.
                requestParams.addParameter("dbid",app.getUser_2().getDbid());
                requestParams.addParameter("realname",et_realname.getText().toString().trim());
                requestParams.addParameter("cardType","身份证");
                requestParams.addParameter("idCard",et_idcard.getText().toString().trim());
                // Each photo is attached only if one was chosen, so the request may carry no file,
                // one file or both, under the part names zhengPath and fanPath.
                if(zhengPath!=null){
                    requestParams.addBodyParameter("zhengPath", new File(zhengPath),"image/jpg");
                    Log.d(TAG,"！正: "+zhengPath);
                }

                if(fanPath!=null){
                    requestParams.addBodyParameter("fanPath", new File(fanPath),"image/jpg");
                    Log.d(TAG,"！反: "+fanPath);
                }

                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, result);
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            // Only the exact code "000000" counts as success. Any other code shows
                            // a failure toast and keeps the form open. A body that is not JSON or
                            // has no resp_code makes the parse throw, which leads to the catch
                            // toast below.
                            if(jsonObject.getString("resp_code").equals("000000")){
                                Toast.makeText(ShiMingRenZhengActivity.this, "实名成功", Toast.LENGTH_SHORT).show();
                                // Marks the cached user as verified, with the name, before
                                // returning RESULT_OK with the launching intent, so the caller
                                // can show the new state.
                                app.getUser_2().setIsReal(1);
                                app.getUser_2().setRealname(et_realname.getText().toString().trim());
                                setResult(RESULT_OK,intent);
                                finish();
                            }else{
                                Toast.makeText(ShiMingRenZhengActivity.this, "实名校验失败，请检查填写内容", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ShiMingRenZhengActivity.this, "实名校验失败，请稍后在试", Toast.LENGTH_SHORT).show();
                        }
                        // The loading indicator is dismissed here whether parsing succeeded or
                        // not.
                        dismissLoad();

                    }

                    // Transport failures end up here; the user is asked to retry later, and the
                    // form and chosen photos stay as they are.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.d("助学-第二个","onError");
                        Toast.makeText(ShiMingRenZhengActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                        dismissLoad();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        Log.d("助学-第三个","onCancelled");
                        Toast.makeText(ShiMingRenZhengActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        dismissLoad();
                    }

                    @Override
                    public void onFinished() {
                        Log.d("助学-第四个","onFinished");
                        dismissLoad();
                    }
                });
            }
        });

    }

    /**
     * 从图库获取图片
     */
    private void getIconFromPhoto() {
        if (FileHelper.isSdCardExist()) {
            Intent intent = null;
            // 判断系统版本号
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            }
            startActivityForResult(intent, PHOTO_PICKED_FROM_FILE);
        } else {
            Toast.makeText(ShiMingRenZhengActivity.this, "暂无外部存储器", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The options are listed camera first, then gallery. The handler below maps positions 0 and 1
     * to them, so reordering the list means reordering the cases.
     */
    private void selectPhoto() {
        List<String> list = new ArrayList<String>();
        list.add("拍照");
        list.add("相册");

        showDialog(new SelectDialog.SelectDialogListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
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

    private void getIconFromCamera() {
        if (FileHelper.isSdCardExist()) {
            // A new output path is created for each capture and kept in filePath. The camera
            // writes the full image to that file rather than returning it in the result intent.
            filePath = FileHelper.createAvatarPath(null);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filePath))
                            : Uri.fromFile(new File(filePath)));
            // startActivityForResult throws ActivityNotFoundException when no app handles image
            // capture; it is caught and a toast shown.
            try {
                startActivityForResult(intent, PHOTO_PICKED_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(ShiMingRenZhengActivity.this, "dddd", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(ShiMingRenZhengActivity.this, "eee", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a SelectDialog with the given option names and listener in the transparent frame
     * style, and returns it already shown.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener,
                                    List<String> names) {
        SelectDialog dialog = new SelectDialog(ShiMingRenZhengActivity.this,
                R.style.transparentFrameWindowStyle, listener, names);
        dialog.show();

        return dialog;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, leaving the slot's previous photo and path
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 处理结果
        switch (requestCode) {
            // 拍照获取图片
            case PHOTO_PICKED_FROM_CAMERA:
                // The camera branch ignores data and loads the file at filePath, which was set
                // just before the capture started.
                Bitmap bm = BitmapLoader.getBitmapFromFile(filePath,720,1280);
                if(fanzheng==0){
                    zhengPath = filePath;
                    Log.d(TAG,zhengPath);
                    img_zheng.setImageBitmap(bm);
                }else{
                    fanPath = filePath;
                    Log.d(TAG,fanPath);
                    img_fan.setImageBitmap(bm);
                }

                break;
            // 从相册中取图片
            case PHOTO_PICKED_FROM_FILE:
                // 处理从相册返回的信息的时候，首先要判断data是不是为空,
                if (null == data) {
                    return;
                }
                // The gallery intents return the picked image as a content Uri in data; a missing
                // Uri leaves the slot unchanged without a message.
                Uri imgUri = data.getData();
                if (null == imgUri) {
                    return;
                }
                // The media store is asked only for the DATA column, the image's file path, so the
                // upload can send a plain File.
                String[] projection = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(imgUri,
                        projection, null, null, null);
                if (null == cursor) {
                    // 从媒体文件中没有找到图片，直接可以显示
                    String path = imgUri.getPath();
                    File file = new File(path);
                    if (file.isFile()) {
                        Bitmap bm1 = BitmapLoader.getBitmapFromFile(path,720,1280);
                        if(fanzheng==0){
                            zhengPath = path;
                            Log.d(TAG,zhengPath);
                            img_zheng.setImageBitmap(bm1);
                        }else{
                            fanPath = path;
                            Log.d(TAG,fanPath);
                            img_fan.setImageBitmap(bm1);
                        }
                    } else {
                        Toast.makeText(ShiMingRenZhengActivity.this, "没有找到您想要的图片",Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // An empty cursor, a null path or a missing file each stop here with the cursor
                // closed; only the null-path case returns without a toast.
                if (!cursor.moveToFirst()) {
                    Toast.makeText(ShiMingRenZhengActivity.this, "没有找到您想要的图片",Toast.LENGTH_SHORT).show();
                    cursor.close();
                    return;
                }
                // 从媒体文件中取出图片路径
                int column_index = cursor.getColumnIndex(projection[0]);
                String path = cursor.getString(column_index);
                if (path == null) {
                    cursor.close();
                    return;
                }
                // 文件存在
                File file = new File(path);
                if (!file.isFile()) {
                    Toast.makeText(ShiMingRenZhengActivity.this, "没有找到您想要的图片",Toast.LENGTH_SHORT).show();
                    cursor.close();
                    return;
                }
                // The gallery result uses the same slot routing as the camera branch: fanzheng 0
                // fills the front, and any other value fills the back.
                Bitmap bm1 = BitmapLoader.getBitmapFromFile(path,720,1280);
                if(fanzheng==0){
                    zhengPath = path;
                    Log.d(TAG,zhengPath);
                    img_zheng.setImageBitmap(bm1);
                }else{
                    fanPath = path;
                    Log.d(TAG,fanPath);
                    img_fan.setImageBitmap(bm1);
                }
                // The cursor is closed only after the path has been copied out, since getString
                // reads from it.
                cursor.close();
                break;
        }
    }
}
