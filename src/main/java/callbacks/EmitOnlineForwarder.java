/*
 * Presents a raw CallbackResult as a ResponseDocumentInfo callback, with final overrides that each
 * make one call on the delegate on the caller's thread.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;

/**
 * Adapts a ResponseDocumentInfo result to a raw CallbackResult; the delegate gets the same object
 * or null, and every exception unchanged.
 */
public final class EmitOnlineForwarder implements CallbackResult<ResponseDocumentInfo> {

    /**
     * Raw and final: no compile-time check on what the delegate accepts, and a null fails only
     * when a result arrives.
     */
    public final CallbackResult delegated;

    public EmitOnlineForwarder(CallbackResult delegated) {
        this.delegated = delegated;
    }

    @Override
    public final void onException(Throwable exception) {
        delegated.onException(exception);
    }

    @Override
    public final void onSuccess(ResponseDocumentInfo value) {
        delegated.onSuccess(value);
    }
}
