/*
 * Builds the totals block of a document from a Totales domain object, the item list and a discount
 * table, turning each amount into a String through Calculations.getUnformattedString with one
 * shared decimal count. Gson writes the fields under their SerializedName keys, and @Expose keeps
 * them when Gson is set to drop unannotated fields. String fields start as empty strings while the
 * lists and retention start as null. Gson leaves null fields out by default, so what the
 * constructor leaves unset decides which keys appear.
 */
package com.dratator.emiterlibrary.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratator.emiterlibrary.domain.models.BonusDiscounts;
import com.dratator.emiterlibrary.domain.models.Item;
import com.dratator.emiterlibrary.domain.models.PayForm;
import com.dratator.emiterlibrary.domain.models.Totales;
import com.dratator.emiterlibrary.utils.Calculations;

import java.util.ArrayList;
import java.util.List;

public class TotalsSubTotals {
    /**
     * Every String total starts as an empty string, so a value the constructor skips is written as
     * an empty string rather than left out.
     */
    @Expose
    @SerializedName("totalPrecioNeto")
    private String totalNetPrice = "";
    @Expose
    @SerializedName("totalITBMS")
    private String totalTax = "";
    @Expose
    @SerializedName("totalISC")
    private String totalTaxIsc = "";
    @Expose
    @SerializedName("totalMontoGravado")
    private String totalAmountTaxed = "";
    @Expose
    @SerializedName("totalDescuento")
    private String totalDiscount = "";
    @Expose
    @SerializedName("totalAcarreoCobrado")
    private String totalCarriageCharged = "";
    @Expose
    @SerializedName("valorSeguroCobrado")
    private String totalSureCharged = "";
    @Expose
    @SerializedName("totalFactura")
    private String totalInvoice = "";
    @Expose
    @SerializedName("totalValorRecibido")
    private String totalValueReceive = "";
    @Expose
    @SerializedName("vuelto")
    private String charge = "";
    @Expose
    @SerializedName("tiempoPago")
    private String paymentTime = "";
    @Expose
    @SerializedName("nroItems")
    private String itemsQuantity = "";
    @Expose
    @SerializedName("totalTodosItems")
    private String totalAllItems = "";

    /**
     * Starts null; the building constructor always replaces it with a list, which is empty when
     * there are no discounts.
     */
    @Expose
    @SerializedName("listaDescBonificacion")
    private List<DiscountsBonus> discountsBonusList = null;
    @Expose
    @SerializedName("listaFormaPago")
    private List<PaymentForm> paymentFormList = null;
    /**
     * Neither constructor sets retention, paymentTerm or totalOtiList; they stay null, and so
     * absent from default Gson output, until their setters are called.
     */
    @Expose
        @SerializedName("retencion")
    private Retention retention = null;

    @Expose
    @SerializedName("listaPagoPlazo")
    private List<PaymentTerm> paymentTerm = null;

    @Expose
    @SerializedName("listaTotalOTI")
    private List<TotalOti> totalOtiList = null;

