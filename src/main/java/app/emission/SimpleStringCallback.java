/*
 * Forwards exceptions and results to the wrapped callback unchanged, except that each result is
 * cast to String first. A result that is not a String throws ClassCastException before the
 * delegate sees it.
 */
package app.emission;

import com.dratator.emiterlibrary.data.CallbackResult;

public final class SimpleStringCallback implements CallbackResult {

    public final CallbackResult delegate;

    public SimpleStringCallback(CallbackResult delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onException(Throwable throwable) {
        this.delegate.onException(throwable);
    }

    @Override
    public void onSuccess(Object object) {
        String str = (String) object;
        this.delegate.onSuccess(str);
    }
}
