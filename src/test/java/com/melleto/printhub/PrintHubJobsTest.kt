package com.melleto.printhub

import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

/** The print hub's jobs H1-H5, through the channels HubPrintBridge registers and HTTP on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class PrintHubJobsTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Registering the bridge on a new engine gives this messenger its method and event channels.
   */
  private val messenger = FlutterEngine().also { HubPrintBridge.register(it, app) }.dartExecutor.binaryMessenger
  /**
   * Opening and closing a socket on port 0 picks a free port for the hub to bind.
   */
  private val port = ServerSocket(0).use { it.localPort }
  private val events = mutableListOf<Map<*, *>>()
  private var service: ServiceController<HubForegroundService>? = null

  /** Plays the Dart side: the reply, or the error's code. */
  private fun call(method: String, args: Map<String, Any?> = emptyMap()): Any? {
    // Stays "no reply" unless the bridge answers before invokeMethod returns; every call here
    // relies on that synchronous answer.
    var out: Any? = "no reply"
    messenger.invokeMethod(HubPrintBridge.METHOD_CHANNEL, method, args, object : MethodChannel.Result {
      override fun success(result: Any?) { out = result }
      override fun error(code: String?, message: String?, details: Any?) { out = code }
      override fun notImplemented() { out = "notImplemented" }
    })
    return out
  }

  /** startHub, then Android's part: it creates the service from the intent and starts it. */
  private fun startHub() {
    // Listening before startHub makes sure job events from the hub reach events.
    messenger.listen(HubPrintBridge.EVENT_CHANNEL, null, object : EventChannel.EventSink {
      override fun success(event: Any?) { events.add(event as Map<*, *>) }
      override fun error(code: String?, message: String?, details: Any?) {}
      override fun endOfStream() {}
    })
    // The token "T" is the Bearer value that http sends by default, and instance 3 shows up in
    // advertisedName.
    val args = mapOf("token" to "T", "port" to port, "instance" to 3, "term" to "Caja", "tid" to "t1", "ver" to "1")
    assertEquals(true, call("startHub", args))
    // Robolectric only records the started intent, so the service is built from it and taken
    // through create and startCommand.
    val intent = shadowOf(app).nextStartedService
    service = Robolectric.buildService(HubForegroundService::class.java, intent).create().startCommand(0, 1)
  }

  @After
  fun tearDown() {
    // h1 destroys the service itself and sets it to null, so destroy is skipped there.
    call("stopHub")
    service?.destroy()
  }

  /**
   * Returns the status and the body, reading the error stream for codes 400 and up, where the
   * input stream would throw.
   */
  private fun http(method: String, path: String, body: ByteArray? = null, token: String? = "T", headers: Map<String, String> = emptyMap()): Pair<Int, String> {
    val c = URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection
    c.connectTimeout = 5000
    c.readTimeout = 5000
    c.requestMethod = method
    if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
    headers.forEach(c::setRequestProperty)
    if (body != null) {
      c.doOutput = true
      c.outputStream.use { it.write(body) }
    }
    val code = c.responseCode
    return code to (if (code < 400) c.inputStream else c.errorStream).bufferedReader().readText()
  }

  private fun print(key: String): JSONObject {
    val headers = mapOf("Idempotency-Key" to key, "X-Printer-Name" to "Cocina", "X-Document" to "F-1")
    // Posts three raw bytes as the print job, with the printer name and the document given in
    // headers.
    return JSONObject(http("POST", "/print", byteArrayOf(27, 64, 65), headers = headers).second)
  }

  private fun kds(key: String) =
    JSONObject(http("POST", "/kds", """{"mesa":7}""".toByteArray(), headers = mapOf("Idempotency-Key" to key)).second)

  @Suppress("UNCHECKED_CAST")
  private fun inbox() = call("listInbox") as List<Map<String, Any?>>

  @Test
  fun h1StartAdvertiseStop() {
    // Without a token, startHub answers with the error code NO_TOKEN.
    assertEquals("NO_TOKEN", call("startHub", mapOf("port" to port)))
    startHub()
    assertEquals(true, call("isRunning"))
    assertNotNull(shadowOf(service!!.get()).lastForegroundNotification)
    // The advertised name appears only after the main looper runs.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals("MelleTo-POSHub-3", call("advertisedName"))
    assertEquals(true, call("stopHub"))
    assertEquals(HubForegroundService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    // The stop request only records the intent, so the service is destroyed by hand before
    // isRunning turns false.
    service!!.destroy()
    service = null
    assertEquals(false, call("isRunning"))
    assertEquals(null, call("advertisedName"))
  }

  @Test
  fun h2JobsAcceptedOnceKeptAndTold() {
    startHub()
    val first = print("k1")
    // A repeated key gets the first job's idUnique back instead of creating a new job.
    assertEquals(first.getLong("idUnique"), print("k1").getLong("idUnique"))
    // The same key on /kds makes a separate job, not a duplicate.
    assertEquals(false, kds("k1").getBoolean("duplicate"))
    // A request with no Authorization header is refused with 401 and not stored.
    assertEquals(401, http("POST", "/print", byteArrayOf(1), token = null).first)
    // Two jobs are pending, the print and the kds job; the repeat and the refused request are not
    // among them.
    assertEquals(2, HubForegroundService.current()!!.inboxStore().listPending().size)
    // Events are posted to the main looper and arrive only after it is idled.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf("print", "kds"), events.map { it["kind"] })
    assertEquals(first.getLong("idUnique"), events[0]["idUnique"])
  }

  @Test
  fun h3ListAndDeleteInbox() {
    startHub()
    print("k1")
    kds("k2")
    // The inbox lists jobs in arrival order, so the print job comes before the kds job.
    val (printJob, kdsJob) = inbox()
    // The print body is stored as the Base64 of the posted bytes.
    assertEquals("G0BB", printJob["bytesBase64"])
    assertEquals("Cocina", printJob["printerName"])
    assertEquals("F-1", printJob["document"])
    assertEquals("""{"mesa":7}""", kdsJob["body"])
    // deleteInboxItem without an id is refused with BAD_ARGS.
    assertEquals("BAD_ARGS", call("deleteInboxItem"))
    assertEquals(true, call("deleteInboxItem", mapOf("id" to printJob["id"])))
    assertEquals(listOf("kds"), inbox().map { it["kind"] })
  }

  @Test
  fun h4SnapshotServedByHealthAndPrinters() {
    // Before the hub runs there is nothing to update, so the call answers false.
    assertEquals(false, call("updateSnapshot", mapOf("snapshot" to """{"status":"busy"}""")))
    startHub()
    // Until a snapshot is pushed, /health serves the server's default and /printers serves an
    // empty list.
    assertEquals(200 to HubHttpServer.defaultHealthSnapshot(), http("GET", "/health"))
    assertEquals("""{"printers":[]}""", http("GET", "/printers").second)
    val snapshot = mapOf("snapshot" to """{"status":"busy"}""", "printers" to """{"printers":["Caja"]}""")
    assertEquals(true, call("updateSnapshot", snapshot))
    // After updateSnapshot, both endpoints serve the pushed JSON verbatim.
    assertEquals("""{"status":"busy"}""", http("GET", "/health").second)
    assertEquals("""{"printers":["Caja"]}""", http("GET", "/printers").second)
  }

  @Test
  fun h5StatusAlertsReadBackAndFailedKeyReopens() {
    startHub()
    val first = print("k9").getLong("idUnique")
    // A printed status keeps the key bound to its job, so the next print with k9 returns the same
    // id.
    call("broadcastPrintStatus", mapOf("idempotencyKey" to "k9", "status" to "printed"))
    assertEquals(first, print("k9").getLong("idUnique"))
    // A failed status with a banner is accepted and recorded as an alert.
    assertEquals(true, call("broadcastPrintStatus", mapOf("idempotencyKey" to "k9", "status" to "failed", "banner" to "Sin papel")))
    // Reading alerts since 1 returns the failed-job alert first, with a next value of 2.
    val read = JSONObject(http("GET", "/alerts?since=1").second)
    assertEquals(2, read.getInt("next"))
    val alert = read.getJSONArray("alerts").getJSONObject(0)
    assertEquals("PRINT_JOB_STATUS failed Sin papel", "${alert["alert"]} ${alert["status"]} ${alert["banner"]}")
    // After the failure the key is free again, so the same key now creates a new job.
    assertNotEquals(first, print("k9").getLong("idUnique"))
  }
}
