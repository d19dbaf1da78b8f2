/*
 * Reports a finished share post with a toast: code 200 shows share_success, and any other code
 * shows share_fail with that code filled in. onStart does nothing.
 */
package tv.veldalin.app.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import tv.veldalin.app.R;
import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.utilities.AppContext;

class ShareResultListener implements SnsPostListener {

    final ShareController controller;

    ShareResultListener(ShareController controller) {
        this.controller = controller;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        Context ctx = AppContext.getContext();
        String msg;
        // Only exactly 200 counts as success. Every other value, negative ones included, goes into
        // share_fail's format argument.
        if (eCode == 200) {
            msg = ctx.getString(R.string.share_success);
        } else {
            msg = ctx.getString(R.string.share_fail, eCode);
        }
        ToastMaker.makeToast(msg).show();
    }
}
