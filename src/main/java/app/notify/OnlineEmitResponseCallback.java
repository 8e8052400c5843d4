/*
 * Processes the reply to the /api/Enviar request that DocumentEmitter starts: a ResponseEmitOnline
 * with code "200" is copied field by field into a ResponseDocumentInfo and delivered as JSON
 * through the emitter's repository callback, while a missing or different code goes through
 * ErrorNotifier. Transport failures reach the same callback wrapped in a RequestException.
 */
package app.notify;

import com.google.gson.Gson;
import com.dratator.emiterlibrary.data.response.ResponseEmitOnline;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;

import app.error.RequestException;

import app.network.ResultListener;

import app.util.TextChecks;

/**
 * Handles the response of the online emit request.
 * On success it also requests the license folio (only logged) and forwards
 * a JSON-serialized {@code ResponseDocumentInfo} to the caller.
 */
public final class OnlineEmitResponseCallback implements ResultListener {

    /**
     * Gives access to emitter.repository, whose callback receives every outcome and whose
     * userRepository performs the folio lookup.
     */
    public final DocumentEmitter emitter;
    /**
     * token is passed both to the emit request and to the license folio lookup.
     */
    public final String token;

    public OnlineEmitResponseCallback(DocumentEmitter emitter, String token) {
        this.emitter = emitter;
        this.token = token;
    }

    @Override
    public final void onSuccess(Object result) {
        if (result instanceof ResponseEmitOnline) {
            ResponseEmitOnline responseDocument = (ResponseEmitOnline) result;
            // The fallback text matters only in the error branches; on success the service message
            // is copied as it is.
            String msgStr = TextChecks.isNullOrEmpty(responseDocument.getMessage())
                    ? "Error del servicio no retorno información del documento"
                    : responseDocument.getMessage();
            Exception exception = new Exception(msgStr);
            if (TextChecks.isNullOrEmpty(responseDocument.getCode())) {
                ErrorNotifier.notifyError(
                        exception,
                        emitter.repository.callback
                );
                return;
            }
            // The code is compared as text, so "200" succeeds but "0200" does not, unlike the
            // callbacks that parse it as an integer.
            if (!responseDocument.getCode().equals("200")) {
                ErrorNotifier.notifyError(
                        exception,
                        emitter.repository.callback
                );
                return;
            }
            ResponseDocumentInfo responseDocumentInfo = new ResponseDocumentInfo();
            // Fixed to 200 because this point is reached only when the service code equals "200".
            responseDocumentInfo.setCode(200);
            responseDocumentInfo.setCufe(responseDocument.getCufe());
            responseDocumentInfo.setMessage(responseDocument.getMessage());
            responseDocumentInfo.setQr(responseDocument.getQr());
            responseDocumentInfo.setLimitDate(responseDocument.getLimitDate());
            responseDocumentInfo.setProcessDate(responseDocument.getProcessDate());
            responseDocumentInfo.setProtocolAuth(responseDocument.getProtocolAuth());
            // The folio lookup result only goes to LicenseLogCallback, which logs it; an exception
            // while starting it is printed so the success is still delivered.
            try {
                emitter.repository.userRepository.getLicenseFolio(
                        token,
                        new LicenseLogCallback()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            emitter.repository.callback.onSuccess(new Gson().toJson(responseDocumentInfo));
        } else {
            // Results of any other type are reported as a generic document error.
            emitter.repository.callback.onException(new Throwable("Ocurrió un error al generar el documento."));
        }
    }

    @Override
    public final void onException(String result) {
        emitter.repository.callback.onException(new RequestException(new Exception(result)));
    }
}
