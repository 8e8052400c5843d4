package com.dratator.emiterlibrary.domain.useCases.document;

import android.text.TextUtils;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepository;
import com.dratator.emiterlibrary.utils.UtilsConverter;

import app.files.FileStorage;

import app.emission.StringCallback;

import app.injection.UserModule;

import app.license.UserRepositoryProvider;

/**
 * Sends pending documents for emission, authorised by the token that the caller passes
 * encoded.
 */
public class EmitDocumentPending {

    // region variables
    public final DocumentRepository repository;
    // endregion

    // region constructor
    public EmitDocumentPending(DocumentRepository repository, UserRepositoryProvider userRepository) {
        this.repository = repository;
        // Instances are created only for their construction side effects and are not kept
        FileStorage storage = new FileStorage();
        new CryptoRepositoryImpl();
        new UserModule(storage).component.initialize();
    }
    // endregion

    // region use case implementation
    public void invoke(String encodedToken, CallbackResult<String> callbackResult) {
        // TextUtils.isEmpty treats null and "" alike. In either case the repository is never
        // called and the callback receives an exception.
        if (!TextUtils.isEmpty(encodedToken)) {
            String token = UtilsConverter.decode(encodedToken);
            // The decoded token is sent as an HTTP bearer credential.
            repository.emitDocumentPending("Bearer " + token, new StringCallback(callbackResult));
        } else {
            callbackResult.onException(new Exception("Este token no esta autorizado para ejecutar esta función"));
        }
    }
    // endregion
}
