/*
 * Lets a signed-in user post an urgent help request made of a message, a whole-number price, an
 * agency yes/no choice, a 5/10/20/30-minute validity window and a location picked on a map screen.
 * onCreate inflates the layout, registers the screen with the app's activity list, then calls
 * initView and bindViews; their listeners store each choice in fields that the publish button
 * reads later. Address values live in inherited fields, which are checked in initView and replaced
 * by onActivityResult when the map screen returns result code 1. Publishing validates input in a
 * fixed order and sends a timestamp-signed form POST. On a success code it opens a detail screen
 * named by a string resource and closes itself.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.MapSelectActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EmergencyActivity extends BaseActivity {
    private static final String TAG = "EmergencyActivity";
    /**
     * Holds this instance so the inner listeners can reach the app object without qualifying the
     * outer class.
     */
    private BaseActivity activity;
    private Button btn_ok;//发布按钮

    private EditText et_message;//内容
    private EditText et_totle;//报价
    private RadioGroup rg_fbfw;
    private TextView tv_min5, tv_min10, tv_min20, tv_min30, tv_address;//时间、地址
    LinearLayout ll_address;
    private LinearLayout linearlayout_help_TF, ll_other;

    ConfirmDialog confirmDialog;
    //积分时长数据变量
    private int type = 0;
    private double xianjin = 0;
    private int rrb = 0;
    /**
     * Sent unchanged as defaultType with every post.
     */
    private String dbid = "9a1d7abc-d32b-4254-85f6-72f0448ef435";
    /**
     * Validity window in minutes, default 5. The four time buttons set it, and the request sends
     * it converted to seconds.
     */
    private int minute = 5;
    /**
     * Starts at 1, and the radio group listener switches it between 1 and 0. It is sent as
     * isAgency.
     */
    private int isAgency = 1;//是否代理
    /**
     * Parsed price. It is filled only after the text parses as an int, so it always holds a whole
     * number.
     */
    private double totle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//设置自定义页面--------------------------------------------------------------
        View parentView = getLayoutInflater().inflate(
                R.layout.activity_emergency, null);
        setContentView(parentView);
        // Registers with the app's activity list; onDestroy removes it again, so the two calls
        // must stay paired.
        app.addActivity(this);
//声明全局activity-------------------------------------------------------------
        activity = this;
        //初始化组件--------------------------------------------------------------------
        initView();
//绿定控件-------------------------------------------------------------------
        bindViews();

    }

/*初始化组件--------------------------------------------------------------------*/
    public void initView() {
        et_message =  findViewById(R.id.et_message);//输入内容
        et_totle =  findViewById(R.id.et_totle);//输入价格
        rg_fbfw =  findViewById(R.id.rg_fbfw);
        // Maps the checked radio id to isAgency. Ids other than the two listed leave the previous
        // value in place.
        rg_fbfw.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rg_fbfw01:
                        isAgency = 1;
                        break;
                    case R.id.rg_fbfw02:
                        isAgency = 0;
                        break;
                }
            }
        });


        tv_min5 =  findViewById(R.id.tv_min5);//时间
        tv_min10 =  findViewById(R.id.tv_min10);//时间
        tv_min20 =  findViewById(R.id.tv_min20);//时间
        tv_min30 =  findViewById(R.id.tv_min30);//时间

        tv_address =  findViewById(R.id.tv_address);
        // A missing address (null, empty, or equal to the "not located" resource text) is replaced
        // with a fixed notice, and the label is coloured red to flag it.
        if (addressDetail == null || "".equals(addressDetail) || addressDetail.equals(getResources().getString(R.string.weizidingwei))) {
            addressDetail = "该用户未定位自己的位置";
            tv_address.setTextColor(getResources().getColor(R.color.red));
        }
        // The label shows the app object's stored address, not the addressDetail field checked
        // just above.
        tv_address.setText(activity.app.getAddressDetail());
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EmergencyActivity.this, MapSelectActivity.class);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("county", county);
                intent.putExtra("street", street);
                intent.putExtra("streetNum", streetNum);
                intent.putExtra("addressDetail", addressDetail);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                // Opens the map picker with the current location pre-filled. onActivityResult
                // looks only at the result code, not at this request code 1.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 counts as a picked location. Any other code leaves every address
        // field as it was.
        if (resultCode == 1) {
            Log.d(TAG, "回调地址");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            county = data.getStringExtra("county");
            street = data.getStringExtra("street");
            streetNum = data.getStringExtra("streetNum");
            AOI = data.getStringExtra("AOI");
            addressDetail = data.getStringExtra("addressDetail");
            // lng and lat fall back to their current values when the extra is absent.
            lng = data.getDoubleExtra("lng", lng);
            lat = data.getDoubleExtra("lat", lat);

            // Without a detailed address, the label shows the first non-null of province, city,
            // county and street. For example, province null and city "X" gives "X". If all four
            // are null, it shows an empty string.
            if (addressDetail == null || "".equals(addressDetail)) {
                String addressName_ = "";
                if (province != null) {
                    addressName_ = province;
                } else if (city != null) {
                    addressName_ = city;
                } else if (county != null) {
                    addressName_ = county;
                } else if (street != null) {
                    addressName_ = street;
                }
                addressDetail = addressName_;
            }
            tv_address.setText(addressDetail);
        }
        // The super call runs after the local handling, for every result code.
        super.onActivityResult(requestCode, resultCode, data);
    }


