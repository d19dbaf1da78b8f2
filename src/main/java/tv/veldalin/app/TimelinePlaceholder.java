/*
 * Declares an empty package-private class with no fields or methods.
 */
package tv.veldalin.app;

class TimelinePlaceholder {
}
