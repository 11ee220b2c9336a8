/*
 * Dialog that shows the given names as a list pinned to the bottom of the window at full width.
 * Choosing an entry closes the dialog and then hands the click to the SelectDialogListener. The
 * cancel view only closes it. The names list and listener come from the constructor and are used
 * as given.
 */
package com.pritetix.wenke.rrbtext.face_select;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pritetix.wenke.rrbtext.R;

import java.util.List;

/**
 * 底部弹出的选项列表(如 拍照/相册): 点一项即关闭并回调, 取消只关闭
 */
public class SelectDialog extends Dialog {
    private final Activity activity;
    private final SelectDialogListener listener;
    private final List<String> names;

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * theme is passed straight to Dialog. activity is kept because the ArrayAdapter below needs a
     * Context.
     */
    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        this.activity = activity;
        this.listener = listener;
        this.names = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);
        // Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height make the window span the
        // screen width and grow only as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView list = (ListView) findViewById(R.id.lv_select);
        // The adapter wraps names directly, so each row shows one string in the order the caller
        // supplied.
        list.setAdapter(new ArrayAdapter<>(activity, R.layout.item_select, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss runs before the listener, so the dialog is already closing whatever the
                // listener does. The position passed on is the index into names.
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
