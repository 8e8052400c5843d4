package com.dratator.emiterlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import app.emission.InvoiceXmlBuilder;
import app.emission.OnlineDocumentBuilder;
import app.files.FileStorage;

import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.data.models.DocumentReference;
import com.dratator.emiterlibrary.domain.models.Contributor;
import com.dratator.emiterlibrary.domain.models.DocumentReferenced;
import com.dratator.emiterlibrary.domain.models.Enterprise;
import com.dratator.emiterlibrary.domain.models.GeneralData;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.domain.models.PayForm;
import com.dratator.emiterlibrary.domain.models.RucXml;
import com.dratator.emiterlibrary.domain.models.Totales;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepositoryImpl;
import com.dratator.emiterlibrary.main.SDKContainerImpl;
import com.dratator.emiterlibrary.utils.Calculations;
import com.google.gson.Gson;

import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.canonical.Canonicalizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import selrivan.LicenseObject;

/** The rules that emission rests on: the CUFE's check digit, the date checks, amounts and totals, the XML's signature. */
@RunWith(RobolectricTestRunner.class)
public class EmissionRulesTest {
    private static final String DSIG = ConstantsXml.XML_DSIG_NS;

    @Test
    public void cufeEndsInItsCheckDigit() {
        InvoiceXmlBuilder builder = new InvoiceXmlBuilder(null);
        builder.generalData = new GeneralData();
        Contributor issuer = new Contributor(ConstantsXml.FIELD_EMIS, GeneralData.MAP_EMIS);
        issuer.setRuc(new RucXml("gRucEmi", "2", "155-1-2", "59"));
        issuer.setBranch(1);
        builder.generalData.setInfoEmisor(issuer);
        builder.generalData.setdFechaEm(new GregorianCalendar(2025, 0, 2).getTime());
        builder.generalData.setdNroDF(7);
        String input = "0120000000000000155-1-2-590001202501020000000007001012";
        // Weights 2, 1, 2, … from the right, two-digit products add their digits, '-' counts 5.
        builder.generalData.setdSeg(1); // sum 76: 10 - 6
        assertEquals("FE" + input + "000000001" + "4", builder.generateCufe());
        builder.generalData.setdSeg(3); // sum 80: 0
        assertEquals("FE" + input + "000000003" + "0", builder.generateCufe());
    }

    @Test
    public void dateChecks() {
        assertTrue(Calculations.validateDate("2999-01-01T00:00:00.0000000Z"));
        assertFalse(Calculations.validateDate("2000-01-01T00:00:00.0000000Z"));
        assertFalse(Calculations.validateDate("2999-01-01"));

        assertTrue(Calculations.validateDateLicense("serial/2999-01-01"));
        assertFalse(Calculations.validateDateLicense("serial/2000-01-01"));
        assertFalse(Calculations.validateDateLicense("2999-01-01"));

        LicenseObject licence = new LicenseObject();
        licence.setFechaCaducidad("2025-01-02");
        assertTrue(Calculations.validateDateLicenseRemote(licence, "02-01-2025 23:58:00").first);
        assertEquals("Licencia vencida", Calculations.validateDateLicenseRemote(licence, "03-01-2025 00:00:00").second);
        assertEquals("Error validando la licencia", Calculations.validateDateLicenseRemote(licence, "2025-01-02").second);
        assertEquals("Fecha de licencia no válida", Calculations.validateDateLicenseRemote(licence, "").second);
        assertEquals("Licencia inválida", Calculations.validateDateLicenseRemote(null, "02-01-2025 10:00:00").second);
    }

