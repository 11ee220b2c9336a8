/*
 * Starts MapSelectActivity with the extras a form's address row sends and sets the address three
 * ways: a tap at the map centre, a city from ShowOnlyCityActivity, and a search tip in that city.
 * Each step waits for tv_address because the lookups answer asynchronously. Submitting must return
 * result code 1 with the address split into extras.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.ShowOnlyCityActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking the place of a post on the map (the forms' 位置 row). */
public class MapSelectTest extends AppTest {

    @Test
    public void aTapOrASearchedPlaceFillsTheAddressTheFormGetsBack() {
        // as NewAllFaBuActivity's ll_address starts it, at the device's position
        Intent i = new Intent(app, MapSelectActivity.class).putExtra("province", app.getProvince())
                .putExtra("city", app.getCity()).putExtra("addressDetail", app.getAddressDetail())
                .putExtra("lat", 35.4150).putExtra("lng", 116.5870);
        MapSelectActivity a = start(MapSelectActivity.class, i);
        View map = a.findViewById(R.id.mv_map);
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point make a tap at the map's
        // centre.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        waitFor("the tapped address", () -> text(a, R.id.tv_address).equals("山东省济宁市任城区太白楼中路"));

        // a city from the city list, then a place searched in it
        click(a, R.id.ll_cityselect);
        ShowOnlyCityActivity c = next(a, ShowOnlyCityActivity.class);
        // Row 3 is tapped next, so at least four rows must be loaded first.
        waitFor("the cities", () -> rows(c, R.id.lv_city) > 3);
        clickRow(c, R.id.lv_city, 3); // 青岛市 (seed city.json)
        returnResult(c, a);
        waitFor("the city", () -> text(a, R.id.tv_address).equals("山东省青岛市"));
        type(a, R.id.input_edittext, "中路");
        // rows counts the adapter's entries, and the wait after the first tip's check makes sure
        // both tips are also laid out as child views.
        waitFor("the tips", () -> rows(a, R.id.lv_inputlist) == 2);
        assertEquals("香港中路", rowText(a, R.id.lv_inputlist, 0, R.id.poi_field_id));
        ListView tips = a.findViewById(R.id.lv_inputlist);
        waitFor("the tips shown", () -> tips.getChildCount() == 2);
        // A query with no match must clear the visible rows, not just leave the old ones on
        // screen.
        type(a, R.id.input_edittext, "中路无此路");
        waitFor("no tips shown", () -> tips.getChildCount() == 0);
        // Typing "中路" again brings back the two tips, and the first one is picked.
        type(a, R.id.input_edittext, "中路");
        waitFor("the tips again", () -> rows(a, R.id.lv_inputlist) == 2);
        clickRow(a, R.id.lv_inputlist, 0);
        waitFor("the searched address", () -> text(a, R.id.tv_address).equals("山东省青岛市市南区香港中路"));

        click(a, R.id.tv_submit);
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(1, shadowOf(a).getResultCode());
        // The extras are joined with "/" so one assertion checks province, city, county, street,
        // addressDetail and AOI in that order.
        assertEquals("山东省/青岛市/市南区/香港中路/山东省青岛市市南区香港中路/", r.getStringExtra("province") + "/"
                + r.getStringExtra("city") + "/" + r.getStringExtra("county") + "/" + r.getStringExtra("street") + "/"
                + r.getStringExtra("addressDetail") + "/" + r.getStringExtra("AOI"));
        // Latitude must be within 1e-4 of 36.0709, away from the starting 35.4150, so the searched
        // place has replaced the start position.
        assertEquals(36.0709, r.getDoubleExtra("lat", 0), 1e-4);
    }
}
