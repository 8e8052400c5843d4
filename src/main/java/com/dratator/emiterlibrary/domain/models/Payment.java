/*
 * Describes one payment of the document. Values come by deserialization and are read through
 * getters; the expiration is a java.util.Date, and the two int fields default to 0 when absent.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.Date;

/**
 * Pago del documento. paymentStatus and paymentExpirationDate together describe a term payment;
 * installments and paymentFrequency (a Calculations.getNextDate code) split it.
 */
public class Payment {

	private String paymentCode; // Forma de pago
	private String paymentDescription;
	/**
	 * A primitive double, so an omitted amount reads as 0.
	 */
	private double paymentAmount;
	private String paymentStatus; // Tiempo de pago
	private Date paymentExpirationDate;
	private int installments; // Cuotas
	private int paymentFrequency;

	public int getInstallments() {
		return installments;
	}

	public double getPaymentAmount() {
		return paymentAmount;
	}

	public String getPaymentCode() {
		return paymentCode;
	}

	public String getPaymentDescription() {
		return paymentDescription;
	}

	public Date getPaymentExpirationDate() {
		return paymentExpirationDate;
	}

	public int getPaymentFrequency() {
		return paymentFrequency;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}
}
