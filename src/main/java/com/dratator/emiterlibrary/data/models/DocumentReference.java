/*
 * Describes an earlier fiscal document that a new one refers to, serialized by Gson with Spanish
 * keys. Built from a DocumentReferenced, it turns the emission date into timestamp text with an
 * explicit offset and uses the referenced document number as the referenced CUFE.
 */
package com.dratator.emiterlibrary.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.DocumentReferenced;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DocumentReference {

    @Expose
    @SerializedName("fechaEmisionDocFiscalReferenciado")
    private String dateEmissionDocument = null;

    @SerializedName("nroFacturaImpFiscal")
    @Expose
    private String fiscalNumber = null;

    @SerializedName("nroFacturaPapel")
    @Expose
    private String paperNumber = null;

    @Expose
    @SerializedName("cufeFEReferenciada")
    private String cufeReferenced = null;

    public void setCufeReferenced(String cufeReferenced) {this.cufeReferenced = cufeReferenced; }

    public void setDateEmissionDocument(String dateEmissionDocument) {this.dateEmissionDocument = dateEmissionDocument; }

    public void setFiscalNumber(String fiscalNumber) {this.fiscalNumber = fiscalNumber; }

    public void setPaperNumber(String paperNumber) {this.paperNumber = paperNumber; }

    public String getCufeReferenced() {return cufeReferenced;}

    public String getDateEmissionDocument() {return dateEmissionDocument;}

    public String getFiscalNumber() {return fiscalNumber;}

    public String getPaperNumber() {return paperNumber;}

    public DocumentReference() {
    }

    public DocumentReference(DocumentReferenced documentReferenced){
        // The pattern has no zone field, so the offset is appended by hand after formatting;
        // Locale.US keeps the digits and formatting independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // The formatter works in GMT shifted by ConstantsXml.TIMEZONE_STRING, so the printed
        // wall-clock time matches the offset appended next; if that ID cannot be parsed, TimeZone
        // falls back to plain GMT.
        format.setTimeZone(TimeZone.getTimeZone("GMT" + ConstantsXml.TIMEZONE_STRING));
        this.dateEmissionDocument = format.format( documentReferenced.getFechaEmision() ) + ConstantsXml.TIMEZONE_STRING;
        this.cufeReferenced = documentReferenced.getNroDocumento();
        // These are set to empty strings instead of being left null, so Gson, which skips nulls by
        // default, still writes both keys.
        this.paperNumber = "";
        this.fiscalNumber = "";
    }

}
