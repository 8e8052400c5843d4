package com.dratator.emiterlibrary.main;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratator.emiterlibrary.BuildConfig;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.DocumentListRequest;
import com.dratator.emiterlibrary.data.request.RucRequest;
import com.dratator.emiterlibrary.di.DependencyContent;
import com.dratator.emiterlibrary.domain.models.Authentication;
import com.dratator.emiterlibrary.domain.models.CancelDocument;
import com.dratator.emiterlibrary.domain.models.DocumentList;
import com.dratator.emiterlibrary.domain.models.DocumentListFilter;
import com.dratator.emiterlibrary.domain.models.DownloadDocument;
import com.dratator.emiterlibrary.domain.models.Email;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;
import com.dratator.emiterlibrary.domain.models.ResultStateDocument;
import com.dratator.emiterlibrary.domain.models.Ruc;
import com.dratator.emiterlibrary.domain.models.StateDocument;
import com.dratator.emiterlibrary.utils.ContextInfinite;
import com.dratator.emiterlibrary.utils.UtilsConverter;

import app.emission.DocumentRepositoryHolder;
import app.emission.IntegerCallbackAdapter;
import app.emission.StringCallbackAdapter;
import app.emission.UserRepositoryHolder;

import app.license.BooleanCallback;
import app.license.DocumentListCallback;
import app.license.LicenseFolioJsonCallback;
import app.license.LicenseFolioFetcher;
import app.license.LicenseSetup;
import app.license.RucForwardCallback;
import app.license.UserRepositoryProvider;
import app.license.UserRepositoryWrapper;
import app.license.ValidCallback;

import callbacks.AuthenticationForwarder;
import callbacks.BooleanResultForwarder;
import callbacks.CancelDocumentForwarder;
import callbacks.CertificateSaveForwarder;
import callbacks.DocumentListResultForwarder;
import callbacks.DownloadDocumentForwarder;
import callbacks.EmitOfflineForwarder;
import callbacks.EmitOnlineForwarder;
import callbacks.FoliosForwarder;
import callbacks.IntegerResultForwarder;
import callbacks.ListResultForwarder;
import callbacks.PendingEmissionForwarder;
import callbacks.QrSaveForwarder;
import callbacks.ResultStateDocumentForwarder;
import callbacks.RucResultForwarder;
import callbacks.SendEmailsForwarder;
import callbacks.UnlimitedAuthForwarder;

import java.io.File;
import java.util.List;

/**
 * Implementación del contenedor principal de la interfaz SDK.
 * Proporciona métodos para gestionar documentos, autenticación, folios y otros.
 */
public class SDKContainerImpl implements SDKContainer {
    /**
     * ContextInfinite.init runs first, so the context is already set when DependencyContent is
     * built.
     */
    public final DependencyContent dependencies;

    /**
     * Constructor de la clase
     * @param context Contexto de la aplicación
     */
    public SDKContainerImpl(Context context) {
        // Inicializamos el contexto en la clase ContextInfinite
        ContextInfinite.init(context);

        // Creamos instancia de la clase DependencyContent
        dependencies = new DependencyContent();
    }

    /**
     * Autentica acceso ilimitado con credenciales
     */
    @Override
    public void authUnlimited(String user, String keySecret, CallbackResult<String> callback) {
        //Obtener el Uso Caso de Autenticación Ilimitada y obtener el resultado
        UserRepositoryHolder loginAndSaveUnlimited = dependencies.provideUserUseCase()
                .getLoginAndSaveUnlimited();
        // The forwarder is built before the check. The empty-license error goes straight to
        // callback and skips it.
        UnlimitedAuthForwarder forwarder = new UnlimitedAuthForwarder(callback);
        // TextUtils.isEmpty is true for both null and "". keySecret is not checked.
        if (!TextUtils.isEmpty(user)) {
            loginAndSaveUnlimited.userRepository.loginAndSaveUnlimited(user, keySecret, new StringCallbackAdapter(forwarder));
            return;
        }
        callback.onException(new Exception("Licencia vac\u00eda"));
    }

    /**
     * Autentica usuario con token JSON
     */
    @Override
    public void authentication(String json, CallbackResult<String> callback) {
        Gson gson = new Gson();
        // Gson returns null for a null or empty json. GetUserAuthentication.invoke then throws
        // before any callback.
        Authentication authentication = gson.fromJson(json, Authentication.class);

        //Obtener el Uso Caso de Autenticación
        dependencies.provideUserUseCase()
                .getGetUserAuthentication()
                .invoke(authentication, new AuthenticationForwarder(callback));
    }

