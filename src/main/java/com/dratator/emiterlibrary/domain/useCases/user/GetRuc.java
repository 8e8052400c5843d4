package com.dratator.emiterlibrary.domain.useCases.user;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.RucRequest;
import com.dratator.emiterlibrary.domain.models.Ruc;
import com.dratator.emiterlibrary.domain.repository.user.UserRepository;

import app.license.RucCallback;

/**
 * Caso de uso para validar el RUC del usuario.
 */
public class GetRuc {
    /**
     * Shared repository, as in GetLicenseFolio. invoke prefixes the token with "Bearer " and
     * builds the RucRequest from ruc first and verificationCode second.
     */
    public final UserRepository repository;

    /**
     * Constructor de la clase
     * @param repository Repositorio de usuarios
     */
    public GetRuc(UserRepository repository) {
        // Null is not checked here; a null repository only fails when invoke runs.
        this.repository = repository;
    }

    /**
     * Ejecuta el caso de uso para validar el RUC del usuario
     * @param token Token de autenticación
     * @param ruc RUC del usuario
     * @param verificationCode Código de verificación del RUC
     * @param callback Callback para manejar el resultado asíncrono
     */
    public void invoke(String token, String ruc, String verificationCode, CallbackResult<Ruc> callback) {
        // Llamada al repositorio para validar el RUC
        repository.getRuc("Bearer " + token, new RucRequest(ruc, verificationCode), new RucCallback(callback));
    }
}
