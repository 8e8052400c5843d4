/*
 * Turns one PayForm into three text values that Gson writes under formaPagoFact, descFormaPago and
 * valorCuotaPagada. The form code and description are copied as given.
 */
package com.dratator.emiterlibrary.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratator.emiterlibrary.domain.models.PayForm;
import com.dratator.emiterlibrary.utils.Calculations;

public class PaymentForm {

    @Expose
    @SerializedName("formaPagoFact")
    private String paymentForm;

    @Expose
    @SerializedName("descFormaPago")
    private String paymentDescription;

    @Expose
    @SerializedName("valorCuotaPagada")
    private String paymentAmount;

    /**
     * The amount is written with two decimals, as in the XML's dVlrCuota.
     */
    public PaymentForm(PayForm payForm) {
        this.paymentForm = payForm.getiFormaPago();
        this.paymentDescription = payForm.getdFormaPagoDesc();
        // The PayForm is only read here and not kept; only the converted text of its cuota value
        // is stored.
        this.paymentAmount = Calculations.getUnformattedString(payForm.getdVlrCuota(), 2);
    }
}
