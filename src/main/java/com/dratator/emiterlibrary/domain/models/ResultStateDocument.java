/*
 * Domain copy of a state-query result, filled field by field through setters; with no getters, its
 * content is read by reflection.
 */
package com.dratator.emiterlibrary.domain.models;

/**
 * Estado de un documento consultado.
 */
public class ResultStateDocument {
    /**
     * The same five values as ResponseStateDocument, without its code and message.
     */
    private String cufe;
    private String messageDocument;
    private String statusDocument;
    private String dateIssueDocument;
    private String dateReceptionDocument;

    public void setCufe(String cufe) {
        this.cufe = cufe;
    }

    public void setDateIssueDocument(String dateIssueDocument) {
        this.dateIssueDocument = dateIssueDocument;
    }

    public void setDateReceptionDocument(String dateReceptionDocument) {
        this.dateReceptionDocument = dateReceptionDocument;
    }

    public void setMessageDocument(String messageDocument) {
        this.messageDocument = messageDocument;
    }

    public void setStatusDocument(String statusDocument) {
        this.statusDocument = statusDocument;
    }
}
