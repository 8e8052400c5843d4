/*
 * Keeps a file-backed inbox of print and KDS jobs, plus a map from idempotency key to job number
 * and status that is saved to disk and reloaded when the store is built. Each job is a JSON
 * metadata file, and print jobs also get a raw byte file; both are named by a random UUID.
 * listPending and readMeta/readBin read jobs back, and deleteItem removes them. Map entries expire
 * 30 minutes after their last write. File writes and saving the map share one lock.
 */
package com.melleto.printhub

import android.content.Context
import android.util.Log
import org.json.JSONObject
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** Durable per-job inbox + idempotency map; survives process death. */
class HubInboxStore(context: Context) {

  companion object {
    private const val TAG = "HubInboxStore"
    /**
     * Entries older than this, counted from atMs, are dropped by prune.
     */
    private const val IDEM_TTL_MS = 30 * 60 * 1000L
  }

  data class InboxItem(
    val id: String,
    val kind: String,
    val idempotencyKey: String,
    val metaPath: String,
    val binPath: String?,
    val createdAtMs: Long,
  )

  data class IdemEntry(
    val idUnique: Long,
    val status: String,
    val atMs: Long,
  )

  /**
   * Created at construction, so every later write can assume the directory exists.
   */
  private val root = File(context.filesDir, "print_hub_inbox").apply { mkdirs() }
  private val idemFile = File(root, "idempotency.json")
  /**
   * Concurrent map, so readers need not take the lock; only saving it to disk and writing job
   * files do.
   */
  private val idemMap = ConcurrentHashMap<String, IdemEntry>()
  private val lock = Any()

  init {
    loadIdempotency()
  }

  /**
   * A blank key is ignored, so such a job is written but never deduplicated.
   */
  fun rememberIdempotency(key: String, idUnique: Long, status: String = "pending") {
    if (key.isBlank()) return
    idemMap[key] = IdemEntry(idUnique, status, System.currentTimeMillis())
    persistIdempotency()
  }

  /**
   * Prunes first, so a key idle for more than 30 minutes returns null even if it was never saved
   * as removed.
   */
  fun lookupIdempotency(key: String): IdemEntry? {
    prune()
    return idemMap[key]
  }

  /**
   * Refreshes atMs, so the TTL restarts from the last status change; an unknown key is ignored.
   */
  fun setStatus(key: String, status: String) {
    val prev = idemMap[key] ?: return
    idemMap[key] = prev.copy(status = status, atMs = System.currentTimeMillis())
    persistIdempotency()
  }

  /**
   * The status check ignores case, e.g. "FAILED" matches; removing the entry lets a later lookup
   * of the same key return null.
   */
  fun forgetIfFailed(key: String): Boolean {
    val e = idemMap[key] ?: return false
    if (e.status.lowercase() == "failed" || e.status.lowercase() == "cancelled") {
      idemMap.remove(key)
      persistIdempotency()
      return true
    }
    return false
  }

  fun writePrintJob(
    idempotencyKey: String,
    printerName: String,
    bytes: ByteArray,
    headers: Map<String, String>,
  ): Long {
    val id = UUID.randomUUID().toString()
    // Milliseconds times 1000 plus the low 10 bits of the UUID hash (0..1023), e.g. 5000 ms and
    // hash bits 517 give 5000517.
    val idUnique = System.currentTimeMillis() * 1000L + (id.hashCode() and 0x3FF)
    val binName = "$id.bin"
    val meta = JSONObject().apply {
      put("id", id)
      put("kind", "print")
      put("idempotencyKey", idempotencyKey)
      put("idUnique", idUnique)
      put("printerName", printerName)
      put("createdAtMs", System.currentTimeMillis())
      // A missing header is stored as JSON null, not as an empty string.
      put("document", headers["x-document"] ?: JSONObject.NULL)
      put("typeDocument", headers["x-type-document"] ?: JSONObject.NULL)
      put("traceRef", headers["x-trace-ref"] ?: JSONObject.NULL)
      put("originTerminalId", headers["x-origin-terminal-id"] ?: JSONObject.NULL)
      put("originTerminalName", headers["x-origin-terminal-name"] ?: JSONObject.NULL)
      put("binFile", binName)
    }
    val metaFile = File(root, "$id.json")
    val binFile = File(root, binName)
    synchronized(lock) {
      // The bytes are written before the metadata, so listPending, which scans only .json files,
      // finds a print job only after its .bin exists.
      binFile.writeBytes(bytes)
      metaFile.writeText(meta.toString())
      rememberIdempotency(idempotencyKey, idUnique, "pending")
    }
    Log.i(TAG, "inbox print id=$id bytes=${bytes.size} printer=$printerName")
    return idUnique
  }

