/*
 * Wraps a FileStorage in one public final field, set once when the object is built.
 */
package app.injection;

import app.files.FileStorage;

public final class ComponentHolder {
    public final FileStorage component;

    public ComponentHolder(FileStorage fileStorage) {
        this.component = fileStorage;
    }
}
