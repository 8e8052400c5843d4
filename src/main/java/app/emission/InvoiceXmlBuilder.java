/*
 * Builds, hashes and packages an electronic invoice XML from a GeneralDocument, and reports the
 * result or any failure to a DocumentEmitter. toXmlUseCase drives every step: it resets items and
 * totals and fills generalData with issue, issuer and receptor data. It then lets addItems add up
 * item prices and taxes into totals, lets addPayments turn payments into pay forms and
 * installments that read the running total, and computes the CUFE with its check digit. The DOM is
 * serialized, canonicalized and hashed with SHA-256, and the digest feeds the signature and QR
 * blocks appended after the totals. The public fields hold the state these steps share, so the
 * helpers depend on the call order toXmlUseCase uses.
 */
package app.emission;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.notify.DocumentEmitter;

import com.dratator.emiterlibrary.domain.models.BonusDiscounts;
import com.dratator.emiterlibrary.domain.models.BonusDiscountsXml;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.ContingencyInfo;
import com.dratator.emiterlibrary.domain.models.Contributor;
import com.dratator.emiterlibrary.domain.models.DocumentReferenced;
import com.dratator.emiterlibrary.domain.models.Enterprise;
import com.dratator.emiterlibrary.domain.models.GeneralData;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.domain.models.InfoPayTerm;
import com.dratator.emiterlibrary.domain.models.InformationQr;
import com.dratator.emiterlibrary.domain.models.Isc;
import com.dratator.emiterlibrary.domain.models.Itbms;
import com.dratator.emiterlibrary.domain.models.Item;
import com.dratator.emiterlibrary.domain.models.ItemLine;
import com.dratator.emiterlibrary.domain.models.PayForm;
import com.dratator.emiterlibrary.domain.models.Payment;
import com.dratator.emiterlibrary.domain.models.Prices;
import com.dratator.emiterlibrary.domain.models.ReferenceDoc;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;
import com.dratator.emiterlibrary.domain.models.Tax;
import com.dratator.emiterlibrary.domain.models.Totales;
import com.dratator.emiterlibrary.domain.useCases.document.DocumentOffline;
import com.dratator.emiterlibrary.utils.Calculations;
import com.dratator.emiterlibrary.utils.XmlSignature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nu.xom.Builder;
import nu.xom.canonical.Canonicalizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Generación del XML del documento electrónico. Recibe el DocumentEmitter
 * para notificar los resultados.
 */
public final class InvoiceXmlBuilder implements DocumentOffline {

    /**
     * Receives the signed XML with its CUFE and response info, or an error message; every outcome
     * of the try block in toXmlUseCase is reported here.
     */
    public final DocumentEmitter listener;
    /**
     * Starts empty; each generateCufe call overwrites it, first with the bare key and then with
     * prefix, key and check digit, and the response reads the value left by the last call.
     */
    public String cufe = "";
    /**
     * Trimmed QR base address set by toXmlUseCase and passed to the QR block together with
     * environment, CUFE and digest.
     */
    public String qrUrl = "";
    /**
     * Created anew on each toXmlUseCase call; fillReceptor and generateCufe read it, so
     * environment, dates, numbers and issuer must be set before they run.
     */
    public GeneralData generalData;
    public GeneralDocument document;
    /**
     * Running sums filled by addItems and read by addPayments and the totals element.
     */
    public Totales totals;
    /**
     * List order becomes the item sequence numbers written to the XML.
     */
    public ArrayList<Item> items;
    /**
     * Certificate file and password are passed unchanged to XmlSignature when the document is
     * signed.
     */
    public String certificateFile;
    public String certificatePassword;

    public InvoiceXmlBuilder(DocumentEmitter listener) {
        this.listener = listener;
    }

