/*
 * Asks the user repository to authenticate with a request built from the user and password, and
 * reports through the caller's callback wrapped in a TokenCallback.
 */
package com.dratator.emiterlibrary.domain.useCases.user;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.AuthenticationRequest;
import com.dratator.emiterlibrary.domain.repository.user.UserRepository;

import app.license.TokenCallback;

public class GetAuthenticationToken {
    public final UserRepository repository;

    public GetAuthenticationToken(UserRepository repository) {
        this.repository = repository;
    }

    /**
     * The user and password are not checked here; they go into the request as given.
     */
    public void invoke(String user, String password, CallbackResult callback) {
        // TokenCallback hands on only the token of the answer.
        repository.authentication(new AuthenticationRequest(user, password), new TokenCallback(callback));
    }
}
