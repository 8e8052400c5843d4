/*
 * Collects the data of one line item and serializes it as a gItem DOM element. getElement creates
 * that element, keeps it in a field and lets buildElement append the children in a fixed order.
 * The order is: sequence number, description, optional product code, unit, quantity, the optional
 * dates, classification fields and internal info, then the elements produced by the nested Prices,
 * CodeItems, Itbms and Isc objects. Required children are written whatever the field holds.
 * Optional ones are skipped when null, or also when empty for the product code. The three portal
 * fields never reach the XML.
 */
package com.dratator.emiterlibrary.domain.models;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * gItem
 */
public class Item {

    private static String FIELD_ID = "gItem";

    private static String FIELD_SEC = "dSecItem";
    private static String FIELD_DESC = "dDescProd";
    private static String FIELD_COD = "dCodProd";
    private static String FIELD_UNI = "cUnidad";
    private static String FIELD_CANT = "dCantCodInt";
    private static String FIELD_FECHA_FAB = "dFechaFab";
    private static String FIELD_FECHA_EXP = "dFechaCad";
    private static String FIELD_COD_CPBS_ABR = "dCodCPBSabr";
    private static String FIELD_COD_CPBS = "dCodCPBScmp";
    private static String FIELD_UNI_CPBS = "cUnidadCPBS";
    private static String FIELD_INFO_INT = "dInfEmFE";
    public static String FIELD_PRECIOS = "gPrecios";
    public static String FIELD_COD_VARIOS = "gCodItem";
    public static String FIELD_ISC = "gISCItem";
    private static String FIELD_ITMBS = "gITBMSItem";
    /**
     * Target of every append in buildElement. Only getElement sets it, so buildElement must not
     * run before it.
     */
    private Element element;
    private int dSecItem;
    //1
    private String dDescProd;
    //0-1
    private String dCodProd;
    //1
    private String cUnidad;
    //1
    private double dCantCodInt;
    //0-1
    private Date dFechaFab;
    //0-1
    private Date dFechaCad;
    //0-1
    private String dCodCPBSabr;
    //0-1
    private String dCodCPBScmp;
    //0-1
    private String cUnidadCPBS;
    //0-1
    private String dInfEmFE;
    //1
    private Prices prices;
    /**
     * Optional group of extra item codes, reached through the getCodigosItemVarios and
     * setCodigosItemVarios pair and emitted only when non-null.
     */
    private CodeItems codeItems;
    //0-1
    private Itbms itbms;
    //0-1
    private Isc isc;

    /**
     * Portal identifiers are only stored and returned by accessors; buildElement does not read
     * them.
     */
    private String portalIdWarehouse;
    private String portalGoodOrService;
    private String portalIdProduct;

    private void buildElement(Document document) {

        Locale locale = Locale.US;
        // Both optional dates share one date-only formatter built in Locale.US, so their text does
        // not follow the device locale.
        DateFormat simpleDateFormat = new SimpleDateFormat(ConstantsXml.FORMATO_FECHA, locale);
        //dSecItem
        Element element1 = document.createElement(FIELD_SEC);
        // The sequence number is zero-padded to at least three digits: 7 becomes 007, while 1234
        // stays 1234.
        XmlValueFormatter.appendFormattedText(locale, "%03d", new Object[]{
                dSecItem
        }, document, element1);
        element.appendChild(element1);

        //dDescProd
        Node node = document.createElement(FIELD_DESC);
        // Description and unit are appended unconditionally, so both need values before getElement
        // is called.
        node.appendChild(document.createTextNode(dDescProd));
        element.appendChild(node);

        //dCodProd
        if (!TextUtils.isEmpty(dCodProd)) {
            // Reached only when dCodProd is neither null nor empty. The later optional fields are
            // checked only for null, so an empty string there still produces an empty element.
            node = document.createElement(FIELD_COD);
            node.appendChild(document.createTextNode(dCodProd));
            element.appendChild(node);
        }

        //cUnidad
        node = document.createElement(FIELD_UNI);
        node.appendChild(document.createTextNode(cUnidad));
        element.appendChild(node);

        element1 = document.createElement(FIELD_CANT);

        // Quantity always carries six decimals with a point separator: 2.5 becomes 2.500000 and 3
        // becomes 3.000000.
        XmlValueFormatter.appendFormattedText(locale, "%.6f", new Object[]{
                dCantCodInt
        }, document, element1);
        element.appendChild(element1);
        //dFechaFab
        if(dFechaFab!=null){
            node = document.createElement(FIELD_FECHA_FAB);
            node.appendChild(document.createTextNode(simpleDateFormat.format(dFechaFab)));
            element.appendChild(node);
        }
        //dFechaCad
        if(dFechaCad!=null){
            node = document.createElement(FIELD_FECHA_EXP);
            node.appendChild(document.createTextNode(simpleDateFormat.format(dFechaCad)));
            element.appendChild(node);
        }
        //dCodCPBSabr
        if(dCodCPBSabr!=null){
            // Each of the three classification fields is emitted on its own, so any of them can
            // appear without the others.
            node = document.createElement(FIELD_COD_CPBS_ABR);
            node.appendChild(document.createTextNode(dCodCPBSabr));
            element.appendChild(node);
        }
        //dCodCPBScmp
        if(dCodCPBScmp!=null){
            node = document.createElement(FIELD_COD_CPBS);
            node.appendChild(document.createTextNode(dCodCPBScmp));
            element.appendChild(node);
        }
        //cUnidadCPBS
        if(cUnidadCPBS!=null){
            node = document.createElement(FIELD_UNI_CPBS);
            node.appendChild(document.createTextNode(cUnidadCPBS));
            element.appendChild(node);
        }
        //dInfEmFE
        if (dInfEmFE != null) {
            node = document.createElement(FIELD_INFO_INT);
            node.appendChild(document.createTextNode(dInfEmFE));
            element.appendChild(node);
        }

        // prices is read without a null check, so setPrecios must be called before getElement. Its
        // element always comes before the optional groups.
        element.appendChild(prices.getElement(document));

        //gCodItem
        if (codeItems != null) {
            element.appendChild(codeItems.getElement(document));
        }

        //gITBMSItem
        if (itbms != null && itbms.getElement(document, FIELD_ITMBS) != null) {
            // Itbms yields null when it was built with a null or unknown rate code, and then no
            // gITBMSItem child is added. Otherwise getElement is called again, and that second
            // node is the one appended.
            element.appendChild(itbms.getElement(document, FIELD_ITMBS));
        }

        //gISCItem
        if (isc != null) {
            // The ISC group follows the ITBMS group and carries the rate and amount that Isc
            // computed in its constructor.
            element.appendChild(isc.getElement(document, FIELD_ISC));
        }
    }

