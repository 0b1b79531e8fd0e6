/*
 * Immutable value naming one role by enterprise id, role id and title, all kept as the strings
 * given.
 */
package com.ralneria.models.chat.attach;

public class Role {

    private String enterpriseId;
    private String id;
    private String title;

    public Role(String enterpriseId, String id, String title) {
        this.enterpriseId = enterpriseId;
        this.id = id;
        this.title = title;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
