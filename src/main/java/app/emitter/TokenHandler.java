/*
 * Validates a token response and, on a 200 code, saves the whole response before passing it on.
 * The response is serialized as Gson JSON, encrypted with the repository's crypto use case and
 * written to the TOKEN file in the settings directory. Failed code checks go through ErrorNotifier
 * with the server message or a Spanish fallback. Transport errors become a RequestException.
 */
package app.emitter;

import app.network.ResultListener;
import app.util.TextChecks;
import app.error.RequestException;
import app.injection.StorageModule;
import app.notify.ErrorNotifier;
import com.google.gson.Gson;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.TokenDTO;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.repository.user.UserRepositoryImpl;

public final class TokenHandler implements ResultListener {
    public final CallbackResult callback;
    public final UserRepositoryImpl repository;

    public TokenHandler(UserRepositoryImpl userRepositoryImpl, CallbackResult callbackResult) {
        this.repository = userRepositoryImpl;
        this.callback = callbackResult;
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof TokenDTO) {
            TokenDTO apiTokenResponse = (TokenDTO) data;
            String message = apiTokenResponse.getMessage();
            if (TextChecks.isNullOrEmpty(message)) {
                message = "Error al consultar el token";
            }
            Exception throwable = new Exception(message);
            if (apiTokenResponse.getCode() == null) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            if (apiTokenResponse.getCode().isEmpty()) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            // Example: code "200" continues, "401" reports the error, and a non-numeric code
            // throws NumberFormatException.
            if (Integer.parseInt(apiTokenResponse.getCode()) != 200) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            
            // The full DTO is stored, including its code and message, not only the token string.
            String apiTokenJson = new Gson().toJson(apiTokenResponse);
            StorageModule storageModule = repository.components.storageModule;
            String encryptedToken = repository.cryptoUseCase.encrypt(apiTokenJson);
            storageModule.component.saveFile(encryptedToken, ConstantsXml.TOKEN, ConstantsXml.EXT_TXT, repository.settings);
            // The save precedes the callback, so the file is written before the caller is told.
            callback.onSuccess(apiTokenResponse);
        }
    }

    @Override
    public final void onException(String errorMessage) {
        callback.onException(new RequestException(new Exception(errorMessage)));
    }
}
