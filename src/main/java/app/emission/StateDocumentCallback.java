/*
 * Converts a document-state response into a ResultStateDocument and hands it to the wrapped
 * callback. Exceptions are forwarded as they are.
 */
package app.emission;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseStateDocument;
import com.dratator.emiterlibrary.domain.models.ResultStateDocument;

public final class StateDocumentCallback implements CallbackResult {
    public final CallbackResult delegate;

    public StateDocumentCallback(CallbackResult delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onException(Throwable throwable) {
        delegate.onException(throwable);
    }

    @Override
    public void onSuccess(Object object) {
        // A result that is not a ResponseStateDocument throws ClassCastException here.
        ResponseStateDocument responseStateDocument = (ResponseStateDocument) object;

        // Exactly five fields are copied: CUFE, message, status, issue date and reception date.
        // Nothing else on the response reaches the delegate.
        ResultStateDocument resultStateDocument = new ResultStateDocument();
        resultStateDocument.setCufe(responseStateDocument.getCufe());
        resultStateDocument.setMessageDocument(responseStateDocument.getMessageDocument());
        resultStateDocument.setStatusDocument(responseStateDocument.getStatusDocument());
        resultStateDocument.setDateIssueDocument(responseStateDocument.getDateIssueDocument());
        resultStateDocument.setDateReceptionDocument(responseStateDocument.getDateReceptionDocument());
        delegate.onSuccess(resultStateDocument);
    }
}
