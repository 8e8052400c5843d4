/*
 * Carries the receiver's data as text, exposed only through getters, so instances come filled from
 * deserialization. The fields cover the receiver part of the document: type codes, names, the
 * identification with its check digit, a foreign country, the address with its location parts, and
 * contact data. No value is validated or formatted here.
 */
package com.dratator.emiterlibrary.domain.models;

/**
 * Cliente (receptor) del documento.
 */
public class Customer {

	private String clientType; // Tipo de cliente: "01" a "04"
	private String contributorType; // Tipo de contribuyente
	private String firstName;
	private String lastName;
	private String socialReason; // Razón social
	private String commercialName; // Nombre comercial
	/**
	 * Kind of identification that identificationNumber carries.
	 */
	private String identificationType;
	private String identificationNumber; // RUC o identificación
	private String dvId; // Dígito verificador
	private String countryForeign;
	private String address;
	/**
	 * These four values match the four children that Location.getElement writes. province,
	 * district and department stand for provincia, distrito and corregimiento.
	 */
	private String locationCode; // Código de ubicación
	private String province;
	private String district;
	private String department; // Corregimiento
	/**
	 * Plain text; no address or number format is enforced.
	 */
	private String email;
	private String phone;

	public String getAddress() {
		return address;
	}

	public String getClientType() {
		return clientType;
	}

	public String getCommercialName() {
		return commercialName;
	}

	public String getContributorType() {
		return contributorType;
	}

	public String getCountryForeign() {
		return countryForeign;
	}

	public String getDepartment() {
		return department;
	}

	public String getDistrict() {
		return district;
	}

	public String getDvId() {
		return dvId;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getIdentificationNumber() {
		return identificationNumber;
	}

	public String getIdentificationType() {
		return identificationType;
	}

	public String getLastName() {
		return lastName;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince() {
		return province;
	}

	public String getSocialReason() {
		return socialReason;
	}
}
