/*
 * Turns a LicenseFolio success result into a JSON string with Gson and passes it to the
 * FoliosForwarder's delegated target; errors are forwarded unchanged.
 */
package app.license;

import com.google.gson.Gson;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;

import callbacks.FoliosForwarder;

public final class LicenseFolioJsonCallback implements CallbackResult {
    public final FoliosForwarder licenseCallback;

    public LicenseFolioJsonCallback(FoliosForwarder licenseFolioJsonForwarder) {
        this.licenseCallback = licenseFolioJsonForwarder;
    }

    @Override
    public void onException(Throwable th) {
        licenseCallback.delegated.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        LicenseFolio licenseFolio = (LicenseFolio) obj;
        // A new Gson instance is built on every success call.
        licenseCallback.delegated.onSuccess(new Gson().toJson(licenseFolio));
    }
}
