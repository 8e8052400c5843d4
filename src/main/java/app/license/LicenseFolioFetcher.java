/*
 * Stores the given GetLicenseFolio use case and, while being built, initializes a newly created
 * FileStorage through a UserModule that is not kept.
 */
package app.license;

import app.files.FileStorage;
import app.injection.UserModule;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.domain.useCases.user.GetLicenseFolio;

public final class LicenseFolioFetcher {

    public final GetLicenseFolio getLicenseFolio;

    public LicenseFolioFetcher(GetLicenseFolio getLicenseFolio) {
        FileStorage fileStorage = new FileStorage();
        new CryptoRepositoryImpl();
        this.getLicenseFolio = getLicenseFolio;
        // initialize runs on this new FileStorage, not on the one a ServiceContainer shares.
        new UserModule(fileStorage).component.initialize();
    }
}
