/*
 * Hosts the Flutter UI and answers its platform calls. Invoicing calls go through onFeCall to the
 * SDK, and the resulting token, licence, certificate password and security code are kept in
 * Preferences. Terminal calls go to one handler per method name. onCreate fills preferences and
 * sdk before super.onCreate, because sdk is lateinit and onFeCall reads it on the first invoicing
 * call. Each invoicing call gets one SingleReply that all of its SDK callbacks share, so Flutter
 * is answered once however many callbacks fire, and the licence login tries the given keys in
 * order through runAuthUnlimitedTryAt.
 */
package com.melleto.main

import android.os.Bundle
import android.util.Log
import com.dratator.emiterlibrary.domain.models.GeneralDocument
import com.dratator.emiterlibrary.main.SDKContainerImpl
import com.google.gson.Gson
import com.melleto.main.handlers.BaseHandler
import com.melleto.main.handlers.CashInOutPrintHandler
import com.melleto.main.handlers.CloseBatchHandler
import com.melleto.main.handlers.KitchenOrderRestaurantPrintHandler
import com.melleto.main.handlers.PaymentHandler
import com.melleto.main.handlers.RefundHandler
import com.melleto.printhub.HubPrintBridge
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import java.io.File
import java.io.PrintStream
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's base activity: it hosts Flutter and answers the `melleto/fe` (invoicing SDK),
 * `melleto/poslink` (payment terminal) and print hub channels.
 */
open class MainActivity(private val versionName: String) : FlutterActivity() {

    var preferences: Preferences? = null
    lateinit var sdk: SDKContainerImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        // APP_VERSION_NAME is a static, so each onCreate overwrites it with this activity's
        // versionName.
        BaseHandler.APP_VERSION_NAME = versionName
        // The type check keeps a recreated activity from wrapping an already filtered stream a
        // second time.
        if (System.err !is FilteredErr) {
            System.setErr(FilteredErr(System.err))
        }
        preferences = Preferences(this)
        sdk = SDKContainerImpl(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Terminal handlers get the raw MethodChannel.Result, while invoicing calls get it wrapped in
     * SingleReply.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        HubPrintBridge.register(flutterEngine, this)
        MethodChannel(messenger, "melleto/fe").setMethodCallHandler { call, result -> onFeCall(call, SingleReply(result)) }
        MethodChannel(messenger, "melleto/poslink").setMethodCallHandler { call, result ->
            when (call.method) {
                "payment" -> PaymentHandler(this, call, result).run()
                "refund" -> RefundHandler(this, call, result).run()
                "closeBatch" -> CloseBatchHandler(this, call, result).run()
                "printCashInOut" -> CashInOutPrintHandler(this, call, result).run()
                "printKitchenOrder" -> KitchenOrderRestaurantPrintHandler(this, call, result).run()
                else -> result.notImplemented()
            }
        }
    }

