/*
 * Lists the signed-in user's delivery addresses from the server and lets each one be edited,
 * deleted, made default or newly added. When opened with the extra DD equal to 我是订单, it also hands
 * an address back to the caller. onCreate reads that extra, builds the views and adapter in
 * initView, wires clicks in bindEvent, then calls getAddress to fill the shared list. Every server
 * call is an xUtils form POST carrying type, app_id, a timestamp and a sign built from those plus
 * the app secret. Edit and add open ManagerAddress for a result, and any returning result triggers
 * a reload.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Receiptaddress;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;
import com.pritetix.wenke.rrbtext.view.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DiZhiGuanLiActivity extends BaseActivity {
    private static String TAG = "DiZhiGuanLiActivity";
    private RelativeLayout fanhui;    //返回
    /**
     * Holds the delete confirmation that is currently shown, so that its button listeners, created
     * before the dialog exists, can dismiss it when pressed.
     */
    private ConfirmDialog confirmDialog;
    
    private ListView mListView;
    /**
     * The single list backing the adapter. getAddress clears and refills it in place, so the
     * adapter must keep this same instance; a new list would not be shown.
     */
    private List<Receiptaddress> list;
    private MyAdaper<Receiptaddress> adaper;
    private Button btn_new;    //新增按钮
    
    /**
     * Wall-clock milliseconds used only to log how long the address request and its parsing took.
     */
    long startTime = 0;
    long endTime = 0;
    
    /**
     * The launching intent, kept so its DD extra is read once and so results are returned on this
     * same object, which therefore still carries DD.
     */
    private Intent intent;
    /**
     * Mode marker: the string 我是订单 makes the back button and row taps return an address to the
     * caller; any other value makes this a plain management screen.
     */
    private String dd;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dizhiguanli);
        // Registers with the app-wide activity holder; onDestroy undoes this.
        app.addActivity(this);
        intent = getIntent();
        dd = intent.getStringExtra("DD");
        // Order matters: bindEvent and getAddress use fanhui, mListView, list and adaper, which
        // only exist after initView has run.
        initView();
        bindEvent();
        getAddress();
    }
    
    /**
     * 获取收货地址
     * */
    public void getAddress() {
        showLoad("正在加载");
        // Clearing before the request means old rows vanish at the next adapter refresh; rows come
        // back only from a successful parse.
        list.clear();
        RequestParams params = new RequestParams(Constants.URL + "/app/user/showreceiptaddress");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the helper's digest of TYPE, timestamp, APP_ID and APP_SECRET joined in that
        // fixed order, for example "t" + "123" + "a" + "s" gives md5("t123as"). Only the digest is
        // sent, not the secret, and the timestamp must be the same string sent above.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
    
        startTime = System.currentTimeMillis();
        Log.d(TAG, "开始时间:"+startTime);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
    
                endTime = System.currentTimeMillis();
                Log.d(TAG, "收到数据时间:"+endTime + "===="+(endTime-startTime));
    
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only resp_code 000000 is parsed. Any other code leaves the list empty and
                    // shows no message.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);
    
                        // data is turned back into text and parsed as an array; if it is not an
                        // array, the exception is caught below and the list stays empty.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                        
                            Receiptaddress raddress = new Receiptaddress();
                            raddress.setDbid(job1.getString("dbid"));
                            // city, province and receiptMan fall back to an empty string when
                            // absent. dbid, county, detailedAddress, isDefault and phone are
                            // required: a missing one throws, ending the loop and keeping only the
                            // rows added before it.
                            raddress.setCity(job1.has("city")?job1.getString("city"):"");
                            raddress.setCounty(job1.getString("county"));
                            raddress.setDetailedAddress(job1.getString("detailedAddress"));
                            raddress.setIsDefault(job1.getInt("isDefault"));
                            raddress.setPhone(job1.getString("phone"));
                            raddress.setProvince(job1.has("province")?job1.getString("province"):"");
                            raddress.setReceiptMan(job1.has("receiptMan")?job1.getString("receiptMan"):"");
                            list.add(raddress);
                        }
                        Log.d(TAG, "######"+list.size());
    
                        endTime = System.currentTimeMillis();
                        Log.d(TAG, "解析完成数据时间:"+endTime + "===="+(endTime-startTime));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
    
                // Runs whether or not parsing succeeded, so the list view always matches the
                // current list contents, even when empty.
                adaper.notifyDataSetChanged();
                dismissLoad();
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                // On a network error only the loader is closed; the list was already cleared and
                // no message is shown.
                dismissLoad();
            }
            
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }
            
            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });
    }
    
    public void initView() {
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);
        mListView = (ListView) findViewById(R.id.lv_address);
        list = new ArrayList<>();
        btn_new = (Button) findViewById(R.id.btn_new);
        
        if (adaper == null) {
                // bindView is called for each row being displayed, and position indexes the shared
                // list.
                adaper = new MyAdaper<Receiptaddress>(list, R.layout.item_address) {
                    @Override
                    public void bindView(ViewHolder holder, Receiptaddress obj, int position) {
                        Log.d(TAG, "$$$$$$$$$$"+position);
                        holder.setText(R.id.tv_name, obj.getReceiptMan());
                        holder.setText(R.id.tv_phone,obj.getPhone());
                        // Parts are joined with no separator: province "P", city "C", county "D"
                        // and detail "X1" show as "PCDX1". The result bundle in bindEvent joins
                        // them with spaces instead.
                        holder.setText(R.id.tv_address,obj.getProvince()+obj.getCity()+obj.getCounty()+obj.getDetailedAddress());
                        // A flag of 1 shows the default icon with red text; any other value, for
                        // example 0, shows the grey prompt to make it default.
                        if (obj.getIsDefault() == 1) {
                            holder.setImageResource(R.id.img_default,R.drawable.address_default);
                            holder.setText(R.id.tv_default,"默认地址");
                            holder.setTextColor(R.id.tv_default, Color.parseColor("#ff0000"));
                        } else {
                            holder.setImageResource(R.id.img_default,R.drawable.address_none);
                            holder.setText(R.id.tv_default,"设为默认");
                            holder.setTextColor(R.id.tv_default, Color.parseColor("#323232"));
                        }
    
                        holder.setOnClickListener(R.id.ll_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // update=true plus the address tells ManagerAddress to edit rather
                                // than create. The cast only succeeds if Receiptaddress implements
                                // Serializable.
                                Intent intent = new Intent(DiZhiGuanLiActivity.this,ManagerAddress.class);
                                intent.putExtra("update",true);
                                intent.putExtra("address",(Serializable) list.get(position));
                                // Request code 1; onActivityResult ignores the code and reloads in
                                // every case.
                                startActivityForResult(intent,1);
                            }
                        });
                        holder.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(DiZhiGuanLiActivity.this);
                                customBuilder.setMessage("确认删除地址?").setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.dismiss();
                                        // list.get(position) is evaluated at click time, against
                                        // whatever the list holds then.
                                        deleteAddress(list.get(position).getDbid());
    
                                    }
                                }).setNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.dismiss();
    
                                    }
                                });
                                // Assigned before show, so the field is set by the time either
                                // listener above runs.
                                confirmDialog = customBuilder.create();
                                confirmDialog.show();
                            }
                        });
                        holder.setOnClickListener(R.id.ll_default, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The toast is shown as soon as the request is sent, before any
                                // reply; the list is refreshed later by the request's own success
                                // path.
                                defaultAddress(list.get(position).getDbid());
                                ToastUtils.showLongToast(DiZhiGuanLiActivity.this, "设置成功");
                            }
                        });
                    
                    }
                };
                
                mListView.setAdapter(adaper);
            
        } else {
            // Reached only if initView is called again after the adapter exists; the onCreate path
            // always builds it.
            adaper.notifyDataSetChanged();
        }
    }
    /**
     * 删除地址
     * */
    public void deleteAddress(String dbid) {
        RequestParams params = new RequestParams(Constants.URL + "/app/user/deletereceiptaddress");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // Only the address dbid identifies what to delete; unlike the other two requests, no
        // userDbid is sent.
        params.addParameter("dbid",dbid);
        showLoad("正在发布请稍后");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("LoginActivity", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success the whole list is fetched again rather than removing the row
                    // locally, so the display follows the server.
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        //成功
                        list.clear();
                        getAddress();
                    } else {
                        
                        // On a non-success code the server's resp_message is shown, and the list
                        // is left as it was.
                        showAlert("删除失败", jsonObject.getString("resp_message"), 1, new MyAlertDialog.MyAlertDialogListener() {
                            @Override
                            public void dialogClosed() {
                            }
                        });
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
                // Network failure and cancellation both show the same retry toast and close the
                // loader; the list is unchanged.
                Toast.makeText(DiZhiGuanLiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }
            
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(DiZhiGuanLiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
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
     * 设置默认地址
     * */
    public void defaultAddress(String dbid) {
        RequestParams params = new RequestParams(Constants.URL + "/app/user/updatedefault");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("dbid",dbid);
        // Includes userDbid, alongside the chosen address dbid.
        params.addParameter("userDbid",app.getUser_2().getDbid());
        showLoad("正在设置请稍后");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("LoginActivity", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A success reloads from the server so the isDefault flags on every row come
                    // from the server rather than being flipped locally.
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        //成功
                        list.clear();
                        getAddress();
                    } else {
                        
                        showAlert("删除失败", jsonObject.getString("resp_message"), 1, new MyAlertDialog.MyAlertDialogListener() {
                            @Override
                            public void dialogClosed() {
                            }
                        });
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
                Toast.makeText(DiZhiGuanLiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }
            
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(DiZhiGuanLiActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }
            
            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request or result code, including when the user left ManagerAddress
        // without saving.
        getAddress();
    }
    
    public void bindEvent() {
        
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 从订单进入时，返回默认地址
                if (dd.equals("我是订单")) {
                    // Each row whose flag is 1 overwrites the result extras and sets the result,
                    // so with several defaults the last one wins; with none, no result is set
                    // here.
                    for (int i = 0; i < list.size(); i++) {
                        Receiptaddress receiptaddress = list.get(i);
                        if (receiptaddress.getIsDefault() == 1) {
                            String receiptMan = receiptaddress.getReceiptMan();
                            String phone = receiptaddress.getPhone();
                            String receiptProvince = receiptaddress.getProvince();
                            String receiptCity = receiptaddress.getCity();
                            String receiptCounty = receiptaddress.getCounty();
                            String detailedAddress = receiptaddress.getDetailedAddress();
                            String dbid = receiptaddress.getDbid();
        
                            Bundle bundle = new Bundle();
                            bundle.putString("sh_name", receiptMan);
                            bundle.putString("sh_phone", phone);
                            // Parts joined with single spaces, e.g. "P C D X1", under sh_dizi.
                            bundle.putString("sh_dizi", receiptProvince + " " + receiptCity + " " + receiptCounty + " " + detailedAddress);
                            bundle.putString("dbid", dbid);
                            intent.putExtras(bundle);
                            // Result code 9 with extras sh_name, sh_phone, sh_dizi and dbid
                            // follows the same layout as the row-tap path below.
                            setResult(9, intent);
                        }
                    }
                    finish();
                }
    
                finish();
            }
        });
    
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 从订单进入时，返回所选地址
                if (dd.equals("我是订单")) {
                    // Outside order mode a row tap does nothing; editing, deleting and setting the
                    // default go through the row's own buttons. i is the tapped position in the
                    // shared list.
                    Receiptaddress receiptaddress = list.get(i);
                    String receiptMan = receiptaddress.getReceiptMan();
                    String phone = receiptaddress.getPhone();
                    String receiptProvince = receiptaddress.getProvince();
                    String receiptCity = receiptaddress.getCity();
                    String receiptCounty = receiptaddress.getCounty();
                    String detailedAddress = receiptaddress.getDetailedAddress();
                    String dbid = receiptaddress.getDbid();
    
                    Bundle bundle = new Bundle();
                    bundle.putString("sh_name", receiptMan);
                    bundle.putString("sh_phone", phone);
                    bundle.putString("sh_dizi", receiptProvince + " " + receiptCity + " " + receiptCounty + " " + detailedAddress);
                    bundle.putString("dbid", dbid);
                    intent.putExtras(bundle);
                    setResult(9, intent);
                    // Selecting a row ends the screen at once with that row as the result, whether
                    // or not it is the default.
                    finish();
                }
            }
        });
        
        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DiZhiGuanLiActivity.this,ManagerAddress.class);
                // No extras are added, so ManagerAddress gets no update flag and no address for
                // this new entry.
                startActivityForResult(intent,1);
                
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Removes this screen from the app-wide holder that onCreate added it to.
        app.removeActivity(this);
        super.onDestroy();
    }
}
