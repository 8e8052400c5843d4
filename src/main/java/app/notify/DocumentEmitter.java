/*
 * Acts as the library's DocumentCallBack for emitting documents, with every outcome going to
 * repository.callback. The online path may pause the calling thread when the XML folder holds more
 * files than the license allows, then posts the document to /api/Enviar, with
 * OnlineEmitResponseCallback handling the reply. The XML path encodes and encrypts the signed XML,
 * applies the same pause, checks and consumes one folio from the encrypted license file, saves the
 * XML into repository.xmlPath and reports the document info as JSON. The error hooks only wrap the
 * library's message.
 */
package app.notify;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.dratator.emiterlibrary.data.request.RequestDocument;
import com.dratator.emiterlibrary.data.response.ResponseEmitOnline;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepositoryImpl;
import com.dratator.emiterlibrary.domain.useCases.document.DocumentCallBack;
import com.dratator.emiterlibrary.utils.Calculations;

import app.injection.FolioModule;
import app.injection.LicenseFileReader;
import app.injection.RucModule;

import app.network.HttpRequestTask;

import java.io.File;
import java.util.List;

import selrivan.LicenseObject;
import selrivan.ReadLicense;

/**
 * Implementation of {@link DocumentCallBack} that drives the document emit:
 *   - {@link #onDocumentOnline(RequestDocument, String)}: sends the document
 *     to the service, waiting first when too many documents are pending.
 *   - {@link #onDocumentXml(String, String, ResponseDocumentInfo)}: encrypts
 *     the XML, updates the license folios, stores the XML in the XML folder
 *     and forwards a JSON-serialized {@code ResponseDocumentInfo} to the callback.
 *   - Error pass-throughs that wrap the message in a {@link Throwable}.
 */
public final class DocumentEmitter implements DocumentCallBack {

    /**
     * Shared context for every method here: paths, file components, crypto and the caller's
     * callback, also reached by OnlineEmitResponseCallback through emitter.repository.
     */
    public final DocumentRepositoryImpl repository;

