/*
 * Gson fills the offline-status answer from its Spanish JSON keys; there are no setters.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de /api/EstatusOffline. state indica si el RUC puede emitir con el SDK.
 */
public class ResponseValid {
    @SerializedName("codigo")
    private String code;

    @SerializedName("mensaje")
    private String message;

    /**
     * A primitive boolean, so a missing "estado" key reads as false.
     */
    @SerializedName("estado")
    private boolean state;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isState() {
        return state;
    }
}
