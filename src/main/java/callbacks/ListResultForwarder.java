/*
 * Passes List results and failures unchanged to a wrapped callback, so a typed
 * CallbackResult<List> can feed a raw one.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

import java.util.List;

public final class ListResultForwarder implements CallbackResult<List> {

    /**
     * Raw type, so element types go unchecked on both sides.
     */
    public final CallbackResult delegated;

    public ListResultForwarder(CallbackResult delegated) {
        this.delegated = delegated;
    }

    @Override
    public final void onException(Throwable exception) {
        delegated.onException(exception);
    }

    @Override
    public final void onSuccess(List value) {
        delegated.onSuccess(value);
    }
}
