/*
 * Gson fills an int code, a message and the document text under codigo, mensaje and documento.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de /api/Descarga. Aquí el éxito es el código numérico 0.
 */
public class ResponseDownloadDocument {
    /**
     * The field is an int, so when codigo is absent it keeps 0, the same value that means success.
     */
    @SerializedName("codigo")
    private int code;

    @SerializedName("mensaje")
    private String message;

    @SerializedName("documento")
    private String file;

    public int getCode() {
        return code;
    }

    public String getFile() {
        return file;
    }

    public String getMessage() {
        return message;
    }
}
