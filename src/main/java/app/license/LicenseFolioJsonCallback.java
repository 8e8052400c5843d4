package app.license;

import com.google.gson.Gson;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;

import callbacks.LicenseFolioJsonForwarder;

/**
 * Turns a LicenseFolio result into its Gson JSON string for the forwarder's delegate. Exceptions
 * are forwarded as they arrive.
 */
public final class LicenseFolioJsonCallback implements CallbackResult {
    public final LicenseFolioJsonForwarder licenseCallback;

    public LicenseFolioJsonCallback(LicenseFolioJsonForwarder licenseFolioJsonForwarder) {
        this.licenseCallback = licenseFolioJsonForwarder;
    }

    @Override
    public void onException(Throwable th) {
        licenseCallback.delegate.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        LicenseFolio licenseFolio = (LicenseFolio) obj;
        licenseCallback.delegate.onSuccess(new Gson().toJson(licenseFolio));
    }
}
