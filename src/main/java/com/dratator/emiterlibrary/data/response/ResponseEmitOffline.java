/*
 * Wraps only the informacionProtocolo object. getProtocolInformation returns null when the answer
 * lacks that key, so callers must check it before reading the cufe or the results.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;
import com.dratator.emiterlibrary.data.models.ProtocolInformation;

/**
 * Respuesta de /api/offline/Enviar.
 */
public class ResponseEmitOffline {
    @SerializedName("informacionProtocolo")
    private ProtocolInformation protocolInformation;

    public ProtocolInformation getProtocolInformation() {
        return protocolInformation;
    }
}
