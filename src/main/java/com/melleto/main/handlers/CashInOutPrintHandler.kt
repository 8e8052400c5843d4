/*
 * Prints a cash in/out voucher from a Flutter call. It reads device config, printer settings and
 * receipt data from the call arguments, then builds and checks a PrinterSettingModel and a
 * CashInOutVoucherDto. Only then does it hand both to PosLinkLib. Validation failures go back
 * through channel.success as JSON strings with code 1, and the library's result is forwarded as
 * its string form.
 */
package com.melleto.main.handlers

import android.content.Context
import com.melleto.poslinklib.PosLinkLib
import com.melleto.poslinklib.dto.CashInOutVoucherDto
import com.melleto.poslinklib.dto.HeaderGeneralVoucherDto
import com.melleto.poslinklib.dto.PrinterSettingModel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class CashInOutPrintHandler(
    context: Context,
    call: MethodCall,
    channel: MethodChannel.Result
) : BaseHandler(
    context,
    call,
    channel,
) {
    /**
     * Set from deviceConfig in handle before PosLinkLib is built, and stays null when the config
     * has no address.
     */
    var address: String? = null
    override fun handle() {
        val request = call.arguments as HashMap<String, Any>
        // Read from the "deviceConfig" key rather than the "config" key that getConfig reads, so
        // getConfig does not apply to this call.
        val deviceConfig = request["deviceConfig"] as HashMap<String, Any?>
        val settingMap = request["settings"] as HashMap<String, Any?>?
        val dataMap = request["receiptData"] as HashMap<String, HashMap<String, Any?>?>?

        val timeout: Int? = deviceConfig["timeout"] as Int?
        val dataDir: String? = deviceConfig["dataDir"] as String?
        address = deviceConfig["address"] as String?

        if (settingMap == null) {
            return channel.success("{\"code\": 1, \"message\": \"Invalid request. Param 'settings' must be provided\"}")
        }
        if (dataMap == null) {
            return channel.success("{\"code\": 1, \"message\": \"Invalid request. Param 'receiptData' must be provided\"}")
        }
        val setting: PrinterSettingModel
        // Absent keys take defaults; for example, no greyLevel gives 500. A value of the wrong
        // type makes its cast throw, which is reported as an invalid setting.
        try {
            setting = PrinterSettingModel(
                type = settingMap["type"] as Int? ?: 0,
                typeface = settingMap["typeface"] as Int? ?: 1,
                greyLevel = settingMap["greyLevel"] as Int? ?: 500,
                cutMode = settingMap["cutMode"] as Int? ?: 1,
                width = settingMap["width"] as Int? ?: 0,
                macAddress = settingMap["macAddress"] as String?,
            )
        } catch (e: Exception) {
            return channel.success("{\"code\": 1, \"message\": \"Invalid setting. ${e.message}\"}")
        }

        if (!setting.isValid()) {
            return channel.success("{\"code\": 1, \"message\": \"Invalid setting\"}")
        }
        val cashInOut: CashInOutVoucherDto
        try {
            // Each header field is cast to a non-null String, so a missing header or field throws.
            // code is read from the top level of receiptData, and a missing value becomes the text
            // "null". type must parse as an integer, so a missing type throws.
            cashInOut = CashInOutVoucherDto(
                header = HeaderGeneralVoucherDto(
                    title = dataMap["header"]?.get("title") as String,
                    address1 = dataMap["header"]?.get("address1") as String,
                    address2 = dataMap["header"]?.get("address2") as String,
                    phone = dataMap["header"]?.get("phone") as String,
                    code = dataMap["code"].toString(),
                    station = dataMap["header"]?.get("station") as String,
                    clientName = dataMap["header"]?.get("clientName") as String,
                    cashierName = dataMap["header"]?.get("cashierName") as String,
                    date = dataMap["header"]?.get("date") as String,
                ),
                type = dataMap["data"]?.get("type").toString().toInt(),
                amount = dataMap["data"]?.get("amount").toString(),
                date = dataMap["data"]?.get("date").toString(),
                reason = dataMap["data"]?.get("reason").toString(), employeeName = dataMap["data"]?.get("employeeName").toString(), systemVersion = APP_VERSION_NAME,
            )
        } catch (e: Exception) {
            return channel.success("{\"code\": 1, \"message\": \"Invalid request. ${e.message}\"}")
        }
        // A missing timeout becomes 0 here.
        PosLinkLib(
            context = context,
            address = address,
            dataDir = dataDir ?: context.filesDir.absolutePath,
            timeout = timeout?.toLong() ?: 0,
        ).printCashInOut(
            setting = setting,
            cashInOut = cashInOut
        ) {
            channel.success(it.toString())
        }
    }
}
