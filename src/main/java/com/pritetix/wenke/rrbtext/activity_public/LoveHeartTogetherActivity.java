/*
 * Lets the user pick a preset donation of 100 to 400 from a radio group, or choose the fifth
 * option to type an amount. The pay button then opens a share action sheet. The amount is kept as
 * a string in money: presets set it when checked, and the typed amount is read on the button
 * press. Each sheet choice shows a short toast with its label.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.wight.ActionSheet;

/**
 * 爱心结合
 */
public class LoveHeartTogetherActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

    private RadioGroup rb;
    private Button btn;
    private EditText editText;
    private LinearLayout show_money;//显示输入金额的按钮
    /**
     * Holds the amount text. It stays null until a preset is checked or the typed amount is read
     * in onClick.
     */
    private String money;//点击金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_heart_together);
        initView();

        // The listener is attached after this initial check, so the check does not run
        // onCheckedChanged.
        rb.check(0);
        rb.setOnCheckedChangeListener(this);

        btn.setOnClickListener(this);
    }


    //绑定控件
    private void initView() {
        rb = (RadioGroup) findViewById(R.id.rb);
        btn = (Button) findViewById(R.id.btn);
        editText = (EditText) findViewById(R.id.editText);
        show_money = (LinearLayout) findViewById(R.id.show_money);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Presets hide the input box. rb5 only shows it and leaves money as it was until the
        // button is pressed.
        switch (i) {
            case R.id.rb1:
                goneEditText();
                money = "100";
                break;
            case R.id.rb2:
                goneEditText();
                money = "200";
                break;
            case R.id.rb3:
                goneEditText();
                money = "300";
                break;
            case R.id.rb4:
                goneEditText();
                money = "400";
                break;
            case R.id.rb5:
                show_money.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * editText消失
     */
    private void goneEditText() {
        if (show_money.getVisibility() == View.VISIBLE) {
            show_money.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        /*弹出窗口*/
        popwindn();

        //获取焦点的金额
        if(show_money.getVisibility()==View.VISIBLE){
            money=editText.getText().toString();
        }
    }

    /*弹出窗口*/
    private void popwindn() {
        ActionSheet.showSheet(this, this, this);
    }

    @Override
    public void onClick(int whichButton) {
        // Indexes 0 to 4 match the sheet's entries. Any other value shows nothing.
        switch (whichButton) {
            case 0:
                showToast("QQ好友");
                break;
            case 1:
                showToast("QQ空间");
                break;
            case 2:
                showToast("微信好友");
                break;
            case 3:
                showToast("微信朋友圈");
                break;
            case 4:
                showToast("取消");
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }

    /**
     * 普通Toast提示
     *
     * @param msg
     */
    private void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
