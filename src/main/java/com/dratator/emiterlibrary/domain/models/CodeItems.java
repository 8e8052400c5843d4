/*
 * Builds the gCodItem element of an item line: a GTIN text child followed by its quantity,
 * formatted with two decimals. The outer tag name comes from Item.FIELD_COD_VARIOS, so changing
 * that constant also renames this element.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * gCodItem: código GTIN del ítem y su cantidad en la unidad comercial.
 */
public class CodeItems {
    private static String FIELD_GTIN = "dGTINCom";
    private static String FIELD_CANT = "dCantGTINCom";
    private String dGTINCom;
    /**
     * No constructor or setter is shown for these two fields; left unset, the GTIN is null and the
     * quantity is 0.0.
     */
    private double dCantGTINCom;

    public Element getElement(Document document) {
        Element element = document.createElement(Item.FIELD_COD_VARIOS);
        Node node = document.createElement(FIELD_GTIN);
        node.appendChild(document.createTextNode(dGTINCom));
        element.appendChild(node);

        Element element1 = document.createElement(FIELD_CANT);
        XmlValueFormatter.appendFormattedText(Locale.US, "%.2f", new Object[]{
                dCantGTINCom
        }, document, element1);
        element.appendChild(element1);
        return element;
    }
}
