/*
 * Adapts a library CallbackResult to a BooleanResultForwarder: errors go straight to its delegated
 * target, and a success result is cast to Boolean first.
 */
package app.license;

import com.dratator.emiterlibrary.data.CallbackResult;

import callbacks.BooleanResultForwarder;

public final class BooleanCallback implements CallbackResult {
    public final BooleanResultForwarder validationCallback;

    public BooleanCallback(BooleanResultForwarder booleanResultForwarder) {
        this.validationCallback = booleanResultForwarder;
    }

    @Override
    public void onException(Throwable th) {
        validationCallback.delegated.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        // A result that is not a Boolean throws ClassCastException here.
        Boolean isValid = (Boolean) obj;
        validationCallback.delegated.onSuccess(isValid);
    }
}
