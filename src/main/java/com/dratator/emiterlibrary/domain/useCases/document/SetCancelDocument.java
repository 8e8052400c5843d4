package com.dratator.emiterlibrary.domain.useCases.document;

import android.text.TextUtils;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.models.DataDocument;
import com.dratator.emiterlibrary.data.request.CancelDocumentRequest;
import com.dratator.emiterlibrary.domain.models.CancelDocument;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepository;
import com.dratator.emiterlibrary.utils.UtilsConverter;

import app.files.FileStorage;

import app.emission.CancelledDocumentCallback;

import app.injection.UserModule;

/**
 * Cancels an emitted document. The request carries the cancellation reason together with the
 * fields that identify the document.
 */
public class SetCancelDocument {

    // region variables
    public final DocumentRepository repository;
    // endregion

    // region constructor
    public SetCancelDocument(DocumentRepository repository) {
        this.repository = repository;
        // Instances are created only for their construction side effects and are not kept
        FileStorage storage = new FileStorage();
        new CryptoRepositoryImpl();
        new UserModule(storage).component.initialize();
    }
    // endregion

    // region use case implementation
    public void invoke(String encodedToken, CancelDocument document, CallbackResult<String> callbackResult) {
        // document must not be null. It is read before encodedToken is checked, so a null document
        // throws instead of reaching onException.
        DataDocument dataDocument = new DataDocument();
        dataDocument.setDocumentNumber(document.getDocumentNumber());
        dataDocument.setDocumentType(document.getDocumentType());
        dataDocument.setCodeBranchTransmitter(document.getCodeBranchTransmitter());
        dataDocument.setPointBilling(document.getPointBilling());
        dataDocument.setSerialDevice(document.getSerialDevice());
        dataDocument.setTypeEmission(document.getTypeEmission());

        // A null or empty encodedToken ends in onException, and no cancellation is sent.
        if (!TextUtils.isEmpty(encodedToken)) {
            String token = UtilsConverter.decode(encodedToken);
            // The reason is taken from document and kept separate from the identifying
            // DataDocument in the request.
            repository.cancelDocument("Bearer " + token, new CancelDocumentRequest(document.getReason(), dataDocument), new CancelledDocumentCallback(callbackResult));
        } else {
            callbackResult.onException(new Exception("Este token no esta autorizado para ejecutar esta función"));
        }
    }
    // endregion
}
