/*
 * Lets a raw CallbackResult stand behind the String-typed interface; each call runs on whatever
 * thread invoked it.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

/**
 * Adapts a String callback to a raw CallbackResult; success values and exceptions pass through
 * without any change.
 */
public final class AuthenticationForwarder implements CallbackResult<String> {

    /**
     * The field is raw and final and set once; a null delegate fails only when a callback fires.
     */
    public final CallbackResult delegated;

    public AuthenticationForwarder(CallbackResult delegated) {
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
