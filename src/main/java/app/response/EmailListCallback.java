/*
 * Converts the tracked-email response into a list of Email models and forwards that list; errors
 * pass through to the wrapped callback unchanged.
 */
package app.response;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.ResponseTrackEmail;
import com.dratator.emiterlibrary.domain.models.Email;

import java.util.List;

public final class EmailListCallback implements CallbackResult {
    public final CallbackResult delegate;

    public EmailListCallback(CallbackResult callbackResult) {
        this.delegate = callbackResult;
    }

    @Override
    public void onException(Throwable th) {
        delegate.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        ResponseTrackEmail responseTrackEmail = (ResponseTrackEmail) obj;
        // A new Email instance is created only so its conversion method can turn the response's
        // email DTOs into models.
        List<Email> emails = new Email().emailDTOListToEmailList(responseTrackEmail.getEmails());
        delegate.onSuccess(emails);
    }
}
