/*
 * Turns one discount or bonus into a gDescBonif element that holds a detail text child followed by
 * an amount child. getElement only creates nodes in the given Document, so the caller must append
 * the returned element.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * gDescBonif
 */
public class BonusDiscountsXml {
    private static String FIELD_ID = "gDescBonif";
    private static String FIELD_DETALLE = "dDetalDesc";
    private static String FIELD_MONTO = "dValDesc";
    private String dDetalDesc;
    /**
     * A primitive double; the "%.2f" pattern with Locale.US passed below asks for two decimals and
     * a dot separator.
     */
    private double dValDesc;

    public BonusDiscountsXml(String dDetalDesc, double dValDesc) {
        this.dDetalDesc = dDetalDesc;
        this.dValDesc = dValDesc;
    }

    public Element getElement(Document document) {
        Element element = document.createElement(FIELD_ID);
        Node node = document.createElement(FIELD_DETALLE);
        node.appendChild(document.createTextNode(dDetalDesc));
        element.appendChild(node);

        Element element1 = document.createElement(FIELD_MONTO);
        XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[]{
                dValDesc
        }, document, element1);
        element.appendChild(element1);
        return element;
    }
}
