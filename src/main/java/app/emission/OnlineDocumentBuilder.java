/*
 * Builds an online electronic-document request from a GeneralDocument and hands it, with a token,
 * to a DocumentEmitter listener. toOnlineUseCase resets the shared fields and fills GeneralData
 * with header, emitter and receptor data. It then builds items through addItems, which feeds each
 * item to addItem to add it to the shared Totales, and then adds payments, which read the total
 * reached so far. Each helper catches its own exception, reports it and sets the failed flag, and
 * toOnlineUseCase stops before sending when that flag is set. When the emission type is
 * EMISION_POSTERIOR_NORMAL, a CUFE with a weighted check digit is also computed.
 */
package app.emission;

import android.text.TextUtils;

import app.notify.DocumentEmitter;
import com.dratator.emiterlibrary.data.models.ElectronicDocument;
import com.dratator.emiterlibrary.data.request.RequestDocument;
import com.dratator.emiterlibrary.domain.models.BonusDiscounts;
import com.dratator.emiterlibrary.domain.models.BonusDiscountsXml;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.ContingencyInfo;
import com.dratator.emiterlibrary.domain.models.Contributor;
import com.dratator.emiterlibrary.domain.models.DocumentReferenced;
import com.dratator.emiterlibrary.domain.models.ExtraInfo;
import com.dratator.emiterlibrary.domain.models.GeneralData;
import com.dratator.emiterlibrary.domain.models.GeneralDocument;
import com.dratator.emiterlibrary.domain.models.InfoPayTerm;
import com.dratator.emiterlibrary.domain.models.Isc;
import com.dratator.emiterlibrary.domain.models.Itbms;
import com.dratator.emiterlibrary.domain.models.Item;
import com.dratator.emiterlibrary.domain.models.ItemLine;
import com.dratator.emiterlibrary.domain.models.PayForm;
import com.dratator.emiterlibrary.domain.models.Payment;
import com.dratator.emiterlibrary.domain.models.Prices;
import com.dratator.emiterlibrary.domain.models.ReferenceDoc;
import com.dratator.emiterlibrary.domain.models.Tax;
import com.dratator.emiterlibrary.domain.models.Totales;
import com.dratator.emiterlibrary.domain.useCases.document.DocumentOnline;
import com.dratator.emiterlibrary.utils.Calculations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class OnlineDocumentBuilder implements DocumentOnline {
    /**
     * Stays null unless buildCufe runs. buildCufe assigns this field itself as well as returning
     * the value.
     */
    public String cufe;
    public GeneralDocument document;
    public GeneralData generalData;
    /**
     * Receives either the finished request or an error message. Several steps can each report an
     * error during one run.
     */
    public final DocumentEmitter listener;
    /**
     * Items collected by addItem. toOnlineUseCase replaces this with a new list at the start of
     * each call.
     */
    public ArrayList<Item> items;
    /**
     * Running totals shared by addItem, addPayments and toOnlineUseCase. addItem creates them if
     * they are still null.
     */
    public Totales totals;
    /**
     * Passed on unchanged to listener.onDocumentOnline.
     */
    public String token;
    // Set when a step reports its error to the listener, so the document is then not sent.
    private boolean failed;

    public OnlineDocumentBuilder(DocumentEmitter listener) {
        this.listener = listener;
    }

    /**
     * Converts each ItemLine into an Item with prices and taxes and passes it to addItem. An
     * exception stops the loop; items added before it stay in the totals, and the run is marked
     * failed.
     */
    public final void addItems(GeneralDocument document) {
        try {
            for (ItemLine itemLine : document.getItemLines()) {
                Item item = new Item();
                item.setdDescProd(itemLine.getDescription());
                item.setdCodProd(itemLine.getCode());
                item.setdCodCPBSabr(itemLine.getCode1());
                item.setdCodCPBScmp(itemLine.getCode2());
                item.setcUnidad(itemLine.getUnit());
                item.setdCantCodInt(itemLine.getQuantity());

                Prices prices = new Prices();
                prices.setdPrUnit(itemLine.getUnitPrice());

                if (itemLine.getDiscount() > 0) {
                    prices.setdPrUnitDesc(itemLine.getDiscount());
                }

                Itbms itbms = null;
                Isc isc = null;

                // Tax type "1000" yields an Itbms from the tax code and taxable amount, and "2000"
                // yields an Isc from the rate and taxable amount. Other types are ignored, and if
                // several taxes share a type, the last one wins.
                for (Tax tax : itemLine.getTaxes()) {
                    if (tax.getTaxType().equalsIgnoreCase("1000")) {
                        itbms = new Itbms(tax.getTaxCode(), tax.getTaxableAmount());
                    }

                    if (tax.getTaxType().equalsIgnoreCase("2000")) {
                        isc = new Isc(tax.getTaxRate(), tax.getTaxableAmount());
                    }
                }

                // The item price is (unit price minus per-unit discount) times quantity, for
                // example (10.00 - 1.00) * 3 = 27.00. The total then adds getdPrAcarItem and
                // getdPrSegItem.
                prices.setdPrItem((prices.getdPrUnit() - prices.getdPrUnitDesc()) * item.getdCantCodInt());
                prices.setdValTotItem(prices.getdPrItem() + prices.getdPrAcarItem() + prices.getdPrSegItem());

                if (itbms != null) {
                    item.setItbms(itbms);
                    // This assignment adds the ITBMS to the item total, so the ISC step below must
                    // come after it or the ISC amount would be lost.
                    prices.setdValTotItem(prices.getdPrItem() + prices.getdPrAcarItem() + prices.getdPrSegItem() + itbms.getdValITBMS());
                }

                if (isc != null) {
                    item.setIsc(isc);
                    prices.setdValTotItem(prices.getdValTotItem() + isc.getdValISC());
                }

                item.setPrecios(prices);
                List<ExtraInfo> extraInfoList = itemLine.getExtraInfo();

                // Only the first extra-info value is copied to the item; the rest are dropped.
                if (extraInfoList != null && !extraInfoList.isEmpty()) {
                    item.setdInfEmFE(extraInfoList.get(0).getValue());
                }

                addItem(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            listener.onErrorGenerateElectronicDocument("Error al generar items");
        }
    }

    /**
     * Sets the receptor on generalData: the document's customer when there is one, otherwise a
     * final-consumer contributor. It reads generalData's environment, so it must run after
     * setiAmb.
     */
    public final void addReceptor(GeneralDocument document) {
        try {
            Contributor contributor = new Contributor(ConstantsXml.FIELD_REC, GeneralData.MAP_REC);

            if (document.getCustomer() != null) {
                contributor = new Contributor(ConstantsXml.FIELD_REC, GeneralData.MAP_REC, document.getCustomer());
            } else {
                contributor.setReceptorType(ConstantsXml.RECEPTOR_CONSUMIDOR_FINAL);
                contributor.setContributorType(ConstantsXml.CONTRIBUYENTE_NATURAL);
                contributor.setSocialReason(ConstantsXml.CONSUMIDOR_FINAL);
                contributor.setEnvironment(generalData.getiAmb());

                if (!TextUtils.isEmpty(document.getEmailPersonalized())) {
                    contributor.setEmail(document.getEmailPersonalized());
                }

                // toOnlineUseCase sets dEnvFE from isSendEmail before calling this method, so an
                // email here switches sending on even when isSendEmail was false.
                if (contributor.getEmail() != null) {
                    generalData.setdEnvFE(ConstantsXml.ENVIO_XML_NORMAL);
                }
            }

            generalData.setInfoReceptor(contributor);
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            listener.onErrorGenerateElectronicDocument("Error al generar cliente");
        }
    }

    /**
     * Adds one PayForm per payment to the totals, plus instalment entries for term payments. Each
     * PayForm takes the current totals.getdVTot(), so this must run after addItems and after the
     * total overrides.
     */
    public final void addPayments(GeneralDocument document) {
        try {
            if (document.getPayments() != null) {
                for (Payment payment : document.getPayments()) {
                    PayForm payForm = new PayForm(payment.getPaymentCode(), null, totals.getdVTot());
                    payForm.setdVlrCuota(payment.getPaymentAmount());

                    // A missing payment code becomes TIPO_PAGO_OTRO with a fixed description. An
                    // explicit TIPO_PAGO_OTRO code keeps the payment's own description instead.
                    if (payment.getPaymentCode() == null) {
                        payForm.setdFormaPagoDesc("Otro tipo de pago");
                        payForm.setiFormaPago(ConstantsXml.TIPO_PAGO_OTRO);
                    } else {
                        if (payment.getPaymentCode().equalsIgnoreCase(ConstantsXml.TIPO_PAGO_OTRO)) {
                            payForm.setdFormaPagoDesc(payment.getPaymentDescription());
                        }

                        payForm.setiFormaPago(payment.getPaymentCode());
                    }

                    totals.addPago(payForm);

                    // Both status and expiration date must be present. Each such payment
                    // overwrites iPzPag, so the last one decides it for the whole document.
                    if (payment.getPaymentStatus() != null && payment.getPaymentExpirationDate() != null) {
                        totals.setiPzPag(payment.getPaymentStatus());

                        if (totals.getiPzPag().equalsIgnoreCase(ConstantsXml.PAGO_PLAZO)) {
                            double dValCuota = payForm.getdVlrCuota();
                            Date dFechaPlazo = payment.getPaymentExpirationDate();
                            int cuotas = 1;
                            int freq = 0;

                            // With N instalments the amount is split evenly, for example 300.00
                            // over 3 gives terms 1 to 3 of 100.00 each. With no instalments, one
                            // term of the full amount is added with frequency 0.
                            if (payment.getInstallments() > 0) {
                                cuotas = payment.getInstallments();
                                dValCuota = payForm.getdVlrCuota() / cuotas;
                                freq = payment.getPaymentFrequency();
                            }

                            for (int i = 0; i < cuotas; ++i) {
                                InfoPayTerm infoPayTerm = new InfoPayTerm(i + 1, Calculations.getNextDate(dFechaPlazo, freq, i), dValCuota);
                                totals.addPagoPlazo(infoPayTerm);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            listener.onErrorGenerateElectronicDocument("Error al generar pagos");
        }
    }

    @Override
    public final void toOnlineUseCase(GeneralDocument document, String token) {
        this.document = document;
        this.token = token;

        try {
            String pointOfSale = this.document.getPointSale();
            // This is parsed before any state is reset, so a non-numeric document number leaves
            // the previous run's fields in place.
            long documentNumber = Long.parseLong(this.document.getDocumentNumber());

            generalData = new GeneralData();
            items = new ArrayList<>();
            totals = new Totales();
            cufe = null;
            // Reset here so that a failure in an earlier call does not block this one.
            failed = false;

            generalData.setiDoc(this.document.getDocTypeCode());

            // When contingency info is present, it supplies the emission type, and the contingency
            // date serves as both the contingency date and the emission date.
            if (this.document.getContingencyInfo() != null) {
                ContingencyInfo contingencyInfo = this.document.getContingencyInfo();
                generalData.setiTpEmis(contingencyInfo.getIssueType());
                generalData.setdMotCont(contingencyInfo.getContingencyReason());
                generalData.setdFechaCont(contingencyInfo.getContingencyDate());
                generalData.setdFechaEm(contingencyInfo.getContingencyDate());
            } else {
                generalData.setiTpEmis(this.document.getEmissionType());
                generalData.setdFechaEm(this.document.getDocumentDate());
            }

            // A single referenced document is recorded, and only for credit and debit notes.
            if (this.document.getReferenceDoc() != null && (this.document.getDocumentType().equals(ConstantsXml.TIPO_NOTA_CREDITO) || this.document.getDocumentType().equals(ConstantsXml.TIPO_NOTA_DEBITO))) {
                ReferenceDoc referenceDoc = this.document.getReferenceDoc();
                ArrayList<DocumentReferenced> referencedList = new ArrayList<>();
                DocumentReferenced referenced = new DocumentReferenced();
                referenced.setNroDocumento(referenceDoc.getDocNumber());
                referenced.setFechaEmision(referenceDoc.getDocDate());
                referencedList.add(referenced);
                generalData.setDocumentoReferenciados(referencedList);
            }

            generalData.setiAmb(Integer.parseInt(this.document.getEnvironment()));
            generalData.setdNroDF(documentNumber);
            generalData.setdPtoFacDF(Integer.parseInt(pointOfSale));
            generalData.setiNatOp(this.document.getOperationNature());
            generalData.setiTipoOp(this.document.getOperationType());
            generalData.setiFormCAFE(this.document.getReceiptType());
            generalData.setiEntCAFE(this.document.getReceiptDeliveryType());
            generalData.setiProGen(ConstantsXml.GENERACION_PROPIO);
            generalData.setiTipoTranVenta(ConstantsXml.VENTA_GIRO);
            generalData.setdEnvFE(this.document.isSendEmail() ? ConstantsXml.ENVIO_XML_NORMAL : ConstantsXml.ENVIO_XML_SIN);

            if (!TextUtils.isEmpty(this.document.getNotes())) {
                generalData.setdInfEmFE(this.document.getNotes());
            }

            if (this.document.getRandom() != 0) {
                generalData.setdSeg(this.document.getRandom());
            }

            if (this.document.getEnterprise() != null) {
                Contributor contributor = new Contributor(ConstantsXml.FIELD_EMIS, GeneralData.MAP_EMIS, this.document.getEnterprise());
                contributor.setEnvironment(generalData.getiAmb());

                // A null or non-numeric branch becomes 0 instead of failing the whole document.
                try {
                    contributor.setBranch(Integer.parseInt(this.document.getBranch()));
                } catch (NumberFormatException e) {
                    contributor.setBranch(0);
                }

                contributor.setCoordinates(this.document.getEmissionCoordinates());
                generalData.setInfoEmisor(contributor);
            }

            // The receptor needs setiAmb done first. Items must come before the total overrides
            // and payments below, because those read the totals.
            addReceptor(this.document);
            addItems(this.document);

            // With bonus discounts, the total summed from the items is replaced by the document's
            // total amount before payments use it. Haulage above 0.0001 does the same and also
            // records the haulage; this threshold treats tiny floating-point leftovers as zero.
            if (this.document.getBonusDiscounts() != null && !this.document.getBonusDiscounts().isEmpty()) {
                totals.setdVTot(this.document.getTotalAmount());
            }

            if (this.document.getHaulage() > 0.0001D) {
                totals.setdTotAcar(this.document.getHaulage());
                totals.setdVTot(this.document.getTotalAmount());
            }

            addPayments(this.document);

            // For other emission types, cufe stays null.
            if (this.document.getEmissionType().equalsIgnoreCase(ConstantsXml.EMISION_POSTERIOR_NORMAL)) {
                // buildCufe reads the emitter, date, number, point of sale, emission type,
                // environment and dSeg from generalData, so it must run after all of them are set.
                cufe = buildCufe();
            }

            // The discounts are applied again after payments. Total and total discount come from
            // the document, and each discount amount goes through Calculations.getValue.
            if (this.document.getBonusDiscounts() != null && !this.document.getBonusDiscounts().isEmpty()) {
                totals.setdVTot(this.document.getTotalAmount());
                totals.setdTotDesc(this.document.getTotalDiscountsAmount());

                if (!this.document.getBonusDiscounts().isEmpty()) {
                    for (BonusDiscounts d : this.document.getBonusDiscounts()) {
                        totals.addDescuentosXML(new BonusDiscountsXml(d.getDescription(), Calculations.getValue(d.getAmount())));
                    }
                }
            }

            // The helper methods catch and report their own exceptions; after such a report the
            // document is not sent.
            if (failed) {
                return;
            }
            ElectronicDocument electronicDocument = new ElectronicDocument(
                    generalData, cufe, items, this.document.getDecimals(), totals, this.document.getSerialDevice(), this.document.getBonusDiscounts());

            // An empty branch code is reported as a generic error, and the document is not sent.
            if (electronicDocument.getBranchCode().isEmpty()) {
                listener.onErrorGenerateElectronicDocument("Error al generar documento");
            } else {
                RequestDocument requestDocument = new RequestDocument();
                requestDocument.setElectronicDocument(electronicDocument);
                listener.onDocumentOnline(requestDocument, this.token);
            }
        }
        catch (Exception e) {
            // Reports any failure the helpers did not catch, such as a parse error or a failing
            // buildCufe.
            e.printStackTrace();
            listener.onErrorGenerateElectronicDocument("Error al generar documento");
        }
    }

    /**
     * Adds one item to the running totals and the list. For example, dPrItem 27.00, ITBMS 1.89 and
     * item total 28.89 raise net by 27.00, ITBMS by 1.89, items total and document total by 28.89,
     * and the count by 1. dTotGravado is recomputed each time as the ITBMS total plus the ISC
     * total.
     */
    public final void addItem(Item item) {
        try {
            // Created lazily so that addItem also works before toOnlineUseCase has set the fields.
            if (this.totals == null) {
                this.totals = new Totales();
            }

            totals.setdTotNeto(this.totals.getdTotNeto() + item.getPrecios().getdPrItem());

            if (item.getItbms() != null) {
                totals.setdTotITBMS(this.totals.getdTotITBMS() + item.getItbms().getdValITBMS());
            }

            if (item.getIsc() != null) {
                totals.setdTotISC(this.totals.getdTotISC() + item.getIsc().getdValISC());
            }

            totals.setdVTotItems(this.totals.getdVTotItems() + item.getPrecios().getdValTotItem());
            totals.setdNroItems(this.totals.getdNroItems() + 1);
            totals.setdVTot(this.totals.getdVTot() + item.getPrecios().getdValTotItem());
            totals.setdTotGravado(this.totals.getdTotITBMS() + this.totals.getdTotISC());

            if (this.items == null) {
                this.items = new ArrayList<>();
            }

            items.add(item);
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            listener.onErrorGenerateElectronicDocument("Error al generar items");
        }
    }


    /**
     * Builds the CUFE body from generalData, appends a check digit, and stores the prefixed result
     * in cufe as well as returning it. The emitter, its RUC and the emission date must already be
     * set.
     */
    public final String buildCufe() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ConstantsXml.FORMATO_FECHA_SIN, Locale.US);

        // The RUC is left-padded with zeros to 20 characters, and any spaces inside it also become
        // zeros. The branch is 4 digits, the number 10, the point of sale 3 and dSeg 9, so
        // document number 123 becomes 0000000123.
        cufe = String.format(
                Locale.US,
                "%s%s%s-%s%04d%s%010d%03d%s%d%09d",
                generalData.getiDoc(),
                generalData.getInfoEmisor().getRuc().getdTipoRuc(),
                String.format(Locale.US, "%20s", generalData.getInfoEmisor().getRuc().getdRuc()).replace(' ', '0'),
                generalData.getInfoEmisor().getRuc().getdDV(),
                generalData.getInfoEmisor().getBranch(),
                simpleDateFormat.format(generalData.getdFechaEm()),
                generalData.getdNroDF(),
                generalData.getdPtoFacDF(),
                generalData.getiTpEmis(),
                generalData.getiAmb(),
                generalData.getdSeg()
        );

        int suma = 0;
        int factor = 2;
        int auxnumero = 0;

        // Check digit: weights 2 and 1 alternate from the right, two-digit products add their digits
        for (int i = cufe.length() - 1; i >= 0; i--) {
            // A digit counts as its value. Any other character counts as its character code modulo
            // 10, so the hyphen (45) counts as 5.
            int c = cufe.charAt(i);

            if ((c < 48) || (c > 57)) {
                c = c % 10;
            } else {
                c -= 48;
            }

            c *= factor;

            // For example, a digit 7 weighted 2 gives 14, which counts as 1 + 4 = 5.
            if (c > 9) {
                auxnumero = c / 10;
                c %= 10;

                c += auxnumero;
            }

            suma += c;

            factor = factor == 2 ? 1 : 2;
        }

        auxnumero = suma % 10;
        // The check digit brings the sum up to a multiple of 10: a sum of 43 gives 10 - 3 = 7, and
        // a sum of 40 gives 0.
        int DV = auxnumero > 0 ? (10 - auxnumero) : 0;

        cufe = String.format(Locale.US, "%s%s%d", ConstantsXml.PREFIJO_CUFE, cufe, DV);
        return cufe;
    }
}
