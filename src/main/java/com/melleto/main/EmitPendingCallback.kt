/*
 * Relays the upload of pending documents to a SingleReply: the library's string is returned
 * unchanged on success, and every failure is replied with code ERROR EmitPending and the exception
 * message.
 */
package com.melleto.main

import com.dratator.emiterlibrary.data.CallbackResult

/** [CallbackResult] for emitting pending documents. */
class EmitPendingCallback(
    private val once: MainActivity.SingleReply,
    private val activity: MainActivity,
) : CallbackResult<String> {

    override fun onSuccess(data: String) {
        try {
            once.success(data)
        } catch (throwable: Throwable) {
            activity.feLog(
                "f",
                "HKA emitPending onSuccess crash: ${throwable.javaClass.simpleName}: ${throwable.message}",
            )
            once.error("ERROR EmitPending", throwable.message ?: "Unknown error", null)
        }
    }

    override fun onException(throwable: Throwable) {
        val msg = throwable.message.orEmpty()
        // Spacing does not matter, e.g. "No  tiene documentos pendientes" matches once spaces are
        // removed; a match only lowers the log level to d, and the reply is still an error.
        val noPending =
            msg.contains("No tiene documentos pendientes") ||
                msg.replace(" ", "").contains("Notienedocumentospendientes")
        activity.feLog(
            if (noPending) "d" else "e",
            "HKA emitPending upload failed: ${throwable.javaClass.simpleName}: ${throwable.message}",
        )
        once.error("ERROR EmitPending", throwable.message ?: "Unknown error", null)
    }
}
