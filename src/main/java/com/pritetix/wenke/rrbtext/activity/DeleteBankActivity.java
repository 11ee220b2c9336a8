/*
 * Shows one bound bank card (masked number, a logo chosen from the bank name, and the holder's
 * real name and ID number fetched from the server) and removes it once the payment password is
 * checked. onCreate reads the launch extras, fills the views, wires the confirm button and starts
 * getUserData. Tapping confirm opens a bottom keyboard dialog; its keys go to click and delete,
 * which edit the PasswordEditText, and a full password reaches passwordFull. That calls
 * validatePayPwd, which on resp_code "000000" calls deleteBank; a successful delete returns
 * RESULT_OK and finishes. All three requests are signed the same way: MD5 of type, timestamp, app
 * id and secret joined in that order.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.dialog.CommonDialog;
import com.pritetix.wenke.rrbtext.dialog.CustomerKeyboard;
import com.pritetix.wenke.rrbtext.dialog.PasswordEditText;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.view.MyAlertDialog;
import com.pritetix.wenke.rrbtext.view.PayPwdDialog;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DeleteBankActivity extends BaseActivity implements CustomerKeyboard.CustomerKeyboardClickListener,PasswordEditText.PasswordFullListener {

    private TextView tv_bank_name,tv_bank_no,tv_nickname,tv_cardno;
    private Button btn_ok;
    private String bankName,bankNo,dbid;
    private PayPwdDialog payPwdDialog;
    private ImageView img_bank_face;
    /**
     * Rebuilt on every confirm tap and stays null until the first tap; passwordFull dismisses the
     * dialog through this field.
     */
    CommonDialog.Builder builder;
    /**
     * Set only after the keyboard dialog is shown, so click, delete and passwordFull rely on
     * confirm having been tapped first.
     */
    CustomerKeyboard mCustomerKeyboard;
    PasswordEditText mPasswordEditText;
    /**
     * Kept so deleteBank can hand the same launch intent back with setResult.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deletebank);
        app.addActivity(this);
        intent = getIntent();
        bankName = intent.getStringExtra("bankName");
        bankNo = intent.getStringExtra("cardNo");
        // The cardNo extra must be present because substring is called on it directly. Only the
        // last four digits stay visible: "6222021234567890" (length 16) gives substring(12) =
        // "7890", shown as "************7890". Math.max covers numbers shorter than four: "12"
        // gives substring(0), so the result is "************12".
        bankNo = "************"+bankNo.substring(Math.max(0, bankNo.length()-4));
        dbid = intent.getStringExtra("dbid");
        initView();
        bindViews();
        getUserData();
    }

    public void initView(){
        img_bank_face = (ImageView) findViewById(R.id.img_bank_face);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_no = (TextView) findViewById(R.id.tv_bank_no);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_cardno = (TextView) findViewById(R.id.tv_cardno);
        tv_bank_name.setText(bankName);
        tv_bank_no.setText(bankNo);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // Checks keywords in the bank name in order and uses the first match; a null or unmatched
        // name falls through to the generic logo.
        if(bankName != null && bankName.contains("招商")){
            img_bank_face.setImageResource(R.drawable.newyinlian_zaoshang);
        }else if(bankName != null && bankName.contains("农业")){
            img_bank_face.setImageResource(R.drawable.newyinlian_nongye);
        }else if(bankName != null && bankName.contains("邮政")){
            img_bank_face.setImageResource(R.drawable.newyinlian_youzeng);
        }else if(bankName != null && bankName.contains("建设")){
            img_bank_face.setImageResource(R.drawable.newyinlian_jianshe);
        }else{
            img_bank_face.setImageResource(R.drawable.newyinlian);
        }
    }

    public void bindViews(){

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new full-width dialog anchored at the bottom is built on each tap, replacing
                // the earlier builder in the field.
                builder = new CommonDialog.Builder(DeleteBankActivity.this)
                        .fullWidth()//设置宽度为屏幕的宽度
                        .fromBottom()//设置显示的位置为底部
                        .setView(R.layout.dialog_customer_keyboard);//设置自定义的布局

                builder.setOnClickListener(R.id.delete_dialog, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                // Dismisses the dialog, opens AlterModeActivity with paylogin=true and finishes
                // this screen, so the card is not deleted on that path.
                builder.setOnClickListener(R.id.wangji, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        Intent intent = new Intent(DeleteBankActivity.this,AlterModeActivity.class);
                        intent.putExtra("paylogin",true);
                        startActivity(intent);
                        finish();
                    }
                });
                builder.create().show();
                // The keyboard and password field are taken from the dialog that was just shown,
                // and this activity registers itself as the listener for both.
                mCustomerKeyboard = (CustomerKeyboard) builder.getView(R.id.custom_key_board);
                mCustomerKeyboard.setOnCustomerKeyboardClickListener(DeleteBankActivity.this);
                mPasswordEditText = (PasswordEditText) builder.getView(R.id.password_edit_text);
                mPasswordEditText.setOnPasswordFullListener(DeleteBankActivity.this);

            }
        });

    }
    /**
     * Checks the entered password on the server; only resp_code "000000" goes on to deleteBank.
     * Any other code, a missing key or unparsable JSON falls through to the failure alert.
     */
    public void validatePayPwd(String pwd){

        RequestParams params = new RequestParams(Constants.URL+"/app/user/checkpaypassword");
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        // Milliseconds since the epoch as a string. It is sent as a parameter and is also part of
        // the sign, so each request carries a different signature.
        String timestamp = System.currentTimeMillis()+"";
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        // The four values are joined with no separators before hashing; for example a type "1" and
        // timestamp "1700" give md5("1" + "1700" + APP_ID + APP_SECRET).
        params.addParameter("sign",MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("userdbid",app.getUser_2().getDbid());
        // Only the MD5 hash of the password is sent, never the digits as typed.
        params.addParameter("paypas", MD5Util.md5(pwd));
        showLoad("请稍后");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dismissLoad();
                Log.d("LoginActivity",result);
                JSONObject mJSONObject =null;
                try {
                    mJSONObject = new JSONObject(result);
                    String respcode = mJSONObject.getString("resp_code");
                    // Returning here skips the alert below, which is reached only when the code
                    // differs or parsing throws.
                    if("000000".equals(respcode)){
                        deleteBank();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showAlert("密码校验失败", "请重新尝试", 1, new MyAlertDialog.MyAlertDialogListener() {
                    @Override
                    public void dialogClosed() {

                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                // A network error shows a toast rather than the alert, and the loading indicator
                // is closed.
                Toast.makeText(DeleteBankActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(DeleteBankActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                // Runs after success, error or cancel, so the loading indicator is closed on every
                // outcome, even when an earlier callback already closed it.
                dismissLoad();
            }
        });
    }

    /**
     * Called only after the password check passes; it removes the card identified by the dbid
     * extra for the current user.
     */
    private void deleteBank(){

        RequestParams params = new RequestParams(Constants.URL+"/app/bankcardInterface/deletebankcard");
        String timestamp = System.currentTimeMillis()+"";
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        params.addParameter("sign",MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("userDbid",app.getUser_2().getDbid());
        params.addParameter("bankCardDbid",dbid);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取用户数据的结果集：",result);
                JSONObject mJSONObject;
                try {
                    mJSONObject = new JSONObject(result);
                    String respcode = mJSONObject.getString("resp_code");
                    if(respcode.equals("000000")){
                        // The caller gets RESULT_OK together with its own launch intent, so it can
                        // reread extras such as dbid.
                        setResult(RESULT_OK,intent);
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On any other code or a parse error the screen stays open so the user can try
                // again.
                Toast.makeText(DeleteBankActivity.this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancellations here only log and close the loading indicator; no
                // message is shown to the user.
                Log.d("获取用户数据", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("获取用户数据", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });
    }
    /**
     * Fills the holder name and ID number shown under the card; if the request fails or the code
     * is not "000000", both views keep their layout values.
     */
    private void getUserData(){

        RequestParams params = new RequestParams(Constants.URL+"/app/bankcardInterface/getusermsg");
        String timestamp = System.currentTimeMillis()+"";
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        params.addParameter("sign",MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("userDbid",app.getUser_2().getDbid());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取用户数据的结果集：",result);
                JSONObject mJSONObject;
                try {
                    mJSONObject = new JSONObject(result);
                    String respcode = mJSONObject.getString("resp_code");
                    if(respcode.equals("000000")){
                        // A key missing from the response shows as empty text instead of throwing
                        // from getString.
                        tv_nickname.setText(mJSONObject.has("realname")?mJSONObject.getString("realname"):"");
                        tv_cardno.setText(mJSONObject.has("idcard")?mJSONObject.getString("idcard"):"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("获取用户数据", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("获取用户数据", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made with app.addActivity in onCreate.
        app.removeActivity(this);
        super.onDestroy();
    }
    /**
     * 点击按键响应事件，将输入的数字添加到密码输入框的后面
     */
    @Override
    public void click(String number) {
        // Each key press appends one character; the PasswordEditText decides when the password is
        // full.
        mPasswordEditText.addPassword(number);

    }

    /**
     * 点击删除，将密码输入框最后面一位删除
     * */
    @Override
    public void delete() {
        // Removes the last entered character from the password field.
        mPasswordEditText.deleteLastPassword();
    }
    /**
     * 密码输入完毕之后的监听回调，校验支付密码并关闭键盘对话框。
     */
    @Override
    public void passwordFull(String password) {
        // The request is asynchronous, so the dialog is dismissed straight away, before the server
        // answers.
        validatePayPwd(password);
        builder.dismiss();

    }
}
