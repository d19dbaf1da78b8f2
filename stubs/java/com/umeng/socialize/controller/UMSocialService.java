// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// stages the text and media of a share and hands them to an activity of the device.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Unlike the Umeng SDK, which posts through each platform's own client or API, every platform but
 * SMS goes here to one plain-text ACTION_SEND intent, without the image or link, and 200 is
 * reported once it starts.
 */
public class UMSocialService {
    /** Reported when no activity of the device takes the share. */
    private static final int NO_SHARE_ACTIVITY = 40000;

    private final SocializeEntity entity = new SocializeEntity();
    private String shareContent;
    private BaseShareContent shareMedia;

    UMSocialService() {
    }

    public void setShareContent(String text) {
        shareContent = text;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
        listener.onStart();
        String text = shareContent;
        String title = null;
        if (shareMedia != null) {
            if (shareMedia.getShareContent() != null) {
                text = shareMedia.getShareContent();
            }
            title = shareMedia.getTitle();
        }

        Intent intent;
        if (media == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (intent.resolveActivity(context.getPackageManager()) == null) {
            listener.onComplete(media, NO_SHARE_ACTIVITY, entity);
            return;
        }
        context.startActivity(intent);
        listener.onComplete(media, 200, entity);
    }
}
