// Stand-in for the Umeng share SDK's image (not served by any registry): a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
