/*
 * Applies the same response validation as RucHandler, but the Ruc model built from a 200 response
 * goes straight to the callback without being stored. A payload that is not a ResponseRuc,
 * including null, is reported to callback.onException with the fallback message. Transport errors
 * are wrapped in a RequestException.
 */
package app.emitter;

import app.network.ResultListener;
import android.text.TextUtils;

import app.error.RequestException;
import app.notify.ErrorNotifier;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseRuc;
import com.dratator.emiterlibrary.domain.models.Ruc;

public final class RucResultHandler implements ResultListener {
    public final CallbackResult callback;

    public RucResultHandler(CallbackResult callbackResult) {
        this.callback = callbackResult;
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof ResponseRuc) {
            ResponseRuc apiRucResponse = (ResponseRuc) data;
            // TextUtils.isEmpty treats null and "" alike, so either gives the fallback text.
            String message = TextUtils.isEmpty(apiRucResponse.getMessage()) ? "Error al consultar el ruc" : apiRucResponse.getMessage();
            Exception throwable = new Exception(message);
            if (apiRucResponse.getCode() == null) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            if (apiRucResponse.getCode().isEmpty()) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            // A non-numeric code throws NumberFormatException here rather than reaching the
            // callback.
            if (Integer.parseInt(apiRucResponse.getCode()) != 200) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            
            Ruc rucModel = new Ruc();
            rucModel.setRucDTOToRuc(apiRucResponse.getInfoRuc());
            callback.onSuccess(rucModel);
            return;
        }
        // Reached when data is null or of another type, since instanceof is false for null.
        callback.onException(new RequestException(new Exception("Error al consultar el ruc")));
    }

    @Override
    public final void onException(String errorMessage) {
        callback.onException(new RequestException(new Exception(errorMessage)));
    }
}
