/*
 * Presents a raw CallbackResult as a String callback; both final overrides make one call each on
 * the delegate.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

/**
 * Relays String success values and exceptions to the raw delegate exactly as received, nulls
 * included.
 */
public final class DownloadDocumentForwarder implements CallbackResult<String> {

    /**
     * The delegate is raw, so the value goes through an unchecked call; it is set once.
     */
    public final CallbackResult delegated;

    public DownloadDocumentForwarder(CallbackResult delegated) {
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
