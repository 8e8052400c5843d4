/*
 * Hands a QR code string to the repository's saveCodeQR, wrapping the caller's callback in a
 * TextCallback. No token is needed, and the string is not checked, so a null or empty value is
 * passed on as given.
 */
package com.dratator.emiterlibrary.domain.useCases.document;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepository;

import app.emission.TextCallback;

public class SaveCodeQr {

    // region variables
    public final DocumentRepository repository;
    // endregion

    // region constructor
    public SaveCodeQr(DocumentRepository repository) {
        this.repository = repository;
    }
    // endregion

    // region use case implementation
    public void invoke(String qrCode, CallbackResult<String> callbackResult) {
        repository.saveCodeQR(qrCode, new TextCallback(callbackResult));
    }
    // endregion
}
