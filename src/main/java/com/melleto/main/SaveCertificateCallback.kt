/*
 * Bridges certificate saving to two plain callbacks: success ignores the returned string and calls
 * onReady, and failure logs at level e and calls onError with the message or a default text; a
 * throw from onReady also goes to onError.
 */
package com.melleto.main

import com.dratator.emiterlibrary.data.CallbackResult

/** [CallbackResult] for saving the certificate. */
class SaveCertificateCallback(
    private val onReady: () -> Unit,
    private val activity: MainActivity,
    private val onError: (String) -> Unit,
) : CallbackResult<String> {

    override fun onSuccess(data: String) {
        try {
            onReady()
        } catch (e: Throwable) {
            activity.feLog("f", "HKA saveCertificate onReady crash: ${e.javaClass.simpleName}: ${e.message}")
            onError(e.message ?: "Error al continuar tras certificado")
        }
    }

    override fun onException(throwable: Throwable) {
        val msg = throwable.message ?: "Error al guardar certificado"
        activity.feLog("e", "saveCertificate failed: $msg")
        onError(msg)
    }
}
