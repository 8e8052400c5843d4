/*
 * Contract for sending and tracking e-mails; both methods take a token and a request and answer
 * through a raw CallbackResult, so results arrive untyped.
 */
package com.dratator.emiterlibrary.domain.repository.email;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.SendEmailRequest;
import com.dratator.emiterlibrary.data.request.TrackEmailRequest;

public interface EmailRepository {

    void sendEmails(String token, SendEmailRequest request, CallbackResult callback);

    void trackEmails(String token, TrackEmailRequest request, CallbackResult callback);
}
