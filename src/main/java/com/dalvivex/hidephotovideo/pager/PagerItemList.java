/*
 * An ArrayList of pager entries that also keeps the Context passed at construction and returns it
 * from getContext.
 */
package com.dalvivex.hidephotovideo.pager;

import android.content.Context;

import java.util.ArrayList;

public abstract class PagerItemList<T extends PagerItem> extends ArrayList<T> {
    private final Context context;

    protected PagerItemList(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }
}
