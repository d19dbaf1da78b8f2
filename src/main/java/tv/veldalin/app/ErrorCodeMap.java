/*
 * Maps server error code strings to the string resource ids shown to the user; ErrorDialogs looks
 * codes up here.
 */
package tv.veldalin.app;

import java.util.HashMap;

final class ErrorCodeMap extends HashMap<String, Integer> {
  ErrorCodeMap() {
    put("pwd_err", R.string.pwd_err);
    put("too_much_retry", R.string.too_much_retry);
    put("user_not_exists", R.string.user_not_exist);
    put("invalid_password", R.string.invalid_password);
    put("vcode_too_soon", R.string.sending_code);
    put("user_exists", R.string.user_exists);
  }
}
