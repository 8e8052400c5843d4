/*
 * Relays a folio query to a SingleReply, converting the library's raw string with
 * activity.parseHkaFoliosJson before replying. A parse failure and a library failure both reply
 * with code ERROR getFeFolios, so the caller sees one code for both.
 */
package com.melleto.main

import com.dratator.emiterlibrary.data.CallbackResult

/** [CallbackResult] for fetching FE folios. */
class StartGetFeFoliosCallback(
    private val once: MainActivity.SingleReply,
    private val activity: MainActivity,
) : CallbackResult<String> {

    override fun onSuccess(data: String) {
        try {
            once.success(activity.parseHkaFoliosJson(data))
        } catch (throwable: Throwable) {
            activity.feLog("f", "HKA getFeFolios onSuccess crash: ${throwable.javaClass.simpleName}: ${throwable.message}")
            once.error("ERROR getFeFolios", throwable.message ?: "Unknown error", null)
        }
    }

    override fun onException(throwable: Throwable) {
        activity.feLog("e", "HKA getFeFolios fail: ${throwable.message}")
        once.error("ERROR getFeFolios", throwable.message ?: "Unknown error", null)
    }
}
