package com.dratator.emiterlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.emission.InvoiceXmlBuilder;
import app.files.FileStorage;

import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.Contributor;
import com.dratator.emiterlibrary.domain.models.GeneralData;
import com.dratator.emiterlibrary.domain.models.RucXml;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.document.DocumentRepositoryImpl;
import com.dratator.emiterlibrary.main.SDKContainerImpl;
import com.dratator.emiterlibrary.utils.Calculations;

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
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.GregorianCalendar;

import selrivan.LicenseObject;

/** The rules that emission rests on: the CUFE's check digit, the date checks, the XML's signature. */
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
}
