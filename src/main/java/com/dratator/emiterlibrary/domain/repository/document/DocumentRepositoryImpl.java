/*
 * Coordinates the SDK's document operations. For emission, a DocumentProcessor runs on a new
 * single-thread executor, in offline or online mode. Cancel, download and state queries are sent
 * as HttpRequestTask calls, each with its own callback wrapper. To resend the XML files kept under
 * xmlPath, emitDocumentPending checks the stored session and starts an offline-status request that
 * hands this instance to ValidRucCallback. sendPendingAt then posts one file at a time, giving
 * each OfflineEmitCallback the index, repository, token and list. The callback and pendingErrors
 * fields are shared, mutable state for that chain, and each new call replaces them.
 */
package com.dratator.emiterlibrary.domain.repository.document;

import app.network.HttpRequestTask;

import android.os.Handler;
import android.os.Looper;

import app.emission.InvoiceXmlBuilder;
import app.error.RequestException;
import app.injection.ServiceContainer;
import app.notify.CancelDocumentCallback;
import app.notify.DocumentEmitter;
import app.notify.DownloadDocumentCallback;
import app.notify.OfflineEmitCallback;
import app.notify.OnlineEmitCallback;
import app.notify.StateDocumentCallback;
import app.notify.ValidRucCallback;
import app.notify.XmlEmitCallback;
import app.processing.DocumentProcessor;

import com.google.gson.Gson;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.models.DataDocument;
import com.dratator.emiterlibrary.data.request.CancelDocumentRequest;
import com.dratator.emiterlibrary.data.request.DownloadRequest;
import com.dratator.emiterlibrary.data.request.RequestDocumentOffline;
import com.dratator.emiterlibrary.data.response.ResponseCancelledDocument;
import com.dratator.emiterlibrary.data.response.ResponseDownloadDocument;
import com.dratator.emiterlibrary.data.response.ResponseEmitOffline;
import com.dratator.emiterlibrary.data.response.ResponseStateDocument;
import com.dratator.emiterlibrary.data.response.ResponseValid;
import com.dratator.emiterlibrary.data.response.TokenDTO;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.domain.repository.user.UserRepository;
import com.dratator.emiterlibrary.domain.useCases.crypto.CryptoUseCase;
import com.dratator.emiterlibrary.utils.Calculations;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implementación principal del repositorio de documentos electrónicos.
 * Proporciona métodos para el ciclo completo de gestión de documentos fiscales,
 * incluyendo emisión, consulta, cancelación y almacenamiento seguro de credenciales.
 *
 * <p>Características principales:
 * <ul>
 *   <li>Operaciones online y offline</li>
 *   <li>Gestión segura de certificados digitales</li>
 *   <li>Almacenamiento encriptado de datos sensibles</li>
 *   <li>Sincronización de documentos pendientes</li>
 *   <li>Manejo centralizado de sesiones y callbacks</li>
 * </ul>
 */
public class DocumentRepositoryImpl implements DocumentRepository {
    /** Servicio de seguridad que maneja la criptografía */
    public final CryptoUseCase cryptoUseCase;

    /** Callback principal para devolver resultados al cliente */
    public CallbackResult<String> callback;

    /** Repositorio de usuario para gestión de autenticación */
    public final UserRepository userRepository;

    /** Contenedor de componentes principales del SDK */
    public final ServiceContainer components;

    /** Manejador principal de eventos de emisión */
    public final DocumentEmitter eventHandler;

    /** Procesador principal de envío de documentos */
    public final InvoiceXmlBuilder documentSender;

    /** Ruta base para archivos de configuración */
    public String settingsPath = "";

    /** Ruta base para archivos XML de documentos */
    public String xmlPath = "";

    /** Colección temporal para almacenar errores durante operaciones batch */
    public ArrayList pendingErrors;

