/*
 * Carries a fragment plus how, and with which transition, to show it;
 * MainActivityEventHandler.showFragment passes all three to switchFragment.
 */
package tv.veldalin.app;

import android.support.v4.app.Fragment;

public class FragmentShowRequest {
    
    /**
     * Not final, so it can be set again after the request is built.
     */
    public       Fragment        fragment;
    public final FragmentOperation operation;
    public final int             transit;

    public FragmentShowRequest(final Fragment fragment) {
        // Defaults to Add with transit -1, so no transition is set.
        this(fragment, FragmentOperation.Add, -1);
    }

    public FragmentShowRequest(final Fragment fragment, final FragmentOperation operation,
            final int transit) {
        this.fragment = fragment;
        this.operation = operation;
        this.transit = transit;
    }
}
