/*
 * Gson fills the list from the "correos" array of the e-mail tracking answer; the list stays null
 * if that key is absent.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Respuesta de /api/RastreoCorreo.
 */
public class ResponseTrackEmail {
    @SerializedName("correos")
    private List<EmailDTO> emails;

    public List<EmailDTO> getEmails() {
        return emails;
    }
}
