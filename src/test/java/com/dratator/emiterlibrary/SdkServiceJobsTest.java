/*
 * Runs the SDK's network calls against an InvoicingService started on a free local port, with two
 * users and their RUCs registered. setUp points the static HttpRequestTask.baseUrl at that service
 * before building the SDK, and tearDown stops it, so each test starts with empty token and
 * document maps. authenticate logs in through the public API and returns the token in the SDK's
 * encoded form, which the later calls take; seed puts an authorised document straight into the
 * service's map. Tests check both the Recorder outcome and the service's own state, such as stored
 * documents and their status.
 */
package com.dratator.emiterlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import app.network.HttpRequestTask;
import app.notify.OnlineEmitCallback;
import callbacks.EmitOnlineForwarder;

import com.dratator.emiterlibrary.domain.models.Authentication;
import com.dratator.emiterlibrary.domain.models.CancelDocument;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.Customer;
import com.dratator.emiterlibrary.domain.models.DocumentList;
import com.dratator.emiterlibrary.domain.models.DocumentListFilter;
import com.dratator.emiterlibrary.domain.models.DownloadDocument;
import com.dratator.emiterlibrary.domain.models.Email;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepositoryImpl;
import com.dratator.emiterlibrary.domain.models.ResultStateDocument;
import com.dratator.emiterlibrary.domain.models.Ruc;
import com.dratator.emiterlibrary.domain.models.StateDocument;
import com.dratator.emiterlibrary.domain.repository.user.UserRepositoryImpl;
import com.dratator.emiterlibrary.main.SDKContainerImpl;
import com.dratator.emiterlibrary.utils.UtilsConverter;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import invoicing.InvoicingService;

/** The SDK's network jobs against the invoicing service's stand-in on a local port. */
@RunWith(RobolectricTestRunner.class)
public class SdkServiceJobsTest {
    private InvoicingService service;
    private SDKContainerImpl sdk;
    private File settings;

    @Before
    public void setUp() throws Exception {
        // start(0) lets the system pick the port, which url() reports. The second and third values
        // of each ruc are read back later as type and DV, and the RUC registered with false is the
        // one activation refuses; the 10 on the first user matches the folios reported available.
        service = new InvoicingService()
                .user("cajero", "clave1", "155-1-2024", 10)
                .user("otro", "clave2", "8-88-888", 10)
                .ruc("155-1-2024", "1", "45", "Tienda S.A.", true)
                .ruc("8-88-888", "2", "12", "Otra S.A.", false)
                .start(0);
        // The field is static and each test's service has a new port, so it is set again every
        // time.
        HttpRequestTask.baseUrl = service.url();
        sdk = new SDKContainerImpl(RuntimeEnvironment.getApplication());
        // Here PATH_SETTINGS is appended to the data path string rather than given as a child
        // name.
        settings = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "documents/data" + ConstantsXml.PATH_SETTINGS);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private String authenticate(String user, String password, String ruc, String type) throws Exception {
        Recorder<String> token = new Recorder<>();
        Authentication auth = new Authentication(user, password, ruc, type);
        // The credentials reach the SDK as the JSON of an Authentication.
        sdk.authentication(new Gson().toJson(auth), token);
        return token.await().value;
    }

    private InvoicingService.Doc seed(String number) {
        InvoicingService.Doc doc = new InvoicingService.Doc();
        // The number is part of the CUFE, so each seeded number gives its own key in the service's
        // map.
        doc.cufe = "FE01200001551-1-2024-4500-00100010000000000" + number + "0";
        doc.type = "01";
        doc.number = number;
        doc.point = "001";
        doc.branch = "0001";
        doc.emission = "01";
        doc.status = "Autorizado";
        doc.qr = "qr-" + number;
        doc.received = "2026-12-15T10:00:00";
        // The body carries the CUFE; the download test looks for its Base64 in the answer.
        doc.body = "<rFE><dId>" + doc.cufe + "</dId></rFE>";
        service.documents.put(doc.cufe, doc);
        return doc;
    }

