/*
 * Closes a batch through PosLinkLib from a Flutter call. It reads the "config" and "request" maps
 * and requires a non-empty ecrRefNum string. It then fills a CloseBatchRequestDto and checks the
 * DTO's own validation before running. Rejections return JSON strings with code 1 via
 * channel.success, and the library result is forwarded as its string.
 */
package com.melleto.main.handlers

import android.content.Context
import com.melleto.poslinklib.PosLinkLib
import com.melleto.poslinklib.dto.CloseBatchRequestDto
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class CloseBatchHandler(context: Context, call: MethodCall, channel: MethodChannel.Result) :
    BaseHandler(
        context,
        call,
        channel,
    ) {
    var address: String? = null

    override fun handle() {
        val arguments = call.arguments as HashMap<String, Any>
        val config = arguments["config"] as HashMap<String, Any?>
        val requestMap = arguments["request"] as HashMap<String, Any?>?

        val dataDir = config["dataDir"] as String?
        val timeout = config["timeout"] as Int?
        address = config["address"] as String?

        if (requestMap == null) {
            return channel.success("{\"code\": 1, \"message\": \"Invalid request. Request must be provided\"}")
        }

        val ecrRefNum = requestMap["ecrRefNum"]

        // A non-String ecrRefNum, such as a number, is rejected rather than converted.
        if (ecrRefNum == null || ecrRefNum !is String || ecrRefNum.isEmpty()) {
            return channel.success("{\"code\": 1, \"message\": \"Invalid request. ecrRefNum must be provided\"}")
        }

        val dto = CloseBatchRequestDto()
        try {
            dto.ecrRefNum = ecrRefNum
            // refNum accepts any type through toString, and an absent value gives an empty string.
            dto.refNum = (requestMap["refNum"])?.toString() ?: ""
        } catch (e: Exception) {
            return channel.success("{\"code\": 1, \"message\": \"Invalid request. ${e.message}\"}")
        }
        if (!dto.isValid) {
            // The validationMessage entries are joined with a period and newline into one message.
            return channel.success("{\"code\": 1, \"message\": \"Invalid request. ${dto.validationMessage.joinToString(".\n")}\"}")
        }
        return run(
            context = context,
            dataDir = dataDir ?: context.filesDir.absolutePath,
            timeout = timeout ?: 60000,
            dto = dto,
            channel = channel
        )
    }

    /**
     * This private overload is separate from BaseHandler.run. Its default timeout of 60000 differs
     * from CashInOutPrintHandler's 0, and with a null channel the result is dropped.
     */
    private fun run(
        context: Context,
        dataDir: String,
        timeout: Int = 60000,
        dto: CloseBatchRequestDto,
        channel: MethodChannel.Result? = null,
    ) {
        PosLinkLib(
            context = context,
            address = address,
            dataDir = dataDir,
            timeout = timeout.toLong(),
        ).closeBatch(
            dto,
        ) {
            channel?.success(it.toString())
        }
    }
}