    public String getCharge() {
        return charge;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in later serialization.
     */
    public List<DiscountsBonus> getDiscountsBonusList() {
        return discountsBonusList;
    }

    public String getItemsQuantity() {
        return itemsQuantity;
    }

    public List<PaymentForm> getPaymentFormList() {
        return paymentFormList;
    }

    public List<PaymentTerm> getPaymentTerm() {
        return paymentTerm;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public List<TotalOti> getTotalOtiList() {
        return totalOtiList;
    }

    public Retention getRetention() {
        return retention;
    }

    public String getTotalAllItems() {
        return totalAllItems;
    }

    public String getTotalAmountTaxed() {
        return totalAmountTaxed;
    }

    public String getTotalCarriageCharged() {
        return totalCarriageCharged;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public String getTotalInvoice() {
        return totalInvoice;
    }

    public String getTotalNetPrice() {
        return totalNetPrice;
    }

    public String getTotalSureCharged() {
        return totalSureCharged;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public String getTotalTaxIsc() {
        return totalTaxIsc;
    }

    public String getTotalValueReceive() {
        return totalValueReceive;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setDiscountsBonusList(List<DiscountsBonus> discountsBonusList) {
        this.discountsBonusList = discountsBonusList;
    }

    public void setItemsQuantity(String itemsQuantity) {
        this.itemsQuantity = itemsQuantity;
    }

    public void setPaymentFormList(List<PaymentForm> paymentFormList) {
        this.paymentFormList = paymentFormList;
    }

    public void setPaymentTerm(List<PaymentTerm> paymentTerm) {
        this.paymentTerm = paymentTerm;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setTotalOtiList(List<TotalOti> totalOtiList) {
        this.totalOtiList = totalOtiList;
    }

    public void setRetention(Retention retention) {
        this.retention = retention;
    }

    public void setTotalAllItems(String totalAllItems) {
        this.totalAllItems = totalAllItems;
    }

    public void setTotalAmountTaxed(String totalAmountTaxed) {
        this.totalAmountTaxed = totalAmountTaxed;
    }

    public void setTotalCarriageCharged(String totalCarriageCharged) {
        this.totalCarriageCharged = totalCarriageCharged;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setTotalInvoice(String totalInvoice) {
        this.totalInvoice = totalInvoice;
    }

    public void setTotalNetPrice(String totalNetPrice) {
        this.totalNetPrice = totalNetPrice;
    }

    public void setTotalSureCharged(String totalSureCharged) {
        this.totalSureCharged = totalSureCharged;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public void setTotalTaxIsc(String totalTaxIsc) {
        this.totalTaxIsc = totalTaxIsc;
    }

    public void setTotalValueReceive(String totalValueReceive) {
        this.totalValueReceive = totalValueReceive;
    }

    /**
     * Gson calls a no-argument constructor when one exists, so deserialized instances start from
     * the field defaults above.
     */
    public TotalsSubTotals() {
    }

    /**
     * total and items must not be null: their methods are called without checks, and iterating a
     * null list throws NullPointerException. tableOfDiscounts may be null, and dec is passed to
     * every amount conversion.
     */
    public TotalsSubTotals(Totales total, int dec, ArrayList<Item> items, List<BonusDiscounts> tableOfDiscounts) {
        // Created first so the discount loop can add to it; with no discounts it stays empty and
        // serializes as an empty array.
        this.discountsBonusList = new ArrayList<DiscountsBonus>();

        this.totalNetPrice = Calculations.getUnformattedString(total.getdTotNeto(), dec);

        this.totalTax = Calculations.getUnformattedString(total.getdTotITBMS(), dec);

        // Becomes true as soon as one item has a non-null ISC value, which ends the scan; an empty
        // item list leaves it false.
        boolean isIscIncluded = false;

        for (Item it : items){
            if (it.getIsc() != null){
                isIscIncluded = true;
                break;
            }
        }

        // A null or empty table skips the loop and leaves the list empty.
        if (tableOfDiscounts != null && !tableOfDiscounts.isEmpty()){
            for (BonusDiscounts bd : tableOfDiscounts){
                DiscountsBonus discountsBonus = new DiscountsBonus();
                // Each domain entry becomes one DiscountsBonus in table order, with its
                // description as the discount text and its amount formatted with dec.
                discountsBonus.setDiscount(bd.getDescription());
                discountsBonus.setDiscountAmount(Calculations.getUnformattedString(bd.getAmount(), dec));

                this.discountsBonusList.add(discountsBonus);
            }
        }

        // totalTaxIsc is filled only when the scan found an item with ISC; otherwise it stays an
        // empty string, even if the Totales holds an ISC total.
        if (isIscIncluded) {
            this.totalTaxIsc = Calculations.getUnformattedString(total.getdTotISC(), dec);
        }

        this.totalAmountTaxed = Calculations.getUnformattedString(total.getdTotGravado(), dec);

        this.totalDiscount = Calculations.getUnformattedString(total.getdTotDesc(), dec);
        this.totalInvoice = Calculations.getUnformattedString(total.getdVTot(), dec);

        this.totalValueReceive = Calculations.getUnformattedString(total.getdTotRec(), dec);
        this.charge = Calculations.getUnformattedString(total.getdVuelto(), dec);

        // The payment time is copied as given, and the item count goes through String.valueOf
        // instead of the decimal conversion.
        this.paymentTime = total.getiPzPag();
        this.itemsQuantity = String.valueOf(total.getdNroItems());

        this.totalAllItems = Calculations.getUnformattedString(total.getdVTotItems(), dec);

        // A null payment form list in the Totales leaves paymentFormList null, so its key is left
        // out; an empty one gives an empty list. Each PayForm maps to one PaymentForm in order.
        if (total.getFormaPagos() != null){
            paymentFormList = new ArrayList<>();
            for (PayForm pf : total.getFormaPagos()){
                paymentFormList.add(new PaymentForm(pf));
            }
        }

        // Carriage is written only when above zero; zero or a negative value leaves
        // totalCarriageCharged as an empty string. This constructor never sets totalSureCharged.
        if (total.getdTotAcar() > 0){
            this.totalCarriageCharged = Calculations.getUnformattedString(total.getdTotAcar(), dec);
        }
    }
}
