/*
 * Checks the SDK calls that need only local storage: the version name, saving the certificate and
 * QR code, counting pending files, and the licence reading. Each test builds a new
 * SDKContainerImpl on the Robolectric application, and settings points at the settings folder
 * under the app's external files, where the SDK writes what it saves. Outcomes come through
 * Recorder, and stored values are read back from disk and decrypted with CryptoRepositoryImpl to
 * show they were not written as given.
 */
package com.dratator.emiterlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.main.SDKContainerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import selrivan.ReadLicense;

/** The SDK's jobs that need no service: S18, S12, S13, S6, S2 (with L1). */
@RunWith(RobolectricTestRunner.class)
public class SdkLocalJobsTest {
    private SDKContainerImpl sdk;
    private File settings;

    @Before
    public void setUp() {
        sdk = new SDKContainerImpl(RuntimeEnvironment.getApplication());
        // Same data folder the SDK writes to; the settings folder sits below it.
        File data = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "documents/data");
        settings = new File(data, ConstantsXml.PATH_SETTINGS);
    }

    private String read(String name) throws Exception {
        // Reads a stored file as text in the platform charset.
        return new String(Files.readAllBytes(new File(settings, name).toPath()));
    }

    @Test
    public void nameVersion() {
        assertEquals("V 1.7.0", sdk.getNameVersion());
    }

    @Test
    public void saveCertificateCopiesThePfxAndStoresThePasswordEncrypted() throws Exception {
        File pfx = File.createTempFile("cert", ".pfx");
        // Three bytes suffice; the test checks only that the copy keeps the length, not that it is
        // a valid PFX.
        Files.write(pfx.toPath(), new byte[] {1, 2, 3});
        Recorder<String> ok = new Recorder<>();
        sdk.saveCertificate(pfx, "secret", ok);
        assertEquals("Certificado y contraseña guardados correctamente", ok.await().value);
        assertEquals(3, new File(settings, "cert.pfx").length());
        String stored = read("certPas.txt");
        assertNotEquals("secret", stored);
        // The stored password differs from the input but decrypts back to it.
        assertEquals("secret", new CryptoRepositoryImpl().decrypt(stored));

        Recorder<String> refused = new Recorder<>();
        // An empty password is refused with the message that both file and password are required.
        sdk.saveCertificate(pfx, "", refused);
        assertEquals("Se requiere un archivo y contraseña", refused.await().message());

        Recorder<String> missing = new Recorder<>();
        // A path that does not exist must end in an error, not a success.
        sdk.saveCertificate(new File(pfx.getPath() + ".gone"), "secret", missing);
        assertTrue(missing.await().error != null);
    }

    @Test
    public void saveCodeQrStoresTheCodeEncrypted() throws Exception {
        Recorder<String> ok = new Recorder<>();
        sdk.saveCodeQR("qr-code-1", ok);
        assertEquals("Código QR guardado correctamente", ok.await().value);
        // The decrypted code keeps its surrounding quotes, so it is stored as a JSON string.
        assertEquals("\"qr-code-1\"", new CryptoRepositoryImpl().decrypt(read("code.txt")));

        Recorder<String> refused = new Recorder<>();
        sdk.saveCodeQR("", refused);
        assertEquals("Se requiere un código", refused.await().message());
    }

    @Test
    public void pendingCountIsTheNumberOfPendingXmlFiles() throws Exception {
        // The xml folder is a sibling of settings under the same data folder.
        File xml = new File(settings.getParentFile(), ConstantsXml.PATH_XML);
        Recorder<Integer> none = new Recorder<>();
        sdk.getDocumentPendingCount("token", none);
        assertEquals(Integer.valueOf(0), none.await().value);

        // A single byte per file is enough; two files in the xml folder make a count of two.
        Files.write(new File(xml, "a.txt").toPath(), new byte[] {1});
        Files.write(new File(xml, "b.txt").toPath(), new byte[] {1});
        Recorder<Integer> two = new Recorder<>();
        sdk.getDocumentPendingCount("token", two);
        assertEquals(Integer.valueOf(2), two.await().value);
    }

    @Test
    public void authUnlimitedEndsInTheLicenceError() throws Exception {
        Recorder<String> result = new Recorder<>();
        // Any non-empty licence text ends in the licence error, prefixed with the unlimited-login
        // text.
        sdk.authUnlimited("any licence text", "public-key", result);
        assertEquals("Error login Unlimited:Ocurrió un error obteniendo la licencia", result.await().message());

        Recorder<String> empty = new Recorder<>();
        // An empty text is refused earlier, with its own message.
        sdk.authUnlimited("", "public-key", empty);
        assertEquals("Licencia vacía", empty.await().message());
    }

    @Test
    public void readLicenseRefusesEveryLicence() {
        ReadLicense reader = new ReadLicense();
        assertEquals("V1.0.0.3", reader.GetVersion());
        // The reader answers an empty user token for any text and an empty RUC when called without
        // text.
        assertEquals("", reader.GetReadLicenseAndroid("any licence text").getTokenUsuario());
        assertTrue(reader.GetReadLicense().getRucCliente().isEmpty());
    }
}
