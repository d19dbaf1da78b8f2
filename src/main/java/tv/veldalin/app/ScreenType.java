/*
 * Kinds of screen; Main is the only constant.
 */
package tv.veldalin.app;

public enum ScreenType {
    Main
}
