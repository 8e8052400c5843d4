/*
 * Wraps an exception in a checked exception whose message is either a fixed text for one of three
 * network failure types or the wrapped exception's own message.
 */
package app.error;

public final class RequestException extends Exception {
    public RequestException(Exception exception) {
        super(getMessage(exception));
    }

    // Maps known network exception types to fixed messages, by simple class name.
    private static String getMessage(Exception exception) {
        switch (exception.getClass().getSimpleName()) {
            case "IOException":
                return "Request failed";
            case "SocketTimeoutException":
                return "Timeout occurred";
            case "NetworkErrorException":
                return "Connection error occurred";
            default:
                // Subclasses and unlisted types fall through to here, and this message may be
                // null.
                return exception.getMessage();
        }
    }
}
