/*
 * ShareTarget for SHARE_MEDIA.QQ. It fills a QQShareContent when shared. registerSso adds a
 * UMQQSsoHandler, built from the application context and the same id and key strings QZoneShare
 * uses, to the Umeng social SDK.
 */
package tv.veldalin.app.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.sso.UMQQSsoHandler;

import tv.veldalin.app.R;
import tv.veldalin.app.utilities.AppContext;

public class QqShare extends ShareTarget {

    public QqShare(UMSocialService umSocialService) {
        super(umSocialService, R.string.share_target_qq, R.drawable.share_avatar_qq);

        shareContent = new QQShareContent();
    }

    @Override
    public void registerSso() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        Context ctx = AppContext.getContext();

        UMQQSsoHandler qqHandler = new UMQQSsoHandler(ctx, appId, appKey);
        qqHandler.addToSocialSDK();
    }

    @Override
    public SHARE_MEDIA getMedia() {
        return SHARE_MEDIA.QQ;
    }
}
