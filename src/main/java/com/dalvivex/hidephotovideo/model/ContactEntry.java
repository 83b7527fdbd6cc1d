/*
 * Plain holder: id, name and number are fixed at construction, and only the selected flag can
 * change afterwards, through setSelected, so the same entry can be marked and unmarked in place.
 */
package com.dalvivex.hidephotovideo.model;

/**
 * A row of the private contacts table (id, name, number) with a selection flag.
 */
public class ContactEntry {
    String id;
    String name;
    String number;
    boolean selected;

    public ContactEntry(String id, String name, String number, boolean selected) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.selected = selected;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
