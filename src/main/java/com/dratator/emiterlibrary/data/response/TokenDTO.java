/*
 * Gson maps the authentication answer onto four text fields. The expiration is not parsed in this
 * class; it stays text until another class reads it.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de /api/Autenticacion. La expiración llega como texto con el formato
 * yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z', que lee Calculations.validateDate.
 */
public class TokenDTO {
    @SerializedName("codigo")
    private String code;

    @SerializedName("mensaje")
    private String message;

    /**
     * Token text that the repository methods of this SDK take as their first argument.
     */
    @SerializedName("token")
    private String token;

    @SerializedName("expiracion")
    private String expiration;

    public String getCode() {
        return code;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
