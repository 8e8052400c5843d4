/*
 * Each method builds an HttpRequestTask from an endpoint path, the token, the request and the
 * expected response class, then starts it. Results come back through a listener adapter that hands
 * a success object to the callback unchanged and wraps an error message in a RequestException.
 */
package com.dratator.emiterlibrary.domain.repository.email;

import app.error.RequestException;
import app.network.HttpRequestTask;
import app.network.ResultListener;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.SendEmailRequest;
import com.dratator.emiterlibrary.data.request.TrackEmailRequest;
import com.dratator.emiterlibrary.data.response.EmailState;
import com.dratator.emiterlibrary.data.response.ResponseTrackEmail;

/**
 * Sends documents by e-mail and tracks those e-mails through the invoicing service.
 */
public class EmailRepositoryImpl implements EmailRepository {

    @Override
    public void sendEmails(String token, SendEmailRequest request, CallbackResult callback) {
        // EmailState.class names the type the task should build from the answer; the 1 is passed
        // to the task as is.
        new HttpRequestTask("/api/EnvioCorreo", token, request, EmailState.class, 1, listener(callback)).execute();
    }

    @Override
    public void trackEmails(String token, TrackEmailRequest request, CallbackResult callback) {
        new HttpRequestTask("/api/RastreoCorreo", token, request, ResponseTrackEmail.class, 1, listener(callback)).execute();
    }

    /**
     * Creates a new listener on each call, bound to that call's callback, so two requests in
     * flight never share a callback.
     */
    private static ResultListener listener(CallbackResult callback) {
        return new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onException(String message) {
                // The message is wrapped first in an Exception and then in a RequestException, so
                // callers always receive a RequestException.
                callback.onException(new RequestException(new Exception(message)));
            }
        };
    }
}
