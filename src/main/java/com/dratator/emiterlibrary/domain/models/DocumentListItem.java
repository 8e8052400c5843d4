/*
 * Describes one entry of a document listing: type, fiscal number, issue, reception and
 * authorization dates, CUFE, QR text, protocol number, status and extra information, all held as
 * strings. It only stores and returns these values and parses or validates none of them. Instances
 * come either empty from the no-argument constructor, to be filled through setters, or complete
 * from the eleven-argument constructor.
 */
package com.dratator.emiterlibrary.domain.models;

public class DocumentListItem {
    private String documentType;
    private String fiscalDocumentNumber;
    private String issueDate;
    private String emissionType;
    /**
     * cufe and qr are kept exactly as received; this class neither derives one from the other nor
     * checks them.
     */
    private String cufe;
    private String qr;
    private String authorizationProtocolNumber;
    private String authorizationDate;
    private String receptionDate;
    private String documentStatus;
    private String additionalInfo;

    /**
     * Leaves every field null until the matching setter is called.
     */
    public DocumentListItem() {
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String getAuthorizationDate() {
        return authorizationDate;
    }

    public String getAuthorizationProtocolNumber() {
        return authorizationProtocolNumber;
    }

    public String getCufe() {
        return cufe;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getEmissionType() {
        return emissionType;
    }

    public String getFiscalDocumentNumber() {
        return fiscalDocumentNumber;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getQr() {
        return qr;
    }

    public String getReceptionDate() {
        return receptionDate;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setAuthorizationDate(String authorizationDate) {
        this.authorizationDate = authorizationDate;
    }

    public void setAuthorizationProtocolNumber(String authorizationProtocolNumber) {
        this.authorizationProtocolNumber = authorizationProtocolNumber;
    }

    public void setCufe(String cufe) {
        this.cufe = cufe;
    }

    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setEmissionType(String emissionType) {
        this.emissionType = emissionType;
    }

    public void setFiscalDocumentNumber(String fiscalDocumentNumber) {
        this.fiscalDocumentNumber = fiscalDocumentNumber;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public void setReceptionDate(String receptionDate) {
        this.receptionDate = receptionDate;
    }

    /**
     * All eleven parameters are Strings, so a swapped argument still compiles. Their order follows
     * the field declarations, from documentType through additionalInfo.
     */
    public DocumentListItem(String documentType, String fiscalDocumentNumber, String issueDate,
                            String emissionType, String cufe, String qr, String authorizationProtocolNumber,
                            String authorizationDate, String receptionDate, String documentStatus, String additionalInfo) {
        this.documentType = documentType;
        this.fiscalDocumentNumber = fiscalDocumentNumber;
        this.issueDate = issueDate;
        this.emissionType = emissionType;
        this.cufe = cufe;
        this.qr = qr;
        this.authorizationProtocolNumber = authorizationProtocolNumber;
        this.authorizationDate = authorizationDate;
        this.receptionDate = receptionDate;
        this.documentStatus = documentStatus;
        this.additionalInfo = additionalInfo;
    }
}
