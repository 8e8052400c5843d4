package com.dratator.emiterlibrary.domain.useCases.document;

import android.text.TextUtils;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepository;
import com.dratator.emiterlibrary.utils.UtilsConverter;

import app.files.FileStorage;

import app.emission.OnlineEmitCallback;

import app.injection.UserModule;

/**
 * Emits a document online and reports the outcome through an OnlineEmitCallback.
 */
public class EmitOnline {

    // region variables
    public final DocumentRepository repository;
    // endregion

    // region constructor
    public EmitOnline(DocumentRepository repository) {
        this.repository = repository;
        // Instances are created only for their construction side effects and are not kept
        FileStorage storage = new FileStorage();
        new CryptoRepositoryImpl();
        new UserModule(storage).component.initialize();
    }
    // endregion

    // region use case implementation
    public void invoke(String encodedToken, GeneralDocument document, CallbackResult<ResponseDocumentInfo> callbackResult) {
        // A null or empty encodedToken ends in onException before the repository is reached. The
        // document is not checked here.
        if (!TextUtils.isEmpty(encodedToken)) {
            String token = UtilsConverter.decode(encodedToken);
            // The token goes out with the "Bearer " prefix, the same form used by the other
            // authorised calls.
            repository.emitOnline("Bearer " + token, document, new OnlineEmitCallback(callbackResult));
        } else {
            callbackResult.onException(new Exception("Este token no esta autorizado para ejecutar esta función"));
        }
    }
    // endregion
}
