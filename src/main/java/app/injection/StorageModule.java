/*
 * Wraps one FileStorage in a public final field that the constructor sets once and nothing
 * replaces.
 */
package app.injection;

import app.files.FileStorage;

/**
 * Holds the FileStorage that the token, RUC and licence answers are saved through.
 */
public final class StorageModule {
    public final FileStorage component;

    public StorageModule(FileStorage fileStorage) {
        this.component = fileStorage;
    }
}
