/*
 * Builds and shows a bottom-anchored dialog from the actionsheet_goods layout that displays name,
 * j1 and j2 and offers two click targets. The img target only toasts and dismisses, while qrfk
 * reports button 0 to the caller's OnActionSheetSelected and then dismisses. The shown Dialog is
 * returned so the caller can keep or close it.
 */
package com.pritetix.wenke.rrbtext.myexchange;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.text.DecimalFormat;

public class ActionSheet_goods {


	/**
	 * Callback for the sheet; showSheet only ever passes 0, for the qrfk tap.
	 */
	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	private ActionSheet_goods() {

	}


	static DecimalFormat df = new DecimalFormat("#.##");

	/**
	 * actionSheetSelected is called without a null check when qrfk is tapped, so it must be
	 * non-null; onCancelListener may be null.
	 */
	public static Dialog showSheet(final Context context,   final OnActionSheetSelected actionSheetSelected,
								   DialogInterface.OnCancelListener onCancelListener, String name, String fs, String j1, String j2) {
			final Dialog dlg = new Dialog(context, R.style.ActionSheet);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.actionsheet_goods, null);
			// 设置dialog最小宽度
			layout.setMinimumWidth(10000);
			// 获取自定义Dialog布局中的控件
			LinearLayout img = (LinearLayout)layout.findViewById(R.id.img);
			TextView qrfk = (TextView)layout.findViewById(R.id.qrfk);
			TextView ddxx = (TextView)layout.findViewById(R.id.ddxx);
			TextView ddje = (TextView)layout.findViewById(R.id.ddje);
			TextView xfje = (TextView)layout.findViewById(R.id.xfje);


	        ddxx.setText(name);
	        // j1 and j2 are shown exactly as passed, with the currency text appended, so "12.5"
	        // shows as "12.5仁民币".
	        ddje.setText(j1  + "仁民币");
	        xfje.setText(j2 + "仁民币");

			// 取消付款
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtils.showShortToast(context,"取消付款");
					dlg.dismiss();
				}
			});
			qrfk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback runs before dismiss, while the dialog is still showing.
					actionSheetSelected.onClick(0);
					dlg.dismiss();

				}
			});

			// 对话框
			Window w = dlg.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();

			lp.x = 0; // 新位置X坐标
			lp.y = -1000; // 新位置Y坐标

			lp.gravity = Gravity.BOTTOM;
			// Pushes the edited position and gravity back to the dialog's window so the sheet sits
			// at the bottom.
			dlg.onWindowAttributesChanged(lp);
			// 点击外围不解散
			dlg.setCanceledOnTouchOutside(false);
			
			// Because outside touches do not cancel, a cancel only comes from the back key, and it
			// runs a callback only when one was given here.
			if (onCancelListener != null) {
				dlg.setOnCancelListener(onCancelListener);
			}
			dlg.setContentView(layout);

			dlg.show();
			return dlg;

	}



}
