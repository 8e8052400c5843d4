/*
 * Turns strings into single-line Base64 text of their UTF-8 bytes and back; NO_WRAP on both sides
 * keeps line breaks out of the text.
 */
package com.dratator.emiterlibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the values that the SDK hands to its caller (token, RUC) in Base64, and decodes them
 * when the caller passes them back.
 */
public final class UtilsConverter {
    private UtilsConverter() {}

    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String value) {
        // Malformed Base64 input throws IllegalArgumentException.
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
