/*
 * Starts the invoicing server with one user and one RUC, opens a PaymentTerminal, points
 * HttpRequestTask.baseUrl at the server, builds MainActivity and listens on its event channel.
 * Each call is then sent through the messenger, and the main looper runs until a reply arrives or
 * a minute passes. After that, hostServices starts or destroys the services the app asked for. The
 * terminal and the server are closed in finally even when a call throws.
 */
package start

import android.app.Service
import android.os.Looper
import app.network.HttpRequestTask
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import invoicing.InvoicingService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import terminal.PaymentTerminal
import java.io.File
import java.net.ServerSocket

/**
 * README's start: runs the app under Robolectric (its host here) with the stand-ins, and plays the
 * Dart side with the calls of the JSON file named by -Dcalls, printing each reply and each event
 * as one JSON line. In the file, ${terminal} stands for the payment terminal's address and
 * ${hubPort} for a free port.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    private val gson = Gson()
    /**
     * Keyed by service class name: a second start of the same class reuses its controller, a stop
     * removes and destroys it, and those still here after the last call are destroyed.
     */
    private val services = mutableMapOf<String, ServiceController<out Service>>()

    @Test
    fun start() {
        val service = InvoicingService().user("cajero", "clave1", "155-1-2024", 10)
            .ruc("155-1-2024", "1", "45", "Tienda S.A.", true).start(0)
        val terminal = PaymentTerminal(0)
        HttpRequestTask.baseUrl = service.url()
        try {
            // Without -Dcalls the property is null and File throws before the activity is built;
            // finally still closes terminal and server.
            val text = File(System.getProperty("calls")).readText()
                .replace("\${terminal}", terminal.address())
                .replace("\${hubPort}", ServerSocket(0).use { it.localPort }.toString())
            // setup() runs onCreate, which builds the FlutterEngine and calls
            // configureFlutterEngine, so the messenger read next exists only after it.
            val activity = Robolectric.buildActivity(com.melleto.tablet.MainActivity::class.java).setup().get()
            val messenger = activity.flutterEngine.dartExecutor.binaryMessenger
            // Registered before the first call so events raised by any call are printed; error
            // details are dropped and end of stream is ignored.
            messenger.listen("melleto/print_hub_events", null, object : EventChannel.EventSink {
                override fun success(event: Any?) = println(gson.toJson(mapOf("event" to event)))
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                    println(gson.toJson(mapOf("eventError" to errorCode, "message" to errorMessage)))
                override fun endOfStream() = Unit
            })
            // Each element must be an object with string channel and method, since a missing one
            // makes asString fail on null and ends the run; a missing arguments key is passed as
            // null.
            for (call in JsonParser.parseString(text).asJsonArray) {
                val channel = call.asJsonObject["channel"].asString
                val method = call.asJsonObject["method"].asString
                var reply: Map<String, Any?>? = null
                messenger.invokeMethod(channel, method, plain(call.asJsonObject["arguments"]), object : MethodChannel.Result {
                    override fun success(result: Any?) { reply = mapOf("result" to result) }
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                        reply = mapOf("error" to errorCode, "message" to errorMessage)
                    }
                    override fun notImplemented() { reply = mapOf("error" to "notImplemented") }
                })
                // idle() runs what is queued on the main looper so callbacks posted there fire,
                // and the 5 ms sleep leaves time to other threads; if reply is still null after
                // 60000 ms, the line reads no reply and the next call goes on.
                val end = System.currentTimeMillis() + 60000
                while (reply == null && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(5)
                }
                hostServices()
                // Map plus merges the two, e.g. channel c, method m and result r print as
                // {"channel":"c","method":"m","result":"r"}.
                println(gson.toJson(mapOf("channel" to channel, "method" to method) + (reply ?: mapOf("error" to "no reply"))))
            }
            services.values.forEach { it.destroy() }
        } finally {
            terminal.close()
            service.stop()
        }
    }

    /** Android's part: creates the services that the app starts and destroys those it stops. */
    private fun hostServices() {
        // Robolectric records startService and stopService intents without running services;
        // nextStartedService and nextStoppedService remove and return them in order, so each loop
        // ends at null.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedService ?: break
            // The intent needs an explicit component naming a Service subclass, or !! or
            // asSubclass throws.
            val cls = Class.forName(intent.component!!.className).asSubclass(Service::class.java)
            // startCommand always passes flags 0 and start id 1.
            services.getOrPut(cls.name) { Robolectric.buildService(cls, intent).create() }.withIntent(intent).startCommand(0, 1)
        }
        while (true) {
            val intent = app.nextStoppedService ?: break
            // A stop for a class never started here finds nothing and is skipped.
            services.remove(intent.component!!.className)?.destroy()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** JSON as the Dart side's values: maps, lists, whole numbers as Int. */
    private fun plain(json: JsonElement?): Any? = when {
        json == null || json.isJsonNull -> null
        json.isJsonObject -> HashMap(json.asJsonObject.entrySet().associate { it.key to plain(it.value) })
        json.isJsonArray -> json.asJsonArray.map { plain(it) }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        // Text is tried as Int first: 7 gives 7, 7.5 gives 7.5, and 3000000000 overflows Int so it
        // becomes the Double 3.0E9.
        json.asJsonPrimitive.isNumber -> json.asString.toIntOrNull() ?: json.asDouble
        else -> json.asString
    }
}
