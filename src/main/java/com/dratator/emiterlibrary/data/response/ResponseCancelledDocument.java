/*
 * Holds codigo and mensaje as strings filled by Gson; nothing here decides which code means
 * success.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de /api/Anulacion.
 */
public class ResponseCancelledDocument {
    @SerializedName("codigo")
    private String code;

    @SerializedName("mensaje")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
