/*
 * Null-safe emptiness checks; whitespace-only text counts as not empty.
 */
package net.ralrivel.project.corelib.utils;

public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
