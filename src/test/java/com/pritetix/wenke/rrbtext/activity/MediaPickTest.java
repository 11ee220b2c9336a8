/*
 * Checks the media pickers end to end against a fake media store. Gallery serves rows from two
 * static file lists, and emptyDevice resets those lists and UploadFile.filenames before each test.
 * Each test then writes real files, fills the lists, starts a picker, and taps through it. Gallery
 * and grid pickers go through pick. The video recorder is held down for three seconds. The file
 * browser descends one folder per tap. Each test then checks the result code, and
 * UploadFile.filenames or the returned path.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.Test.VideoTest;
import com.pritetix.wenke.rrbtext.utils.UploadFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attaching media to a post: the pickers the forms' add button opens put the chosen files where the forms upload them from. */
public class MediaPickTest extends AppTest {
    /** The device's media store: the pictures and videos on it. */
    public static class Gallery extends ContentProvider {
        /**
         * Both lists are static, so a test fills them before starting a picker and every query
         * reads their current contents; emptyDevice and ImageSelectOneTest clear them.
         */
        public static final List<File> images = new ArrayList<>(), videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each query builds a fresh cursor with rows numbered from 1 in list order; the second
            // image, for example, gets _id 2 and its path in _data.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_display_name"});
            // Any uri whose path contains "video" reads the video list, and every other uri reads
            // the pictures.
            List<File> files = uri.getPath().contains("video") ? videos : images;
            for (int i = 0; i < files.size(); i++) {
                c.addRow(new Object[]{i + 1, files.get(i).getPath(), files.get(i).getName()});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Only query returns data; type, insert, delete and update answer with null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void emptyDevice() {
        // UploadFile.filenames is static and collects what the pickers hand over, so it is emptied
        // here for the equality asserts to see only this test's files.
        UploadFile.filenames.clear();
        Gallery.images.clear();
        Gallery.videos.clear();
        // A fresh provider is registered under authority "media" for each test.
        Robolectric.buildContentProvider(Gallery.class).create("media");
    }

    private File file(String name) throws IOException {
        // Writes three bytes so that a real, non-empty file exists at the path the gallery rows
        // and the browser will show.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f;
    }

    /**
     * Waits until the grid shows exactly count entries, taps the one at index and confirms with
     * ok_button. The result code must be 1, not RESULT_OK, which is -1.
     */
    private void pick(Activity a, int count, int index) {
        GridView grid = a.findViewById(R.id.myGrid);
        waitFor("the media", () -> grid.getAdapter().getCount() == count);
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
        click(a, R.id.ok_button);
        assertEquals(1, shadowOf(a).getResultCode());
    }

    @Test
    public void picturesPickedInTheGalleryAreTheOnesToUpload() throws IOException {
        Gallery.images.addAll(Arrays.asList(file("a.jpg"), file("b.jpg")));
        pick(start(ImageSelectActivity.class), 2, 1);
        assertEquals(Arrays.asList(Gallery.images.get(1).getPath()), UploadFile.filenames);
    }

    @Test
    public void aPickedOrARecordedVideoIsHandedBack() throws IOException {
        Gallery.videos.add(file("v.mp4"));
        pick(start(VideoSelectActivity.class), 1, 0);
        assertEquals(Arrays.asList(Gallery.videos.get(0).getPath()), UploadFile.filenames);

        VideoTest v = start(VideoTest.class);
        View shoot = v.findViewById(R.id.shoot_button);
        // Down at t, three seconds of main-looper time, then up at t + 3000: the shoot button sees
        // a press held for three seconds before saving.
        long t = SystemClock.uptimeMillis();
        shoot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shoot.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 1, 1, 0));
        click(v, R.id.save_button);
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
        // The recorder's result must name a file that exists on disk.
        assertTrue(new File(shadowOf(v).getResultIntent().getStringExtra("fileName")).isFile());
    }

    @Test
    public void aFileChosenByBrowsingIsTheOneToUpload() throws IOException {
        File f = file("notes.txt");
        FileShowActivity a = start(FileShowActivity.class);
        // from the root down, one folder a tap
        List<File> path = new ArrayList<>();
        // Collects every ancestor below the filesystem root, inserting each one at the front. For
        // /a/b/notes.txt the list is /a, /a/b, /a/b/notes.txt. The root has no parent and is not
        // added.
        for (File p = f.getAbsoluteFile(); p.getParentFile() != null; p = p.getParentFile()) {
            path.add(0, p);
        }
        for (File p : path) {
            int row = 0;
            // Scans rows until one shows this step's name, then taps it; the tap on the last step
            // picks the file itself.
            while (!rowText(a, R.id.file_listview, row, R.id.tv_file).equals(p.getName())) {
                row++;
            }
            clickRow(a, R.id.file_listview, row);
        }
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList(f.getPath()), UploadFile.filenames);
    }
}
