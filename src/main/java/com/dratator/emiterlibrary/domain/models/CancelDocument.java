package com.dratator.emiterlibrary.domain.models;

/**
 * Documento a anular (los datos que lo identifican) y motivo de la anulación.
 */
public class CancelDocument extends StateDocument {
    private String reason;

    public String getReason() {
        return reason;
    }
}
