/*
 * Carries the criteria for a document listing query: branch, billing point, document type, device
 * serial, a date range and the page to fetch. The values are stored as given, with dates kept as
 * strings, so their format and the order of start and end are not checked here.
 */
package com.dratator.emiterlibrary.domain.models;

public class DocumentListFilter {
    private String branchCode;
    private String billingPoint;
    private String documentType;
    private String deviceSerial;
    private String startDate;
    private String endDate;
    private int currentPage;

    /**
     * All six String parameters share one type, so passing them in the wrong order still compiles.
     * The order is branch, billing point, document type, serial, start date, end date, then the
     * page number.
     */
    public DocumentListFilter(String branchCode, String billingPoint, String documentType,
                              String deviceSerial, String startDate, String endDate, int currentPage) {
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

    public void setBillingPoint(String billingPoint) {
        this.billingPoint = billingPoint;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
