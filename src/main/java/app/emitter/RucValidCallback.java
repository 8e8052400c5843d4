/*
 * Last check of the chain. When the validity response's state is true, it completes through
 * LicenseUpdateCallback with the encoded token, which stores that token and tells the caller. When
 * the state is false, or on error, the caller's callback receives an exception instead.
 */
package app.emitter;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseValid;

public final class RucValidCallback implements CallbackResult {
    public final LicenseFetchCallback licenseCallback;

    public RucValidCallback(LicenseFetchCallback licenseCallback) {
        this.licenseCallback = licenseCallback;
    }

    @Override
    public final void onException(Throwable throwable) {
        licenseCallback.rucCallback.updateCallback.callback.onException(throwable);
    }

    @Override
    public final void onSuccess(Object validResponse) {
        if (((ResponseValid) validResponse).isState()) {
            TokenRucCallback rucCallback = licenseCallback.rucCallback;
            rucCallback.updateCallback.onSuccess(rucCallback.encodedToken);
        } else {
            TokenRucCallback rucCallback = licenseCallback.rucCallback;
            LicenseUpdateCallback updateCallback = rucCallback.updateCallback;
            // A false state is turned into an error carrying a fixed Spanish message, so the
            // caller gets an exception rather than a success.
            Throwable throwable = new Throwable("Ruc No válido para emitir con SDK.");
            updateCallback.callback.onException(throwable);
        }
    }
}
