package app.injection;

import app.files.FileStorage;

/**
 * Holds the FileStorage given at construction and adds no behaviour.
 */
public final class TokenModule {
    public final FileStorage component;

    public TokenModule(FileStorage fileStorage) {
        this.component = fileStorage;
    }
}
