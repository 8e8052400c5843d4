/*
 * Keeps the given FileStorage in a single public final field.
 */
package app.injection;

import app.files.FileStorage;

public final class DocumentModule {
    public final FileStorage component;

    public DocumentModule(FileStorage fileStorage) {
        this.component = fileStorage;
    }
}
