/*
 * Reference to an earlier document: its identifying text and its date as a java.util.Date, both
 * read-only.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.Date;

/**
 * Documento referenciado por una nota de crédito o débito; docNumber holds its CUFE.
 */
public class ReferenceDoc {

	private String docNumber;
	private Date docDate;

	public Date getDocDate() {
		return docDate;
	}

	public String getDocNumber() {
		return docNumber;
	}
}
