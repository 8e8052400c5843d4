/*
 * Holds license data and folio counters, per cycle and overall, as a plain mutable object. It is
 * filled either field by field through setters or in one step from a LicenseDTO, whose numeric
 * values arrive as strings and are parsed here. Only the overall used count is derived from other
 * counters; all others are taken as given.
 */
package com.dratator.emiterlibrary.domain.models;

import com.dratator.emiterlibrary.data.response.LicenseDTO;

public class LicenseFolio {
    private String license ;
    private String licenseDate ;
    private int cycle;
    private String cycleDate ;
    private int folioTotalCycle;
    private int folioUsedCycle ;
    private int folioAvailableCycle;
    private int folioTotals;
    private int folioTotalsAvailable;
    private int folioTotalsUsed;

    public int getCycle() {
        return cycle;
    }

    public String getCycleDate() {
        return cycleDate;
    }

    public int getFolioAvailableCycle() {
        return folioAvailableCycle;
    }

    public int getFolioTotalCycle() {
        return folioTotalCycle;
    }

    public int getFolioTotals() {
        return folioTotals;
    }

    public int getFolioTotalsAvailable() {
        return folioTotalsAvailable;
    }

    public int getFolioTotalsUsed() {
        return folioTotalsUsed;
    }

    public int getFolioUsedCycle() {
        return folioUsedCycle;
    }

    public String getLicense() {
        return license;
    }

    public String getLicenseDate() {
        return licenseDate;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setCycleDate(String cycleDate) {
        this.cycleDate = cycleDate;
    }

    public void setFolioAvailableCycle(int folioAvailableCycle) {
        this.folioAvailableCycle = folioAvailableCycle;
    }

    public void setFolioTotalCycle(int folioTotalCycle) {
        this.folioTotalCycle = folioTotalCycle;
    }

    public void setFolioTotals(int folioTotals) {
        this.folioTotals = folioTotals;
    }

    public void setFolioTotalsAvailable(int folioTotalsAvailable) {
        this.folioTotalsAvailable = folioTotalsAvailable;
    }

    public void setFolioTotalsUsed(int folioTotalsUsed) {
        this.folioTotalsUsed = folioTotalsUsed;
    }

    public void setFolioUsedCycle(int folioUsedCycle) {
        this.folioUsedCycle = folioUsedCycle;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * licenseDTO must be non-null. Fields are assigned in sequence, so if a parse fails midway the
     * earlier fields already hold the new values while the later ones keep the old ones.
     */
    public void setLicenseDTOtoLicenseFolio(LicenseDTO licenseDTO){
        this.license = licenseDTO.getLicense();
        this.licenseDate = licenseDTO.getLicenseDate();
        // Integer.parseInt throws NumberFormatException for null, empty or non-integer text such
        // as 12.0, and the exception reaches the caller.
        this.cycle = Integer.parseInt(licenseDTO.getCycle());
        this.cycleDate = licenseDTO.getCycleDate();
        this.folioTotalCycle = Integer.parseInt(licenseDTO.getFolioTotalCycle());
        this.folioUsedCycle = Integer.parseInt(licenseDTO.getFolioUsedCycle());
        this.folioAvailableCycle = Integer.parseInt(licenseDTO.getFolioAvailableCycle());
        this.folioTotals = Integer.parseInt(licenseDTO.getFolioTotals());
        this.folioTotalsAvailable = Integer.parseInt(licenseDTO.getFolioTotalsAvailable());
        // The overall used count is derived rather than read: with 100 total and 30 available it
        // becomes 70. It depends on the two fields just assigned, so it must come after them.
        this.folioTotalsUsed = restTotalsWithAvailable(folioTotals, folioTotalsAvailable);
    }

    public void setLicenseDate(String licenseDate) {
        this.licenseDate = licenseDate;
    }

    /**
     * Plain int subtraction; the result is negative when available exceeds total.
     */
    private int restTotalsWithAvailable(int totalFolios, int availableFolios){
        return totalFolios - availableFolios;

    }

}
