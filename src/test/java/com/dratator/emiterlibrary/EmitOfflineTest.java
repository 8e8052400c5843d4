/*
 * Tests offline emission. The public emitOffline entry is refused by its licence check, so
 * emitBehindCheck reaches the repository behind the SDK and starts the XML callback directly,
 * using the document parsed from the test resources. Outcomes reach a Recorder through a
 * forwarding callback, and await runs the main looper until they arrive. The stored file is named
 * after CUFE and read back from the repository's xmlPath, so the signing step and the storage step
 * are checked together.
 */
package com.dratator.emiterlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.util.Base64;
import android.os.Looper;

import app.emission.OfflineEmitCallback;
import app.notify.XmlEmitCallback;
import callbacks.EmitOfflineForwarder;

import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepositoryImpl;
import com.dratator.emiterlibrary.main.SDKContainerImpl;
import com.dratator.emiterlibrary.utils.UtilsConverter;
import com.google.gson.Gson;

import io.jsonwebtoken.Jwts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** S4 emitOffline: the licence check refuses; behind it the document is built, signed and stored. */
@RunWith(RobolectricTestRunner.class)
public class EmitOfflineTest {
    /**
     * Identifier the signed document built from document.json is expected to carry; the same value
     * names the stored file and appears in the QR link.
     */
    public static final String CUFE = "FE0120000000000000155-1-2-5900012025010200000000070010121234567893";

    public static GeneralDocument document() {
        // A fresh document is parsed on every call, so a test that changes its copy leaves the
        // others untouched.
        return new Gson().fromJson(new InputStreamReader(EmitOfflineTest.class.getResourceAsStream("/document.json")), GeneralDocument.class);
    }

    /** Stores the QR code (and the certificate if asked) through the SDK, then runs what a passed check runs. */
    public static Recorder<ResponseDocumentInfo> emitBehindCheck(SDKContainerImpl sdk, boolean withCertificate) throws Exception {
        // The QR secret is stored first because the link's JWT is signed with it; the test later
        // verifies the signature with the same bytes.
        sdk.saveCodeQR("qr-secret", new Recorder<>());
        if (withCertificate) {
            sdk.saveCertificate(new File(EmitOfflineTest.class.getResource("/signer.pfx").toURI()), "secret", new Recorder<>());
        }
        // Cast to the implementation so the test can replace its callback field and read its
        // paths.
        DocumentRepositoryImpl repository = (DocumentRepositoryImpl) sdk.dependencies.provideDocumentUseCase().getEmitOffline().repository;
        Recorder<ResponseDocumentInfo> result = new Recorder<>();
        // Replacing the callback routes the repository's outcome into result instead of the
        // caller's callback.
        repository.callback = new OfflineEmitCallback(new EmitOfflineForwarder(result));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        GeneralDocument document = document();
        // onSuccess runs the steps that follow a passed check, with work on the executor and
        // answers posted through a main-looper Handler.
        new XmlEmitCallback(repository, new Handler(Looper.getMainLooper()), document, repository.callback, executor).onSuccess(document);
        // await must idle the main looper for posted answers to arrive; the executor is shut down
        // only after the outcome is in.
        result.await();
        executor.shutdownNow();
        return result;
    }

    @Test
    public void theLicenceCheckRefuses() throws Exception {
        Recorder<ResponseDocumentInfo> result = new Recorder<>();
        // The token is encoded as the SDK expects, but no licence is stored, so the check refuses
        // with the licence-date message.
        new SDKContainerImpl(RuntimeEnvironment.getApplication()).emitOffline(UtilsConverter.encode("token"), document(), result);
        assertEquals("Fecha de licencia no válida", result.await().message());
    }

    @Test
    public void behindTheCheckTheSignedDocumentIsStoredEncryptedAsPending() throws Exception {
        SDKContainerImpl sdk = new SDKContainerImpl(RuntimeEnvironment.getApplication());
        ResponseDocumentInfo info = emitBehindCheck(sdk, true).value;
        assertEquals(CUFE, info.getCufe());
        // The JWT is everything after "&jwt="; the +5 skips those five characters.
        String jwt = info.getQr().substring(info.getQr().indexOf("&jwt=") + 5);
        assertTrue(info.getQr().contains("?chFE=" + CUFE + "&iAmb=2&"));
        // Parsing succeeds only if the token was signed with the stored secret, and its chFE claim
        // must equal the CUFE.
        assertEquals(CUFE, Jwts.parser().setSigningKey("qr-secret".getBytes("UTF-8")).parseClaimsJws(jwt).getBody().get("chFE"));

        DocumentRepositoryImpl repository = (DocumentRepositoryImpl) sdk.dependencies.provideDocumentUseCase().getEmitOffline().repository;
        byte[] stored = Base64.decode(new String(Files.readAllBytes(new File(repository.xmlPath, CUFE + ".txt").toPath())), 0);
        // The file holds Base64 of encrypted data in whole 256-byte blocks, at least two of them.
        assertTrue(stored.length > 256 && stored.length % 256 == 0);
    }

    @Test
    public void anAnswerThatIsNotJsonIsAnError() throws Exception {
        Recorder<ResponseDocumentInfo> result = new Recorder<>();
        // An HTML body cannot be parsed as JSON, so the callback must report an error instead of a
        // value.
        new OfflineEmitCallback(new EmitOfflineForwarder(result)).onSuccess("<html>Error</html>");
        assertTrue(result.await().error != null);
    }

    @Test
    public void withoutACertificateNothingIsSigned() throws Exception {
        SDKContainerImpl sdk = new SDKContainerImpl(RuntimeEnvironment.getApplication());
        // Without saveCertificate the signing step has no certificate and ends in the
        // not-configured error.
        assertEquals("Certificado de seguridad no configurado", emitBehindCheck(sdk, false).message());
    }
}
