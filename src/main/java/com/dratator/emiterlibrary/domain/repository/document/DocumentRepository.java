/*
 * Contract for every document operation of the SDK: online and offline emission, cancellation,
 * download, state query, handling of pending documents, and storage of QR data and of the
 * certificate. No method returns a value; each reports through a CallbackResult, and the network
 * methods take the authentication token first.
 */
package com.dratator.emiterlibrary.domain.repository.document;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.models.DataDocument;
import com.dratator.emiterlibrary.data.request.CancelDocumentRequest;
import com.dratator.emiterlibrary.data.request.DownloadRequest;
import com.dratator.emiterlibrary.data.response.ResponseCancelledDocument;
import com.dratator.emiterlibrary.data.response.ResponseDownloadDocument;
import com.dratator.emiterlibrary.data.response.ResponseStateDocument;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;

import java.io.File;

public interface DocumentRepository {

    void emitOffline(String token, GeneralDocument document, CallbackResult<String> result);

    void emitOnline(String token, GeneralDocument document, CallbackResult<String> result);

    void cancelDocument(String token, CancelDocumentRequest request, CallbackResult<ResponseCancelledDocument> callback);

    void downloadDocument(String token, DownloadRequest request, CallbackResult<ResponseDownloadDocument> callback);

    void getStateDocument(String token, DataDocument request, CallbackResult<ResponseStateDocument> callback);

    /**
     * Delivers the pending count as an Integer through the callback.
     */
    void getDocumentPendingCount(String token, CallbackResult<Integer> callback);

    void emitDocumentPending(String token, CallbackResult<String> callback);

    void saveCodeQR(String request, CallbackResult<String> callback);

    /**
     * Takes the certificate file together with its key text.
     */
    void saveCertificate(File file, String key, CallbackResult<String> callback);
}
