/*
 * Holds the four parts of a location and writes them as one XML element. The values are assigned
 * through setters, and then getElement creates an element under the caller's tag and appends one
 * child per part, always in the same order.
 */
package com.dratator.emiterlibrary.domain.models;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Ubicación (código, corregimiento, distrito y provincia) of an issuer or receiver.
 */
public class Location {

    private String FIELD_ID;
    private String codigoUbicacion;
    private String corregimiento;
    private String distrito;
    private String provincia;

    public Location(String FIELD_ID) {
        this.FIELD_ID = FIELD_ID;
    }

    /**
     * Children are written in the order code, corregimiento, distrito, provincia.
     */
    public Element getElement(Document document, String TAG) {
        // The caller picks the tag, so one class serves both issuer and receiver locations.
        Element element = document.createElement(TAG);
        // Pairs each ConstantsXml child tag with its value; the loop follows the array order, so
        // reordering the rows reorders the XML children.
        String[][] fields = {
                {ConstantsXml.FIELD_COD_UBI, codigoUbicacion},
                {ConstantsXml.FIELD_CORREGIMIENTO, corregimiento},
                {ConstantsXml.FIELD_DISTRITO, distrito},
                {ConstantsXml.FIELD_PROVINCIA, provincia}};
        for (String[] field : fields) {
            Element node = document.createElement(field[0]);
            node.appendChild(document.createTextNode(field[1]));
            element.appendChild(node);
        }
        // Returned detached, so the caller must append it to its parent.
        return element;
    }

    public String getCodigoUbicacion() {
        return codigoUbicacion;
    }

    public String getCorregimiento() {
        return corregimiento;
    }

    public String getDistrito() {
        return distrito;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setCodigoUbicacion(String codigoUbicacion) {
        this.codigoUbicacion = codigoUbicacion;
    }

    public void setCorregimiento(String corregimiento) {
        this.corregimiento = corregimiento;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }
}
