/*
 * Two callbacks, of which a task calls exactly one, on the main thread.
 */
package app.network;

/**
 * Receives the parsed answer of an HttpRequestTask, or the message of its transport failure.
 */
public interface ResultListener {
    void onSuccess(Object result);

    void onException(String message);
}
