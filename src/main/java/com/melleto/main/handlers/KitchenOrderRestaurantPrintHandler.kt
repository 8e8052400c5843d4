/*
 * Prints a restaurant kitchen order from a Flutter method call. It reads device config, printer
 * settings and receipt data from the argument map, builds a PrinterSettingModel and a
 * KitchenOderRestaurantVoucherDto, and passes both to PosLinkLib.printKitchenOrderRestaurant. Each
 * check runs in turn; a failed check answers the channel with a JSON string carrying code 1 and
 * returns, so each call gets one reply.
 */
package com.melleto.main.handlers

import android.content.Context

import com.melleto.poslinklib.PosLinkLib
import com.melleto.poslinklib.dto.HeaderGeneralVoucherDto
import com.melleto.poslinklib.dto.KitchenOderRestaurantVoucherDto
import com.melleto.poslinklib.dto.PrinterSettingModel
import com.melleto.poslinklib.dto.ProductVoucherDto

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class KitchenOrderRestaurantPrintHandler(context: Context, call: MethodCall, channel: MethodChannel.Result) :
    BaseHandler(context, call, channel) {

    var address: String? = null

    override fun handle() {
        val parameters: HashMap<String, Any> = call.arguments as HashMap<String, Any>

        val deviceConfig: HashMap<String, Any> = parameters["deviceConfig"] as HashMap<String, Any>
        // settings and receiptData are read as nullable so that, when absent, they get the
        // specific messages below rather than a cast failure.
        val printerSettings: HashMap<String, Any>? = parameters["settings"] as HashMap<String, Any>?
        val paramsDict: HashMap<String, Any>? = parameters["receiptData"] as HashMap<String, Any>?

        val timeout: Int? = deviceConfig["timeout"] as Int?
        val dataDir: String? = deviceConfig["dataDir"] as String?
        address = deviceConfig["address"] as String?

        if (printerSettings == null) {
            // Each early exit returns right after replying, because Flutter accepts only one reply
            // per Result.
            channel.success("{\"code\": 1, \"message\": \"Invalid request. Param 'settings' must be provided\"}")
            return
        }

        if (paramsDict == null) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. Param 'receiptData' must be provided\"}")
            return
        }

        // Missing keys fall back to type 0, typeface 1, greyLevel 500, cutMode 1 and width 0. A
        // value of another type fails the Int? cast, such as greyLevel sent as 500.0, and is
        // reported with the exception message.
        val dataSetting: PrinterSettingModel = try {
            PrinterSettingModel(
                printerSettings["type"] as Int? ?: 0,
                printerSettings["typeface"] as Int? ?: 1,
                printerSettings["greyLevel"] as Int? ?: 500,
                printerSettings["cutMode"] as Int? ?: 1,
                printerSettings["width"] as Int? ?: 0,
                printerSettings["macAddress"] as String?
            )
        } catch (e: Exception) {
            channel.success("{\"code\": 1, \"message\": \"Invalid setting. ${e.message}\"}")
            return
        }

        if (!dataSetting.isValid()) {
            channel.success("{\"code\": 1, \"message\": \"Invalid setting\"}")
            return
        }

        // Map Flutter dictionary to data models
        val data: KitchenOderRestaurantVoucherDto = try {

            // Header fields are cast to non-null String, so a missing header map or any missing or
            // non-string field throws and ends in the catch below.
            val headerDict = paramsDict["header"] as HashMap<String, Any>?

            val header = HeaderGeneralVoucherDto(
                headerDict?.get("title") as String,
                "",
                "",
                "",
                headerDict?.get("voucherNumber") as String,
                headerDict?.get("station") as String,
                headerDict?.get("clientName") as String,
                headerDict?.get("cashierName") as String,
                headerDict?.get("date") as String
            )

            val products = mutableListOf<ProductVoucherDto>()

            val bodyDict = paramsDict["body"] as HashMap<String, Any>?

            val productsDict = bodyDict?.get("products") as List<HashMap<String, String>>
            // Products keep the incoming order. Each field must be a String, so a quantity of 2
            // instead of "2" fails the cast.
            for (productDict in productsDict) {
                val product = ProductVoucherDto(
                    productDict["name"] as String,
                    productDict["detail"] as String,
                    productDict["quantity"] as String,
                    productDict["price"] as String,
                    productDict["discount"] as String,
                    productDict["total"] as String,
                )
                products.add(product)
            }

            // These four fields go through toString instead, so checkNumber 12 becomes "12" and a
            // missing key becomes an empty string.
            KitchenOderRestaurantVoucherDto(
                header,
                paramsDict["zoneName"]?.toString()
                    ?: "",
                paramsDict["tableName"]?.toString()
                    ?: "",
                paramsDict["checkNumber"]?.toString()
                    ?: "",
                paramsDict["checkName"]?.toString()
                    ?: "",
                products,
                APP_VERSION_NAME
            )
        } catch (e: Exception) {
            channel.success("{\"code\": 1, \"message\": \"Invalid request. ${e.message}\"}")
            return
        }

        // Without dataDir the app's internal files directory is used; without timeout the library
        // gets 0, unlike the 60000 default in the payment and refund handlers.
        val actualDataDir = dataDir ?: context.filesDir.absolutePath
        val actualTimeout = (timeout ?: 0).toLong()

        val dataProcessor = PosLinkLib(context, actualDataDir, address, actualTimeout)
        // The channel is answered only from this callback, with the result's toString.
        dataProcessor.printKitchenOrderRestaurant(dataSetting, data) { result ->
            channel.success(result.toString())
        }

    }

}
