package com.dratator.emiterlibrary.main;

import com.dratator.emiterlibrary.data.CallbackResult;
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

import java.io.File;
import java.util.List;

/**
 * Interfaz principal del contenedor del SDK, que define todos los métodos disponibles.
 */
public interface SDKContainer {
    /**
     * Autentica el usuario con las credenciales proporcionadas.
     * @param json Credenciales del usuario en formato JSON
     * @param callback Callback para manejar la respuesta del servidor
     */
    void authentication(String json,CallbackResult<String> callback);

    /**
     * Emite un documento electrónico en línea.
     * @param token Token de autenticación
     * @param document Documento general a emitir
     * @param callback Callback para manejar la respuesta del servidor
     */
    void emitOnline(String token, GeneralDocument document, CallbackResult<ResponseDocumentInfo> callback);

    /**
     * Emite un documento electrónico en modo offline.
     * @param token Token de autenticación
     * @param document Documento general a emitir
     * @param callback Callback para manejar la respuesta del servidor
     */
    void emitOffline(String token, GeneralDocument document, CallbackResult<ResponseDocumentInfo> callback);

    /**
     * Emite todos los documentos pendientes.
     * @param token Token de autenticación
     * @param callback Callback para manejar la respuesta del servidor
     */
     void emitDocumentsPending(String token,CallbackResult<String> callback);

    /**
     * Obtiene el nombre y versión del SDK.
     * @return Cadena con el nombre y versión del SDK
     */
     String getNameVersion();

    /**
     * Obtiene el estado de un documento.
     * @param token Token de autenticación
     * @param stateDocument Documento con información de estado
     * @param callback Callback para manejar la respuesta del servidor
     */
     void getStateDocument(String token, StateDocument stateDocument, CallbackResult<ResultStateDocument> callback);

    /**
     * Obtiene la lista de documentos.
     * @param token Token de autenticación
     * @param documentListFilter Filtros para la búsqueda de documentos
     * @param callback Callback para manejar la respuesta del servidor
     */
     void getDocumentList(String token, DocumentListFilter documentListFilter, CallbackResult<DocumentList> callback);

    /**
     * Valida información de RUC.
     * @param token Token de autenticación
     * @param ruc Número de RUC a validar
     * @param dv Dígito verificador del RUC
     * @param callback Callback para manejar la respuesta del servidor
     */
     void validateRuc(String token, String ruc, String dv,CallbackResult<Ruc> callback);

    /**
     * Obtiene el conteo de documentos pendientes.
     * @param token Token de autenticación
     * @param callback Callback para manejar la respuesta del servidor
     */
     void getDocumentPendingCount(String token, CallbackResult<Integer> callback);

    /**
     * Guarda un certificado digital.
     * @param certificate Archivo del certificado
     * @param password Contraseña del certificado
     * @param callback Callback para manejar la respuesta del servidor
     */
     void saveCertificate(File certificate, String password, CallbackResult<String> callback);

    /**
     * Descarga un documento electrónico.
     * @param token Token de autenticación
     * @param downloadDocument Documento a descargar
     * @param callback Callback para manejar la respuesta del servidor
     */
     void downloadDocument(String token, DownloadDocument downloadDocument, CallbackResult<String> callback);

    /**
     * Anula un documento electrónico.
     * @param token Token de autenticación
     * @param cancelDocument Documento a anular
     * @param callback Callback para manejar la respuesta del servidor
     */
     void cancelDocument(String token, CancelDocument cancelDocument, CallbackResult<String> callback);

    /**
     * Guarda el código QR de un documento.
     * @param qrEncoded Cadena codificada del QR
     * @param callback Callback para manejar la respuesta del servidor
     */
     void saveCodeQR(String qrEncoded, CallbackResult<String> callback);

    /**
     * Envía correos electrónicos relacionados con un documento.
     * @param token Token de autenticación
     * @param correlative Número correlativo del documento
     * @param emails Array de direcciones de correo electrónico
     * @param callback Callback para manejar la respuesta del servidor
     */
     void sendEmails(String token, String correlative, String[] emails,CallbackResult<String> callback);

    /**
     * Rastrea el estado de los correos electrónicos enviados.
     * @param token Token de autenticación
     * @param uniqueId Identificador único del envío
     * @param callback Callback para manejar la respuesta del servidor
     */
     void trackEmails(String token, String uniqueId, CallbackResult<List<Email>> callback);

    /**
     * Obtiene los folios disponibles.
     * @param token Token de autenticación
     * @param callback Callback para manejar la respuesta del servidor
     */
     void getFolios(String token, CallbackResult<String> callback);

    /**
     * Inicializa el acceso ilimitado a funcionalidades.
     * @param membership Número de membresía
     * @param key Clave de acceso
     * @param callback Callback para manejar la respuesta del servidor
     */
     void authUnlimited(String membership, String key, CallbackResult<String> callback);

    /**
     * Obtiene la disponibilidad del RUC.
     * @param token Token de autenticación
     * @param callback Callback para manejar la respuesta del servidor
     */
    void getRucAvailable(String token, CallbackResult<Boolean> callback);
}
