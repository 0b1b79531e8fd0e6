/*
 * Immutable holder for one enterprise id, stored as the string passed to the constructor.
 */
package com.ralneria.models;

public class Enterprise {

    private String enterpriseId;

    public Enterprise(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }
}
