/*
 * Lets a raw CallbackResult sit behind the String-typed interface; each call runs on the caller's
 * thread.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

/**
 * Passes String success values and exceptions straight to the raw delegate, with no conversion or
 * null check.
 */
public final class UnlimitedAuthForwarder implements CallbackResult<String> {

    /**
     * The field is raw and never reassigned; the compiler checks nothing about what the delegate
     * accepts.
     */
    public final CallbackResult delegated;

    public UnlimitedAuthForwarder(CallbackResult delegated) {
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
