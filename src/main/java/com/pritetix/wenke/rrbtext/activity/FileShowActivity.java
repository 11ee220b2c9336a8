/*
 * Lets the user browse the device file system, starting at "/", and pick one file. showFileDir
 * lists a directory into parallel name and path lists and attaches a new adapter and click handler
 * each time. Tapping a directory calls showFileDir again in place. Tapping a readable file appends
 * its path to the shared UploadFile.filenames and finishes with result code 1.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.FileShowListViewAdapter;
import com.pritetix.wenke.rrbtext.entity.FILEINFO;
import com.pritetix.wenke.rrbtext.utils.UploadFile;

import java.io.File;
import java.util.ArrayList;

public class FileShowActivity extends BaseActivity {

    private static final String ROOT_PATH = "/";

    private View view;

    private ListView file_listview;
    private EditText editText;

    /**
     * names and paths are parallel: index i in both describes the same row, and the click handler
     * looks up paths by list position.
     */
    private ArrayList<String> names = null;
    private ArrayList<String> paths = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fileshow);
        file_listview = (ListView) findViewById(R.id.file_listview);

        showFileDir(ROOT_PATH);
    }

    private void showFileDir(String path) {
        names = new ArrayList<>();
        paths = new ArrayList<>();
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles returns null for an unreadable path or a non-directory; an empty array leaves
        // only the navigation rows.
        if (files == null) {
            files = new File[0];
        }

        // 非根目录时加入"根目录"和"上一级"两项
        if (!ROOT_PATH.equals(path)) {
            // These two rows point to ROOT_PATH and to the parent, shifting the file rows down by
            // two. Example: in /sdcard, position 0 opens "/", position 1 opens its parent "/", and
            // position 2 is the first child.
            names.add("@1");
            paths.add(ROOT_PATH);
            names.add("@2");
            paths.add(file.getParent());
        }
        for (File f : files) {
            // Entries whose names start with a dot are left out.
            if (!f.getName().startsWith(".")) {
                names.add(f.getName());
                paths.add(f.getPath());
            }
        }
        file_listview.setAdapter(new FileShowListViewAdapter(this, names, paths));
        file_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                File file = new File(path);
                // Taps on entries that no longer exist or cannot be read do nothing.
                if (file.exists() && file.canRead()) {
                    // A directory tap reloads the list in place. A file tap adds the file to the
                    // shared selection UploadFile.filenames and ends the activity with result code 1.
                    if (file.isDirectory()) {
                        showFileDir(path);
                    } else {
                        Log.d("@@@@@@", file.getName() + "===" + file.getPath());
                        FILEINFO fileinfo = new FILEINFO();
                        fileinfo.setType(2);
                        fileinfo.setFilePath(file.getPath());
                        fileinfo.setFileName(file.getName());
                        fileinfo.setThumbnail(BitmapFactory.decodeResource(getResources(), R.drawable.file_icon_default));
                        UploadFile.filenames.add(fileinfo.getFilePath());

                        setResult(1);
                        finish();
                    }
                }
            }
        });
    }

}
