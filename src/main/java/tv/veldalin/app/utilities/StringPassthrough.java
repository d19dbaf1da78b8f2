/*
 * Returns its argument unchanged, null included.
 */
package tv.veldalin.app.utilities;

public class StringPassthrough {
    public static String passThrough(String s) {
        return s;
    }
}
