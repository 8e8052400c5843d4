/*
 * Stores a UserRepositoryProvider and, during construction, initializes a newly created
 * FileStorage through a UserModule that is not kept.
 */
package app.license;

import app.files.FileStorage;
import app.injection.UserModule;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;

public final class LicenseSetup {

    public final UserRepositoryProvider licenseModule;

    public LicenseSetup(UserRepositoryProvider userRepositoryProvider) {
        FileStorage fileStorage = new FileStorage();
        new CryptoRepositoryImpl();
        this.licenseModule = userRepositoryProvider;
        new UserModule(fileStorage).component.initialize();
    }
}
