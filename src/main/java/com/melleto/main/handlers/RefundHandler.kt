/*
 * Sends a refund-style transaction that refers to an earlier one, from a Flutter method call.
 * handle requires a positive amount, a non-empty invoice number and ECR reference, and the
 * original reference and original ECR reference, then fills a TransactionRequestDto and lets it
 * validate itself. Each failure replies once with a code 1 JSON string and returns. doTransaction
 * calls PosLinkLib.makePayment, as the payment handler does, so the kind of transaction depends on
 * the transType the caller sends.
 */
package com.melleto.main.handlers

import android.content.Context

import com.melleto.poslinklib.PosLinkLib
import com.melleto.poslinklib.dto.TenderType
import com.melleto.poslinklib.dto.TransactionRequestDto
import com.melleto.poslinklib.dto.TransactionType

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class RefundHandler(context: Context, call: MethodCall, channel: MethodChannel.Result) :
    BaseHandler(context, call, channel) {

    /**
     * Set from the config in handle and read by doTransaction when it builds PosLinkLib.
     */
    var address: String? = null;
    override fun handle() {
        val parameters: HashMap<String, Any> = call.arguments as HashMap<String, Any>

        val posLinkConfig: HashMap<String, Any> = parameters["config"] as HashMap<String, Any>
        val requestData: HashMap<String, Any>? = parameters["request"] as HashMap<String, Any>?

        val dataDir: String? = posLinkConfig["dataDir"] as String?
        val timeout: Int? = posLinkConfig["timeout"] as Int?
        address = posLinkConfig["address"] as String?

        if (requestData == null) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. Request must be provided\"}")
            return
        }

        // Numbers and numeric strings both parse, e.g. 5 and "5.00" give 5.0f. A missing amount
        // becomes the text "null" and is rejected.
        val amount: Float? = requestData["amount"].toString().toFloatOrNull()
        if (amount == null) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. amount is not valid value\"}")
            return
        }

        if (amount <= 0) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. The amount must be greater than 0\"}")
            return
        }

        // Each reference must be a non-empty String; a numeric value fails the as? cast and gets
        // the missing-value message.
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

        val origRefNum: String? = requestData["origRefNum"] as? String
        if (origRefNum == null || origRefNum.isEmpty()) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. origRefNum must be provided\"}")
            return
        }

        // The request key is origECRRefNum in this capitalisation. A key spelled origEcrRefNum is
        // not found and is reported as missing.
        val origEcrRefNum: String? = requestData["origECRRefNum"] as? String
        if (origEcrRefNum == null || origEcrRefNum.isEmpty()) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. origEcrRefNum must be provided\"}")
            return
        }

        // No tip or tax is assigned here, so the model keeps its initial values for them.
        val requestModel = TransactionRequestDto()

        try {
            // A missing or non-Int tenderType or transType fails the cast and is reported with the
            // exception message.
            requestModel.tenderType = TenderType.fromInt(requestData["tenderType"] as Int)
            requestModel.transType = TransactionType.fromInt(requestData["transType"] as Int)
            requestModel.amount = amount
            requestModel.invNum = invNum
            requestModel.ecrRefNum = ecrRefNum
            requestModel.origRefNum = origRefNum
            requestModel.origEcrRefNum = origEcrRefNum
        } catch (e: Exception) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. ${e.message}\"}")
            return
        }

        // All model validation messages are joined with ".\n", escaped in the JSON, into one message field.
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
     * Builds a new PosLinkLib for this call with the stored address and the timeout widened to
     * Long, then replies with the toString of the callback result.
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
