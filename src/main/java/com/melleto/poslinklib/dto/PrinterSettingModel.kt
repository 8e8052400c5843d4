/*
 * Printer options sent beside each voucher; isValid requires a non-empty macAddress only for type
 * 1 and never checks typeface or cutMode.
 */
package com.melleto.poslinklib.dto

/**
 * Where and how a voucher is printed: type 0 is the terminal's own printer, type 1 a Bluetooth
 * printer at macAddress.
 */
class PrinterSettingModel(
    val type: Int,
    val typeface: Int,
    val greyLevel: Int,
    val cutMode: Int,
    val width: Int,
    val macAddress: String?,
) {
    fun isValid(): Boolean =
        type in 0..1 && greyLevel >= 0 && width >= 0 && (type == 0 || !macAddress.isNullOrEmpty())
}
