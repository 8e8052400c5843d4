/*
 * Wraps a raw CallbackResult behind the String-typed interface; both overrides are final and only
 * forward.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

/**
 * Forwards String results and exceptions unchanged to the raw delegate; nothing here filters or
 * converts them.
 */
public final class CancelDocumentForwarder implements CallbackResult<String> {

    /**
     * The type is raw, so the compiler checks nothing about what the delegate accepts; the field
     * is never reassigned.
     */
    public final CallbackResult delegated;

    public CancelDocumentForwarder(CallbackResult delegated) {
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
