/*
 * Gathers the library's shared constants as public static fields: XML element and attribute names,
 * XML Signature element names, document type codes in two schemes, payment, tax and receiver
 * codes, status numbers, date formats, validation patterns and setting keys. Other code reads the
 * fields directly. Most fields are not final, so an assignment anywhere changes the value for
 * every reader in the process; only FOREIGN, GOVERNMENT and the two RECEPTOR constants are final.
 * Many codes are Strings compared as text, so leading zeros matter.
 */
package com.dratator.emiterlibrary.domain.models;

public class ConstantsXml {

    /**
     * Each of these is the exact tag or attribute text, so changing one changes every document
     * built with it, case included.
     */
    public static String FIELD_VERSION = "dVerForm";
    public static String ATT_NS = "xmlns";
    public static String FIELD_SIGNATURE = "Signature";
    public static String FIELD_GENERAL_DATA = "gDGen";
    public static String FIELD_AMBIENTE = "iAmb";
    public static String FIELD_TIPO_EMISION = "iTpEmis";
    public static String FIELD_CUFE = "dId";
    public static String FIELD_TIPO_DOCUMENTO = "iDoc";
    public static String FIELD_NRO_DOCUMENTO = "dNroDF";
    public static String FIELD_PUNTO_FACTURACION = "dPtoFacDF";
    public static String FIELD_DESTINO_OP = "iDest";
    public static String FIELD_TIPO_OP = "iTipoOp";
    public static String FIELD_FECHA_EMISION = "dFechaEm";
    public static String FIELD_NATURALEZA_OP = "iNatOp";
    public static String FIELD_TIPO_VENTA = "iTipoTranVenta";
    public static String FIELD_EMIS = "gEmis";
    public static String FIELD_RUC = "dRuc";
    public static String FIELD_DV = "dDV";
    public static String FIELD_RUCS_AUTORIZADOS = "gRucAutXML";
    public static String FIELD_INFO_INT_EMIS = "dInfEmFE";
    public static String FIELD_TIPO_RUC = "dTipoRuc";
    public static String FIELD_REC = "gDatRec";
    public static String FIELD_TOTAL = "gTot";
    public static String FIELD_FORMATO_CIFE = "iFormCAFE";
    public static String FIELD_CORREGIMIENTO = "dCorreg";
    public static String FIELD_ENTREGA_CIFE = "iEntCAFE";
    public static String FIELD_DISTRITO = "dDistr";
    public static String FIELD_ENVIO_FE = "dEnvFE";
    public static String FIELD_PROVINCIA = "dProv";
    public static String FIELD_COD_UBI = "dCodUbi";
    public static String FIELD_DATOS_EXPORT = "gFExp";
    public static String FIELD_FECHA_SALIDA = "dFechaSalida";
    public static String FIELD_INFO_LOG = "gInfoLog";
    public static String FIELD_FECHA_CONTINGENCIA = "dFechaCont";
    public static String FIELD_GENERACION_FE = "iProGen";
    public static String FIELD_MOTIVO_CONTINGENCIA = "dMotCont";
    public static String FIELD_NO_FIRM = "gNoFirm";
    public static String FIELD_ITEM = "gItem";
    public static String FIELD_PEDIDO_GLOBAL = "gPedComGl";
    public static String FIELD_PEDIDO_ITEM = "gPedComIr";
    public static String FIELD_INFO_ENTREGA = "gLcEntr";
    public static String FIELD_DOCUMENT_REFERENCE = "gDFRef";
    public static String FIELD_DOC_EMIT = "gRucEmDFRef";
    public static String FIELD_DOC_EMIT_FE = "gDFRefFE";
    public static String FIELD_DOC_EMIT_DATE = "dFechaDFRef";
    public static String FIELD_DOC_EMIT_CUFE = "dCUFERef";
    public static String FIELD_DOC_EMIT_NUM = "gDFRefNum";
    public static String FIELD_DOC_EMIT_BUSINESS = "dNombEmRef";
    public static String FIELD_AUTORIZADOS = "gAutXML";
    public static String CERT = "cert";
    /**
     * Element names from the XML Signature standard, whose namespace is XML_DSIG_NS;
     * SIGNATURE_ALGORITHM is the standard Java signature name for RSA over a SHA-256 digest.
     */
    public static String ELEMENT_SIGNED_INFO = "SignedInfo";
    public static String ELEMENT_SIGNATURE_VALUE = "SignatureValue";
    public static String ELEMENT_KEY_INFO = "KeyInfo";
    /**
     * Document types come in two separate sets: these letter codes and the two-digit TIPO_ codes
     * below; nothing here derives one from the other.
     */
    public static String TYPE_INVOICE = "FDV";
    public static String TYPE_RECEIPT = "BDV";
    public static String TYPE_DEBIT_NOTE = "NDFDV";
    public static String TYPE_DEBIT_NOTE_REFERENCE = "NDFDVRFE";
    public static String TYPE_CREDIT_NOTE = "NCADF";
    public static String TYPE_CREDIT_NOTE_REFERENCE = "NCADFRFE";
    public static String TYPE_INVOICE_FREE_ZONE = "FZF";
    public static String TIPO_FACTURA = "01";
    public static String TIPO_FACTURA_EXPORTACION = "03";
    public static String TIPO_FACTURA_IMPORTACION = "02";
    public static String TIPO_NOTA_CREDITO = "04";
    public static String TIPO_NOTA_CREDITO_GENERICA = "06";
    public static String TIPO_NOTA_DEBITO = "05";
    public static String TIPO_NOTA_DEBITO_GENERICA = "07";
    public static String TIPO_FACTURA_ZONA_FRANCA = "08";
    public static String VERSION = "1.00";
    public static String NAMESPACE = "http://dgi-fep.mef.gob.pa";
    public static String XML_DSIG_NS = "http://www.w3.org/2000/09/xmldsig#";
    public static String SIGNATURE_ALGORITHM = "SHA256withRSA";
    /**
     * The extensions include the leading dot and EXT_MD5 is upper case, so case-sensitive name
     * matching needs the exact text.
     */
    public static String EXT_PFX = ".pfx";
    public static int CONTRIBUYENTE_EMISOR = 0;
    public static int CONTRIBUYENTE_RECEPTOR = 1;
    public static String EXT_TXT = ".txt";
    public static String EXT_MD5 = ".MD5";
    public static String URL_CONSULTA_DGI = "https://dgi-fep.mef.gob.pa/Consultas/FacturasPorQR";
    public static String URL_CONSULTA_DGI_PRUEBA = "https://dgi-fep-test.mef.gob.pa:40001/Consultas/FacturasPorQR";

