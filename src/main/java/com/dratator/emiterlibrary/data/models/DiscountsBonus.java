/*
 * Holds one discount description and amount, both text, which Gson writes under descDescuento and
 * montoDescuento. Only setters exist, so values enter through them and leave through
 * serialization.
 */
package com.dratator.emiterlibrary.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountsBonus {

    @Expose
    @SerializedName("descDescuento")
    private String discount;

    @Expose
    @SerializedName("montoDescuento")
    private String discountAmount;

    public void setDiscount(String discount) {this.discount = discount; }

    public void setDiscountAmount(String discountAmount) {this.discountAmount = discountAmount; }
}
