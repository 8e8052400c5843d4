/*
 * Passes DocumentList results and failures unchanged to a wrapped callback, so a typed
 * CallbackResult<DocumentList> can feed a raw one.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.DocumentList;

public final class DocumentListResultForwarder implements CallbackResult<DocumentList> {

    /**
     * Raw type, so the value reaches it with no compile-time type check.
     */
    public final CallbackResult delegated;

    public DocumentListResultForwarder(CallbackResult delegated) {
        this.delegated = delegated;
    }

    @Override
    public final void onException(Throwable exception) {
        delegated.onException(exception);
    }

    @Override
    public final void onSuccess(DocumentList value) {
        delegated.onSuccess(value);
    }
}