    /**
     * Cancela un documento específico
     */
    @Override
    public void cancelDocument(String token, CancelDocument cancelDocument, CallbackResult<String> callback) {
        //Obtener el Uso Caso de Cancelación de Documentos
        dependencies.provideDocumentUseCase()
                .getSetCancelDocument()
                .invoke(token, cancelDocument, new CancelDocumentForwarder(callback));
    }

    /**
     * Descarga un documento
     */
    @Override
    public void downloadDocument(String token, DownloadDocument downloadDocument, CallbackResult<String> callback) {
        //Obtener el Uso Caso de Descarga de Documentos
        dependencies.provideDocumentUseCase()
                .getGetDownloadDocument()
                .invoke(token, downloadDocument, new DownloadDocumentForwarder(callback));
    }

    /**
     * Emite documentos pendientes
     */
    @Override
    public void emitDocumentsPending(String token, CallbackResult<String> callback) {
        //Obtener el Uso Caso de Emisión de Documentos Pendientes
        dependencies.provideDocumentUseCase()
                .getEmitDocumentPending()
                .invoke(token, new PendingEmissionForwarder(callback));
    }

    /**
     * Emite documento offline
     */
    @Override
    public void emitOffline(String token, GeneralDocument generalDocument, CallbackResult<ResponseDocumentInfo> callback) {
        //Obtener el Uso Caso de Emisión de Documentos Offline
        dependencies.provideDocumentUseCase()
                .getEmitOffline()
                .invoke(token, generalDocument, new EmitOfflineForwarder(callback));
    }

    /**
     * Emite documento online
     */
    @Override
    public void emitOnline(String token, GeneralDocument generalDocument, CallbackResult<ResponseDocumentInfo> callback) {
        //Obtener el Uso Caso de Emisión de Documentos Online
        dependencies.provideDocumentUseCase()
                .getEmitOnline()
                .invoke(token, generalDocument, new EmitOnlineForwarder(callback));
    }

    /**
     * Obtiene lista de documentos
     */
    @Override
    public void getDocumentList(String token, DocumentListFilter documentListFilter, CallbackResult<DocumentList> callback) {
        //Obtener el Uso Caso de Obtener los Documentos
        app.license.UserRepositoryHolder getDocumentList = dependencies.provideUserUseCase()
                .getGetDocumentList();
        // Built before the token check. An empty token is reported directly to callback, not
        // through this forwarder.
        DocumentListResultForwarder forwarder = new DocumentListResultForwarder(callback);
        if (TextUtils.isEmpty(token)) {
            callback.onException(new Exception("Token inv\u00e1lido"));
            return;
        }
        // Callers pass the encoded token, and only the decoded form goes into the "Bearer "
        // header. The other document calls pass the token through unchanged.
        String decodedToken = UtilsConverter.decode(token);
        // documentListFilter must not be null. Its seven fields are copied in the constructor's
        // order, from branch code to current page.
        DocumentListRequest request = new DocumentListRequest(documentListFilter.getBranchCode(), documentListFilter.getBillingPoint(),
                documentListFilter.getDocumentType(), documentListFilter.getDeviceSerial(), documentListFilter.getStartDate(),
                documentListFilter.getEndDate(), documentListFilter.getCurrentPage());
        getDocumentList.userRepository.getDocumentList("Bearer " + decodedToken, request, new DocumentListCallback(forwarder));
    }

    /**
     * Obtiene cantidad de documentos pendientes
     */
    @Override
    public void getDocumentPendingCount(String token, CallbackResult<Integer> callback) {
        //Obtener el Uso Caso de Obtener los Documentos Pendientes
        DocumentRepositoryHolder documentPendingCount = dependencies.provideDocumentUseCase()
                .getDocumentPendingCount();
        IntegerResultForwarder forwarder = new IntegerResultForwarder(callback);
        // There is no emptiness check, decoding or "Bearer " prefix here. The token reaches the
        // repository exactly as received.
        documentPendingCount.documentRepository.getDocumentPendingCount(token, new IntegerCallbackAdapter(forwarder));
    }

