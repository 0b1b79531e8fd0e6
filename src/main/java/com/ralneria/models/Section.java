/*
 * Immutable row for a counters display: two int ids for icon and name, which EntStats fills with
 * drawable and string resource ids, plus the amount as text; note that the constructor takes icon
 * before name.
 */
package com.ralneria.models;

public class Section {

    private int name;
    private int icon;
    private String amount;

    public Section(int icon, int name, String amount) {
        this.icon = icon;
        this.name = name;
        this.amount = amount;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
