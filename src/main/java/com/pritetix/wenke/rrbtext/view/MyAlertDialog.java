/*
 * Shows a modal notice with a title, a detail line and one return button. Callers set the text
 * with setMsg, pick a style and open it with showAlertDialog, and may register a listener that
 * hears about the return tap.
 */
package com.pritetix.wenke.rrbtext.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;

/**
 * 自定义提示对话框
 * 
 */
public class MyAlertDialog extends Dialog {
	private ImageView img_alert_ok;// 对的图标
	private ImageView img_alert_warn;// 警告图标
	private TextView tv_detail;// 提示信息
	private TextView tv_title;// 标题
	private TextView tv_return;// 返回

	private MyAlertDialogListener listener = null;

	public interface MyAlertDialogListener {
		/**
		 * 点击确定后回调
		 */
		void dialogClosed();
	}

	public MyAlertDialog(Context context) {
		super(context, R.style.progress_dialog);
		View v = View.inflate(context, R.layout.dialog_alertdialog, null);
		setContentView(v);
		img_alert_ok = (ImageView) findViewById(R.id.img_alert_ok);
		img_alert_warn = (ImageView) findViewById(R.id.img_alert_warn);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_return = (TextView) findViewById(R.id.tv_return);
		// Back presses cannot close the dialog, so the return button and closeAlertDialog are the
		// only ways out.
		setCancelable(false);

		tv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback, so the listener runs with it
				// already gone. closeAlertDialog never reaches the listener.
				dismiss();
				if (listener != null) {
					listener.dialogClosed();
				}
			}
		});
	}

	/**
	 * 设置标题，提示信息
	 * 
	 * @param title
	 * @param detail
	 */
	public void setMsg(String title, String detail) {
		tv_title.setText(title);
		tv_detail.setText(detail);
	}

	/**
	 * 提示框见类型
	 * 
	 * @param type
	 *            0：提示框 1：出错
	 */
	public void showAlertDialog(int type) {
		// Type 0 gives the return button the confirm background; any other value, not only 1,
		// gives the warning one. Both branches hide both icons.
		if (type == 0) {
			img_alert_ok.setVisibility(View.GONE);//隐藏图片控件
			img_alert_warn.setVisibility(View.GONE);
			tv_return.setBackgroundResource(R.drawable.alert_dialog_dui_tv_bg);
		} else {
			img_alert_warn.setVisibility(View.GONE);
			img_alert_ok.setVisibility(View.GONE);
			tv_return.setBackgroundResource(R.drawable.alert_dialog_warn_tv_bg);
		}
		show();
	}

	/**
	 * 关闭对话框
	 */
	public void closeAlertDialog() {
		dismiss();
	}

	public void setListener(MyAlertDialogListener listener) {
		this.listener = listener;
	}
}
