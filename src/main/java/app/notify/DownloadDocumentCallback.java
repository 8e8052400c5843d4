/*
 * Receives the result of the download request and passes a ResponseDownloadDocument to the
 * caller's CallbackResult when its numeric code is 0, sending any other code through
 * ErrorNotifier; transport failures arrive as a RequestException.
 */
package app.notify;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseDownloadDocument;

import app.error.RequestException;

import app.network.ResultListener;
import app.util.TextChecks;

/**
 * Turns the download response into a success or an error for the caller.
 */
public final class DownloadDocumentCallback implements ResultListener {
    public final CallbackResult callback;

    public DownloadDocumentCallback(CallbackResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        // Results of any other type reach neither callback method.
        if (result instanceof ResponseDownloadDocument) {
            ResponseDownloadDocument responseFile = (ResponseDownloadDocument) result;
            // The fallback text is used only when the service message is null or empty.
            String msgStr = TextChecks.isNullOrEmpty(responseFile.getMessage())
                    ? "Ocurrio una excepción y el servicio no retorno el documento"
                    : responseFile.getMessage();
            Exception exception = new Exception(msgStr);
            // Unlike the cancel and state callbacks, success here is code 0, not 200, and the code
            // is already numeric.
            if (responseFile.getCode() == 0) {
                callback.onSuccess(responseFile);
            } else {
                ErrorNotifier.notifyError(
                        exception,
                        callback
                );
            }
        }
    }

    @Override
    public final void onException(String result) {
        callback.onException(new RequestException(new Exception(result)));
    }
}
