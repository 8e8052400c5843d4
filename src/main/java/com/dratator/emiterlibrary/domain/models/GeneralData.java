/*
 * Holds the general header values of an electronic document and turns them into one DOM element.
 * The constructor fills defaults from ConstantsXml (test environment, invoice type, number 1,
 * point 1, a random security number, the current time as issue date) and creates an empty receiver
 * Contributor, and the setters replace them. getElement passes the target document to
 * buildElement, which writes each field as a child in a fixed order and skips optional ones that
 * are unset. It then appends the elements built by the issuer, receiver, export data and
 * referenced documents. setInfoReceptor also places the receiver's RUC at the head of the
 * authorized-download list.
 */
package com.dratator.emiterlibrary.domain.models;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.w3c.dom.Element;

/**
 * Mutable builder: set values first, then call getElement once per target DOM document.
 */
public class GeneralData {
	/**
	 * Both hold the result of the latest buildElement call and are replaced on every call, so an
	 * earlier returned element still belongs to the document it was built with.
	 */
	private org.w3c.dom.Document document;
	private org.w3c.dom.Element element;

	private int iAmb;
	private String iTpEmis;
	/**
	 * Null means no contingency date child is written; dMotCont is checked on its own, so either
	 * can appear without the other.
	 */
	private Date dFechaCont;
	private String dMotCont;
	private String iDoc;
	/**
	 * Written zero-padded to ten digits, so 1 becomes "0000000001".
	 */
	private long dNroDF;
	private int dPtoFacDF;
	/**
	 * Written zero-padded to nine digits, so 42 becomes "000000042".
	 */
	private int dSeg;
	private Date dFechaEm;
	private Date dFechaSalida;
	private String iNatOp;
	private String iTipoOp;
	private String iDest;
	private String iFormCAFE;
	private String iEntCAFE;
	private String dEnvFE;
	private String iProGen;
	private String iTipoTranVenta;
	/**
	 * Defaults to an empty string, and an empty value is left out of the XML.
	 */
	private String dInfEmFE;

	private Contributor infoEmisor;
	private Contributor infoReceptor;
	private ExportInvoiceData exportInvoiceData;
	/**
	 * Both lists start empty, never null, unless a setter replaces them.
	 */
	private ArrayList<DocumentReferenced> documentReferenceds;
	private ArrayList<RucXml> rucsAutorizadosDescargas;

	/**
	 * Shared static lookup from a Contributor property key to an issuer tag name, common to every
	 * instance, so changing it affects all users.
	 */
	public static HashMap<String, String> MAP_EMIS = new HashMap<>();
	static {
		MAP_EMIS.put("ruc", "gRucEmi");
		MAP_EMIS.put("razonSocial", "dNombEm");
		MAP_EMIS.put("sucursal", "dSucEm");
		MAP_EMIS.put("coordenadas", "dCoordEm");
		MAP_EMIS.put("direccion", "dDirecEm");
		MAP_EMIS.put("ubicacion", "gUbiEm");
		MAP_EMIS.put("telefono", "dTfnEm");
		MAP_EMIS.put("email", "dCorElectEmi");
	}

	/**
	 * Tag name and key-to-tag map that the constructor hands to the default receiver Contributor.
	 */
	public static String FIELD_REC = "gDatRec";
	public static HashMap<String, String> MAP_REC = new HashMap<>();
	static {
		MAP_REC.put("tipoReceptor", "iTipoRec");
		MAP_REC.put("ruc", "gRucRec");
		MAP_REC.put("razonSocial", "dNombRec");
		MAP_REC.put("direccion", "dDirecRec");
		MAP_REC.put("ubicacion", "gUbiRec");
		MAP_REC.put("telefono", "dTfnRec");
		MAP_REC.put("email", "dCorElectRec");
		MAP_REC.put("pais", "cPaisRec");
		MAP_REC.put("paisOtros", "dPaisRecDesc");
		MAP_REC.put("idForeign", "gIdExt");
	}

