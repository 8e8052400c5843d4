/*
 * Close-batch fields that Gson sends as they are; validationMessage and isValid are getters
 * without backing fields, so they are not sent.
 */
package com.melleto.poslinklib.dto

/** Closes the terminal's batch. refNum may stay empty. */
class CloseBatchRequestDto {
    var ecrRefNum: String = ""
    var refNum: String = ""

    /** What is wrong with the request; empty when it is valid. */
    val validationMessage: List<String>
        get() = listOfNotNull("ecrRefNum must be provided".takeIf { ecrRefNum.isEmpty() })

    val isValid: Boolean
        get() = validationMessage.isEmpty()
}
