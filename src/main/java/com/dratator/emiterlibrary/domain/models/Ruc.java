/*
 * Domain model of a queried RUC, copied from a RucDTO; only the check digit can be read.
 */
package com.dratator.emiterlibrary.domain.models;

import com.dratator.emiterlibrary.data.response.RucDTO;

/**
 * Datos de un RUC consultado.
 */
public class Ruc {
    private String ruc;
    private String dv;
    private String businessName;

    public String getDv() {
        return dv;
    }

    /**
     * Overwrites all three fields; a null rucDTO throws NullPointerException.
     */
    public void setRucDTOToRuc(RucDTO rucDTO) {
        this.ruc = rucDTO.getRuc();
        this.dv = rucDTO.getDv();
        this.businessName = rucDTO.getBusinessName();
    }
}
