/*
 * Groups a data directory, timeout and optional device address.
 */
package com.melleto.main.handlers

data class PosLinkDeviceConfig(
    val dataDir: String,
    val timeout: Int,
    val address: String?
)
