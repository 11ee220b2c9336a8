/*
 * Lets the user pick videos from the device's MediaStore in a grid and keeps the chosen file paths
 * in the shared UploadFile.filenames list, capped at UploadFile.max. onCreate builds the grid
 * first (initView) and then starts loading (initData), so the adapter exists before any row
 * arrives. A background thread reads one cursor row at a time, builds a FILEINFO with a micro
 * thumbnail and posts it as message 1 to the handler. The handler appends it to dataList and
 * refreshes the grid on the main thread. Tapping a cell toggles its path in the selection, and the
 * OK button returns result code 1.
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

public class VideoSelectActivity extends BaseActivity {
    private GridView gridView;

    private Button ok_button;
    private TextView tv;
    /**
     * Only the handler appends to this list, so the adapter's data changes on the main thread and
     * never on the loader thread.
     */
    private ArrayList<FILEINFO> dataList=new ArrayList<FILEINFO>();
    private ImageSelectGridAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album);
        initView();
        initData();
    }
    public void initView() {
        gridView = (GridView) findViewById(R.id.myGrid);

        // The adapter gets both the rows and the shared selection so it can mark chosen cells;
        // paths picked earlier are still in UploadFile.filenames and show as selected.
        adapter = new ImageSelectGridAdapter(VideoSelectActivity.this, dataList, UploadFile.filenames);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is keyed by file path: tapping a chosen path removes it, otherwise it
                // is added unless the cap is reached. For example, with max 3 and 3 paths chosen,
                // a fourth tap only shows the toast and leaves the list unchanged.
                if(UploadFile.filenames.contains(dataList.get(position).getFilePath())){
                    UploadFile.filenames.remove(dataList.get(position).getFilePath());
                }else{
                    if(UploadFile.filenames.size()>=UploadFile.max){
                        Toast.makeText(VideoSelectActivity.this,"最多只能选择"+UploadFile.max+"个视频",Toast.LENGTH_SHORT).show();
                    }else{
                        UploadFile.filenames.add(dataList.get(position).getFilePath());
                    }
                }
                // Redraws after every tap, including the rejected case, so the selection marks
                // match UploadFile.filenames.
                adapter.notifyDataSetChanged();
            }


        });
        ok_button = (Button) findViewById(R.id.ok_button);
        ok_button.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No Intent is attached; the caller has to read the chosen paths from
                // UploadFile.filenames.
                setResult(1);//点击确定向回传1
                finish();
            }
        });
    }


    /**
     * The handler is created with the activity, on the main thread, so handleMessage runs there.
     * Message 1 carries one more video, which is appended here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The cast holds because loading() only sends FILEINFO objects with what set
                    // to 1.
                    dataList.add((FILEINFO) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void loading() {
        // The query and the thumbnail fetch run per row off the main thread; results reach the UI
        // only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver mContentResolver = getContentResolver();
                Cursor cursor = null;
                try {
                    // A null projection returns all columns, and the getColumnIndex lookups below
                    // then locate _ID, DATA and DISPLAY_NAME.
                    cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                            null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            FILEINFO item = new FILEINFO();
                            item.setId(cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.Video.Media._ID)));
                            item.setFilePath(cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Video.Media.DATA)));
                            item.setFileName(cursor
                                    .getString(cursor
                                            .getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));

                            Log.d("@@@@@@@@", cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.Video.Media._ID))+"");
                            Log.d("@@@@@@@@@", cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Video.Media.DATA)));
                            Log.d("@@@@@@@@", cursor
                                    .getString(cursor
                                            .getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));

                            // The thumbnail is fetched by the row's id at MICRO_KIND size and may
                            // be null for a file without one.
                            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContentResolver, item.getId(),
                                    MediaStore.Video.Thumbnails.MICRO_KIND, null);
                            item.setThumbnail(bitmap);
                            item.setType(1);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = item;
                            // One message per row, so the grid fills in as rows are read rather
                            // than after the whole scan.
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    // An exception ends the scan; rows already posted stay in the grid.
                    e.printStackTrace();
                } finally {

                    // The finally block closes the cursor whether the scan finished or threw.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    public void initData() {
        // Clearing first keeps a repeated initData from appending a second copy of every video.
        dataList.clear();
        loading();
    }
}
