/*
 * Passes Integer results and failures unchanged to a wrapped callback, so a typed
 * CallbackResult<Integer> can feed a raw one.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

public final class IntegerResultForwarder implements CallbackResult<Integer> {

    /**
     * Raw type, and the constructor does not check it for null.
     */
    public final CallbackResult delegated;

    public IntegerResultForwarder(CallbackResult delegated) {
        this.delegated = delegated;
    }

    @Override
    public final void onException(Throwable exception) {
        delegated.onException(exception);
    }

    @Override
    public final void onSuccess(Integer value) {
        delegated.onSuccess(value);
    }
}
