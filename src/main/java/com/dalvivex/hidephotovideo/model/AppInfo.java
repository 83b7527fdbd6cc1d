package com.dalvivex.hidephotovideo.model;

import android.graphics.drawable.Drawable;

/**
 * Row data for a selectable list; position is kept by the caller and not checked against any list.
 */
public class AppInfo {
    private boolean checked;
    private Drawable icon;
    private int position;
    private String subtitle;
    private String title;

    public Drawable getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getPosition() {
        return this.position;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * No range check, so a stale or negative index is stored as given.
     */
    public void setPosition(int in) {
        this.position = in;
    }

    public void setSubtitle(String in) {
        this.subtitle = in;
    }

    public void setTitle(String in) {
        this.title = in;
    }

    public void setIcon(Drawable in) {
        this.icon = in;
    }

    /**
     * Only flips the flag; callers must refresh the view that shows it.
     */
    public void setChecked(boolean in) {
        this.checked = in;
    }
}
