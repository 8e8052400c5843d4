// Stand-in for the terminal vendor's CommConst (its SDK can't be had): the charsets used.
package com.pax.poscomm.constant;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CommConst {
    /** Bytes read from the terminal to text. */
    public static final Charset BYTE_TO_STRING_CHARSET = StandardCharsets.UTF_8;
    /** Text sent to the terminal to bytes. */
    public static final Charset SEND_BYTE_TO_STRING_CHARSET = StandardCharsets.UTF_8;
}