    public static int AMBIENTE_PRODUCCION = 1;
    public static int AMBIENTE_PRUEBAS = 2;
    public static String FIELD_RANDOM = "dSeg";
    public static String PATH_XML = "/xml";
    public static String PATH_SETTINGS = "/settings";
    public static String KEY_DEMO = "123456";
    public static String RUC_CONSUMIDOR_FINAL = "00-00-00";
    public static String TIPO_PAGO_CREDITO = "01";
    public static String TIPO_PAGO_CONTADO = "02";
    /**
     * The tax codes rise with the rate in each name: ITBMS_0 is "1", ITBMS_7 "2", ITBMS_10 "3" and
     * ITBMS_15 "4"; they are declared out of that order, so read the values, not the positions.
     */
    public static String ITBMS_0 = "1";
    public static String ITBMS_15 = "4";
    public static String ITBMS_10 = "3";
    public static String ITBMS_7 = "2";
    /**
     * A fixed offset of minus five hours from UTC, in the text form ISO 8601 uses for offsets.
     */
    public static String TIMEZONE_STRING = "-05:00";
    public static String RAZON_SOCIAL_PRUEBAS = "FE generada en ambiente de pruebas - sin valor comercial ni fiscal";
    public static String REGEX_EMAIL = "^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,9}$";
    /**
     * Three or four digits, a hyphen, then four digits: "123-4567" and "1234-5678" match, while
     * "12-3456" and "1234567" do not.
     */
    public static String REGEX_PHONE = "^\\d{3,4}-\\d{4}$";
    public static int ALEATORIO_MAX = 999999999;
    /**
     * These use the pattern letters shared by SimpleDateFormat and DateTimeFormatter; the quoted T
     * in FORMATO_FECHA_HORA is written literally, and FORMATO_FECHA_SIN gives eight digits with no
     * separators.
     */
    public static String FORMATO_FECHA = "yyyy/MM/dd";
    public static String FORMATO_FECHA_HORA = "yyyy-MM-dd'T'HH:mm:ss";

