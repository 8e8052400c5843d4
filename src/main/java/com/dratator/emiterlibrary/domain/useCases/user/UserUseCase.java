package com.dratator.emiterlibrary.domain.useCases.user;

import com.dratator.emiterlibrary.domain.repository.user.UserRepository;

import app.emission.UserRepositoryHolder;

import app.license.LicenseFolioFetcher;
import app.license.LicenseSetup;
import app.license.UserRepositoryProvider;
import app.license.UserRepositoryWrapper;

/**
 * Caso de uso principal para operaciones relacionadas con usuarios.
 * Proporciona acceso a todos los casos de uso de usuario.
 */
public class UserUseCase {
    /**
     * The sub use cases share one repository. folioUseCase is shared by userAuthentication and
     * folios. rucValidUseCase is shared by userAuthentication and rucAvailable.
     */
    public final GetUserAuthentication userAuthentication;
    public final LicenseFolioFetcher folios;
    public final UserRepositoryProvider rucValidUseCase;
    public final UserRepositoryWrapper validateRuc;
    public final LicenseSetup rucAvailable;
    public final UserRepositoryHolder loginAndSaveUnlimited;
    /**
     * This is a different class from the UserRepositoryHolder imported from emission. The fully
     * qualified name avoids the clash with that simple name.
     */
    public final app.license.UserRepositoryHolder documentList;

    /**
     * Constructor de la clase
     * @param repository Repositorio de usuarios
     */
    public UserUseCase(UserRepository repository) {
        //Obtenemos el token de autenticación
        GetAuthenticationToken tokenUseCase = new GetAuthenticationToken(repository);

        //Obtener el estado general del ruc
        GetRuc rucUseCase = new GetRuc(repository);

        //Obtener la disponibilidad de la licencia
        GetLicenseFolio folioUseCase = new GetLicenseFolio(repository);

        //Validar el RUC
        rucValidUseCase = new UserRepositoryProvider(repository);

        //Autenticación del usuario
         userAuthentication = new GetUserAuthentication(tokenUseCase, rucUseCase, folioUseCase, rucValidUseCase);

        //Obtenemos los folios disponibles
        folios = new LicenseFolioFetcher(folioUseCase);

        //Obtenemos la disponibilidad del ruc
         rucAvailable = new LicenseSetup(rucValidUseCase);

        //Obtenemos si el Ruc es válido
         validateRuc = new UserRepositoryWrapper(repository);

        // This is the emission UserRepositoryHolder, used for unlimited login.
        loginAndSaveUnlimited =  new UserRepositoryHolder(repository);

        // This is the license UserRepositoryHolder, used for the document list.
        documentList = new app.license.UserRepositoryHolder(repository);
    }

    /**
     * Obtiene el caso de uso para obtener el usuario autenticado.
     */
    public GetUserAuthentication getGetUserAuthentication() {
        return userAuthentication;
    }

    /**
     * Obtiene los casos de uso relacionados con los folios.
     */
    public LicenseFolioFetcher getFolios() {
        return folios;
    }

    /**
     * Obtiene el caso de uso relacionado con el validador de usuarios.
     */
    public UserRepositoryProvider getRucValid() {
        // getRucValid and rucValid return the same instance.
        return rucValidUseCase;
    }
    public LicenseSetup getRucAvailable() {
        return rucAvailable;
    }

    public UserRepositoryWrapper getGetValidateRuc() {
        return validateRuc;
    }

    public UserRepositoryHolder getLoginAndSaveUnlimited() {
        return loginAndSaveUnlimited;
    }

    public app.license.UserRepositoryHolder getGetDocumentList() {
        return documentList;
    }

    /**
     * Same object as getRucValid.
     */
    public UserRepositoryProvider rucValid() {
        return rucValidUseCase;
    }
}
