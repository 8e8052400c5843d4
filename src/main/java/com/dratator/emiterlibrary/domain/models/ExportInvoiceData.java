/*
 * Holds a prebuilt DOM element; getElement returns that same node, not a copy.
 */
package com.dratator.emiterlibrary.domain.models;

import org.w3c.dom.Element;

/**
 * gFExp: datos de la factura de exportación, already built as an element.
 */
public class ExportInvoiceData {
	private Element element;

	public Element getElement() {
		return element;
	}
}
