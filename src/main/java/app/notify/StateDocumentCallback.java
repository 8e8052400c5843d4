/*
 * Converts the result of the document state request for the caller: a ResponseStateDocument whose
 * code is a decimal 200 goes to onSuccess, null, empty or other codes go through ErrorNotifier
 * with the service message, and transport failures arrive as a RequestException.
 */
package app.notify;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseStateDocument;

import app.error.RequestException;

import app.network.ResultListener;
import app.util.TextChecks;

/**
 * Translates the document state response into
 * {@link CallbackResult#onSuccess(Object)} / {@link CallbackResult#onException(Throwable)}.
 */
public final class StateDocumentCallback implements ResultListener {
    public final CallbackResult callback;

    public StateDocumentCallback(CallbackResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        // Results of other types are dropped without calling back.
        if (result instanceof ResponseStateDocument) {
            ResponseStateDocument data = (ResponseStateDocument) result;
            // A null or empty service message is replaced by the fixed text about the missing
            // state, so ErrorNotifier always gets a message.
            String msgStr = TextChecks.isNullOrEmpty(data.getMessage())
                    ? "Ocurrio una excepción y el servicio no retorno el estado del documento"
                    : data.getMessage();
            Exception exception = new Exception(msgStr);
            // Null and empty codes are rejected first, so Integer.parseInt only sees non-empty
            // text.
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
            // The parsed value decides the outcome, e.g. "200" gives success and "500" an error.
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
        // The transport error text is nested in a plain Exception inside a RequestException.
        callback.onException(new RequestException(new Exception(result)));
    }
}
