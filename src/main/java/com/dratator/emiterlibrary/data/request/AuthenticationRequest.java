/*
 * Serialises to a JSON object with the keys usuario and clave; both values are fixed when the
 * object is built.
 */
package com.dratator.emiterlibrary.data.request;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de /api/Autenticacion.
 */
public class AuthenticationRequest {
    @SerializedName("usuario")
    private String user;

    @SerializedName("clave")
    private String password;

    public AuthenticationRequest(String user, String password) {
        this.user = user;
        this.password = password;
    }
}
