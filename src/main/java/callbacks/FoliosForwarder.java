/*
 * Lets a raw delegate stand behind the String-typed callback; both final overrides make a single
 * call each.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

/**
 * Wraps a raw CallbackResult as a String callback; both outcomes are forwarded without change or
 * null check.
 */
public final class FoliosForwarder implements CallbackResult<String> {

    /**
     * The field is raw, so the value reaches the delegate through an unchecked call; it is never
     * reassigned.
     */
    public final CallbackResult delegated;

    public FoliosForwarder(CallbackResult delegated) {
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
