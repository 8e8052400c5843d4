/*
 * Serializes an EmailState success result to JSON with a new Gson instance and forwards the
 * string; errors are passed on unchanged.
 */
package app.response;

import com.google.gson.Gson;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.EmailState;

public final class EmailStateJsonCallback implements CallbackResult {
    public final CallbackResult delegate;

    public EmailStateJsonCallback(CallbackResult callbackResult) {
        this.delegate = callbackResult;
    }

    @Override
    public void onException(Throwable th) {
        delegate.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        // A result that is not an EmailState throws ClassCastException before anything is
        // forwarded.
        EmailState emailState = (EmailState) obj;
        delegate.onSuccess(new Gson().toJson(emailState));
    }
}
