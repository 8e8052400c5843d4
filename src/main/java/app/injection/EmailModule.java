/*
 * Keeps the given FileStorage in a single public final field.
 */
package app.injection;

import app.files.FileStorage;

public final class EmailModule {
    public final FileStorage component;

    public EmailModule(FileStorage fileStorage) {
        this.component = fileStorage;
    }
}
