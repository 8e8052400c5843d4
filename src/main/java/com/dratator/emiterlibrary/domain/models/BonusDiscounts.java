/*
 * Has no setters and no constructor arguments, so its fields are filled by reflection, as Gson
 * does.
 */
package com.dratator.emiterlibrary.domain.models;

/**
 * Descuento o bonificación del documento. The amount is kept as text and parsed where it is used.
 */
public class BonusDiscounts {

	private String description;
	private String amount;

	public String getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}
}
