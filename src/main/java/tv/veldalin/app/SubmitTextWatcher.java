/*
 * Enables the submit button only while the trimmed text, as measured by TextUtil.countChars,
 * reaches the fragment's minLength. Leading and trailing whitespace is dropped before counting.
 * The other two callbacks do nothing.
 */
package tv.veldalin.app;

import android.text.Editable;
import android.text.TextWatcher;

import tv.veldalin.app.utilities.TextUtil;

class SubmitTextWatcher implements TextWatcher {
    
    final SubmitFragment fragment;

    SubmitTextWatcher(final SubmitFragment submitFragment) {
        this.fragment = submitFragment;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        fragment.submitButton
                .setEnabled(TextUtil.countChars(s.toString().trim()) >= fragment.minLength);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public void afterTextChanged(final Editable s) {}
}
