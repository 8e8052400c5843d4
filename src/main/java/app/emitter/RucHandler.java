/*
 * Validates a RUC lookup response and, on a 200 code, converts its RUC info into a Ruc model. The
 * model is stored encrypted as the INFO_EMIT file in the repository's settings directory, then
 * reported. A missing, empty or non-200 code sends the server message, or a Spanish fallback, to
 * ErrorNotifier with the callback.
 */
package app.emitter;

import app.network.ResultListener;
import app.util.TextChecks;
import app.error.RequestException;
import app.injection.StorageModule;
import app.notify.ErrorNotifier;
import com.google.gson.Gson;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseRuc;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.Ruc;
import com.dratator.emiterlibrary.domain.repository.user.UserRepositoryImpl;

public final class RucHandler implements ResultListener {
    public final CallbackResult callback;
    public final UserRepositoryImpl repository;

    public RucHandler(UserRepositoryImpl userRepositoryImpl, CallbackResult callbackResult) {
        this.repository = userRepositoryImpl;
        this.callback = callbackResult;
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof ResponseRuc) {
            ResponseRuc apiRucResponse = (ResponseRuc) data;
            String message = apiRucResponse.getMessage();
            if (TextChecks.isNullOrEmpty(message)) {
                message = "Error al consultar el ruc";
            }
            Exception throwable = new Exception(message);
            if (apiRucResponse.getCode() == null) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            if (apiRucResponse.getCode().isEmpty()) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            // The code is compared numerically, so "200" passes; a non-numeric code throws
            // NumberFormatException from this method.
            if (Integer.parseInt(apiRucResponse.getCode()) != 200) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            
            Ruc rucModel = new Ruc();
            rucModel.setRucDTOToRuc(apiRucResponse.getInfoRuc());
            // The model is serialized with Gson and encrypted with the repository's crypto use
            // case before saving.
            String rucInfoJson = new Gson().toJson(rucModel);
            StorageModule storageModule = repository.components.storageModule;
            String encryptedRucInfo = repository.cryptoUseCase.encrypt(rucInfoJson);
            storageModule.component.saveFile(encryptedRucInfo, ConstantsXml.INFO_EMIT, ConstantsXml.EXT_TXT, repository.settings);
            // The save happens before the callback, so the file is already written when the caller
            // learns of the result.
            callback.onSuccess(rucModel);
        }
    }

    @Override
    public final void onException(String errorMessage) {
        // Transport failures are wrapped in a RequestException with the listener's message.
        callback.onException(new RequestException(new Exception(errorMessage)));
    }
}