    public CodeItems getCodigosItemVarios() {
        return codeItems;
    }

    public Element getElement(Document document) {
        // Each call replaces the stored element with a fresh one from the given document, so the
        // same Item can be rendered into several documents.
        element = document.createElement(FIELD_ID);
        buildElement(document);
        return element;
    }

    public Isc getIsc() {
        return isc;
    }

    public Itbms getItbms() {
        return itbms;
    }

    public String getPortalGoodOrService() {
        return portalGoodOrService;
    }

    public String getPortalIdProduct() {
        return portalIdProduct;
    }

    public String getPortalIdWarehouse() {
        return portalIdWarehouse;
    }

    public Prices getPrecios() {
        return prices;
    }

    public String getcUnidad() {
        return cUnidad;
    }

    public String getcUnidadCPBS() {
        return cUnidadCPBS;
    }

    public double getdCantCodInt() {
        return dCantCodInt;
    }

    public String getdCodCPBSabr() {
        return dCodCPBSabr;
    }

    public String getdCodCPBScmp() {
        return dCodCPBScmp;
    }

    public String getdCodProd() {
        return dCodProd;
    }

    public String getdDescProd() {
        return dDescProd;
    }

    public Date getdFechaCad() {
        return dFechaCad;
    }

    public Date getdFechaFab() {
        return dFechaFab;
    }

    public String getdInfEmFE() {
        return dInfEmFE;
    }

    public int getdSecItem() {
        return dSecItem;
    }

    public void setCodigosItemVarios(CodeItems codeItems) {
        this.codeItems = codeItems;

    }

    public void setIsc(Isc isc) {
        this.isc = isc;
    }

    public void setItbms(Itbms itbms) {
        this.itbms = itbms;
    }

    public void setPortalGoodOrService(String portalGoodOrService) {
        this.portalGoodOrService = portalGoodOrService;
    }

    public void setPortalIdProduct(String portalIdProduct) {
        this.portalIdProduct = portalIdProduct;
    }

    public void setPortalIdWarehouse(String portalIdWarehouse) {
        this.portalIdWarehouse = portalIdWarehouse;
    }

    public void setPrecios(Prices prices) {
        this.prices = prices;
    }

    public void setcUnidad(String cUnidad) {
        this.cUnidad = cUnidad;
    }

    public void setcUnidadCPBS(String cUnidadCPBS) {
        this.cUnidadCPBS = cUnidadCPBS;
    }

    public void setdCantCodInt(double dCantCodInt) {
        this.dCantCodInt = dCantCodInt;
    }

    public void setdCodCPBSabr(String dCodCPBSabr) {
        this.dCodCPBSabr = dCodCPBSabr;
    }

    public void setdCodCPBScmp(String dCodCPBScmp) {
        this.dCodCPBScmp = dCodCPBScmp;
    }

    public void setdCodProd(String dCodProd) {
        this.dCodProd = dCodProd;
    }

    public void setdDescProd(String dDescProd) {
        this.dDescProd = dDescProd;
    }

    public void setdFechaCad(Date dFechaCad) {
        this.dFechaCad = dFechaCad;
    }

    public void setdFechaFab(Date dFechaFab) {
        this.dFechaFab = dFechaFab;
    }

    public void setdInfEmFE(String dInfEmFE) {
        this.dInfEmFE = dInfEmFE;
    }

    public void setdSecItem(int dSecItem) {
        this.dSecItem = dSecItem;
    }
}
