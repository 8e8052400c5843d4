/*
 * Carries one string, written as documento and set only by the constructor.
 */
package com.dratator.emiterlibrary.data.request;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de /api/RastreoCorreo.
 */
public class TrackEmailRequest {
    @SerializedName("documento")
    private String invoice;

    public TrackEmailRequest(String invoice) {
        this.invoice = invoice;
    }
}
