/*
 * Feeds a list view in which each row shows an Environmentpro's title and, when its main-image
 * string is non-empty, a grid of the images it names, separated by '|'. The constructor derives
 * one cell width, wh, from the screen width. initInfoImages then uses wh to size the grid and pick
 * its column count from the number of images. Tapping a grid cell passes the row's whole URL list
 * and the tapped index to ImagePagerActivity. Rows are recycled through a tag-held ViewHolder, so
 * every bound field is set or cleared on each call.
 */
package com.pritetix.wenke.rrbtext.adaper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity10_2.Environmentpro;
import com.pritetix.wenke.rrbtext.photoview2.ImagePagerActivity;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TestListViewAdapter extends BaseAdapter {



    private Activity context;
    private List<Environmentpro> list;
    private LayoutInflater mInflater;

    private FinalBitmap finalImageLoader;

    //用於展示照片的GRIDVIEW
    private TestGridViewAdapter imagesAdapter ;
    /**
     * Width in pixels of one image cell, fixed once in the constructor and shared by every row.
     */
    private int wh;


    public TestListViewAdapter(Activity context, List<Environmentpro> list) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        // Screen width minus 99dp of margins, split into three cells. For example, a 1080px screen
        // at density 3 gives (1080 - 297) / 3 = 261px, using integer division.
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99)) / 3;
        this.list = list;

        finalImageLoader = FinalBitmap.create(context);
        finalImageLoader.configLoadingImage(R.mipmap.fengche);

    }




    public List<Environmentpro> getList() {
        return list;
    }

    /**
     * Only swaps the reference. As with any BaseAdapter, the list view redraws only after
     * notifyDataSetChanged is called.
     */
    public void setList(List<Environmentpro> list) {
        this.list = list;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows.
        return list == null ? 0 : list.size();

    }


    @Override
    public Object getItem(int arg0) {
        return list == null ? null : list.get(arg0);
    }


    @Override
    public long getItemId(int arg0) {
        // With a list present, the row position doubles as the item id.
        return list == null ? null : arg0;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        View newView = null;
        ViewHolder vh;
        Log.d("$$$$$$$$$$@@@@@@@@@@@@", "" + list.size());
        // For an empty list no row is built and null is returned. getCount reports zero in that
        // case, so rows are not requested.
        if (list.size() != 0) {
            // The layout is inflated and its children looked up only for a fresh row. Recycled
            // rows reuse the holder stored in the tag.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_listview_huanjing,
                        null);
                vh = new ViewHolder();

                vh.content = (TextView) convertView
                        .findViewById(R.id.info_tv_content);// 文字内容

                vh.rl4=(RelativeLayout)convertView.findViewById(R.id.rl4);

                // 照片ROW
                vh.gv_images = (MyGridView) convertView
                        .findViewById(R.id.gv_images);


                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            Environmentpro bean = list.get(position);
            String content = null;
            String contentimage = null;
            if (bean != null) {
                content = bean.getTitle();
                contentimage = bean.getMainImg();

            }
            // 照片ROW
            if (contentimage != null && !contentimage.equals("")) {
                vh.rl4.setVisibility(View.VISIBLE);
                initInfoImages(vh.gv_images, contentimage);
            }else{
                vh.rl4.setVisibility(View.GONE);
            }

            // An empty or missing title clears the text, so a recycled row does not keep the text it
            // showed before.
            if (content != null && !content.equals("")) {
                vh.content.setText(content);
            } else {
                vh.content.setText("");
            } 


            newView = convertView;


        }
        return newView;

    }

    /**
     * For example, "a.jpg|b.jpg|c.jpg" yields three URLs, three columns and a width of wh * 3 plus
     * two 2dp gaps.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@",imgspath);
        if (imgspath != null && !imgspath.equals("")) {
            // The bar is escaped because split takes a regular expression. String.split also drops
            // trailing empty pieces, so "a|b|" gives two URLs.
            String[] imgs = imgspath.split("\\|");
            final ArrayList<String> imageUrls = new ArrayList<String>();

            Log.d("@@@@@@@@@",""+imgs.length);
            for (int i = 0; i < imgs.length; i++) {
                Log.d("@@@@@@@@@",""+imgs[i]);
                imageUrls.add(imgs[i]);
            }
            int w = 0;
            // 1 image gives one cell; 2 or 4 give two columns, so 4 form a 2x2 block; 3, 5 or 6
            // give three columns. Each gap between columns adds 2dp.
            switch (imgs.length) {
                case 1:
                    w = wh;
                    gv_images.setNumColumns(1);
                    break;
                case 2:
                case 4:
                    w = wh * 2 + SysUtils.Dp2Px(context, 2);
                    gv_images.setNumColumns(2);
                    break;
                case 3:
                case 5:
                case 6:
                    w = wh * 3 + SysUtils.Dp2Px(context, 2) * 2;
                    gv_images.setNumColumns(3);
                    break;
                // For any other count, w stays 0 and the column count is left as it was.
                default:


                    break;
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);
            // A new grid adapter is built on every bind. The field is overwritten each time and
            // ends up holding the last row's adapter.
            imagesAdapter = new TestGridViewAdapter(context, imageUrls);
            gv_images.setAdapter(imagesAdapter);

            // The listener captures this row's own imageUrls, so a tap always opens the images of
            // the row it belongs to.
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long l) {
                    imageBrower(position, imageUrls);
                    Log.d("传过去的网址","GG"+String.valueOf(imageUrls));
                }
            });
        }
    }

    /**
     * The pager reads the URL list under "image_urls" and the starting position under
     * "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // 图片url
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);

        context.startActivity(intent);
    }


    /**
     * This nested class shadows the package-level ViewHolder inside this file. It caches only the
     * three views a row needs.
     */
    static class ViewHolder {
        TextView content;
        RelativeLayout rl4;
        //相片gridview
        MyGridView gv_images;
    }

}