/*绿定控件-------------------------------------------------------------------*/
    private void bindViews() {
        et_message.addTextChangedListener(new TextWatcher() {
            // Text captured by beforeTextChanged, so afterTextChanged can judge the length of the
            // edit.
            private CharSequence temp;//监听前的文本

            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart =  et_message.getSelectionStart();
                editEnd = et_message.getSelectionEnd();
                // Over 200 characters, the user sees a toast and the text from one character
                // before the cursor through the selection end is deleted. The text is then set
                // back and the cursor placed at the old start.
                if (temp.length() > 200) {
                    Toast.makeText(EmergencyActivity.this, "限制输入200字！", Toast.LENGTH_SHORT).show();
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_message.setText(editable);
                    et_message.setSelection(tempSelection);
                }
            }
        });
        //时间设置---------
        tv_min5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each time button works the same way: it sets minute, resets all four labels to
                // grey with no border, then gives only the tapped one red text and a border.
                minute = 5;
                tv_min5.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min10.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min20.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min30.setTextColor(Color.parseColor("#a0a0a0"));

                tv_min5.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min10.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min20.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min30.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min5.setTextColor(Color.parseColor("#e61015"));
                tv_min5.setBackgroundResource(R.drawable.text_view_border);
            }
        });
        //时间设置---------
        tv_min10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minute = 10;
                tv_min5.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min10.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min20.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min30.setTextColor(Color.parseColor("#a0a0a0"));

                tv_min5.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min10.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min20.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min30.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min10.setTextColor(Color.parseColor("#e61015"));
                tv_min10.setBackgroundResource(R.drawable.text_view_border);
            }
        });
        //时间设置---------
        tv_min20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minute = 20;
                tv_min5.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min10.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min20.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min30.setTextColor(Color.parseColor("#a0a0a0"));

                tv_min5.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min10.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min20.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min30.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min20.setTextColor(Color.parseColor("#e61015"));
                tv_min20.setBackgroundResource(R.drawable.text_view_border);

            }
        });
        //时间设置---------
        tv_min30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minute = 30;
                tv_min5.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min10.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min20.setTextColor(Color.parseColor("#a0a0a0"));
                tv_min30.setTextColor(Color.parseColor("#a0a0a0"));

                tv_min5.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min10.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min20.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min30.setBackgroundResource(R.drawable.text_view_unborder);
                tv_min30.setTextColor(Color.parseColor("#e61015"));
                tv_min30.setBackgroundResource(R.drawable.text_view_border);
            }
        });

        btn_ok =  findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: login, then non-empty message, then non-empty
                // price, then a parsable price, then a known address. The first failure shows its
                // toast and stops.
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(EmergencyActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (et_message.getText() == null || et_message.getText().toString().trim().equals("")) {
                    Toast.makeText(EmergencyActivity.this, "请输入内容后提交", Toast.LENGTH_SHORT).show();
                    et_message.setFocusable(true);
                    et_message.setFocusableInTouchMode(true);
                    et_message.requestFocus();
                } else if (et_totle.getText() == null || et_totle.getText().toString().trim().equals("")) {
                    Toast.makeText(EmergencyActivity.this, "请填写价格后提交\n填0为免费", Toast.LENGTH_SHORT).show();
                    et_totle.setFocusable(true);
                    et_totle.setFocusableInTouchMode(true);
                    et_totle.requestFocus();
                } else {
                    try {
                        // The price must be an integer. For example, "12" becomes 12.0, while
                        // "12.5" throws, shows the toast and returns before any request is built.
                        totle = Integer.parseInt(et_totle.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(EmergencyActivity.this, "请填写正确的价格后提交", Toast.LENGTH_SHORT).show();
                        et_totle.requestFocus();
                        return;
                    }
                    // Blocks posting while the address is still missing or equals the "not
                    // located" resource text.
                    if (addressDetail == null || "".equals(addressDetail) || addressDetail.equals(getResources().getString(R.string.weizidingwei))) {
                        Toast.makeText(EmergencyActivity.this, getResources().getString(R.string.weizishouquan), Toast.LENGTH_SHORT).show();
                    } else {
                        //获取时间戳
                        String timestamp = "" + System.currentTimeMillis();
                        RequestParams params = new RequestParams(Constants.URL + "/fbInterface/jjfb");
                        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        //添加公共参数
                        params.addParameter("type", Constants.TYPE);
                        params.addParameter("app_id", Constants.APP_ID);
                        params.addParameter("timestamp", timestamp);
                        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET
                        // joined in that order. Changing the order or any part changes the digest.
                        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                        //添加内容
                        if (et_message.getText().toString().length() > 15) {
                            params.addParameter("title", et_message.getText().toString().substring(0, 15));
                        } else {
                            params.addParameter("title", et_message.getText().toString());
                        }
                        params.addParameter("detaile", et_message.getText().toString());
                        params.addParameter("defaultType", dbid);
                        params.addParameter("isAgency", isAgency);
                        params.addParameter("isReward", 1);
                        // rrb and xianjin start at 0 and nothing in this class changes them, so
                        // these amounts go out as 0.
                        params.addParameter("rrbMoney", rrb);
                        params.addParameter("rmbMoney", xianjin);
                        params.addParameter("helporshare", 1);
                        params.addParameter("createBy", app.getUser_2().getDbid());
                        params.addParameter("province", province);
                        // The city is sent under the parameter name address.
                        params.addParameter("address", city);
                        params.addParameter("county", county);
                        params.addParameter("street", street);
                        // Converts minutes to seconds. For example, the 10-minute button sends
                        // 600.
                        params.addParameter("validTime", minute * 60);
                        params.addParameter("tmpTotal", totle);
                        params.addParameter("addressNum", streetNum);
                        // A null AOI, for instance when no map result has arrived, is sent as an
                        // empty string.
                        params.addParameter("addressTaste", AOI == null ? "" : AOI);
                        if (addressDetail == null || addressDetail.equals("") || addressDetail.equals(getResources().getString(R.string.weizidingwei))) {
                            params.addParameter("detailedAddress", "该用户未定位自己的位置");
                        } else {
                            params.addParameter("detailedAddress", addressDetail);
                        }
                        params.addParameter("longitude", lng);
                        params.addParameter("latitude", lat);
                        // Shows the loading indicator. Every callback below hides it, and
                        // onFinished does too, since xUtils calls it after success, error or
                        // cancel.
                        showLoad("正在发布请稍等");
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("ImageActivity", result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Only resp_code "000000" counts as success. Any other code,
                                    // or JSON without resp_code, shows the retry toast.
                                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                                        Toast.makeText(EmergencyActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                        String msgDbid = jsonObject.getString("msgDbid");
                                        // The detail screen's class is looked up from the
                                        // className_jjfb string. If it does not resolve, the
                                        // method returns after the success toast and stays on this
                                        // screen.
                                        Class detailClass = SysUtils.getClass(getResources().getString(R.string.className_jjfb));
                                        if (detailClass == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(EmergencyActivity.this, detailClass);
                                        intent.putExtra("dbid", msgDbid);
                                        intent.putExtra("index", 0);
                                        // Opens the new post's details using the returned msgDbid,
                                        // with index 0. finish then closes this form, so back does
                                        // not return to it.
                                        startActivityForResult(intent, 2);
                                        finish();
                                        return;
                                    } else {
                                        Toast.makeText(EmergencyActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(EmergencyActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                                // Reached only on failure paths, because the success path has
                                // already returned.
                                dismissLoad();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.d("ImageActivity", "onError");
                                ex.printStackTrace();
                                Toast.makeText(EmergencyActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                                dismissLoad();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                Log.d("ImageActivity", "onCancelled");
                                Toast.makeText(EmergencyActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                                dismissLoad();
                            }

                            @Override
                            public void onFinished() {
                                Log.d("ImageActivity", "onFinished");
                                // Runs after whichever outcome fired, so the loading indicator is
                                // hidden even when onSuccess returned early.
                                dismissLoad();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes this screen from the app's list before the framework tears it down, matching
        // addActivity in onCreate.
        app.removeActivity(this);
        super.onDestroy();
    }
}
