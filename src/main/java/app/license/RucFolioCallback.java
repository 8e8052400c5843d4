/*
 * Third step of the RUC check chain. Once the license folio lookup succeeds, it asks the user
 * repository whether the RUC may issue, sending the RUC as a Bearer value. Errors go to the
 * delegate held by the root SignedRequestCallback.
 */
package app.license;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;

public final class RucFolioCallback implements CallbackResult {
    public final RucLookupCallback rucCallback;

    public RucFolioCallback(RucLookupCallback rucLookupCallback) {
        this.rucCallback = rucLookupCallback;
    }

    @Override
    public void onException(Throwable th) {
        rucCallback.request.delegate.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        // The folio is only cast, not passed on; the cast still rejects a result that is not a
        // LicenseFolio.
        LicenseFolio licenseFolio = (LicenseFolio) obj;
        UserRepositoryProvider userRepositoryProvider = rucCallback.request.getUserAuthentication.rucValidUseCase;
        // ValidCallback turns the reply into a Boolean, and RucValidationCallback then decides the
        // final outcome.
        userRepositoryProvider.userRepository.getRucValid("Bearer " + rucCallback.ruc, new ValidCallback(new RucValidationCallback(this)));
    }
}
