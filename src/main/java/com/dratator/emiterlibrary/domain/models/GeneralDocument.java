/*
 * Plain holder for a sale document's header, parties, lines, payments and totals as entered by the
 * caller. Most members only store and return values; setDocumentType and setRandom also fill a
 * second field. Methods that change item lines through this class (addItemLine, removeItemLine,
 * setItemLine) recompute the taxable, tax and grand totals with updateTotals, while setItemLines
 * and the total setters do not. The item and payment lists start out null, so setItemLines and
 * setPayments must be called before lines or payments are added.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeneralDocument {

	private String branch; // Sucursal
	private String pointSale; // Punto de venta
	private String environment; // Ambiente
	private String serialDevice; // Serial del dispositivo
	private String operationNature; // Naturaleza de la operación
	private String operationType; // Tipo de operación
	private String emissionType; // Tipo de emisión
	private String docTypeCode; // Código del tipo de documento
	private String documentType; // Tipo de documento
	private String emissionCoordinates; // Coordenadas de la emisión
	private String notes; // Notas de la emisión
	private String receiptType; // Tipo de receptor
	private String securityInfo; // Información de seguridad
	private String receiptDeliveryType; // Tipo de entrega del documento

	private Enterprise enterprise;

	private String totalAmountInWords;

	private Date documentDate;
	private boolean sendEmail;
	private boolean validateRucFormatOffline;
	/**
	 * Currency symbol defaults to "$" and the personalized email to an empty string.
	 */
	private String currency = "$";
	private String emailPersonalized = "";
	private DeliveryInfo deliveryInfo = null;
	private ReferenceDoc referenceDoc = null;
	private Date expirationDate;
	private ContingencyInfo contingencyInfo;

	private  List<BonusDiscounts> bonusDiscounts;

	private ArrayList<Payment> payments;
	private ArrayList<ItemLine> itemLines;
	private Customer customer;
	/**
	 * Stored only; updateTotals does not round to this number of places.
	 */
	private int decimals;
	private double totalTaxableAmount;
	private double totalDiscountsAmount;
	private double totalTaxAmount;
	private double haulage;
	private double totalAmount;
	private int random;
	private String documentNumber;
	/**
	 * Pattern used when a caller formats documentDate; there is no setter, so it stays fixed.
	 */
	private String dateFormat = "yyyy-MM-dd HH:mm:ss";

	public GeneralDocument() {
		super();
	}

	/**
	 * The new line is appended and all totals are recomputed over the full list, not just
	 * increased by this line.
	 */
	public boolean addItemLine(ItemLine e) {
		boolean result = itemLines.add(e);
		updateTotals();
		return result;
	}

	/**
	 * Adiciona un pago a la lista de pagos del documento.
	 * @param e Instancia de Payment.
	 */
	public void addPayment(Payment e) {
		// Throws NullPointerException until setPayments has supplied a list.
		payments.add(e);
	}

	public List<BonusDiscounts> getBonusDiscounts() {
		return bonusDiscounts;
	}

	public String getBranch() {
		return branch;
	}

	public ContingencyInfo getContingencyInfo() {
		return contingencyInfo;
	}

	public String getCurrency() {
		return currency;
	}

	public Customer getCustomer() {
		return customer;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public int getDecimals() {
		return decimals;
	}

	public DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

	public String getDocTypeCode() {
		return docTypeCode;
	}

	public Date getDocumentDate() {
		return documentDate;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public String getDocumentType() {
		return documentType;
	}

	public String getEmailPersonalized() {
		return emailPersonalized;
	}

	public String getEmissionCoordinates() {
		return emissionCoordinates;
	}

	public String getEmissionType() {
		return emissionType;
	}

	public Enterprise getEnterprise() {
		return enterprise;
	}

	public String getEnvironment() {
		return environment;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public double getHaulage() {
		return haulage;
	}

	public ArrayList<ItemLine> getItemLines() {
		return itemLines;
	}

	public String getNotes() {
		return notes;
	}

	public String getOperationNature() {
		return operationNature;
	}

	public String getOperationType() {
		return operationType;
	}

	public ArrayList<Payment> getPayments() {
		return payments;
	}

	public String getPointSale() {
		return pointSale;
	}

	public int getRandom() {
		return random;
	}

	public String getReceiptDeliveryType() {
		return receiptDeliveryType;
	}

	public String getReceiptType() {
		return receiptType;
	}

	public ReferenceDoc getReferenceDoc() {
		return referenceDoc;
	}

	public String getSecurityInfo() {
		return securityInfo;
	}

	public String getSerialDevice() {
		return serialDevice;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public String getTotalAmountInWords() {
		return totalAmountInWords;
	}

	public double getTotalDiscountsAmount() {
		return totalDiscountsAmount;
	}

	public double getTotalTaxAmount() {
		return totalTaxAmount;
	}

	public double getTotalTaxableAmount() {
		return totalTaxableAmount;
	}

	public boolean isSendEmail() {
		return sendEmail;
	}

	public boolean isValidateRucFormatOffline() {
		return validateRucFormatOffline;
	}

	/**
	 * An out-of-range index throws before updateTotals runs, so the totals stay unchanged in that
	 * case.
	 */
	public ItemLine removeItemLine(int index) {
		ItemLine result = itemLines.remove(index);
		updateTotals();
		return result;
	}

	public void setBonusDiscounts(List<BonusDiscounts> bonusDiscounts) {
		this.bonusDiscounts = bonusDiscounts;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public void setContingencyInfo(ContingencyInfo contingencyInfo) {
		this.contingencyInfo = contingencyInfo;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	public void setDocumentDate(Date registrationDate) {
		documentDate = registrationDate;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	/**
	 * Keeps docTypeCode equal to documentType; setting docTypeCode any other way is not possible.
	 */
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
		docTypeCode = documentType;
	}

	public void setEmailPersonalized(String emailPersonalized) {
		this.emailPersonalized = emailPersonalized;
	}

	public void setEmissionCoordinates(String emissionCoordinates) {
		this.emissionCoordinates = emissionCoordinates;
	}

	public void setEmissionType(String emissionType) {
		this.emissionType = emissionType;
	}

	public void setEnterprise(Enterprise enterprise) {
		this.enterprise = enterprise;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setHaulage(double haulage) {
		this.haulage = haulage;
	}

	/**
	 * Replaces the line at index and recomputes the totals; the previous line is returned.
	 */
	public ItemLine setItemLine(int index, ItemLine item) {
		ItemLine result = itemLines.set(index, item);
		updateTotals();
		return result;
	}

	/**
	 * The totals are not refreshed here, so call updateTotals after replacing the list.
	 */
	public void setItemLines(ArrayList<ItemLine> itemLines) {
		this.itemLines = itemLines;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setOperationNature(String operationNature) {
		this.operationNature = operationNature;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public void setPayments(ArrayList<Payment> payments) {
		this.payments = payments;
	}

	public void setPointSale(String pointSale) {
		this.pointSale = pointSale;
	}

	/**
	 * Also stores the number as its decimal text in securityInfo, so 42 gives "42".
	 */
	public void setRandom(int random) {
		this.random = random;
		securityInfo = String.valueOf(random);
	}

	public void setReceiptDeliveryType(String receiptDeliveryType) {
		this.receiptDeliveryType = receiptDeliveryType;
	}

	public void setReceiptType(String receiptType) {
		this.receiptType = receiptType;
	}

	public void setReferenceDoc(ReferenceDoc referenceDoc) {
		this.referenceDoc = referenceDoc;
	}

	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	public void setSerialDevice(String serialDevice) {
		this.serialDevice = serialDevice;
	}

	/**
	 * Any value set here is overwritten by the next updateTotals call.
	 */
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalAmountInWords(String totalAmountInWords) {
		this.totalAmountInWords = totalAmountInWords;
	}

	/**
	 * updateTotals never resets or sums this field, so it keeps whatever was set.
	 */
	public void setTotalDiscountsAmount(double totalDiscountsAmount) {
		this.totalDiscountsAmount = totalDiscountsAmount;
	}

	public void setTotalTaxAmount(double totalTaxAmount) {
		this.totalTaxAmount = totalTaxAmount;
	}

	public void setTotalTaxableAmount(double totalTaxableAmount) {
		this.totalTaxableAmount = totalTaxableAmount;
	}

	public void setValidateRucFormatOffline(boolean validateRucFormatOffline) {
		this.validateRucFormatOffline = validateRucFormatOffline;
	}

	/**
	 * All three totals are reset to zero and summed again, so an empty list yields zeros. Example:
	 * one line with unit price 10, discount 2, quantity 3 and tax totals 1.5 and 0.5 gives a
	 * taxable amount of 24, a tax amount of 2.0, and a total equal to that line's getTotal.
	 */
	public void updateTotals() {
		totalTaxableAmount = 0;
		totalTaxAmount = 0;
		totalAmount = 0;
		for (ItemLine itemLine : itemLines) {
			// The discount is taken off each unit before multiplying by the quantity, so it counts
			// once per unit, not once per line.
			totalTaxableAmount += (itemLine.getUnitPrice() - itemLine
					.getDiscount())
					* itemLine.getQuantity();
			// Each line's tax totals are added as given, with no recalculation from rates.
			for (Tax tax : itemLine.getTaxes()) {
				totalTaxAmount += tax.getTaxTotal();
			}
			// The grand total comes from each line's own getTotal, not from the taxable and tax
			// sums above.
			totalAmount += itemLine.getTotal();
		}
	}

}
