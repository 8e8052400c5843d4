/*
 * Validates a license response, converts it to a LicenseFolio and reconciles it with the encrypted
 * license file in the repository's settings directory before reporting it. A missing, empty or
 * non-200 code goes to ErrorNotifier with the server message or a Spanish fallback. When a stored
 * license exists, it is decrypted with the repository's crypto use case, merged or replaced,
 * re-encrypted and written back under the same name. The new folio then goes to the callback.
 */
package app.emitter;

import app.network.ResultListener;
import app.error.RequestException;
import app.injection.FolioModule;
import app.injection.StorageModule;
import app.notify.ErrorNotifier;
import com.google.gson.Gson;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.LicenseDTO;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;
import com.dratator.emiterlibrary.domain.repository.user.UserRepositoryImpl;

import java.io.File;

public final class LicenseHandler implements ResultListener {
    public final CallbackResult callback;
    public final UserRepositoryImpl repository;

    public LicenseHandler(UserRepositoryImpl userRepositoryImpl, CallbackResult callbackResult) {
        this.repository = userRepositoryImpl;
        this.callback = callbackResult;
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof LicenseDTO) {
            LicenseDTO apiLicenseResponse = (LicenseDTO) data;
            String message = apiLicenseResponse.getMessage();
            // An empty server message is replaced by the Spanish fallback before it becomes the
            // error text.
            if (message.isEmpty()) {
                message = "Error al consultar los folios";
            }
            Exception throwable = new Exception(message);
            if (apiLicenseResponse.getCode() == null) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            if (apiLicenseResponse.getCode().isEmpty()) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            // The code is parsed numerically, so "200" passes while "404" or "500" reports the
            // error.
            if (Integer.parseInt(apiLicenseResponse.getCode()) != 200) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            
            LicenseFolio licenseFolio = new LicenseFolio();
            licenseFolio.setLicenseDTOtoLicenseFolio(apiLicenseResponse);
            String licenseJson = null;
            try {
                FolioModule folioModule = repository.components.folioModule;
                String settingsPath = repository.settings;
                // The path is the settings directory plus the LICENSE name and EXT_TXT extension,
                // the same name, extension and directory later passed to saveFile, so the read and
                // the write refer to one file.
                File file = new File(settingsPath, ConstantsXml.LICENSE.concat(ConstantsXml.EXT_TXT));
                String object = folioModule.component.readFile(file.getAbsolutePath());
                Gson gson = new Gson();
                // Storage is written only when the file held content; with empty content nothing
                // is saved and only the callback fires.
                if (!object.isEmpty()) {
                    LicenseFolio existingLicense = gson.fromJson(repository.cryptoUseCase.decrypt(object), LicenseFolio.class);
                    // Same license: keep the stored data and refresh only the cycle and folio totals
                    if (existingLicense.getLicense() != null) {
                        // Example: with stored license "A" and response license "A", every other
                        // stored field is kept and the cycle, two dates and two folio totals come
                        // from the response; with response license "B", the stored record is
                        // replaced by the new folio.
                        if (existingLicense.getLicense().equals(licenseFolio.getLicense())) {
                            existingLicense.setCycle(licenseFolio.getCycle());
                            existingLicense.setLicenseDate(licenseFolio.getLicenseDate());
                            existingLicense.setCycleDate(licenseFolio.getCycleDate());
                            existingLicense.setFolioTotalCycle(licenseFolio.getFolioTotalCycle());
                            existingLicense.setFolioTotals(licenseFolio.getFolioTotals());
                            licenseJson = gson.toJson(existingLicense);
                        } else {
                            licenseJson = gson.toJson(licenseFolio);
                        }
                    } else {
                        // A stored record without a license value is overwritten entirely by the
                        // new folio.
                        licenseJson = gson.toJson(licenseFolio);
                    }
                    UserRepositoryImpl userRepositoryImpl = repository;
                    StorageModule storageModule = userRepositoryImpl.components.storageModule;
                    String encryptedLicense = userRepositoryImpl.cryptoUseCase.encrypt(licenseJson);
                    storageModule.component.saveFile(encryptedLicense, ConstantsXml.LICENSE, ConstantsXml.EXT_TXT, repository.settings);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The caller gets the folio built from this response, not the merged record written to
            // storage.
            callback.onSuccess(licenseFolio);
        }
    }

    @Override
    public final void onException(String errorMessage) {
        // Transport failures are wrapped in a RequestException with the listener's message.
        callback.onException(new RequestException(new Exception(errorMessage)));
    }
}
