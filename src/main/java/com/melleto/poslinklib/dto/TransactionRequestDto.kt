/*
 * Sale or refund fields that Gson serializes straight into the terminal command; validationMessage
 * lists every failed rule at once, not only the first.
 */
package com.melleto.poslinklib.dto

/** A sale or a refund for the terminal. A return must name the transaction it refunds. */
class TransactionRequestDto {
    var tenderType: TenderType? = null
    var transType: TransactionType? = null
    var amount: Float = 0f
    var tipAmt: Float = 0f
    var taxAmt: Float = 0f
    var invNum: String = ""
    var ecrRefNum: String = ""
    var origRefNum: String = ""
    var origEcrRefNum: String = ""

    /** What is wrong with the request; empty when it is valid. */
    val validationMessage: List<String>
        get() = listOfNotNull(
            "tenderType must be provided".takeIf { tenderType == null },
            "transType must be provided".takeIf { transType == null },
            "amount must be greater than 0".takeIf { amount <= 0 },
            "invNum must be provided".takeIf { invNum.isEmpty() },
            "ecrRefNum must be provided".takeIf { ecrRefNum.isEmpty() },
            "origRefNum must be provided for a return".takeIf { transType == TransactionType.RETURN && origRefNum.isEmpty() },
        )

    /**
     * Example: a RETURN with amount 5 and every field set except origRefNum fails with that single
     * message; tipAmt, taxAmt and origEcrRefNum are never checked.
     */
    fun isValid(): Boolean = validationMessage.isEmpty()
}
