/*
 * Stores a tax entry whose value is kept as text and is read as a number only on demand through
 * getDoubleTaxValue.
 */
package com.dratator.emiterlibrary.domain.models;

public class TaxItem {

	private int _id;
	private String identifier;
	private String taxValue;
	private String taxCode;
	private String taxType;
	private String taxDescription;
	
	public TaxItem(){
		
	}
	
	/**
	 * Leaves _id at 0 and identifier null; only their setters change them.
	 */
	public TaxItem(String taxValue, String taxCode, String taxType, String taxDescription){
		this.taxValue=taxValue;
		this.taxCode=taxCode;
		this.taxType=taxType;
		this.taxDescription=taxDescription;
	}
	
	/**
	 * Parses taxValue with Double.parseDouble, so "7.5" gives 7.5. A null or unparseable value
	 * such as "abc" throws inside the try, prints the stack trace and returns 0, which a caller
	 * cannot tell apart from a real zero.
	 */
	public double getDoubleTaxValue(){
		double taxvalue=0;
		try{
			taxvalue = Double.parseDouble(getTaxValue());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return taxvalue;
	}
	
	
	public int getId() {
		return _id;
	}
	public String getIdentifier() {
		return identifier;
	}
	public String getTaxCode() {
		return taxCode;
	}
	public String getTaxDescription() {
		return taxDescription;
	}
	public String getTaxType() {
		return taxType;
	}
	public String getTaxValue() {
		return taxValue;
	}
	public void setId(int id) {
		this._id = id;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}
	public void setTaxDescription(String taxDescription) {
		this.taxDescription = taxDescription;
	}
	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}
	public void setTaxValue(String taxValue) {
		this.taxValue = taxValue;
	}

	
}
