// Stand-in for the AMap 2D map SDK (a device's map renderer and AMap's tile servers can't be had):
// not the real SDK. A plain view that draws no tiles; a tap on it (a touch that does not move
// far) is handed to its AMap as a point on the map. The lifecycle calls have nothing to do.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E6EFE0"));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP
                && Math.abs(e.getX() - downX) < 20 && Math.abs(e.getY() - downY) < 20) {
            map.tap(e.getX() - getWidth() / 2f, e.getY() - getHeight() / 2f);
        }
        return true;
    }
}
