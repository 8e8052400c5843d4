package com.melleto.poslinklib.dto

/** A restaurant order voucher for the kitchen. */
class KitchenOderRestaurantVoucherDto(
    val header: HeaderGeneralVoucherDto,
    val zoneName: String,
    val tableName: String,
    val checkNumber: String,
    val checkName: String,
    val products: List<ProductVoucherDto>,
    val systemVersion: String,
)
