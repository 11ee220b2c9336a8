/*
 * Lets the user pick one image from the device's MediaStore image collection and hands it back to
 * the screen that launched this one. onCreate keeps the launching Intent, binds the grid to
 * dataList, then initData starts a background query. Each row becomes a FILEINFO with a micro
 * thumbnail and is posted to the handler, which appends it to dataList on the UI thread and
 * refreshes the adapter. Tapping a cell writes that image's thumbnail and path into the kept
 * Intent and finishes with RESULT_OK.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.ImageSelectOneGridAdapter;
import com.pritetix.wenke.rrbtext.entity.FILEINFO;

import java.util.ArrayList;

public class ImageSelectOneActivity extends BaseActivity {


    private GridView gridView;

    private ImageSelectOneGridAdapter adapter;
    private ArrayList<FILEINFO> dataList = new ArrayList<>();
    private TextView tv;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageselectone);

        // The same Intent object is reused in the click handler, so the result extras ride on the
        // Intent this activity was started with.
        intent=getIntent();
        initView();
        initData();
    }


    public void initView() {
        gridView=(GridView)findViewById(R.id.myGrid);
        // The adapter holds the same dataList instance, so appending to the list and calling
        // notifyDataSetChanged is how newly loaded images appear.
        adapter=new ImageSelectOneGridAdapter(this,dataList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("ImageSelectOneActivity", "onItemClick" + i);
                // Position i indexes dataList directly because the adapter shows that list in
                // order; the thumbnail Bitmap travels as a Parcelable extra next to the file path.
                intent.putExtra("bmp",dataList.get(i).getThumbnail());
                intent.putExtra("path",dataList.get(i).getFilePath());
                setResult(RESULT_OK,intent);
                finish();

            }
        });
    }

    /**
     * 从数据库当中加载数据
     */
    public void loading() {

        // The query runs off the main thread because every row also triggers a thumbnail lookup
        // and decode.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver cr = ImageSelectOneActivity.this.getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            FILEINFO image = new FILEINFO();
                            Log.d("######", cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)) + "");
                            Log.d("######", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                            Log.d("######", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                            image.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                            image.setFilePath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                            image.setFileName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                            // The micro thumbnail is looked up by the _ID read just above, with no
                            // decode options.
                            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, image.getId(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
                            image.setThumbnail(bitmap);
                            image.setType(0);
                            // Each image is posted on its own, so the grid fills in progressively,
                            // and dataList is only touched from the handler's thread.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = image;
                            handler.sendMessage(msg);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the cursor even when a row read throws; such an
                    // exception ends the loop, and images already posted stay in the grid.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();

    }


    /**
     * Built with the no-argument constructor during field initialisation on the activity's thread,
     * so handleMessage runs on the main looper, where dataList and the adapter may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dataList.add((FILEINFO) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };






    public void initData() {
        // Emptying the list before the query keeps a repeated initData from stacking a second copy
        // of every image.
        dataList.clear();
        loading();
    }
}
