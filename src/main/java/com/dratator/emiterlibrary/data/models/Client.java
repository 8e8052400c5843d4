/*
 * Holds the receiving party of a fiscal document in a shape Gson maps to Spanish-keyed JSON, with
 * a getter and setter per field. Values normally arrive through the constructor that takes a
 * Contributor. That constructor picks its filling rule by whether the receptor type equals
 * ConstantsXml.FOREIGN. Domestic receptors carry RUC, verify digit, location and identification
 * type, while foreign ones get blanked tax fields and a foreign identification number. Fields the
 * constructor does not fill stay null.
 */
package com.dratator.emiterlibrary.data.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.Contributor;

public class Client {

    @Expose
    @SerializedName("tipoClienteFE")
    private String clientTypeFe;

    /**
     * Starts as ConstantsXml.RUC_CONSUMIDOR_FINAL when built from a Contributor and is replaced
     * only by a domestic receptor's RUC; foreign receptors get an empty string instead.
     */
    @Expose
    @SerializedName("numeroRUC")
    private String numberRuc;

    @Expose
    @SerializedName("tipoContribuyente")
    private String contributorType;

    @Expose
    @SerializedName("digitoVerificadorRUC")
    private String verifyDigitRuc;

    @Expose
    @SerializedName("razonSocial")
    private String socialReason;

    @Expose
    @SerializedName("direccion")
    private String address;

    @Expose
    @SerializedName("telefono1")
    private String phone1;

    @Expose
    @SerializedName("correoElectronico1")
    private String email1;

    @Expose
    @SerializedName("pais")
    private String country;

    @Expose
    @SerializedName("paisExtranjero")
    private String countryForeign;

    @Expose
    @SerializedName("nroIdentificacionExtranjero")
    private String identificationForeignNumber;

    /**
     * Set to "01" for foreign receptors; for other receptors it is copied only when the
     * contributor supplies one.
     */
    @Expose
    @SerializedName("tipoIdentificacion")
    private String identificationType;

    @Expose
    @SerializedName("codigoUbicacion")
    private String locationCode;

    @Expose
    @SerializedName("corregimiento")
    private String jurisdiction;

    @Expose
    @SerializedName("distrito")
    private String district;

    @Expose
    @SerializedName("provincia")
    private String province;

    @Expose
    @SerializedName("telefono2")
    private String phone2;

    @Expose
    @SerializedName("telefono3")
    private String phone3;

    @Expose
    @SerializedName("correoElectronico2")
    private String email2;

    @Expose
    @SerializedName("correoElectronico3")
    private String email3;

    @Expose
    @SerializedName("paisOtro")
    private String otherCountry;

    /**
     * No-argument constructor, which Gson uses when building instances from JSON and which callers
     * use before filling fields through setters.
     */
    public Client() {
    }

    public String getAddress() {return address;}

    public String getClientTypeFe() {return clientTypeFe;}

    public String getContributorType() {return contributorType;}

    public String getCountry() {return country;}

    public String getCountryForeign() {return countryForeign;}

    public String getDistrict() {return district;}

    public String getEmail1() {return email1;}

    public String getEmail2() {return email2;}

    public String getEmail3() {return email3;}

    public String getIdentificationForeignNumber() {return identificationForeignNumber;}

    public String getIdentificationType() {return identificationType;}

    public String getJurisdiction() {return jurisdiction;}

    public String getLocationCode() {return locationCode;}

    public String getNumberRuc() {return numberRuc;}

    public String getOtherCountry() {return otherCountry;}

    public String getPhone1() {return phone1;}

    public String getPhone2() {return phone2;}

    public String getPhone3() {return phone3;}

    public String getProvince() {return province;}

    public String getSocialReason() {return socialReason;}

    public String getVerifyDigitRuc() {return verifyDigitRuc;}

    public void setAddress(String address) {this.address = address; }

    public void setClientTypeFe(String clientTypeFe) {this.clientTypeFe = clientTypeFe; }

    public void setContributorType(String contributorType) {this.contributorType = contributorType; }

    public void setCountry(String country) {this.country = country; }

    public void setCountryForeign(String countryForeign) {this.countryForeign = countryForeign; }

    public void setDistrict(String district) {this.district = district; }

