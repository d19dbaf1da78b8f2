/*
 * Outcome kinds handed to AuthListener callbacks.
 */
package tv.veldalin.app;

public enum ResultCode {
    OK, NetWork, SeverReply, BadData
}
