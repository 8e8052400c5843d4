/*
 * Passes a certificate file and its key store string straight to the repository, wrapping the
 * caller's callback in a SimpleStringCallback. It needs no token and checks no argument.
 */
package com.dratator.emiterlibrary.domain.useCases.document;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepository;

import app.emission.SimpleStringCallback;

import java.io.File;

public class SaveCertificate {

    // region variables
    public final DocumentRepository repository;
    // endregion

    // region constructor
    public SaveCertificate(DocumentRepository repository) {
        this.repository = repository;
    }
    // endregion

    // region use case implementation
    public void invoke(File file, String keyStore, CallbackResult<String> callbackResult) {
        // The result reaches callbackResult only through that wrapper.
        repository.saveCertificate(file, keyStore, new SimpleStringCallback(callbackResult));
    }
    // endregion
}
