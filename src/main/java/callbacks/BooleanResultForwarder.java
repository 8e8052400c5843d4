/*
 * Passes Boolean results and failures unchanged to a wrapped callback, so a typed
 * CallbackResult<Boolean> can feed a raw one.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

public final class BooleanResultForwarder implements CallbackResult<Boolean> {

    /**
     * Raw type, and the constructor does not check it for null.
     */
    public final CallbackResult delegated;

    public BooleanResultForwarder(CallbackResult delegated) {
        this.delegated = delegated;
    }

    @Override
    public final void onException(Throwable exception) {
        delegated.onException(exception);
    }

    @Override
    public final void onSuccess(Boolean value) {
        delegated.onSuccess(value);
    }
}
