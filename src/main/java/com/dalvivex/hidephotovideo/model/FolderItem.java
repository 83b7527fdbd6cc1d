package com.dalvivex.hidephotovideo.model;

/**
 * A vault category tile: its name, icon drawable and color resource.
 */
public class FolderItem {
    String name;
    /**
     * Both icon and color hold resource ids, so color must be resolved through resources before
     * use as a color value.
     */
    int icon;
    int color;

    public FolderItem(String name, int icon, int color) {
        this.name = name;
        this.icon = icon;
        this.color = color;
    }

    public String getName() {
        return this.name;
    }

    public int getIcon() {
        return this.icon;
    }

    public int getColor() {
        return this.color;
    }
}
