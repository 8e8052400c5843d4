/*
 * Entry point of a callback chain that checks a RUC before handing it back. This step receives the
 * RUC string, encodes it with UtilsConverter and starts the RUC lookup. The chain then runs
 * through RucLookupCallback, RucFolioCallback, ValidCallback and RucValidationCallback. Each step
 * sends errors to the delegate stored here, so that delegate receives either the encoded RUC or an
 * error.
 */
package app.license;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.Authentication;
import com.dratator.emiterlibrary.domain.useCases.user.GetUserAuthentication;
import com.dratator.emiterlibrary.utils.UtilsConverter;

public final class SignedRequestCallback implements CallbackResult {
    public final GetUserAuthentication getUserAuthentication;
    public final Authentication authentication;
    public final CallbackResult delegate;

    public SignedRequestCallback(GetUserAuthentication getUserAuthentication, Authentication authentication, CallbackResult callbackResult) {
        this.getUserAuthentication = getUserAuthentication;
        this.authentication = authentication;
        this.delegate = callbackResult;
    }

    @Override
    public void onException(Throwable th) {
        delegate.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        String ruc = (String) obj;
        String encodedRuc = UtilsConverter.encode(ruc);
        // The lookup uses the received RUC plus the type and RUC from the stored Authentication;
        // the encoded value travels along for the final success.
        getUserAuthentication.rucUseCase.invoke(ruc, authentication.getTypeRuc(), authentication.getRuc(), new RucLookupCallback(this, ruc, encodedRuc));
    }
}
