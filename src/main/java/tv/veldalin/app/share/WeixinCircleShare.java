/*
 * Weixin target that posts to SHARE_MEDIA.WEIXIN_CIRCLE. It reuses WeixinShare's registerSso,
 * whose setToCircle check sees this overridden getMedia. It replaces the inherited
 * WeiXinShareContent, label and icon with circle versions, because the super constructor stored
 * the Weixin ones.
 */
package tv.veldalin.app.share;

import android.graphics.drawable.Drawable;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.media.CircleShareContent;

import tv.veldalin.app.R;

public class WeixinCircleShare extends WeixinShare {

    public WeixinCircleShare(UMSocialService umSocialService) {
        super(umSocialService);

        shareContent = new CircleShareContent();
    }

    @Override
    public String getLabel() {
        return getContext().getString(R.string.share_target_weixin_circle);
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.share_avatar_weixin_circle);
    }

    @Override
    public SHARE_MEDIA getMedia() {
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }
}
