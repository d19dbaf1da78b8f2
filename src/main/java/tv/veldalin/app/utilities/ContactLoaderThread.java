/*
 * Background thread that fills the given map through ContactUtils.readContacts, then posts a
 * NotifyTask so the callback runs on the handler's thread. Exceptions are only logged, so the
 * callback still runs with whatever was read before the failure.
 */
package tv.veldalin.app.utilities;

import android.os.Handler;

import java.util.Map;

final class ContactLoaderThread extends Thread {
    final Map map;
    final Handler handler;
    final ContactsCallback callback;

    ContactLoaderThread(Map map, Handler handler, ContactsCallback callback) {
        this.map = map;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        try {
            ContactUtils.readContacts(map);
        } catch (Exception e) {
            Logger.log(ContactUtils.TAG, "getMobilePhoneContacts, Exception happens: " + e.toString());
        }
        handler.post(new NotifyTask(this));
        long end = System.currentTimeMillis();
        // Integer division logs whole seconds, so a 1800 ms load shows as 1s.
        Logger.log(ContactUtils.TAG, "getMobilePhoneContacts, used time = " + (end - start) / 1000L + "s");
    }

}
