/*
 * Identifies one fiscal document for a request body: device serial, document type, issuing branch,
 * billing point, emission type and document number, under Spanish JSON keys through Gson. It is
 * filled either field by field through the setters or in one step from a StateDocument.
 */
package com.dratator.emiterlibrary.data.models;

import com.google.gson.annotations.SerializedName;
import com.dratator.emiterlibrary.domain.models.StateDocument;

public class DataDocument {

    @SerializedName("serialDispositivo")
    private String serialDevice = null;

    @SerializedName("tipoDocumento")
    private String documentType;

    @SerializedName("codigoSucursalEmisor")
    private String codeBranchTransmitter;

    @SerializedName("puntoFacturacionFiscal")
    private String pointBilling;

    @SerializedName("tipoEmision")
    private String typeEmission;

    @SerializedName("numeroDocumentoFiscal")
    private String documentNumber;

    public void setCodeBranchTransmitter(String codeBranchTransmitter) {this.codeBranchTransmitter = codeBranchTransmitter; }

    public void setDocumentNumber(String documentNumber) {this.documentNumber = documentNumber; }

    public void setDocumentType(String documentType) {this.documentType = documentType; }

    public void setPointBilling(String pointBilling) {this.pointBilling = pointBilling; }

    public void setSerialDevice(String serialDevice) {this.serialDevice = serialDevice; }

    public void setTypeEmission(String typeEmission) {this.typeEmission = typeEmission; }

    public DataDocument() {
    }

    /**
     * Copies the six values as they are, nulls included; stateDocument must be non-null.
     */
    public DataDocument(StateDocument stateDocument) {
        this.codeBranchTransmitter = stateDocument.getCodeBranchTransmitter();
        this.documentNumber = stateDocument.getDocumentNumber();
        this.pointBilling = stateDocument.getPointBilling();
        this.serialDevice = stateDocument.getSerialDevice();
        this.documentType = stateDocument.getDocumentType();
        this.typeEmission = stateDocument.getTypeEmission();
    }
}
