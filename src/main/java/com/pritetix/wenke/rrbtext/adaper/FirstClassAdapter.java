/*
 * Binds the left column of a two-level menu, giving the row at selectedPosition a different
 * background from the others.
 */
package com.pritetix.wenke.rrbtext.adaper;

import android.content.Context;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;

import java.util.List;

/**
 * 两级弹出菜单的左列: 选中的一项(起初为第一项, 右列显示的就是它的子项)以白底显示
 */
public class FirstClassAdapter extends MyAdaper<FirstClassItem> {
    /**
     * The setter does not redraw; the list must be refreshed after a change for the highlight to
     * move.
     */
    private int selectedPosition = 0;

    public FirstClassAdapter(Context context, List<FirstClassItem> list) {
        super(list, R.layout.item_popup_class);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void bindView(ViewHolder holder, FirstClassItem obj, int position) {
        holder.setText(R.id.tv_class, obj.getName());
        holder.setBackGround(R.id.tv_class, position == selectedPosition ? R.color.popup_right_bg : R.color.popup_left_bg);
    }
}
