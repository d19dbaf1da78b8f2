/*
 * Main pages; MainUiEventHandler uses each ordinal as the selected page index.
 */
package tv.veldalin.app;

enum MainPage {
    TIME_LINE,
    MY,
    FRIENDS,
    SETTINGS
}
