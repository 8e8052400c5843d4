/*
 * Wraps a raw CallbackResult as a String callback whose final overrides each make one call on the
 * delegate.
 */
package callbacks;

import com.dratator.emiterlibrary.data.CallbackResult;

/**
 * Passes String results and exceptions unchanged to the raw delegate, with null values passed
 * through as given.
 */
public final class SendEmailsForwarder implements CallbackResult<String> {

    /**
     * The delegate is raw and final; a null fails only when a result or exception is forwarded.
     */
    public final CallbackResult delegated;

    public SendEmailsForwarder(CallbackResult delegated) {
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
