/*
 * Holds one product tax entry with its code, type, percentage and amount, and does no computation
 * or validation between them.
 */
package com.dratator.emiterlibrary.domain.models;

import java.io.Serializable;

public class ProductTaxModel implements Serializable {

	/**
	 * These are the intended values for taxType, product or department, but nothing here enforces
	 * them, so setTaxType accepts any string.
	 */
	public static final String TYPE_PRODUCT="0";

	public static final String TYPE_DEPARTMENT="1";

	private double taxAmount;
	
	private String taxCode;
	
	private double taxPercent;
	
	private String taxType;

	public ProductTaxModel() {
	}

	public double getTaxAmount() {
		return taxAmount;
	}
	
	public String getTaxCode() {
		return taxCode;
	}

	public double getTaxPercent() {
		return taxPercent;
	}

	public String getTaxType() {
		return taxType;
	}

	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	public void setTaxPercent(double taxPercent) {
		this.taxPercent = taxPercent;
	}

	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}
	
	/**
	 * Sets all four fields at once, whereas the no-argument constructor leaves both strings null
	 * and both numbers zero.
	 */
	public ProductTaxModel(String taxCode, String taxType, double taxPercent, double taxAmount) {
		super();
		this.taxCode = taxCode;
		this.taxType = taxType;
		this.taxPercent = taxPercent;
		this.taxAmount = taxAmount;
	}

	
}
