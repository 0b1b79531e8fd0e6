/*
 * Pairs a role name with a count of operators; the name is fixed at construction while the count
 * can be changed later through setCountOperator.
 */
package com.ralneria.models.chat.operators;

public class Roles {

    private String nameRole;
    private int countOperator;

    public Roles(String nameRole, int countOperator) {
        this.nameRole = nameRole;
        this.countOperator = countOperator;
    }

    public String getNameRole() {
        return nameRole;
    }

    public int getCountOperator() {
        return countOperator;
    }

    public void setCountOperator(int countOperator) {
        this.countOperator = countOperator;
    }
}
