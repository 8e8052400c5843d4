package com.dratator.emiterlibrary.domain.models;

/**
 * Documento a anular y motivo de la anulación.
 */
public class CancelDocument {
    private String codeBranchTransmitter;
    private String documentNumber;
    private String documentType;
    private String pointBilling;
    private String serialDevice;
    private String typeEmission;
    private String reason;

    public String getCodeBranchTransmitter() {
        return codeBranchTransmitter;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getPointBilling() {
        return pointBilling;
    }

    public String getSerialDevice() {
        return serialDevice;
    }

    public String getTypeEmission() {
        return typeEmission;
    }

    public String getReason() {
        return reason;
    }
}
