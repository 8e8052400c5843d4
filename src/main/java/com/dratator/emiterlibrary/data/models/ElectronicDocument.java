/*
 * Copies GeneralData, the items, the totals and the bonus discounts into one flat object whose
 * fields Gson writes under Spanish keys. Numeric codes are zero-padded with Locale.US, dates pass
 * through formatDate, and the client, references and totals are wrapped in their own model types
 * inside the constructor. Only the branch code has a getter, so the other fields are reached
 * through serialization.
 */
package com.dratator.emiterlibrary.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratator.emiterlibrary.domain.models.BonusDiscounts;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.DocumentReferenced;
import com.dratator.emiterlibrary.domain.models.GeneralData;
import com.dratator.emiterlibrary.domain.models.Item;
import com.dratator.emiterlibrary.domain.models.Totales;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Documento electrónico de la emisión online, built from the same GeneralData, items and totals
 * as the XML. Numbers keep the XML's padding; dates get the XML's date form and zone suffix.
 */
public class ElectronicDocument {

    @Expose
    @SerializedName("codigoSucursalEmisor")
    private String branchCode;

    @Expose
    @SerializedName("puntoFacturacionFiscal")
    private String pointBilling;

    @Expose
    @SerializedName("tipoEmision")
    private String typeEmission;

    @Expose
    @SerializedName("tipoDocumento")
    private String documentType;

    @Expose
    @SerializedName("numeroDocumentoFiscal")
    private String documentNumber;

    @Expose
    @SerializedName("serialDispositivo")
    private String serialDevice;

    @Expose
    @SerializedName("cufe")
    private String cufe;

    @Expose
    @SerializedName("fechaEmision")
    private String emissionDate;

    @Expose
    @SerializedName("fechaInicioContingencia")
    private String contingencyDate;

    @Expose
    @SerializedName("motivoContingencia")
    private String contingencyReason;

    @Expose
    @SerializedName("naturalezaOperacion")
    private String operationNature;

    @Expose
    @SerializedName("tipoOperacion")
    private String operationType;

    @Expose
    @SerializedName("destinoOperacion")
    private String destination;

    @Expose
    @SerializedName("formatoCAFE")
    private String formatCafe;

    @Expose
    @SerializedName("entregaCAFE")
    private String deliveryCafe;

    @Expose
    @SerializedName("envioContenedor")
    private String sendEmail;

    @Expose
    @SerializedName("procesoGeneracion")
    private String generation;

    @Expose
    @SerializedName("tipoVenta")
    private String saleType;

    @Expose
    @SerializedName("informacionInteres")
    private String information;

    @Expose
    @SerializedName("cliente")
    private Client client;

    @Expose
    @SerializedName("listaDocsFiscalReferenciados")
    private List<DocumentReference> documentReferences = new ArrayList<>();

    @Expose
    @SerializedName("listaItems")
    private List<Item> items;

    @Expose
    @SerializedName("totalesSubTotales")
    private TotalsSubTotals totals;

    /**
     * Without an issuer the branch code stays "", which the builder reports as an error.
     */
    public ElectronicDocument(GeneralData data, String cufe, ArrayList<Item> items, int decimals, Totales totals, String serialDevice, List<BonusDiscounts> bonusDiscounts) {
        // Zero-pads the branch to four digits, so 7 becomes "0007"; Locale.US keeps the digits
        // ASCII whatever the device locale is.
        this.branchCode = data.getInfoEmisor() != null ? String.format(Locale.US, "%04d", data.getInfoEmisor().getBranch()) : "";
        // Pads to three digits, so 1 becomes "001".
        this.pointBilling = String.format(Locale.US, "%03d", data.getdPtoFacDF());
        this.typeEmission = data.getiTpEmis();
        this.documentType = data.getiDoc();
        // Pads to ten digits, so 123 becomes "0000000123"; a longer number is not cut.
        this.documentNumber = String.format(Locale.US, "%010d", data.getdNroDF());
        this.serialDevice = serialDevice;
        this.cufe = cufe;
        this.emissionDate = formatDate(data.getdFechaEm());
        // A null contingency date stays null, and plain Gson leaves null fields out of its JSON.
        this.contingencyDate = formatDate(data.getdFechaCont());
        this.contingencyReason = data.getdMotCont();
        this.operationNature = data.getiNatOp();
        this.operationType = data.getiTipoOp();
        this.destination = data.getiDest();
        this.formatCafe = data.getiFormCAFE();
        this.deliveryCafe = data.getiEntCAFE();
        this.sendEmail = data.getdEnvFE();
        this.generation = data.getiProGen();
        this.saleType = data.getiTipoTranVenta();
        this.information = data.getdInfEmFE();
        this.client = new Client(data.getInfoReceptor());
        // getDocumentoReferenciados must not return null; an empty list leaves the pre-built empty
        // list, which is written as [].
        for (DocumentReferenced referenced : data.getDocumentoReferenciados()) {
            documentReferences.add(new DocumentReference(referenced));
        }
        // The caller's list itself is kept, so later changes to it show in the JSON; the same list
        // also goes to the totals.
        this.items = items;
        this.totals = new TotalsSubTotals(totals, decimals, items, bonusDiscounts);
    }

    private static String formatDate(Date date) {
        // Formats in the JVM's default time zone and then appends the fixed TIMEZONE_STRING, so
        // the device zone must be the one that suffix names. A new SimpleDateFormat per call means
        // no formatter is shared between threads.
        return date == null ? null : new SimpleDateFormat(ConstantsXml.FORMATO_FECHA_HORA, Locale.US).format(date) + ConstantsXml.TIMEZONE_STRING;
    }

    public String getBranchCode() {
        return branchCode;
    }
}
