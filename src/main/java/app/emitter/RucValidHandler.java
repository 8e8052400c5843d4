/*
 * Checks a RUC validity response's code and forwards the whole ResponseValid to the callback only
 * when the code parses to 200. Otherwise the message, or its Spanish fallback, goes to
 * ErrorNotifier with the callback. The validity state flag is not read here and is left to the
 * receiver.
 */
package app.emitter;

import app.network.ResultListener;
import app.util.TextChecks;
import app.error.RequestException;
import app.notify.ErrorNotifier;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseValid;

public final class RucValidHandler implements ResultListener {
    public final CallbackResult callback;

    public RucValidHandler(CallbackResult callbackResult) {
        this.callback = callbackResult;
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof ResponseValid) {
            ResponseValid validResponse = (ResponseValid) data;
            String message = validResponse.getMessage();
            if (TextChecks.isNullOrEmpty(message)) {
                message = "Error no esta retornando si el ruc es valido";
            }
            Exception throwable = new Exception(message);
            if (validResponse.getCode() == null) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            if (validResponse.getCode().isEmpty()) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            // The code is compared numerically; a non-numeric code throws NumberFormatException
            // from this method.
            if (Integer.parseInt(validResponse.getCode()) != 200) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            // A 200 response is passed through even when its state is false.
            callback.onSuccess(validResponse);
        }
    }

    @Override
    public final void onException(String errorMessage) {
        // Transport failures are wrapped in a RequestException with the listener's message.
        callback.onException(new RequestException(new Exception(errorMessage)));
    }
}
