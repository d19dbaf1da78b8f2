/*
 * Drives AuthFlow directly, with no server or UI, by feeding it raw response bodies and a network
 * failure. Recorder logs which AuthListener callback fires, with its code and message, into one
 * list in call order. Each test then compares that whole sequence with a single assertEquals.
 */
package tv.veldalin.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AuthFlowTest extends AppTestBase {
    /** Records each AuthListener call as "method code msg". */
    static class Recorder implements AuthListener {
        /**
         * Every call appends in order, so an extra or missing callback fails the list comparison.
         */
        final List<String> calls = new ArrayList<>();

        public void onResult(ResultCode code, String msg) {
            calls.add("onResult " + code + " " + msg);
        }

        public void onFailed(ResultCode code, String msg) {
            calls.add("onFailed " + code + " " + msg);
        }

        public void onSucceeded() {
            calls.add("onSucceeded");
        }

        public void onSignedIn() {
            calls.add("onSignedIn");
        }

        public void onSignedUp() {
            calls.add("onSignedUp");
        }

        public void onPasswordReset() {
            calls.add("onPasswordReset");
        }
    }

    @Test
    public void flowReportsServerErrorsBadDataAndNetworkFailure() {
        Recorder recorder = new Recorder();
        // Each err gets a fresh AuthFlow but the same recorder, and every nonzero err, -404
        // included, comes back as a SeverReply result carrying the body's msg, e.g. -403 gives
        // "onResult SeverReply key-403".
        for (int err : new int[] {-400, -401, -403, -500, -8964, -404}) {
            new AuthFlow(AuthState.Waiting_SignIn, recorder)
                    .handleResponse("{\"err\": " + err + ", \"msg\": \"key" + err + "\"}");
        }
        // A non-JSON body ends as BadData with an empty message, and the IOException below ends as
        // NetWork with a null message.
        new AuthFlow(AuthState.Waiting_SignIn, recorder).handleResponse("<html>");
        new AuthFlow(AuthState.Waiting_SignIn, recorder).onFailure(new IOException());
        assertEquals(asList("onResult SeverReply key-400", "onResult SeverReply key-401",
                "onResult SeverReply key-403", "onResult SeverReply key-500", "onResult SeverReply key-8964",
                "onResult SeverReply key-404", "onResult BadData ", "onResult NetWork null"), recorder.calls);
    }

    @Test
    public void codeRequestRepliesReachTheListener() {
        Recorder recorder = new Recorder();
        // Through FeedbackResponseListener, err 0 reaches onSucceeded and a network failure goes
        // to onFailed with an empty message rather than onResult with null.
        FeedbackResponseListener listener = new FeedbackResponseListener(new AuthFlow(AuthState.To_SignUp, recorder));
        listener.handleResponse("{\"err\": 0, \"msg\": \"ok\"}");
        listener.handleResponse("{\"err\": -403, \"msg\": \"vcode_too_soon\"}");
        listener.handleResponse("not json");
        listener.onFailure(new IOException());
        assertEquals(asList("onSucceeded", "onResult SeverReply vcode_too_soon", "onResult BadData ",
                "onFailed NetWork "), recorder.calls);
    }
}
