/*
 * Collects a charity post form, checks it and sends it as a multipart request together with the
 * selected images. onCreate wires up the radio groups, the category dialog, the address picker and
 * the image grid; their choices live in fields that submit reads. The picked image paths are held
 * in the shared static UploadFile.filenames, which the grid shows, submit uploads and onDestroy
 * clears. On a success code the new post's detail screen opens and this one finishes; executeOrg
 * is the one hook a subclass changes.
 */
package com.pritetix.wenke.rrbtext.newall_fabu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.ImageSelectActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity_public.MapSelectActivity;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.utils.UploadFile;
import com.pritetix.wenke.rrbtext.view.NoScrollGridView;
import com.pritetix.wenke.rrbtext.wight.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布慈善公益(实名认证的个人): 求助或分享, 分类(TypeDbid.A1), 标题、内容, 项目名称、帮助对象,
 * 执行机构(认证的姓名), 目标金额、筹款天数, 同城或全国, 位置, 图片. 提交到 /fbInterface/csgyfb,
 * 成功后打开慈善公益的详情页. 机构版是 NewFabuCS2Activity.
 */
public class NewFabuCS1Activity extends BaseActivity {
    /**
     * Request codes matched in onActivityResult to tell a return from the image picker apart from
     * a return from the map picker.
     */
    private static final int TAKE_PHOTO = 2;
    private static final int TAKE_ADDRESS = 6;

