/*
 * Immutable pair of an enterprise id and a payments value, both kept exactly as the strings passed
 * to the constructor.
 */
package com.ralneria.models;

public class Payment {

    private String enterpriseId;
    private String payments;

    public Payment(String enterpriseId, String payments) {
        this.enterpriseId = enterpriseId;
        this.payments = payments;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getPayments() {
        return payments;
    }
}
