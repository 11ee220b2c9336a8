/*
 * Shows a bottom-anchored quantity picker whose count lives in the static number and carries over
 * between showings. Typed text, the jia and jian controls and the close icon all write number; jia
 * refuses any step that would make price times number exceed the current user's rrb balance, and
 * jian stops at 1. The go control passes button 0 and number to the caller only when the text is
 * neither blank nor "0" and number is nonzero.
 */
package com.pritetix.wenke.rrbtext.myexchange;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.text.DecimalFormat;

public class ActionSheet_number {

	public interface OnActionSheetSelected {
		void onClick(int whichButton, int number);
	}

	private ActionSheet_number() {

	}

	/**
	 * Static state shared by every showing; numberText always points at the EditText of the most
	 * recently built sheet.
	 */
	static EditText numberText;
	static DecimalFormat df = new DecimalFormat("#.##");
	/**
	 * Starts at 1 only for the first showing; later sheets open with whatever the last one left,
	 * including 0 after the close icon.
	 */
	static int number = 1;

	public static Dialog showSheet(final Context context, final OnActionSheetSelected actionSheetSelected,
								   DialogInterface.OnCancelListener onCancelListener, final BaseActivity activity, final double price) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_goods_number, null);
		// 设置dialog最小宽度
		layout.setMinimumWidth(10000);
		// 获取自定义Dialog布局中的控件
		ImageView img = (ImageView) layout.findViewById(R.id.delete_dialog);
		TextView go = (TextView) layout.findViewById(R.id.go);
		numberText = (EditText) layout.findViewById(R.id.numberText);
		numberText.setText("" + number);
		LinearLayout jia = (LinearLayout) layout.findViewById(R.id.jia);
		LinearLayout jian = (LinearLayout) layout.findViewById(R.id.jian);
		TextView danjiatc = (TextView) layout.findViewById(R.id.danjiatc);
		danjiatc.setText("单价 " + df.format(price) + "仁民币");


		numberText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("输入过程中执行该方法", "文字变化");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.e("输入前确认执行该方法", "开始输入");
			}

			@Override
			public void afterTextChanged(Editable editable) {
				Log.e("输入结束执行该方法", "输入结束");
				// A blank field sets number to 0, which go then rejects with a toast.
				if(numberText.getText() != null && !numberText.getText().toString().trim().equals("")){
					number = Integer.parseInt(numberText.getText().toString());
				}else {
					number = 0;
				}
			}
		});

		// 减少数量
		jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Below 2 means the count is at most 1, so jian never takes number under 1; with 1
				// it toasts and leaves the count at 1.
				if (number <  2) {
					ToastUtils.showShortToast(context, "数量不能为0");
				} else {
					number--;
					// setText fires afterTextChanged, which parses the same value back into
					// number.
					numberText.setText(number + "");
				}
			}

		});

		jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Increments first and then tests, undoing the step on failure: with price 3.5 and
				// balance 10, going from 2 to 3 gives 10.5, which is over the balance, so it
				// toasts and returns to 2. getUser_2() must be non-null here.
				number++;
				if (price * number > activity.app.getUser_2().getRrb()) {
					ToastUtils.showShortToast(context, "仁民币余额不足");
					number--;
				} else {
					numberText.setText(number + "");
				}
			}
		});

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Resets the shared count before closing, so the next sheet opens at 0; dismiss is
				// not a cancel, so the cancel listener does not run.
				number = 0;
				dlg.dismiss();
			}
		});

		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if(numberText.getText() != null && !numberText.getText().toString().trim().equals("")){
					// The text test and the number test overlap but are not the same: typed "00"
					// passes this check and parses to 0, so the inner number check catches it.
					if (!numberText.getText().toString().trim().equals("0")) {
						if (number != 0){
							// The caller receives 0 and the current count, then the sheet closes.
							actionSheetSelected.onClick(0, number);
							Log.d("数量 传递number", number + "");
							dlg.dismiss();
						} else {
							ToastUtils.showShortToast(context, "不能为0");
						}
					} else {
						ToastUtils.showShortToast(context, "不能为0");
					}
				}else {
					ToastUtils.showShortToast(context, "不能为空");
				}

			}
		});

		// 对话框
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();

		lp.x = 0; // 新位置X坐标
		lp.y = -1000; // 新位置Y坐标

		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		// 点击外围不解散
		dlg.setCanceledOnTouchOutside(false);

		if (onCancelListener != null) {
			dlg.setOnCancelListener(onCancelListener);
		}
		dlg.setContentView(layout);

		dlg.show();
		return dlg;

	}


}
