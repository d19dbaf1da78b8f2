/*
 * ShareTarget for SHARE_MEDIA.SMS; registerSso adds an SmsHandler to the Umeng social SDK. share
 * is replaced so that only the text goes into this class's own SmsShareContent, with no title,
 * link or image. The base shareContent field is never assigned here, so the base share must not be
 * reached.
 */
package tv.veldalin.app.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.sso.SmsHandler;

import tv.veldalin.app.R;

public class SmsShare extends ShareTarget {
    private final SmsShareContent smsContent;

    public SmsShare(UMSocialService umSocialService) {
        super(umSocialService, R.string.share_target_sms, R.drawable.share_avatar_sms);

        smsContent = new SmsShareContent();
    }

    @Override
    public void registerSso() {
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    @Override
    public SHARE_MEDIA getMedia() {
        return SHARE_MEDIA.SMS;
    }

    @Override
    public void share(ShareContent content) {
        smsContent.setShareContent(content.text);
        socialService.setShareContent(content.text);
        socialService.setShareMedia(smsContent);
    }
}