    public void setEmail1(String email1) {this.email1 = email1; }

    public void setEmail2(String email2) {this.email2 = email2; }

    public void setEmail3(String email3) {this.email3 = email3; }

    public void setIdentificationForeignNumber(String identificationForeignNumber) {this.identificationForeignNumber = identificationForeignNumber; }

    public void setIdentificationType(String identificationType) {this.identificationType = identificationType; }

    public void setJurisdiction(String jurisdiction) {this.jurisdiction = jurisdiction; }

    public void setLocationCode(String locationCode) {this.locationCode = locationCode; }

    public void setNumberRuc(String numberRuc) {this.numberRuc = numberRuc; }

    public void setOtherCountry(String otherCountry) {this.otherCountry = otherCountry; }

    public void setPhone1(String phone1) {this.phone1 = phone1; }

    public void setPhone2(String phone2) {this.phone2 = phone2; }

    public void setPhone3(String phone3) {this.phone3 = phone3; }

    public void setProvince(String province) {this.province = province; }

    public void setSocialReason(String socialReason) {this.socialReason = socialReason; }

    public void setVerifyDigitRuc(String verifyDigitRuc) {this.verifyDigitRuc = verifyDigitRuc; }

    /**
     * client must be non-null and have a non-null receptor type, since equals is called on that
     * value directly and a null throws NullPointerException.
     */
    public Client(Contributor client) {
        this.clientTypeFe = client.getReceptorType();
        // This default survives only for a domestic receptor without a RUC object; the foreign
        // branch below overwrites it with an empty string.
        this.numberRuc = ConstantsXml.RUC_CONSUMIDOR_FINAL;
        if (!client.getReceptorType().equals(ConstantsXml.FOREIGN)) {
            this.contributorType = client.getContributorType();
            // The RUC and its verify digit come from the same object, so both keep their defaults
            // when it is null.
            if (client.getRuc() != null) {
                this.numberRuc = client.getRuc().getdRuc();
                this.verifyDigitRuc = client.getRuc().getdDV();
            }
            // Each location part is copied on its own, so a partial location leaves only the
            // missing parts null.
            if (client.getLocation() != null) {
                if (client.getLocation().getCodigoUbicacion() != null) {
                    this.setLocationCode(client.getLocation().getCodigoUbicacion());
                }
                if (client.getLocation().getCorregimiento() != null) {
                    this.setJurisdiction(client.getLocation().getCorregimiento());
                }
                if (client.getLocation().getDistrito() != null) {
                    this.setDistrict(client.getLocation().getDistrito());
                }
                if (client.getLocation().getProvincia() != null) {
                    this.setProvince(client.getLocation().getProvincia());
                }
            }
            if (client.getTypeIdentification() != null) {
                this.identificationType = client.getTypeIdentification();
            }
        } else {
            // Foreign receptors carry empty strings instead of null in the tax fields, so Gson,
            // which skips nulls by default, still writes these keys; e.g. a foreign Contributor
            // that has a RUC still ends with numberRuc "" and identificationType "01".
            this.contributorType = "";
            this.numberRuc = "";
            this.verifyDigitRuc = "";
            this.identificationType = "01";
        }
        // Contact and country fields apply to both receptor kinds and are copied only when
        // non-null.
        if (client.getSocialReason() != null) {
            this.socialReason = client.getSocialReason();
        }
        if (client.getAddress() != null) {
            this.address = client.getAddress();
        }
        if (client.getPhone() != null) {
            this.phone1 = client.getPhone();
        }
        if (client.getEmail() != null) {
            this.email1 = client.getEmail();
        }
        if (client.getCountry() != null) {
            this.country = client.getCountry();
        }
        // TextUtils.isEmpty rejects both null and "", unlike the null-only checks around it, so an
        // empty foreign country stays null.
        if (!TextUtils.isEmpty(client.getCountryForeign())) {
            this.countryForeign = client.getCountryForeign();
        }
        // The foreign identification number is stored only for foreign receptors; a domestic
        // contributor's number id is ignored.
        if (client.getNumberId() != null && client.getReceptorType().equals(ConstantsXml.FOREIGN)) {
            this.identificationForeignNumber = client.getNumberId();
        }
    }
}
