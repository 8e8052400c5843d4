/*
 * Guards the start of the pending-document chain: the reply to the RUC validation must carry a
 * code that parses to 200 and a true state before DocumentRepositoryImpl.sendPendingAt is called
 * with position 0 and the given document list. Every other outcome, including transport failures,
 * ends at repository.callback as an exception, and the chain is not started.
 */
package app.notify;

import com.dratator.emiterlibrary.data.response.ResponseValid;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepositoryImpl;

import app.error.RequestException;

import app.network.ResultListener;
import app.util.TextChecks;

import java.util.List;

/**
 * Runs when the RUC validation request completes.
 * On a valid RUC it starts sending the pending documents from the first one;
 * otherwise it reports the error to {@code repository.callback}.
 */
public final class ValidRucCallback implements ResultListener {

    public final DocumentRepositoryImpl repository;
    public final String token;
    /**
     * Pending files to send, handed to sendPendingAt unchanged.
     */
    public final List documents;

    public ValidRucCallback(DocumentRepositoryImpl repository, String token, List documents) {
        this.repository = repository;
        this.token = token;
        this.documents = documents;
    }

    @Override
    public final void onSuccess(Object result) {
        if (result instanceof ResponseValid) {
            ResponseValid data = (ResponseValid) result;
            // The fallback text is used only when the service message is null or empty.
            String msgStr = TextChecks.isNullOrEmpty(data.getMessage())
                    ? "Ocurrio una excepción y el serviio no retorna si es valido el ruc"
                    : data.getMessage();
            Exception exception = new Exception(msgStr);
            if (data.getCode() == null) {
                ErrorNotifier.notifyError(
                        exception,
                        repository.callback
                );
                return;
            }
            if (data.getCode().isEmpty()) {
                ErrorNotifier.notifyError(
                        exception,
                        repository.callback
                );
                return;
            }
            // The code must parse to 200 before the state flag is looked at, so a 200 reply with
            // state false is reported as an invalid RUC.
            if (Integer.parseInt(data.getCode()) != 200) {
                ErrorNotifier.notifyError(
                        exception,
                        repository.callback
                );
                return;
            }
            if (data.isState()) {
                // Position 0 starts the chain at the first document in the list.
                DocumentRepositoryImpl.sendPendingAt(0, repository, token, documents);
            } else {
                repository.callback.onException(new RequestException(new Exception("Ruc No válido para emitir.")));
            }
        } else {
            // A reply of another type is reported as a server response error.
            repository.callback.onException(new RequestException(new Exception("Erro en respuesta del servidor")));
        }
    }

    @Override
    public final void onException(String result) {
        repository.callback.onException(new RequestException(new Exception(result)));
    }
}
