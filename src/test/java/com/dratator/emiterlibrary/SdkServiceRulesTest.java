/*
 * Tests the handlers and helpers under the network calls directly, without going through
 * SDKContainerImpl. It covers how an answer whose codigo is not "200" becomes an error, how
 * RequestException names transport failures, how storing an XML spends one folio from the stored
 * licence, and how online sending waits when too many files are pending. The licence is written
 * encrypted into the settings folder through the repository's own components, so each case sets
 * exactly the state the check reads. Static limits in ConstantsXml are changed for one test and
 * restored in finally.
 */
package com.dratator.emiterlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.NetworkErrorException;

import app.emitter.RucHandler;
import app.emitter.RucResultHandler;
import app.emitter.TokenHandler;
import app.error.RequestException;
import app.network.HttpRequestTask;
import app.notify.CancelDocumentCallback;

import com.dratator.emiterlibrary.data.request.RequestDocument;
import com.dratator.emiterlibrary.data.response.ResponseCancelledDocument;
import com.dratator.emiterlibrary.data.response.ResponseRuc;
import com.dratator.emiterlibrary.data.response.TokenDTO;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepositoryImpl;
import com.dratator.emiterlibrary.main.SDKContainerImpl;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;

import invoicing.InvoicingService;

/** The rules that the SDK's network jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SdkServiceRulesTest {
    private final Gson gson = new Gson();

    @Test
    public void answersOtherThanCode200AreErrorsWithTheServiceMessage() throws Exception {
        // Each answer lacks code 200 in its own way: no codigo, an empty codigo, or 404 with an
        // empty message.
        String[] answers = {"{\"mensaje\":\"sin codigo\"}", "{\"codigo\":\"\",\"mensaje\":\"vacio\"}", "{\"codigo\":\"404\",\"mensaje\":\"\"}"};
        // A non-empty service message is kept; an empty one is replaced by the handler's fallback
        // text.
        String[] messages = {"sin codigo", "vacio", "Error al consultar el ruc"};
        for (int i = 0; i < answers.length; i++) {
            Recorder<Object> result = new Recorder<>();
            new RucResultHandler(result).onSuccess(gson.fromJson(answers[i], ResponseRuc.class));
            assertEquals(messages[i], result.await().message());
        }
        Recorder<Object> token = new Recorder<>();
        new TokenHandler(null, token).onSuccess(gson.fromJson("{\"codigo\":\"500\",\"mensaje\":\"\"}", TokenDTO.class));
        assertEquals("Error al consultar el token", token.await().message());
        // An answer without a message gets the fallback text.
        Recorder<Object> ruc = new Recorder<>();
        new RucHandler(null, ruc).onSuccess(gson.fromJson("{\"codigo\":\"404\"}", ResponseRuc.class));
        assertEquals("Error al consultar el ruc", ruc.await().message());
        Recorder<Object> cancel = new Recorder<>();
        new CancelDocumentCallback(cancel).onSuccess(gson.fromJson("{\"codigo\":\"404\"}", ResponseCancelledDocument.class));
        assertEquals("Ocurrio una excepción y el servicio no retorno información", cancel.await().message());
        Recorder<Object> transport = new Recorder<>();
        // A transport failure arrives as text and is reported as a RequestException.
        new TokenHandler(null, transport).onException("Connection refused");
        assertTrue(transport.await().error instanceof RequestException);
    }

    @Test
    public void requestExceptionNamesKnownNetworkFailures() {
        // Known exception types get fixed texts; FileNotFoundException, though an IOException,
        // keeps its own message rather than the general one.
        assertEquals("Request failed", new RequestException(new IOException("x")).getMessage());
        assertEquals("Timeout occurred", new RequestException(new SocketTimeoutException("x")).getMessage());
        assertEquals("Connection error occurred", new RequestException(new NetworkErrorException("x")).getMessage());
        assertEquals("no file", new RequestException(new FileNotFoundException("no file")).getMessage());
    }

    private DocumentRepositoryImpl repository() {
        SDKContainerImpl sdk = new SDKContainerImpl(RuntimeEnvironment.getApplication());
        return (DocumentRepositoryImpl) sdk.dependencies.provideDocumentUseCase().getEmitOffline().repository;
    }

    private void license(DocumentRepositoryImpl repository, int available, String date) {
        // 10 folios in total, used is 10 minus available: available 5 gives used 5. The date
        // follows "L/" in licenseDate.
        String json = "{\"license\":\"L\",\"licenseDate\":\"L/" + date + "\",\"folioTotals\":10,\"folioTotalsUsed\":" + (10 - available) + ",\"folioTotalsAvailable\":" + available + "}";
        // Stored encrypted under the licence file name in the settings path, where the XML step
        // reads it.
        repository.components.rucModule.component.saveFile(repository.cryptoUseCase.encrypt(json), ConstantsXml.LICENSE, ConstantsXml.EXT_TXT, repository.settingsPath);
    }

    @Test
    public void storedXmlSpendsOneFolioWhileTheLicenceHoldsAny() throws Exception {
        DocumentRepositoryImpl repository = repository();
        // The first case has no folios left but an expiry still ahead; the second has folios but
        // an expiry already past; both must refuse.
        String[][] cases = {{"0", "2099-12-31", "Se agotaron sus folios."}, {"5", "2020-01-31", "Su licencia a expirado, asigne nueva licencia."}};
        for (String[] c : cases) {
            Recorder<String> refused = new Recorder<>();
            repository.callback = refused;
            license(repository, Integer.parseInt(c[0]), c[1]);
            // Calls the repository's event handler directly with a bare XML and the name doc1.
            repository.eventHandler.onDocumentXml("<rFE/>", "doc1", new ResponseDocumentInfo());
            assertEquals(c[2], refused.await().message());
        }
        // Neither refusal stored the file.
        assertTrue(!new File(repository.xmlPath, "doc1.txt").exists());

        Recorder<String> stored = new Recorder<>();
        repository.callback = stored;
        license(repository, 5, "2099-12-31");
        repository.eventHandler.onDocumentXml("<rFE/>", "doc1", new ResponseDocumentInfo());
        stored.await();
        assertTrue(new File(repository.xmlPath, "doc1.txt").exists());
        // lic.txt holds the updated counts after storing: 5 available becomes 4 and 5 used becomes
        // 6.
        String folio = repository.cryptoUseCase.decrypt(repository.components.folioModule.component.readFile(new File(repository.settingsPath, "lic.txt").getPath()));
        LicenseFolio left = gson.fromJson(folio, LicenseFolio.class);
        assertEquals(4, left.getFolioTotalsAvailable());
        assertEquals(6, left.getFolioTotalsUsed());
    }

    @Test
    public void onlineSendingWaitsOnceWhenTooManyArePending() throws Exception {
        // "Bearer none" is never a valid token, so each send ends in the invalid-token answer and
        // only the time spent before it matters.
        InvoicingService service = new InvoicingService().user("u", "p", "1-1-1", 5).start(0);
        HttpRequestTask.baseUrl = service.url();
        int seconds = ConstantsXml.LIMIT_SECONDS;
        int pending = ConstantsXml.LIMIT_PENDING;
        // One second and one pending file keep the test short; the original values were saved just
        // above.
        ConstantsXml.LIMIT_SECONDS = 1;
        ConstantsXml.LIMIT_PENDING = 1;
        try {
            DocumentRepositoryImpl repository = repository();
            long[] waits = new long[2];
            for (int files = 2; files <= 3; files++) {
                // Each pass adds a file to xmlPath: two files on the first pass, three on the
                // second.
                repository.components.rucModule.component.saveFile("x", "p" + files, ConstantsXml.EXT_TXT, repository.xmlPath);
                Recorder<String> answer = new Recorder<>();
                repository.callback = answer;
                long start = System.currentTimeMillis();
                repository.eventHandler.onDocumentOnline(new RequestDocument(), "Bearer none");
                // Timed around onDocumentOnline alone, so any wait happens inside that call before
                // it returns.
                waits[files - 2] = System.currentTimeMillis() - start;
                assertEquals("Token inválido o expirado", answer.await().message());
            }
            // Two pending files return at once; three take at least LIMIT_SECONDS, one second.
            assertTrue(waits[0] < 900);
            assertTrue(waits[1] >= 1000);
        } finally {
            // Restored in finally because the fields are static and would carry into later tests.
            ConstantsXml.LIMIT_SECONDS = seconds;
            ConstantsXml.LIMIT_PENDING = pending;
            service.stop();
        }
    }
}
