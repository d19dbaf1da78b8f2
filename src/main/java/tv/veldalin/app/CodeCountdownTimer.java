/*
 * Runs the resend countdown on an authentication fragment's code button. startCountdown disables
 * the button, each tick shows the seconds left, and finishing restores the request label and
 * re-enables the button only if the fragment allows a new request.
 */
package tv.veldalin.app;

import android.os.CountDownTimer;

public class CodeCountdownTimer extends CountDownTimer {
  final AuthenticationFragment.AuthFragment owner;
  private boolean counting;

  CodeCountdownTimer(AuthenticationFragment.AuthFragment fragment, int secondsToCount) {
    // Converts seconds to milliseconds with a tick every second; for example, 60 gives 60000 ms,
    // and a tick at 59400 ms left shows 59.
    super(secondsToCount * 1000, 1000L);
    this.owner = fragment;
  }

  @Override
  public void onTick(long millisLeft) {
    owner.codeButton.setText(owner.getString(
            R.string.resend_code, Long.toString(millisLeft / 1000L)));
  }

  @Override
  public void onFinish() {
    counting = false;
    owner.codeButton.setText(owner.getString(R.string.request_activate_code));
    owner.codeButton.setEnabled(owner.canRequestCode());
  }

  public void startCountdown() {
    super.start();
    counting = true;
    owner.codeButton.setEnabled(false);
  }

  public boolean isCounting() {
    return counting;
  }
}
