package com.ralneria.models.chat.operators;

import com.ralneria.models.StatusOperator;

/**
 * An operator of an enterprise as the operator lists show it. Two Operators with the same id are
 * equal, so a room's operator list finds an operator whatever else it carries.
 */
public class Operators extends StatusOperator {

    private String roleId;
    private String roleTitle;
    private String countRoom;

    @Override
    public boolean equals(Object object) {
        return object instanceof Operators && String.valueOf(getId()).equals(((Operators) object).getId());
    }

    @Override
    public int hashCode() {
        return String.valueOf(getId()).hashCode();
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleTitle(String roleTitle) {
        this.roleTitle = roleTitle;
    }

    public String getRoleTitle() {
        return roleTitle;
    }

    public void setCountRoom(String countRoom) {
        this.countRoom = countRoom;
    }

    public String getCountRoom() {
        return countRoom;
    }
}
