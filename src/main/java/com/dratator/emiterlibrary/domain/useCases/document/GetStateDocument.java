package com.dratator.emiterlibrary.domain.useCases.document;

import android.text.TextUtils;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.models.DataDocument;
import com.dratator.emiterlibrary.domain.models.ResultStateDocument;
import com.dratator.emiterlibrary.domain.models.StateDocument;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepository;
import com.dratator.emiterlibrary.utils.UtilsConverter;

import app.files.FileStorage;

import app.emission.StateDocumentCallback;

import app.injection.UserModule;

public class GetStateDocument {

    // region variables
    public final DocumentRepository repository;
    // endregion

    // region constructor
    public GetStateDocument(DocumentRepository repository) {
        this.repository = repository;
        // Instances are created only for their construction side effects and are not kept
        FileStorage storage = new FileStorage();
        new CryptoRepositoryImpl();
        new UserModule(storage).component.initialize();
    }
    // endregion

    // region use case implementation
    public void invoke(String encodedToken, StateDocument document, CallbackResult<ResultStateDocument> callbackResult) {
        // document must not be null. Its fields are read before encodedToken is checked, so a null
        // document throws even when the call would otherwise end in onException.
        DataDocument dataDocument = new DataDocument();
        dataDocument.setTypeEmission(document.getTypeEmission());
        dataDocument.setDocumentType(document.getDocumentType());
        dataDocument.setDocumentNumber(document.getDocumentNumber());
        dataDocument.setSerialDevice(document.getSerialDevice());
        dataDocument.setPointBilling(document.getPointBilling());
        dataDocument.setCodeBranchTransmitter(document.getCodeBranchTransmitter());

        // A null or empty encodedToken ends in onException, and no state query is sent.
        if (!TextUtils.isEmpty(encodedToken)) {
            String token = UtilsConverter.decode(encodedToken);
            // The result reaches callbackResult through a StateDocumentCallback, and the token
            // carries the "Bearer " prefix.
            repository.getStateDocument("Bearer " + token, new DataDocument(document), new StateDocumentCallback(callbackResult));
        } else {
            callbackResult.onException(new Exception("Este token no esta autorizado para ejecutar esta función"));
        }
    }
    // endregion
}
