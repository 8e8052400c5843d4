/*
 * Creates and uses a folder tree named documents/data inside the app's external files directory.
 * initialize makes that folder and two subfolders named by ConstantsXml, logging each folder it
 * creates. getPath maps a subfolder name to an absolute path under the same base without touching
 * the disk. saveFile writes a string into a folder and readFile reads one back, so callers run
 * initialize, then getPath, then saveFile or readFile. Errors are printed, not thrown.
 */
package app.files;

import android.util.Log;

import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.utils.ContextInfinite;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

/** Manejador para el Almacenamiento de archivos en el sistema.
*/

public final class FileStorage {

    public final void initialize() {
        // Se asegura que "documents/data" y sus subcarpetas existan.
        File directory = new File(ContextInfinite.getAppContext().getExternalFilesDir(null), "documents/data");
        boolean success;

        if (!directory.exists()) {
            success = directory.mkdirs();
            if (success) { Log.w("Create", directory.getAbsolutePath()); }
        }

        // Both subfolders sit inside documents/data; mkdirs also makes any missing parents, and a
        // false result only skips the log line.
        File data = new File(directory, ConstantsXml.PATH_XML);
        if (!data.exists()) {
            success = data.mkdirs();
            if (success) { Log.w("Create", data.getAbsolutePath()); }
        }

        File settings = new File(directory, ConstantsXml.PATH_SETTINGS);
        if (!settings.exists()) {
            success = settings.mkdirs();
            if (success) { Log.w("Create", settings.getAbsolutePath()); }
        }
    }

    /**
     * Only builds the path; the folder is not created here, so call initialize before
     * writing.
     */
    public final String getPath(String namePath){
        File directory = new File(ContextInfinite.getAppContext().getExternalFilesDir(null), "documents/data");
        File file = new File(directory, namePath);

        return file.getAbsolutePath();
    }

    // Función para escribir en el archivo / carpeta que le digamos.
    public final void saveFile(String value, String name, String ext, String path) {
        try {
            // path is taken as a folder, as getPath returns; both branches below open the file
            // truncated, so old content is always replaced.
            File archive = new File(path, name.concat(ext)); // Construyendo la referencia.
            FileOutputStream os;
            if (!archive.exists()) {
                os = new FileOutputStream(archive); // Crea el archivo.
            } else {
                os = new FileOutputStream(archive, false);
            }

            try (OutputStreamWriter osw = new OutputStreamWriter(os)) {
                osw.write(value); // Escribir contenido.

                osw.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final String readFile(String filePath) {
        try {
            File file = new File(filePath);
            StringBuilder toReturn = new StringBuilder();
            // A missing file yields an empty string, the same value returned when reading fails.
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so multi-line text comes back joined into one
                    // line.
                    toReturn.append(line);
                }

                reader.close();
            }

            return toReturn.toString();
        } catch (Exception ex) { ex.printStackTrace(); }

        return "";
    }
}
