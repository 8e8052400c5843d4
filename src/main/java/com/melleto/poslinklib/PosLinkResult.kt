/*
 * Carries a terminal call's outcome to the handlers; toString always writes code and message, and
 * adds data only when it is present.
 */
package com.melleto.poslinklib

import com.google.gson.JsonObject

/** The outcome of a PosLinkLib call: code 0 with the terminal's answer in data, code 1 with a message. */
class PosLinkResult(val code: Int, val message: String?, val data: JsonObject? = null) {
    /** The JSON string that the handlers pass to Flutter. */
    override fun toString(): String = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        data?.let { add("data", it) }
    }.toString()
}
