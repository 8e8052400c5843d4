package com.dratator.emiterlibrary.domain.useCases.document;

import android.text.TextUtils;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepository;
import com.dratator.emiterlibrary.utils.UtilsConverter;

import app.files.FileStorage;

import app.emission.OfflineEmitCallback;

import app.injection.UserModule;

/**
 * Emits a document in offline mode and reports the outcome through an OfflineEmitCallback.
 */
public class EmitOffline {

    // region variables
    public final DocumentRepository repository;
    // endregion

    // region constructor
    public EmitOffline(DocumentRepository repository) {
        this.repository = repository;
        // Instances are created only for their construction side effects and are not kept
        FileStorage storage = new FileStorage();
        new CryptoRepositoryImpl();
        new UserModule(storage).component.initialize();
    }
    // endregion

    // region use case implementation
    public void invoke(String encodedToken, GeneralDocument document, CallbackResult<ResponseDocumentInfo> callbackResult) {
        // A null or empty encodedToken ends in onException and nothing is sent. The document itself is
        // not checked here.
        if (!TextUtils.isEmpty(encodedToken)) {
            String token = UtilsConverter.decode(encodedToken);
            // Unlike the other use cases in this package, the decoded token is passed without the
            // "Bearer " prefix.
            repository.emitOffline(token, document, new OfflineEmitCallback(callbackResult));
        } else {
            callbackResult.onException(new Exception("Este token no esta autorizado para ejecutar esta función"));
        }
    }
    // endregion
}
