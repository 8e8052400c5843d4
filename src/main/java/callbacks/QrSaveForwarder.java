/*
 * Presents a raw delegate as a String callback; each final override makes exactly one call on it.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

/**
 * Forwards each String result and each exception unchanged to the raw delegate, which receives
 * nulls as given.
 */
public final class QrSaveForwarder implements CallbackResult<String> {

    /**
     * The raw type means the compiler checks nothing about what the delegate accepts; the field is
     * set once.
     */
    public final CallbackResult delegated;

    public QrSaveForwarder(CallbackResult delegated) {
        this.delegated = delegated;
    }

    @Override
    public final void onException(Throwable exception) {
        delegated.onException(exception);
    }

    @Override
    public final void onSuccess(String value) {
        delegated.onSuccess(value);
    }
}
