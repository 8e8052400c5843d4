/*
 * Reads an encrypted license, either from a file whose name is decoded at run time or from a
 * string passed in by the caller, and turns it into a LicenseObject. All literal text (file name,
 * algorithm names, field tokens, separators) is kept as int arrays that GetString turns back into
 * characters. SetEnviroment must run first: it joins one of two groups of key parts into the
 * static KEY_HKA_PRIVATE, which both decryption steps then read. The whole text is decrypted with
 * a key derived from characters of that key, split into lines, and each tagged line's value is
 * decrypted again with the same key used as a PKCS#8 private key.
 */
package selrivan;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class ReadLicense implements IReadLicense {

    // Encoded private key parts (placeholder values)
    private static final int keyPart01[] = {};

    private static final int keyPart02[] = {};

    private static final int keyPart03[] = {};

    private static final int keyPart05[] = {};

    private static final int keyPart08[] = {};

    private static final int keyPart013[] = {};

    private static final int keyPart021[] = {};

    private static final int keyPart034[] = {};

    private static final int keyPart055[] = {};

    private static final int keyPart089[] = {};

    /**
     * The keyPart1x group is joined only when SetEnviroment's argument matches the decoded
     * ENVIRONMENT; the keyPart0x group above is used otherwise.
     */
    private static final int keyPart11[] = {};

    private static final int keyPart12[] = {};

    private static final int keyPart13[] = {};

    private static final int keyPart15[] = {};

    private static final int keyPart18[] = {};

    private static final int keyPart113[] = {};

    private static final int keyPart121[] = {};

    private static final int keyPart134[] = {};

    private static final int keyPart155[] = {};

    private static final int keyPart189[] = {};

    /**
     * Decoded by GetString into the file name that DataLicenceObject checks for and reads.
     */
    private final static int[] NAME_FILE_LICENSE = {560, 808, 864, 608, 840, 792, 808, 880, 920, 808, 368, 800, 776,
            928, 776};

    private final static int[] NAME_FILE_LICENSE_VALID = {688, 776, 864, 840, 800, 608, 840, 792, 808, 880, 920, 808,
            368, 800, 776, 928, 776};

    private final static int[] ALGORITHM_KEY_FACTORY_RSA = {656, 664, 520};

    private final static int[] ALGORITHM_CIPHER_AES = {520, 552, 664, 376, 536, 528, 536, 376, 640, 600, 536, 664, 424,
            640, 776, 800, 800, 840, 880, 824};

    private final static int[] ALGORITHM_KEY_FACTORY_AES = {640, 528, 600, 544, 560, 400, 696, 840, 928, 832, 576, 872,
            776, 792, 664, 576, 520, 400, 424, 432};

    private final static int[] ALGORITHM_KEY_SPEC_AES = {520, 552, 664};

    private final static int[] ALGORITHM_CIPHER_RSA = {656, 664, 520, 376, 552, 536, 528, 376, 640, 600, 536, 664, 392,
            640, 776, 800, 800, 840, 880, 824};

    private final static int[] ALGORITHM_HASH = {664, 576, 520, 360, 400, 424, 432};

    /**
     * Decoded text is passed to String.split, so it is read as a regular expression, not a
     * literal.
     */
    private final static int[] NEW_LINE = {728, 80, 744};

    /**
     * Decoded text splits a tagged line in StringPlain; as with NEW_LINE it is a regular
     * expression.
     */
    private final static int[] SEPARATOR = {728, 992, 744};

    private final static int[] LINE01 = {608, 384, 392, 992};

    private final static int[] LINE99 = {608, 456, 456, 992};

    private final static int[] NEW_LINE01 = {80};

    private final static int[] CARRIAGE_RETURN = {104};

    /**
     * This and the following token arrays decode to substrings that ReadDataObject looks for in
     * each decrypted line to decide which LicenseObject field the line fills.
     */
    private final static int[] TokenUsuario = {672, 888, 856, 808, 880, 680, 920, 936, 776, 912, 840, 888, 992};

    private final static int[] TokenPassword = {672, 888, 856, 808, 880, 640, 776, 920, 920, 952, 888, 912, 800, 992};

    private final static int[] PuntoFacturacion = {640, 936, 880, 928, 888, 560, 776, 792, 928, 936, 912, 776, 792, 840,
            888, 880, 992};

    private final static int[] RucCliente = {656, 936, 792, 536, 864, 840, 808, 880, 928, 808, 992};

    private final static int[] FechaCaducidad = {560, 808, 792, 832, 776, 536, 776, 800, 936, 792, 840, 800, 776, 800,
            992};

    private final static int[] KeySoftwarePrivate = {600, 808, 968, 664, 888, 816, 928, 952, 776, 912, 808, 640, 912,
            840, 944, 776, 928, 808, 992};

    private final static int[] Ambiente = {520, 872, 784, 840, 808, 880, 928, 808, 992};

    private final static int[] Sucursal = {664, 936, 792, 936, 912, 920, 776, 864, 992};

    private final static int[] amount = {536, 776, 880, 928, 840, 800, 776, 800, 992};

    /**
     * Static and rewritten on every SetEnviroment call, so it is shared by all instances and
     * always holds the key of the most recent call; the read methods depend on it being set just
     * before them.
     */
    private static String KEY_HKA_PRIVATE;

    private final static int[] NUMBER0CONTROL = {392, 384};

    private final static int[] NUMBER0CONTROL1 = {432, 384, 384};

    private final static int[] STRING_EMPTY = {};

    private static String KINDFILE;

    private final static String VERSION = "V1.0.0.3";

    /**
     * Instance field, unlike the other arrays; its decoded text is the argument value that selects
     * the second key group.
     */
    private final int[] ENVIRONMENT = {392};

    /**
     * Arraycopy nests to the right, so the result is keyPart11, then keyPart12, and so on to
     * keyPart189, in declared order. A null argument throws NullPointerException from equals.
     */
    private void SetEnviroment(String aENVIROMENT) {
        if (aENVIROMENT.equals(GetString(ENVIRONMENT))) {
            KEY_HKA_PRIVATE = GetString(Arraycopy(keyPart11, Arraycopy(keyPart12, Arraycopy(keyPart13, Arraycopy(
                    keyPart15, Arraycopy(keyPart18, Arraycopy(keyPart113, Arraycopy(keyPart121, Arraycopy(keyPart134,
                            Arraycopy(keyPart155, keyPart189))))))))));
            KINDFILE = "_1";
        } else {
            KEY_HKA_PRIVATE = GetString(Arraycopy(keyPart01, Arraycopy(keyPart02, Arraycopy(keyPart03, Arraycopy(
                    keyPart05, Arraycopy(keyPart08, Arraycopy(keyPart013, Arraycopy(keyPart021, Arraycopy(keyPart034,
                            Arraycopy(keyPart055, keyPart089))))))))));
            KINDFILE = "_0";
        }
    }

    @Override
    public String GetVersion() {
        return VERSION;
    }

    /**
     * Tries the "1" key first and falls back to "2" only when the first result's private-key field
     * equals the empty string. Any exception is swallowed and whatever object was last assigned is
     * returned.
     */
    @Override
    public LicenseObject GetReadLicense() {
        LicenseObject LicenseObject = new LicenseObject();
        try {
            SetEnviroment("1");
            LicenseObject = DataLicenceObject();
            // The message is chosen from the first attempt alone, so it is set even when the
            // second attempt succeeds.
            String aCANTIDAD = (LicenseObject.getKeyPrivateSoft().equals(GetString(STRING_EMPTY)))
                    ? "Modifique el ambiente del properties."
                    : GetString(STRING_EMPTY);
            if (LicenseObject.getKeyPrivateSoft().equals(GetString(STRING_EMPTY))) {
                SetEnviroment("2");
                LicenseObject = DataLicenceObject();
            }
            // The raw private-key field is cleared before returning, and setCantidad overwrites
            // any amount value decoded from the license with the message or the empty string.
            LicenseObject.setKeyPrivateSoft(GetString(STRING_EMPTY));
            LicenseObject.setCantidad(aCANTIDAD);
        } catch (Exception e) {
        }
        return LicenseObject;
    }

    /**
     * Same two-attempt order as GetReadLicense, but the encrypted text comes from aKEYFILE, and
     * the private-key field and amount are returned as decoded.
     */
    @Override
    public LicenseObject GetReadLicenseAndroid(String aKEYFILE) {
        LicenseObject LicenseObject = new LicenseObject();
        try {
            SetEnviroment("1");
            LicenseObject = DataLicenceObjectAndroid(aKEYFILE);
            if (LicenseObject.getKeyPrivateSoft().equals(GetString(STRING_EMPTY))) {
                SetEnviroment("2");
                LicenseObject = DataLicenceObjectAndroid(aKEYFILE);
            }
        } catch (Exception ex) {
        }
        return LicenseObject;
    }

    /**
     * Returns an empty LicenseObject when the file is missing, decryption yields null, or anything
     * throws. That includes an index error thrown by DecryptAES when the key is too short.
     */
    private static LicenseObject DataLicenceObject() {
        LicenseObject LicenseObject = new LicenseObject();
        String aNEWLINE = GetString(NEW_LINE);
        try {
            if (Files.exists(Paths.get(GetString(NAME_FILE_LICENSE)))) {
                // ReadLicense drops line breaks, so the file must hold the Base64 ciphertext
                // whether or not it is wrapped.
                String aDataLicence = ReadLicense(GetString(NAME_FILE_LICENSE));
                String aKEYAES = DecryptAES(aDataLicence, KEY_HKA_PRIVATE);
                if (aKEYAES != null) {
                    // The decrypted text is split into lines here, and ReadDataObject receives the
                    // same key, which it now uses as a private key.
                    LicenseObject = ReadDataObject(aKEYAES.split(aNEWLINE), KEY_HKA_PRIVATE);
                }
            }
        } catch (Exception ex) {
            LicenseObject = new LicenseObject();
        }
        return LicenseObject;
    }

    /**
     * Identical to DataLicenceObject except that the ciphertext is the argument rather than the
     * file's contents.
     */
    private static LicenseObject DataLicenceObjectAndroid(String aKEYFILE) {
        LicenseObject LicenseObject = new LicenseObject();
        String aNEWLINE = GetString(NEW_LINE);
        try {
            String aKEYAES = DecryptAES(aKEYFILE, KEY_HKA_PRIVATE);
            if (aKEYAES != null) {
                LicenseObject = ReadDataObject(aKEYAES.split(aNEWLINE), KEY_HKA_PRIVATE);
            }
        } catch (Exception ex) {
            LicenseObject = new LicenseObject();
        }
        return LicenseObject;
    }

    /**
     * Base64-decodes the key string into PKCS#8 bytes and builds the private key through a new
     * BouncyCastleProvider. The cipher is looked up among the installed providers, since none is
     * passed. Every failure is thrown to ReadDataObject.
     */
    private static String decryptRSA(String aPRIVATEKEY, String aENCRIPTED) throws Exception {
        byte[] aKEY = Base64.decode(aPRIVATEKEY);
        PKCS8EncodedKeySpec aKEYSPEC = new PKCS8EncodedKeySpec(aKEY);
        KeyFactory aKEYFACTORY = KeyFactory.getInstance(GetString(ALGORITHM_KEY_FACTORY_RSA),
                new BouncyCastleProvider());
        PrivateKey aPRIVATE = aKEYFACTORY.generatePrivate(aKEYSPEC);
        Cipher aCIPHER = Cipher.getInstance(GetString(ALGORITHM_CIPHER_RSA));
        aCIPHER.init(Cipher.DECRYPT_MODE, aPRIVATE);
        byte[] aPLAIN = aCIPHER.doFinal(Base64.decode(aENCRIPTED));
        // Plaintext bytes become a String using the platform default charset.
        return new String(aPLAIN);
    }

    /**
     * Concatenates all lines without their terminators. Any read failure returns the empty string,
     * which DecryptAES then fails to decrypt, giving null.
     */
    private static String ReadLicense(String aNAMEFILE) {
        try {
            BufferedReader aREADER = new BufferedReader(new FileReader(aNAMEFILE));
            StringBuilder aSTRINGBUILDER = new StringBuilder();
            String aLINE = GetString(STRING_EMPTY);
            while ((aLINE = aREADER.readLine()) != null) {
                aSTRINGBUILDER.append(aLINE);
            }
            aREADER.close();
            return aSTRINGBUILDER.toString();
        } catch (Exception ex) {
            return GetString(STRING_EMPTY);
        }
    }

    private static String DecryptAES(String aENCRIPTED, String aKEY) {
        // The character picking runs outside the try, so a key shorter than 101 characters throws
        // ArrayIndexOutOfBoundsException to the caller instead of returning null.
        char[] sourceCBuffer = aKEY.toCharArray();
        // Password and salt are taken from fixed positions of the key
        String SALT2 = sourceCBuffer[43] + "" + sourceCBuffer[81]
                + "" + sourceCBuffer[81] + ""
                + sourceCBuffer[29]
                + "" + sourceCBuffer[4] + ""
                + sourceCBuffer[25] + ""
                + sourceCBuffer[89]
                + "" + sourceCBuffer[31] + ""
                + sourceCBuffer[41] + ""
                + sourceCBuffer[11]
                + "" + sourceCBuffer[79] + ""
                + sourceCBuffer[83] + ""
                + sourceCBuffer[8]
                + "" + sourceCBuffer[27] + ""
                + sourceCBuffer[37] + ""
                + sourceCBuffer[84]
                + "" + sourceCBuffer[23] + ""
                + sourceCBuffer[6] + ""
                + sourceCBuffer[83]
                + "" + sourceCBuffer[100] + ""
                + sourceCBuffer[18] + ""
                + sourceCBuffer[96]
                + "" + sourceCBuffer[25] + ""
                + sourceCBuffer[83] + ""
                + sourceCBuffer[88]
                + "" + sourceCBuffer[39]
                + "" + sourceCBuffer[7]
                + "" + sourceCBuffer[96]
                + "" + sourceCBuffer[86]
                + "" + sourceCBuffer[47]
                + "" + sourceCBuffer[85]
                + "" + sourceCBuffer[16];
        // 8 characters whose default-charset bytes are the derivation salt.
        String SALT1 = sourceCBuffer[90] + "" + sourceCBuffer[57] + ""
                + sourceCBuffer[42] + "" + sourceCBuffer[72]
                + "" +
                sourceCBuffer[47] + ""
                + sourceCBuffer[98] + ""
                + sourceCBuffer[92]
                + "" + sourceCBuffer[66];
        byte[] bSALT1 = SALT1.getBytes();
        // 65536 iterations and a 256-bit output, so the derived key is 32 bytes. Encryption must
        // use the same values or the padding check fails.
        int iCOUNT = 65536;
        int iKEYLENGTH = 256;
        // A new Java array is zero-filled, so the IV is the same 16 bytes on every call.
        byte[] BIV = new byte[16];
        try {
            IvParameterSpec aIV = new IvParameterSpec(BIV);
            SecretKeyFactory aFACTORY = SecretKeyFactory.getInstance(GetString(ALGORITHM_KEY_FACTORY_AES),
                    new BouncyCastleProvider());
            KeySpec aSPEC = new PBEKeySpec(SALT2.toCharArray(), bSALT1, iCOUNT, iKEYLENGTH);
            SecretKey aSECRET = aFACTORY.generateSecret(aSPEC);
            // Only the derived bytes are kept, rewrapped under the decoded algorithm name so the
            // cipher will accept them.
            SecretKeySpec aSECRETSPEC = new SecretKeySpec(aSECRET.getEncoded(), GetString(ALGORITHM_KEY_SPEC_AES));
            Cipher aCIPHER = Cipher.getInstance(GetString(ALGORITHM_CIPHER_AES));
            aCIPHER.init(Cipher.DECRYPT_MODE, aSECRETSPEC, aIV);
            byte[] abytCIPHER = Base64.decode(aENCRIPTED);
            return new String(aCIPHER.doFinal(abytCIPHER));
        } catch (Exception e) {
            e.printStackTrace();
            // Null signals failure. Both DataLicence methods test for it and then return an empty
            // LicenseObject.
            return null;
        }
    }

    /**
     * Derives its key exactly as DecryptAES does, from the same positions of aKEY. Unlike
     * DecryptAES, it throws every failure, and its key factory comes from the installed providers
     * rather than a new BouncyCastleProvider.
     */
    private static String EncryptAES(String aPLAIN, String aKEY) throws Exception {
        char[] sourceCBuffer = aKEY.toCharArray();
        // Password and salt are taken from fixed positions of the key
        String SALT2 = sourceCBuffer[43] + "" + sourceCBuffer[81]
                + "" + sourceCBuffer[81] + ""
                + sourceCBuffer[29]
                + "" + sourceCBuffer[4] + ""
                + sourceCBuffer[25] + ""
                + sourceCBuffer[89]
                + "" + sourceCBuffer[31] + ""
                + sourceCBuffer[41] + ""
                + sourceCBuffer[11]
                + "" + sourceCBuffer[79] + ""
                + sourceCBuffer[83] + ""
                + sourceCBuffer[8]
                + "" + sourceCBuffer[27] + ""
                + sourceCBuffer[37] + ""
                + sourceCBuffer[84]
                + "" + sourceCBuffer[23] + ""
                + sourceCBuffer[6] + ""
                + sourceCBuffer[83]
                + "" + sourceCBuffer[100] + ""
                + sourceCBuffer[18] + ""
                + sourceCBuffer[96]
                + "" + sourceCBuffer[25] + ""
                + sourceCBuffer[83] + ""
                + sourceCBuffer[88]
                + "" + sourceCBuffer[39]
                + "" + sourceCBuffer[7]
                + "" + sourceCBuffer[96]
                + "" + sourceCBuffer[86]
                + "" + sourceCBuffer[47]
                + "" + sourceCBuffer[85]
                + "" + sourceCBuffer[16];
        String SALT1 = sourceCBuffer[90] + "" + sourceCBuffer[57] + ""
                + sourceCBuffer[42] + "" + sourceCBuffer[72]
                + "" +
                sourceCBuffer[47] + ""
                + sourceCBuffer[98] + ""
                + sourceCBuffer[92]
                + "" + sourceCBuffer[66];
        byte[] bSALT1 = SALT1.getBytes();
        int iCOUNT = 65536;
        int iKEYLENGTH = 256;
        byte[] BIV = new byte[16];
        IvParameterSpec aIV = new IvParameterSpec(BIV);
        SecretKeyFactory aFACTORY = SecretKeyFactory.getInstance(GetString(ALGORITHM_KEY_FACTORY_AES));
        KeySpec aSPEC = new PBEKeySpec(SALT2.toCharArray(), bSALT1, iCOUNT, iKEYLENGTH);
        SecretKey aSECRET = aFACTORY.generateSecret(aSPEC);
        SecretKeySpec aSECRETSPEC = new SecretKeySpec(aSECRET.getEncoded(), GetString(ALGORITHM_KEY_SPEC_AES));
        Cipher aCIPHER = Cipher.getInstance(GetString(ALGORITHM_CIPHER_AES));
        aCIPHER.init(Cipher.ENCRYPT_MODE, aSECRETSPEC, aIV);
        byte[] bytPLAIN = aPLAIN.getBytes("UTF-8");
        return Base64.toBase64String(bytPLAIN);
    }

    /**
     * Each line is tested against every token, so a line containing two tokens sets both fields,
     * and a later line with the same token overwrites an earlier one. Any decryption failure
     * discards every field read so far and returns an empty object.
     */
    private static LicenseObject ReadDataObject(String[] aDATAOBJECT, String aKEY) {
        LicenseObject LicenseObject = new LicenseObject();
        try {
            for (String aDATA : aDATAOBJECT) {
                if (aDATA.contains(GetString(TokenUsuario))) {
                    LicenseObject.setTokenUsuario(decryptRSA(aKEY, StringPlain(aDATA)));
                }
                if (aDATA.contains(GetString(TokenPassword))) {
                    LicenseObject.setTokenPassword(decryptRSA(aKEY, StringPlain(aDATA)));
                }
                if (aDATA.contains(GetString(PuntoFacturacion))) {
                    LicenseObject.setPuntoFacturacion(decryptRSA(aKEY, StringPlain(aDATA)));
                }
                if (aDATA.contains(GetString(RucCliente))) {
                    LicenseObject.setRucCliente(decryptRSA(aKEY, StringPlain(aDATA)));
                }
                if (aDATA.contains(GetString(FechaCaducidad))) {
                    LicenseObject.setFechaCaducidad(decryptRSA(aKEY, StringPlain(aDATA)));
                }
                if (aDATA.contains(GetString(KeySoftwarePrivate))) {
                    // Stored as plain text without decryption; GetReadLicense only checks whether
                    // it is empty to pick the key group.
                    LicenseObject.setKeyPrivateSoft(StringPlain(aDATA));
                }
                if (aDATA.contains(GetString(Ambiente))) {
                    LicenseObject.setAmbiente(decryptRSA(aKEY, StringPlain(aDATA)));
                }
                if (aDATA.contains(GetString(Sucursal))) {
                    LicenseObject.setSucursal(decryptRSA(aKEY, StringPlain(aDATA)));
                }
                if (aDATA.contains(GetString(amount))) {
                    LicenseObject.setCantidad(decryptRSA(aKEY, StringPlain(aDATA)));
                }
            }
        } catch (Exception ex) {
            System.out.println("LicenseObject: " + ex.getMessage());
            ex.printStackTrace();
            LicenseObject = new LicenseObject();
        }
        return LicenseObject;
    }

    /**
     * Returns the field after the first separator. For "t<sep>v<sep>w" it returns "v". A line with
     * no separator splits into one element, so index 1 throws and the empty string is returned.
     */
    private static String StringPlain(String aSTRING) {
        String aPLAIN;
        try {
            aPLAIN = aSTRING.split(GetString(SEPARATOR))[1];
        } catch (Exception ex) {
            aPLAIN = GetString(STRING_EMPTY);
        }
        return aPLAIN;
    }

    /**
     * Shifting right by 3 divides each entry by 8 and drops the low three bits. Entries 8·n
     * through 8·n+7 all give the character with code n, and an empty array gives the empty string.
     */
    private static String GetString(int[] aABYTE) {
        StringBuffer aTEXT = new StringBuffer();
        for (int rw = 0; rw < aABYTE.length; rw++) {
            aTEXT.append((char) (aABYTE[rw] >> 3));
        }
        return aTEXT.toString();
    }

    /**
     * Returns a new array holding the first array followed by the second. Lengths 2 and 3 give
     * length 5, with the second array at indices 2 to 4.
     */
    private static int[] Arraycopy(int[] aARRAY1, int[] aARRAY2) {
        int[] aARRAY = new int[aARRAY1.length + aARRAY2.length];
        System.arraycopy(aARRAY1, 0, aARRAY, 0, aARRAY1.length);
        System.arraycopy(aARRAY2, 0, aARRAY, aARRAY1.length, aARRAY2.length);
        return aARRAY;
    }

}
