/*
 * Maps Flutter's integer to SALE or RETURN, whose names PosLinkLib sends as the command; any other
 * value makes fromInt throw.
 */
package com.melleto.poslinklib.dto

/** A sale or a return (refund); Flutter sends the value. */
enum class TransactionType(val value: Int) {
    SALE(1),
    RETURN(2);

    companion object {
        fun fromInt(value: Int): TransactionType =
            values().firstOrNull { it.value == value } ?: throw IllegalArgumentException("Unknown transType $value")
    }
}
