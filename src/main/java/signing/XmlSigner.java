/*
 * Builds an XML-DSig Signature element for a DOM document. The element holds a SignedInfo carrying
 * the given digest, a SignatureValue computed over SignedInfo's canonical text with the private
 * key from a PKCS#12 file, and a KeyInfo with the certificate. sign first tries the platform
 * KeyStore. If that path throws, it reads the file with readFileBytes and parses it with Bouncy
 * Castle through loadPkcs12. The finished element is left in signatureElement and is not inserted
 * into the document. Any failure leaves sign as an Exception whose message carries stage prefixes.
 */
package signing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.utils.KeyInfo;
import com.dratator.emiterlibrary.utils.SignedInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import nu.xom.canonical.Canonicalizer;
import nu.xom.converters.DOMConverter;

import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.operator.InputDecryptorProvider;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagFactory;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public final class XmlSigner {
    /**
     * The constructor trims this value, so a null argument throws NullPointerException there.
     */
    public final String digestValue;
    public final String certificatePath;
    public final String certificatePassword;
    /**
     * Each sign call replaces this element. It holds the result, which sign never attaches to the
     * document.
     */
    public Element signatureElement;
    public XmlSigner(String digestValue, String certificatePath,String certificatePassword) {
        this.digestValue = digestValue.trim();
        this.certificatePath = certificatePath;
        this.certificatePassword = certificatePassword;
    }

    /**
     * Any signing failure ends in the final catch, which prefixes its message with "3 ->".
     */
    public final void sign( Document document) throws Exception {

        signatureElement = document.createElementNS(ConstantsXml.XML_DSIG_NS,ConstantsXml.FIELD_SIGNATURE);

        SignedInfo signedInfo = new SignedInfo();
        KeyInfo keyInfo = new KeyInfo() ;

        signedInfo.setDigestValueXml(this.digestValue);
        Element signedInfoElement = signedInfo.getElement(document);

        // SignedInfo is appended first so that SignatureValue and KeyInfo, added later, follow it
        // in the child order XML-DSig expects.
        signatureElement.appendChild(signedInfoElement);

        nu.xom.Element signedInfoXmlElement = DOMConverter.convert(signatureElement).getFirstChildElement("SignedInfo");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Canonicalizer canonicalizer = new Canonicalizer(baos, "http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

        byte[] signedInfoByteArray = new byte[1024];
        try {
            canonicalizer.write(signedInfoXmlElement);
            // The bytes that get signed are the UTF-8 form of the canonical string that SignedInfo
            // itself produces.
            signedInfoByteArray = signedInfo.getCanonicalSignedInfo().getBytes("UTF-8");

            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(signedInfoByteArray);
            md.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Stays empty if no path finds a private key; sign() then throws instead of writing an
        // empty SignatureValue.
        String signatureValueText="";

        try {
          try {
              // With an empty path or password, the fallback's identical check also fails, so no
              // signature is made and sign() throws below.
              if(!TextUtils.isEmpty(this.certificatePath) && !TextUtils.isEmpty(this.certificatePassword))
              {


                  // The first path uses the platform KeyStore, which opens the file as PKCS#12
                  // with the password; the same password then unlocks each entry.
                  KeyStore ks = KeyStore.getInstance("PKCS12");
                  // try-with-resources closes the file even when load fails, for example on a
                  // wrong password.
                  try (FileInputStream fis = new FileInputStream(this.certificatePath)) {
                      ks.load(fis, this.certificatePassword.toCharArray());
                  }

                  Enumeration<String> aliases = ks.aliases();
                  KeyStore.PrivateKeyEntry pke = null;

                  while (aliases.hasMoreElements()) {
                      String alias = aliases.nextElement();

                      try {

                          // An alias that holds only a certificate makes this cast throw; the
                          // error is logged and the loop moves on to the next alias.
                          pke = (KeyStore.PrivateKeyEntry) ks.getEntry(alias, new KeyStore.PasswordProtection(this.certificatePassword.toCharArray()));
                      } catch (Exception e) {
                          e.printStackTrace();
                      }

                      // The first alias that yields a private key entry wins, and later aliases
                      // are not read.
                      if (pke != null)
                          break;
                  }


                  // If the store loads but no alias has a key, nothing throws. The fallback is
                  // then skipped, and the empty value triggers the error after it.
                  if (pke != null) {

                      // The fallback below uses a fixed SHA256withRSA instead of this constant.
                      Signature signature = Signature.getInstance(ConstantsXml.SIGNATURE_ALGORITHM);
                      signature.initSign(pke.getPrivateKey());
                      signature.update(signedInfoByteArray, 0, signedInfoByteArray.length);
                      byte[] signatureValue = signature.sign();
                      signatureValueText = Base64.encodeToString(signatureValue, Base64.NO_WRAP);
                      X509Certificate cert = (X509Certificate)pke.getCertificate();
                      if (cert != null) {

                          // KeyInfo gets the certificate's issuer DN as text and its DER encoding
                          // as single-line Base64. Without a certificate, both fields stay unset.
                          keyInfo.subjectName = cert.getIssuerDN().getName();
                          keyInfo.certificate = Base64.encodeToString(cert.getEncoded(), Base64.NO_WRAP);
                      }
                  }
              }
              else
                  throw new Exception("Sin certificado");
          }
         catch (Exception e){
             // Any failure of the KeyStore path lands here, including the missing-path-or-password
             // exception thrown just above.
             e.printStackTrace();

             // Fall back to reading the PKCS#12 file with Bouncy Castle
             try {
                 if(!TextUtils.isEmpty(this.certificatePath) && !TextUtils.isEmpty(this.certificatePassword)) {

                     // The second path reads the whole file into memory and parses it with
                     // loadPkcs12, which throws if it finds no private key.
                     byte[] p12Bytes = readFileBytes(this.certificatePath);
                     Pair<PrivateKey, X509Certificate> key = loadPkcs12(p12Bytes, this.certificatePassword);

                     Signature signature = Signature.getInstance("SHA256withRSA");
                     signature.initSign(key.first);

                     signature.update(signedInfoByteArray, 0, signedInfoByteArray.length);
                     byte[] signatureValue = signature.sign();
                     signatureValueText = Base64.encodeToString(signatureValue, Base64.NO_WRAP);
                     X509Certificate cert = key.second;
                     if (cert != null) {

                         keyInfo.subjectName = cert.getIssuerDN().getName();
                         keyInfo.certificate = Base64.encodeToString(cert.getEncoded(), Base64.NO_WRAP);
                     }
                 }
             }
             catch (Exception ex)
             {
                 ex.printStackTrace();
                 // The outer catch wraps this again, so a file with no key ends as the message "3
                 // ->2 ->PrivateKey not found in PKCS12".
                 throw new Exception("2 ->" + ex.getMessage(), ex);
             }

          }
            if (signatureValueText.isEmpty()) {
                throw new Exception("Sin clave privada para firmar");
            }

            Element signatureValueElement = document.createElement(ConstantsXml.ELEMENT_SIGNATURE_VALUE);
            Text signatureValueNode = document.createTextNode(signatureValueText);
            signatureValueElement.appendChild(signatureValueNode);
            signatureElement.appendChild(signatureValueElement);

            // KeyInfo is built from whatever fields the chosen path set above.
            Node keyInfoElement = keyInfo.build(document);
            signatureElement.appendChild(keyInfoElement);


        } catch (Exception e){
            e.printStackTrace();
            // Every failure inside the outer try leaves here with this prefix, including the
            // empty-signature check.
            throw new Exception("3 ->" + e.getMessage(), e);
        }
    }

    /**
     * Reads the whole file in 4096-byte chunks until read returns -1, so an empty file gives an
     * empty array. Both streams close on return or error.
     */
    public static byte[] readFileBytes(String path) throws IOException {
        File file = new File(path);
        try (
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream()
        ) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            return baos.toByteArray();
        }
    }

    public static Pair<PrivateKey, X509Certificate> loadPkcs12(byte[] p12Bytes, String password) throws Exception {

        // A new provider is made on each call. insertProviderAt leaves the list unchanged if a
        // provider of that name is already installed, but this instance is still used directly
        // below.
        BouncyCastleProvider bouncyCastleProvider = new BouncyCastleProvider();
        Security.insertProviderAt(bouncyCastleProvider, 1);

        PKCS12PfxPdu p12 = new PKCS12PfxPdu(p12Bytes);

        // One password serves both for the PBE-encrypted bag containers and, further down, for
        // each shrouded key.
        InputDecryptorProvider builder = new JcePKCSPBEInputDecryptorProviderBuilder()
                .setProvider(bouncyCastleProvider)
                .build(password.toCharArray());


        PrivateKey privateKey = null;
        X509Certificate cert = null;

        for (ContentInfo ci : p12.getContentInfos()) {
            // Content of any other type is skipped without error.
            if (ci.getContentType().equals(PKCSObjectIdentifiers.encryptedData)
                    || ci.getContentType().equals(PKCSObjectIdentifiers.data)) {

                // Encrypted containers need the decryptor, while plain data containers are read as
                // they are.
                PKCS12SafeBagFactory factory = ci.getContentType().equals(PKCSObjectIdentifiers.encryptedData)
                        ? new PKCS12SafeBagFactory(ci, builder)
                        : new PKCS12SafeBagFactory(ci);

                PKCS12SafeBag[] bags = factory.getSafeBags();

                for (PKCS12SafeBag bag : bags) {

                    // Each key bag overwrites privateKey, so the last one wins. cert works the
                    // same way below, and nothing checks that the key and certificate match.
                    if (bag.getType().equals(PKCSObjectIdentifiers.pkcs8ShroudedKeyBag)) {

                        PKCS8EncryptedPrivateKeyInfo encInfo =
                                (PKCS8EncryptedPrivateKeyInfo) bag.getBagValue();

                        PrivateKeyInfo pki = encInfo.decryptPrivateKeyInfo(
                                new JceOpenSSLPKCS8DecryptorProviderBuilder()
                                        .setProvider(bouncyCastleProvider)
                                        .build(password.toCharArray())
                        );

                        privateKey = new JcaPEMKeyConverter()
                                .setProvider(bouncyCastleProvider)
                                .getPrivateKey(pki);
                    }

                    if (bag.getType().equals(PKCSObjectIdentifiers.certBag)) {

                        X509CertificateHolder certHolder =
                                (X509CertificateHolder) bag.getBagValue();

                        cert = new JcaX509CertificateConverter()
                                .setProvider(bouncyCastleProvider)
                                .getCertificate(certHolder);
                    }
                }
            }
        }
        // A missing certificate is allowed and returned as null, but a missing key is not.
        if (privateKey == null) {
            throw new Exception("PrivateKey not found in PKCS12");
        }

        return new Pair<>(privateKey, cert);
    }


}
