package com.melleto.poslinklib.dto

/** A voucher for cash put into or taken out of the drawer. */
class CashInOutVoucherDto(
    val header: HeaderGeneralVoucherDto,
    val type: Int,
    val amount: String,
    val date: String,
    val reason: String,
    val employeeName: String,
    val systemVersion: String,
)
