/*
 * Advertises a TCP service on the local network through Android NSD (DNS-SD) and tracks whether it
 * is registered. start swaps out any earlier registration and builds the service name from an
 * instance number; stop unregisters it. Registration callbacks update the two volatile flags,
 * which other threads can read.
 */
package com.melleto.printhub

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log

class HubNsdAdvertiser(context: Context) {

  companion object {
    private const val TAG = "HubNsdAdvertiser"
    /**
     * DNS-SD type; the trailing dot and "_tcp" follow the NsdManager service type format.
     */
    const val SERVICE_TYPE = "_melleto-poshub._tcp."
  }

  private val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
  private var registrationListener: NsdManager.RegistrationListener? = null

  @Volatile
  var advertisedName: String? = null
    private set

  @Volatile
  var isAdvertising: Boolean = false
    private set

  fun start(port: Int, instanceNumber: Int, attributes: Map<String, String>) {
    // Unregisters any earlier listener first, so at most one registration is held through this
    // object.
    stop()
    val serviceName = "MelleTo-POSHub-$instanceNumber"
    val serviceInfo = NsdServiceInfo().apply {
      this.serviceName = serviceName
      serviceType = SERVICE_TYPE
      this.port = port
      for ((key, value) in attributes) {
        // Keys longer than 9 characters and empty values are dropped, and values are cut to 48
        // characters.
        if (key.length <= 9 && value.isNotEmpty()) {
          setAttribute(key, value.take(48))
        }
      }
    }
    val listener = object : NsdManager.RegistrationListener {
      override fun onServiceRegistered(info: NsdServiceInfo) {
        // Records the requested name, which may differ from info.serviceName; both are logged.
        advertisedName = serviceName
        isAdvertising = true
        Log.i(TAG, "NSD registered: ${info.serviceName} (frozen=$serviceName)")
      }

      override fun onRegistrationFailed(info: NsdServiceInfo, errorCode: Int) {
        isAdvertising = false
        Log.w(TAG, "NSD registration failed code=$errorCode")
      }

      override fun onServiceUnregistered(info: NsdServiceInfo) {
        isAdvertising = false
        Log.d(TAG, "NSD unregistered")
      }

      override fun onUnregistrationFailed(info: NsdServiceInfo, errorCode: Int) {
        Log.w(TAG, "NSD unregistration failed code=$errorCode")
      }
    }
    registrationListener = listener
    try {
      nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, listener)
      Log.i(TAG, "advertising as $serviceName ($SERVICE_TYPE :$port)")
    } catch (e: Exception) {
      Log.w(TAG, "registerService failed: $e")
      // Clearing the listener makes a later stop a no-op for this failed attempt.
      registrationListener = null
    }
  }

  fun stop() {
    val listener = registrationListener ?: return
    // Cleared before unregistering, so a repeated stop returns at once; both flags are reset
    // without waiting for the callback.
    registrationListener = null
    try {
      nsdManager.unregisterService(listener)
    } catch (e: Exception) {
      Log.d(TAG, "unregister: $e")
    }
    isAdvertising = false
    advertisedName = null
  }
}