    /**
     * Constructor principal del repositorio.
     * Inicializa todos los componentes necesarios y configura las rutas de almacenamiento.
     *
     * @param userRepository Implementación del repositorio de usuarios
     */
    public DocumentRepositoryImpl(UserRepository userRepository) {
        // eventHandler is built first because the InvoiceXmlBuilder constructor on the next line
        // takes it.
        this.eventHandler = new DocumentEmitter(this);
        this.documentSender = new InvoiceXmlBuilder(eventHandler);
        this.components = new ServiceContainer();
        this.components.userModule.component.initialize();
        this.cryptoUseCase = new CryptoUseCase();
        this.userRepository = userRepository;
        // Both paths are resolved once here. Every method below reads the stored strings, so they
        // stay fixed for the life of this instance.
        settingsPath = components.licenseModule.component.getPath(ConstantsXml.PATH_SETTINGS);
        xmlPath = components.licenseModule.component.getPath(ConstantsXml.PATH_XML);
    }

    /**
     * Emite un documento en modo offline.
     *
     * @param token Token de autenticación
     * @param document Documento fiscal a emitir
     * @param result Callback para manejar el resultado
     */
    @Override
    public void emitOffline(String token, GeneralDocument document, CallbackResult<String> result) {
        // callback is shared instance state: each call overwrites it, and the catch block below
        // reports through it.
        callback = result;
        try {
            // Each call gets a new single-thread executor for the processing and a Handler on the
            // main looper. Both are handed to XmlEmitCallback together with the document and the
            // result callback.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            // The fourth argument, true, selects the offline path; emitOnline passes false. The
            // token is not used in this method.
            executorService.execute(() -> new DocumentProcessor(document, components, settingsPath, true, new XmlEmitCallback(this, handler, document, result, executorService)));
        } catch (Exception e) {
            // Only exceptions thrown while setting up reach this block; anything thrown inside the
            // lambda runs on the executor thread instead.
            e.printStackTrace();
            callback.onException(e);
        }
    }

    /**
     * Emite un documento en modo online.
     *
     * @param token Token de autenticación
     * @param document Documento fiscal a emitir
     * @param result Callback para manejar el resultado
     */
    @Override
    public void emitOnline(String token, GeneralDocument document, CallbackResult<String> result) {
        callback = result;

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // Unlike emitOffline, the setup here has no try/catch, and the token is passed on to
        // OnlineEmitCallback.
        executorService.execute(() -> new DocumentProcessor(document, components, settingsPath, false, new OnlineEmitCallback(this, handler, document, token, executorService, result)));
    }

    /**
     * Cancela un documento fiscal previamente emitido.
     *
     * @param token Token de autenticación.
     * @param request  Petición de cancelación.
     * @param callback Callback para retornar el resultado de la operación.
     */
    @Override
    public void cancelDocument(String token, CancelDocumentRequest request, CallbackResult<ResponseCancelledDocument> callback) {
        // In this document, requests that send a body pass 1 as the fifth argument and those with
        // a null body pass 2. The caller's callback is reached only through the
        // CancelDocumentCallback wrapper, never through the shared callback field.
        new HttpRequestTask("/api/Anulacion", token, request, ResponseCancelledDocument.class, 1, new CancelDocumentCallback(callback)).execute();
    }

    /**
     * Descarga un documento fiscal ya emitido.
     *
     * @param token Token de autenticación.
     * @param callback Callback para retornar la respuesta de descarga.
     */
    @Override
    public void downloadDocument(String token, DownloadRequest request, CallbackResult<ResponseDownloadDocument> callback) {
        // Same pattern as cancelDocument, with DownloadDocumentCallback wrapping the caller's
        // callback.
        new HttpRequestTask("/api/Descarga", token, request, ResponseDownloadDocument.class, 1, new DownloadDocumentCallback(callback)).execute();
    }

