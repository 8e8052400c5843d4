/*
 * Gson fills seven strings from the answer, including the cufe, the QR text, two dates and the
 * authorisation protocol number.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de /api/Enviar.
 */
public class ResponseEmitOnline {
    /**
     * Kept as text, unlike the int codigo of ResponseDownloadDocument.
     */
    @SerializedName("codigo")
    private String code;

    @SerializedName("mensaje")
    private String message;

    @SerializedName("cufe")
    private String cufe;

    @SerializedName("qr")
    private String qr;

    /**
     * Both dates stay as the raw strings the service sent; nothing here parses them.
     */
    @SerializedName("fechaLimite")
    private String limitDate;

    @SerializedName("fechaProceso")
    private String processDate;

    @SerializedName("numeroProtocoloAutorizacion")
    private String protocolAuth;

    public String getCode() {
        return code;
    }

    public String getCufe() {
        return cufe;
    }

    public String getLimitDate() {
        return limitDate;
    }

    public String getMessage() {
        return message;
    }

    public String getProcessDate() {
        return processDate;
    }

    public String getProtocolAuth() {
        return protocolAuth;
    }

    public String getQr() {
        return qr;
    }
}
