/*
 * Form for adding a receipt address, or for editing one when the launching intent carries
 * update=true and a Receiptaddress under "address". The form is filled from that entity, the
 * region is picked through SelectAddressDialog, and Save validates the fields before posting them,
 * signed, to the save or update endpoint. A "000000" response code ends the activity with
 * RESULT_OK and hands back the launching intent; any other result leaves the form open.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.dialog.SelectAddressDialog;
import com.pritetix.wenke.rrbtext.entity.Receiptaddress;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ManagerAddress extends BaseActivity{
    private static String TAG = ManagerAddress.class.getSimpleName();
    private TextView et_name,et_phone,et_detail,tv_pro;
    private LinearLayout ll_address;
    private ToggleButton tglSound;
    private Button btn_save;
    /**
     * Mirrors the toggle as 1 or 0; the request itself reads tglSound.isChecked().
     */
    private int isDefault = 0;
    private Intent intent;
    private boolean isUpdate = false; //是否为修改
    /**
     * Set only in update mode; updateView and the update request read it only when isUpdate is
     * true.
     */
    private Receiptaddress raddress = null;//需要修改的地址实体
    SelectAddressDialog saDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manageraddress);
        intent = getIntent();
        isUpdate = intent.getBooleanExtra("update",false);
        if (isUpdate){
            raddress = (Receiptaddress) intent.getSerializableExtra("address");
        }
        // updateView fills views looked up in initView, so it must come last. Because the toggle
        // listener is bound first, setting the toggle there also updates isDefault.
        initView();
        bindEvent();
        updateView();
    }

    public void updateView() {
        if (isUpdate){
            et_name.setText(raddress.getReceiptMan());
            et_phone.setText(raddress.getPhone());
            // tv_pro only displays the region; the save request sends the inherited
            // mCurrentProviceName, mCurrentCityName and mCurrentDistrictName fields. setAddress
            // receives the stored province, city and county as well.
            tv_pro.setText(raddress.getProvince()+raddress.getCity()+raddress.getCounty());
            setAddress(raddress.getProvince(), raddress.getCity(), raddress.getCounty());
            et_detail.setText(raddress.getDetailedAddress());
            // A value of 1 marks the default address; any other value leaves the toggle off.
            if (raddress.getIsDefault() == 1){
                tglSound.setChecked(true);
            }else {
                tglSound.setChecked(false);
            }
        }
    }

    public void initView(){
        et_name = (TextView) findViewById(R.id.et_name);
        et_phone = (TextView) findViewById(R.id.et_phone);
        tv_pro = (TextView) findViewById(R.id.tv_pro);
        et_detail = (TextView) findViewById(R.id.et_detail);
        tglSound = (ToggleButton) findViewById(R.id.tglSound);
        btn_save = (Button) findViewById(R.id.btn_save);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
    }
    public void bindEvent(){
        tglSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isDefault = 1;
                }else {
                    isDefault = 0;
                }
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String receiptMan = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String province = tv_pro.getText().toString().trim();
                String detailedAddress = et_detail.getText().toString().trim();
                // The phone must have exactly 11 characters before any other field is checked.
                // After that, the name, the region text and the detailed address must each be
                // non-empty, in that order, and each failure shows its own toast.
                if (phone.length()==11) {
                    if (receiptMan == null || receiptMan.equals("")) {
                        ToastUtils.showShortToast(ManagerAddress.this, "收货人不能为空");
                    } else if ((phone == null || phone.equals(""))) {
                        ToastUtils.showShortToast(ManagerAddress.this, "手机号不能为空");
                    } else if (province == null || province.equals("")) {
                        ToastUtils.showShortToast(ManagerAddress.this, "地址不能为空");
                    } else if (detailedAddress == null || detailedAddress.equals("")) {
                        ToastUtils.showShortToast(ManagerAddress.this, "详细地址不能为空");
                    } else {
                        showLoad("正在加载");
                        RequestParams params;
                        // Editing posts to the update endpoint with the entity's dbid; adding
                        // posts to the save endpoint without one. All other parameters are the
                        // same.
                        if (isUpdate) {
                            params = new RequestParams(Constants.URL + "/app/user/updatereceiptaddress");
                            params.addParameter("dbid", raddress.getDbid());
                        } else {
                            params = new RequestParams(Constants.URL + "/app/user/savereceiptaddress");
                        }
                        String time = System.currentTimeMillis() + "";
                        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        params.addParameter("type", Constants.TYPE);
                        params.addParameter("app_id", Constants.APP_ID);
                        params.addParameter("timestamp", time);
                        // The signature is the MD5 of TYPE, the timestamp, APP_ID and APP_SECRET
                        // joined in that order, using the same timestamp that is sent with the
                        // request.
                        params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));
                        Log.d(TAG, "新增+userDbid: ");
                        Log.d(TAG, "新增+receiptMan: ");
                        Log.d(TAG, "新增+receiptMan: ");
                        Log.d(TAG, "新增+phone: ");
                        Log.d(TAG, "新增+province: ");
                        Log.d(TAG, "新增+city: ");
                        Log.d(TAG, "新增+county: ");
                        Log.d(TAG, "新增+detailedAddress: ");
                        Log.d(TAG, "新增+isDefault: ");
                        // app comes from the base class; the address is tied to the current user's
                        // dbid.
                        params.addParameter("userDbid", app.getUser_2().getDbid()); //用户主键id
                        params.addParameter("receiptMan", et_name.getText().toString().trim());  //收货人
                        params.addParameter("phone", et_phone.getText().toString().trim());  //收货人电话
                        // The region goes out as three separate fields taken from the inherited
                        // values, not from tv_pro's combined text.
                        params.addParameter("province",mCurrentProviceName);    //省
                        params.addParameter("city", mCurrentCityName);  //市
                        params.addParameter("county", mCurrentDistrictName); //县
                        params.addParameter("detailedAddress", et_detail.getText().toString().trim());
                        params.addParameter("isDefault", tglSound.isChecked() ? 1 : 0);   //是否默认地址 0|1
                        Log.d(TAG, params.toString());
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d(TAG, result);
                                try {
                                    JSONObject json = new JSONObject(result);
                                    if (json.getString("resp_code").equals("000000")) {
                                        // The caller gets RESULT_OK with the same intent it sent,
                                        // carrying nothing from the response.
                                        setResult(RESULT_OK, intent);
                                        ManagerAddress.this.finish();
                                    } else {
                                        Toast.makeText(ManagerAddress.this, json.getString("resp_message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // A reply that cannot be parsed, or that lacks resp_code, ends
                                    // up here and shows a generic failure toast.
                                    e.printStackTrace();
                                    Toast.makeText(ManagerAddress.this, "保存失败", Toast.LENGTH_SHORT).show();
                                }
                                dismissLoad();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // An error or a cancellation only dismisses the loading indicator;
                                // the user sees no message.
                                Log.d("助学-第二个", "onError");
                                ex.printStackTrace();
                                dismissLoad();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                Log.d("助学-第三个", "onCancelled");
                                dismissLoad();
                            }

                            @Override
                            public void onFinished() {
                                Log.d("助学-第四个", "onFinished");
                                // onFinished follows every outcome, so the loading indicator is
                                // dismissed here again.
                                dismissLoad();
                            }
                        });
                    }
                }else {
                    Toast.makeText(ManagerAddress.this,"请输入正确的11位手机号",Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, and saDialog holds the current one so that
                // its confirm listener can dismiss it.
                SelectAddressDialog.Builder customBuilder = new SelectAddressDialog.Builder(ManagerAddress.this);
                customBuilder.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saDialog.dismiss();
                        Log.d(TAG, mCurrentProviceName + "==" + mCurrentCityName + "==" + mCurrentDistrictName);
                        // After the dialog closes, the inherited province, city and district
                        // values are shown joined by single spaces.
                        tv_pro.setText(mCurrentProviceName + " " + mCurrentCityName+ " " + mCurrentDistrictName);
                    }
                });
                saDialog = customBuilder.create();
                saDialog.show();
            }
        });
    }
}
