/*
 * Adapts a library CallbackResult to a DocumentListResultForwarder: errors pass straight to its
 * delegated target, and a success result is cast to DocumentList first.
 */
package app.license;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.DocumentList;

import callbacks.DocumentListResultForwarder;

public final class DocumentListCallback implements CallbackResult {
    public final DocumentListResultForwarder wrapped;

    public DocumentListCallback(DocumentListResultForwarder documentListResultForwarder) {
        this.wrapped = documentListResultForwarder;
    }

    @Override
    public void onException(Throwable th) {
        wrapped.delegated.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        // A result of any other type throws ClassCastException here.
        DocumentList documentList = (DocumentList) obj;
        wrapped.delegated.onSuccess(documentList);
    }
}
