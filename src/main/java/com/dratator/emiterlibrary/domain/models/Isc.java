package com.dratator.emiterlibrary.domain.models;

import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Isc {

    private static String FIELD_MONTO = "dValISC";
    private static String FIELD_TASA = "dTasaISC";

    /**
     * This map is public and mutable. Its keys are percentages such as 13.25, the same form the
     * constructor takes.
     */
    public static HashMap<Double, Integer> tasas = new HashMap<Double, Integer>();

    private Element element;
    private double dTasaISC;
    private double dValISC;

    static {
        tasas.put(13.25, 7);
        tasas.put(6.0, 6);
        tasas.put(32.5, 8);
        tasas.put(3.5, 9);
        tasas.put(0.0, 5);
    }

    /**
     * Constructor de objeto ISC
     *
     * @param tasa  Tasa del ISC que se va a aplicar, en porcentaje
     * @param monto Monto total del items
     */
    public Isc(double tasa, double monto) {
        // The rate is stored as a fraction and the tax is rounded to six decimals. A rate of 6 on
        // an amount of 100 gives 0.06 and 6.0.
        dTasaISC = tasa / 100.0;
        dValISC = Math.round((monto * dTasaISC) * 1E06) / 1E06;
    }

    /**
     * Genera una estructura XML para el objeto
     *
     * @param document Documento del XML que envuelve el objeto
     * @return devuelve un elemento XML del objeto
     */
    private Element buildElement(Document document, String TAG) {
        // A negative rate produces no element, and null is returned.
        if (dTasaISC >= 0) {
            Element element = document.createElement(TAG);

            Node node = document.createElement(FIELD_TASA);
            // The rate is written as the double's plain string, for example 0.06, while the amount
            // is fixed to six decimals.
            node.appendChild(document.createTextNode(String.valueOf(dTasaISC)));
            element.appendChild(node);

            Element element1 = document.createElement(FIELD_MONTO);
            XmlValueFormatter.appendFormattedText(Locale.US, "%.6f", new Object[]{
                    dValISC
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

    public double getdTasaISC() {
        return dTasaISC;
    }


    public double getdValISC() {
        return dValISC;
    }

    public void setdTasaISC(double dTasaISC) {
        this.dTasaISC = dTasaISC;
    }


    public void setdValISC(double dValISC) {
        this.dValISC = dValISC;
    }

}
