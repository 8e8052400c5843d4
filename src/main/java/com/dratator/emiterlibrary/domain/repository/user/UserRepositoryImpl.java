/*
 * Sends the user requests to the web service, each as an HttpRequestTask whose endpoint-specific
 * handler adapts the response for the caller's CallbackResult; the authentication, license and RUC
 * handlers also receive this repository. loginAndSaveUnlimited reads and checks a license file on
 * a background executor, then posts to the main thread to run authenticateLicense.
 * authenticateLicense chains authentication through RucFetchCallback and LicenseUpdateCallback and
 * passes the caller's callback into that chain rather than calling it directly. This class builds
 * its own ServiceContainer and CryptoUseCase, separate from those used by DocumentRepositoryImpl.
 */
package com.dratator.emiterlibrary.domain.repository.user;

import app.network.HttpRequestTask;

import android.os.Looper;
import android.text.TextUtils;

import app.emitter.DocumentListHandler;
import app.emitter.LicenseHandler;
import app.emitter.LicenseUpdateCallback;
import app.emitter.RucFetchCallback;
import app.emitter.RucHandler;
import app.emitter.RucResultHandler;
import app.emitter.RucValidHandler;
import app.emitter.TokenHandler;
import app.injection.ServiceContainer;
import app.processing.DocumentProcessor;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.AuthenticationRequest;
import com.dratator.emiterlibrary.data.request.DocumentListRequest;
import com.dratator.emiterlibrary.data.request.RucRequest;
import com.dratator.emiterlibrary.data.response.LicenseDTO;
import com.dratator.emiterlibrary.data.response.ResponseDocumentList;
import com.dratator.emiterlibrary.data.response.ResponseRuc;
import com.dratator.emiterlibrary.data.response.ResponseValid;
import com.dratator.emiterlibrary.data.response.TokenDTO;
import com.dratator.emiterlibrary.domain.models.Authentication;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.DocumentList;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;
import com.dratator.emiterlibrary.domain.models.Ruc;
import com.dratator.emiterlibrary.domain.useCases.crypto.CryptoUseCase;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import selrivan.LicenseObject;
import selrivan.ReadLicense;

/**
 * Implementación del repositorio de usuario que maneja todas las operaciones
 * relacionadas con autenticación, validación de RUC y consulta de documentos.
 *
 * <p>Esta clase actúa como middleware entre la aplicación y el servicio web,
 * encargándose de:
 * <ul>
 *   <li>Autenticación contra servicios remotos</li>
 *   <li>Validación de RUC</li>
 *   <li>Consulta de licencias y folios</li>
 *   <li>Manejo seguro de tokens</li>
 * </ul>
 * </p>
 */
public class UserRepositoryImpl implements UserRepository {
    /** Caso de uso para operaciones criptográficas */
    public final CryptoUseCase cryptoUseCase;

    /** Ruta base para almacenamiento de configuración */
    public String settings = "";

    /** Contenedor de componentes del SDK */
    public final ServiceContainer components;

    /**
     * Constructor que inicializa el contenedor de componentes,
     * el módulo de autenticación y las rutas de configuración.
     */
    public UserRepositoryImpl() {
        this.components = new ServiceContainer();
        cryptoUseCase = new CryptoUseCase();
        // The user module is initialized before the settings path is resolved, and that path is
        // read once and then kept in settings.
        components.userModule.component.initialize();
        settings = components.licenseModule.component.getPath(ConstantsXml.PATH_SETTINGS);
    }

    /**
     * Realiza autenticación del usuario contra el servidor.
     *
     * @param data Datos de autenticación del usuario
     * @param callback Callback que recibirá el token DTO
     */
    @Override
    public void authentication(AuthenticationRequest data, CallbackResult<TokenDTO> callback) {
        // No token is sent, since the second argument is null. TokenHandler receives this
        // repository along with the caller's callback.
        new HttpRequestTask("/api/Autenticacion", null, data, TokenDTO.class, 1, new TokenHandler(this, callback)).execute();
    }

    /**
     * Obtiene el estado de la licencia y folios disponibles.
     *
     * @param token Token de autenticación
     * @param callback Callback que recibirá la información de licencia
     */
    @Override
    public void getLicenseFolio(String token, CallbackResult<LicenseFolio> callback) {
        // There is no request body, so 2 is passed as the fifth argument, as in getRucValid.
        new HttpRequestTask("/api/FoliosRestantes", token, null, LicenseDTO.class, 2, new LicenseHandler(this, callback)).execute();
    }

