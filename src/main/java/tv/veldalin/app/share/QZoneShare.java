/*
 * ShareTarget for SHARE_MEDIA.QZONE. Its constructor picks QZoneShareContent as the object the
 * base share method fills. registerSso builds a QZoneSsoHandler from the application context and a
 * QQ app id and key, then adds it to the Umeng social SDK.
 */
package tv.veldalin.app.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;

import tv.veldalin.app.R;
import tv.veldalin.app.utilities.AppContext;

public class QZoneShare extends ShareTarget {

    public QZoneShare(UMSocialService umSocialService) {
        super(umSocialService, R.string.share_target_qzone, R.drawable.share_avatar_qzone);

        shareContent = new QZoneShareContent();
    }

    @Override
    public void registerSso() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        Context ctx = AppContext.getContext();

        QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(ctx, appId, appKey);
        qzoneHandler.addToSocialSDK();
    }

    @Override
    public SHARE_MEDIA getMedia() {
        return SHARE_MEDIA.QZONE;
    }
}
