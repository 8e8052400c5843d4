/*
 * Reads two encrypted text files from a directory, the unlimited license and the server date, and
 * decrypts them. Both methods follow the same steps. Each builds the file name from ConstantsXml
 * constants plus the text extension and reads it by absolute path through FileStorage. It then
 * decrypts with the CryptoRepositoryImpl given at construction, but only when the read returned
 * content.
 */
package app.injection;

import android.text.TextUtils;

import app.files.FileStorage;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;

import java.io.File;

public final class LicenseFileReader {

    public final FileStorage component;
    public final CryptoRepositoryImpl cryptoRepository;

    public LicenseFileReader(FileStorage fileStorage, CryptoRepositoryImpl cryptoRepositoryImpl) {
        this.component = fileStorage;
        this.cryptoRepository = cryptoRepositoryImpl;
    }

    // Reads the encrypted file from the given directory and returns its decrypted content, or "" if empty.
    public String readUnlimitedLicense(String dir) {
        String fileContent = component.readFile(new File(dir, ConstantsXml.UNLIMITED_LICENSE_DV + ConstantsXml.EXT_TXT).getAbsolutePath());
        // TextUtils.isEmpty counts null and "" alike, so either read result returns "" and decrypt
        // is never called.
        return !TextUtils.isEmpty(fileContent) ? cryptoRepository.decrypt(fileContent) : "";
    }

    /**
     * Same steps as readUnlimitedLicense, applied to the SERVER_DATE file name.
     */
    public String readServerDate(String dir) {
        String fileContent = component.readFile(new File(dir, ConstantsXml.SERVER_DATE + ConstantsXml.EXT_TXT).getAbsolutePath());
        return !TextUtils.isEmpty(fileContent) ? cryptoRepository.decrypt(fileContent) : "";
    }
}