	public GeneralData() {
		super();
		Random m = new Random();
		iAmb = ConstantsXml.AMBIENTE_PRUEBAS;
		iTpEmis = ConstantsXml.EMISION_PREVIA_NORMAL;
		dFechaCont = null;
		dMotCont = null;
		iDoc = ConstantsXml.TIPO_FACTURA;
		dNroDF = 1;
		dPtoFacDF = 1;
		// nextInt(ALEATORIO_MAX - 1) yields 0 to ALEATORIO_MAX - 2, and adding 1 gives a value
		// from 1 to ALEATORIO_MAX - 1, so zero is never produced.
		dSeg = m.nextInt(ConstantsXml.ALEATORIO_MAX - 1) + 1;
		dFechaEm = new Date();
		dFechaSalida = null;
		iNatOp = ConstantsXml.OP_VENTA;
		iTipoOp = ConstantsXml.TIPO_OP_VENTA;
		iDest = ConstantsXml.DEST_PANAMA;
		iFormCAFE = ConstantsXml.CIFE_CINTA;
		iEntCAFE = ConstantsXml.ENTREGA_CIFE_PAPEL;
		dEnvFE = ConstantsXml.ENVIO_XML_NORMAL;
		iProGen = ConstantsXml.GENERACION_TERCERO;
		iTipoTranVenta = ConstantsXml.VENTA_GIRO;
		dInfEmFE = "";
		// No issuer by default; setInfoEmisor must be called before getElement, because
		// buildElement calls getElement on it without a null check.
		infoEmisor = null;
		this.infoReceptor = new Contributor(FIELD_REC, MAP_REC);
		exportInvoiceData = null;
		documentReferenceds = new ArrayList<>();
		rucsAutorizadosDescargas = new ArrayList<>();
	}

