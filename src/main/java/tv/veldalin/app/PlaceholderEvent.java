/*
 * Empty event class that carries no data at all.
 */
package tv.veldalin.app;

public class PlaceholderEvent {
}
