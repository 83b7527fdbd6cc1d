/*
 * Carries the display data for one list entry: title, path, extension, type, modified text and
 * size text, a thumbnail and a date, plus a selected flag that a list toggles through setSelected.
 */
package com.dalvivex.hidephotovideo.model;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * Immutable apart from construction, except the selected flag, which a ticked list row sets.
 */
public class Contact {
    String extension;
    /**
     * May be null if the caller passes null.
     */
    Date date;
    Bitmap thumbnail;
    /**
     * Kept as a String beside date, and nothing here derives one from the other, so callers must
     * keep them consistent.
     */
    String modified;
    String title;
    String path;
    String type;
    String sizeText;
    boolean selected;

    /**
     * The parameters are positional and mostly Strings, so swapping two of them, such as path and
     * title, still compiles; callers must keep this order: title, path, extension, modified,
     * thumbnail, sizeText, type, date, selected.
     */
    public Contact(String title,
                   String path,
                   String extension,
                   String modified,
                   Bitmap thumbnail,
                   String sizeText,
                   String type,
                   Date date,
                   boolean selected) {
        this.thumbnail = thumbnail;
        this.title = title;
        this.path = path;
        this.date = date;
        this.selected = selected;
        this.extension = extension;
        this.sizeText = sizeText;
        this.modified = modified;
        this.type = type;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getModified() {
        return this.modified;
    }

    public Date getDate() {
        return this.date;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSizeText() {
        return this.sizeText;
    }

    public String getPath() {
        return this.path;
    }

    public String getType() {
        return this.type;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
