/*
 * The addresses go out as a JSON array under correos; the array is stored as passed, not copied.
 */
package com.dratator.emiterlibrary.data.request;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de /api/EnvioCorreo.
 */
public class SendEmailRequest {
    @SerializedName("documento")
    private String invoice;

    @SerializedName("correos")
    private String[] emails;

    public SendEmailRequest(String invoice, String[] emails) {
        this.invoice = invoice;
        this.emails = emails;
    }
}
