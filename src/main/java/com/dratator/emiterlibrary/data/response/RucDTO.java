/*
 * Gson fills the ruc, dv and razonSocial values nested in the RUC query answer, and
 * Ruc.setRucDTOToRuc copies all three into the domain model.
 */
package com.dratator.emiterlibrary.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Datos del RUC dentro de ResponseRuc.
 */
public class RucDTO {
    @SerializedName("ruc")
    private String ruc;

    @SerializedName("dv")
    private String dv;

    @SerializedName("razonSocial")
    private String businessName;

    public String getBusinessName() {
        return businessName;
    }

    public String getDv() {
        return dv;
    }

    public String getRuc() {
        return ruc;
    }
}
