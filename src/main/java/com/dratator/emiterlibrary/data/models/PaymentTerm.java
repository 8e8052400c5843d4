package com.dratator.emiterlibrary.data.models;

/**
 * Plazo de pago (listaPagoPlazo); the totals never fill it.
 */
public class PaymentTerm {
}
