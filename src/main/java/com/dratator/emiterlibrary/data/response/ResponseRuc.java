/*
 * Gson maps the JSON answer of the RUC query onto these fields through the SerializedName keys,
 * and callers read them through getters only.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de /api/ConsultaRucDv.
 */
public class ResponseRuc {
    @SerializedName("codigo")
    private String code;

    @SerializedName("mensaje")
    private String message;

    /**
     * Null when the JSON carries no infoRuc key, because Gson leaves absent fields unset.
     */
    @SerializedName("infoRuc")
    private RucDTO infoRuc;

    public String getCode() {
        return code;
    }

    public RucDTO getInfoRuc() {
        return infoRuc;
    }

    public String getMessage() {
        return message;
    }
}
