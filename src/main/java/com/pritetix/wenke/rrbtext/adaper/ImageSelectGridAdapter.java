/*
 * Binds one cell of a media chooser: the item's thumbnail or a default icon, plus a selected
 * marker when its file path is in the selected list.
 */
package com.pritetix.wenke.rrbtext.adaper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.entity.FILEINFO;

import java.util.ArrayList;

/**
 * 图片/视频选择的格子: 缩略图(没有时用默认文件图标), 选中的标"已选"
 */
public class ImageSelectGridAdapter extends MyAdaper<FILEINFO> {
    /**
     * Held by reference, so the caller can change the paths and refresh the grid to move the
     * markers; matching uses exact path strings through contains.
     */
    private final ArrayList<String> selected;

    public ImageSelectGridAdapter(Context context, ArrayList<FILEINFO> dataList, ArrayList<String> selected) {
        super(dataList, R.layout.item_image_select);
        this.selected = selected;
    }

    @Override
    public void bindView(ViewHolder holder, FILEINFO obj, int position) {
        ImageView image = holder.getView(R.id.iv_image);
        if (obj.getThumbnail() != null) {
            image.setImageBitmap(obj.getThumbnail());
        } else {
            image.setImageResource(R.drawable.file_icon_default);
        }
        holder.setVisibility(R.id.tv_selected, selected.contains(obj.getFilePath()) ? View.VISIBLE : View.GONE);
    }
}
