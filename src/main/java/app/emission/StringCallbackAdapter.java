/*
 * Connects a library callback to the delegated callback held by an UnlimitedAuthForwarder.
 * Exceptions pass through, and each successful result is cast to String.
 */
package app.emission;

import com.dratator.emiterlibrary.data.CallbackResult;

import callbacks.UnlimitedAuthForwarder;

public final class StringCallbackAdapter implements CallbackResult {
    public final UnlimitedAuthForwarder holder;

    public StringCallbackAdapter(UnlimitedAuthForwarder holder) {
        this.holder = holder;
    }

    @Override
    public void onException(Throwable throwable) {
        this.holder.delegated.onException(throwable);
    }

    @Override
    public void onSuccess(Object object) {
        // A result that is not a String throws ClassCastException here.
        String result = (String) object;
        this.holder.delegated.onSuccess(result);
    }
}
