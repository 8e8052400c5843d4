/*
 * Lists the plain files directly inside a folder and sorts them with LastModifiedComparator. The
 * result is a fixed-size list backed by the sorted array. The FileStorage given to the constructor
 * is only kept in a field.
 */
package app.injection;

import app.files.FileStorage;
import app.files.LastModifiedComparator;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the files of a folder, oldest first; used for the pending XML documents.
 */
public final class FileLister {
    public final FileStorage component;

    public FileLister(FileStorage fileStorage) {
        this.component = fileStorage;
    }

    /** Returns null when the folder can't be read. */
    public List<File> listFiles(String path) {
        File[] files = new File(path).listFiles(File::isFile);
        if (files == null) {
            return null;
        }
        Arrays.sort(files, new LastModifiedComparator());
        return Arrays.asList(files);
    }
}
