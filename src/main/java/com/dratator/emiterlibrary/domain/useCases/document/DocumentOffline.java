/*
 * Takes the QR text, the document, and the certificate with its password; the method returns
 * nothing.
 */
package com.dratator.emiterlibrary.domain.useCases.document;

import com.dratator.emiterlibrary.domain.models.GeneralDocument;

/**
 * Builds and signs the XML of a document for offline emission.
 */
public interface DocumentOffline {
    void toXmlUseCase(String qr, GeneralDocument document, String certificateFile, String certificatePassword);
}
