/*
 * Profile tabs; MyProfileEventHandler uses each ordinal as the pager page index.
 */
package tv.veldalin.app;

enum ProfileTab {
    Impression,
    Label
}
