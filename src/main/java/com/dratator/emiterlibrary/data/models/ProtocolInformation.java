/*
 * Gson fills the cufe and the list of result entries; getResponse returns null, not an empty list,
 * when respuesta is missing.
 */
package com.dratator.emiterlibrary.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Información de protocolo de ResponseEmitOffline.
 */
public class ProtocolInformation {
    @SerializedName("cufe")
    private String cufe;

    @SerializedName("respuesta")
    private List<InfoResponseOffline> response;

    public String getCufe() {
        return cufe;
    }

    public List<InfoResponseOffline> getResponse() {
        return response;
    }
}
