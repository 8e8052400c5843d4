/*
 * Each public call builds a command object; send names it, wraps it in a request array and runs
 * exchange on a new thread. exchange frames and writes the JSON, reads the whole answer, then
 * checks its LRC, its length and the echoed command before reading response[0]. Any exception on
 * that thread becomes a code 1 result, so a callback is still posted.
 */
package com.melleto.poslinklib

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melleto.poslinklib.dto.CashInOutVoucherDto
import com.melleto.poslinklib.dto.CloseBatchRequestDto
import com.melleto.poslinklib.dto.KitchenOderRestaurantVoucherDto
import com.melleto.poslinklib.dto.PrinterSettingModel
import com.melleto.poslinklib.dto.TransactionRequestDto
import com.pax.poscomm.constant.CommConst
import com.pax.posproto.config.ProtoCfg
import com.pax.posproto.strategy.generate.PJHeader
import com.pax.posproto.utils.ProtoCommUtils
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Date

/**
 * Talks to the payment terminal at address (host:port) over TCP: one connection a request, which
 * carries {"request":[{"command":...}]} in a PJ frame and gets one PJ frame back. The timeout, in
 * milliseconds, bounds the connection and the wait for the answer (0 waits for ever). Every call
 * ends in one callback on the main thread. The exchange is logged in dataDir/poslink.log.
 */
class PosLinkLib(
    private val context: Context,
    private val dataDir: String,
    private val address: String?,
    private val timeout: Long,
) {
    private val gson = Gson()

    /** A sale or a refund, as transType says. */
    fun makePayment(request: TransactionRequestDto, callback: (PosLinkResult) -> Unit) =
        send("${request.transType}", gson.toJsonTree(request).asJsonObject, callback)

    fun closeBatch(request: CloseBatchRequestDto, callback: (PosLinkResult) -> Unit) =
        send("CLOSE_BATCH", gson.toJsonTree(request).asJsonObject, callback)

    fun printCashInOut(setting: PrinterSettingModel, cashInOut: CashInOutVoucherDto, callback: (PosLinkResult) -> Unit) =
        send("PRINT_CASH_IN_OUT", voucher(setting, cashInOut), callback)

    fun printKitchenOrderRestaurant(
        setting: PrinterSettingModel,
        order: KitchenOderRestaurantVoucherDto,
        callback: (PosLinkResult) -> Unit,
    ) = send("PRINT_KITCHEN_ORDER", voucher(setting, order), callback)

    /**
     * send adds command beside these keys, giving
     * {"setting":{...},"voucher":{...},"command":"PRINT_CASH_IN_OUT"}.
     */
    private fun voucher(setting: PrinterSettingModel, voucher: Any) = JsonObject().apply {
        add("setting", gson.toJsonTree(setting))
        add("voucher", gson.toJsonTree(voucher))
    }

    private fun send(command: String, item: JsonObject, callback: (PosLinkResult) -> Unit) {
        // This changes the caller's object, and every public method hands in a fresh one; for
        // makePayment the command is the enum's name, SALE or RETURN, which Gson also writes
        // inside item.
        item.addProperty("command", command)
        val json = JsonObject().apply { add("request", JsonArray().apply { add(item) }) }.toString()
        // Bound to the main looper whatever thread calls send, so callbacks always run on the main
        // thread.
        val main = Handler(Looper.getMainLooper())
        Thread {
            val result = try {
                exchange(command, json)
            } catch (e: Exception) {
                log("! $e")
                PosLinkResult(1, "Terminal not reachable. ${e.message}")
            }
            main.post { callback(result) }
        }.start()
    }

    private fun exchange(command: String, json: String): PosLinkResult {
        val header = PJHeader.getInstance()
        val frame = header.packPJHead(json, 1, "0", true)
        Socket().use { socket ->
            val port = address!!.substringAfterLast(':').toInt()
            socket.connect(InetSocketAddress(address.substringBeforeLast(':'), port), timeout.toInt())
            socket.soTimeout = timeout.toInt()
            log("> $frame")
            socket.getOutputStream().write(frame.toByteArray(CommConst.SEND_BYTE_TO_STRING_CHARSET))
            // Half-closing marks the request's end; readBytes then waits until the terminal closes
            // its side, each read limited by soTimeout.
            socket.shutdownOutput()
            val answer = String(socket.getInputStream().readBytes(), CommConst.BYTE_TO_STRING_CHARSET)
            log("< $answer")
            if (!ProtoCommUtils.checkLrc(answer)) return PosLinkResult(1, "Invalid answer from the terminal (LRC)")
            val data = answer.substring(1, answer.length - 1)
            if (!header.isPJCMDLengthValid(data)) return PosLinkResult(1, "Invalid answer from the terminal (length)")
            // The echoed command must match the one sent, so an answer to another request is
            // refused.
            if (ProtoCommUtils.getResponseCmdType(data, ProtoCfg.ProtocolType.PJ) != command) {
                return PosLinkResult(1, "The terminal answered another command")
            }
            val item = JsonParser.parseString(header.formatCMDWithoutPJHead(data)).asJsonObject
                .getAsJsonArray("response")[0].asJsonObject
            // Only resultCode "0" succeeds, and then data is the whole response item; otherwise, a
            // missing resultCode included, data is null and resultTxt is the message.
            val ok = item["resultCode"]?.asString == "0"
            return PosLinkResult(if (ok) 0 else 1, item["resultTxt"]?.asString, item.takeIf { ok })
        }
    }

    private fun log(line: String) {
        // runCatching keeps a failed write from failing the exchange; mkdirs creates dataDir the
        // first time.
        runCatching { File(dataDir).apply { mkdirs() }.resolve("poslink.log").appendText("${Date()} $line\n") }
    }
}
