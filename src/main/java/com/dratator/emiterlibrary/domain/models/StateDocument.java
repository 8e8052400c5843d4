/*
 * Six text values that identify one document: branch code, document number and type, billing
 * point, device serial and emission type. Only getters exist, so the values come by
 * deserialization, and CancelDocument inherits all six.
 */
package com.dratator.emiterlibrary.domain.models;

/**
 * Datos que identifican un documento: el que se consulta o, en CancelDocument, el que se anula.
 */
public class StateDocument {
    private String codeBranchTransmitter;
    private String documentNumber;
    private String documentType;
    private String pointBilling;
    private String serialDevice;
    private String typeEmission;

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
}