    /**
     * Obtiene los folios disponibles
     */
    @Override
    public void getFolios(String token, CallbackResult<String> callback) {
        //Obtener los folios del usuario
        LicenseFolioFetcher folios = dependencies.provideUserUseCase()
                .getFolios();
        // Built before the check. On an empty token the error bypasses it.
        FoliosForwarder forwarder = new FoliosForwarder(callback);
        if (!TextUtils.isEmpty(token)) {
            String decodedToken = UtilsConverter.decode(token);
            // No "Bearer " here, because GetLicenseFolio.invoke adds it. Prefixing here too would
            // send "Bearer Bearer ...".
            folios.getLicenseFolio.invoke(decodedToken, new LicenseFolioJsonCallback(forwarder));
            return;
        }
        // A null or empty token reaches this line; a non-empty one always returns above.
        callback.onException(new Exception("Este token no esta autorizado para ejecutar esta funci\u00f3n"));

    }

    /**
     * Obtiene versión del SDK
     */
    @Override
    public String getNameVersion() {
        //Obtener la versión de sdk
        return  "V " + BuildConfig.VERSION;
    }

    /**
     * Obtiene estado del documento
     */
    @Override
    public void getStateDocument(String token, StateDocument stateDocument, CallbackResult<ResultStateDocument> callback) {
        //Obtener el Uso Caso del estado del documento
        dependencies.provideDocumentUseCase()
                .getStateDocument()
                 .invoke(token, stateDocument, new ResultStateDocumentForwarder(callback));
    }

    /**
     * Guarda certificado digital
     */
    @Override
    public void saveCertificate(File file, String password, CallbackResult<String> callback) {
        //Guardar el certificado
        dependencies.provideDocumentUseCase()
                .getSaveCertificate()
                .invoke(file, password, new CertificateSaveForwarder(callback));
    }

    /**
     * Guarda código QR
     */
    @Override
    public void saveCodeQR(String qrEncoded, CallbackResult<String> callback) {
        //Guardar la información del código QR
        dependencies.provideDocumentUseCase()
                .getSaveCodeQr()
                .invoke(qrEncoded, new QrSaveForwarder(callback));
    }

    /**
     * Envía documentos por correo
     */
    @Override
    public void sendEmails(String token, String correlative, String[] emails, CallbackResult<String> callback) {
        //Enviar la información por correo
        dependencies.provideEmailUseCase()
                .getSendEmails()
                .invoke(token, correlative, emails, new SendEmailsForwarder(callback));
    }

    /**
     * Obtiene estado del RUC
     */
    @Override
    public void validateRuc(String token, String ruc, String rucDig, CallbackResult<Ruc> callback) {
        //Validar si el Ruc es Correcto
        UserRepositoryWrapper getValidateRuc = dependencies.provideUserUseCase()
                .getGetValidateRuc();
        // Built before the token check. The empty-token error goes straight to callback.
        RucResultForwarder forwarder = new RucResultForwarder(callback);
        if (TextUtils.isEmpty(token)) {
            callback.onException(new Exception("Token inv\u00e1lido"));
            return;
        }
        // The token is decoded before the header is built, as in getDocumentList.
        String decodedToken = UtilsConverter.decode(token);
        // The request is built as RucRequest(rucDig, ruc) and sent with a "Bearer " header.
        getValidateRuc.userRepository.validateRuc("Bearer " + decodedToken, new RucRequest(rucDig, ruc), new RucForwardCallback(forwarder));
    }

    @Override
    public void getRucAvailable(String token, CallbackResult<Boolean> callback) {
        // LicenseSetup holds the same UserRepositoryProvider that UserUseCase exposes through
        // getRucValid.
        LicenseSetup rucAvailable = dependencies.provideUserUseCase()
                .getRucAvailable();
        BooleanResultForwarder forwarder = new BooleanResultForwarder(callback);
        if (!TextUtils.isEmpty(token)) {
            String decodedToken = UtilsConverter.decode(token);
            UserRepositoryProvider rucValid = rucAvailable.licenseModule;
            // The result passes ValidCallback → BooleanCallback → BooleanResultForwarder →
            // callback.
            BooleanCallback booleanCallback = new BooleanCallback(forwarder);
            // This call adds the "Bearer " prefix here, since the repository is called directly
            // rather than through a use case.
            rucValid.userRepository.getRucValid("Bearer " + decodedToken, new ValidCallback(booleanCallback));
            return;
        }
        // A null or empty token reaches this line. The forwarder built above is not used on this
        // path.
        callback.onException(new Exception("Este token no esta autorizado para ejecutar esta funci\u00f3n"));
    }

    /**
     * Rastrea emails enviados
     */
    @Override
    public void trackEmails(String token, String trackId, CallbackResult<List<Email>> callback) {
        //Realiza el tracking del correo
        dependencies.provideEmailUseCase()
                .getTrackEmails()
                .invoke(token, trackId, new ListResultForwarder(callback));
    }
}
