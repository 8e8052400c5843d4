/*
 * Wraps a document list response: status code, message, result text, a total count and the list of
 * documents, all filled by Gson.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDocumentList {
    @SerializedName("codigo")
    private String code;

    @SerializedName("mensaje")
    private String message;

    @SerializedName("total")
    private int total;

    @SerializedName("resultado")
    private String result;

    /**
     * Null when the key is absent, and total defaults to 0 in the same case, so check before
     * iterating.
     */
    @SerializedName("documentos")
    private List<DocumentListItemDTO> documents;

    public String getCode() {
        return code;
    }

    public List<DocumentListItemDTO> getDocuments() {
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
}
