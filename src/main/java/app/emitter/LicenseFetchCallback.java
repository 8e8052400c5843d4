/*
 * One step of the token, RUC and license chain. Once the license folio arrives, it asks the
 * repository whether the RUC is valid, reusing the bearer token held by TokenRucCallback, and
 * hands the answer to RucValidCallback. Errors skip ahead to the caller's callback held by
 * LicenseUpdateCallback.
 */
package app.emitter;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;

public final class LicenseFetchCallback implements CallbackResult {
    public final TokenRucCallback rucCallback;

    public LicenseFetchCallback(TokenRucCallback rucCallback) {
        this.rucCallback = rucCallback;
    }

    @Override
    public final void onException(Throwable throwable) {
        rucCallback.updateCallback.callback.onException(throwable);
    }

    @Override
    public final void onSuccess(Object licenseFolio) {
        LicenseFolio apiLicenseFolio = (LicenseFolio) licenseFolio;
        rucCallback.repository.getRucValid("Bearer " + rucCallback.token, new RucValidCallback(this));
    }
}
