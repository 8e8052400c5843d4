package app.injection;

import app.files.FileStorage;

/**
 * Holds the FileStorage given at construction and adds no behaviour.
 */
public final class RucModule {
    public final FileStorage component;

    public RucModule(FileStorage fileStorage) {
        this.component = fileStorage;
    }
}