    /**
     * Obtiene el estado actual de un documento fiscal.
     *
     * @param token Token de autenticación.
     * @param request Datos necesarios para consultar el estado del documento.
     * @param callback Callback para retornar la respuesta con el estado.
     */
    @Override
    public void getStateDocument(String token, DataDocument request, CallbackResult<ResponseStateDocument> callback) {
        // Same pattern as cancelDocument, with StateDocumentCallback wrapping the caller's
        // callback.
        new HttpRequestTask("/api/EstadoDocumento", token, request, ResponseStateDocument.class, 1, new StateDocumentCallback(callback)).execute();
    }

    /**
     * Obtiene la cantidad de documentos pendientes.
     * @param token Token de autenticación
     * @param callback Callback para recibir el número de documentos
     */
    @Override
    public void getDocumentPendingCount(String token, CallbackResult<Integer> callback) {
        // Counts every file that listFiles returns for xmlPath, without filtering. A null list is
        // reported as 0, so this method always answers through onSuccess.
        List<File> files = components.fileLister.listFiles(xmlPath);
        if (files != null) {
            callback.onSuccess(files.size());
        } else {
            callback.onSuccess(0);
        }
    }

    /**
     * Emite todos los documentos pendientes almacenados localmente.
     *
     * @param token    Token de autenticación.
     * @param callback Callback con el resultado del proceso.
     */
    @Override
    public void emitDocumentPending(String token, CallbackResult<String> callback) {
        try {
            // Stored before the checks, so both early errors and the later resend chain report to
            // the same callback.
            this.callback = callback;
            List<File> documents = components.fileLister.listFiles(xmlPath);
            // The session check reads the token file on disk, not the token parameter.
            if (!isSessionValid()) {
                this.callback.onException(new RequestException(new Exception("La sesión ha expirado.")));
                return;
            }
            // A null or empty list is reported as an exception, not as a success with nothing
            // sent.
            if (documents == null || documents.isEmpty()) {
                this.callback.onException(new RequestException(new Exception("No tiene documentos pendientes.")));
                return;
            }

            // Each run starts with a fresh error list. sendPendingAt reads it once the index
            // passes the end of the list, so it must exist before the chain starts.
            pendingErrors = new ArrayList();
            // No file is sent here. The offline-status response goes to ValidRucCallback, together
            // with this repository, the token and the file list.
            new HttpRequestTask("/api/EstatusOffline", token, null, ResponseValid.class, 2, new ValidRucCallback(this, token, documents)).execute();
        } catch (Exception e) {
            // Exceptions here are only printed; the callback is not told.
            e.printStackTrace();
        }
    }

    /**
     * Envía el documento pendiente en la posición indicada. Al terminar la lista
     * informa al callback el éxito o los errores acumulados.
     *
     * @param index Posición del documento a enviar
     * @param repository Repositorio que mantiene el callback y los errores
     * @param token Token de autenticación
     * @param documents Archivos de documentos pendientes
     */
    public static void sendPendingAt(int index, DocumentRepositoryImpl repository, String token, List documents) {
        // Ends the chain once the index reaches the list size, for example index 3 with three
        // files. If any error was collected, the whole list is serialized with Gson into one
        // exception message; otherwise a single success message is sent.
        if (index >= documents.size()) {
            if (!repository.pendingErrors.isEmpty()) {
                repository.callback.onException(new RequestException(new Exception(new Gson().toJson(repository.pendingErrors))));
            } else {
                repository.callback.onSuccess("Documentos emitidos exitosamente");
            }
            return;
        }

        // documents is a raw List, so each element is cast to File here.
        String path = ((File) documents.get(index)).getAbsolutePath();
        String data = repository.components.emailModule.component.readFile(path);
        // When ConstantsXml.USE_CRYPT_XML is false, the stored content goes through
        // CryptoUseCase.decrypt before sending; when it is true, the content is sent as read.
        String xml = !ConstantsXml.USE_CRYPT_XML ? repository.cryptoUseCase.decrypt(data) : data;

        RequestDocumentOffline request = new RequestDocumentOffline();
        request.createRequest(xml, "");
        // Returns at once. The OfflineEmitCallback receives the index, repository, token and list,
        // which is everything sendPendingAt needs to be called for another position.
        new HttpRequestTask("/api/offline/Enviar", token, request, ResponseEmitOffline.class, 1, new OfflineEmitCallback(index, repository, token, documents)).execute();
    }

