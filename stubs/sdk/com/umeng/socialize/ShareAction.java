// Stand-in for the UMeng share and login SDK (a share service): not the real SDK. open() hands
// the link to the first platform offered and reports success, as when the user picks it and
// shares; the last link shared is kept in lastShared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static UMWeb lastShared;

    private UMWeb web;
    private SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN};
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = platforms[0];
        if (listener != null) {
            listener.onStart(platform);
        }
        lastShared = web;
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
