/*
 * Replies to a RUC validation with the library's Ruc object serialized to a JSON string by Gson,
 * or with code ERROR validateRuc and the exception message on failure.
 */
package com.melleto.main

import android.util.Log
import com.google.gson.Gson
import com.dratator.emiterlibrary.data.CallbackResult
import com.dratator.emiterlibrary.domain.models.Ruc

/** [CallbackResult] for RUC validation. */
class ValidateRucCallback(
    private val once: MainActivity.SingleReply,
    private val activity: MainActivity,
) : CallbackResult<Ruc> {

    override fun onSuccess(data: Ruc) {
        try {
            val rucInfoJson = Gson().toJson(data)
            // Writes the full serialized record to logcat at debug level.
            Log.d("validateRuc", "Datos del RUC (JSON): $rucInfoJson")
            once.success(rucInfoJson)
        } catch (throwable: Throwable) {
            activity.feLog("f", "HKA validateRuc onSuccess crash: ${throwable.javaClass.simpleName}: ${throwable.message}")
            // Serialization or reply failures use the same code as the failure path.
            once.error("ERROR validateRuc", throwable.message ?: "Unknown error", null)
        }
    }

    override fun onException(throwable: Throwable) {
        activity.feLog("e", "HKA validateRuc fail: ${throwable.message}")
        once.error("ERROR validateRuc", throwable.message ?: "Unknown error", null)
    }
}
