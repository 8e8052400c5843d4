/*
 * Second step of the RUC check chain. It holds the plain RUC, its encoded form and the root
 * SignedRequestCallback. When the RUC lookup succeeds, it requests the license folio for the plain
 * RUC and continues with RucFolioCallback.
 */
package app.license;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.Ruc;

public final class RucLookupCallback implements CallbackResult {
    public final SignedRequestCallback request;
    public final String ruc;
    public final String encodedRuc;

    public RucLookupCallback(SignedRequestCallback signedRequestCallback, String ruc, String encodedRuc) {
        this.request = signedRequestCallback;
        this.ruc = ruc;
        this.encodedRuc = encodedRuc;
    }

    @Override
    public void onException(Throwable th) {
        request.delegate.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        // The looked-up Ruc is only cast; the stored field this.ruc, not this value, goes to the
        // folio request.
        Ruc ruc = (Ruc) obj;
        request.getUserAuthentication.folioUseCase.invoke(this.ruc, new RucFolioCallback(this));
    }
}
