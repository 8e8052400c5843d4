/*
 * Holds one entry of a document list response as plain Strings. Gson fills it through reflection,
 * since the class has no setters and only the implicit no-argument constructor. A key missing from
 * the JSON leaves its field null, so any getter can return null.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

public class DocumentListItemDTO {
    @SerializedName("numeroDocumentoFiscal")
    private String fiscalDocumentNumber;

    /**
     * Status, emission type and document type stay raw Strings; nothing here maps them to the
     * constants in ConstantsXml.
     */
    @SerializedName("estatusDocumento")
    private String documentStatus;

    @SerializedName("tipoEmision")
    private String emissionType;

    /**
     * Issue, reception and authorization dates are kept as the text received, with no parsing.
     */
    @SerializedName("fechaEmisionDocumento")
    private String issueDate;

    @SerializedName("fechaRecepcionDocumento")
    private String receptionDate;

    @SerializedName("fechaAutorizacion")
    private String authorizationDate;

    @SerializedName("numeroProtocoloAutorizacion")
    private String authorizationProtocolNumber;

    @SerializedName("qr")
    private String qr;

    @SerializedName("cufe")
    private String cufe;

    @SerializedName("infoInteres")
    private String additionalInfo;

    @SerializedName("tipoDocumento")
    private String documentType;

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String getAuthorizationDate() {
        return authorizationDate;
    }

    public String getAuthorizationProtocolNumber() {
        return authorizationProtocolNumber;
    }

    public String getCufe() {
        return cufe;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getEmissionType() {
        return emissionType;
    }

    public String getFiscalDocumentNumber() {
        return fiscalDocumentNumber;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getQr() {
        return qr;
    }

    public String getReceptionDate() {
        return receptionDate;
    }
}
