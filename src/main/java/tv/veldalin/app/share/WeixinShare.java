/*
 * ShareTarget for SHARE_MEDIA.WEIXIN. It uses WeiXinShareContent, and registerSso adds a
 * UMWXHandler built from a Weixin app id and secret.
 */
package tv.veldalin.app.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import tv.veldalin.app.R;

public class WeixinShare extends ShareTarget {

    public WeixinShare(UMSocialService umSocialService) {
        super(umSocialService, R.string.share_target_weixin, R.drawable.share_avatar_weixin);

        shareContent = new WeiXinShareContent();
    }

    @Override
    public void registerSso() {
        String appId = "YOUR_WEIXIN_APP_ID";
        String appKey = "YOUR_WEIXIN_APP_SECRET";

        UMWXHandler wxHandler = new UMWXHandler(getContext(), appId, appKey);
        // Asks getMedia instead of assuming WEIXIN, so WeixinCircleShare, which overrides it, gets
        // a handler set to post to the circle.
        wxHandler.setToCircle(getMedia() == SHARE_MEDIA.WEIXIN_CIRCLE);
        wxHandler.addToSocialSDK();
    }

    @Override
    public SHARE_MEDIA getMedia() {
        return SHARE_MEDIA.WEIXIN;
    }
}
