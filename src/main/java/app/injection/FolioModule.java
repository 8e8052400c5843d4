/*
 * Keeps the given FileStorage in a single public final field.
 */
package app.injection;

import app.files.FileStorage;

public final class FolioModule {
    public final FileStorage component;

    public FolioModule(FileStorage fileStorage) {
        this.component = fileStorage;
    }
}
