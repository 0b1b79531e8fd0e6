/*
 * Holds the five text values of one invoice, each set and read back through its own setter and
 * getter with no checks, so any of them stays null until it is set.
 */
package com.ralneria.models.chat.attach;

/**
 * An invoice an operator bills a visitor with, as typed in the Invoices dialog.
 */
public class Invoice {

    private String name;
    /**
     * Kept as a String, so this class neither parses nor validates it; a value such as "12.50"
     * comes back exactly as it was set.
     */
    private String amount;
    private String currency;
    private String paymentMethod;
    private String description;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
