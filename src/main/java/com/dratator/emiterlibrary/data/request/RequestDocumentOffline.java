/*
 * createRequest sets both fields together and may be called again to replace them. Before any call
 * both fields are null, and plain Gson omits them.
 */
package com.dratator.emiterlibrary.data.request;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de /api/offline/Enviar con el XML guardado del documento offline.
 */
public class RequestDocumentOffline {
    @SerializedName("documento")
    private String document;

    @SerializedName("infoInteres")
    private String additionalInfo;

    public void createRequest(String document, String additionalInfo) {
        this.document = document;
        this.additionalInfo = additionalInfo;
    }
}
