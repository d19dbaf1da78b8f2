/*
 * Runnable posted by ContactLoaderThread that passes the thread's filled map to its callback.
 */
package tv.veldalin.app.utilities;

class NotifyTask implements Runnable {
    final ContactLoaderThread owner;

    NotifyTask(ContactLoaderThread thread) {
        owner = thread;
    }

    @Override
    public void run() {
        owner.callback.onContactsLoaded(owner.map);
    }
}