  fun writeKdsJob(idempotencyKey: String, bodyJson: String): Long {
    val id = UUID.randomUUID().toString()
    val idUnique = System.currentTimeMillis() * 1000L + (id.hashCode() and 0x3FF)
    // The "kds:" prefix keeps KDS keys apart from print keys in the shared map, so callers must
    // look up KDS jobs by the prefixed key.
    val kdsKey = if (idempotencyKey.isNotBlank()) "kds:$idempotencyKey" else ""
    val meta = JSONObject().apply {
      put("id", id)
      put("kind", "kds")
      put("idempotencyKey", idempotencyKey)
      put("idUnique", idUnique)
      put("createdAtMs", System.currentTimeMillis())
      put("body", bodyJson)
    }
    val file = File(root, "$id.json")
    synchronized(lock) {
      file.writeText(meta.toString())
      if (kdsKey.isNotBlank()) {
        rememberIdempotency(kdsKey, idUnique, "pending")
      }
    }
    Log.i(TAG, "inbox kds id=$id key=$idempotencyKey")
    return idUnique
  }

  fun listPending(): List<InboxItem> {
    val out = mutableListOf<InboxItem>()
    // Oldest first by file modification time; the idempotency file is excluded because it shares
    // the .json suffix.
    root.listFiles { f -> f.isFile && f.name.endsWith(".json") && f.name != "idempotency.json" }
      ?.sortedBy { it.lastModified() }
      ?.forEach { f ->
        try {
          val j = JSONObject(f.readText())
          out.add(
            InboxItem(
              id = j.optString("id"),
              kind = j.optString("kind"),
              idempotencyKey = j.optString("idempotencyKey"),
              metaPath = f.absolutePath,
              binPath = j.optString("binFile", "").takeIf { it.isNotBlank() }?.let { File(root, it).absolutePath },
              createdAtMs = j.optLong("createdAtMs"),
            ),
          )
        } catch (e: Exception) {
          // Corrupt files are skipped but left on disk, so they are met again on each scan.
          Log.w(TAG, "skip corrupt inbox ${f.name}: $e")
        }
      }
    return out
  }

  fun readMeta(metaPath: String): JSONObject? =
    try {
      JSONObject(File(metaPath).readText())
    } catch (e: Exception) {
      null
    }

  fun readBin(binPath: String?): ByteArray? {
    if (binPath.isNullOrBlank()) return null
    return try {
      File(binPath).readBytes()
    } catch (e: Exception) {
      null
    }
  }

  /**
   * Only the files are removed; the idempotency entry stays until it expires.
   */
  fun deleteItem(id: String) {
    synchronized(lock) {
      File(root, "$id.json").delete()
      File(root, "$id.bin").delete()
    }
  }

  private fun prune() {
    val cutoff = System.currentTimeMillis() - IDEM_TTL_MS
    var changed = false
    val it = idemMap.entries.iterator()
    while (it.hasNext()) {
      // The entry is removed through the iterator, which a ConcurrentHashMap allows while other
      // threads write.
      if (it.next().value.atMs < cutoff) {
        it.remove()
        changed = true
      }
    }
    // This re-enters persistIdempotency, which prunes again, finds nothing stale and so does not
    // recurse further.
    if (changed) persistIdempotency()
  }

  private fun loadIdempotency() {
    if (!idemFile.exists()) return
    try {
      val j = JSONObject(idemFile.readText())
      for (key in j.keys()) {
        // getJSONObject throws on a non-object value, which ends the loop but keeps the entries
        // already read.
        val o = j.getJSONObject(key)
        idemMap[key] = IdemEntry(
          idUnique = o.optLong("idUnique"),
          status = o.optString("status", "pending"),
          atMs = o.optLong("atMs"),
        )
      }
    } catch (e: Exception) {
      Log.w(TAG, "load idempotency failed: $e")
    }
  }

  /**
   * The lock is reentrant, so callers already inside synchronized(lock), such as writePrintJob,
   * can call this.
   */
  private fun persistIdempotency(): Unit = synchronized(lock) {
    try {
      prune()
      val root = JSONObject()
      for ((k, v) in idemMap) {
        root.put(
          k,
          JSONObject()
            .put("idUnique", v.idUnique)
            .put("status", v.status)
            .put("atMs", v.atMs),
        )
      }
      idemFile.writeText(root.toString())
    } catch (e: Exception) {
      Log.w(TAG, "persist idempotency failed: $e")
    }
  }
}
