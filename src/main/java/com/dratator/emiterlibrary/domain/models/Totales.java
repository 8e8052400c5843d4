/*
 * Builds the gTot totals element of an XML document from amounts set by callers and from child
 * lists of discounts, payment forms, an optional withholding and payment terms. Payments come in
 * through addPago, which keeps the received total and the change current. getElement then derives
 * the grand total from the item, carriage, insurance and discount totals, and it leaves out
 * optional fields that hold no value. Each child object builds its own element, and children
 * appear in the order they were added.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Invoice totals block. getElement reads and also overwrites dVTot and dVuelto, so values read
 * after serializing can differ from those set before.
 */
public class Totales {

	public static String FIELD_INFO_DESC = "gDescBonif";
	public static String FIELD_INFO_PLAZOS = "gPagPlazo";
	public static String FIELD_PAGOS = "gFormaPago";
	public static String FIELD_RETENCIONES = "gRetenc";
	private static String FIELD_ACARREO = "dTotAcar";
	private static String FIELD_NRO_ITEMS = "dNroItems";
	private static String FIELD_PAGO = "dTotRec";
	private static String FIELD_PLAZO_PAGO = "iPzPag";
	private static String FIELD_SEGURO = "dTotSeg";
	private static String FIELD_TOTAL = "dVTot";
	private static String FIELD_TOTAL_DESC = "dTotDesc";
	private static String FIELD_TOTAL_IMP = "dTotGravado";
	private static String FIELD_TOTAL_ISC = "dTotISC";
	private static String FIELD_TOTAL_ITEMS = "dVTotItems";
	private static String FIELD_TOTAL_ITMBS = "dTotITBMS";
	private static String FIELD_TOTAL_NETO = "dTotNeto";
	private static String FIELD_VUELTO = "dVuelto";
	/**
	 * Unlike the static field names, this root name belongs to the instance, and setFIELD_ID can
	 * replace it before getElement is called.
	 */
	private String FIELD_ID = "gTot";
	private double dTotNeto = 0;
	private double dTotITBMS = 0;
	// -1 marks the ISC total as not set
	private double dTotISC = -1;
	private double dTotGravado = 0;
	private double dTotDesc = 0;
	private double dTotAcar = 0;
	private double dTotSeg = 0;
	private double dVTot = 0;
	private double dTotRec = 0;
	private double dVuelto = 0;
	/**
	 * Written unchanged as the iPzPag text, and setiPzPag replaces this default with any string.
	 */
	private String iPzPag = ConstantsXml.PAGO_INMEDIATO;
	private int dNroItems = 0;
	private double dVTotItems = 0;


	/**
	 * The discount and payment-term lists start empty and grow in call order. setDescuentosXML and
	 * setInfoPagoPlazo replace the list objects themselves, and getDescuentosXML returns the same
	 * list it holds, so changes a caller makes to it show up in the next getElement.
	 */
	private ArrayList<BonusDiscountsXml> discountsXmls = new ArrayList<BonusDiscountsXml>();
	private WithHoldings retenciones;

	/**
	 * getFormaPagos returns this same list, and adding to it directly skips the dTotRec and
	 * dVuelto updates that addPago makes.
	 */
	private ArrayList<PayForm> payForms = new ArrayList<PayForm>();
	private ArrayList<InfoPayTerm> infoPayTerm = new ArrayList<InfoPayTerm>();

	public Totales() {

	}

	public void addDescuentosXML(BonusDiscountsXml descuento) {
		discountsXmls.add(descuento);
	}

	/**
	 * Each payment adds its installment to the received total, then change is recomputed. For
	 * example, dTotRec 100.00, dVTot 90.00 and dTotDesc 5.00 give dVuelto 15.00. This uses dVTot
	 * as stored when the payment is added. getElement recomputes dVTot and then dVuelto from it.
	 */
	public void addPago(PayForm pago) {
		payForms.add(pago);
		dTotRec += pago.getdVlrCuota();
		// Multiplying by 100, rounding with Math.round and dividing by 100 keeps two decimals and
		// rounds halves upward: 12.3456 gives 1234.56, then 1235, then 12.35.
		dTotRec = (double) Math.round((dTotRec) * 100) / 100;
		dVTot = (double) Math.round((dVTot) * 100) / 100;
		dVuelto = (double) Math.round((dTotRec - dVTot+dTotDesc) * 100) / 100;

	}

