/*
 * Passes ResultStateDocument results and failures unchanged to a wrapped callback, so a typed
 * CallbackResult<ResultStateDocument> can feed a raw one.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.ResultStateDocument;

public final class ResultStateDocumentForwarder implements CallbackResult<ResultStateDocument> {

    /**
     * Raw type, so the value reaches it with no compile-time type check.
     */
    public final CallbackResult delegated;

    public ResultStateDocumentForwarder(CallbackResult delegated) {
        this.delegated = delegated;
    }

    @Override
    public final void onException(Throwable exception) {
        delegated.onException(exception);
    }

    @Override
    public final void onSuccess(ResultStateDocument value) {
        delegated.onSuccess(value);
    }
}
