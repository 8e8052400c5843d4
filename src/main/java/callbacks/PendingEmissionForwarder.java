/*
 * Exposes a raw CallbackResult through the String-typed interface, making one delegate call per
 * callback on the calling thread.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

/**
 * Adapts a String result to a raw CallbackResult; values, null included, and exceptions reach the
 * delegate unchanged.
 */
public final class PendingEmissionForwarder implements CallbackResult<String> {

    /**
     * Raw and set once; a null delegate shows up only when a callback fires.
     */
    public final CallbackResult delegated;

    public PendingEmissionForwarder(CallbackResult delegated) {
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
