/*
 * Collects the result of an emission through setters and exposes only cufe and qr through getters;
 * the other fields are read by Gson. code is a primitive int, so a code that was never set is 0.
 */
package com.dratator.emiterlibrary.domain.models;

/**
 * Respuesta de la emisión online u offline: CUFE, QR and dates of the emitted document. It travels
 * to the caller as Gson JSON and back.
 */
public class ResponseDocumentInfo {

	private int code;
	private String message;
	private String cufe;
	private String qr;
	private String limitDate;
	private String processDate;
	private String protocolAuth;

	public String getCufe() {
		return cufe;
	}

	public String getQr() {
		return qr;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setCufe(String cufe) {
		this.cufe = cufe;
	}

	public void setLimitDate(String limitDate) {
		this.limitDate = limitDate;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setProcessDate(String processDate) {
		this.processDate = processDate;
	}

	public void setProtocolAuth(String protocolAuth) {
		this.protocolAuth = protocolAuth;
	}

	public void setQr(String qr) {
		this.qr = qr;
	}
}
