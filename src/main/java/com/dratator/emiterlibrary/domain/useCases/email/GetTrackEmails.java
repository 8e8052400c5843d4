package com.dratator.emiterlibrary.domain.useCases.email;

import android.text.TextUtils;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.TrackEmailRequest;
import com.dratator.emiterlibrary.domain.models.Email;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.email.EmailRepository;
import com.dratator.emiterlibrary.utils.UtilsConverter;

import app.files.FileStorage;

import app.response.EmailListCallback;

import app.injection.UserModule;

import java.util.List;

/**
 * Looks up the email delivery records for one invoice and returns them as a list of Email.
 */
public class GetTrackEmails {

    // region variables
    public final EmailRepository repository;
    // endregion

    // region constructor
    public GetTrackEmails(EmailRepository repository) {
        this.repository = repository;
        // Instances are created only for their construction side effects and are not kept
        FileStorage storage = new FileStorage();
        new CryptoRepositoryImpl();
        new UserModule(storage).component.initialize();
    }
    // endregion

    // region use case implementation

    public void invoke(String encodedToken, String invoice, CallbackResult<List> callbackResult) {
        // A null or empty encodedToken ends in onException, and no lookup is made.
        if (!TextUtils.isEmpty(encodedToken)) {
            String token = UtilsConverter.decode(encodedToken);
            // invoice is passed unchecked. Any validation of it is left to the repository or the
            // server.
            repository.trackEmails("Bearer " + token, new TrackEmailRequest(invoice), new EmailListCallback(callbackResult));
        } else {
            callbackResult.onException(new Exception("Este token no esta autorizado para ejecutar esta función"));
        }
    }
    // endregion
}
