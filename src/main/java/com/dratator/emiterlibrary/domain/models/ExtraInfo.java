/*
 * Holds a single text value, filled by deserialization and read through its only getter.
 */
package com.dratator.emiterlibrary.domain.models;

/**
 * Información adicional de una línea; only the first entry's value reaches the item.
 */
public class ExtraInfo {

	private String value;

	public String getValue() {
		return value;
	}
}
