/*
 * Forwards errors as they are and casts a success result to Ruc before passing it to the wrapped
 * CallbackResult; any other type throws ClassCastException.
 */
package app.license;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.Ruc;

public final class RucCallback implements CallbackResult {
    public final CallbackResult delegate;

    public RucCallback(CallbackResult callbackResult) {
        this.delegate = callbackResult;
    }

    @Override
    public void onException(Throwable th) {
        delegate.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        Ruc ruc = (Ruc) obj;
        delegate.onSuccess(ruc);
    }
}