    @Test
    public void authenticationAnswersTheEncodedToken() throws Exception {
        String token = authenticate("cajero", "clave1", "155-1-2024", "1");
        // One login leaves exactly one token held by the service.
        assertEquals(1, service.tokens.size());
        // The SDK hands back the service's token passed through UtilsConverter.encode, not as
        // received.
        assertEquals(UtilsConverter.encode(service.tokens.keySet().iterator().next()), token);
        // Login also writes the token file into the settings folder.
        assertTrue(new File(settings, ConstantsXml.TOKEN + ConstantsXml.EXT_TXT).exists());

        Recorder<String> wrong = new Recorder<>();
        sdk.authentication(new Gson().toJson(new Authentication("cajero", "mala", "155-1-2024", "1")), wrong);
        // A wrong password ends in the service's message as the error.
        assertEquals("Usuario o clave incorrectos", wrong.await().message());
    }

    @Test
    public void licenceActivationStoresTokenDvAndLicence() throws Exception {
        // Cast to the implementation to call authenticateLicense directly and reach its components
        // and crypto use case.
        UserRepositoryImpl users = (UserRepositoryImpl) sdk.dependencies.provideUserUseCase().getLoginAndSaveUnlimited().userRepository;
        Recorder<Object> ok = new Recorder<>();
        // Asked as a company first; the RUC is a natural person's, found on the retry as type "1".
        users.authenticateLicense(new Authentication("cajero", "clave1", "155-1-2024", "2"), "licence text", ok);
        ok.await();
        assertEquals(UtilsConverter.encode(service.tokens.keySet().iterator().next()), ok.value);
        // licCrypt.txt reads back as the given text, while licDv.txt must be decrypted to give the
        // DV registered for the RUC.
        assertEquals("licence text", users.components.licenseModule.component.readFile(new File(settings, "licCrypt.txt").getPath()));
        assertEquals("45", users.cryptoUseCase.decrypt(users.components.licenseModule.component.readFile(new File(settings, "licDv.txt").getPath())));
        assertTrue(new File(settings, "auth.txt").exists());

        Recorder<Object> refused = new Recorder<>();
        users.authenticateLicense(new Authentication("otro", "clave2", "8-88-888", "2"), "licence text", refused);
        // This RUC was registered with false in setUp, so activation is refused.
        assertEquals("Ruc No válido para emitir con SDK.", refused.await().message());
    }

    @Test
    public void onlineEmissionBehindTheCheckAnswersWhatTheServiceReturned() throws Exception {
        String token = authenticate("cajero", "clave1", "155-1-2024", "1");
        // The online repository comes from getEmitOnline, a separate use case from the offline
        // one.
        DocumentRepositoryImpl repository = (DocumentRepositoryImpl) sdk.dependencies.provideDocumentUseCase().getEmitOnline().repository;
        Recorder<ResponseDocumentInfo> result = new Recorder<>();
        // Fully qualified because app.notify.OnlineEmitCallback is imported under the same simple
        // name.
        repository.callback = new app.emission.OnlineEmitCallback(new EmitOnlineForwarder(result));
        GeneralDocument document = EmitOfflineTest.document();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The SDK token is encoded, so it is decoded before the "Bearer " prefix is added.
        new OnlineEmitCallback(repository, new Handler(Looper.getMainLooper()), document, "Bearer " + UtilsConverter.decode(token), executor, repository.callback).onSuccess(document);
        ResponseDocumentInfo info = result.await().value;
        InvoicingService.Doc received = service.documents.get(info.getCufe());
        // The service holds the document under the CUFE it answered, with the number taken from
        // document.json.
        assertEquals("0000000007", received.number);
        // The QR in the answer is the one the service holds for that document.
        assertEquals(received.qr, info.getQr());

        // A customer without a client type fails its step: the error is told and nothing is sent.
        Recorder<ResponseDocumentInfo> failed = new Recorder<>();
        repository.callback = new app.emission.OnlineEmitCallback(new EmitOnlineForwarder(failed));
        // An empty JSON object gives a Customer with no field set, including the client type.
        document.setCustomer(new Gson().fromJson("{}", Customer.class));
        new OnlineEmitCallback(repository, new Handler(Looper.getMainLooper()), document, "Bearer " + UtilsConverter.decode(token), executor, repository.callback).onSuccess(document);
        assertEquals("Error al generar cliente", failed.await().message());
        // The pause gives any request from the failed run time to arrive before the map is
        // counted; it must still hold only the first document.
        Thread.sleep(500);
        assertEquals(1, service.documents.size());
    }

