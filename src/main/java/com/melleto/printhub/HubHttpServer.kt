/*
 * serve reads the body, checks the bearer token, then routes on method and path. The job routes go
 * through accept, which checks the idempotency key, writes the job and tells Flutter through
 * HubPrintBridge. Alerts sit in a list that only grows under its own lock, and clients page
 * through it with since and next.
 */
package com.melleto.printhub

import fi.iki.elonen.NanoHTTPD
import org.json.JSONArray
import org.json.JSONObject
import java.io.DataInputStream

/**
 * The hub's HTTP intake (NanoHTTPD). Every request must carry `Authorization: Bearer <token>`.
 * - GET /health, GET /printers — the snapshot given by updateSnapshot, else the defaults
 * - POST /print — raw bytes; headers Idempotency-Key, X-Printer-Name and those that
 *   [HubInboxStore.writePrintJob] reads (x-document, x-type-document, x-trace-ref, ...)
 * - POST /kds — a JSON body; header Idempotency-Key
 * - GET /alerts?since=n — the status alerts sent by broadcast, from the n-th on
 */
class HubHttpServer(
  port: Int,
  private val token: String,
  private val store: HubInboxStore,
) : NanoHTTPD(port) {

  companion object {
    fun defaultHealthSnapshot(): String = JSONObject().put("status", "ok").toString()
  }

  @Volatile
  var health: String = defaultHealthSnapshot()

  @Volatile
  var printers: String = """{"printers":[]}"""

  private val alerts = mutableListOf<String>()

  fun addAlert(alertJson: String) {
    synchronized(alerts) { alerts.add(alertJson) }
  }

  override fun serve(session: IHTTPSession): Response {
    val headers = session.headers
    val key = headers["idempotency-key"].orEmpty()
    // The body is read before any answer, so a kept-alive connection stays in step.
    val body = ByteArray(headers["content-length"]?.toIntOrNull() ?: 0)
    DataInputStream(session.inputStream).readFully(body)
    // A wrong or missing token gets 401 on every path, unknown ones included.
    if (headers["authorization"] != "Bearer $token") {
      return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "unauthorized")
    }
    // NanoHTTPD keeps the query string out of uri, so /alerts?since=2 still matches GET /alerts.
    return when ("${session.method} ${session.uri}") {
      "GET /health" -> json(health)
      "GET /printers" -> json(printers)
      "GET /alerts" -> {
        // Example: with five alerts, since=3 returns the last two and next=5, the since for the
        // next poll; a since past the end returns none.
        val since = session.parms["since"]?.toIntOrNull() ?: 0
        synchronized(alerts) {
          json(
            JSONObject()
              .put("next", alerts.size)
              .put("alerts", JSONArray(alerts.drop(since).map { JSONObject(it) }))
              .toString(),
          )
        }
      }
      "POST /print" -> accept("print", key, key) {
        store.writePrintJob(key, headers["x-printer-name"].orEmpty(), body, headers)
      }
      "POST /kds" -> accept("kds", key, "kds:$key") {
        store.writeKdsJob(key, String(body, Charsets.UTF_8))
      }
      else -> newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found")
    }
  }

  /** A key seen before answers with its first idUnique, unless that job failed or was cancelled. */
  private fun accept(kind: String, key: String, storeKey: String, write: () -> Long): Response =
    synchronized(this) {
      // The lock covers lookup and write, so two requests with one key cannot both write a job;
      // when forgetIfFailed returns true, the job is written again under a new idUnique.
      val seen = store.lookupIdempotency(storeKey)
      if (seen != null && !store.forgetIfFailed(storeKey)) {
        return json(JSONObject().put("idUnique", seen.idUnique).put("duplicate", true).toString())
      }
      val idUnique = write()
      // Only newly written jobs reach Flutter; duplicates do not.
      HubPrintBridge.emit(mapOf("kind" to kind, "idempotencyKey" to key, "idUnique" to idUnique))
      json(JSONObject().put("idUnique", idUnique).put("duplicate", false).toString())
    }

  private fun json(text: String): Response =
    newFixedLengthResponse(Response.Status.OK, "application/json", text)
}
