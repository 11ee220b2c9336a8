// Stand-in for afinal's FinalBitmap image loader (the afinal library is served by no registry):
// not the real library. Only what the app calls: making a loader and setting the picture shown
// while an image loads (the app shows no image through it).
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap {
    private int loadingImage;

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }
}
