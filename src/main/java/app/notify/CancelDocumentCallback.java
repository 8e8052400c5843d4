/*
 * Receives the raw result of the cancel request as a ResultListener and hands it to the caller's
 * CallbackResult: a ResponseCancelledDocument whose code parses to 200 goes to onSuccess
 * unchanged, any other code goes through ErrorNotifier, and a transport failure string reaches the
 * caller wrapped in a RequestException.
 */
package app.notify;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseCancelledDocument;

import app.error.RequestException;

import app.network.ResultListener;
import app.util.TextChecks;

/**
 * Translates the cancel response into
 * {@link CallbackResult#onSuccess(Object)} / {@link CallbackResult#onException(Throwable)}.
 */
public final class CancelDocumentCallback implements ResultListener {
    public final CallbackResult callback;

    public CancelDocumentCallback(CallbackResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        // Results of any other type produce no call on the callback at all.
        if (result instanceof ResponseCancelledDocument) {
            ResponseCancelledDocument data = (ResponseCancelledDocument) result;
            // The service message is preferred; a null or empty message falls back to the fixed
            // text, so the exception handed to ErrorNotifier always carries some message.
            String msgStr = TextChecks.isNullOrEmpty(data.getMessage())
                    ? "Ocurrio una excepción y el servicio no retorno información"
                    : data.getMessage();
            Exception exception = new Exception(msgStr);
            if (data.getCode() == null) {
                ErrorNotifier.notifyError(
                        exception,
                        callback
                );
                return;
            }
            if (data.getCode().isEmpty()) {
                ErrorNotifier.notifyError(
                        exception,
                        callback
                );
                return;
            }
            // A non-null, non-empty code is parsed as a decimal integer, so "200" and "0200" both
            // count as success, while "404" reports the prepared exception.
            if (Integer.parseInt(data.getCode()) != 200) {
                ErrorNotifier.notifyError(
                        exception,
                        callback
                );
            } else {
                callback.onSuccess(data);
            }
        }
    }

    @Override
    public final void onException(String result) {
        // The transport error text becomes the message of a plain Exception nested inside a
        // RequestException.
        callback.onException(new RequestException(new Exception(result)));
    }
}
