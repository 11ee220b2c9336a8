/*
 * Reuses the multi-select cell with a fresh empty list that nothing else can reach, so no cell
 * shows the selected marker.
 */
package com.pritetix.wenke.rrbtext.adaper;

import android.content.Context;

import com.pritetix.wenke.rrbtext.entity.FILEINFO;

import java.util.ArrayList;

/**
 * 单选图片的格子: 和多选的一样, 点一下就返回, 所以没有"已选"
 */
public class ImageSelectOneGridAdapter extends ImageSelectGridAdapter {
    public ImageSelectOneGridAdapter(Context context, ArrayList<FILEINFO> dataList) {
        super(context, dataList, new ArrayList<String>());
    }
}
