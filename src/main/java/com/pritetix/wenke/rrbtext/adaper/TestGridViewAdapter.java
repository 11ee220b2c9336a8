/*
 * Binds each image path in the list to one grid cell through the ViewHolder's setImageNew.
 */
package com.pritetix.wenke.rrbtext.adaper;

import android.content.Context;

import com.pritetix.wenke.rrbtext.R;

import java.util.ArrayList;

/**
 * 列表行里的图片格: 每格一张图, 地址为服务器上的相对路径
 */
public class TestGridViewAdapter extends MyAdaper<String> {

    public TestGridViewAdapter(Context context, ArrayList<String> imageUrls) {
        super(imageUrls, R.layout.item_grid_image);
    }

    @Override
    public void bindView(ViewHolder holder, String url, int position) {
        holder.setImageNew(R.id.iv_image, url);
    }
}
