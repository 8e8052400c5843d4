/*
 * Final step of the token and RUC chain, holding the caller's callback to which every other step
 * forwards its errors. On success it saves the encoded token as the UNLIMITED_LICENSE file in the
 * repository's settings directory, then passes the received string on to the caller.
 */
package app.emitter;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.repository.user.UserRepositoryImpl;

import app.injection.StorageModule;

public final class LicenseUpdateCallback implements CallbackResult {
    /**
     * This is what gets written to storage; the value passed to onSuccess is forwarded separately,
     * though RucValidCallback passes this same encoded token.
     */
    public final String encodedToken;
    public final CallbackResult callback;
    public final UserRepositoryImpl repository;

    public LicenseUpdateCallback(UserRepositoryImpl userRepositoryImpl, String encodedToken, CallbackResult callbackResult) {
        this.repository = userRepositoryImpl;
        this.encodedToken = encodedToken;
        this.callback = callbackResult;
    }

    @Override
    public final void onException(Throwable throwable) {
        callback.onException(throwable);
    }

    @Override
    public final void onSuccess(Object data) {
        String licenseJson = (String) data;
        UserRepositoryImpl userRepositoryImpl = repository;
        StorageModule storageModule = userRepositoryImpl.components.storageModule;
        storageModule.component.saveFile(encodedToken, ConstantsXml.UNLIMITED_LICENSE, ConstantsXml.EXT_TXT, userRepositoryImpl.settings);
        callback.onSuccess(licenseJson);
    }
}