    /**
     * Joins fixed-width fields into the key and appends a mod-10 check digit. Numbers are
     * zero-padded: branch 5 becomes 0005, point of sale 7 becomes 007, and the RUC is left-padded
     * to 20 characters with spaces that are then turned into zeros, along with any space inside
     * the RUC itself. Longer values are not cut. generalData must already hold the issuer,
     * emission date, numbers, issue type and environment.
     */
    public final String generateCufe() {
        DateFormat dateFormat = new SimpleDateFormat(ConstantsXml.FORMATO_FECHA_SIN, Locale.US);
        String input = String.format(Locale.US, "%s%s%s-%s%04d%s%010d%03d%s%d%09d",
                generalData.getiDoc(),
                generalData.getInfoEmisor().getRuc().getdTipoRuc(),
                String.format(Locale.US, "%20s", generalData.getInfoEmisor().getRuc().getdRuc()).replace(' ', '0'),
                generalData.getInfoEmisor().getRuc().getdDV(),
                generalData.getInfoEmisor().getBranch(),
                dateFormat.format(generalData.getdFechaEm()),
                generalData.getdNroDF(),
                generalData.getdPtoFacDF(),
                generalData.getiTpEmis(),
                generalData.getiAmb(),
                generalData.getdSeg());
        // Holds the key without prefix or check digit only until the digit is known; it is
        // replaced before returning.
        cufe = input;

        // Digito verificador: suma de digitos con pesos alternos 2 y 1 desde la derecha
        int sumatoria = 0;
        // The weight is (posicion % 2) + 1, so the rightmost character (position 1) gets 2, the
        // next gets 1, and so on alternately.
        int posicion = 1;
        for (int i = input.length() - 1; i >= 0; i--) {
            int valor = input.charAt(i);
            // Digits map to their value; any other character maps to its character code modulo 10,
            // so the hyphen (code 45) counts as 5.
            valor = valor >= 48 && valor <= 57 ? valor - 48 : valor % 10;
            int valor_mult = valor * ((posicion % 2) + 1);
            if (valor_mult > 9) {
                // A two-digit product is reduced to the sum of its digits: 7 × 2 = 14 becomes 1 +
                // 4 = 5.
                valor_mult = (valor_mult / 10) + (valor_mult % 10);
            }
            sumatoria += valor_mult;
            posicion = posicion == 2 ? 1 : 2;
        }
        int dv = sumatoria % 10;
        // Worked example: a key ending in 47 gives 7 × 2 → 5 and 4 × 1 → 4, a sum of 9 and a check
        // digit of 10 − 9 = 1. A remainder of 0 yields 0 rather than 10.
        int dv_cufe = dv > 0 ? 10 - dv : dv;
        // The stored and returned CUFE is prefix, key and single check digit.
        cufe = String.format(Locale.US, "%s%s%d", ConstantsXml.PREFIJO_CUFE, input, dv_cufe);
        return cufe;
    }

    /**
     * Sets the receptor in generalData: a Contributor built from the document's customer when
     * there is one, otherwise a final-consumer, natural-person receptor. The fallback copies the
     * environment from generalData, so iAmb must be set first.
     */
    public final void fillReceptor(GeneralDocument document) {
        Contributor receptor = new Contributor(GeneralData.FIELD_REC, GeneralData.MAP_REC);

        if (document.getCustomer() != null) {
            receptor = new Contributor(GeneralData.FIELD_REC, GeneralData.MAP_REC,
                    document.getCustomer());
        } else {
            receptor.setReceptorType(ConstantsXml.RECEPTOR_CONSUMIDOR_FINAL);
            receptor.setContributorType(ConstantsXml.CONTRIBUYENTE_NATURAL);
            receptor.setSocialReason(ConstantsXml.CONSUMIDOR_FINAL);
            receptor.setEnvironment(generalData.getiAmb());
            // Only the final-consumer path uses the personalized email. When that receptor reports
            // a non-null email, the send flag is forced to normal delivery, overriding the value
            // toXmlUseCase set earlier.
            if (!TextUtils.isEmpty(document.getEmailPersonalized()))
                receptor.setEmail(document.getEmailPersonalized());
            if (receptor.getEmail() != null)
                generalData.setdEnvFE(ConstantsXml.ENVIO_XML_NORMAL);
        }

        generalData.setInfoReceptor(receptor);
    }

