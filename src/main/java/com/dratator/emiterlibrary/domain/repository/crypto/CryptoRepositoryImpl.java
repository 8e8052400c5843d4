/*
 * Encrypts and decrypts strings for the repositories in two ways. encryptXml encrypts text with
 * RSA-OAEP against the public key of an X.509 certificate bundled as a raw resource. encrypt and
 * decrypt use AES/ECB with a key that deriveKey recomputes from Build.ID on every call, so the two
 * only reverse each other on the same build. No key is cached between calls. Every public method
 * catches its own exceptions, prints the stack trace and returns a sentinel instead of throwing:
 * null for encryptXml and an empty string for the AES pair.
 */
package com.dratator.emiterlibrary.domain.repository.crypto;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.dratator.emiterlibrary.R;
import com.dratator.emiterlibrary.utils.ContextInfinite;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implementación del repositorio de criptografía que proporciona métodos para cifrar y descifrar datos.
 *
 * <p>Se implementa encriptación AES/ECB/PKCS5Padding:
 * <ul>
 *   <li>Usa una clave derivada a partir del identificador de compilación del sistema (Build.ID)</li>
 *   <li>La clave son los primeros 16 bytes del hash SHA-1 de la entrada</li>
 *   <li>Los datos se codifican/decodifican en Base64 cuando es necesario</li>
 * </ul>
 * </p>
 */
public class CryptoRepositoryImpl implements CryptoRepository {

    /**
     * Cifra un texto en formato XML usando un certificado público.
     *
     * <p>Detalles de implementación:
     * <ul>
     *   <li>Carga el certificado desde recursos</li>
     *   <li>Usa encriptación RSA/ECB/OAEPWithSHA-1AndMGF1Padding</li>
     *   <li>Procesa el texto en bloques si es muy largo</li>
     *   <li>Devuelve el resultado en Base64</li>
     * </ul>
     * </p>
     *
     * @param value Texto a cifrar (normalmente XML)
     * @return Texto cifrado en formato Base64 o null si hay error.
     */
    @Override
    public String encryptXml(String value) {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            // The certificate is read only when an application context is available; a null
            // context falls through to the null return at the end of the method.
            Context context = ContextInfinite.getAppContext();

            if (context != null) {
                // Reads the bundled certificate from the raw resources; only its public key is
                // used below.
                InputStream is = context.getResources().openRawResource(R.raw.certificate_release);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate cert = cf.generateCertificate(is);
                is.close();

                if (cert != null) {
                    PublicKey publicKey = cert.getPublicKey();
                    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                    // getBytes() uses the platform default charset, so the byte count that drives
                    // the chunking below depends on that encoding.
                    byte[] data = value.getBytes();
                    // Sets the largest plaintext per RSA block as modulus bits minus 384, divided
                    // by 8. For a 2048-bit key this gives (2048 - 384) / 8 = 208 bytes. OAEP with
                    // SHA-1 reserves 2 * 20 + 2 = 42 bytes, so one block may hold up to 256 - 42 =
                    // 214 bytes, and 208 stays under that limit.
                    int blockSize = (((RSAPublicKey) publicKey).getModulus().bitLength() - 384) / 8;

                    ByteArrayOutputStream output = new ByteArrayOutputStream();

                    // Each chunk is encrypted on its own and the ciphertexts are joined. With a
                    // 2048-bit key, 500 input bytes split into chunks of 208, 208 and 84 bytes,
                    // and each gives 256 encrypted bytes, so the output is 768 bytes. Empty input
                    // skips the loop and returns the Base64 of an empty array.
                    for (int offset = 0; offset < data.length; offset += blockSize) {
                        int chunkSize = Math.min(blockSize, data.length - offset);
                        byte[] chunk = Arrays.copyOfRange(data, offset, offset + chunkSize);

                        // doFinal resets the cipher to its initialized state, so the same instance
                        // encrypts the next chunk without another init.
                        byte[] encryptedChunk = cipher.doFinal(chunk);
                        output.write(encryptedChunk);
                    }

                    // NO_WRAP keeps the whole Base64 result on one line, unlike the DEFAULT flag
                    // that encrypt uses.
                    return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deriva una clave criptográfica a partir del identificador de compilación del sistema.
     *
     * <p>Proceso:
     * <ol>
     *   <li>Construye una cadena con Build.ID y su reverso</li>
     *   <li>Genera hash SHA-1 de esta cadena</li>
     *   <li>Toma los primeros 16 bytes como clave AES</li>
     * </ol>
     * </p>
     *
     * 
     * @return SecretKeySpec para AES o null si hay error
     */
    public static SecretKeySpec deriveKey() {
        final String id = Build.ID;
        try {
            // Joins the ID with its own reverse before hashing; for example, an ID of "ABC" hashes
            // the UTF-8 bytes of "ABCCBA".
            byte[] data = (id + new StringBuilder(id).reverse().toString()).getBytes("UTF-8");
            byte[] shaData = MessageDigest.getInstance("SHA-1").digest(data);
            // SHA-1 yields 20 bytes, and keeping the first 16 gives a 128-bit AES key.
            byte[] key = Arrays.copyOf(shaData, 16);
            return new SecretKeySpec(key, "AES");
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if SHA-1 or UTF-8 is unavailable. A null key makes Cipher.init throw in
        // encrypt and decrypt, and their catch blocks turn that into an empty string.
        return null;
    }

    /**
     * Descifra un texto usando AES con una clave derivada del sistema.
     *
     * <p>Proceso:
     * <ol>
     *   <li>Deriva la clave usando {@link #deriveKey()}</li>
     *   <li>Decodifica el texto desde Base64</li>
     *   <li>Descifra usando AES/ECB/PKCS5Padding</li>
     * </ol>
     * </p>
     *
     * 
     * @param value Texto cifrado en Base64
     * @return Texto descifrado o cadena vacía si hay error
     */
    @Override
    public String decrypt(String value) {
        try {
            SecretKeySpec key = deriveKey();
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // DEFAULT decoding accepts the line-wrapped Base64 that encrypt produces.
            byte[] decodedValue = Base64.decode(value, Base64.DEFAULT);
            byte[] decryptedValue = cipher.doFinal(decodedValue);
            // Decodes with the platform default charset, matching the getBytes() call in encrypt.
            return new String(decryptedValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Cifra un texto usando AES con una clave derivada del sistema.
     *
     * <p>Proceso:
     * <ol>
     *   <li>Deriva la clave usando {@link #deriveKey()}</li>
     *   <li>Cifra usando AES/ECB/PKCS5Padding</li>
     *   <li>Codifica el resultado en Base64</li>
     * </ol>
     * </p>
     *
     * 
     * @param value Texto plano a cifrar
     * @return Texto cifrado en Base64 o cadena vacía si hay error
     */
    @Override
    public String encrypt(String value) {
        try {
            SecretKeySpec key = deriveKey();
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] encryptedValue = cipher.doFinal(value.getBytes());
            // DEFAULT wraps the output every 76 characters and adds a trailing newline, so stored
            // values may contain line breaks.
            return Base64.encodeToString(encryptedValue, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
