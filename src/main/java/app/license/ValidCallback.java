/*
 * Reduces a ResponseValid success result to its state flag, boxed as a Boolean, before forwarding
 * it; errors go to the wrapped callback unchanged.
 */
package app.license;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseValid;

public final class ValidCallback implements CallbackResult {
    public final CallbackResult delegate;

    public ValidCallback(CallbackResult callbackResult) {
        this.delegate = callbackResult;
    }

    @Override
    public void onException(Throwable th) {
        delegate.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        ResponseValid isValid = (ResponseValid) obj;
        delegate.onSuccess(Boolean.valueOf(isValid.isState()));
    }
}
