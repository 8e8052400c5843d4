package com.dratator.emiterlibrary.domain.useCases.user;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;
import com.dratator.emiterlibrary.domain.repository.user.UserRepository;

import app.license.LicenseFolioCallback;

/**
 * @class GetLicenseFolio
 * Caso de uso para obtener los folios disponibles del usuario.
 */
public class GetLicenseFolio {
    /**
     * The same repository instance is handed to every use case that UserUseCase builds. invoke
     * adds the "Bearer " prefix itself, so callers pass the bare token: "abc" is sent as "Bearer
     * abc".
     */
    public final UserRepository repository;

    /**
     * Constructor de la clase
     * @param repository Repositorio de usuarios
     */
    public GetLicenseFolio(UserRepository repository) {
        // Null is not checked here; a null repository only fails when invoke runs.
        this.repository = repository;
    }

    /**
     * Ejecuta el caso de uso para obtener los folios disponibles
     * @param token Token de autenticación
     * @param callback Callback para manejar el resultado asíncrono
     */
    public void invoke(String token, CallbackResult<LicenseFolio> callback ) {
        // Llamada al repositorio para obtener los folios de la licencia
        repository.getLicenseFolio("Bearer " + token, new LicenseFolioCallback(callback));
    }
}
