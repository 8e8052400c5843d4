/*
 * A read-only pair that Gson fills from the codigo and mensaje keys; either getter returns null
 * when its key is absent.
 */
package com.dratator.emiterlibrary.data.models;

import com.google.gson.annotations.SerializedName;

/**
 * Un resultado de la emisión offline.
 */
public class InfoResponseOffline {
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
