/*
 * Carries the filters and page number for a document list query, set once through the constructor
 * and read back only through getters; Gson writes each field under its SerializedName key.
 */
package com.dratator.emiterlibrary.data.request;

import com.google.gson.annotations.SerializedName;

public class DocumentListRequest {
    @SerializedName("codigoSucursal")
    private String branchCode;

    @SerializedName("ptoFacturacion")
    private String billingPoint;

    @SerializedName("tipoDocumento")
    private String documentType;

    @SerializedName("serialDispositivo")
    private String deviceSerial;

    /**
     * Start and end dates pass through as Strings; nothing here checks their format or that the
     * start comes before the end.
     */
    @SerializedName("fechaInicio")
    private String startDate;

    @SerializedName("fechaFin")
    private String endDate;

    /**
     * Serialized as a JSON number, not a string.
     */
    @SerializedName("paginaActual")
    private int currentPage;



    public DocumentListRequest(String branchCode, String billingPoint, String documentType, String deviceSerial, String startDate, String endDate, int currentPage) {
        this.branchCode = branchCode;
        this.billingPoint = billingPoint;
        this.documentType = documentType;
        this.deviceSerial = deviceSerial;
        this.startDate = startDate;
        this.endDate = endDate;
        this.currentPage = currentPage;
    }

    public String getBillingPoint() {
        return billingPoint;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }
}
