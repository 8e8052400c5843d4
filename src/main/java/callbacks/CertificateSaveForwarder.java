/*
 * Lets a raw CallbackResult receive the results of a String-typed callback; each call runs on the
 * caller's thread.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

/**
 * Passes each String result and each exception straight to the raw delegate, with no null check.
 */
public final class CertificateSaveForwarder implements CallbackResult<String> {

    /**
     * Fixed at construction; a null here fails only when a call is forwarded.
     */
    public final CallbackResult delegated;

    public CertificateSaveForwarder(CallbackResult delegated) {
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
