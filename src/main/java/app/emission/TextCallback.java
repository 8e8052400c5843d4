/*
 * Forwards exceptions to the wrapped callback and casts each result to String first, so the
 * delegate only ever receives Strings or null.
 */
package app.emission;

import com.dratator.emiterlibrary.data.CallbackResult;

public final class TextCallback implements CallbackResult {
    public final CallbackResult delegate;

    public TextCallback(CallbackResult delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onException(Throwable throwable) {
        this.delegate.onException(throwable);
    }

    @Override
    public void onSuccess(Object object) {
        String text = (String) object;
        this.delegate.onSuccess(text);
    }
}
