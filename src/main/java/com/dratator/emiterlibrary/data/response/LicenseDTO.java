/*
 * Gson fills eleven string fields: a code and message, a licence and its date, a cycle and its
 * date, and five folio counters. The getters hand all of them out unparsed, and each returns null
 * when its key is missing.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de /api/FoliosRestantes. Los contadores llegan como texto; LicenseFolio los convierte.
 */
public class LicenseDTO {
    /**
     * Kept as text, unlike the int codigo of ResponseDownloadDocument; nothing here decides which
     * value means success.
     */
    @SerializedName("codigo")
    private String code;

    @SerializedName("mensaje")
    private String message;

    @SerializedName("licencia")
    private String license;

    @SerializedName("fechaLicencia")
    private String licenseDate;

    @SerializedName("ciclo")
    private String cycle;

    @SerializedName("fechaCiclo")
    private String cycleDate;

    /**
     * The cycle counters hold the total, used and available folios, each as the raw string the
     * service sent.
     */
    @SerializedName("foliosTotalesCiclo")
    private String folioTotalCycle;

    @SerializedName("foliosUtilizadosCiclo")
    private String folioUsedCycle;

    @SerializedName("foliosDisponiblesCiclo")
    private String folioAvailableCycle;

    /**
     * The overall totals are stored the same way as the cycle counters, so converting them is left
     * to the caller.
     */
    @SerializedName("foliosTotales")
    private String folioTotals;

    @SerializedName("foliosTotalesDisponibles")
    private String folioTotalsAvailable;

    public String getCode() {
        return code;
    }

    public String getCycle() {
        return cycle;
    }

    public String getCycleDate() {
        return cycleDate;
    }

    public String getFolioAvailableCycle() {
        return folioAvailableCycle;
    }

    public String getFolioTotalCycle() {
        return folioTotalCycle;
    }

    public String getFolioTotals() {
        return folioTotals;
    }

    public String getFolioTotalsAvailable() {
        return folioTotalsAvailable;
    }

    public String getFolioUsedCycle() {
        return folioUsedCycle;
    }

    public String getLicense() {
        return license;
    }

    public String getLicenseDate() {
        return licenseDate;
    }

    public String getMessage() {
        return message;
    }
}
