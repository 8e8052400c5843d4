/*
 * Final step of the RUC check chain: turns the validity Boolean from ValidCallback into the single
 * result or error sent to the root delegate.
 */
package app.license;

import com.dratator.emiterlibrary.data.CallbackResult;

public final class RucValidationCallback implements CallbackResult {
    public final RucFolioCallback folioCallback;

    public RucValidationCallback(RucFolioCallback rucFolioCallback) {
        this.folioCallback = rucFolioCallback;
    }

    @Override
    public void onException(Throwable th) {
        folioCallback.rucCallback.request.delegate.onException(th);
    }

    // Delivers the encoded value when the RUC is valid, otherwise reports an error.
    @Override
    public void onSuccess(Object obj) {
        // Unboxing throws NullPointerException if the result is null.
        boolean isValid = (Boolean) obj;
        RucFolioCallback rucFolioCallback = folioCallback;
        if (isValid) {
            // The caller receives the encoded RUC built in SignedRequestCallback, not the plain
            // value.
            rucFolioCallback.rucCallback.request.delegate.onSuccess(rucFolioCallback.rucCallback.encodedRuc);
        } else {
            rucFolioCallback.rucCallback.request.delegate.onException(new Throwable("Ruc No válido para emitir con SDK."));
        }
    }
}
