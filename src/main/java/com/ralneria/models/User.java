package com.ralneria.models;

import java.io.Serializable;

/**
 * A participant of a chat: a visitor, an operator or an inviter. It travels inside a ChatRoom
 * through Intents, so it is Serializable.
 */
public class User implements Serializable {

    private String id;
    private String name;
    private String enterpriseId;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }
}
