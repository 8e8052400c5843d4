package com.syvivia.mobile.android.mtusdk;

/**
 * Enumerator values for NFCDataMode
 *
 */

public enum NFCDataMode
{


/**
 * ASCII
 */
ASCII,

/**
 * Binary
 */
Binary
}
