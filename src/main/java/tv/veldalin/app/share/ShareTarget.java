/*
 * Base for each share destination. It holds the label and icon resources shown to the user, the
 * shared UMSocialService, and a per-platform BaseShareContent that subclasses assign in their
 * constructors. share copies the given ShareContent and the app icon into that content object and
 * sets it on the service; ShareController.share then posts it.
 */
package tv.veldalin.app.share;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import tv.veldalin.app.utilities.AppContext;

public abstract class ShareTarget implements ShareItem {
    private final Context context;
    private final int labelRes;
    private final int iconRes;
    protected final UMSocialService socialService;
    /**
     * Starts null. The base share writes through it, so any subclass that keeps the base share
     * must assign it.
     */
    protected BaseShareContent shareContent;

    public ShareTarget(UMSocialService umSocialSvc, int labelRes, int iconRes) {
        // Captured once at construction; label, icon and image lookups all use this context.
        this.context = AppContext.getContext();
        this.socialService = umSocialSvc;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    public abstract void registerSso();

    public abstract SHARE_MEDIA getMedia();

    @Override
    public String getLabel() {
        return context.getString(labelRes);
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(iconRes);
    }

    public void share(ShareContent content) {
        shareContent.setShareContent(content.text);
        shareContent.setTitle(content.title);
        // The suffix field of ShareContent becomes the link the shared post points to.
        shareContent.setTargetUrl(content.suffix);
        UMImage img = toUmImage(ShareImageUris.getImageUri());
        shareContent.setShareImage(img);

        socialService.setShareContent(content.text);
        socialService.setShareMedia(shareContent);
    }

    public Context getContext() {
        return context;
    }

    protected UMImage toUmImage(Uri imageUri) {
        String scheme = imageUri.getScheme();
        // Resource URIs carry the numeric id as their last segment. A non-numeric segment makes
        // Integer.valueOf throw NumberFormatException.
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            String resId = imageUri.getLastPathSegment();
            return new UMImage(getContext(), Integer.valueOf(resId));
        }

        // Any other scheme is treated as a local file at the URI's path.
        File iconFile = new File(imageUri.getPath());
        return new UMImage(getContext(), iconFile);
    }
}