	/**
	 * Child order follows the append sequence below, so moving a block changes the order of the
	 * produced XML.
	 */
	private void buildElement(org.w3c.dom.Document document) {
		this.document = document;
		element = document.createElement(ConstantsXml.FIELD_GENERAL_DATA);
		Locale locale = Locale.US;
		// Locale.US keeps digits and month text fixed whatever the device locale is. The formatter
		// uses the default time zone, and TIMEZONE_STRING is appended as fixed text rather than
		// derived from the date.
		DateFormat df = new SimpleDateFormat(ConstantsXml.FORMATO_FECHA_HORA, locale);
		Element field = document.createElement(ConstantsXml.FIELD_AMBIENTE);
		field.appendChild(document.createTextNode(iAmb+""));
		element.appendChild(field);
		field = document.createElement(ConstantsXml.FIELD_TIPO_EMISION);
		field.appendChild(document.createTextNode(iTpEmis));
		element.appendChild(field);
		// Optional dates and texts are written only when set; required ones are written as is, so
		// a null String there is passed straight to createTextNode.
		if (dFechaCont != null) {
			field = document.createElement(ConstantsXml.FIELD_FECHA_CONTINGENCIA);
			field.appendChild(document.createTextNode(df.format(dFechaCont) + ConstantsXml.TIMEZONE_STRING));
			element.appendChild(field);
		}
		if (!TextUtils.isEmpty(dMotCont)) {
			field = document.createElement(ConstantsXml.FIELD_MOTIVO_CONTINGENCIA);
			field.appendChild(document.createTextNode(dMotCont));
			element.appendChild(field);
		}
		field = document.createElement(ConstantsXml.FIELD_TIPO_DOCUMENTO);
		field.appendChild(document.createTextNode(iDoc));
		element.appendChild(field);
		field = document.createElement(ConstantsXml.FIELD_NRO_DOCUMENTO);
		// The same Locale.US is used so the padded digits stay ASCII.
		XmlValueFormatter.appendFormattedText(locale, "%010d", new Object[]{dNroDF}, document, field);
		element.appendChild(field);
		field = document.createElement(ConstantsXml.FIELD_PUNTO_FACTURACION);
		XmlValueFormatter.appendFormattedText(locale, "%03d", new Object[]{dPtoFacDF}, document, field);
		element.appendChild(field);
		field = document.createElement(ConstantsXml.FIELD_RANDOM);
		XmlValueFormatter.appendFormattedText(locale, "%09d", new Object[]{dSeg}, document, field);
		element.appendChild(field);
		field = document.createElement(ConstantsXml.FIELD_FECHA_EMISION);
		// The issue date is always written and must be non-null; dFechaSalida below is optional.
		field.appendChild(document.createTextNode(df.format(dFechaEm) + ConstantsXml.TIMEZONE_STRING));
		element.appendChild(field);
		if (dFechaSalida != null) {
			field = document.createElement(ConstantsXml.FIELD_FECHA_SALIDA);
			field.appendChild(document.createTextNode(df.format(dFechaSalida) + ConstantsXml.TIMEZONE_STRING));
			element.appendChild(field);
		}
		field = document.createElement(ConstantsXml.FIELD_NATURALEZA_OP);
		field.appendChild(document.createTextNode(iNatOp));
		element.appendChild(field);
		field = document.createElement(ConstantsXml.FIELD_TIPO_OP);
		field.appendChild(document.createTextNode(iTipoOp));
		element.appendChild(field);
		field = document.createElement(ConstantsXml.FIELD_DESTINO_OP);
		field.appendChild(document.createTextNode(iDest));
		element.appendChild(field);
		field = document.createElement(ConstantsXml.FIELD_FORMATO_CIFE);
		field.appendChild(document.createTextNode(iFormCAFE));
		element.appendChild(field);
		field = document.createElement(ConstantsXml.FIELD_ENTREGA_CIFE);
		field.appendChild(document.createTextNode(iEntCAFE));
		element.appendChild(field);
		field = document.createElement(ConstantsXml.FIELD_ENVIO_FE);
		field.appendChild(document.createTextNode(dEnvFE));
		element.appendChild(field);
		field = document.createElement(ConstantsXml.FIELD_GENERACION_FE);
		field.appendChild(document.createTextNode(iProGen));
		element.appendChild(field);
		// The sale-type child appears only for the OP_VENTA nature; iNatOp must not be null here
		// because equals is called on it.
		if (iNatOp.equals(ConstantsXml.OP_VENTA)) {
			field = document.createElement(ConstantsXml.FIELD_TIPO_VENTA);
			field.appendChild(document.createTextNode(iTipoTranVenta));
			element.appendChild(field);
		}
		if (!TextUtils.isEmpty(dInfEmFE)) {
			field = document.createElement(ConstantsXml.FIELD_INFO_INT_EMIS);
			field.appendChild(document.createTextNode(dInfEmFE));
			element.appendChild(field);
		}
		// Contribuyente Emisor
		element.appendChild(infoEmisor.getElement(document));
		// The receiver is never null by default because the constructor creates one.
		element.appendChild(infoReceptor.getElement(document));
		if (exportInvoiceData != null) {
			element.appendChild(exportInvoiceData.getElement());
		}
		// Each referenced document builds its own element in the same DOM document, in list order.
		if (!documentReferenceds.isEmpty()) {
			for (DocumentReferenced doc : documentReferenceds) {
				element.appendChild(doc.getElement(document));
			}
		}
	}

	/**
	 * Appends to the authorized-download list; duplicates are kept.
	 */
	public boolean add(RucXml e) {
		return rucsAutorizadosDescargas.add(e);
	}

	public boolean addDocumentoReferenciado(DocumentReferenced e) {
		return documentReferenceds.add(e);
	}

	public ExportInvoiceData getDatosFacturasExportacion() {
		return exportInvoiceData;
	}

	/**
	 * Returns the live list, so changes made through it show up in the next build.
	 */
	public ArrayList<DocumentReferenced> getDocumentoReferenciados() {
		return documentReferenceds;
	}

	/**
	 * Rebuilds the whole element from the current field values on each call.
	 */
	public Element getElement(org.w3c.dom.Document document, String tagName) {
		buildElement(document);
		return element;
	}

	public Contributor getInfoEmisor() {
		return infoEmisor;
	}

	public Contributor getInfoReceptor() {
		return infoReceptor;
	}

	public ArrayList<RucXml> getRucsAutorizadosDescargas() {
		return rucsAutorizadosDescargas;
	}

	public String getdEnvFE() {
		return dEnvFE;
	}

