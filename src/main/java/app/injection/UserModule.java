package app.injection;

import app.files.FileStorage;

/**
 * Holds the FileStorage given at construction and adds no behaviour.
 */
public final class UserModule {
    public final FileStorage component;

    public UserModule(FileStorage fileStorage) {
        this.component = fileStorage;
    }
}
