/*
 * Holds one payment form entry, made of a code, an optional description and an amount. It renders
 * the entry as a gFormaPago element with iFormaPago, an optional dFormaPagoDesc and dVlrCuota, in
 * that order.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PayForm {
    private static String FIELD_ID = "gFormaPago";
    private static String FIELD_FORMA_PAGO = "iFormaPago";
    private static String FIELD_DESC_FORMA_PAGO = "dFormaPagoDesc";
    private static String FIELD_MONTO = "dVlrCuota";
    private String iFormaPago;
    private String dFormaPagoDesc;
    private double dVlrCuota;

    public PayForm(String formPay, String descFormPay, double value) {
        iFormaPago = formPay;
        //Dato es opcional
        if (descFormPay != null) dFormaPagoDesc = descFormPay;
        dVlrCuota = value;

    }

    public Element getElement(Document document) {
        Element element = document.createElement(FIELD_ID);
        Node node = document.createElement(FIELD_FORMA_PAGO);
        // The payment code is written unconditionally, so it must be set before getElement.
        node.appendChild(document.createTextNode(iFormaPago));
        element.appendChild(node);

        if (dFormaPagoDesc != null) {
            node = document.createElement(FIELD_DESC_FORMA_PAGO);
            node.appendChild(document.createTextNode(dFormaPagoDesc));
            element.appendChild(node);
        }

        Element element1 = document.createElement(FIELD_MONTO);
        // The amount always carries two decimals under Locale.US, so 12.5 is written as 12.50 with
        // a point separator whatever the device locale is.
        XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[]{
                dVlrCuota
        }, document, element1);
        element.appendChild(element1);
        return element;
    }

    public String getdFormaPagoDesc() {
        return dFormaPagoDesc;
    }

    public double getdVlrCuota() {
        return dVlrCuota;
    }

    public String getiFormaPago() {
        return iFormaPago;
    }

    public void setdFormaPagoDesc(String dFormaPagoDesc) {
        this.dFormaPagoDesc = dFormaPagoDesc;
    }

    public void setdVlrCuota(double dVlrCuota) {
        this.dVlrCuota = dVlrCuota;
    }

    public void setiFormaPago(String iFormaPago) {
        this.iFormaPago = iFormaPago;
    }

}