	public Date getdFechaCont() {
		return dFechaCont;
	}

	public Date getdFechaEm() {
		return dFechaEm;
	}

	public Date getdFechaSalida() {
		return dFechaSalida;
	}

	public String getdInfEmFE() {
		return dInfEmFE;
	}

	public String getdMotCont() {
		return dMotCont;
	}

	public long getdNroDF() {
		return dNroDF;
	}

	public int getdPtoFacDF() {
		return dPtoFacDF;
	}

	public int getdSeg() {
		return dSeg;
	}

	public int getiAmb() {
		return iAmb;
	}

	public String getiDest() {
		return iDest;
	}

	public String getiDoc() {
		return iDoc;
	}

	public String getiEntCAFE() {
		return iEntCAFE;
	}

	public String getiFormCAFE() {
		return iFormCAFE;
	}

	public String getiNatOp() {
		return iNatOp;
	}

	public String getiProGen() {
		return iProGen;
	}

	public String getiTipoOp() {
		return iTipoOp;
	}

	public String getiTipoTranVenta() {
		return iTipoTranVenta;
	}

	public String getiTpEmis() {
		return iTpEmis;
	}

	public void setDatosFacturasExportacion(ExportInvoiceData datosFacturasExportacion) {
		this.exportInvoiceData = datosFacturasExportacion;
	}

	public void setDocumentoReferenciados(ArrayList<DocumentReferenced> documentoReferenciados) {
		this.documentReferenceds = documentoReferenciados;
	}

	public void setInfoEmisor(Contributor infoEmisor) {
		this.infoEmisor = infoEmisor;
	}

	/**
	 * Each call inserts the given receiver's RUC at index 0 without removing one added earlier, so
	 * calling it twice leaves two entries; infoReceptor must not be null.
	 */
	public void setInfoReceptor(Contributor infoReceptor) {
		this.rucsAutorizadosDescargas.add(0, infoReceptor.getRuc());
		this.infoReceptor = infoReceptor;
	}

	public void setRucsAutorizadosDescargas(ArrayList<RucXml> rucsAutorizadosDescargas) {
		this.rucsAutorizadosDescargas = rucsAutorizadosDescargas;
	}

	public void setdEnvFE(String dEnvFE) {
		this.dEnvFE = dEnvFE;
	}

	public void setdFechaCont(Date dFechaCont) {
		this.dFechaCont = dFechaCont;
	}

	public void setdFechaEm(Date dFechaEm) {
		this.dFechaEm = dFechaEm;
	}

	public void setdFechaSalida(Date dFechaSalida) {
		this.dFechaSalida = dFechaSalida;
	}

	public void setdInfEmFE(String dInfEmFE) {
		this.dInfEmFE = dInfEmFE;
	}

	public void setdMotCont(String dMotCont) {
		this.dMotCont = dMotCont;
	}

	public void setdNroDF(long dNroDF) {
		this.dNroDF = dNroDF;
	}

	public void setdPtoFacDF(int dPtoFacDF) {
		this.dPtoFacDF = dPtoFacDF;
	}

	public void setdSeg(int dSeg) {
		this.dSeg = dSeg;
	}

	public void setiAmb(int iAmb) {
		this.iAmb = iAmb;
	}

	public void setiDest(String iDest) {
		this.iDest = iDest;
	}

	public void setiDoc(String iDoc) {
		this.iDoc = iDoc;
	}

	public void setiEntCAFE(String iEntCAFE) {
		this.iEntCAFE = iEntCAFE;
	}

	public void setiFormCAFE(String iFormCAFE) {
		this.iFormCAFE = iFormCAFE;
	}

	public void setiNatOp(String iNatOp) {
		this.iNatOp = iNatOp;
	}

	public void setiProGen(String iProGen) {
		this.iProGen = iProGen;
	}

	public void setiTipoOp(String iTipoOp) {
		this.iTipoOp = iTipoOp;
	}

	public void setiTipoTranVenta(String iTipoTranVenta) {
		this.iTipoTranVenta = iTipoTranVenta;
	}

	public void setiTpEmis(String iTpEmis) {
		this.iTpEmis = iTpEmis;
	}

}
