/*
 * Holds the sequence number, date and amount of one payment-term entry and renders them as a
 * gPagPlazo DOM element. The children are dSecItem, dFecItPlazo and dValItPlazo, in that order.
 * The number of decimal places for the amount comes from the mutable decimals field, so
 * setDecimals must run before getElement to change it.
 */
package com.dratator.emiterlibrary.domain.models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * gPagPlazo
 */
public class InfoPayTerm {
    private static final String FIELD_FEC_IT_TERM = "dFecItPlazo";
    private static final String FIELD_INF_TERM = "dInfPagPlazo";
    private static final String FIELD_PAY_TERM = "gPagPlazo";
    private static final String FIELD_SEC_ITEM = "dSecItem";
    private static final String FIELD_VAL_IT_TERM = "dValItPlazo";
    private final String infoPayTerm;
    private final Date dateTerm;
    private final double valueTerm;
    private final int sequentialItem;
    private int decimals;

    public InfoPayTerm(int sequentialItem, Date dateTerm, double valueTerm) {
        infoPayTerm = null;
        // Amounts render with two decimals unless setDecimals is called before getElement.
        decimals = 2;
        this.sequentialItem = sequentialItem;
        this.dateTerm = dateTerm;
        this.valueTerm = valueTerm;
    }

    public Date getDateTerm() {
        return dateTerm;
    }

    public int getDecimals() {
        return decimals;
    }

    public Element getElement(Document document) {
        Element element = document.createElement(FIELD_PAY_TERM);
        Node node = document.createElement(FIELD_SEC_ITEM);
        Locale locale = Locale.US;
        // The sequence number is written as plain decimal text with no zero padding, so 3 is
        // written as 3.
        node.appendChild(document.createTextNode(sequentialItem + ""));
        element.appendChild(node);

        Node node1 = document.createElement(FIELD_FEC_IT_TERM);
        // Needs a non-null dateTerm. It is formatted with the shared date-time pattern in
        // Locale.US, then the fixed timezone suffix is appended as text.
        node1.appendChild(document.createTextNode(new SimpleDateFormat(ConstantsXml.FORMATO_FECHA_HORA, locale).format(dateTerm) + ConstantsXml.TIMEZONE_STRING));
        element.appendChild(node1);

        Element element1 = document.createElement(FIELD_VAL_IT_TERM);
        // The pattern is built from decimals at call time: with decimals 3 and valueTerm 1.5 it is
        // %.3f, giving 1.500. A negative count would not form a valid pattern.
        XmlValueFormatter.appendFormattedText(locale, "%." + decimals + "f", new Object[]{
                valueTerm
        }, document, element1);
        element.appendChild(element1);

        if (infoPayTerm != null && infoPayTerm.length() > 0) {
            Node node2 = document.createElement(FIELD_INF_TERM);
            node2.appendChild(document.createTextNode(infoPayTerm));
            element.appendChild(node2);
        }
        return element;
    }

    public String getInfoPayTerm() {
        return infoPayTerm;
    }

    public int getSequentialItem() {
        return sequentialItem;
    }

    public double getValueTerm() {
        return valueTerm;
    }

    /**
     * The value is not checked and affects only later getElement calls.
     */
    public void setDecimals(int i) {
        decimals = i;
    }
}
