/*
 * Connects a Flutter engine to the print hub service. register installs a method-call handler that
 * checks arguments, forwards work to HubForegroundService's static controls and answers through
 * the result callback. It also installs a stream handler that keeps one current event sink. emit
 * passes maps to that sink from any thread by posting to the main looper, and does nothing until
 * Flutter starts listening. The inbox listing reads pending items from the running service's
 * store, or from a new HubInboxStore when no service is running, and flattens each item's metadata
 * into plain maps Flutter can decode.
 */
package com.melleto.printhub

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * Channels between Flutter and [HubForegroundService]:
 * - MethodChannel `melleto/print_hub` — startHub, stopHub, isRunning, advertisedName,
 *   updateSnapshot, broadcastPrintStatus, listInbox, deleteInboxItem
 * - EventChannel `melleto/print_hub_events` — events pushed through [emit]
 */
object HubPrintBridge {
    private const val TAG = "HubPrintBridge"
    const val METHOD_CHANNEL = "melleto/print_hub"
    const val EVENT_CHANNEL = "melleto/print_hub_events"
    /**
     * Main-looper handler lets emit deliver sink calls on the platform thread, whatever thread
     * emit is called from.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var appContext: Context? = null

    /**
     * Holds at most one sink: each onListen replaces the previous one and onCancel clears it, so
     * emit skips events while it is null.
     */
    internal var eventSink: EventChannel.EventSink? = null

    fun register(flutterEngine: FlutterEngine, context: Context) {
        appContext = context.applicationContext
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            METHOD_CHANNEL,
        ).setMethodCallHandler { call, result ->
            when (call.method) {
                "deleteInboxItem" -> {
                    val id = call.argument<String>("id").orEmpty()
                    if (id.isBlank()) {
                        result.error("BAD_ARGS", "id required", null)
                        return@setMethodCallHandler
                    }
                    val svc = HubForegroundService.current()
                    // With no running service instance, a new store on the application context is
                    // used, so deletes still work while the hub is stopped.
                    val store = svc?.inboxStore() ?: HubInboxStore(context.applicationContext)
                    store.deleteItem(id)
                    result.success(true)
                }
                "listInbox" -> {
                    result.success(listInboxPayload(context.applicationContext))
                }
                "startHub" -> {
                    val jwt = call.argument<String>("token").orEmpty()
                    if (jwt.isBlank()) {
                        result.error("NO_TOKEN", "token required", null)
                        return@setMethodCallHandler
                    }
                    // A missing port becomes 8765 and a missing instance becomes 1; a missing
                    // term, tid or ver is passed as an empty string.
                    HubForegroundService.start(
                        context.applicationContext,
                        jwt,
                        call.argument<Int>("port") ?: 8765,
                        call.argument<Int>("instance") ?: 1,
                        call.argument<String>("term").orEmpty(),
                        call.argument<String>("tid").orEmpty(),
                        call.argument<String>("ver").orEmpty(),
                    )
                    result.success(true)
                }
                "isRunning" -> {
                    result.success(HubForegroundService.isRunning())
                }
                "advertisedName" -> {
                    result.success(HubForegroundService.currentAdvertisedName())
                }
                "stopHub" -> {
                    HubForegroundService.stop(context.applicationContext)
                    result.success(true)
                }
                "updateSnapshot" -> {
                    // A stopped hub answers false rather than an error, so Flutter can treat the
                    // call as a no-op.
                    if (!HubForegroundService.isRunning()) {
                        result.success(false)
                        return@setMethodCallHandler
                    }
                    val health = call.argument<String>("snapshot").orEmpty()
                    val printers = call.argument<String>("printers").orEmpty()
                    HubForegroundService.updateSnapshot(
                        context.applicationContext,
                        health.ifBlank { HubHttpServer.defaultHealthSnapshot() },
                        printers.ifBlank { """{"printers":[]}""" },
                    )
                    result.success(true)
                }
                "broadcastPrintStatus" -> {
                    if (!HubForegroundService.isRunning()) {
                        result.success(false)
                        return@setMethodCallHandler
                    }
                    val idem = call.argument<String>("idempotencyKey").orEmpty()
                    val status = call.argument<String>("status").orEmpty()
                    val banner = call.argument<String>("banner")
                    // This check runs after the running check, so while the hub is stopped,
                    // missing arguments still yield false rather than BAD_ARGS.
                    if (idem.isBlank() || status.isBlank()) {
                        result.error("BAD_ARGS", "idempotencyKey and status required", null)
                        return@setMethodCallHandler
                    }
                    val alert = JSONObject()
                        .put("alert", "PRINT_JOB_STATUS")
                        .put("idempotencyKey", idem)
                        .put("status", status)
                    // A null or whitespace-only banner leaves the key out of the alert JSON
                    // entirely.
                    if (!banner.isNullOrBlank()) {
                        alert.put("banner", banner)
                    }
                    HubForegroundService.broadcast(context.applicationContext, alert.toString())
                    result.success(true)
                }
                else -> result.notImplemented()
            }
        }

        EventChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            EVENT_CHANNEL,
        ).setStreamHandler(
            object : EventChannel.StreamHandler {
                override fun onListen(args: Any?, sink: EventChannel.EventSink?) {
                    eventSink = sink
                    Log.d(TAG, "event sink attached")
                }

                override fun onCancel(args: Any?) {
                    eventSink = null
                    Log.d(TAG, "event sink detached")
                }
            },
        )
    }

    fun emit(event: Map<String, Any?>) {
        // Delivery is asynchronous and the sink is read only when the post runs, so an event
        // emitted just before onCancel is dropped.
        mainHandler.post {
            try {
                eventSink?.success(event)
            } catch (e: Exception) {
                // Sink failures are logged and not rethrown, so one bad delivery does not
                // propagate into the main loop.
                Log.w(TAG, "emit failed: $e")
            }
        }
    }

    private fun listInboxPayload(context: Context): List<Map<String, Any?>> {
        val svc = HubForegroundService.current()
        val store = svc?.inboxStore() ?: HubInboxStore(context)
        val items = store.listPending()
        // Items whose metadata cannot be read are left out through mapNotNull; every other item
        // starts with the four common fields.
        return items.mapNotNull { item ->
            val meta = store.readMeta(item.metaPath) ?: return@mapNotNull null
            val base = mutableMapOf<String, Any?>(
                "id" to item.id,
                "kind" to item.kind,
                "idempotencyKey" to item.idempotencyKey,
                "createdAtMs" to item.createdAtMs,
            )
            // Kinds other than print and kds keep only the common fields.
            when (item.kind) {
                "print" -> {
                    base["printerName"] = meta.optString("printerName")
                    base["idUnique"] = meta.optLong("idUnique")
                    base["document"] = nullableString(meta, "document")
                    base["typeDocument"] = nullableString(meta, "typeDocument")
                    base["traceRef"] = nullableString(meta, "traceRef")
                    base["originTerminalId"] = nullableString(meta, "originTerminalId")
                    base["originTerminalName"] = nullableString(meta, "originTerminalName")
                    // bytesBase64 is set only when the binary file could be read; NO_WRAP yields a
                    // single line without newlines.
                    val bytes = store.readBin(item.binPath)
                    if (bytes != null) {
                        base["bytesBase64"] = Base64.encodeToString(bytes, Base64.NO_WRAP)
                    }
                }
                "kds" -> {
                    base["body"] = meta.optString("body")
                    base["idUnique"] = meta.optLong("idUnique")
                }
            }
            base
        }
    }

    private fun nullableString(json: JSONObject, key: String): String? {
        // Absent keys, JSON null and values blank after trimming all become null; for example " A1
        // " gives "A1" and " " gives null.
        if (!json.has(key) || json.isNull(key)) return null
        val v = json.optString(key, "").trim()
        return v.takeIf { it.isNotEmpty() }
    }
}