    /**
     * Turns each item line into an Item with prices and taxes and adds it to items and totals.
     * Both are created lazily when null, so a call outside toXmlUseCase keeps adding onto whatever
     * they already hold.
     */
    public final void addItems(GeneralDocument document) {
        for (ItemLine p : document.getItemLines()) {
            Item item = new Item();
            item.setdDescProd(p.getDescription());
            item.setdCodProd(p.getCode());
            item.setdCodCPBSabr(p.getCode1());
            item.setdCodCPBScmp(p.getCode2());
            item.setcUnidad(p.getUnit());

            item.setdCantCodInt(p.getQuantity());

            Prices precios = new Prices();
            precios.setdPrUnit(p.getUnitPrice());
            // A discount is stored only when positive; otherwise the unit discount keeps whatever
            // value Prices starts with.
            if (p.getDiscount() > 0) {
                precios.setdPrUnitDesc(p.getDiscount());
            }

            Itbms itbms = null;
            Isc isc = null;

            // Tax type 1000 becomes the Itbms and 2000 the Isc; other types are ignored, and when
            // a line has several taxes of one type the last one wins.
            for (Tax tax : p.getTaxes()) {
                if (tax.getTaxType().equalsIgnoreCase("1000")) {
                    itbms = new Itbms(tax.getTaxCode(), tax.getTaxableAmount());
                }
                if (tax.getTaxType().equalsIgnoreCase("2000")) {
                    isc = new Isc(tax.getTaxRate(), tax.getTaxableAmount());
                }
            }

            // Line price is quantity times discounted unit price: 2 units at 10.00 with a 1.00
            // discount give 2 × 9.00 = 18.00.
            double dPrUnit = precios.getdPrUnit() - precios.getdPrUnitDesc();
            precios.setdPrItem(item.getdCantCodInt() * dPrUnit);
            // Base item total without taxes; it is replaced below when an ITBMS is present.
            precios.setdValTotItem(precios.getdPrItem() + precios.getdPrAcarItem() + precios.getdPrSegItem());

            if (itbms != null) {
                item.setItbms(itbms);
                // The item total is price, carriage and insurance, plus the ITBMS when an ITBMS
                // tax is present. ISC is then added on top of whatever total the item holds.
                precios.setdValTotItem(precios.getdPrItem() + precios.getdPrAcarItem() + precios.getdPrSegItem() + itbms.getdValITBMS());
            }
            if (isc != null) {
                item.setIsc(isc);
                precios.setdValTotItem(precios.getdValTotItem() + isc.getdValISC());
            }
            item.setPrecios(precios);

            // Only the value of the first extra-info entry is kept as the item note.
            if (p.getExtraInfo() != null && !p.getExtraInfo().isEmpty()) {
                item.setdInfEmFE(p.getExtraInfo().get(0).getValue());
            }

            if (totals == null) {
                totals = new Totales();
            }
            // The net total adds the pre-tax line prices, while dVTotItems and dVTot add the
            // tax-inclusive item totals.
            totals.setdTotNeto(totals.getdTotNeto() + item.getPrecios().getdPrItem());
            if (item.getItbms() != null) {
                totals.setdTotITBMS(totals.getdTotITBMS() + item.getItbms().getdValITBMS());
            }
            if (item.getIsc() != null) {
                totals.setdTotISC(totals.getdTotISC() + item.getIsc().getdValISC());
            }
            totals.setdVTotItems(totals.getdVTotItems() + item.getPrecios().getdValTotItem());
            // Counts one per line, so it equals the number of item lines processed.
            totals.setdNroItems(totals.getdNroItems() + 1);

            totals.setdVTot(totals.getdVTot() + item.getPrecios().getdValTotItem());
            // Recomputed on every line from the running ITBMS and ISC sums, so after the last line
            // it holds their combined totals over all lines.
            totals.setdTotGravado(totals.getdTotITBMS()+ totals.getdTotISC());

            if (items == null) {
                items = new ArrayList<Item>();
            }
            items.add(item);
        }
    }

