/*
 * Holds the issuer's data as text behind getters: tax identity (contributor type, RUC, check
 * digit, business name), personal names, the address with its four location parts, and contact
 * data. Nothing here validates or formats the values, so they reach the XML builders as they were
 * deserialized.
 */
package com.dratator.emiterlibrary.domain.models;

/**
 * Empresa emisora del documento.
 */
public class Enterprise {

	private String contributorType; // Tipo de contribuyente
	private String identificationNumber; // RUC
	private String dvId; // Dígito verificador
	private String socialReason; // Razón social
	private String name;
	private String lastName;
	private String address;
	/**
	 * Together with province, district and department, these are the same four parts that
	 * Location.getElement writes for a location.
	 */
	private String locationCode; // Código de ubicación
	private String province;
	private String district;
	private String department; // Corregimiento
	private String email;
	private String phone;

	public String getAddress() {
		return address;
	}

	public String getContributorType() {
		return contributorType;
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

	public String getIdentificationNumber() {
		return identificationNumber;
	}

	public String getLastName() {
		return lastName;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public String getName() {
		return name;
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
