/*
 * Turns the reply to an AuthFlow request into its outcome. When the JSON has err 0, the flow's
 * listener is told it succeeded and the flow is not finished here. Any other err finishes the flow
 * with SeverReply and the server's msg, JSON that cannot be parsed finishes it with BadData, and a
 * transport failure reports NetWork to the listener.
 */
package tv.veldalin.app;

import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.utilities.HttpCallback;

class FeedbackResponseListener implements HttpCallback {
  final AuthFlow host;

  FeedbackResponseListener(AuthFlow host) {
    this.host = host;
  }

  @Override
  public void onSuccess(Object content) {
    handleResponse((String) content);
  }

  @Override
  public void onFailure(Exception exp) {
    if (host.listener != null) host.listener.onFailed(ResultCode.NetWork, "");
  }

  public void handleResponse(String response) {
    ResultCode code = ResultCode.OK;
    String message = "";

    try {
      JSONObject json = new JSONObject(response);
      if (json.getInt("err") == 0) {
        if (host.listener != null) host.listener.onSucceeded();
      } else {
        code = ResultCode.SeverReply;
        message = json.optString("msg");
      }
    } catch (JSONException e) {
      code = ResultCode.BadData;
    }

    if (code != ResultCode.OK) host.finish(code, message);
  }
}
