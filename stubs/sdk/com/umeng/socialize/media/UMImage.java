// Stand-in for the UMeng share and login SDK: not the real SDK. An image attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
