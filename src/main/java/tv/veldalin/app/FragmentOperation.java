/*
 * Chooses whether a shown fragment replaces the current one or is added.
 */
package tv.veldalin.app;

public enum FragmentOperation {
    Replace,
    Add
}
