/*
 * Forwards events to another CallbackResult unchanged, except that a success value is first cast
 * to LicenseFolio, throwing ClassCastException on any other type.
 */
package app.license;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;

public final class LicenseFolioCallback implements CallbackResult {
    public final CallbackResult delegate;

    public LicenseFolioCallback(CallbackResult callbackResult) {
        this.delegate = callbackResult;
    }

    @Override
    public void onException(Throwable th) {
        delegate.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        delegate.onSuccess((LicenseFolio) obj);
    }
}