    /**
     * Obtiene información detallada sobre un RUC.
     *
     * @param token Token de autenticación
     * @param data Datos a buscar el RUC
     * @param callback Callback que recibirá la información del RUC
     */
    @Override
    public void getRuc(String token, RucRequest data, CallbackResult<Ruc> callback) {
        // RucHandler receives this repository, unlike the RucResultHandler used by validateRuc
        // against the same endpoint.
        new HttpRequestTask("/api/ConsultaRucDv", token, data, ResponseRuc.class, 1, new RucHandler(this, callback)).execute();
    }

    /**
     * Obtiene la lista de documentos según los criterios especificados.
     *
     * @param token Token de autenticación
     * @param data Criterios para filtrar los documentos
     * @param callback Callback que recibirá la lista de documentos
     */
    @Override
    public void getDocumentList(String token, DocumentListRequest data, CallbackResult<DocumentList> callback) {
        // DocumentListHandler receives only the caller's callback.
        new HttpRequestTask("/api/ListaDocumentos", token, data, ResponseDocumentList.class, 1, new DocumentListHandler(callback)).execute();
    }

    /**
     * Valida si un RUC está disponible para operaciones offline.
     *
     * @param token Token de autenticación
     * @param callback Callback que recibirá el estado de validación
     */
    @Override
    public void getRucValid(String token, CallbackResult<ResponseValid> callback) {
        new HttpRequestTask("/api/EstatusOffline", token, null, ResponseValid.class, 2, new RucValidHandler(callback)).execute();
    }

    /**
     * Valida y procesa una licencia desde un archivo.
     *
     * @param archivo Archivo que contiene la licencia
     * @param keyPrivatePublic Clave pública para verificar la licencia
     * @param callback Callback que recibirá el resultado del proceso
     */
    @Override
    public void loginAndSaveUnlimited(String archivo, String keyPrivatePublic, final CallbackResult<String> callback) {
        // Each call gets a new single-thread executor for reading and verifying the file. The
        // Handler on the main looper carries both the next step and any failure report back to the
        // main thread.
        Executor executorService = Executors.newSingleThreadExecutor();
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        executorService.execute(() -> {
            try {
                ReadLicense readLicense = new ReadLicense();
                LicenseObject license = readLicense.GetReadLicenseAndroid(archivo);

                // The checks run in order and the first failure throws, to be caught below: a
                // missing license, a blank private key or a blank user token, then a key that
                // fails DocumentProcessor.verifyKey, then an empty user token.
                if (license == null || DocumentProcessor.isBlank(license.getKeyPrivateSoft()) || DocumentProcessor.isBlank(license.getTokenUsuario())) {
                    throw new Exception("Ocurrió un error obteniendo la licencia");
                } else if (!DocumentProcessor.verifyKey(keyPrivatePublic, license.getKeyPrivateSoft())) {
                    throw new Exception("Error en verificación de licencia (clave pública inválida)");
                } else if (TextUtils.isEmpty(license.getTokenUsuario())) {
                    throw new Exception("Error en el formato de la licencia");
                } else {
                    // The user, password and client RUC come from the license; the fourth argument
                    // is the fixed string "2".
                    Authentication auth = new Authentication(license.getTokenUsuario(), license.getTokenPassword(), license.getRucCliente(), "2");
                    // authenticateLicense, and so the HTTP request it starts, runs from the main
                    // thread.
                    handler.post(() -> authenticateLicense(auth, archivo, callback));
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                handler.post(() -> callback.onException(new Exception("Error login Unlimited:" + ex.getMessage())));
            }

        });
    }

    /**
     * Valida un RUC específico en el servidor.
     *
     * @param token Token de autenticación
     * @param data Datos del RUC a validar
     * @param callback Callback que recibirá el resultado de validación
     */
    @Override
    public void validateRuc(String token, RucRequest data, CallbackResult<Ruc> callback) {
        // Same endpoint and response type as getRuc; only the handler differs, and it gets no
        // reference to this repository.
        new HttpRequestTask("/api/ConsultaRucDv", token, data, ResponseRuc.class, 1, new RucResultHandler(callback)).execute();
    }

    /**
     * Proceso interno de autenticación para licencias.
     *
     * @param data Datos de la licencia decodificados
     * @param licenseFilePath Ruta al archivo de licencia
     * @param callback Callback de resultado
     */
    public final void authenticateLicense(Authentication data, String licenseFilePath, CallbackResult callback) {
        // Builds the callback chain from the inside out. LicenseUpdateCallback wraps the caller's
        // callback and the license path, RucFetchCallback wraps that together with the decoded
        // credentials, and authentication sends only the user and password.
        LicenseUpdateCallback handler = new LicenseUpdateCallback(this, licenseFilePath, callback);
        AuthenticationRequest request = new AuthenticationRequest(data.getUser(), data.getPassword());
        authentication(request, new RucFetchCallback(this, data, handler));
    }

}
