/*
 * Vertical text picker built from TextViews. It shows a window of up to 5 items around the
 * selected one, rebuilds that window after each change, and a tap on an item selects it, recolours
 * it and calls the listener's selecting and then endSelect with the same index and text.
 */
package com.pritetix.wenke.rrbtext.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 文字滚轮选择器: 竖排显示选中项附近的几项, 点一项即选中它(选中项居中、标红),
 * 并依次回调 selecting 与 endSelect
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE = 5;
    private ArrayList<String> data = new ArrayList<>();
    private int selected = -1;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        // New data starts with nothing selected, so the window starts at item 0 and no item is
        // red.
        selected = -1;
        render();
    }

    private void select(int index) {
        selected = index;
        render();
        if (listener != null) {
            // Both callbacks fire on every tap, selecting first.
            listener.selecting(index, data.get(index));
            listener.endSelect(index, data.get(index));
        }
    }

    private void render() {
        // Every render throws away and rebuilds all rows.
        removeAllViews();
        // Centres the selected item when it can: with 10 items, selection 3 shows 1..5, selection
        // 8 is held at 5..9, and with fewer than 5 items the window starts at 0.
        int first = Math.max(0, Math.min(selected - VISIBLE / 2, data.size() - VISIBLE));
        for (int i = first; i < Math.min(data.size(), first + VISIBLE); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(data.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 12, 0, 12);
            item.setTextColor(i == selected ? Color.parseColor("#E8423F") : Color.parseColor("#888888"));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
