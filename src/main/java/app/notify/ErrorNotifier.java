/*
 * Passes the exception straight to the given callback's onException; the private constructor
 * leaves only the static method usable.
 */
package app.notify;

import com.dratator.emiterlibrary.data.CallbackResult;

/**
 * Hands an error answer of the service to the caller's callback.
 */
public final class ErrorNotifier {
    private ErrorNotifier() {}

    public static void notifyError(Exception exception, CallbackResult callback) {
        callback.onException(exception);
    }
}