    /**
     * Verifica si la sesión actual sigue siendo válida.
     *
     * @return true si la sesión está activa, false si ha expirado
     */
    public final boolean isSessionValid() {
        // Starts as false, so a missing token file keeps the session invalid. A failed decrypt
        // returns an empty string, which Gson parses to null; the NullPointerException on
        // getExpiration is then caught and the result stays false.
        boolean accessGrand = false;

        try {
            // The token is read from a file named ConstantsXml.TOKEN plus EXT_TXT inside
            // settingsPath.
            File tokenFile = new File(settingsPath, ConstantsXml.TOKEN + ConstantsXml.EXT_TXT);
            if (tokenFile.exists() && tokenFile.isFile()) {
                String data = components.emailModule.component.readFile(tokenFile.getAbsolutePath());
                data = cryptoUseCase.decrypt(data);

                Gson gson = new Gson();
                TokenDTO tokenDTO = gson.fromJson(data, TokenDTO.class);

                // Validity depends only on Calculations.validateDate applied to the stored
                // expiration.
                accessGrand = Calculations.validateDate(tokenDTO.getExpiration());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessGrand;
    }

    /**
     * Almacena el código QR de un documento fiscal.
     *
     * @param request  Código QR a almacenar.
     * @param callback Callback para retornar el resultado de la operación.
     */
    @Override
    public void saveCodeQR(String request, CallbackResult<String> callback) {
        try {
            if (request != null && !request.isEmpty()) {
                Gson gson = new Gson();
                // The code is JSON-encoded as a string before encryption, so a value abc is stored
                // as "abc", with quotes and any escaping.
                String code = gson.toJson(request);
                code = cryptoUseCase.encrypt(code);
                // encrypt signals failure with an empty string, which leads to the error branch.
                if (code != null && !code.isEmpty()) {
                    // Written as ConstantsXml.CODE_QR with EXT_TXT under settingsPath.
                    components.rucModule.component.saveFile(code, ConstantsXml.CODE_QR, ConstantsXml.EXT_TXT, settingsPath);
                    callback.onSuccess("Código QR guardado correctamente");
                } else {
                    callback.onException(new RequestException(new Exception("Error al almacenar el código")));
                }
            } else {
                callback.onException(new RequestException(new Exception("Se requiere un código")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from saveFile or the callback itself are also reported to the callback.
            callback.onException(e);
        }
    }

    /**
     * Guarda el certificado digital de manera segura.
     *
     * @param key      Contraseña del certificado a almacenar.
     * @param callback Callback para retornar el resultado de la operación.
     */
    @Override
    public void saveCertificate(File file, String key, CallbackResult<String> callback) {
        try {
            if (file != null && key != null && !key.isEmpty()) {
                // Unlike saveCodeQR, the password is encrypted directly, without JSON encoding
                // first.
                key = cryptoUseCase.encrypt(key);
                if (!key.isEmpty()) {
                    // The encrypted password is written before the certificate is copied. If
                    // copyFile then throws, the password file is already saved and the catch block
                    // reports the exception.
                    components.rucModule.component.saveFile(key, ConstantsXml.CERT_PASS, ConstantsXml.EXT_TXT, settingsPath);
                    // The certificate is stored under the name ConstantsXml.CERT with EXT_PFX in
                    // settingsPath.
                    components.fileCopier.copyFile(file, ConstantsXml.CERT, ConstantsXml.EXT_PFX, settingsPath);
                    callback.onSuccess("Certificado y contraseña guardados correctamente");
                } else {
                    callback.onException(new RequestException(new Exception("Error al almacenar el certificado")));
                }
            } else {
                callback.onException(new RequestException(new Exception("Se requiere un archivo y contraseña")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onException(e);
        }
    }

}
