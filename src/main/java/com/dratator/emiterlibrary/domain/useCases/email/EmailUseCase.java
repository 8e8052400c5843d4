/*
 * Builds both e-mail operations over the same repository in the constructor and hands out those
 * same instances through public fields and getters.
 */
package com.dratator.emiterlibrary.domain.useCases.email;

import com.dratator.emiterlibrary.domain.repository.email.EmailRepository;

public class EmailUseCase {
    public final SendEmails sendEmails;
    public final GetTrackEmails trackEmails;

    public EmailUseCase(EmailRepository repository) {
        this.sendEmails = new SendEmails(repository);
        this.trackEmails = new GetTrackEmails(repository);
    }

    public SendEmails getSendEmails() {
        return sendEmails;
    }

    public GetTrackEmails getTrackEmails() {
        return trackEmails;
    }
}
