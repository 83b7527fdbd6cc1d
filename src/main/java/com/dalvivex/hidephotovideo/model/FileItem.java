/*
 * Pairs a File with a selected flag for list selection; the file is fixed at construction, while
 * the flag changes through setSelected.
 */
package com.dalvivex.hidephotovideo.model;

import java.io.File;

public class FileItem {
    File file;
    boolean selected;

    public FileItem(File file, boolean selected) {
        this.file = file;
        this.selected = selected;
    }

    public File getFile() {
        return this.file;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }
}
