package app.injection;

import app.files.FileStorage;

/**
 * Holds the FileStorage given at construction and adds no behaviour.
 */
public final class ValidationModule {
    public final FileStorage component;

    public ValidationModule(FileStorage fileStorage) {
        this.component = fileStorage;
    }
}
