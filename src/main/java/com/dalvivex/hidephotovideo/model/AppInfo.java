package com.dalvivex.hidephotovideo.model;

import android.graphics.drawable.Drawable;

/**
 * Row data for a selectable list; viewType is kept by the caller and not checked against any list.
 */
public class AppInfo {
    private boolean checked;
    private Drawable icon;
    private int viewType;
    private String packageName;
    private String title;

    public Drawable getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getViewType() {
        return this.viewType;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * No range check, so any value is stored as given.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Only flips the flag; callers must refresh the view that shows it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
