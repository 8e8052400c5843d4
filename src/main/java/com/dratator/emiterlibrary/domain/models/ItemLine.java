/*
 * Describes one line with its codes, description, unit, amounts and its lists of taxes and extra
 * info. The values arrive through deserialization and are read through getters. The amounts are
 * primitive doubles, so a missing amount reads as 0.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.List;

/**
 * Línea de producto o servicio del documento. total is the line total as given; it is not derived
 * from price, quantity and taxes here.
 */
public class ItemLine {

	private String code; // Código del producto
	private String code1; // Código CPBS abreviado
	private String code2; // Código CPBS completo
	private String description;
	private String unit; // Unidad de medida
	private double quantity;
	private double unitPrice;
	private double discount; // Descuento por unidad
	private double total;
	/**
	 * Either list is null when the input has no such entry, so readers must check before
	 * iterating.
	 */
	private List<Tax> taxes;
	private List<ExtraInfo> extraInfo;

	public String getCode() {
		return code;
	}

	public String getCode1() {
		return code1;
	}

	public String getCode2() {
		return code2;
	}

	public String getDescription() {
		return description;
	}

	public double getDiscount() {
		return discount;
	}

	public List<ExtraInfo> getExtraInfo() {
		return extraInfo;
	}

	public double getQuantity() {
		return quantity;
	}

	public List<Tax> getTaxes() {
		return taxes;
	}

	public double getTotal() {
		return total;
	}

	public String getUnit() {
		return unit;
	}

	public double getUnitPrice() {
		return unitPrice;
	}
}