    public static String FORMATO_FECHA_SIN = "yyyyMMdd";

    public static String TOKEN = "auth";
    public static String UNLIMITED_LICENSE = "licCrypt";
    public static String UNLIMITED_LICENSE_DV = "licDv";
    public static String LICENSE = "lic";
    public static String SERVER_DATE = "date";
    public static String CERT_PASS = "certPas";
    public static String CODE_QR = "code";
    public static String TIPO_PAGO_TARJETA_CREDITO = "03";
    /**
     * Several unrelated constants share the value "1" or "2", so a bare value cannot show which
     * constant it came from.
     */
    public static String DEST_PANAMA = "1";
    public static String VENTA_GIRO = "1";
    public static String ENVIO_XML_NORMAL = "1";
    public static String GENERACION_PROPIO = "1";
    public static String ENVIO_XML_SIN = "2";
    public static String CIFE_CINTA = "2";
    public static String GENERACION_TERCERO = "2";
    public static String ENTREGA_CIFE_PAPEL = "2";
    public static String PAGO_PLAZO = "2";
    public static String PAGO_INMEDIATO = "1";
    public static String PAGO_MIXTO = "3";
    public static String EMISION_PREVIA_NORMAL = "01";
    public static String EMISION_CONTINGENCIA = "02";
    public static String EMISION_POSTERIOR_NORMAL = "03";
    public static String OP_VENTA = "01";
    public static String TIPO_OP_VENTA = "1";
    /**
     * Receiver codes come in one-digit forms such as CONTRIBUTOR_VALUE "1" and FOREIGN_VALUE "4",
     * and two-digit forms such as RECEPTOR_CONTRIBUYENTE "01" and FOREIGN "04"; String.equals
     * treats "4" and "04" as different.
     */
    public static String CONTRIBUTOR_VALUE = "1";
    public static String FOREIGN_VALUE = "4";
    public static String GOVERNMENT_VALUE = "3";
    public static String CONSUMIDOR_FINAL = "Consumidor Final";
    public static String CONTRIBUYENTE_NATURAL = "1";
    public static String CONTRIBUYENTE_JURIDICO = "2";
    public static String FINAL_CONSUMER_VALUE = "2";
    /**
     * Status numbers don't follow name order: pending contingency is 2, between the sent values 1
     * and 3, and annulled is 5, between 4 and 6.
     */
    public static int STATUS_ENVIADA_OK = 1;
    public static int STATUS_ENVIADA_ERRONEA = 3;
    public static int STATUS_CONTINGENCIA_PENDIENTE = 2;
    public static int STATUS_CONTINGENCIA_OK = 4;
    public static int STATUS_CONTINGENCIA_ERRONEA = 6;
    public static int STATUS_ANULADO = 5;
    public static int STATUS_RECHAZADO;
    public static final String FOREIGN = "04";
    public static final String GOVERNMENT = "03";
    public static String TIPO_PAGO_OTRO = "99";
    public static int LIMIT_SECONDS = 15;
    public static int LIMIT_PENDING = 100;
    public static String TIPO_PAGO_TARJETA_DEBITO = "04";
    public static Object PREFIJO_CUFE = "FE";
    public static String TIPO_PAGO_VALE = "06";
    public static String TIPO_PAGO_TARJETA_FIDELIDAD = "05";
    public static String TIPO_PAGO_GIFTCARD = "07";
    public static String FIELD_FE = "rFE";

    public static String INFO_EMIT = "emit";
    public static final String RECEPTOR_CONSUMIDOR_FINAL = "02";
    public static final String RECEPTOR_CONTRIBUYENTE = "01";

    public static boolean USE_CRYPT_XML = true;

    /**
     * Kept as four-digit Strings, unlike the int statuses above, so leading zeros must be kept
     * when comparing.
     */
    public static String  STATUS_OFFLINE_ACCEPTED = "0260";
    public static String  STATUS_OFFLINE_FAIL_100_K = "0200";
    /**
     * 1005 lies far above the 1 to 6 range, and SIN_STATUS is -1, below every other status value
     * here.
     */
    public static int STATUS_SIN_COMUNICACION = 1005;
    public static int SIN_STATUS = -1;
}
