package com.dratator.emiterlibrary.domain.useCases.document;

import android.text.TextUtils;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.DownloadRequest;
import com.dratator.emiterlibrary.domain.models.DownloadDocument;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepository;
import com.dratator.emiterlibrary.utils.UtilsConverter;

import app.files.FileStorage;

import app.emission.DownloadFileCallback;

import app.injection.UserModule;

/**
 * Downloads an emitted document's file, identified by its CUFE, document number and file type.
 */
public class GetDownloadDocument {

    // region variables
    public final DocumentRepository repository;
    // endregion

    // region constructor
    public GetDownloadDocument(DocumentRepository repository) {
        this.repository = repository;
        // Instances are created only for their construction side effects and are not kept
        FileStorage storage = new FileStorage();
        new CryptoRepositoryImpl();
        new UserModule(storage).component.initialize();
    }
    // endregion

    // region use case implementation
    public void invoke(String encodedToken, DownloadDocument download, CallbackResult<String> callbackResult) {
        // A null or empty encodedToken ends in onException, and no request is built.
        if (!TextUtils.isEmpty(encodedToken)) {
            String token = UtilsConverter.decode(encodedToken);
            // download is read only on this branch. A null download with an empty encodedToken still
            // ends in onException rather than a NullPointerException.
            DownloadRequest request = new DownloadRequest(download.getCufe(), download.getNumberDocument(), download.getTypeFile());
            repository.downloadDocument("Bearer " + token, request, new DownloadFileCallback(callbackResult));
        } else {
            callbackResult.onException(new Exception("Este token no esta autorizado para ejecutar esta función"));
        }
    }
    // endregion
}
