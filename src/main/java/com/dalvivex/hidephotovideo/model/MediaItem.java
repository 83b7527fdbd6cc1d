/*
 * Pairs a String key, fixed at construction, with an enabled flag that can be switched later
 * through setEnabled.
 */
package com.dalvivex.hidephotovideo.model;

public class MediaItem {
    boolean enabled;
    String key;

    public MediaItem(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }

    public String getKey() {
        return this.key;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
