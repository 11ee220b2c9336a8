/*
 * Checks the single-picture picker. Two files are written to external storage and listed through
 * the shared gallery provider, and the second one is tapped. The activity must then finish with
 * RESULT_OK and hand that file's path back under "path".
 */
package com.pritetix.wenke.rrbtext.activity;

import android.app.Activity;
import android.os.Environment;
import android.widget.GridView;

import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking one picture: the picture tapped in the gallery is handed back to the caller. */
public class ImageSelectOneTest extends AppTest {

    @Test
    public void theTappedPictureIsHandedBack() throws IOException {
        // The gallery lists are static and shared with MediaPickTest, whose @Before does not run
        // here, so they are emptied first. The provider is registered under "media" before the
        // picker queries it.
        MediaPickTest.Gallery.images.clear();
        Robolectric.buildContentProvider(MediaPickTest.Gallery.class).create("media");
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            File f = new File(Environment.getExternalStorageDirectory(), name);
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            MediaPickTest.Gallery.images.add(f);
        }
        ImageSelectOneActivity a = start(ImageSelectOneActivity.class);
        GridView grid = a.findViewById(R.id.myGrid);
        waitFor("the pictures", () -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(MediaPickTest.Gallery.images.get(1).getPath(), shadowOf(a).getResultIntent().getStringExtra("path"));
        assertEquals(true, a.isFinishing());
    }
}
