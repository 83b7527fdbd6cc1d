/*
 * Base for pager entries; holds only the title, which is fixed at construction and read through
 * getTitle.
 */
package com.dalvivex.hidephotovideo.pager;

public abstract class PagerItem {
    private final CharSequence title;

    protected PagerItem(CharSequence title, float width) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return this.title;
    }
}
