/*
 * One tax of an item line, read-only after deserialization. taxCode is text, while taxRate,
 * taxableAmount and taxTotal are doubles that default to 0 when absent.
 */
package com.dratator.emiterlibrary.domain.models;

/**
 * Impuesto de una línea. taxType "1000" is ITBMS (taxCode is its ConstantsXml rate code) and
 * "2000" is ISC (taxRate is its percentage); taxableAmount is the base and taxTotal the tax.
 */
public class Tax {

	private String taxType;
	private String taxCode;
	private double taxRate;
	private double taxableAmount;
	private double taxTotal;

	public String getTaxCode() {
		return taxCode;
	}

	public double getTaxRate() {
		return taxRate;
	}

	public String getTaxType() {
		return taxType;
	}

	public double getTaxTotal() {
		return taxTotal;
	}

	public double getTaxableAmount() {
		return taxableAmount;
	}
}
