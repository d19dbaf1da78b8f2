/*
 * Receives auth outcomes: a result or failure code with a message, or one finished step.
 */
package tv.veldalin.app;

public interface AuthListener {
    void onResult(ResultCode code, String msg);

    void onFailed(ResultCode code, String msg);

    void onSucceeded();

    void onSignedIn();

    void onSignedUp();

    void onPasswordReset();
}
