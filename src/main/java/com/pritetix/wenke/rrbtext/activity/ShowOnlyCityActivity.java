/*
 * Same picker with withAll returning false, so only server cities are listed and position 0 is the
 * first of them.
 */
package com.pritetix.wenke.rrbtext.activity;

/**
 * 只选一个城市(地图选点用): 同 ShowCityActivity, 但没有"全国"
 */
public class ShowOnlyCityActivity extends ShowCityActivity {

    @Override
    protected boolean withAll() {
        return false;
    }
}
