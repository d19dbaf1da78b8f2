/*
 * Owns one UMSocialService and the list of share targets offered to the user. registerAll must run
 * first: it fills the list in a fixed order, which sets the indices used by count and get, and
 * then registers each target's SSO handler. share posts whatever content a target last set on the
 * service and reports through one shared ShareResultListener. onActivityResult forwards login
 * results to the matching SSO handler.
 */
package tv.veldalin.app.share;

import android.content.Intent;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import tv.veldalin.app.utilities.AppContext;

public class ShareController {
    private final UMSocialService umService;
    private final List<ShareTarget> shareList;
    private final SnsPostListener listener;

    public ShareController() {
        umService = UMServiceFactory.getUMSocialService("umeng_veldalin_share");
        shareList = new ArrayList<ShareTarget>();
        listener = new ShareResultListener(this);
    }

    /**
     * Each call appends six more targets, so calling it twice leaves duplicates in the list.
     */
    public void registerAll() {
        shareList.add(new WeixinShare(umService));
        shareList.add(new WeixinCircleShare(umService));
        shareList.add(new QqShare(umService));
        shareList.add(new QZoneShare(umService));
        shareList.add(new SinaShare(umService));
        shareList.add(new SmsShare(umService));

        for (ShareTarget target : shareList) {
            target.registerSso();
        }
    }

    public int count() {
        return shareList.size();
    }

    public ShareTarget get(int idx) {
        return shareList.get(idx);
    }

    public void share(ShareTarget target) {
        umService.postShare(AppContext.getContext(), target.getMedia(), listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code with no registered handler gives null, and the result is then ignored.
        UMSsoHandler ssoHandler = umService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
