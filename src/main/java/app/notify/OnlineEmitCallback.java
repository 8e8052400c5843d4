/*
 * Bridges a background validation step and the handler's thread: the validator reports through
 * this CallbackResult, and both outcomes are re-posted to the handler, where success builds and
 * starts the online emit with the stored document and token, and failure goes to the caller's
 * callback. Both paths end with shutdownNow on the executor, so one instance serves one validation
 * run.
 */
package app.notify;

import android.os.Handler;
import android.util.Log;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepositoryImpl;

import app.emission.OnlineDocumentBuilder;

import java.util.concurrent.ExecutorService;

/**
 * Starts the online emit on the handler once the validations have passed,
 * or forwards their exception to the caller. Either way the executor is shut down.
 */
public final class OnlineEmitCallback implements CallbackResult {

    public final DocumentRepositoryImpl repository;
    public final Handler handler;
    public final GeneralDocument document;
    public final String token;
    public final ExecutorService executor;
    public final CallbackResult callback;

    public OnlineEmitCallback(DocumentRepositoryImpl repository, Handler handler,
                              GeneralDocument document, String token,
                              ExecutorService executor, CallbackResult callback) {
        this.repository = repository;
        this.handler = handler;
        this.document = document;
        this.token = token;
        this.executor = executor;
        this.callback = callback;
    }

    public final void postOnlineEmit() {
        // The success path never uses the callback field; the builder only receives
        // repository.eventHandler.
        handler.post(() -> {
            Log.w("Validations", "onSuccess");
            OnlineDocumentBuilder online = new OnlineDocumentBuilder(repository.eventHandler);
            online.toOnlineUseCase(document, token);
            // shutdownNow runs inside the posted task, after the emit has been started.
            executor.shutdownNow();
        });
    }

    @Override
    public final void onSuccess(Object dataSuccess) {
        postOnlineEmit();
    }

    @Override
    public final void onException(Throwable throwable) {
        handler.post(() -> {
            Log.w("Validations", "onException");
            callback.onException(throwable);
            executor.shutdownNow();
        });
    }
}
