/*
 * Has no getters, so codigo and mensaje are reached only by serialising the object again.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de /api/EnvioCorreo; se entrega al llamador como JSON.
 */
public class EmailState {
    @SerializedName("codigo")
    private String code;

    @SerializedName("mensaje")
    private String message;
}
