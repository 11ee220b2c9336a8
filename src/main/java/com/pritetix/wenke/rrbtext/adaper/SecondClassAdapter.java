/*
 * Binds the right column of a two-level menu: every row gets the same background, and only the row
 * at selectedPosition gets the highlight text colour.
 */
package com.pritetix.wenke.rrbtext.adaper;

import android.content.Context;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.entity.SecondClassItem;

import java.util.List;

/**
 * 两级弹出菜单的右列: 选中的一项以红字显示(起初没有选中项)
 */
public class SecondClassAdapter extends MyAdaper<SecondClassItem> {
    private final Context context;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called and the
     * list is redrawn.
     */
    private int selectedPosition = -1;

    public SecondClassAdapter(Context context, List<SecondClassItem> list) {
        super(list, R.layout.item_popup_class);
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void bindView(ViewHolder holder, SecondClassItem obj, int position) {
        holder.setText(R.id.tv_class, obj.getName());
        holder.setBackGround(R.id.tv_class, R.color.popup_right_bg);
        holder.setTextColor(R.id.tv_class, context.getResources().getColor(position == selectedPosition ? R.color.title_bg : R.color.text_dark));
    }
}
