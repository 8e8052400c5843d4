/*
 * Holds one response of a document listing: the documents of the current page together with
 * message, code and result texts and a total count. Nothing here computes or checks these values,
 * so total need not equal the size of documents, and documents stays null until setDocuments is
 * called.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.List;

public class DocumentList {
    private String message;
    private int total;
    private String code;
    private String result;

    private List<DocumentListItem> documents;

    public String getCode() {
        return code;
    }

    public List<DocumentListItem> getDocuments() {
        return documents;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDocuments(List<DocumentListItem> documents) {
        this.documents = documents;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
