/*
 * Drives MainActivity the way the Flutter side would, by invoking methods on its melleto/fe,
 * melleto/poslink and melleto/print_hub channels through the engine's binary messenger, then
 * checking the replies, logs and stored preferences. Each test gets a local InvoicingService from
 * setUp, whose URL is written into HttpRequestTask.baseUrl, and only then launches the activity.
 * That order makes every network call the activity makes, during or after startup, land on that
 * service. Tests that need a session call signIn after launch, which puts a token from the SDK
 * into the activity's preferences for the fe calls that follow.
 */
package com.melleto.main

import android.content.Context
import android.os.Looper
import app.network.HttpRequestTask
import com.dratator.emiterlibrary.EmitOfflineTest
import com.dratator.emiterlibrary.Recorder
import com.dratator.emiterlibrary.domain.models.Authentication
import com.google.gson.Gson
import com.melleto.main.handlers.BaseHandler
import io.flutter.plugin.common.MethodChannel
import invoicing.InvoicingService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import terminal.PaymentTerminal
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** The app's jobs through MainActivity's channels, as the Flutter side calls them. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown; it answers the activity's HTTP calls.
     */
    private lateinit var service: InvoicingService
    /**
     * Set by launch, which each test calls itself rather than setUp, so the stderr test can wrap
     * startup.
     */
    private lateinit var activity: MainActivity

    /** One reply of a channel call: the value, or "code: message". */
    class Answer : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        /**
         * Set by every outcome; await polls it because replies may be queued on the main looper
         * rather than delivered at once.
         */
        private var done = false
        override fun success(result: Any?) { value = result; done = true }
        override fun error(code: String, message: String?, details: Any?) { error = "$code: $message"; done = true }
        override fun notImplemented() { error = "notImplemented"; done = true }

        /**
         * Polls for up to 20 seconds, idling the main looper on each turn so that replies queued
         * there are delivered, with a 5 ms sleep to let background work progress. Fails the test
         * with "no answer" if nothing arrived.
         */
        fun await(): Answer {
            val end = System.currentTimeMillis() + 20000
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            assertTrue("no answer", done)
            return this
        }
    }

    /**
     * Sends one method call into the engine and blocks until its Answer is filled, so each test
     * line reads as a synchronous request and reply.
     */
    private fun call(channel: String, method: String, args: Any? = null) =
        Answer().also { activity.flutterEngine.dartExecutor.binaryMessenger.invokeMethod(channel, method, args, it) }.await()

    /**
     * Uses the same file name and mode the activity uses for the values checked below, such as
     * lastNumberDoc and numberPref.
     */
    private fun prefs() = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

    /**
     * Authenticates through the activity's SDK with the user registered in setUp and stores the
     * returned token, which later fe calls depend on. It must run after launch because it uses
     * activity.sdk.
     */
    private fun signIn() {
        val token = Recorder<String>()
        activity.sdk.authentication(Gson().toJson(Authentication("cajero", "clave1", "155-1-2024", "1")), token)
        activity.preferences?.token = token.await().value
    }

    @Before
    fun setUp() {
        // The user gets 10 folios, which getFeFolios later reports, and the RUC's check digit 45
        // is what validateRuc returns; start(0) binds a free port.
        service = InvoicingService().user("cajero", "clave1", "155-1-2024", 10)
            .ruc("155-1-2024", "1", "45", "Tienda S.A.", true).start(0)
        // This must happen before launch so that the activity's HTTP client points at this service
        // from its first request.
        HttpRequestTask.baseUrl = service.url()
    }

    private fun launch() {
        // Builds the tablet MainActivity and takes it through its full lifecycle; the assignment
        // compiles only because that class is a subtype of the MainActivity in this package.
        activity = Robolectric.buildActivity(com.melleto.tablet.MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = service.stop()

    @Test
    fun startRegistersTheChannelsAndFiltersVendorTraces() {
        val err = ByteArrayOutputStream()
        val original = System.err
        // Replacing System.err before launch lets the filter the activity installs at startup wrap
        // this capture stream.
        System.setErr(PrintStream(err, true))
        try {
            launch()
            // The two-line trace is swallowed while the line after it passes through, so the
            // captured text holds only "next line\n".
            System.err.print("javax.crypto.BadPaddingException: pad\n\tat vendor.Cipher.doFinal\nnext line\n")
        } finally {
            // Restored in finally so that a failed launch still leaves stderr working for later
            // tests.
            System.setErr(original)
        }
        assertEquals("next line\n", err.toString())
        // The version is set by launch; it is a shared static that PosLinkJobsTest also assigns.
        assertEquals("0.195.331", BaseHandler.APP_VERSION_NAME)
        assertEquals(false, call("melleto/print_hub", "isRunning").value)
        assertEquals(true, call("melleto/fe", "clearFeAuth").value)
        // An unknown method on the poslink channel ends in notImplemented rather than in an error.
        assertEquals("notImplemented", call("melleto/poslink", "unknown").error)
    }

    @Test
    fun authUnlimitedEndsInTheLicenceErrorAndTriesTheNextKeyOnlyAfterAnInvalidPublicKey() {
        launch()
        val keys = listOf(mapOf("label" to "k1", "key" to "key1"), mapOf("label" to "k2", "key" to "key2"))
        // The licence request fails against the local service, so the whole call ends in this
        // error.
        val answer = call("melleto/fe", "authUnlimited", hashMapOf("license" to "licence", "keys" to keys))
        assertEquals("ERROR authUnlimited: Error login Unlimited:Ocurrió un error obteniendo la licencia", answer.error)
        // Collects the FE/auth log messages about rejected keys; each has the form "key=<label>
        // ...", and the label is cut out between "key=" and the next space.
        fun rejected() = ShadowLog.getLogsForTag("FE/auth").map { it.msg }.filter { it.contains("rejected") }
        // Only k1 was tried, because a licence failure stops the loop instead of moving on to k2.
        assertEquals(listOf("k1"), rejected().map { it.substringAfter("key=").substringBefore(" ") })

        // Behind the licence check: a public-key rejection moves on to k2.
        var failed: String? = null
        val pairs = keys.map { it["label"]!! to it["key"]!! }
        // Builds the callback for k1 directly, so that its onException can be fed a public-key
        // failure, which the channel call above never produces.
        RunAuthUnlimitedCallback(activity, "k1", {}, { failed = it }, 0, pairs, "licence")
            .onException(Exception("Error en verificación de licencia (clave pública inválida)"))
        // The next attempt runs through the main looper, so this loop idles it until the failure
        // callback fires, for up to 20 seconds.
        val end = System.currentTimeMillis() + 20000
        while (failed == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // k2 also fails on the licence, so the final failure carries the licence message.
        assertEquals("Error login Unlimited:Ocurrió un error obteniendo la licencia", failed)
        // The last rejected log names k2, which shows that the public-key error moved the attempt
        // on to the next pair.
        assertTrue(rejected().last().startsWith("key=k2 "))
    }

    @Test
    fun emitOfflineRefusesWithTheDataAndAnswersTheDocumentBehindTheCheck() {
        launch()
        signIn()
        val json = EmitOfflineTest::class.java.getResource("/document.json")!!.readText()
        // With the signed-in token but no valid licence, emitOffline replies with an error whose
        // message is "ERROR_CODE: " followed by JSON.
        val refused = call("melleto/fe", "emitOffline", hashMapOf("documentNumber" to "7", "dataGeneralD" to json))
        val error = JSONObject(refused.error!!.removePrefix("ERROR_CODE: "))
        assertEquals("Licencia inválida", error.getString("Error"))
        // The refused data comes back unchanged under jsonData, so the caller still holds the
        // document.
        assertEquals(json, error.getString("jsonData"))

        // emitBehindCheck runs the emission past the licence check and gives the document info
        // that the dispatch callback would receive.
        val info = EmitOfflineTest.emitBehindCheck(activity.sdk, true).value
        val answer = Answer()
        // Feeding that info to the success path for document "7" shows what the app replies and
        // stores once an emission succeeds.
        DispatchPosLinkCallback(activity, "7", json, activity.SingleReply(answer)).onSuccess(info)
        assertEquals(mapOf("cufe" to EmitOfflineTest.CUFE, "qr" to info.qr, "jsonData" to json), answer.value)
        assertEquals("7", prefs().getString("lastNumberDoc", ""))
        // The stored next number is the emitted one plus one, so "7" becomes 8.
        assertEquals(8, prefs().getInt("numberPref", 0))
    }

    @Test
    fun feCallsWithTheStoredToken() {
        launch()
        signIn()
        // These calls reach the service with the token that signIn stored; with no pending
        // documents, emitPending replies with the service's message as an error.
        assertEquals("ERROR EmitPending: No tiene documentos pendientes.", call("melleto/fe", "emitPending").error)
        assertEquals(10, (call("melleto/fe", "getFeFolios").value as Map<*, *>)["folioTotalsAvailable"])
        // validateRuc returns the raw JSON text, and its dv is parsed here.
        val ruc = call("melleto/fe", "validateRuc", hashMapOf("ruc" to "155-1-2024", "dv" to "45")).value as String
        assertEquals("45", JSONObject(ruc).getString("dv"))

        val pfx = File(EmitOfflineTest::class.java.getResource("/signer.pfx")!!.toURI()).path
        // saveCertificate keeps the password and security code in preferences and writes code.txt
        // under the app's external files directory.
        assertEquals(true, call("melleto/fe", "saveCertificate", hashMapOf("path" to pfx, "password" to "secret", "codeSecurity" to "qr-1")).value)
        assertEquals("qr-1", activity.preferences?.codeSecurity)
        assertEquals("secret", activity.preferences?.passwordCertificate)
        assertTrue(File(activity.getExternalFilesDir(null), "documents/data/settings/code.txt").exists())

        // clearFeAuth blanks both the session token and the stored security code.
        assertEquals(true, call("melleto/fe", "clearFeAuth").value)
        assertEquals("", activity.preferences?.token)
        assertEquals("", activity.preferences?.codeSecurity)
    }

    @Test
    fun posLinkChannelRunsEachHandler() {
        launch()
        // Port 0 gives the terminal a free port; it is closed in finally.
        val terminal = PaymentTerminal(0)
        try {
            val config = hashMapOf<String, Any>("address" to terminal.address(), "timeout" to 5000)
            // Every poslink reply is a JSON string, and code 0 means the job succeeded.
            fun code(method: String, args: HashMap<String, Any>) = JSONObject(call("melleto/poslink", method, args).value as String).getInt("code")
            // transType 1 is used for the payment and 2 for the refund below; origRefNum "000001"
            // is the reference the terminal gives the first sale.
            fun sale(type: Int) = hashMapOf("amount" to "5", "tipAmount" to 0, "taxAmount" to 0, "invNum" to "I",
                "ecrRefNum" to "E", "origRefNum" to "000001", "origECRRefNum" to "E", "tenderType" to 1, "transType" to type)
            assertEquals(0, code("payment", hashMapOf("config" to config, "request" to sale(1))))
            assertEquals(0, code("refund", hashMapOf("config" to config, "request" to sale(2))))
            assertEquals(0, code("closeBatch", hashMapOf("config" to config, "request" to hashMapOf("ecrRefNum" to "B"))))
            val header = hashMapOf("title" to "Shop", "address1" to "St", "address2" to "City", "phone" to "5", "voucherNumber" to "V1",
                "station" to "S", "clientName" to "A", "cashierName" to "L", "date" to "2024-01-02")
            val cash = hashMapOf("header" to header, "code" to "C", "data" to hashMapOf("type" to 1, "amount" to "2.00",
                "date" to "2024-01-02", "reason" to "Change", "employeeName" to "L"))
            assertEquals(0, code("printCashInOut", hashMapOf("deviceConfig" to config, "settings" to hashMapOf<String, Any>(), "receiptData" to cash)))
            val order = hashMapOf("header" to header, "body" to hashMapOf("products" to listOf(hashMapOf("name" to "Soup", "detail" to "", "quantity" to "1",
                "price" to "3.00", "discount" to "0", "total" to "3.00"))))
            assertEquals(0, code("printKitchenOrder", hashMapOf("deviceConfig" to config, "settings" to hashMapOf<String, Any>(), "receiptData" to order)))
            // Only the two print jobs leave vouchers; payment, refund and close batch do not.
            assertEquals(2, terminal.vouchers().size)
            // The kitchen order's voucher carries the version set at launch.
            assertEquals("0.195.331", terminal.vouchers()[1].getJSONObject("voucher").getString("systemVersion"))
        } finally {
            terminal.close()
        }
    }
}
