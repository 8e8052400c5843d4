/*
 * Maps the integer Flutter sends to a tender; fromInt throws for any value but 1 or 2.
 */
package com.melleto.poslinklib.dto

/** How the customer pays; Flutter sends the value. */
enum class TenderType(val value: Int) {
    CREDIT(1),
    DEBIT(2);

    companion object {
        fun fromInt(value: Int): TenderType =
            values().firstOrNull { it.value == value } ?: throw IllegalArgumentException("Unknown tenderType $value")
    }
}