    @Test
    public void pendingDocumentsGoUpOneByOne() throws Exception {
        Recorder<String> expired = new Recorder<>();
        // Before any login, a made-up token is refused with the session-expired message.
        sdk.emitDocumentsPending(UtilsConverter.encode("t"), expired);
        assertEquals("La sesión ha expirado.", expired.await().message());

        String token = authenticate("cajero", "clave1", "155-1-2024", "1");
        // Stores one signed document offline, which becomes the single pending file.
        EmitOfflineTest.emitBehindCheck(sdk, true);
        Recorder<Integer> count = new Recorder<>();
        sdk.getDocumentPendingCount(token, count);
        assertEquals(Integer.valueOf(1), count.await().value);
        Recorder<String> sent = new Recorder<>();
        sdk.emitDocumentsPending(token, sent);
        assertEquals("Documentos emitidos exitosamente", sent.await().value);
        // The pending document reached the service, which holds it as authorised.
        assertEquals("Autorizado", service.documents.get(EmitOfflineTest.CUFE).status);

        Recorder<String> none = new Recorder<>();
        sdk.emitDocumentsPending(token, none);
        // The file sent above is no longer pending, so a second run has nothing to send.
        assertEquals("No tiene documentos pendientes.", none.await().message());
    }

    @Test
    public void documentCallsOnHeldDocuments() throws Exception {
        String token = authenticate("cajero", "clave1", "155-1-2024", "1");
        InvoicingService.Doc doc = seed("0000123");
        Gson gson = new Gson();
        // The JSON is left unclosed so the same fields serve the state query, closed at once, and
        // the cancel, with a reason added.
        String id = "{\"codeBranchTransmitter\":\"0001\",\"documentNumber\":\"0000123\",\"documentType\":\"01\",\"pointBilling\":\"001\",\"serialDevice\":\"\",\"typeEmission\":\"01\"";

        Recorder<ResultStateDocument> state = new Recorder<>();
        sdk.getStateDocument(token, gson.fromJson(id + "}", StateDocument.class), state);
        // The whole JSON is compared, so the field names and order of ResultStateDocument matter;
        // both dates come from the seeded received value.
        assertEquals("{\"cufe\":\"" + doc.cufe + "\",\"messageDocument\":\"Documento Autorizado\",\"statusDocument\":\"Autorizado\",\"dateIssueDocument\":\"2026-12-15T10:00:00\",\"dateReceptionDocument\":\"2026-12-15T10:00:00\"}",
                gson.toJson(state.await().value));

        Recorder<DocumentList> list = new Recorder<>();
        sdk.getDocumentList(token, gson.fromJson("{\"documentType\":\"01\",\"currentPage\":1}", DocumentListFilter.class), list);
        // Only one document of type 01 is held, so the total is 1.
        assertEquals(1, list.await().value.getTotal());
        assertEquals(doc.cufe, list.value.getDocuments().get(0).getCufe());

        Recorder<String> download = new Recorder<>();
        sdk.downloadDocument(token, gson.fromJson("{\"cufe\":\"" + doc.cufe + "\",\"numberDocument\":\"0000123\",\"typeFile\":\"XML\"}", DownloadDocument.class), download);
        // The XML download carries the seeded body in Base64.
        assertTrue(download.await().value.contains(java.util.Base64.getEncoder().encodeToString(doc.body.getBytes())));

        Recorder<String> cancel = new Recorder<>();
        sdk.cancelDocument(token, gson.fromJson(id + ",\"reason\":\"Error de precio\"}", CancelDocument.class), cancel);
        assertTrue(cancel.await().value.contains("Documento anulado: Error de precio"));
        // doc is the same object seed put in the map, so the cancel shows in its status.
        assertEquals("Anulado", doc.status);

        Recorder<String> sent = new Recorder<>();
        sdk.sendEmails(token, "0000123", new String[] {"a@x.pa", "b@x.pa"}, sent);
        // Two addresses give a count of 2, and tracking returns one entry per address.
        assertTrue(sent.await().value.contains("Correos enviados: 2"));
        Recorder<List<Email>> tracked = new Recorder<>();
        sdk.trackEmails(token, "0000123", tracked);
        assertEquals(2, tracked.await().value.size());
        assertTrue(gson.toJson(tracked.value).contains("\"email\":\"b@x.pa\""));
    }

