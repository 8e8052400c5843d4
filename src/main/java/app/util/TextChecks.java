/*
 * True only for null or ""; nothing is trimmed, so " " gives false.
 */
package app.util;

public final class TextChecks {
    private TextChecks() {}

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
