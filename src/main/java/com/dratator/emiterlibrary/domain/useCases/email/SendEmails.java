package com.dratator.emiterlibrary.domain.useCases.email;

import android.text.TextUtils;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.SendEmailRequest;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.email.EmailRepository;
import com.dratator.emiterlibrary.utils.UtilsConverter;

import app.files.FileStorage;

import app.response.EmailStateJsonCallback;

import app.injection.UserModule;

/**
 * Sends an invoice to the given email addresses, authorised by the token that the caller passes encoded.
 */
public class SendEmails {

    // region variables
    public final EmailRepository repository;
    // endregion

    // region constructor
    public SendEmails(EmailRepository repository) {
        this.repository = repository;
        // Instances are created only for their construction side effects and are not kept
        FileStorage storage = new FileStorage();
        new CryptoRepositoryImpl();
        new UserModule(storage).component.initialize();
    }
    // endregion

    // region use case implementation
    public void invoke(String encodedToken, String invoice, String[] emails, CallbackResult<String> callbackResult) {

        // A null or empty encodedToken ends in onException, and no email is sent.
        if (!TextUtils.isEmpty(encodedToken)) {
            String token = UtilsConverter.decode(encodedToken);
            // invoice and emails are passed unchecked, so an empty or null array is forwarded as
            // given.
            repository.sendEmails("Bearer " + token, new SendEmailRequest(invoice, emails), new EmailStateJsonCallback(callbackResult));
        } else {
            callbackResult.onException(new Exception("Este token no esta autorizado para ejecutar esta función"));
        }
    }
    // endregion
}