    /**
     * Adds one pay form per payment and, for term payments, the installment schedule. Each pay
     * form is created with totals.getdVTot(), so this must run after addItems and after any total
     * override. A null payment list adds nothing.
     */
    public final void addPayments(GeneralDocument document) {
        if (document.getPayments() != null) {
            for (Payment p : document.getPayments()) {
                PayForm payForm = new PayForm(p.getPaymentCode(), null, totals.getdVTot());
                // The form's installment value is the payment's own amount, which the schedule
                // below may split.
                payForm.setdVlrCuota(p.getPaymentAmount());
                // A payment without a code is recorded as the other type with a fixed description;
                // with a code, the payment's description is kept only for the other type.
                if (p.getPaymentCode() != null) {
                    if (p.getPaymentCode().equalsIgnoreCase(ConstantsXml.TIPO_PAGO_OTRO)) {
                        payForm.setdFormaPagoDesc(p.getPaymentDescription());
                    }
                    payForm.setiFormaPago(p.getPaymentCode());
                } else {
                    payForm.setdFormaPagoDesc("Otro tipo de pago");
                    payForm.setiFormaPago(ConstantsXml.TIPO_PAGO_OTRO);
                }
                totals.addPago(payForm);

                if (p.getPaymentStatus() != null && p.getPaymentExpirationDate() != null) {
                    // Each payment with status and expiration date overwrites the term indicator,
                    // so with several such payments the last one decides it.
                    totals.setiPzPag(p.getPaymentStatus());
                    if (totals.getiPzPag().equalsIgnoreCase(ConstantsXml.PAGO_PLAZO)) {
                        int installments;
                        int frequency = 0;
                        // Calculo para el detalle de los pagos
                        double paymentInstallmentAmount = payForm.getdVlrCuota();
                        Date position = p.getPaymentExpirationDate();
                        int n = 1;
                        // With installments set, the amount is split evenly and dated by
                        // frequency: 300.00 over 3 gives 100.00 each. Otherwise one installment of
                        // the full amount is written with frequency 0.
                        if (p.getInstallments() > 0) {
                            n = installments = p.getInstallments();
                            paymentInstallmentAmount = payForm.getdVlrCuota() / installments;
                            frequency = p.getPaymentFrequency();
                        }
                        //Cada frecuencia es un intervalo o plazo
                        for (int i = 0; i < n; i++) {
                            // Installment numbers start at 1, and each date is derived from the
                            // same start date with index i.
                            InfoPayTerm detail = new InfoPayTerm(i + 1,
                                    Calculations.getNextDate(position, frequency, i),
                                    paymentInstallmentAmount);
                            totals.addPagoPlazo(detail);
                        }
                    }
                }
            }
        }

    }

