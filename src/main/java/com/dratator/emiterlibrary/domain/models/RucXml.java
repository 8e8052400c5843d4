/*
 * Holds a contributor type, a RUC and a check digit, set once in the constructor, and writes them
 * as three children of an element whose tag the caller chooses. getElement only creates nodes, so
 * the caller must attach the returned element.
 */
package com.dratator.emiterlibrary.domain.models;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * RUC group: tipo de contribuyente, RUC and dígito verificador, written under the tag given to
 * getElement.
 */
public class RucXml {

    private String FIELD_ID;
    private String dTipoRuc;
    private String dRuc;
    private String dDV;

    public RucXml(String FIELD_ID, String dTipoRuc, String dRuc, String dDV) {
        this.FIELD_ID = FIELD_ID;
        this.dTipoRuc = dTipoRuc;
        this.dRuc = dRuc;
        this.dDV = dDV;
    }

    public Element getElement(Document document, String TAG) {
        Element element = document.createElement(TAG);
        // The rows fix the child order as type, RUC, check digit; changing the row order changes
        // the order in the XML.
        String[][] fields = {
                {ConstantsXml.FIELD_TIPO_RUC, dTipoRuc},
                {ConstantsXml.FIELD_RUC, dRuc},
                {ConstantsXml.FIELD_DV, dDV}};
        for (String[] field : fields) {
            Element node = document.createElement(field[0]);
            node.appendChild(document.createTextNode(field[1]));
            element.appendChild(node);
        }
        return element;
    }

    public String getdDV() {
        return dDV;
    }

    public String getdRuc() {
        return dRuc;
    }

    public String getdTipoRuc() {
        return dTipoRuc;
    }
}
