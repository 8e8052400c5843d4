/*
 * Wraps one ElectronicDocument under the key documento; until the setter runs the field is null,
 * and plain Gson then writes an empty object.
 */
package com.dratator.emiterlibrary.data.request;

import com.google.gson.annotations.SerializedName;
import com.dratator.emiterlibrary.data.models.ElectronicDocument;

/**
 * Cuerpo de /api/Enviar con el documento electrónico.
 */
public class RequestDocument {
    @SerializedName("documento")
    private ElectronicDocument electronicDocument;

    public void setElectronicDocument(ElectronicDocument electronicDocument) {
        this.electronicDocument = electronicDocument;
    }
}
