/*
 * Handles one step of a chain that sends pending document files one at a time: each instance knows
 * its position in the file list, and on success or on request failure it calls
 * DocumentRepositoryImpl.sendPendingAt with the next position, so each file is sent only after the
 * previous reply arrives. Rejections are collected in repository.pendingErrors across the whole
 * chain, files whose reply carries entries and no "208" code are deleted from disk, and
 * repository.callback hears the final outcome.
 */
package app.notify;

import com.dratator.emiterlibrary.data.models.InfoResponseOffline;
import com.dratator.emiterlibrary.data.models.ProtocolInformation;
import com.dratator.emiterlibrary.data.response.ResponseEmitOffline;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.ErrorEmitPending;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepositoryImpl;

import app.error.RequestException;

import app.network.ResultListener;

import app.util.TextChecks;

import java.io.File;
import java.util.List;

/**
 * Callback for the offline emit of one pending file.
 *
 * On completion it:
 *   1. Reads the CUFE from the response and records every error other than
 *      "0260" into {@code repository.errors}.
 *   2. Deletes the local file unless a "208" code was returned.
 *   3. Continues with the next file while the current index is inside the list;
 *      otherwise reports "Documentos emitidos exitosamente".
 *
 * On request failure it either continues the queue or surfaces the error.
 */
public final class OfflineEmitCallback implements ResultListener {

    /**
     * Shared across the chain; its pendingErrors list accumulates rejections from every step.
     */
    public final DocumentRepositoryImpl repository;
    public final List files;
    /**
     * Position in files of the document this reply belongs to; the next step always receives index
     * + 1.
     */
    public final int index;
    public final String token;

    public OfflineEmitCallback(int index, DocumentRepositoryImpl repository,
                               String token, List files) {
        this.repository = repository;
        this.files = files;
        this.index = index;
        this.token = token;
    }

    @Override
    public final void onSuccess(Object result) {
        if (result instanceof ResponseEmitOffline) {
            ResponseEmitOffline data = (ResponseEmitOffline) result;
            ProtocolInformation protocol = data.getProtocolInformation();
            boolean needsRemove = true;
            List<InfoResponseOffline> infoResponseOffline = protocol.getResponse();
            // Stays "0" when the response has no CUFE, which selects the fixed no-CUFE text for
            // recorded errors.
            String cufe = "0";
            if (!TextChecks.isNullOrEmpty(protocol.getCufe()))
                cufe = protocol.getCufe().substring(40, 50);
            // Deletion is decided only when the response list has entries; a null or empty list
            // leaves the file on disk.
            if (infoResponseOffline != null && !infoResponseOffline.isEmpty()) {
                for (InfoResponseOffline infoResponse : infoResponseOffline) {
                    if (!TextChecks.isNullOrEmpty(infoResponse.getCode())) {
                        // Each entry with a non-empty code other than
                        // ConstantsXml.STATUS_OFFLINE_ACCEPTED is recorded with the shortened CUFE
                        // and its message; entries without a code are skipped.
                        if (!infoResponse.getCode().equals(ConstantsXml.STATUS_OFFLINE_ACCEPTED)) {
                            String errorCufe = cufe.equals("0") ? "El servicio no retorno el cufe"
                                    : String.valueOf(Long.parseLong(cufe));
                            ErrorEmitPending error = new ErrorEmitPending(
                                    errorCufe,
                                    infoResponse.getMessage()
                            );
                            repository.pendingErrors.add(error);
                        }
                        // One "208" entry anywhere in the list keeps the file, whatever the other
                        // entries say.
                        if (infoResponse.getCode().equals("208"))
                            needsRemove = false;
                    }
                }
                if (needsRemove) {
                    String absolutePath = ((File) files.get(index)).getAbsolutePath();
                    try {
                        File file = new File(absolutePath);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        // A failed delete is only printed so the chain keeps going.
                        e.printStackTrace();
                    }
                }
            }
            if (index < files.size()) {
                DocumentRepositoryImpl.sendPendingAt(index + 1, repository, token, files);
            } else {
                repository.callback.onSuccess("Documentos emitidos exitosamente");
            }
        } else {
            // A reply of another type stops the chain and asks the caller to retry.
            repository.callback.onException(new Throwable("Servidor no disponible (Reintente)"));
        }
    }

    @Override
    public final void onException(String result) {
        // While index is below files.size(), a failed request does not stop the chain; its file
        // stays on disk and the next position is tried.
        if (index < files.size()) {
            DocumentRepositoryImpl.sendPendingAt(index + 1, repository, token, files);
        } else {
            repository.callback.onException(new RequestException(new Exception(result)));
        }
    }
}
