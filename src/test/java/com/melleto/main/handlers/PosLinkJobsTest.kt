/*
 * Runs the poslink handlers for payment, refund, close batch and the two receipt prints directly,
 * each built from a MethodCall and a Reply, against a PaymentTerminal listening on a local port.
 * The answer helper constructs a handler, runs it and waits for its single reply, which every
 * handler sends as a JSON string holding a code and, on success, a data object. A fresh terminal
 * and config map exist for each test instance, and config's dataDir puts the handlers' log under
 * the app's files directory. The tests then read back what the terminal recorded, through
 * requests() and vouchers(), to check what actually reached it.
 */
package com.melleto.main.handlers

import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import terminal.PaymentTerminal
import java.io.File
import java.net.ServerSocket

/** Records the replies of one call, running the main looper until the first arrives. */
class Reply : MethodChannel.Result {
    /**
     * Every outcome is appended, so a second reply from one handler shows up as a size above 1.
     */
    val replies = mutableListOf<Any?>()
    override fun success(result: Any?) { replies += result }
    override fun error(code: String, message: String?, details: Any?) { replies += "error $code" }
    override fun notImplemented() { replies += "notImplemented" }

    /**
     * Waits up to 20 seconds for the first reply while idling the main looper, then idles once
     * more after 50 ms to catch any late second reply. Exactly one reply is required, and it must
     * be a JSON string; an error reply becomes "error <code>" and fails the parse.
     */
    fun await(): JSONObject {
        val end = System.currentTimeMillis() + 20000
        while (replies.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, replies.size)
        return JSONObject(replies[0] as String)
    }
}

/**
 * The handler is run right after construction, with the Reply as its result.
 */
fun answer(handler: (MethodChannel.Result) -> BaseHandler) = Reply().also { handler(it).run() }.await()

/** P1–P5 through the handlers, as the melleto/poslink channel runs them, against the terminal stand-in. */
@RunWith(RobolectricTestRunner::class)
class PosLinkJobsTest {
    // Robolectric's application supplies the files directory used for dataDir.
    private val app = RuntimeEnvironment.getApplication()
    // Port 0 binds a free port; the terminal is closed after each test.
    private val terminal = PaymentTerminal(0)
    private val dir = File(app.filesDir, "poslink").absolutePath
    // A HashMap, so the timeout test can change address and timeout in place.
    private val config = hashMapOf<String, Any>("address" to terminal.address(), "timeout" to 5000, "dataDir" to dir)

    @After
    fun stop() = terminal.close()

    private fun pay(request: HashMap<String, Any>) =
        answer { PaymentHandler(app, MethodCall("payment", hashMapOf("config" to config, "request" to request)), it) }

    // The values come in mixed types: a string, integer or decimal for amount, an integer tip and
    // a string tax, and the handlers accept them all alike.
    private fun sale(amount: Any) = hashMapOf("amount" to amount, "tipAmount" to 1, "taxAmount" to "0.5",
        "invNum" to "INV1", "ecrRefNum" to "E1", "tenderType" to 1, "transType" to 1)

    // Refunds against "000001" and "E1", the references the first sale is given, with transType 2.
    private fun refund(amount: Any) = answer {
        RefundHandler(app, MethodCall("refund", hashMapOf("config" to config, "request" to hashMapOf("amount" to amount,
            "invNum" to "INV2", "ecrRefNum" to "E2", "origRefNum" to "000001", "origECRRefNum" to "E1",
            "tenderType" to 1, "transType" to 2))), it)
    }

    @Test
    fun paymentIsApprovedWithTheAmountsAndReferencesEchoed() {
        val reply = pay(sale("12.50"))
        assertEquals(0, reply.getInt("code"))
        val data = reply.getJSONObject("data")
        assertEquals("SALE", data.getString("command"))
        assertEquals(12.5, data.getDouble("amount"), 0.0)
        assertEquals(1.0, data.getDouble("tipAmt"), 0.0)
        assertEquals("INV1", data.getString("invNum"))
        assertEquals("E1", data.getString("ecrRefNum"))
        assertEquals("000001", data.getString("refNum"))
        // The request is also written as JSON to the log under dataDir.
        assertTrue(File(dir, "poslink.log").readText().contains("\"invNum\":\"INV1\""))

        // An amount of 0 is refused with code 1 before anything is sent, so the terminal counts
        // only the first sale's request.
        val zero = pay(sale(0))
        assertEquals("{\"code\":1,\"message\":\"Invalid request. The amount must be greater than 0\"}", zero.toString())
        assertEquals(1, terminal.requests())
    }

    @Test
    fun refundIsApprovedAgainstTheOriginalReference() {
        val data = refund(3).getJSONObject("data")
        assertEquals("RETURN", data.getString("command"))
        assertEquals(3.0, data.getDouble("amount"), 0.0)
        assertEquals("000001", data.getString("origRefNum"))
        assertEquals("E1", data.getString("origEcrRefNum"))
        assertEquals("000001", data.getString("refNum"))
    }

