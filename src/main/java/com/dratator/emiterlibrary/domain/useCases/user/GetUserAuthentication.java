package com.dratator.emiterlibrary.domain.useCases.user;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.Authentication;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;

import app.files.FileStorage;
import app.injection.UserModule;

import app.license.SignedRequestCallback;
import app.license.UserRepositoryProvider;

/**
 * Caso de uso para autenticar al usuario y obtener el token.
 */
public class GetUserAuthentication {
    /**
     * These are public final so that SignedRequestCallback, which receives this instance, can
     * reach the other use cases after the token arrives.
     */
    public final GetAuthenticationToken tokenUseCase;
    public final GetRuc rucUseCase;
    public final GetLicenseFolio folioUseCase;
    public final UserRepositoryProvider rucValidUseCase;

    /**
     * Constructor de la clase
     * @param tokenUseCase Caso de uso para obtener el token de autenticación
     * @param rucUseCase Caso de uso para validar el RUC
     * @param folioUseCase Caso de uso para obtener los detalles de la licencia
     * @param rucValidUseCase Caso de uso para validar la disponibilidad del RUC
     */
    public GetUserAuthentication(GetAuthenticationToken tokenUseCase, GetRuc rucUseCase, GetLicenseFolio folioUseCase, UserRepositoryProvider rucValidUseCase) {
        this.tokenUseCase = tokenUseCase;
        this.rucUseCase = rucUseCase;
        this.folioUseCase = folioUseCase;
        this.rucValidUseCase = rucValidUseCase;

        // Building this use case has side effects. Each instance creates a new FileStorage and
        // initialises user storage through UserModule.
        FileStorage fileStorage = new FileStorage();
        // The CryptoRepositoryImpl instance is discarded, so only its constructor's work matters
        // here.
        new CryptoRepositoryImpl();
        // Inicialización del almacenamiento del usuario
        new UserModule(fileStorage).component.initialize();
    }

    /**
     * Ejecuta el caso de uso para autenticar al usuario
     * @param authentication Objeto con las credenciales del usuario
     * @param callback Callback para manejar el resultado asíncrono
     */
    public void invoke(Authentication authentication, CallbackResult<String> callback) {
        // authentication must not be null. A null here throws before tokenUseCase runs, and the
        // callback is never invoked.
        String user = authentication.getUser();
        String password = authentication.getPassword();

        //Hacemos la autenticacion del usuario y obtenemos el token
        tokenUseCase.invoke(user, password, new SignedRequestCallback(this, authentication, callback));
    }
}