    private ClearEditText et_title, et_message;
    private EditText et_project, et_recipient, et_totle, et_work;
    private TextView text_class, tv_address;
    /**
     * Kept as a field so that onActivityResult and the long-click handler can redraw the grid
     * after the image list changes.
     */
    private BaseAdapter adapter;
    /** 1 求助, 2 分享 */
    private int type = 1;
    /** 1 同城, 0 全国 */
    private int isAgency = 1;
    /**
     * Empty until a category is chosen in the dialog; submit refuses to post while it is empty.
     */
    private String charityType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_fabu_cs);
        et_title = (ClearEditText) findViewById(R.id.et_title);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        et_project = (EditText) findViewById(R.id.et_project);
        et_recipient = (EditText) findViewById(R.id.et_recipient);
        et_totle = (EditText) findViewById(R.id.et_totle);
        et_work = (EditText) findViewById(R.id.et_work);
        text_class = (TextView) findViewById(R.id.text_class);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ((TextView) findViewById(R.id.tv_org)).setText(executeOrg());
        et_message.setHint(getResources().getString(R.string.allFB_QZ2));

        RadioGroup rg_fabu = (RadioGroup) findViewById(R.id.rg_fabu);
        rg_fabu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_gongxiang counts as 1, and the title hint follows
                // the choice.
                type = checkedId == R.id.rb_gongxiang ? 2 : 1;
                et_title.setHint(getResources().getString(type == 2 ? R.string.allFB_GX1 : R.string.allFB_QZ1));
            }
        });
        // The listener is attached before this check so that selecting the default goes through it
        // as well.
        rg_fabu.check(R.id.rb_bangzhu);
        RadioGroup rg_fbfw = (RadioGroup) findViewById(R.id.rg_fbfw);
        rg_fbfw.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isAgency = checkedId == R.id.rg_fbfw02 ? 0 : 1;
            }
        });
        // Also checked after the listener is attached, so isAgency follows the checked button;
        // only rg_fbfw02 maps to 0.
        rg_fbfw.check(R.id.rg_fbfw01);

        findViewById(R.id.menuViewPopWindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(NewFabuCS1Activity.this).setTitle("选择分类")
                        .setItems(TypeDbid.A1_ONE_name, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The two TypeDbid arrays are indexed in parallel, so the which-th
                                // name must describe the which-th dbid; for example, picking item
                                // 2 stores A1_ONE_dbid[2] and shows A1_ONE_name[2].
                                charityType = TypeDbid.A1_ONE_dbid[which];
                                text_class.setText(TypeDbid.A1_ONE_name[which]);
                            }
                        }).show();
            }
        });

        // A null, empty or placeholder address is replaced by the placeholder text, shown in red;
        // submit rejects the same three cases, so the user must pick a location first.
        if (addressDetail == null || "".equals(addressDetail)
                || addressDetail.equals(getResources().getString(R.string.weizidingwei))) {
            addressDetail = getResources().getString(R.string.weizidingwei);
            tv_address.setTextColor(getResources().getColor(R.color.red));
        }
        tv_address.setText(addressDetail);
        findViewById(R.id.ll_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current location fields go to the map screen so it can start from them; the
                // chosen values come back in onActivityResult under the same keys, plus AOI.
                Intent intent = new Intent(NewFabuCS1Activity.this, MapSelectActivity.class);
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

        initGrid();
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** 执行机构: 个人为认证的姓名 */
    protected String executeOrg() {
        // Shown in tv_org on create and sent again as executeOrg on submit; it is an empty string
        // when nobody is logged in. NewFabuCS2Activity overrides it.
        return app.getUser_2() == null ? "" : app.getUser_2().getRealname();
    }

    /** 图片格子: 已选的图片, 末尾一格添加(最多 UploadFile.max 张); 长按删除 */
    private void initGrid() {
        NoScrollGridView grid = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra cell is the add button, and the count is capped at UploadFile.max.
                // With max 9 and 3 files the count is 4 and cell 3 is the add cell; with 9 files
                // the count stays 9, no cell index equals the size, and the add cell is gone.
                return Math.min(UploadFile.filenames.size() + 1, UploadFile.max);
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_published_grida, parent, false);
                }
                ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                // Only the cell right after the last picked file shows the add icon; every earlier
                // cell loads its picked file from disk.
                if (position == UploadFile.filenames.size()) {
                    Glide.with(NewFabuCS1Activity.this).load("file:///android_asset/icon_addpic_unfocused.png").asBitmap().into(image);
                } else {
                    Glide.with(NewFabuCS1Activity.this).load(new File(UploadFile.filenames.get(position))).asBitmap().into(image);
                }
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on picked images do nothing; only the add cell opens the picker.
                if (position == UploadFile.filenames.size()) {
                    startActivityForResult(new Intent(NewFabuCS1Activity.this, ImageSelectActivity.class), TAKE_PHOTO);
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell is skipped, so a long press there removes nothing; returning true
                // consumes the long press so no click follows it.
                if (position < UploadFile.filenames.size()) {
                    UploadFile.filenames.remove(position);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    /**
     * Returns true and shows the message when the trimmed text is empty, also moving focus there.
     * Callers chain these calls with ||, so only the first empty field in the chain is reported.
     */
    private boolean empty(TextView v, String message) {
        if (v.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            v.requestFocus();
            return true;
        }
        return false;
    }

    private void submit() {
        // When nobody is logged in, the login screen opens and nothing is sent, since the post
        // needs the user's dbid as createBy.
        if (app.getUser_2() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (empty(et_title, "请输入标题后提交") || empty(et_message, "请输入内容后提交")) {
            return;
        }
        if (charityType.isEmpty()) {
            Toast.makeText(this, "请选择分类后提交", Toast.LENGTH_SHORT).show();
            return;
        }
        // Project name and recipient are required only for sharing (type 2); for help requests
        // they are sent as typed, possibly empty.
        if (type == 2 && (empty(et_project, "请输入项目名称后提交") || empty(et_recipient, "请输入帮助对象后提交"))) {
            return;
        }
        if (empty(et_totle, "请填写目标金额后提交") || empty(et_work, "请输入筹款天数后提交")) {
            return;
        }
        int days = Integer.parseInt(et_work.getText().toString().trim());
        // 9999 days becomes 863,913,600 seconds in validTime below, which still fits in an int.
        if (days < 1 || days > 9999) {
            Toast.makeText(this, "筹款天数范围(1~9999)", Toast.LENGTH_SHORT).show();
            return;
        }
        if (addressDetail == null || "".equals(addressDetail)
                || addressDetail.equals(getResources().getString(R.string.weizidingwei))) {
            Toast.makeText(this, getResources().getString(R.string.weizishouquan), Toast.LENGTH_SHORT).show();
            return;
        }
        // Parsed after the other checks, so a non-numeric amount is reported only once every
        // earlier field passes.
        int totle;
        try {
            totle = Integer.parseInt(et_totle.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请填写正确的目标金额后提交", Toast.LENGTH_SHORT).show();
            et_totle.requestFocus();
            return;
        }

        // One timestamp feeds both the timestamp field and the sign, so the two always match.
        String timestamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams(Constants.URL + "/fbInterface/csgyfb");
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("type", Constants.TYPE));
        list.add(new KeyValue("app_id", Constants.APP_ID));
        list.add(new KeyValue("timestamp", timestamp));
        // The sign is the MD5 of type, timestamp, app id and secret joined in that order.
        list.add(new KeyValue("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET)));
        list.add(new KeyValue("title", et_title.getText().toString()));
        list.add(new KeyValue("detaile", et_message.getText().toString()));
        list.add(new KeyValue("charityType", charityType));
        list.add(new KeyValue("introduction", type));
        // Both introduction and helporshare carry the same type value, 1 or 2.
        list.add(new KeyValue("helporshare", type));
        list.add(new KeyValue("projectName", et_project.getText().toString()));
        list.add(new KeyValue("recipient", et_recipient.getText().toString()));
        list.add(new KeyValue("executeOrg", executeOrg()));
        list.add(new KeyValue("tmpTotal", totle));
        // A target of 0 sends isReward 0; any other amount, for example 500, sends 1.
        list.add(new KeyValue("isReward", totle == 0 ? 0 : 1));
        list.add(new KeyValue("rrbMoney", 0));
        // Days become seconds: 30 days give 30 × 86,400 = 2,592,000.
        list.add(new KeyValue("validTime", days * 24 * 3600));
        list.add(new KeyValue("isAgency", isAgency));
        list.add(new KeyValue("createBy", app.getUser_2().getDbid()));
        list.add(new KeyValue("province", province));
        list.add(new KeyValue("address", city));
        list.add(new KeyValue("county", county));
        list.add(new KeyValue("street", street));
        list.add(new KeyValue("addressNum", streetNum));
        // AOI is sent as an empty string when it is null.
        list.add(new KeyValue("addressTaste", AOI == null ? "" : AOI));
        list.add(new KeyValue("detailedAddress", addressDetail));
        list.add(new KeyValue("longitude", lng));
        list.add(new KeyValue("latitude", lat));
        // One part per picked file, named imagename0, imagename1 and so on in list order; with no
        // images, no such parts are added.
        for (int i = 0; i < UploadFile.filenames.size(); i++) {
            list.add(new KeyValue("imagename" + i, new File(UploadFile.filenames.get(i))));
        }
        params.setRequestBody(new MultipartBody(list, "UTF-8"));
        // The loading view opened here is closed in onFinished, which xUtils runs after success,
        // error or cancel alike.
        showLoad("正在发布请稍等");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only the literal code 000000 counts as success; any other code shows the
                    // server's resp_message.
                    if ("000000".equals(json.getString("resp_code"))) {
                        Toast.makeText(NewFabuCS1Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        // The detail screen's class is looked up by the name in the className_csgy
                        // string resource and opened on the new post's msgDbid with index 0; then
                        // this form finishes.
                        Intent intent = new Intent(NewFabuCS1Activity.this,
                                SysUtils.getClass(getResources().getString(R.string.className_csgy)));
                        intent.putExtra("dbid", json.getString("msgDbid"));
                        intent.putExtra("index", 0);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(NewFabuCS1Activity.this, json.getString("resp_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a key missing on either branch, ends here with a generic
                    // failure message.
                    e.printStackTrace();
                    Toast.makeText(NewFabuCS1Activity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(NewFabuCS1Activity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the image picker redraws the grid from UploadFile.filenames, whatever
        // the result code.
        if (requestCode == TAKE_PHOTO) {
            adapter.notifyDataSetChanged();
        } else if (requestCode == TAKE_ADDRESS && resultCode == 1) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            county = data.getStringExtra("county");
            street = data.getStringExtra("street");
            streetNum = data.getStringExtra("streetNum");
            AOI = data.getStringExtra("AOI");
            addressDetail = data.getStringExtra("addressDetail");
            // When the coordinates are missing, the previous lng and lat are kept as defaults.
            lng = data.getDoubleExtra("lng", lng);
            lat = data.getDoubleExtra("lat", lat);
            // The dark colour replaces the red placeholder style now that a real address exists.
            tv_address.setTextColor(getResources().getColor(R.color.text_dark));
            tv_address.setText(addressDetail);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static image list so the next screen that uses it starts empty.
        UploadFile.filenames.clear();
        super.onDestroy();
    }
}
