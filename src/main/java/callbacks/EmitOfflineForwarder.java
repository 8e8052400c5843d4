/*
 * Exposes a raw CallbackResult as a ResponseDocumentInfo callback; the final overrides each make a
 * single call on the delegate, on the calling thread.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;

/**
 * Relays ResponseDocumentInfo results and exceptions to the raw delegate unchanged; the object is
 * passed by reference, not copied.
 */
public final class EmitOfflineForwarder implements CallbackResult<ResponseDocumentInfo> {

    /**
     * The delegate is raw, so its generic type is not checked; it is set once, and a null fails
     * only when a callback fires.
     */
    public final CallbackResult delegated;

    public EmitOfflineForwarder(CallbackResult delegated) {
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
