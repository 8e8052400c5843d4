package app.injection;

import app.files.FileStorage;

/**
 * Holds the FileStorage given at construction and adds no behaviour.
 */
public final class LicenseModule {
    public final FileStorage component;

    public LicenseModule(FileStorage fileStorage) {
        this.component = fileStorage;
    }
}