    @Override
    public final void toXmlUseCase(String qr, GeneralDocument document, String certificateFile, String certificatePassword) {
        this.qrUrl = qr.trim();
        this.document = document;
        this.certificateFile = certificateFile;
        this.certificatePassword = certificatePassword;

        // Fresh items and totals keep repeated calls on one builder from adding onto the previous
        // document.
        this.items = new ArrayList<>();
        this.totals = new Totales();

        try {
            InformationQr informationQR = new InformationQr();

            Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .newDocument();

            Element rootElement = xml.createElement(ConstantsXml.FIELD_FE);
            String pointOfSale = document.getPointSale();
            // A non-numeric document number throws here and is reported through the listener.
            long docNumber = Long.parseLong(document.getDocumentNumber());
            generalData = new GeneralData();
            generalData.setiDoc(document.getDocTypeCode());

            // With contingency info, issue type and emission date come from it, and only the
            // contingency issue type also records reason and contingency date; otherwise both come
            // from the document.
            if (document.getContingencyInfo() != null) {
                ContingencyInfo contingency = document.getContingencyInfo();
                generalData.setiTpEmis(contingency.getIssueType());
                generalData.setdFechaEm(contingency.getContingencyDate());

                if (contingency.getIssueType().equalsIgnoreCase(ConstantsXml.EMISION_CONTINGENCIA)) {
                    generalData.setdMotCont(contingency.getContingencyReason());
                    generalData.setdFechaCont(contingency.getContingencyDate());
                }
            } else {
                generalData.setiTpEmis(document.getEmissionType());
                generalData.setdFechaEm(document.getDocumentDate());
            }

            // A single referenced document, built from the issuer and the reference date and
            // number, is attached only to credit and debit notes.
            if (document.getReferenceDoc() != null && (document.getDocumentType().equals(ConstantsXml.TIPO_NOTA_CREDITO) || document.getDocumentType().equals(ConstantsXml.TIPO_NOTA_DEBITO))) {
                ReferenceDoc referenceDoc = document.getReferenceDoc();
                Enterprise emisor = document.getEnterprise();
                ArrayList<DocumentReferenced> docReferenced = new ArrayList<>();
                DocumentReferenced p = new DocumentReferenced(emisor, referenceDoc.getDocDate(), referenceDoc.getDocNumber());
                docReferenced.add(p);
                generalData.setDocumentoReferenciados(docReferenced);
            }
            generalData.setiAmb(Integer.parseInt(document.getEnvironment()));
            generalData.setdNroDF(docNumber);
            generalData.setdPtoFacDF(Integer.parseInt(pointOfSale));
            generalData.setiNatOp(document.getOperationNature());
            generalData.setiTipoOp(document.getOperationType());
            generalData.setiFormCAFE(document.getReceiptType());
            generalData.setiEntCAFE(document.getReceiptDeliveryType());
            generalData.setiProGen(ConstantsXml.GENERACION_PROPIO);
            generalData.setiTipoTranVenta(ConstantsXml.VENTA_GIRO);
            // Defaults to no email sending; fillReceptor may later switch this to normal sending
            // for a final consumer with an email.
            String sendEmailFE = ConstantsXml.ENVIO_XML_SIN;
            if (document.isSendEmail()) {
                sendEmailFE = ConstantsXml.ENVIO_XML_NORMAL;
            }
            generalData.setdEnvFE(sendEmailFE);

            if (!TextUtils.isEmpty(document.getNotes())) {
                generalData.setdInfEmFE(document.getNotes());
            }
            // A random of 0 leaves dSeg as GeneralData holds it; the value becomes the last field
            // of the CUFE, zero-padded to nine digits.
            if (document.getRandom() != 0) {
                generalData.setdSeg(document.getRandom());
            }

            // Contributor que emite el documento => Datos de tu empresa
            if (document.getEnterprise() != null) {
                // The issuer is set only when an enterprise is present, and generateCufe reads its
                // RUC and branch.
                Contributor emisor = new Contributor(ConstantsXml.FIELD_EMIS, GeneralData.MAP_EMIS,
                        document.getEnterprise());
                emisor.setEnvironment(generalData.getiAmb());

                //Si el codigo de sucursal no es numerico, se manda 0
                try {
                    emisor.setBranch(Integer.parseInt(document.getBranch()));
                } catch (NumberFormatException e) {
                    emisor.setBranch(0);
                }

                emisor.setCoordinates(document.getEmissionCoordinates());
                generalData.setInfoEmisor(emisor);
            }

            // Contributor que recibe el documento => Datos de tu cliente

            fillReceptor(document);

            // Items must be added before payments, since pay forms and installments read
            // totals.getdVTot().
            addItems(document);

            // Descuentos Bonificación es un beneficio
            if (document.getBonusDiscounts() != null && !document.getBonusDiscounts().isEmpty()) {
                // With bonus discounts, the document's stated total replaces the summed item total
                // before payments read it.
                totals.setdVTot(document.getTotalAmount());
            }

            // Acarreos
            if (document.getHaulage() > 0.0001) {
                // Haulage above 0.0001 counts as present; it sets the carriage total and again
                // takes the document's total amount as the grand total.
                totals.setdTotAcar(document.getHaulage());
                totals.setdVTot(document.getTotalAmount());
            }

            addPayments(document);

            //generamos el CUFE de un documento NORMAL
            if (document.getEmissionType().equalsIgnoreCase(ConstantsXml.EMISION_POSTERIOR_NORMAL)) {
                // Computed here only for this emission type; the CUFE element below calls
                // generateCufe again in every case, from the same generalData.
                cufe = generateCufe();
            }

            // Descuentos Bonificación es un beneficio
            if (document.getBonusDiscounts() != null && !document.getBonusDiscounts().isEmpty()) {
                // Repeats the total override and adds the discount total plus one discount entry
                // per bonus, with its amount passed through Calculations.getValue.
                totals.setdVTot(document.getTotalAmount());
                totals.setdTotDesc(document.getTotalDiscountsAmount());
                if (!document.getBonusDiscounts().isEmpty()) {
                    for (BonusDiscounts descuento : document.getBonusDiscounts()) {
                        BonusDiscountsXml descuentosXML = new BonusDiscountsXml(descuento.getDescription(),
                                Calculations.getValue(descuento.getAmount()));
                        totals.addDescuentosXML(descuentosXML);
                    }
                }
            }

            // Append order fixes element order: version, CUFE, general data, items and totals,
            // then signature and QR after hashing.
            xml.appendChild(rootElement);
            rootElement.setAttribute(ConstantsXml.ATT_NS, ConstantsXml.NAMESPACE);

            Node version = xml.createElement(ConstantsXml.FIELD_VERSION);
            version.appendChild(xml.createTextNode(ConstantsXml.VERSION));
            rootElement.appendChild(version);

            //Se incluye el CUFE
            Node dFEcufe = xml.createElement(ConstantsXml.FIELD_CUFE);
            // This call runs for every emission type, so the cufe field is set by the time the
            // response is built.
            dFEcufe.appendChild(xml.createTextNode(generateCufe()));
            rootElement.appendChild(dFEcufe);

            // DATOS GENERALES DOCUMENTO
            rootElement.appendChild(generalData.getElement(xml, ConstantsXml.FIELD_GENERAL_DATA));

            // DETALLE ITEMS
            int i = 0;
            for (Item p : items) {
                i++;
                // Sequence numbers follow list order, starting at 1.
                p.setdSecItem(i);
                rootElement.appendChild(p.getElement(xml));
            }

            // TOTALES
            rootElement.appendChild(totals.getElement(xml));

            // The same transformer serializes the unsigned document for hashing and later the
            // signed one.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

            DOMSource source = new DOMSource(xml);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(new OutputStreamWriter(outStream, "utf-8"));
            transformer.transform(source, result);
            String xmlStr = outStream.toString();

            //Canonicalizando el Documento
            Builder b = new Builder();
            byte[] hashDocumento;
            try {
                // The serialized text is parsed again with XOM for canonicalization, so the digest
                // covers the document only up to the totals, without signature or QR.
                nu.xom.Document doc = b.build(new ByteArrayInputStream(xmlStr.getBytes("utf-8")));

                //Canonicalize
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Canonical XML 1.0 without comments puts attributes, quoting and empty elements
                // into one standard form, so the digest depends on content rather than serializer
                // choices.
                Canonicalizer c14n = new Canonicalizer(os, "http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
                c14n.write(doc);
                byte[] xmlCanonicalizado = os.toByteArray();

                //Obtener Digest SHA-256
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                sha.update(xmlCanonicalizado);
                // The digest is Base64 encoded with DEFAULT flags, which end the text with a line
                // break; the signature gets that text as encoded, while the QR gets a trimmed
                // copy.
                hashDocumento = sha.digest();
            } catch (Exception e) {
                // Failures are printed and rethrown, so the outer handler reports them to the
                // listener.
                e.printStackTrace();
                throw e;
            }

            //Generando la firma del documento
            XmlSignature xmlSignature = new XmlSignature(
                    Base64.encodeToString(hashDocumento, Base64.DEFAULT),
                    certificateFile,
                    certificatePassword);

            //Agregar la firma del documento al xml
            rootElement.appendChild(xmlSignature.getElement(xml));

            //Generando el QR
            informationQR.setInfo(String.valueOf(generalData.getiAmb()), generateCufe(), Base64.encodeToString(hashDocumento, Base64.DEFAULT).trim(), qrUrl);

            //Agregar la información del QR al xml
            rootElement.appendChild(informationQR.getElement(xml));

            //Generando el xml como string
            DOMSource signedSource = new DOMSource(xml);
            // The document, now with signature and QR appended after the totals, is serialized
            // again with the same output settings.
            ByteArrayOutputStream signedOutStream = new ByteArrayOutputStream();
            StreamResult signedResult = new StreamResult(new OutputStreamWriter(signedOutStream, "utf-8"));
            transformer.transform(signedSource, signedResult);
            String xmlFirmadoStr = signedOutStream.toString();
            // Only the length of the signed XML is logged.
            Log.w("CreateXml", "=============" + xmlFirmadoStr.length() + "==============");

            // PREPARE RESPONSE DOCUMENT
            ResponseDocumentInfo responseDocumentInfo = new ResponseDocumentInfo();
            // Code 0 with a success message marks the response. Limit and process dates come from
            // the document date even when emission used a contingency date.
            responseDocumentInfo.setCode(0);
            responseDocumentInfo.setCufe(cufe);
            responseDocumentInfo.setMessage("Documento creado correctamente");
            // The QR text comes from the block built from environment, CUFE, trimmed digest and
            // qrUrl.
            responseDocumentInfo.setQr(informationQR.getdQRCode());
            responseDocumentInfo.setLimitDate(Calculations.dateLimit(document.getDocumentDate()));
            responseDocumentInfo.setProcessDate(Calculations.dateToString(document.getDocumentDate()));
            responseDocumentInfo.setProtocolAuth("");

            // Notifico el xml generado al listener
            listener.onDocumentXml(xmlFirmadoStr, cufe, responseDocumentInfo);

        } catch (Exception e) {
            // Any failure in the try block reaches the listener as a single message with the same
            // signature-error prefix, whichever step failed.
            e.printStackTrace();
            listener.onErrorGenerateXml("Error en firma del documento: " + e.getMessage());
        }
    }


}
