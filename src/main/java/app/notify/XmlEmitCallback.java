/*
 * Runs after the prerequisite checks report through this CallbackResult: success posts xmlWork to
 * the handler, which reads the QR text and certificate password from the settings folder and hands
 * the document to repository.documentSender.toXmlUseCase; failure is posted to the caller together
 * with shutdownNow on the executor. All reading happens on the handler's thread.
 */
package app.notify;

import android.os.Handler;
import android.util.Log;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepositoryImpl;

import app.injection.DocumentModule;
import app.injection.TokenModule;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Builds and signs the XML once the prerequisites have passed.
 * On failure it forwards the exception to the caller on the handler
 * and shuts the executor down.
 */
public final class XmlEmitCallback implements CallbackResult {

    public final DocumentRepositoryImpl repository;
    public final Handler handler;
    public final GeneralDocument document;
    public final CallbackResult callback;
    public final ExecutorService executor;

    public XmlEmitCallback(DocumentRepositoryImpl repository,
                           Handler handler,
                           GeneralDocument document,
                           CallbackResult callback,
                           ExecutorService executor) {
        this.repository = repository;
        this.handler = handler;
        this.document = document;
        this.callback = callback;
        this.executor = executor;
    }

    public final void postXmlWork() {
        handler.post(() -> xmlWork(document, callback));
    }

    @Override
    public final void onSuccess(Object dataSuccess) {
        postXmlWork();
    }

    @Override
    public final void onException(Throwable throwable) {
        // The failure is delivered on the handler's thread, and the executor is shut down right
        // after.
        handler.post(() -> {
            Log.w("Validations", "onException");
            callback.onException(throwable);
            executor.shutdownNow();
        });
    }

    public final void xmlWork(GeneralDocument document, CallbackResult callback) {
        Log.w("Validations", "onSuccess");

        DocumentModule documentModule = repository.components.documentModule;
        String qrPath = new File(repository.settingsPath,
                ConstantsXml.CODE_QR + ConstantsXml.EXT_TXT).getAbsolutePath();
        // The QR file is stored encrypted and is decrypted here; the certificate password stays
        // encrypted until it is passed to toXmlUseCase.
        String qr = documentModule.component.readFile(qrPath);
        qr = repository.cryptoUseCase.decrypt(qr);

        TokenModule tokenModule = repository.components.tokenModule;
        String certPassPath = new File(repository.settingsPath,
                ConstantsXml.CERT_PASS + ConstantsXml.EXT_TXT).getAbsolutePath();
        String certPass = tokenModule.component.readFile(certPassPath);

        File certFile = new File(repository.settingsPath,
                ConstantsXml.CERT + ConstantsXml.EXT_PFX);

        // A null or empty password file or a missing .pfx certificate ends the work with the
        // not-configured message, and no XML use case is started.
        if (certPass == null || certPass.isEmpty() || !certFile.exists()) {
            callback.onException(new Throwable("Certificado de seguridad no configurado"));
            return;
        }

        // Double quotes are stripped from the decrypted QR text, so a value stored as "abc" with
        // quotes becomes abc.
        qr = qr.replace("\"", "");
        // The callback parameter is used only for the missing-certificate case; the certificate's
        // absolute path and decrypted password go to the document sender.
        repository.documentSender.toXmlUseCase(qr, document,
                certFile.getAbsolutePath(),
                repository.cryptoUseCase.decrypt(certPass));
    }
}
