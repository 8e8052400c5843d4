/*
 * Turns the outcome of one document emission into a reply on the given SingleReply. On success it
 * records the document number in Preferences, then replies with the returned cufe and qr plus the
 * caller's original jsonData. On failure it replies under ERROR_CODE with a JSON string holding
 * Error, ExceptionType and jsonData, so the caller gets its payload back. A crash inside either
 * handler is logged at level f and reported in that same error shape.
 */
package com.melleto.main

import com.google.gson.Gson
import com.dratator.emiterlibrary.data.CallbackResult
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo

/** [CallbackResult] for emitting a document: maps the result to [MainActivity.SingleReply]. */
class DispatchPosLinkCallback(
    private val activity: MainActivity,
    private val documentNumber: String,
    private val dataGeneralD: String,
    private val once: MainActivity.SingleReply,
) : CallbackResult<ResponseDocumentInfo> {

    override fun onSuccess(data: ResponseDocumentInfo) {
        try {
            // Both writes are skipped when activity.preferences is null, and the reply is still
            // sent.
            activity.preferences?.setLastNumberDoc(documentNumber)
            // Stores the following number, e.g. "1041" stores 1042; a non-numeric documentNumber
            // throws here and reaches the catch, so the caller gets an error although the library
            // reported success.
            activity.preferences?.setNumberPref(documentNumber)
            val wrapperResponse =
                mapOf(
                    "cufe" to data.cufe,
                    "qr" to data.qr,
                    "jsonData" to dataGeneralD,
                )
            once.success(wrapperResponse)
        } catch (throwable: Throwable) {
            activity.feLog(
                "f",
                "HKA emitOffline onSuccess crash doc=$documentNumber: ${throwable.javaClass.simpleName}: ${throwable.message}",
            )
            once.error(
                "ERROR_CODE",
                Gson().toJson(
                    mapOf(
                        "Error" to (throwable.message ?: "Error al procesar respuesta FE"),
                        "ExceptionType" to throwable.javaClass.simpleName,
                        "jsonData" to dataGeneralD,
                    ),
                ),
                null,
            )
        }
    }

    override fun onException(throwable: Throwable) {
        try {
            activity.feLog(
                "e",
                "HKA emitOffline fail doc=$documentNumber: ${throwable.javaClass.simpleName}: ${throwable.message}",
            )
            val errorJson =
                Gson().toJson(
                    mapOf(
                        "Error" to (throwable.message ?: "Ocurrió un error"),
                        "ExceptionType" to throwable.javaClass.simpleName,
                        "jsonData" to dataGeneralD,
                    ),
                )
            once.error("ERROR_CODE", errorJson, null)
        } catch (e: Throwable) {
            activity.feLog("f", "HKA emitOffline onException crash: ${e.javaClass.simpleName}: ${e.message}")
            once.error(
                "ERROR_CODE",
                Gson().toJson(
                    mapOf(
                        "Error" to (e.message ?: "Error FE"),
                        "ExceptionType" to e.javaClass.simpleName,
                        "jsonData" to dataGeneralD,
                    ),
                ),
                null,
            )
        }
    }
}
