package com.melleto.poslinklib.dto

/** The shop and sale lines at the top of a printed voucher. */
class HeaderGeneralVoucherDto(
    val title: String,
    val address1: String,
    val address2: String,
    val phone: String,
    val code: String,
    val station: String,
    val clientName: String,
    val cashierName: String,
    val date: String,
)