    public DocumentEmitter(DocumentRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public final void onDocumentOnline(RequestDocument requestDocument, String token) {
        try {
            // The number of files in the XML folder is the pending count; the throttle only runs
            // when that folder is non-empty.
            List files = repository.components.fileLister.listFiles(repository.xmlPath);
            if (files != null && !files.isEmpty()) {
                LicenseFileReader licenseReader = repository.components.licenseFileReader;
                // ConstantsXml.LIMIT_PENDING is the default limit and is replaced only when the
                // license text is non-empty, parses, and its getCantidad() value is all digits.
                File fileReader = new File(repository.settingsPath, ConstantsXml.UNLIMITED_LICENSE + ConstantsXml.EXT_TXT);
                String license = licenseReader.component.readFile(fileReader.getAbsolutePath());
                int cant = ConstantsXml.LIMIT_PENDING;
                if (!TextUtils.isEmpty(license)) {
                    LicenseObject readLicense = new ReadLicense().GetReadLicenseAndroid(license);
                    if (readLicense != null && !TextUtils.isEmpty(readLicense.getCantidad()) && TextUtils.isDigitsOnly(readLicense.getCantidad())) {
                        cant = Integer.parseInt(readLicense.getCantidad());
                    }
                }
                // A limit of zero or below disables the pause; otherwise, for example, a limit of
                // 50 with 51 files sleeps LIMIT_SECONDS seconds once on the calling thread, and
                // the send still goes ahead afterwards.
                if (cant > 0 && files.size() > cant) {
                    Thread.sleep(ConstantsXml.LIMIT_SECONDS * 1000L);
                }
            }
        } catch (Exception ex) {
            // Failures while reading the license or sleeping are only printed, so the document is
            // still sent.
            ex.printStackTrace();
        }
        // The request goes out after the check in every case; the token is also given to the
        // response callback so it can look up the license folio.
        new HttpRequestTask(
                "/api/Enviar",
                token,
                requestDocument, // Data to send
                ResponseEmitOnline.class, // Data type expected
                1,
                new OnlineEmitResponseCallback(this, token) // Callback
        ).execute();
    }

    @Override
    public final void onDocumentXml(String xml, String name, ResponseDocumentInfo responseDocumentInfo) {
        try {
            // The XML bytes use the platform default charset and are Base64-encoded without line
            // breaks; ConstantsXml.USE_CRYPT_XML chooses between encryptXml and encrypt.
            String xmlEncoded = Base64.encodeToString(xml.getBytes(), Base64.NO_WRAP);
            if (ConstantsXml.USE_CRYPT_XML) {
                xmlEncoded = repository.cryptoUseCase.encryptXml(xmlEncoded);
            } else {
                xmlEncoded = repository.cryptoUseCase.encrypt(xmlEncoded);
            }
            // A null result from the crypto use case is reported with the fixed message, and
            // nothing is saved.
            if (xmlEncoded != null) {
                Log.w("Document", "======================== DOCUMENTO FIRMADO CORRECTAMENTE ========================");
                try {
                    // Same pending-folder throttle as onDocumentOnline, applied before any folio
                    // is consumed.
                    List files = repository.components.fileLister.listFiles(repository.xmlPath);
                    if (files != null && !files.isEmpty()) {
                        LicenseFileReader licenseReader = repository.components.licenseFileReader;
                        File fileReader = new File(repository.settingsPath, ConstantsXml.UNLIMITED_LICENSE + ConstantsXml.EXT_TXT);
                        String license = licenseReader.component.readFile(fileReader.getAbsolutePath());
                        int cant = ConstantsXml.LIMIT_PENDING;
                        if (!TextUtils.isEmpty(license)) {
                            LicenseObject readLicense = new ReadLicense().GetReadLicenseAndroid(license);
                            if (readLicense != null && !TextUtils.isEmpty(readLicense.getCantidad()) && TextUtils.isDigitsOnly(readLicense.getCantidad())) {
                                cant = Integer.parseInt(readLicense.getCantidad());
                            }
                        }
                        if (cant > 0 && files.size() > cant) {
                            Thread.sleep(ConstantsXml.LIMIT_SECONDS * 1000L);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    FolioModule folioModule = repository.components.folioModule;
                    File fileLicense = new File(repository.settingsPath, ConstantsXml.LICENSE + ConstantsXml.EXT_TXT);
                    // The license file holds encrypted JSON of a LicenseFolio, so it is decrypted
                    // before Gson parses it.
                    String license = folioModule.component.readFile(fileLicense.getAbsolutePath());
                    Gson gson = new Gson();
                    LicenseFolio folio = gson.fromJson(repository.cryptoUseCase.decrypt(license), LicenseFolio.class);
                    // No folios left (available below 1) or an expired license date reports the
                    // error and returns, so the XML is neither saved nor reported as success.
                    if (!license.isEmpty() && folio != null) {
                        if (folio.getFolioTotalsAvailable() < 1) {
                            repository.callback.onException(new Throwable("Se agotaron sus folios."));
                            return;
                        }
                        if (!Calculations.validateDateLicense(folio.getLicenseDate())) {
                            repository.callback.onException(new Throwable("Su licencia a expirado, asigne nueva licencia."));
                            return;
                        }
                    }
                    if (!license.isEmpty() && folio != null) {
                        // One folio moves from available to used, e.g. 10 available and 5 used
                        // become 9 and 6; the folio is then re-serialized, encrypted and written
                        // back as the license file.
                        folio.setFolioTotalsUsed(folio.getFolioTotalsUsed() + 1);
                        folio.setFolioTotalsAvailable(folio.getFolioTotalsAvailable() - 1);
                        license = gson.toJson(folio);
                        RucModule rucModule = repository.components.rucModule;
                        license = repository.cryptoUseCase.encrypt(license);
                        rucModule.component.saveFile(license, ConstantsXml.LICENSE, ConstantsXml.EXT_TXT, repository.settingsPath);
                    }
                } catch (Exception ex) {
                    // Errors while reading or updating the license are only printed and do not
                    // stop the XML from being saved.
                    ex.printStackTrace();
                }
                try {
                    RucModule rucModule  = repository.components.rucModule;
                    // The encrypted XML is stored under the given name in the XML folder, the same
                    // folder the throttle counts.
                    rucModule.component.saveFile(xmlEncoded, name, ConstantsXml.EXT_TXT, repository.xmlPath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Success is reported even when saving the license or the XML failed, because
                // those failures were only printed.
                repository.callback.onSuccess(new Gson().toJson(responseDocumentInfo));
            } else {
                repository.callback.onException(new Throwable("Ocurrió un error al generar el documento."));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any other exception, for instance from encoding or encryption, reaches the caller
            // with its message.
            repository.callback.onException(new Throwable(ex.getMessage()));
        }
    }

    @Override
    public final void onErrorGenerateElectronicDocument(String error) {
        // Both error hooks wrap the library's message text in a Throwable and forward it
        // unchanged.
        repository.callback.onException(new Throwable(error));
    }

    @Override
    public final void onErrorGenerateXml(String error) {
        repository.callback.onException(new Throwable(error));
    }
}
