/*
 * Gson fills these fields from the document-state answer, matching each Spanish JSON key named in
 * SerializedName. The class has only getters, so its instances come from deserialization. The
 * emission and reception dates stay as the service's text and are never parsed here.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de /api/EstadoDocumento.
 */
public class ResponseStateDocument {
    @SerializedName("codigo")
    private String code;

    @SerializedName("mensaje")
    private String message;

    @SerializedName("cufe")
    private String cufe;

    @SerializedName("mensajeDocumento")
    private String messageDocument;

    @SerializedName("estatusDocumento")
    private String statusDocument;

    /**
     * Kept as a String, so its format is whatever the service sends.
     */
    @SerializedName("fechaEmisionDocumento")
    private String dateIssueDocument;

    @SerializedName("fechaRecepcionDocumento")
    private String dateReceptionDocument;

    public String getCode() {
        return code;
    }

    public String getCufe() {
        return cufe;
    }

    public String getDateIssueDocument() {
        return dateIssueDocument;
    }

    public String getDateReceptionDocument() {
        return dateReceptionDocument;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageDocument() {
        return messageDocument;
    }

    public String getStatusDocument() {
        return statusDocument;
    }
}
