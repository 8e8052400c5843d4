/*
 * Pairs a reason string with a DataDocument, which Gson writes under motivoAnulacion and
 * datosDocumento. The DataDocument is nested as its own JSON object and is held by reference.
 */
package com.dratator.emiterlibrary.data.request;

import com.google.gson.annotations.SerializedName;
import com.dratator.emiterlibrary.data.models.DataDocument;

/**
 * Cuerpo de /api/Anulacion: el motivo y los datos que identifican el documento.
 */
public class CancelDocumentRequest {
    @SerializedName("motivoAnulacion")
    private String reason;

    @SerializedName("datosDocumento")
    private DataDocument dataDocument;

    public CancelDocumentRequest(String reason, DataDocument dataDocument) {
        this.reason = reason;
        this.dataDocument = dataDocument;
    }
}
