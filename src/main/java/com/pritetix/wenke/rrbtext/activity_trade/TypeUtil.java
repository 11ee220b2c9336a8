/*
 * Supplies an icon for a type and formats a millisecond duration as minutes, hours and minutes, or
 * days, hours and minutes.
 */
package com.pritetix.wenke.rrbtext.activity_trade;

import com.pritetix.wenke.rrbtext.R;

public class TypeUtil {


    public int getResourceByType(String type) {
        // The type is ignored, and every call returns one icon.
        return R.mipmap.fengche;
    }

    /**
     *
     * @param milliseconds   毫秒
     */
    public static String getTimeString(long milliseconds) {
        String tmp;
        long minutes = milliseconds / 1000 / 60;
        if (minutes < 0) {
            tmp = "0分钟";
        } else if (0 <= minutes && minutes <= 60) {
            tmp = minutes + "分钟";
        } else if (60 < minutes && minutes <= 24 * 60) {
            // For example, 5400000 ms is 90 minutes, which gives 1小时30分钟.
            tmp = minutes / 60 + "小时" + minutes % 60 + "分钟";
        } else {
            tmp = minutes / (60 * 24) + "天" + (minutes % (60 * 24)) / 60 + "小时" + minutes % 60 + "分钟";
        }

        return tmp;
    }

}
