/*
 * Immutable after construction; Gson writes the two strings under tipoRuc and ruc and leaves out
 * whichever is null.
 */
package com.dratator.emiterlibrary.data.request;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de /api/ConsultaRucDv. El tipo de RUC va primero y el número después.
 */
public class RucRequest {
    @SerializedName("tipoRuc")
    private String typeRuc;

    @SerializedName("ruc")
    private String ruc;

    public RucRequest(String typeRuc, String ruc) {
        this.typeRuc = typeRuc;
        this.ruc = ruc;
    }
}
