/*
 * Identifies a document to download by its CUFE and number, with typeFile choosing the file kind;
 * all three values come only from deserialization.
 */
package com.dratator.emiterlibrary.domain.models;

/**
 * Documento a descargar.
 */
public class DownloadDocument {
    private String cufe;
    private String numberDocument;
    private String typeFile;

    public String getCufe() {
        return cufe;
    }

    public String getNumberDocument() {
        return numberDocument;
    }

    public String getTypeFile() {
        return typeFile;
    }
}
