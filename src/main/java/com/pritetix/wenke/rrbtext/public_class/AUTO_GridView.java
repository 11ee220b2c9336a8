/*
 * Splits a pipe-separated string of image addresses into a list, shows that list in a grid through
 * an adapter, and opens a full-screen pager at the tapped image. The constructor only stores its
 * inputs and computes wh; initInfoImagesG must be called afterwards to fill the list and wire up
 * the grid.
 */
package com.pritetix.wenke.rrbtext.public_class;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.photoview2.ImagePagerActivity;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;

public class AUTO_GridView {
//图片网址
    final ArrayList<String> imageUrls = new ArrayList<>();

    private BaseActivity context;
    private MyGridView gv_images;
    private String imgspath;
    //计算后的wh
    private int wh;
    private TestGridViewAdapter imagesAdapter;
    /**
     * wh is the screen width less 99 dp, split three ways; e.g. a 1080 px screen where 99 dp
     * converts to 297 px gives (1080-297)/3 = 261 by integer division.
     */
    public AUTO_GridView(BaseActivity context, MyGridView gv_images, String imgspath) {
        this.context= context;
        this.gv_images=gv_images;
        this.imgspath=imgspath;
        //计算后的wh
        wh = (SysUtils.getScreenWidth(context)-  SysUtils.Dp2Px(context, 99.0F))/ 3;
    }

    /**
     * 初始化
     */
    public void initInfoImagesG() {
        // A null or empty path leaves the list empty, so the grid is still set up but shows no
        // items.
        if (imgspath != null && !(imgspath.equals(""))) {
            // The pipe is escaped because split takes a regex; "a|b|c" yields three entries, and
            // trailing empty pieces are dropped.
            String[] imgs = imgspath.split("\\|");
            for (int i = 0; i < imgs.length; i++) {
                imageUrls.add(imgs[i]);
            }
        }

        // Width fills the parent and height wraps the content, replacing whatever layout params
        // the grid had before.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        gv_images.setLayoutParams(lp);
        imagesAdapter = new TestGridViewAdapter(context, imageUrls);
        gv_images.setAdapter(imagesAdapter);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped position, passed on as the pager's starting index.
                imageBrower(arg2, imageUrls);
                Log.d("传过去的网址", "GG"+imageUrls);
            }
        });
    }


    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // The whole list goes under "image_urls" and the start position under "image_index", so
        // the pager can swipe through every image.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

}
