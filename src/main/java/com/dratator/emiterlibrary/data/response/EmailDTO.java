/*
 * A read-only record of one address with its status and date, all kept as text exactly as
 * received; a missing key makes its getter return null.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Un correo dentro de ResponseTrackEmail.
 */
public class EmailDTO {
    @SerializedName("correo")
    private String email;

    @SerializedName("estatus")
    private String status;

    @SerializedName("fecha")
    private String date;

    public String getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }
}