    @Test
    public void rucAndFolioCalls() throws Exception {
        String token = authenticate("cajero", "clave1", "155-1-2024", "1");

        Recorder<Ruc> ruc = new Recorder<>();
        sdk.validateRuc(token, "8-88-888", "12", ruc);
        // The DV answered is the one registered for that RUC in setUp.
        assertEquals("12", ruc.await().value.getDv());

        Recorder<Boolean> available = new Recorder<>();
        sdk.getRucAvailable(token, available);
        // The logged-in user's RUC was registered with true.
        assertEquals(Boolean.TRUE, available.await().value);

        Recorder<String> folios = new Recorder<>();
        sdk.getFolios(token, folios);
        // The full answer is the assertion message so a failure shows what came back.
        assertTrue(folios.await().value, folios.value.contains("\"folioTotalsAvailable\":10"));
    }

    @Test
    public void emptyTokenEndsInEachCallsOwnMessage() throws Exception {
        // Calls refuse an empty token in different words: most with this text, getDocumentList and
        // validateRuc with "Token inválido".
        String denied = "Este token no esta autorizado para ejecutar esta función";
        Recorder<ResultStateDocument> state = new Recorder<>();
        sdk.getStateDocument("", new StateDocument(), state);
        assertEquals(denied, state.await().message());
        Recorder<DocumentList> list = new Recorder<>();
        sdk.getDocumentList("", new Gson().fromJson("{}", DocumentListFilter.class), list);
        assertEquals("Token inválido", list.await().message());
        Recorder<Ruc> ruc = new Recorder<>();
        sdk.validateRuc("", "8-88-888", "12", ruc);
        assertEquals("Token inválido", ruc.await().message());
        Recorder<Boolean> available = new Recorder<>();
        sdk.getRucAvailable("", available);
        assertEquals(denied, available.await().message());
        Recorder<String> folios = new Recorder<>();
        sdk.getFolios("", folios);
        assertEquals(denied, folios.await().message());
        Recorder<String> download = new Recorder<>();
        sdk.downloadDocument("", new DownloadDocument(), download);
        assertEquals(denied, download.await().message());
        Recorder<String> cancel = new Recorder<>();
        sdk.cancelDocument("", new CancelDocument(), cancel);
        assertEquals(denied, cancel.await().message());
        Recorder<String> sent = new Recorder<>();
        sdk.sendEmails("", "1", new String[] {"a@x.pa"}, sent);
        assertEquals(denied, sent.await().message());
        Recorder<List<Email>> tracked = new Recorder<>();
        sdk.trackEmails("", "1", tracked);
        assertEquals(denied, tracked.await().message());
        // A refused call sets only the error, never a value.
        assertNull(state.value);
    }
}
