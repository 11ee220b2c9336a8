/*
 * Lists the user's bank cards fetched from the server, always followed by one extra row that opens
 * the add-card screen. The same list either returns a chosen card to the caller, when started with
 * isSelect equal to 1, or opens a delete screen for it. Both the add and the delete screens are
 * started with request code 1, and a RESULT_OK from either clears the list and fetches it again,
 * so the list and the adapter share one List that is changed only in place.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.SubBank;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*银行卡绑定以及删除*/
public class BindBankActivity extends BaseActivity {

    private ListView lv_bank;
    Intent intent;
    private List<SubBank> list = new ArrayList<>();
    MyAdaper<SubBank> myAdaper;
    /**
     * 1 means a caller wants a card back as the result; any other value, including the default 0,
     * means the screen manages cards.
     */
    private int isSelect=0;//记录是否选择银行卡支付


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindbank);
        // 应用入栈
        app.addActivity(this);

        intent = getIntent();
        // The incoming intent is kept in a field because the selected card is written back into it
        // as the result.
        isSelect = intent.getIntExtra("isSelect", 0);

        // The adapter must exist before initData runs, because the request callback calls
        // notifyDataSetChanged on it.
        initView();
        bindEvent();
        initData();
    }

    /**
     * Fetches the user's cards and rebuilds list from the response; expects app.getUser_2() to
     * return a current user, whose dbid is sent.
     */
    public void initData() {
        final String timestamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams(Constants.URL + "/app/bankcardInterface/bankcardNum");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");//设置为表单提交的方式
        //设置public参数
        params.addParameter("type", Constants.TYPE);//设备类型
        params.addParameter("app_id", Constants.APP_ID);//应用id
        params.addParameter("timestamp", timestamp);//时间戳
        // Same signature scheme as in BaseActivity: MD5 of type, timestamp, app id and secret
        // joined in that order.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));//MD5签名
        params.addParameter("userDbid", app.getUser_2().getDbid());

        // dismissLoad is called from the success, error and cancel paths as well as from
        // onFinished, so the dialog closes on every outcome.
        showLoad("正在发布请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("BindBankActivity", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only resp_code "000000" counts as success; any other code leaves list as it
                    // was and shows a failure toast.
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        //查询银行卡成功
                        list.clear();
                        // data is parsed again from its string form so that getting it as a
                        // JSONArray works whatever type get returns.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            SubBank subBank = new SubBank();
                            // Missing keys become empty strings, so every parsed card has non-null
                            // dbid, branch, bank name and card number.
                            subBank.setDbid(jo.has("dbid") ? jo.getString("dbid") : "");
                            subBank.setCardBank(jo.has("bankBranch") ? jo.getString("bankBranch") : "");
                            subBank.setBankName(jo.has("bank") ? jo.getString("bank") : "");
                            subBank.setCardNo(jo.has("payeeAccount") ? jo.getString("payeeAccount") : "");
                            list.add(subBank);
                        }
                        //最后一条为添加银行卡的条目
                        list.add(new SubBank());
                        // The empty SubBank appended just before is the add-card row; it must stay
                        // last, since bindView and onItemClick treat the last position as that
                        // row.
                        myAdaper.notifyDataSetChanged();
                    } else {
                        // A JSONException skips this toast and may leave list part-filled, without
                        // the add row.
                        Toast.makeText(BindBankActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(BindBankActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(BindBankActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            // Runs after every success, error or cancel callback, which also call dismissLoad.
            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });

    }

    public void initView() {
        lv_bank = (ListView) findViewById(R.id.lv_bank);
        //初始化适配器
        myAdaper = new MyAdaper<SubBank>(list,R.layout.item_lv_bank) {
            // The last position always draws the add-card background with the bank details hidden;
            // visibility is set on both branches because rows are reused.
            @Override
            public void bindView(ViewHolder holder, SubBank obj,int position) {

                if(position == list.size()-1){//添加银行卡的条目
                    holder.setVisibility(R.id.ll_bank,View.GONE);
                    holder.setVisibility(R.id.rl_no,View.GONE);
                    holder.setBackGround(R.id.ll_item,R.drawable.bank_add);
                }else{
                    holder.setVisibility(R.id.ll_bank,View.VISIBLE);
                    holder.setVisibility(R.id.rl_no,View.VISIBLE);
                    // The card face is picked by looking for a bank keyword in the name, first
                    // match wins; an unmatched or null name gets the generic face.
                    if(obj.getBankName()!=null && obj.getBankName().contains("招商")){//招商银行
                        holder.setBackGround(R.id.ll_item,R.drawable.gongshang);
                        holder.setImageResource(R.id.img_bank_face,R.drawable.newyinlian_zaoshang);
                    }else if(obj.getBankName()!=null && obj.getBankName().contains("农业")){//农业银行
                        holder.setBackGround(R.id.ll_item,R.drawable.nongye);
                        holder.setImageResource(R.id.img_bank_face,R.drawable.newyinlian_nongye);
                    }else if(obj.getBankName()!=null && obj.getBankName().contains("邮政")){//邮政银行
                        holder.setBackGround(R.id.ll_item,R.drawable.youzheng);
                        holder.setImageResource(R.id.img_bank_face,R.drawable.newyinlian_youzeng);
                    }else if(obj.getBankName()!=null && obj.getBankName().contains("建设")){//建设银行
                        holder.setBackGround(R.id.ll_item,R.drawable.jianshe);
                        holder.setImageResource(R.id.img_bank_face,R.drawable.newyinlian_jianshe);
                    }else{
                        holder.setBackGround(R.id.ll_item,R.drawable.jianshe);
                        holder.setImageResource(R.id.img_bank_face,R.drawable.newyinlian);
                    }
                    holder.setText(R.id.tv_bank_name,obj.getBankName());
                    // Shows the card number from index 12 onward: a 16-digit number shows its last
                    // 4 digits, a 19-digit one its last 7, and a number of 12 characters or fewer
                    // shows an empty string.
                    holder.setText(R.id.tv_cardno,obj.getCardNo().substring(Math.min(12, obj.getCardNo().length())));
                }
            }
        };
        lv_bank.setAdapter(myAdaper);
    }

    public void bindEvent() {
        lv_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Last position is the add-card row; AddBankActivity is started with request code
                // 1 so a successful add reloads the list.
                if(i == list.size()-1){//表示最后一条数据
                    //跳转到添加页面
                    Intent intent = new Intent(BindBankActivity.this,AddBankActivity.class);
                    startActivityForResult(intent,1);

                }else{//表示不是最后一条数据
                    // In select mode the chosen card's name, number and dbid are put into the
                    // original intent and returned with RESULT_OK.
                    if (isSelect == 1){//选择了银行卡
                        intent.putExtra("bankName", list.get(i).getBankName());
                        intent.putExtra("cardNo", list.get(i).getCardNo());
                        intent.putExtra("cardDbid", list.get(i).getDbid());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else{
                        //跳转到删除页面
                        Intent intent = new Intent(BindBankActivity.this,DeleteBankActivity.class);
                        // The delete screen also uses request code 1, so a successful delete
                        // reloads the list in the same way as an add.
                        intent.putExtra("bankName",list.get(i).getBankName());
                        intent.putExtra("cardNo",list.get(i).getCardNo());
                        intent.putExtra("dbid",list.get(i).getDbid());
                        startActivityForResult(intent,1);
                    }
                }
            }
        });
    }

    /**
     * Reacts only to request code 1 with RESULT_OK; other results leave the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*此处的 RESULT_OK 是系统自定义得一个常量*/
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Clearing and notifying first empties the list on screen while the new request is in
            // flight.
            list.clear();
            myAdaper.notifyDataSetChanged();
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // 应用出栈
        app.removeActivity(this);
        // Removes this screen from the application's activity stack, balancing the addActivity
        // call in onCreate.
        super.onDestroy();
    }

}