    private fun closeBatch() = answer {
        CloseBatchHandler(app, MethodCall("closeBatch", hashMapOf("config" to config, "request" to hashMapOf("ecrRefNum" to "B1"))), it)
    }.getJSONObject("data")

    @Test
    fun closeBatchCountsAndTotalsWhatWasApprovedSinceTheLastClose() {
        pay(sale(10))
        pay(sale(5.5))
        refund(2)
        val batch = closeBatch()
        // A refund counts as a transaction but subtracts: 10 + 5.5 − 2 = 13.5, reported with two
        // decimals over 3 transactions.
        assertEquals(3, batch.getInt("count"))
        assertEquals("13.50", batch.getString("total"))
        assertEquals("B1", batch.getString("ecrRefNum"))
        // A close resets the batch, so a second close right after reports no transactions and
        // 0.00.
        val next = closeBatch()
        assertEquals(0, next.getInt("count"))
        assertEquals("0.00", next.getString("total"))
    }

    private val header = hashMapOf("title" to "Shop", "address1" to "Street 1", "address2" to "City", "phone" to "555",
        "voucherNumber" to "V7", "station" to "S1", "clientName" to "Ana", "cashierName" to "Luis", "date" to "2024-01-02")

    // single() fails unless the terminal received exactly one voucher.
    private fun printed(): JSONObject = terminal.vouchers().single().getJSONObject("voucher")

    @Test
    fun printCashInOutSendsTheVoucherToTheTerminal() {
        // The static version name ends up in the voucher's systemVersion.
        BaseHandler.APP_VERSION_NAME = "9.8.7"
        val receipt = hashMapOf("header" to header, "code" to "C1",
            "data" to hashMapOf("type" to 1, "amount" to "20.00", "date" to "2024-01-02", "reason" to "Change", "employeeName" to "Luis"))
        val reply = answer {
            CashInOutPrintHandler(app, MethodCall("printCashInOut", hashMapOf("deviceConfig" to config,
                "settings" to hashMapOf<String, Any>(), "receiptData" to receipt)), it)
        }
        assertEquals(0, reply.getInt("code"))
        val voucher = printed()
        assertEquals("Shop", voucher.getJSONObject("header").getString("title"))
        // For a cash in/out receipt, the header code is the receipt's own code.
        assertEquals("C1", voucher.getJSONObject("header").getString("code"))
        assertEquals("20.00", voucher.getString("amount"))
        assertEquals("Change", voucher.getString("reason"))
        assertEquals("9.8.7", voucher.getString("systemVersion"))
    }

    @Test
    fun printKitchenOrderSendsTheOrderToTheTerminal() {
        BaseHandler.APP_VERSION_NAME = "9.8.6"
        val product = hashMapOf("name" to "Soup", "detail" to "no salt", "quantity" to "2", "price" to "3.00",
            "discount" to "0", "total" to "6.00")
        val receipt = hashMapOf("header" to header, "body" to hashMapOf("products" to listOf(product)),
            "zoneName" to "Terrace", "tableName" to "T4")
        val reply = answer {
            KitchenOrderRestaurantPrintHandler(app, MethodCall("printKitchenOrder", hashMapOf("deviceConfig" to config,
                "settings" to hashMapOf<String, Any>(), "receiptData" to receipt)), it)
        }
        assertEquals(0, reply.getInt("code"))
        val voucher = printed()
        // The kitchen order has no code of its own, so its header code is the header's
        // voucherNumber.
        assertEquals("V7", voucher.getJSONObject("header").getString("code"))
        assertEquals("Soup", voucher.getJSONArray("products").getJSONObject(0).getString("name"))
        assertEquals("no salt", voucher.getJSONArray("products").getJSONObject(0).getString("detail"))
        assertEquals("9.8.6", voucher.getString("systemVersion"))
        assertEquals("Terrace", voucher.getString("zoneName"))
        assertEquals("T4", voucher.getString("tableName"))
    }

    @Test
    fun anUnreachableTerminalGetsOneCode1ReplyOnceTheTimeoutHasPassed() {
        // A socket that is bound but never answered lets the connection open and then stalls the
        // read, so only the timeout ends the request.
        ServerSocket(0).use { silent ->
            config["address"] = "127.0.0.1:${silent.localPort}"
            config["timeout"] = 300
            val start = System.currentTimeMillis()
            val reply = pay(sale(1))
            // The reply can't come before the 300 ms timeout has passed.
            assertTrue(System.currentTimeMillis() - start >= 300)
            assertEquals(1, reply.getInt("code"))
            assertTrue(reply.getString("message"), reply.getString("message").contains("timed out"))
        }
        // Nothing listens on the port of a socket that was just closed, so the connection itself
        // fails, and that also gives code 1.
        config["address"] = "127.0.0.1:${ServerSocket(0).use { it.localPort }}"
        assertEquals(1, pay(sale(1)).getInt("code"))
    }
}
