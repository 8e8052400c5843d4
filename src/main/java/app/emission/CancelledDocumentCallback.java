/*
 * Turns a cancellation response into a JSON string with Gson and passes it to the wrapped
 * callback. Exceptions are forwarded unchanged.
 */
package app.emission;

import com.google.gson.Gson;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseCancelledDocument;

public final class CancelledDocumentCallback implements CallbackResult {
    public final CallbackResult delegate;

    public CancelledDocumentCallback(CallbackResult delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onException(Throwable throwable) {
        delegate.onException(throwable);
    }

    @Override
    public void onSuccess(Object object) {
        // A result that is not a ResponseCancelledDocument throws ClassCastException here and
        // never reaches onException.
        ResponseCancelledDocument responseCancelledDocument = (ResponseCancelledDocument) object;
        delegate.onSuccess(new Gson().toJson(responseCancelledDocument));
    }
}
