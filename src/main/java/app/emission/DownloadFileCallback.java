/*
 * Unwraps a download response so the wrapped callback receives only what getFile() returns.
 * Exceptions are forwarded unchanged.
 */
package app.emission;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseDownloadDocument;

public final class DownloadFileCallback implements CallbackResult {
    public final CallbackResult delegate;

    public DownloadFileCallback(CallbackResult delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onException(Throwable throwable) {
        this.delegate.onException(throwable);
    }

    @Override
    public void onSuccess(Object object) {
        // Any result that is not a ResponseDownloadDocument throws ClassCastException here instead
        // of going to onException.
        ResponseDownloadDocument responseDownloadDocument = (ResponseDownloadDocument) object;
        delegate.onSuccess(responseDownloadDocument.getFile());
    }
}
