/*
 * Serializes a withholding code and amount into a gRetenc element, which Totales appends to its
 * totals.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class WithHoldings {

	private static String FIELD_CODIGO = "cCodRetenc";
	private static String FIELD_ID = "gRetenc";
	private static String FIELD_MONTO = "cValRetenc";
	private String cCodRetenc;
	private double cValRetenc;

	public WithHoldings() {

	}

	/**
	 * The code goes in as text unchanged, and the amount uses two decimals with a dot separator,
	 * so 12.5 becomes "12.50".
	 */
	public Element getElement(Document doc) {
		Element root = doc.createElement(FIELD_ID);
		Element nNode;

		nNode = doc.createElement(FIELD_CODIGO);
		nNode.appendChild(doc.createTextNode(cCodRetenc));
		root.appendChild(nNode);

		nNode = doc.createElement(FIELD_MONTO);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { cValRetenc }, doc, nNode);
		root.appendChild(nNode);

		return root;
	}

}
