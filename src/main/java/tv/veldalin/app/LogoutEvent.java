/*
 * Empty event class; only its type carries meaning.
 */
package tv.veldalin.app;

public class LogoutEvent {
}