    private fun onFeCall(call: MethodCall, once: SingleReply) {
        // Read once per call; until authUnlimited has stored a token, the SDK receives an empty
        // string.
        val token = preferences?.token.orEmpty()
        when (call.method) {
            "authUnlimited" -> {
                val license = call.argument<String>("license").orEmpty()
                // Missing labels or keys become empty strings, e.g.
                // [{"label":"A","key":"k1"},{"key":"k2"}] gives [("A","k1"),("","k2")].
                val keys = call.argument<List<Map<String, String>>>("keys").orEmpty()
                    .map { (it["label"] ?: "") to (it["key"] ?: "") }
                // runAuthUnlimitedTryAt reads keys[0] at once, so an empty list must be answered
                // here.
                if (keys.isEmpty()) {
                    once.error("ERROR authUnlimited", "No keys given", null)
                    return
                }
                // Starts at index 0; the token and licence are stored before Flutter gets the
                // token, so its next call already finds them.
                runAuthUnlimitedTryAt(keys, this, license, { once.error("ERROR authUnlimited", it, null) }, {
                    preferences?.token = it
                    preferences?.license = license
                    once.success(it)
                }, 0)
            }
            "emitOffline" -> {
                val documentNumber = call.argument<String>("documentNumber").orEmpty()
                val json = call.argument<String>("dataGeneralD").orEmpty()
                // Built before parsing, so a Gson failure on malformed JSON also reaches Flutter
                // through this callback instead of escaping the channel handler.
                val callback = DispatchPosLinkCallback(this, documentNumber, json, once)
                try {
                    sdk.emitOffline(token, Gson().fromJson(json, GeneralDocument::class.java), callback)
                } catch (e: Exception) {
                    callback.onException(e)
                }
            }
            "emitPending" -> sdk.emitDocumentsPending(token, EmitPendingCallback(once, this))
            "getFeFolios" -> sdk.getFolios(token, StartGetFeFoliosCallback(once, this))
            "validateRuc" -> sdk.validateRuc(
                token, call.argument<String>("ruc"), call.argument<String>("dv"), ValidateRucCallback(once, this),
            )
            "saveCertificate" -> {
                val password = call.argument<String>("password").orEmpty()
                val code = call.argument<String>("codeSecurity").orEmpty()
                // Both steps share this onError, so either failure answers with the code ERROR
                // saveCertificate.
                val onError: (String) -> Unit = { once.error("ERROR saveCertificate", it, null) }
                // The certificate first, then the security code that signs the QR.
                sdk.saveCertificate(File(call.argument<String>("path").orEmpty()), password, SaveCertificateCallback({
                    sdk.saveCodeQR(code, SaveCertificateCallback({
                        // Password and code are stored only here, inside the second step's
                        // success, so a failed save leaves the stored values as they were.
                        preferences?.passwordCertificate = password
                        preferences?.codeSecurity = code
                        once.success(true)
                    }, this, onError))
                }, this, onError))
            }
            "clearFeAuth" -> {
                preferences?.clearFeAuth()
                once.success(true)
            }
            else -> once.notImplemented()
        }
    }

    /** Logs an FE message at the level given: d, i, w, e, or f (failure). */
    fun feLog(level: String, msg: String) {
        // Any level not listed, "e" included, logs as an error.
        when (level) {
            "d" -> Log.d(FE_TAG, msg)
            "i" -> Log.i(FE_TAG, msg)
            "w" -> Log.w(FE_TAG, msg)
            "f" -> Log.wtf(FE_TAG, msg)
            else -> Log.e(FE_TAG, msg)
        }
    }

    fun feLogInternalAuth(msg: String) {
        Log.d("$FE_TAG/auth", msg)
    }

    /** True for the SDK's rejection of a licence whose key is not the given public key's. */
    fun isInvalidPublicKey(msg: String): Boolean = msg.contains("clave pública inválida", ignoreCase = true)

    /** The folios' JSON as a map for Flutter. */
    fun parseHkaFoliosJson(json: String): Map<String, Any?> {
        // Only top-level keys are copied: nested objects and arrays stay JSONObject and JSONArray
        // values, JSON null stays JSONObject.NULL, and invalid JSON throws JSONException.
        val folios = JSONObject(json)
        return folios.keys().asSequence().associateWith { folios.get(it) }
    }

    /** Answers a channel call once; later answers are dropped. */
    inner class SingleReply(private val result: MethodChannel.Result) {
        /**
         * compareAndSet lets only the first of success, error or notImplemented through, even when
         * callbacks race on different threads; a Flutter Result must not be answered twice.
         */
        private val answered = AtomicBoolean(false)

        fun success(value: Any?) {
            if (answered.compareAndSet(false, true)) result.success(value)
        }

        fun error(code: String, message: String?, details: Any?) {
            if (answered.compareAndSet(false, true)) result.error(code, message, details)
        }

        fun notImplemented() {
            if (answered.compareAndSet(false, true)) result.notImplemented()
        }
    }

    /** System.err with vendor BadPadding stack traces dropped. */
    private class FilteredErr(err: PrintStream) : PrintStream(VendorStackTraceFilter(err), true)

    companion object {
        private const val FE_TAG = "FE"

        /** Tries authUnlimited with the key at index; RunAuthUnlimitedCallback moves on to the next. */
        fun runAuthUnlimitedTryAt(
            keys: List<Pair<String, String>>,
            activity: MainActivity,
            license: String,
            onFail: (String) -> Unit,
            onOk: (String) -> Unit,
            index: Int,
        ) {
            // index must be below keys.size, or keys[index] throws IndexOutOfBoundsException
            // before the SDK is called.
            val (label, key) = keys[index]
            activity.sdk.authUnlimited(
                license, key, RunAuthUnlimitedCallback(activity, label, onOk, onFail, index, keys, license),
            )
        }
    }
}
