/*
 * Shows a message dialog with a title, detail text and either a check-mark or a warning icon.
 * Construct it, call setMsg, then call showAlertDialog to pick the icon and display it. Because
 * the dialog is not cancelable, it stays up until closeAlertDialog is called.
 */
package com.pritetix.wenke.rrbtext.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;

public class AlertDialog extends Dialog {

    private ImageView img_alert_ok;
    private ImageView img_alert_warn;
    private TextView tv_detail;
    private TextView tv_title;
    private TextView tv_return;

    public AlertDialog(Context context) {
        super(context, R.style.progress_dialog);
        View view = View.inflate(context, R.layout.dialog_alertdialog, null);
        setContentView(view);

        img_alert_ok = (ImageView) findViewById(R.id.img_alert_ok);
        img_alert_warn = (ImageView) findViewById(R.id.img_alert_warn);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_return = (TextView) findViewById(R.id.tv_return);
        // The back key cannot dismiss this dialog, so closeAlertDialog is the way to close it.
        setCancelable(false);
    }

    public void setMsg(String title,String detail) {
        tv_title.setText(title);
        tv_detail.setText(detail);
    }

    /**
     *
     * @param aletype 0:代表对勾 1：代表警告
     */
    public void showAlertDialog(int aletype) {
        // Only 0 selects the check-mark style; any other value, such as 2 or -1, falls through to
        // the warning style.
        if (aletype == 0) {
            img_alert_ok.setVisibility(View.VISIBLE);
            img_alert_warn.setVisibility(View.GONE);
            tv_return.setBackgroundResource(R.drawable.alert_dialog_dui_tv_bg);
        } else {
            img_alert_warn.setVisibility(View.VISIBLE);
            img_alert_ok.setVisibility(View.GONE);
            tv_return.setBackgroundResource(R.drawable.alert_dialog_warn_tv_bg);
        }
        show();
    }

    public void closeAlertDialog(){
        dismiss();
    }

}
