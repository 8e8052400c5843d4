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
     * builds the RucRequest from typeRuc first and ruc second.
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
     * @param typeRuc Tipo de RUC del usuario
     * @param ruc RUC del usuario
     * @param callback Callback para manejar el resultado asíncrono
     */
    public void invoke(String token, String typeRuc, String ruc, CallbackResult<Ruc> callback) {
        // Llamada al repositorio para validar el RUC
        repository.getRuc("Bearer " + token, new RucRequest(typeRuc, ruc), new RucCallback(callback));
    }
}