	public boolean addPagoPlazo(InfoPayTerm pagPlazo) {
		// ArrayList.add always returns true, so the result says nothing about duplicates, and a
		// term added twice is written twice.
		return getInfoPagoPlazo().add(pagPlazo);
	}

	private ArrayList<InfoPayTerm> getInfoPagoPlazo() {
		return infoPayTerm;
	}

	public ArrayList<BonusDiscountsXml> getDescuentosXML() {
		return discountsXmls;
	}

	/**
	 * Children appear in a fixed order. ISC, discount, carriage, insurance and change appear only
	 * when their conditions hold. The discount, payment-form, withholding and payment-term
	 * elements follow the totals. All amounts use two decimals with a dot separator through
	 * Locale.US.
	 */
	public Element getElement(Document doc) {
		Element rootElement = doc.createElement(FIELD_ID);
		Element children;
		children = doc.createElement(FIELD_TOTAL_NETO);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dTotNeto }, doc, children);
		rootElement.appendChild(children);
		children = doc.createElement(FIELD_TOTAL_ITMBS);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dTotITBMS }, doc, children);
		rootElement.appendChild(children);

		// Any negative value, including the -1 default, leaves dTotISC out entirely, while zero is
		// still written as 0.00.
		if (dTotISC >= 0) {
			children = doc.createElement(FIELD_TOTAL_ISC);
			XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dTotISC }, doc, children);
			rootElement.appendChild(children);
		}

		children = doc.createElement(FIELD_TOTAL_IMP);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dTotGravado }, doc, children);
		rootElement.appendChild(children);

		// Zero or negative discount, carriage and insurance totals are omitted, unlike ISC, where
		// zero is written.
		if (dTotDesc > 0) {
			children = doc.createElement(FIELD_TOTAL_DESC);
			XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dTotDesc }, doc, children);
			rootElement.appendChild(children);
		}
		if (dTotAcar > 0) {
			children = doc.createElement(FIELD_ACARREO);
			XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dTotAcar }, doc, children);
			rootElement.appendChild(children);
		}
		if (dTotSeg > 0) {
			children = doc.createElement(FIELD_SEGURO);
			XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dTotSeg }, doc, children);
			rootElement.appendChild(children);
		}

		// Overwrites any value given through setdVTot: items + carriage + insurance - discount.
		// For example, 100 + 5 + 2 - 10 gives 97.00. The new value stays in the field after this
		// call, and the change is recomputed against it.
		dVTot = (double) Math.round((dVTotItems + dTotAcar + dTotSeg - dTotDesc) * 100) / 100;
		// Unlike addPago, this step does not add the discount back: with 100.00 received and a
		// 97.00 total, change is 3.00.
		dVuelto = (double) Math.round((dTotRec - dVTot) * 100) / 100;
		children = doc.createElement(FIELD_TOTAL);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dVTot }, doc, children);
		rootElement.appendChild(children);

		children = doc.createElement(FIELD_PAGO);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dTotRec }, doc, children);
		rootElement.appendChild(children);

		// Change is written only when more was received than the new total. An exact payment of
		// 97.00 against 97.00 leaves dVuelto out, even though the field holds 0.00.
		if (dTotRec > dVTot) {
			children = doc.createElement(FIELD_VUELTO);
			XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dVuelto }, doc, children);
			rootElement.appendChild(children);
		}

		Node nNode = doc.createElement(FIELD_PLAZO_PAGO);
		nNode.appendChild(doc.createTextNode(iPzPag));
		rootElement.appendChild(nNode);

		nNode = doc.createElement(FIELD_NRO_ITEMS);
		nNode.appendChild(doc.createTextNode(dNroItems + ""));
		rootElement.appendChild(nNode);

		children = doc.createElement(FIELD_TOTAL_ITEMS);
		XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[] { dVTotItems }, doc, children);
		rootElement.appendChild(children);

		if (discountsXmls.size() > 0) {
			for (BonusDiscountsXml descXml : discountsXmls) {
				rootElement.appendChild(descXml.getElement(doc));
			}
		}

		if (payForms.size() > 0) {
			for (PayForm pag : payForms) {
				rootElement.appendChild(pag.getElement(doc));
			}
		}

		// When setRetenciones was never called, no gRetenc element is written.
		if (retenciones != null) {
			rootElement.appendChild(retenciones.getElement(doc));
		}

		for (InfoPayTerm pagPlazo : infoPayTerm) {
			rootElement.appendChild(pagPlazo.getElement(doc));
		}

		return rootElement;
	}

	public String getFIELD_ID() {
		return FIELD_ID;
	}

	public ArrayList<PayForm> getFormaPagos() {
		return payForms;
	}

	public WithHoldings getRetenciones() {
		return retenciones;
	}

	public int getdNroItems() {
		return dNroItems;
	}

	public double getdTotAcar() {
		return dTotAcar;
	}

	public double getdTotDesc() {
		return dTotDesc;
	}

	public double getdTotGravado() {
		return dTotGravado;
	}

	/**
	 * Only exactly -1 maps to 0.0. Any other negative value set through setdTotISC is returned as
	 * is, although getElement omits it.
	 */
	public double getdTotISC() {
		if (dTotISC == -1) {
			return 0.0;
		} else {
			return dTotISC;
		}
	}

	public double getdTotITBMS() {
		return dTotITBMS;
	}

	public double getdTotNeto() {
		return dTotNeto;
	}

	public double getdTotRec() {
		return dTotRec;
	}

	public double getdTotSeg() {
		return dTotSeg;
	}

	public double getdVTot() {
		return dVTot;
	}

	public double getdVTotItems() {
		return dVTotItems;
	}

	public double getdVuelto() {
		return dVuelto;
	}

	public String getiPzPag() {
		return iPzPag;
	}

	public void setDescuentosXML(ArrayList<BonusDiscountsXml> descuentos) {
		this.discountsXmls = descuentos;
	}

	public void setFIELD_ID(String value) {
		FIELD_ID = value;
	}

	public void setInfoPagoPlazo(ArrayList<InfoPayTerm> infoPagosPlazo) {
		this.infoPayTerm = infoPagosPlazo;
	}

	public void setRetenciones(WithHoldings retenciones) {
		this.retenciones = retenciones;
	}

	public void setdNroItems(int nroItems) {
		this.dNroItems = nroItems;
	}

	public void setdTotAcar(double acar) {
		this.dTotAcar = acar;
	}

	public void setdTotDesc(double desc) {
		this.dTotDesc = desc;
	}

	public void setdTotGravado(double gravado) {
		this.dTotGravado = gravado;
	}

	public void setdTotISC(double isc) {
		this.dTotISC = isc;
	}

	public void setdTotITBMS(double itbms) {
		this.dTotITBMS = itbms;
	}

	public void setdTotNeto(double neto) {
		this.dTotNeto = neto;
	}

	/**
	 * This replaces the running sum built by addPago, and later payments add to the value set
	 * here.
	 */
	public void setdTotRec(double rec) {
		this.dTotRec = rec;
	}

	public void setdTotSeg(double seg) {
		this.dTotSeg = seg;
	}

	/**
	 * addPago rounds this value and computes change from it, so it must be set before payments are
	 * added if their change is to reflect it.
	 */
	public void setdVTot(double vTot) {
		this.dVTot = vTot;
	}

	public void setdVTotItems(double vTotItems) {
		this.dVTotItems = vTotItems;
	}

	/**
	 * The next addPago or getElement recomputes any value set here.
	 */
	public void setdVuelto(double vuelto) {
		this.dVuelto = vuelto;
	}

	public void setiPzPag(String iPzPag) {
		this.iPzPag = iPzPag;
	}

}
