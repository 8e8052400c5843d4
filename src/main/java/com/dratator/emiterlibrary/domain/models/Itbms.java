package com.dratator.emiterlibrary.domain.models;

import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Itbms {
    /**
     * Both maps are keyed by the same rate codes from ConstantsXml.
     */
    public static HashMap<String, Double> tasas = new HashMap<String, Double>();
    public static HashMap<String, String> idTasas = new HashMap<String, String>();
    private static String FIELD_MONTO = "dValITBMS";
    private static String FIELD_TASA = "dTasaITBMS";
    private String dTasaITBMS;
    private double dValITBMS;

    static {
        tasas.put(ConstantsXml.ITBMS_0, 0.00);
        tasas.put(ConstantsXml.ITBMS_7, 0.07);
        tasas.put(ConstantsXml.ITBMS_10, 0.10);
        tasas.put(ConstantsXml.ITBMS_15, 0.15);
        idTasas.put(ConstantsXml.ITBMS_0, "E");
        idTasas.put(ConstantsXml.ITBMS_7, "A");
        idTasas.put(ConstantsXml.ITBMS_10, "B");
        idTasas.put(ConstantsXml.ITBMS_15, "C");
    }

    /**
     * Constructor de objeto ITBMS
     *
     * @param tax    Codigo de la tasa del ITBMS que se va a aplicar, utilizando la ConstantsXml
     * @param amount Monto total del items
     */
    public Itbms(String tax, double amount) {

        // An unknown or null code leaves both fields at their defaults, so no element is produced
        // later. A known code must parse as an integer, or parseInt throws.
        if (tax != null && tasas.get(tax) != null) {
            // The emitted rate is the code minus one with a leading zero. A code that parses to 3
            // yields "02".
            dTasaITBMS = "0" + (Integer.parseInt(tax) - 1);
            // The product is rounded to six decimals. 100 at the 0.07 rate computes as
            // 7.000000000000001 and is stored as 7.0.
            dValITBMS = Math.round(((amount * tasas.get(tax))) * 1E06) / 1E06;
        }
    }

    /**
     * Genera una estructura XML para el objeto
     *
     * @param document Documento del XML que envuelve el objeto
     * @return devuelve un elemento XML del objeto
     */
    private Element buildElement(Document document, String TAG) {
        // A null rate code returns null, and Item checks for that before appending.
        if (dTasaITBMS != null) {
            Element element = document.createElement(TAG);

            Node node = document.createElement(FIELD_TASA);
            node.appendChild(document.createTextNode(String.valueOf(dTasaITBMS)));
            element.appendChild(node);

            Element element1 = document.createElement(FIELD_MONTO);
            XmlValueFormatter.appendFormattedText(Locale.US, "%.6f", new Object[]{
                    dValITBMS
            }, document, element1);

            element.appendChild(element1);
            return element;
        } else {
            return null;
        }
    }

    public Element getElement(Document document, String TAG) {
        return buildElement(document, TAG);
    }

    public String getdTasaITBMS() {
        return dTasaITBMS;
    }


    public double getdValITBMS() {
        return dValITBMS;
    }

    public void setdTasaITBMS(String dTasaITBMS) {
        this.dTasaITBMS = dTasaITBMS;
    }


    public void setdValITBMS(double dValITBMS) {
        this.dValITBMS = dValITBMS;
    }

}
