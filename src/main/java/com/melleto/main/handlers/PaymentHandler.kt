/*
 * Runs a payment transaction from a Flutter method call. handle validates amount, tip, tax,
 * invoice number and ECR reference in turn, fills a TransactionRequestDto and lets the model
 * validate itself; each failure replies once with a code 1 JSON string and returns. Only a valid
 * request reaches doTransaction, which forwards the library's callback result to the channel.
 */
package com.melleto.main.handlers

import android.content.Context
import android.util.Log

import com.melleto.poslinklib.PosLinkLib
import com.melleto.poslinklib.dto.TenderType
import com.melleto.poslinklib.dto.TransactionRequestDto
import com.melleto.poslinklib.dto.TransactionType

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class PaymentHandler(context: Context, call: MethodCall, channel: MethodChannel.Result) :
    BaseHandler(context, call, channel) {

    /**
     * Set in handle so that doTransaction can pass it to PosLinkLib; it stays null when the config
     * has no address.
     */
    var address: String? = null;
    override fun handle() {
        val parameters: HashMap<String, Any> = call.arguments as HashMap<String, Any>

        val posLinkConfig: HashMap<String, Any> = parameters["config"] as HashMap<String, Any>
        val requestData: HashMap<String, Any>? = parameters["request"] as HashMap<String, Any>?

        val dataDir: String? = posLinkConfig["dataDir"] as String?
        val timeout: Int? = posLinkConfig["timeout"] as Int?
        address = posLinkConfig["address"] as String?

        Log.i("Poslink", "PaymentHandler - config: $posLinkConfig")

        if (requestData == null) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. Request must be provided\"}")
            return
        }

        // toString lets both 12.5 and "12.5" parse to 12.5f. A missing key becomes the text "null"
        // and fails parsing.
        val amount: Float? = requestData["amount"].toString().toFloatOrNull()
        if (amount == null) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. amount is not valid value\"}")
            return
        }

        // Only the amount must be positive; tip and tax accept 0.
        if (amount <= 0) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. The amount must be greater than 0\"}")
            return
        }

        // Tip and tax are required: a missing key is rejected, so callers must send 0 explicitly.
        val tipAmount: Float? = requestData["tipAmount"].toString().toFloatOrNull()
        if (tipAmount == null) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. tipAmount is not valid value\"}")
            return
        }

        val taxAmount: Float? = requestData["taxAmount"].toString().toFloatOrNull()
        if (taxAmount == null) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. taxAmount is not valid value\"}")
            return
        }

        // as? gives null for a non-String value, so a numeric invNum gets the same message as a
        // missing or empty one.
        val invNum: String? = requestData["invNum"] as? String
        if (invNum == null || invNum.isEmpty()) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. invNum must be provided\"}")
            return
        }

        val ecrRefNum: String? = requestData["ecrRefNum"] as? String
        if (ecrRefNum == null || ecrRefNum.isEmpty()) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. ecrRefNum must be provided\"}")
            return
        }

        val requestModel = TransactionRequestDto()

        try {
            // A missing or non-Int tenderType or transType fails the cast. That error, and any
            // exception from fromInt, is reported with its message.
            requestModel.tenderType = TenderType.fromInt(requestData["tenderType"] as Int)
            requestModel.transType = TransactionType.fromInt(requestData["transType"] as Int)
            requestModel.amount = amount
            requestModel.tipAmt = tipAmount
            requestModel.taxAmt = taxAmount
            requestModel.invNum = invNum
            requestModel.ecrRefNum = ecrRefNum
        } catch (e: Exception) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. ${e.message}\"}")
            return
        }

        // Messages are joined with a period and an escaped newline: ["A", "B"] gives A.\nB inside
        // the JSON text, which decodes to two lines.
        if (!requestModel.isValid()) {
            channel.success(
                "{\"code\": 1, \"message\": \"Invalid request. ${
                    requestModel.validationMessage.joinToString(
                        ".\\n"
                    )
                }\"}"
            )
            return
        }

        val actualDataDir: String = dataDir ?: context.filesDir.absolutePath
        val actualTimeout: Int = timeout ?: 60000

        doTransaction(context, actualDataDir, actualTimeout, requestModel, channel)
    }

    /**
     * Builds a new PosLinkLib for each transaction with the stored address and the timeout as
     * Long. handle passes every argument, so the defaults are not used; a null channel would drop
     * the result.
     */
    private fun doTransaction(
        context: Context,
        dataDir: String,
        timeout: Int = 60000,
        model: TransactionRequestDto,
        channel: MethodChannel.Result? = null
    ) {

        val dataProcessor = PosLinkLib(context, dataDir, address, timeout.toLong())

        dataProcessor.makePayment(model) { result ->
            channel?.success(result.toString())
        }

    }
}
