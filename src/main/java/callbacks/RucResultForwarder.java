/*
 * Passes Ruc results and failures unchanged to a wrapped callback, so a typed CallbackResult<Ruc>
 * can feed a raw one.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.Ruc;

public final class RucResultForwarder implements CallbackResult<Ruc> {

    /**
     * Raw type, so the value reaches it with no compile-time type check.
     */
    public final CallbackResult delegated;

    public RucResultForwarder(CallbackResult delegated) {
        this.delegated = delegated;
    }

    @Override
    public final void onException(Throwable exception) {
        delegated.onException(exception);
    }

    @Override
    public final void onSuccess(Ruc value) {
        delegated.onSuccess(value);
    }
}
