package tv.veldalin.app.share;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;

import tv.veldalin.app.R;
import tv.veldalin.app.utilities.AppContext;

/**
 * Uri of the drawable resource attached to shares.
 */
public final class ShareImageUris {

    static Uri getImageUri() {
        Application app = AppContext.getApplication();

        return url(app.getPackageName(), R.drawable.veldalin_icon);
    }

    /**
     * The numeric id is placed as the last path segment because ShareTarget.toUmImage parses it
     * back from there.
     */
    private static Uri url(String packageName, int resourceId) {
        String tmpl = "%s://%s/%d";
        return Uri.parse(String.format(tmpl, ContentResolver.SCHEME_ANDROID_RESOURCE, packageName, resourceId));
    }
}
