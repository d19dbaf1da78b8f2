package tv.veldalin.app.utilities;

import android.view.View;

/** Clears the focus of the view whose keyboard was hidden. */
final class KeyboardHideTask implements Runnable {
    final View view;

    KeyboardHideTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.clearFocus();
    }
}
