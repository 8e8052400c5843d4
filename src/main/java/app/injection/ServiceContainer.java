/*
 * Builds the object graph by hand. One FileStorage and one CryptoRepositoryImpl are created, and
 * the same FileStorage instance goes to every module, so all of them work on one shared storage
 * object. Only LicenseFileReader also receives the crypto repository. Every field is final and set
 * in the constructor, so each module is ready as soon as the container exists.
 */
package app.injection;

import app.files.FileStorage;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;

public final class ServiceContainer {

    public final UserModule userModule;
    public final LicenseModule licenseModule;
    public final RucModule rucModule;
    public final FileCopier fileCopier;
    public final ComponentHolder componentHolder;
    public final FileLister fileLister;
    public final EmailModule emailModule;
    public final DocumentModule documentModule;
    public final TokenModule tokenModule;
    public final ValidationModule validationModule;
    public final FolioModule folioModule;
    public final LicenseFileReader licenseFileReader;
    public final StorageModule storageModule;

    public ServiceContainer() {
        // Created per container: a second ServiceContainer would build its own separate
        // FileStorage, not share this one.
        FileStorage fileStorage = new FileStorage();
        CryptoRepositoryImpl cryptoRepository = new CryptoRepositoryImpl();
        this.userModule = new UserModule(fileStorage);
        this.licenseModule = new LicenseModule(fileStorage);
        this.rucModule = new RucModule(fileStorage);
        this.fileCopier = new FileCopier(fileStorage);
        this.componentHolder = new ComponentHolder(fileStorage);
        this.fileLister = new FileLister(fileStorage);
        this.emailModule = new EmailModule(fileStorage);
        this.documentModule = new DocumentModule(fileStorage);
        this.tokenModule = new TokenModule(fileStorage);
        this.validationModule = new ValidationModule(fileStorage);
        this.folioModule = new FolioModule(fileStorage);
        this.licenseFileReader = new LicenseFileReader(fileStorage, cryptoRepository);
        this.storageModule = new StorageModule(fileStorage);
    }
}
