/*
 * Holds three strings, set once in the constructor and written under cufe, numeroDocumentoFiscal
 * and tipoArchivo. None is checked, and plain Gson leaves out any that are null.
 */
package com.dratator.emiterlibrary.data.request;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de /api/Descarga.
 */
public class DownloadRequest {
    @SerializedName("cufe")
    private String cufe;

    @SerializedName("numeroDocumentoFiscal")
    private String numberDocument;

    @SerializedName("tipoArchivo")
    private String typeFile;

    public DownloadRequest(String cufe, String numberDocument, String typeFile) {
        this.cufe = cufe;
        this.numberDocument = numberDocument;
        this.typeFile = typeFile;
    }
}
