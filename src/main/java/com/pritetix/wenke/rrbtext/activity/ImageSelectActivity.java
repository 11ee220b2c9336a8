/*
 * Shows the device's images in a grid and lets the user select up to UploadFile.max of them.
 * initData seeds tmpFilenames from the shared UploadFile.filenames so earlier picks appear
 * selected, and loading reads MediaStore on a background thread, posting each image to the UI
 * thread. Taps toggle paths in tmpFilenames. The OK button replaces UploadFile.filenames with that
 * selection and finishes with result code 1. onDestroy recycles thumbnails of images that are not
 * in the shared selection.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.ImageSelectGridAdapter;
import com.pritetix.wenke.rrbtext.entity.FILEINFO;
import com.pritetix.wenke.rrbtext.utils.UploadFile;

import java.util.ArrayList;

public class ImageSelectActivity extends BaseActivity {

    private GridView gridView;
    private ImageSelectGridAdapter adapter;
    private Button ok_button;

    private TextView tv;
    /**
     * Only changed on the main thread: background loading hands each item over through
     * handler.post.
     */
    private ArrayList<FILEINFO> dataList = new ArrayList<FILEINFO>();
    /**
     * Working selection of file paths; it reaches UploadFile.filenames only when OK is pressed, so
     * leaving any other way discards it.
     */
    public ArrayList<String> tmpFilenames = new ArrayList<String>();

    /**
     * Created as a field while the activity is built on the main thread, so its messages run
     * there; what 1 refreshes the grid.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album);
        app.addActivity(this);
        initView();
        // 初始化图片资源
        initData();
    }

    public void initView(){
        gridView = (GridView) findViewById(R.id.myGrid);
        adapter = new ImageSelectGridAdapter(this, dataList, tmpFilenames);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping a selected path removes it. An unselected path is added unless the
                // selection has already reached UploadFile.max, in which case a toast is shown and
                // nothing changes.
                if(ImageSelectActivity.this.tmpFilenames.contains(dataList.get(position).getFilePath())){
                    ImageSelectActivity.this.tmpFilenames.remove(dataList.get(position).getFilePath());
                }else{
                    if(ImageSelectActivity.this.tmpFilenames.size() >= UploadFile.max){
                        Toast.makeText(ImageSelectActivity.this, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
                    }else{
                        ImageSelectActivity.this.tmpFilenames.add(dataList.get(position).getFilePath());
                    }
                }
                adapter.notifyDataSetChanged();
            }

        });

        ok_button =	(Button) findViewById(R.id.ok_button);
        ok_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing before addAll makes the shared list equal to the selection instead of
                // adding to earlier picks.
                UploadFile.filenames.clear();
                UploadFile.filenames.addAll(tmpFilenames);
                setResult(1);
                finish();
            }
        });
    }

    public void loading(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver cr = getContentResolver();
                Cursor cursor = null;
                int loadedCount = 0;
                try {
                    // A null projection returns all columns, and ordering by _ID descending lists
                    // the newest rows first.
                    cursor = cr.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null, null, null,
                            MediaStore.Images.Media._ID + " DESC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            FILEINFO image = new FILEINFO();
                            Log.d("######", "" + cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                            Log.d("######",  cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                            Log.d("######", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));

                            image.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                            image.setFilePath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                            image.setFileName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                            // A micro thumbnail is read for each image on this background thread
                            // and may be null; onDestroy checks for that before recycling.
                            Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(cr, image.getId(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
                            image.setThumbnail(thumbnail);
                            image.setType(0);
                            // The list is only changed on the UI thread, which then refreshes the adapter.
                            final FILEINFO loaded = image;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dataList.add(loaded);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // Besides the refresh posted for each item, a what 1 message is sent
                            // after every tenth image and once at the end. Example: 25 images
                            // produce messages after the 10th and 20th and a final one.
                            loadedCount++;
                            // 每加载10张刷新一次列表
                            if(loadedCount%10 == 0){
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    // An exception stops the scan, and images already posted stay in the grid; the
                    // finally block closes the cursor on every path.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    public void initData() {
        // On a new instance tmpFilenames starts empty, so after this line it is a copy of the
        // shared selection.
        dataList.clear();
        tmpFilenames.addAll(UploadFile.filenames);
        loading();
    }

    @Override
    protected void onDestroy() {
        // Thumbnails of images still listed in UploadFile.filenames are left alone; all others are
        // recycled to free their bitmap memory.
        for (int i = 0; i < dataList.size(); i++) {
            if(!UploadFile.filenames.contains(dataList.get(i).getFilePath()) && dataList.get(i).getThumbnail() != null)
                dataList.get(i).getThumbnail().recycle();
        }
        app.removeActivity(this);
        super.onDestroy();
    }

}
