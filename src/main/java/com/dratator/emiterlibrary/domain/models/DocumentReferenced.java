/*
 * Builds the XML element that points to an earlier document: the issuer's ruc, business name,
 * issue date and the referenced number nested two levels deep. Fields are filled by the Enterprise
 * constructor or by setters, and getElement builds the element once and caches it. buildElement
 * creates each child in order, while generateContentElement and generateCufeElement produce the
 * nested number. Any failure clears the cache and surfaces as IllegalStateException.
 */
package com.dratator.emiterlibrary.domain.models;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocumentReferenced {
    private int tipoDocumento;
    private RucXml rucEmisor;
    private String razonSocial;
    private Date fechaEmision;
    private String nroDocumento;
    private Element element;

    private Document document;

    /**
     * Only stores the document, which getElement replaces with whatever Document it is given.
     * rucEmisor, razonSocial, fechaEmision and nroDocumento still have to come from setters.
     */
    public DocumentReferenced(Document document){
        this.document = document;

    }

    /**
     * rucEmisor must be set before this runs, otherwise the exception is rethrown and no partly
     * built element is kept.
     */
    private void buildElement(Document document, String ruc_emisor) {
        try {
            // Creates a fresh root that replaces the one getElement just made, so every child
            // below hangs off this one.
            element = document.createElement(ConstantsXml.FIELD_DOCUMENT_REFERENCE);

            // ruc_emisor is the tag name for the ruc child; getElement always passes
            // ConstantsXml.FIELD_DOC_EMIT.
            element.appendChild(rucEmisor.getElement(document, ruc_emisor));

            Element node_aux = document.createElement(ConstantsXml.FIELD_DOC_EMIT_BUSINESS);
            node_aux.appendChild(document.createTextNode(razonSocial));
            element.appendChild(node_aux);

            // Formatted in the zone of the ConstantsXml suffix, so the text names the Date's instant.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("GMT" + ConstantsXml.TIMEZONE_STRING));
            node_aux = document.createElement(ConstantsXml.FIELD_DOC_EMIT_DATE);
            node_aux.appendChild(document.createTextNode(
                    df.format(fechaEmision) + ConstantsXml.TIMEZONE_STRING));
            element.appendChild(node_aux);

            // DOM appendChild moves a node that already has a parent, so the helpers' own appends
            // to element are undone. The final nesting is FIELD_DOC_EMIT_NUM, then
            // FIELD_DOC_EMIT_FE, then FIELD_DOC_EMIT_CUFE holding nroDocumento.
            node_aux = document.createElement(ConstantsXml.FIELD_DOC_EMIT_NUM);
            node_aux.appendChild(generateContentElement(document));
            element.appendChild(node_aux);

        } catch (Exception e) {
            e.printStackTrace();
            element = null;
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps the CUFE element in FIELD_DOC_EMIT_FE and returns the wrapper for the caller to place.
     */
    private Element generateContentElement(Document document) {
        Element feElement = document.createElement(ConstantsXml.FIELD_DOC_EMIT_FE);
        feElement.appendChild(generateCufeElement(document));
        element.appendChild(feElement);
        return feElement;
    }

    /**
     * The text is nroDocumento, so whatever value is set there appears as the CUFE.
     */
    private Element generateCufeElement(Document ddoc) {
        Element cufeElement = ddoc.createElement(ConstantsXml.FIELD_DOC_EMIT_CUFE);
        cufeElement.appendChild(ddoc.createTextNode(nroDocumento));
        element.appendChild(cufeElement);
        return cufeElement;
    }

    /**
     * Builds only on the first call. After a successful build, later calls return the cached
     * element whatever Document they pass.
     */
    public Element getElement(Document document) {
        this.document = document;
        if (this.element == null) {
            this.element = this.document.createElement(ConstantsXml.FIELD_DOCUMENT_REFERENCE);
            buildElement(this.document, ConstantsXml.FIELD_DOC_EMIT);
        }

        return element;
    }

    public java.util.Date getFechaEmision() {
        return fechaEmision;
    }

    public String getNroDocumento() {
        return nroDocumento;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public RucXml getRucEmisor() {
        return rucEmisor;
    }

    public int getTipoDocumento() {
        return tipoDocumento;
    }

    public void setFechaEmision(java.util.Date fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public void setNroDocumento(String nroDocumento) {
        this.nroDocumento = nroDocumento;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public void setRucEmisor(RucXml rucEmisor) {
        this.rucEmisor = rucEmisor;
    }

    public void setTipoDocumento(int tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    /**
     * rucEmisor gets FIELD_DOC_EMIT as its tag, the same name getElement hands to
     * rucEmisor.getElement.
     */
    public DocumentReferenced(Enterprise enterprise, java.util.Date fechaEmision, String nroDocumento) {
        this.rucEmisor = new RucXml(ConstantsXml.FIELD_DOC_EMIT,
                enterprise.getContributorType(), enterprise.getIdentificationNumber(),
                enterprise.getDvId());
        this.razonSocial = enterprise.getSocialReason();
        this.fechaEmision = fechaEmision;
        this.nroDocumento = nroDocumento;
    }

    /**
     * Leaves every field null, including document, so all values must come from setters before
     * getElement is called.
     */
    public DocumentReferenced(){
    }
}
