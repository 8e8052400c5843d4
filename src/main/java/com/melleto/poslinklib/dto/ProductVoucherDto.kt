package com.melleto.poslinklib.dto

/** One product line of a voucher, as the text to print. */
class ProductVoucherDto(
    val name: String,
    val detail: String,
    val quantity: String,
    val price: String,
    val discount: String,
    val total: String,
)
