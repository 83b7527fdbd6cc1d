package com.dalvivex.hidephotovideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Top bar container of the contacts screen. It lays out its children like a LinearLayout.
 */
public class Topbar extends LinearLayout {

    public Topbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
