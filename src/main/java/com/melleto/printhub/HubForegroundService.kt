/*
 * Runs the print hub as a foreground service and exposes it through the static instance. start
 * passes the token, port and advertised fields as extras; onStartCommand swaps in a new server on
 * that port, restarts advertising and then publishes instance. The companion helpers all go
 * through instance, so they do nothing, or return null or false, while no service has started.
 */
package com.melleto.printhub

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import org.json.JSONObject

/**
 * Foreground service that runs the hub: [HubHttpServer] on the given port, its
 * [HubNsdAdvertiser] and one [HubInboxStore]. Started by startHub, stopped by stopHub.
 */
class HubForegroundService : Service() {

  companion object {
    private const val CHANNEL_ID = "print_hub"

    /**
     * Written by the service on the main thread and read by companion calls from any thread.
     */
    @Volatile
    private var instance: HubForegroundService? = null

    fun start(context: Context, token: String, port: Int, instanceNumber: Int, term: String, tid: String, ver: String) {
      val intent = Intent(context, HubForegroundService::class.java)
        .putExtra("token", token)
        .putExtra("port", port)
        .putExtra("instance", instanceNumber)
        .putExtra("term", term)
        .putExtra("tid", tid)
        .putExtra("ver", ver)
      // From API 26 the start must be a foreground start, which requires startForeground soon
      // after; onStartCommand calls it first.
      if (Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent) else context.startService(intent)
    }

    fun stop(context: Context) {
      context.stopService(Intent(context, HubForegroundService::class.java))
    }

    fun isRunning(): Boolean = instance?.server?.isAlive == true

    fun current(): HubForegroundService? = instance

    fun currentAdvertisedName(): String? = instance?.advertiser?.advertisedName

    /**
     * Writes the server's volatile fields, so the next /health or /printers request serves them;
     * without a running server the call does nothing.
     */
    fun updateSnapshot(context: Context, health: String, printers: String) {
      val server = instance?.server ?: return
      server.health = health
      server.printers = printers
    }

    /** Sends the alert to the terminals and sets the job's status in the inbox. */
    fun broadcast(context: Context, alertJson: String) {
      val svc = instance ?: return
      val alert = JSONObject(alertJson)
      // optString gives empty strings for missing fields; malformed alertJson throws JSONException
      // to the caller.
      svc.store.setStatus(alert.optString("idempotencyKey"), alert.optString("status"))
      svc.server?.addAlert(alertJson)
    }
  }

  private lateinit var store: HubInboxStore
  private lateinit var advertiser: HubNsdAdvertiser
  private var server: HubHttpServer? = null

  fun inboxStore(): HubInboxStore = store

  override fun onCreate() {
    super.onCreate()
    store = HubInboxStore(this)
    advertiser = HubNsdAdvertiser(this)
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // Called before the null check, so even a null intent keeps the foreground promise.
    startForeground(1, notification())
    if (intent == null) return START_NOT_STICKY
    val port = intent.getIntExtra("port", 8765)
    // The old server stops first, freeing its port for a restart on the same port.
    server?.stop()
    server = HubHttpServer(port, intent.getStringExtra("token").orEmpty(), store).apply { start() }
    advertiser.start(
      port,
      intent.getIntExtra("instance", 1),
      listOf("term", "tid", "ver").associateWith { intent.getStringExtra(it).orEmpty() },
    )
    // Set after server and advertiser are started, so companion calls see a working hub.
    instance = this
    return START_NOT_STICKY
  }

  override fun onDestroy() {
    // Cleared first, so companion calls stop reaching this service while it shuts down.
    instance = null
    server?.stop()
    advertiser.stop()
    super.onDestroy()
  }

  override fun onBind(intent: Intent?): IBinder? = null

  private fun notification(): Notification {
    val builder = if (Build.VERSION.SDK_INT >= 26) {
      getSystemService(NotificationManager::class.java)?.createNotificationChannel(
        NotificationChannel(CHANNEL_ID, "Print hub", NotificationManager.IMPORTANCE_LOW),
      )
      Notification.Builder(this, CHANNEL_ID)
    } else {
      @Suppress("DEPRECATION")
      Notification.Builder(this)
    }
    return builder
      .setContentTitle("Print hub")
      .setContentText("Receiving print jobs")
      .setSmallIcon(android.R.drawable.stat_sys_download)
      .setOngoing(true)
      .build()
  }
}