    private static byte[] c14n(Node node) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Canonicalizer(out, Canonicalizer.CANONICAL_XML).write(node);
        return out.toByteArray();
    }

    @Test
    public void theStoredXmlIsSignedWithTheCertificate() throws Exception {
        SDKContainerImpl sdk = new SDKContainerImpl(RuntimeEnvironment.getApplication());
        ConstantsXml.USE_CRYPT_XML = false; // the code's own switch: the pending file is then readable here
        try {
            EmitOfflineTest.emitBehindCheck(sdk, true);
        } finally {
            ConstantsXml.USE_CRYPT_XML = true;
        }
        DocumentRepositoryImpl repository = (DocumentRepositoryImpl) sdk.dependencies.provideDocumentUseCase().getEmitOffline().repository;
        String stored = new FileStorage().readFile(new File(repository.xmlPath, EmitOfflineTest.CUFE + ".txt").getPath());
        nu.xom.Document xml = new Builder().build(new ByteArrayInputStream(Base64.decode(new CryptoRepositoryImpl().decrypt(stored), 0)));
        Element root = xml.getRootElement();
        assertEquals(EmitOfflineTest.CUFE, root.getFirstChildElement("dId", ConstantsXml.NAMESPACE).getValue());

        KeyStore pfx = KeyStore.getInstance("PKCS12");
        pfx.load(getClass().getResourceAsStream("/signer.pfx"), "secret".toCharArray());
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(pfx.getCertificate(pfx.aliases().nextElement()));
        Element signature = root.getFirstChildElement("Signature", DSIG);
        Element signedInfo = signature.getFirstChildElement("SignedInfo", DSIG);
        verifier.update(c14n(signedInfo));
        assertTrue(verifier.verify(Base64.decode(signature.getFirstChildElement("SignatureValue", DSIG).getValue(), 0)));

        // The digest covers the document without the signature and the unsigned QR group.
        String digest = signedInfo.getFirstChildElement("Reference", DSIG).getFirstChildElement("DigestValue", DSIG).getValue();
        signature.detach();
        root.getFirstChildElement("gNoFirm", ConstantsXml.NAMESPACE).detach();
        assertEquals(digest, Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(c14n(xml)), Base64.NO_WRAP));
    }

    private static org.w3c.dom.Document newXml() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    @Test
    public void amountsAndTotals() throws Exception {
        Totales totals = new Totales();
        totals.setdVTotItems(100);
        totals.setdTotDesc(10);
        PayForm cash = new PayForm("02", null, 0);
        cash.setdVlrCuota(100);
        totals.addPago(cash);
        // The total written is 90.00, so the change is 10.00.
        assertEquals("10.00", totals.getElement(newXml()).getElementsByTagName("dVuelto").item(0).getTextContent());

        assertEquals(1.23, Calculations.getFormattedDouble(1.23, 2), 0);
        assertEquals("1,235", Calculations.formatDecimal("1234.6", 0));
        assertEquals("1235", Calculations.getUnformattedString("1,234.6", 0));

        // A line without ITBMS still totals its price.
        GeneralDocument exempt = new Gson().fromJson("{\"itemLines\": [{\"quantity\": 2, \"unitPrice\": 1.5, \"taxes\": []}]}", GeneralDocument.class);
        InvoiceXmlBuilder offline = new InvoiceXmlBuilder(null);
        offline.addItems(exempt);
        OnlineDocumentBuilder online = new OnlineDocumentBuilder(null);
        online.addItems(exempt);
        assertEquals(3.0, offline.items.get(0).getPrecios().getdValTotItem(), 1e-9);
        assertEquals(3.0, online.items.get(0).getPrecios().getdValTotItem(), 1e-9);
    }

    @Test
    public void aReferencedDocumentNamesItsInstantOrFails() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Enterprise issuer = new Gson().fromJson("{\"contributorType\": \"2\", \"identificationNumber\": \"155-1-2\", \"dvId\": \"59\", \"socialReason\": \"Tienda\"}", Enterprise.class);
            DocumentReferenced reference = new DocumentReferenced(issuer, new Date(1735830000000L), "FE01"); // 2025-01-02 15:00 UTC
            assertEquals("2025-01-02T10:00:00-05:00", reference.getElement(newXml()).getElementsByTagName(ConstantsXml.FIELD_DOC_EMIT_DATE).item(0).getTextContent());
            assertEquals("2025-01-02T10:00:00-05:00", new DocumentReference(reference).getDateEmissionDocument());
        } finally {
            TimeZone.setDefault(zone);
        }
        DocumentReferenced incomplete = new DocumentReferenced();
        for (int call = 0; call < 2; call++) {
            try {
                incomplete.getElement(newXml());
                fail("an incomplete reference gave an element");
            } catch (IllegalStateException expected) {
            }
        }
    }

    @Test
    public void signingFailuresAreReportedNotSigned() throws Exception {
        DocumentRepositoryImpl repository = (DocumentRepositoryImpl) new SDKContainerImpl(RuntimeEnvironment.getApplication()).dependencies.provideDocumentUseCase().getEmitOffline().repository;
        String pfx = new File(getClass().getResource("/signer.pfx").toURI()).getPath();
        String json = new String(getClass().getResourceAsStream("/document.json").readAllBytes(), StandardCharsets.UTF_8);
        // No certificate; a description whose control character the canonical form cannot parse.
        String[][] cases = {{"", "", "Cafe"}, {pfx, "secret", "Caf\\u0001e"}};
        for (String[] c : cases) {
            Recorder<String> result = new Recorder<>();
            repository.callback = result;
            repository.documentSender.toXmlUseCase("qr-secret", new Gson().fromJson(json.replace("Cafe", c[2]), GeneralDocument.class), c[0], c[1]);
            assertTrue(String.valueOf(result.await().value), String.valueOf(result.message()).startsWith("Error en firma del documento"));
        }
    }
}
