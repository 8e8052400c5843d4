/*
 * Holds the Android context, the incoming Flutter method call and its result callback for
 * subclasses, which implement handle and are started through run.
 */
package com.melleto.main.handlers

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

abstract class BaseHandler(
    val context: Context,
    val call: MethodCall,
    val channel: MethodChannel.Result,
) {
    fun run() = handle()

    abstract fun handle()

    /**
     * Missing dataDir falls back to the app files directory, timeout to 0 and address to an empty
     * string.
     */
    fun getConfig(): PosLinkDeviceConfig {
        val config = (call.arguments as HashMap<String, Any>)["config"] as HashMap<String, Any?>
        return PosLinkDeviceConfig(
            config["dataDir"] as String? ?: context.filesDir.absolutePath,
            config["timeout"] as Int? ?: 0,
            config["address"] as String? ?: ""
        )
    }

    companion object {
        var APP_VERSION_NAME: String = "0.0.0"
    }
}
