// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// the image of a share, a drawable resource or a file, kept as given.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final Context context;
    private final int resourceId;
    private final File file;

    public UMImage(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
        this.file = null;
    }

    public UMImage(Context context, File file) {
        this.context = context;
        this.resourceId = 0;
        this.file = file;
    }
}
