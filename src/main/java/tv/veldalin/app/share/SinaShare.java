/*
 * ShareTarget for SHARE_MEDIA.SINA using SinaShareContent. Unlike the QQ and Weixin targets,
 * registerSso takes no app id or key, and it installs its SinaSsoHandler by setting it on the
 * service config instead of calling addToSocialSDK.
 */
package tv.veldalin.app.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.sso.SinaSsoHandler;

import tv.veldalin.app.R;

public class SinaShare extends ShareTarget {

    public SinaShare(UMSocialService umSocialService) {
        super(umSocialService, R.string.share_target_sina, R.drawable.share_avatar_sina);

        shareContent = new SinaShareContent();
    }

    @Override
    public void registerSso() {
        SinaSsoHandler sinaHandler = new SinaSsoHandler();
        socialService.getConfig().setSsoHandler(sinaHandler);
    }

    @Override
    public SHARE_MEDIA getMedia() {
        return SHARE_MEDIA.SINA;
    }
}
