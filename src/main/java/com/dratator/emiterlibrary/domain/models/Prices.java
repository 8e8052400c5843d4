/*
 * Serializes one item's six price amounts into a gPrecios DOM element for an XML document. Callers
 * fill the fields through the setters and then call getElement, which reads them as stored without
 * computing or checking any of them, so the item total is whatever was set rather than a sum of
 * the others.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Prices {

	private static String FIELD_ACARREO = "dPrAcarItem";
	private static String FIELD_ID = "gPrecios";
	private static String FIELD_PRECIO_ITEM = "dPrItem";
	private static String FIELD_PRECIO_UNIT = "dPrUnit";
	private static String FIELD_PRECIO_UNIT_DESC = "dPrUnitDesc";
	private static String FIELD_SEGURO = "dPrSegItem";
	private static String FIELD_TOTAL = "dValTotItem";

	/**
	 * All six amounts start at zero, and getElement writes every one of them, so an unset field
	 * appears as "0.000000" or "0.00" instead of being left out.
	 */
	private double dPrUnit = 0;
	private double dPrUnitDesc = 0;
	private double dPrItem = 0;
	private double dPrAcarItem = 0;
	private double dPrSegItem = 0;
	private double dValTotItem = 0;

	public Prices() {

	}

	/**
	 * Children are appended in a fixed order: unit price, unit discount, item price, carriage,
	 * insurance, total. Locale.US keeps a dot as the decimal separator whatever the default locale
	 * is. The four price and total fields use six decimals, so 3.25 becomes "3.250000", while
	 * carriage and insurance use two.
	 */
	public Element getElement(Document doc) {
		Element rootElement = doc.createElement(FIELD_ID);

		Element elment;
		elment = doc.createElement(FIELD_PRECIO_UNIT);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.6f", new Object[] { dPrUnit }, doc, elment);
		rootElement.appendChild(elment);

		elment = doc.createElement(FIELD_PRECIO_UNIT_DESC);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.6f", new Object[] { dPrUnitDesc }, doc, elment);
		rootElement.appendChild(elment);

		elment = doc.createElement(FIELD_PRECIO_ITEM);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.6f", new Object[] { dPrItem }, doc, elment);
		rootElement.appendChild(elment);

		elment = doc.createElement(FIELD_ACARREO);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dPrAcarItem }, doc, elment);
		rootElement.appendChild(elment);

		elment = doc.createElement(FIELD_SEGURO);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dPrSegItem }, doc, elment);
		rootElement.appendChild(elment);

		elment = doc.createElement(FIELD_TOTAL);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.6f", new Object[] { dValTotItem }, doc, elment);
		rootElement.appendChild(elment);

		return rootElement;
	}

	public double getdPrAcarItem() {
		return dPrAcarItem;
	}

	public double getdPrItem() {
		return dPrItem;
	}

	public double getdPrSegItem() {
		return dPrSegItem;
	}

	public double getdPrUnit() {
		return dPrUnit;
	}

	public double getdPrUnitDesc() {
		return dPrUnitDesc;
	}

	public double getdValTotItem() {
		return dValTotItem;
	}

	public void setdPrAcarItem(double value) {
		dPrAcarItem = value;
	}

	public void setdPrItem(double value) {
		dPrItem = value;
	}

	public void setdPrSegItem(double value) {
		dPrSegItem = value;
	}

	public void setdPrUnit(double value) {
		dPrUnit = value;
	}

	public void setdPrUnitDesc(double value) {
		dPrUnitDesc = value;
	}

	public void setdValTotItem(double value) {
		dValTotItem = value;
	}

}
