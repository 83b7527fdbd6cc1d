/*
 * Holds a folder name and its list of item strings; getItems returns the stored list itself, which
 * stays null until setItems is called.
 */
package com.dalvivex.hidephotovideo.model;

import java.util.ArrayList;

public class AppFolder {
    ArrayList<String> items;
    String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<String> getItems() {
        return this.items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }
}
