/*
 * Copies one file's bytes to a target path through a 512-byte buffer, so the whole file is never
 * held in memory. The FileStorage passed to the constructor is not stored.
 */
package app.injection;

import app.files.FileStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class FileCopier {

    public FileCopier(FileStorage component) {
    }

    // Copies the file to path/name+ext, overwriting any existing file.
    public void copyFile(File file, String name, String ext, String path) {
        try {
            // Name and extension are joined with no separator, so ext must include its own dot:
            // name "a" and ext ".txt" give path/a.txt.
            File dst = new File(path, name.concat(ext));
            // Both branches open the target with append off, so an existing file is truncated, not
            // extended.
            try (FileInputStream in = new FileInputStream(file);
                 FileOutputStream out = !dst.exists()
                         ? new FileOutputStream(dst)
                         : new FileOutputStream(dst, false)) {
                byte[] buffer = new byte[512];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Only the count just read is written, so a short final chunk does not write
                    // leftover bytes from the buffer.
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                // Errors are printed and passed on to the caller.
                e.printStackTrace();
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure ends up as an unchecked IllegalStateException, so callers face no
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
