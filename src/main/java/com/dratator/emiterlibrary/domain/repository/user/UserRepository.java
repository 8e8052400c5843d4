/*
 * Declares the user-side operations of the SDK. All of them are asynchronous and report through a
 * CallbackResult rather than a return value. They cover authentication that yields a TokenDTO,
 * license folios, RUC lookup and validation, document listing, offline status, and a login from a
 * license file. Every method except authentication and loginAndSaveUnlimited takes the session
 * token as its first argument.
 */
package com.dratator.emiterlibrary.domain.repository.user;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.AuthenticationRequest;
import com.dratator.emiterlibrary.data.request.DocumentListRequest;
import com.dratator.emiterlibrary.data.request.RucRequest;
import com.dratator.emiterlibrary.data.response.ResponseValid;
import com.dratator.emiterlibrary.data.response.TokenDTO;
import com.dratator.emiterlibrary.domain.models.DocumentList;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;
import com.dratator.emiterlibrary.domain.models.Ruc;

/**
 * Contrato para gestionar operaciones relacionadas con la autenticación de usuarios,
 * validación de RUC y consulta de documentos en el sistema de facturación electrónica.
 */
public interface UserRepository {

    /**
     * Realiza la autenticación del usuario en el sistema.
     *
     * @param dto Datos necesarios para autenticación.
     * @param callback Callback que devuelve el token de autenticación.
     */
    void authentication(AuthenticationRequest dto, CallbackResult<TokenDTO> callback);

    /**
     * Obtiene información sobre la licencia y folios disponibles.
     *
     * @param request Token de autenticación.
     * @param callback Callback que devuelve los folios disponibles.
     */
    void getLicenseFolio(String request, CallbackResult<LicenseFolio> callback);

    /**
     * Obtiene información general de un RUC.
     *
     * @param token Token de autenticación.
     * @param callback Callback que devuelve los datos del RUC.
     */
    void getRuc(String token, RucRequest dto, CallbackResult<Ruc> callback);

    /**
     * Obtiene la lista de documentos con filtros aplicados.
     *
     * @param token Token de autenticación.
     * @param dto Filtros de búsqueda para documentos.
     * @param callback Callback que devuelve la lista de documentos.
     */
    void getDocumentList(String token, DocumentListRequest dto, CallbackResult<DocumentList> callback);

    /**
     * Consulta el estado offline del RUC.
     *
     * @param token Token de autenticación.
     * @param callback Callback que devuelve el resultado de la validación.
     */
    void getRucValid(String token, CallbackResult<ResponseValid> callback);


    /**
     * Takes the same arguments and yields the same Ruc result as getRuc. In UserRepositoryImpl
     * both query the same endpoint and differ only in the handler that builds the result.
     */
    void validateRuc(String token, RucRequest dto, CallbackResult<Ruc> callback);

    /**
     * Takes no token. In UserRepositoryImpl, despite the names here, the first argument is the
     * license file that is read and the second is the key the license is checked against;
     * authentication then uses credentials taken from the license.
     */
    void loginAndSaveUnlimited(String password, String certPath, CallbackResult<String> callback);

}
