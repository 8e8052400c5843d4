/*
 * Does all its work in the constructor: it reads the stored licence text, parses it when it is not
 * blank, checks it with Calculations against the stored server date, and calls the callback before
 * the constructor returns. isBlank and verifyKey are standalone static helpers.
 */
package app.processing;

import android.util.Base64;
import android.util.Pair;

import app.injection.ServiceContainer;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.utils.Calculations;

import java.io.File;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import selrivan.LicenseObject;
import selrivan.ReadLicense;

/**
 * The check that every emission passes first: the stored licence (licCrypt) must still be valid
 * at the stored server date. Only then does the callback's onSuccess run; else its onException
 * gets the check's message.
 */
public final class DocumentProcessor {

    public DocumentProcessor(GeneralDocument document, ServiceContainer components, String settingsPath, boolean offline, CallbackResult callback) {
        // The file read is settingsPath joined with UNLIMITED_LICENSE + EXT_TXT, read through
        // licenseModule's component.
        String license = components.licenseModule.component.readFile(new File(settingsPath, ConstantsXml.UNLIMITED_LICENSE + ConstantsXml.EXT_TXT).getAbsolutePath());
        // A missing or whitespace-only text yields a null licence object, which is still handed to
        // the date check.
        LicenseObject licenseObject = isBlank(license) ? null : new ReadLicense().GetReadLicenseAndroid(license);
        Pair<Boolean, String> check = Calculations.validateDateLicenseRemote(licenseObject, components.licenseFileReader.readServerDate(settingsPath));
        // The Pair's first value decides pass or fail; on failure its second value becomes the
        // exception message.
        if (check.first) {
            callback.onSuccess(document);
        } else {
            callback.onException(new Exception(check.second));
        }
    }

    public static boolean isBlank(String value) {
        // Trims first, so "  " counts as blank while " a " does not.
        return value == null || value.trim().isEmpty();
    }

    /**
     * True when the given public key (Base64 X.509) and the licence's private key (Base64 PKCS#8)
     * are the two halves of one RSA key.
     */
    public static boolean verifyKey(String publicKey, String privateKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            RSAPublicKey pub = (RSAPublicKey) factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            RSAPrivateCrtKey priv = (RSAPrivateCrtKey) factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            // A matching modulus and public exponent shows both keys belong to one RSA key. A
            // private key not in CRT form fails the cast and, like bad Base64 or a wrong spec,
            // ends in false.
            return pub.getModulus().equals(priv.getModulus()) && pub.getPublicExponent().equals(priv.getPublicExponent());
        } catch (Exception e) {
            return false;
        }
    }
}
