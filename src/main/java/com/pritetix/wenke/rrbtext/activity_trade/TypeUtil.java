package com.pritetix.wenke.rrbtext.activity_trade;

import com.pritetix.wenke.rrbtext.R;

public class TypeUtil {


    public int getResourceByType(String type) {
        return R.mipmap.fengche;
    }

    /**
     *
     * @param milliseconds   毫秒
     */
    public static String getTimeString(long milliseconds) {
        // Minutes are truncated; negative input gives "0分钟", up to 60 minutes shows minutes only,
        // up to a day hours and minutes. Example: 90,000,000 ms = 1500 min → "1天1小时0分钟".
        String tmp;
        long CT = milliseconds / 1000 / 60;
        if (CT < 0) {
            tmp = "0分钟";
        } else if (0 <= CT && CT <= 60) {
            tmp = CT + "分钟";
        } else if (60 < CT && CT <= 24 * 60) {
            tmp = CT / 60 + "小时" + CT % 60 + "分钟";
        } else {
            tmp = CT / (60 * 24) + "天" + (CT % (60 * 24)) / 60 + "小时" + CT % 60 + "分钟";
        }

        return tmp;
    }

}
